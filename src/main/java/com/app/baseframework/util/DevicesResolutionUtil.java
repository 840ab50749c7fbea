/*
 * Reports the screen width from the resources' display metrics and the full display height from
 * the window manager.
 */
package com.app.baseframework.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen size in pixels.
 */
public class DevicesResolutionUtil {

    public static int getWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Full height of the display, system bars included. */
    public static int getRealHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (wm != null) {
            // getRealMetrics includes the status and navigation bars, unlike the resource metrics
            // used in the fallback below.
            wm.getDefaultDisplay().getRealMetrics(metrics);
            return metrics.heightPixels;
        }
        // Used when no window manager is returned. This height can exclude the system bars.
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
