/*
 * Wraps one private SharedPreferences file in static getters and putters for strings, booleans,
 * ints and longs. The store is opened once, when the class loads, from BaseApplication.app, so
 * that object must be set before any member here is first used. Writes use apply, so they reach
 * memory at once and disk in the background.
 */
package com.app.baseframework.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.baseframework.base.BaseApplication;

/**
 * The app's default key-value store (one private SharedPreferences file).
 */
public class PreferencesUtil {
    /**
     * Changing this name starts an empty store, and values saved earlier stay in the old file.
     */
    public static final String PREFERENCE_NAME = "talvonia_preferences";

    /**
     * Class initialisation fails if the application object is still null at this point.
     */
    public static SharedPreferences settings = BaseApplication.app.getSharedPreferences(PREFERENCE_NAME,
            Context.MODE_PRIVATE);

    protected PreferencesUtil() {
    }

    public static void putString(String key, String value) {
        // apply returns at once. A read right afterwards sees the new value, but a process crash
        // before the disk write can lose it.
        settings.edit().putString(key, value).apply();
    }

    /** "" when the key is missing. */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return settings.getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        settings.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        // A missing key reads as false.
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return settings.getBoolean(key, defValue);
    }

    public static void putInt(String key, int value) {
        settings.edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return settings.getInt(key, defValue);
    }

    public static void putLong(String key, long value) {
        settings.edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return settings.getLong(key, defValue);
    }
}
