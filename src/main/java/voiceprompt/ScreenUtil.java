/*
 * Reads pixel sizes from the resources' display metrics, and reads or sets the brightness of the
 * given Activity's window only, leaving the system setting untouched.
 */
package voiceprompt;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * The window's own brightness, 0..1, or a negative value when the window follows the system.
     */
    public static float getScreenBrightness(Activity activity) {
        return activity.getWindow().getAttributes().screenBrightness;
    }

    public static void setScreenBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightness;
        // Editing the params alone changes nothing on screen until setAttributes applies them;
        // passing a value read earlier from getScreenBrightness restores the old state.
        activity.getWindow().setAttributes(params);
    }
}
