/*
 * Wraps the template library's StatusBarUtil behind one lazily created instance, and reads the
 * platform's status_bar_height dimension.
 */
package cn.com.talvonia.servyouzhuhai.comon.statusbar;

import android.app.Activity;
import android.content.Context;

/**
 * The app's status bar: coloured as the template's StatusBarUtil does, with light icons; and its height.
 */
public class StatusBarUtil {

    private StatusBarUtil() {
    }

    public static StatusBarUtil getInstance() {
        return StatusBarUtilHolder.instance;
    }

    private static final class StatusBarUtilHolder {
        private static final StatusBarUtil instance = new StatusBarUtil();
    }

    public void setBaseStatusBar(Activity activity, int colorRes) {
        // This always passes false, so callers can't choose the icon shade through this method.
        com.cn.talvonia.taxtemplatebase.common.statusbar.StatusBarUtil.getInstance().setBaseStatusBar(activity, colorRes, false);
    }

    public int getStatusBarHeight(Context context) {
        // getIdentifier gives 0 when the platform lacks the dimen, so the height falls back to 0
        // instead of throwing.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
