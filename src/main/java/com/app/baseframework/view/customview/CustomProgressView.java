/*
 * An ImageView that shows a fixed progress icon and spins it about its own centre, one full turn
 * per second, repeating without end. init builds the animation once and starts it if the view is
 * already visible. start and stop keep the animation, the visibility and the isRunning flag in
 * step.
 */
package com.app.baseframework.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.app.baseframework.R;

public class CustomProgressView extends ImageView {

    private RotateAnimation mFlipAnimation;
    private boolean isRunning;

    public CustomProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomProgressView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Pivot values of 0.5 relative to self put the pivot at the view's centre. Going from -360
        // to 0 gives exactly one full turn per cycle.
        mFlipAnimation = new RotateAnimation(-360f, 0, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(1000);
        mFlipAnimation.setFillAfter(true);
        mFlipAnimation.setRepeatCount(Animation.INFINITE);
        mFlipAnimation.setRepeatMode(Animation.RESTART);
        setImageResource(R.drawable.default_progress_icon);
        if (getVisibility() == View.VISIBLE) {
            start();
        }
    }
    public void start() {
        startAnimation(mFlipAnimation);
        this.setVisibility(VISIBLE);
        setRunning(true);
    }

    public void stop() {
        clearAnimation();
        // GONE hides the view and also frees its layout space.
        this.setVisibility(GONE);
        setRunning(false);
    }

    public boolean isRunning() {
        return isRunning;
    }
    /**
     * Only changes the flag; it neither starts nor stops the animation.
     */
    public void setRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }
}
