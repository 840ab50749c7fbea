package com.app.baseframework.util;

import android.app.Activity;

public class ScreenUtil {

    /** Height of the status bar from the system dimension; 0 when unknown. */
    public static int getStatusBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
