/*
 * Holds one activity and an enabled switch. setStatusBarTintEnabled must be called first, because
 * each colour setter does nothing while enabled is false or the device is below Lollipop. Enabling
 * does not reapply an earlier colour, and disabling leaves the window's flags and colour as they
 * were.
 */
package cn.com.talvonia.servyouzhuhai.comon.statusbar;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Tints the status bar of one activity (StatusBarColorManager): a colour, a colour resource or the colour of a
 * plain drawable, once tinting is enabled.
 */
public class SystemBarTintManager {

    private final Activity activity;
    private boolean enabled;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // setStatusBarColor takes effect only when the window draws system bar backgrounds and
            // the status bar isn't translucent, so these two flag changes come first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    public void setStatusBarTintResource(int res) {
        setStatusBarTintColor(activity.getResources().getColor(res));
    }

    public void setStatusBarTintColor(int color) {
        if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    public void setStatusBarTintDrawable(Drawable drawable) {
        // Any other drawable, or null, is ignored, since only a ColorDrawable has a single colour
        // to apply.
        if (drawable instanceof ColorDrawable) {
            setStatusBarTintColor(((ColorDrawable) drawable).getColor());
        }
    }
}
