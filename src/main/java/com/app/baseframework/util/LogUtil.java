package com.app.baseframework.util;

import android.util.Log;

import com.app.baseframework.log.LogManager;

/**
 * Debug log lines, written only while the log manager shows logs.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        if (LogManager.getLogger().isShowLog()) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
