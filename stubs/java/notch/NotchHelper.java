// Stand-in for the bundled notch-screen helper library (package notch, not served here): hands on to the
// framework's DisplayCutout (the window insets of the activity's decor view).
package notch;

import android.app.Activity;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

public class NotchHelper {
    private static final NotchHelper INSTANCE = new NotchHelper();

    public static NotchHelper getInstance() {
        return INSTANCE;
    }

    private static DisplayCutout cutoutOf(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        return insets != null ? insets.getDisplayCutout() : null;
    }

    public boolean hasNotch(Activity activity) {
        DisplayCutout cutout = cutoutOf(activity);
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }

    public void setDisplayInNotch(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(lp);
    }

    /** Reports the cutout rectangles once the decor view is laid out. */
    public void getNotchInfo(final Activity activity, final NotchScreen.NotchCallback callback) {
        activity.getWindow().getDecorView().post(() -> {
            NotchScreen.NotchInfo info = new NotchScreen.NotchInfo();
            DisplayCutout cutout = cutoutOf(activity);
            if (cutout != null) info.notchRects.addAll(cutout.getBoundingRects());
            info.hasNotch = !info.notchRects.isEmpty();
            callback.onResult(info);
        });
    }
}
