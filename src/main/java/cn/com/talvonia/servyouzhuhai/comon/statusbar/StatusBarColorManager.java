/*
 * Sets the translucent-status window flag as soon as it is constructed, then creates a
 * SystemBarTintManager with status-bar tinting on. The three setters pass a resource, color or
 * drawable to that tint manager.
 */
package cn.com.talvonia.servyouzhuhai.comon.statusbar;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Window;
import android.view.WindowManager;

/**
 * 改变状态栏的颜色和透明状态
 */
public class StatusBarColorManager {
    private Activity activity;
    private SystemBarTintManager tintManager;

    public StatusBarColorManager(Activity activity, boolean isTranslucent) {
        this.activity = activity;

        activity.getWindow();

        setTranslucentStatus(isTranslucent);
    }

    private void setTranslucentStatus(boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only this one bit of the window flags is changed; all other flags keep their values.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Changing the params object does nothing until it is written back to the window.
        win.setAttributes(winParams);
        // A new tint manager is created each time this method runs, after the flag has already
        // been applied.
        tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
    }

    public void setStatusBarResource(int resourceId){
        if(tintManager != null) {
            tintManager.setStatusBarTintResource(resourceId);
        }

    }

    public void setStatusBarColor(int color) {
        if(tintManager != null) {
            tintManager.setStatusBarTintColor(color);
        }
    }

    public void setStatusBarColor(Drawable color) {
        if(tintManager != null){
            tintManager.setStatusBarTintDrawable(color);
        }
    }

}
