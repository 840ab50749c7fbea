// Stand-in for the Umeng analytics SDK (com.umeng.analytics, not served here): page and event
// statistics are written to the log instead of being sent to Umeng.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.d(TAG, "page resume: " + name(context));
    }

    public static void onPause(Context context) {
        Log.d(TAG, "page pause: " + name(context));
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Log.d(TAG, "event " + eventId + " " + attributes);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> attributes) {
        Log.d(TAG, "event " + eventId + " " + attributes);
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getName();
    }
}
