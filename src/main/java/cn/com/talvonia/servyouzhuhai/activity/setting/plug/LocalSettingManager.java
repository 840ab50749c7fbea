/*
 * Keeps the notification sound and vibration switches as two boolean preferences, each read and
 * written through a static getter and setter that share one constant key.
 */
package cn.com.talvonia.servyouzhuhai.activity.setting.plug;

import com.app.baseframework.util.PreferencesUtil;

public class LocalSettingManager {

	// 保存到本地SharedPreferences的key值
	private static final String SETTING_NOTIFYCATION_VOICE = "SETTING_NOTIFYCATION_VOICE";
	private static final String SETTING_NOTIFYCATION_VIBRATE = "SETTING_NOTIFYCATION_VIBRATE";

	public static final boolean isNotificationVoice() {
		return PreferencesUtil.getBoolean(SETTING_NOTIFYCATION_VOICE);
	}

	public static final boolean isNotificationVibrate() {
		return PreferencesUtil.getBoolean(SETTING_NOTIFYCATION_VIBRATE);
	}

	public static final void setNotificationVoice(boolean isNotificationVoice) {
		PreferencesUtil.putBoolean(SETTING_NOTIFYCATION_VOICE,
				isNotificationVoice);
	}

	/**
	 * Writes the same vibration key that isNotificationVibrate reads, so the value set here is
	 * what the settings screen shows the next time it opens.
	 */
	public static final void setNotificationVirbate(
			boolean isNotificationVirbate) {
		PreferencesUtil.putBoolean(SETTING_NOTIFYCATION_VIBRATE,
				isNotificationVirbate);
	}
}
