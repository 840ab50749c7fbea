// Stand-in for the Umeng common SDK (com.umeng.commonsdk, not served here): keeps the app key and channel it
// is configured with; nothing is sent to Umeng.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;

    /** Called before the user agreed to the privacy policy: remembers the key, starts nothing. */
    public static void preInit(Context context, String appkey, String channel) {
        UMConfigure.appKey = appkey;
        UMConfigure.channel = channel;
        Log.d("UMConfigure", "preInit " + appkey + " / " + channel);
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appkey;
        UMConfigure.channel = channel;
        Log.d("UMConfigure", "init " + appkey + " / " + channel + " device type " + deviceType);
    }
}
