/*
 * Reads and writes SDK settings as strings or ints in a private SharedPreferences file named
 * cloudsign_config. It fetches the preferences from SdkContext on each call, so the context must
 * be set before any use.
 */
package app.jalnevel.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.jalnevel.service.SdkContext;

/**
 * SDK 配置存储（appId、address、packageName、token、keySize），保存在宿主应用的 SharedPreferences 中，重启后仍在。
 */
public class ConfigStore {

    private static final String NAME = "cloudsign_config";

    public static ConfigStore instance;

    public ConfigStore() {
    }

    private static SharedPreferences prefs() {
        return SdkContext.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String get(String key) {
        // Returns null for a key never stored.
        return prefs().getString(key, null);
    }

    public static String getString(String key) {
        return get(key);
    }

    /** 未保存过时为 0（例如 keySize 在取得票据之前） */
    public static Integer getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static Integer getInteger(String key) {
        return getInt(key);
    }

    public static void put(String key, String value) {
        // commit writes synchronously on the calling thread; its boolean result is dropped.
        prefs().edit().putString(key, value).commit();
    }

    public static void put(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }
}
