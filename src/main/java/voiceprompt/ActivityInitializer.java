package voiceprompt;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Prepares a detection screen: the preview is laid out for an upright camera image, so the screen
 * is kept in portrait.
 */
public class ActivityInitializer {

    public ActivityInitializer(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
