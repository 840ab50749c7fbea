// Stand-in for ARouter (com.alibaba.android.arouter, not served here): one route request. navigation()
// finds the destination through ARouter: an activity is started (for a result when a request code >= 0
// and an Activity are given) and the callback told found / lost / arrival; a service is returned.
package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;

public final class Postcard {

    private final String path;
    private final Uri uri;
    private final Bundle extras;

    public Postcard(String path, Uri uri, Bundle extras) {
        this.path = path;
        this.uri = uri;
        this.extras = extras;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Object navigation(Context context) {
        return navigation(context, -1, null);
    }

    public Object navigation(Context context, NavigationCallback callback) {
        return navigation(context, -1, callback);
    }

    public void navigation(Activity activity, int requestCode) {
        navigation(activity, requestCode, null);
    }

    public void navigation(Activity activity, int requestCode, NavigationCallback callback) {
        navigation((Context) activity, requestCode, callback);
    }

    private Object navigation(Context given, final int requestCode, final NavigationCallback callback) {
        final Context context = ARouter.getInstance().context(given);
        Class<?> destination = context == null ? null : ARouter.getInstance().destination(context, path);
        if (destination == null) {
            Log.w("ARouter", "no route for path " + path);
            // With no callback a lost route is only logged here; ARouter passes it to a
            // DegradeService if the app provides one.
            if (callback != null) {
                callback.onLost(this);
            }
            return null;
        }
        if (callback != null) {
            callback.onFound(this);
        }
        if (!Activity.class.isAssignableFrom(destination)) {
            // ARouter calls init(context) on a provider it creates; this stub returns the instance
            // without that call.
            return ARouter.getInstance().service(destination);
        }
        // No interceptors run before the activity starts, unlike ARouter, so onInterrupt is never
        // called here.
        final Intent intent = new Intent(context, destination);
        intent.putExtras(extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Runnable start = () -> {
            if (requestCode >= 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
            if (callback != null) {
                callback.onArrival(Postcard.this);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            new Handler(Looper.getMainLooper()).post(start);
        }
        return null;
    }
}
