/*
 * Shows the page's title and content as a status-bar notification. The page's JSON is parsed, and
 * an error is answered when both fields are empty. On Android 8 and later the channel is
 * registered before the builder is tied to it. The notification dismisses itself when tapped and
 * shows the app's icon. It is posted under an id taken from the clock, and success is answered at
 * once.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONObject;

/**
 * 接收推送: {"title", "content"} is shown as a notification of the app.
 */
public class JSINativeNotification extends AbsJSInterceptor {

    /**
     * Channel every notification from this action is posted on, registered under the name "消息".
     */
    static final String CHANNEL_ID = "h5_notification";

    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        JSONObject json = JSIParams.json(data);
        String title = json.optString("title", "");
        String content = json.optString("content", "");
        // Only both fields empty is an error; a notification with just a title or just content is
        // still posted.
        if (title.isEmpty() && content.isEmpty()) {
            return JSIParams.fail(callback, callbackId, type, "通知内容为空");
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every call; registering an id that already exists leaves that channel in
            // place.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // An app without its own icon has icon 0, so the platform chat icon is used instead.
        builder.setSmallIcon(context.getApplicationInfo().icon > 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true);
        // Keeps the low 28 bits of the millisecond clock, so the id is never negative (0 to
        // 268435455). Two notifications replace each other only when posted in the same
        // millisecond or exactly 2^28 ms (about 74.6 hours) apart.
        manager.notify((int) (System.currentTimeMillis() & 0xfffffff), builder.build());
        return JSIParams.ok(callback, callbackId, type, "");
    }

    @Override
    protected String returnType() {
        return "nativeNotification";
    }
}
