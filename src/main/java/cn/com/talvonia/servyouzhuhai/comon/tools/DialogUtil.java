/*
 * Keeps at most one loading window per activity, so a showLoading(true) and a later
 * showLoading(false) on the same activity find the same window through the map. The error and tip
 * alerts are new dialogs on each call and are not tracked.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import cn.com.talvonia.servyouzhuhai.comon.view.LoadingWindow;
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog;

/**
 * The loading window of an activity and the plain error and tip alerts.
 */
public class DialogUtil {

    /**
     * The map's keys are weak and its values are WeakReferences, so the map alone never keeps an
     * activity or its window alive. A cleared reference is treated like a missing entry, and a new
     * window is made on the next show.
     */
    private static final WeakHashMap<Activity, WeakReference<LoadingWindow>> LOADING = new WeakHashMap<>();

    public static void showLoading(Activity activity, boolean isShow) {
        if (activity == null) {
            return;
        }
        WeakReference<LoadingWindow> ref = LOADING.get(activity);
        LoadingWindow window = ref == null ? null : ref.get();
        if (isShow) {
            // A finishing activity gets no new window, but a hide call still reaches an existing
            // one.
            if (activity.isFinishing()) {
                return;
            }
            if (window == null) {
                window = new LoadingWindow(activity);
                LOADING.put(activity, new WeakReference<>(window));
            }
            if (!window.isShowing()) {
                window.onShow();
            }
        } else if (window != null && window.isShowing()) {
            // Hiding when nothing is showing, or after the window was collected, does nothing, so
            // extra hide calls cause no harm.
            window.dismiss();
        }
    }

    public static void showError(Context context, String msg) {
        new TalvoniaAlertDialog(context, TalvoniaAlertDialog.ERROR)
                .setContent(msg)
                .show();
    }

    public static void showTip(Context context, String msg, String btn) {
        new TalvoniaAlertDialog(context, TalvoniaAlertDialog.TIP)
                .setContent(msg)
                .setConfrimText(btn)
                .show();
    }
}
