package cn.com.talvonia.servyouzhuhai.comon.base;

import android.provider.Settings;

import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;

import com.app.baseframework.util.PreferencesUtil;

/**
 * The app on a device whose user agreed to the privacy policy on an earlier run (so push starts in full), against
 * the bureau stand-in.
 */
public class AgreedTaxBaseApplication extends StandInTaxBaseApplication {

    @Override
    public void onCreate() {
        app = this;
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        PreferencesUtil.putBoolean(ConstantValue.KEY_AGREED_PRIVACY_POLICY, true);
        super.onCreate();
    }
}
