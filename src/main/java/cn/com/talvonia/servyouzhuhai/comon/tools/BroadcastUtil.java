/*
 * Sends a broadcast that carries only the given action, using the application context held in
 * BaseApplication.app.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools;

import android.content.Intent;

import com.app.baseframework.base.BaseApplication;

public class BroadcastUtil {

    /**
     * 发送广播通知
     */
    public static void sendBroadCast(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        BaseApplication.app.sendBroadcast(intent);
    }
}
