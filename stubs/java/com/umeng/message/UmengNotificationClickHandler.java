// Stand-in for the Umeng push SDK (com.umeng.message, not served here): reacts to a tapped push
// notification. handleMessage(context, message) dispatches on the message's after_open: go_custom to
// dealWithCustomAction (which apps override), go_url opens the url, go_activity starts the named
// activity, anything else launches the app.
package com.umeng.message;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage message) {
        String afterOpen = message.after_open;
        if (UMessage.NOTIFICATION_GO_CUSTOM.equals(afterOpen)) {
            dealWithCustomAction(context, message);
        } else if (UMessage.NOTIFICATION_GO_URL.equals(afterOpen) && !TextUtils.isEmpty(message.url)) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(message.url)));
        } else if (UMessage.NOTIFICATION_GO_ACTIVITY.equals(afterOpen) && !TextUtils.isEmpty(message.activity)) {
            start(context, new Intent().setClassName(context, message.activity));
        } else {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                start(context, launch);
            }
        }
    }

    public void dealWithCustomAction(Context context, UMessage message) {
    }

    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("UmengPush", "nothing handles " + intent);
        }
    }
}
