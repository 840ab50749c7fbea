package cn.lansatec.libproject;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.config.CwOcrConfig;

/**
 * Shared state of the library's screens: the configs installed by startActivty and the faces of
 * the last liveness run.
 */
public class Builder {
    private static volatile CwLiveConfig cwLiveConfig;
    private static volatile CwOcrConfig cwOcrConfig;
    public static byte[] bestFace;
    public static byte[] clipedBestFace;

    public static CwLiveConfig getCwLiveConfig() {
        return cwLiveConfig;
    }

    public static void setCwLiveConfig(CwLiveConfig config) {
        cwLiveConfig = config;
    }

    public static CwOcrConfig getCwOcrConfig() {
        return cwOcrConfig;
    }

    public static void setCwOcrConfig(CwOcrConfig config) {
        cwOcrConfig = config;
    }

    public static void clearFaceInfo() {
        bestFace = null;
        clipedBestFace = null;
    }

    public static void startActivity(FragmentActivity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    /**
     * Reports the server-side verdict of a run to the liveness screen (1 passed, 2 failed), which
     * then opens its result page.
     */
    public static void setFaceResult(Context context, int resultCode) {
        Intent intent = new Intent("action.broadcast.live");
        intent.putExtra("resultCode", resultCode);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
