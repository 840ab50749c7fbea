/*
 * Sends every message to android.util.Log under one fixed tag, so all library output can be
 * filtered together.
 */
package cn.lansatec.util;

import android.util.Log;

/**
 * Log output of the liveness / OCR library under one tag.
 */
public class LoggerUtil {
    private static final String TAG = "LansaTec";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * The tag argument is not the Android tag; it is prefixed to the message, e.g. "Cam: start".
     */
    public static void i(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }
}
