package com.app.baseframework.util.activitytransition;

import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * Screen enter/exit animations.
 */
public class TransitionHandler {

    public static TransitionHandler obtain() {
        return new TransitionHandler();
    }

    /** Finishes the activity with the default exit animation. */
    public void setupExitDefaultAnimation(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /** Plays the default enter animation on the screen's content view. */
    public void initTargetActivity(Activity activity, View content) {
        if (activity == null || content == null) {
            return;
        }
        content.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
    }
}
