/*
 * Reads and writes typed values in a private SharedPreferences file named message_count. The file
 * is opened once in a static block through BaseApplication.app, so that must be set before this
 * class is first used. Every put commits at once and returns commit's result. Every get uses a
 * fixed fallback: null for strings, -1 for numbers, false for booleans.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.baseframework.base.BaseApplication;

public class MessageCountPreferences {

	/**
	 * Read only when the class is initialised, so changing it afterwards does not move settings to
	 * another file.
	 */
	public static String PREFERENCE_NAME = "message_count";

	public static SharedPreferences settings = null;

	static {
		settings = BaseApplication.app.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static boolean putString(String key, String value) {

		// A null key or value is rejected before the editor is opened, and false is returned.
		if (key == null || value == null) {
			return false;
		}

		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		// commit writes synchronously, and its boolean tells the caller whether the write
		// succeeded.
		return editor.commit();
	}

	public static String getString(String key) {
		return getString(key, null);
	}

	public static String getString(String key, String defValue) {
		return settings.getString(key, defValue);
	}

	public static boolean putInt(String key, int value) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		return editor.commit();
	}

	public static int getInt(String key) {
		return getInt(key, -1);
	}

	public static int getInt(String key, int defValue) {
		return settings.getInt(key, defValue);
	}

	public static boolean putLong(String key, long value) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(key, value);
		return editor.commit();
	}

	public static long getLong(String key) {
		return getLong(key, -1);
	}

	public static long getLong(String key, long defValue) {
		return settings.getLong(key, defValue);
	}

	public static boolean putFloat(String key, float value) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat(key, value);
		return editor.commit();
	}

	public static float getFloat(String key) {
		return getFloat(key, -1f);
	}

	public static float getFloat(String key, float defValue) {
		return settings.getFloat(key, defValue);
	}

	public static boolean putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}

	public static boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return settings.getBoolean(key, defValue);
	}

	public static void clearAll(){
		// Removes every key in the message_count file only; the result of commit is ignored.
		settings.edit().clear().commit();
	}
}
