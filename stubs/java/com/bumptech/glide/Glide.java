// Stand-in for Glide (com.bumptech.glide, not served here): with(context) starts a request that really
// decodes its model (resource id, file, path, Uri, bitmap, bytes or http(s) URL) into an ImageView or a
// Target. URLs are fetched on a worker thread and the result is posted to the main thread; local models
// are decoded at once. A newer request into the same view or target replaces an older one.
package com.bumptech.glide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Glide {

    static final ExecutorService NETWORK = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "glide-source");
        t.setDaemon(true);
        return t;
    });
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The latest request started into each view or target. */
    private static final Map<Object, Object> CURRENT = new WeakHashMap<>();

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    static void track(Object target, Object request) {
        synchronized (CURRENT) {
            CURRENT.put(target, request);
        }
    }

    static void untrack(Object target) {
        synchronized (CURRENT) {
            CURRENT.remove(target);
        }
    }

    static boolean isCurrent(Object target, Object request) {
        synchronized (CURRENT) {
            return CURRENT.get(target) == request;
        }
    }
}
