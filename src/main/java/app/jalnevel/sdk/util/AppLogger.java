/*
 * Writes SDK log lines to the Android log, at info level through log and error level through
 * error, passing a null message as "null".
 */
package app.jalnevel.sdk.util;

import android.util.Log;

/**
 * SDK 日志
 */
public class AppLogger {

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
