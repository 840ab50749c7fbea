/*
 * Sets both notification preferences, opens SettingActivity and checks that each row's CheckBox
 * mirrors them. It then clicks both boxes and checks that LocalSettingManager holds the flipped
 * values. checkBox finds a row's switch as its first CheckBox child.
 */
package cn.com.talvonia.servyouzhuhai.activity.setting.imps;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;

import cn.com.talvonia.servyouzhuhai.activity.setting.plug.LocalSettingManager;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseApplication;

import com.example.servyouappzhuhai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TaxBaseApplication.class)
public class SettingActivityTest {

    /** Nothing in the app starts this screen (the manifest declares it); its switches keep the user's choice. */
    @Test
    public void theSwitchesShowAndKeepTheNotificationChoices() {
        // The two flags start opposite, so a row showing the other row's setting fails the checks.
        LocalSettingManager.setNotificationVoice(true);
        LocalSettingManager.setNotificationVirbate(false);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        CheckBox voice = checkBox(setting, R.id.div_setting_voice);
        CheckBox vibrate = checkBox(setting, R.id.div_setting_vibrate);
        assertEquals(true, voice.isChecked());
        assertEquals(false, vibrate.isChecked());

        // Each click toggles its box, and the new value must be stored at once, with no separate
        // save step.
        voice.performClick();
        vibrate.performClick();

        assertEquals(false, LocalSettingManager.isNotificationVoice());
        assertEquals(true, LocalSettingManager.isNotificationVibrate());
    }

    /**
     * Looks only at the row's direct children. It throws AssertionError, failing the test, when
     * none is a CheckBox.
     */
    private static CheckBox checkBox(SettingActivity setting, int row) {
        ViewGroup item = setting.findViewById(row);
        for (int i = 0; i < item.getChildCount(); i++) {
            if (item.getChildAt(i) instanceof CheckBox) {
                return (CheckBox) item.getChildAt(i);
            }
        }
        throw new AssertionError("no switch in the row");
    }
}
