/*
 * Colours an activity's status bar and picks light or dark status-bar icons. The singleton holds
 * no state, and setBaseStatusBar does nothing for a null activity or below Lollipop.
 */
package com.cn.talvonia.taxtemplatebase.common.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色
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

    /**
     * Colours the status bar with the colour resource colorRes; darkText asks for dark status-bar
     * icons (for a light colour).
     */
    public void setBaseStatusBar(Activity activity, int colorRes, boolean darkText) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The status-bar colour only takes effect with translucency cleared and the system-bar
        // background flag set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(colorRes));
        // The light-status flag exists from Marshmallow on. Below that, the colour is applied but
        // the icons keep their default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            // The current flags are read and changed rather than overwritten, so other visibility
            // flags survive.
            int flags = decor.getSystemUiVisibility();
            if (darkText) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }
}
