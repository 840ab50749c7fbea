/*
 * Static helper that fills the system dialer with a trimmed number. It opens nothing when the
 * context is null or StringUtil.isBlank reports the number blank.
 */
package com.app.baseframework.web.nativefunction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.app.baseframework.util.StringUtil;

/**
 * Opens the dialer with a number filled in (the user places the call).
 */
public class CallPhone {

    public static void call(Context context, String phoneNumber) {
        if (context == null || StringUtil.isBlank(phoneNumber)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber.trim()));
        // Outside an Activity the dialer has to start in a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
