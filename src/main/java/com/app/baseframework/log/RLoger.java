package com.app.baseframework.log;

import android.util.Log;

/**
 * The framework's logger: lines go to the Android log under the configured tag while
 * LogManager shows logs; debug lines also need its debug flag. Errors are always written.
 */
public class RLoger {

    private static String tag() {
        return LogManager.getLogger().getConfig().tag;
    }

    public static void info(String msg) {
        info(tag(), msg);
    }

    public static void info(String tag, String msg) {
        if (LogManager.getLogger().isShowLog()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg, Throwable tr) {
        if (LogManager.getLogger().isShowLog()) {
            Log.i(tag, String.valueOf(msg), tr);
        }
    }

    public static void debug(String tag, String msg) {
        if (LogManager.getLogger().isShowLog() && LogManager.getLogger().isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
