/*
 * Static holders for the application context, its local broadcast manager and a latest-location
 * string.
 */
package cn.obdavio.sdk.wiiauth;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class SdkContext {

    public static Context appContext;
    public static LocalBroadcastManager broadcastManager;
    public static String latestLocation;
}
