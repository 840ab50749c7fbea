/*
 * setValueAnimator must be called before startAnimator, which does nothing until an animator
 * exists. The listeners are kept in fields and read on each frame, so they can be set before or
 * after the animator is built. Setting a listener again replaces the earlier one. Each
 * setValueAnimator call builds a new animator and drops the previous one without stopping it.
 */
package cn.com.talvonia.servyouzhuhai.comon.view.popupwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * A float animation from one value to another, for dimming the window behind a popup: each frame's value goes to
 * the update listener, the end to the end listener.
 */
public class PopupAnimUtil {

    public interface UpdateListener {
        void progress(float progress);
    }

    public interface EndListener {
        void endUpdate(Animator animator);
    }

    private ValueAnimator valueAnimator;
    private UpdateListener updateListener;
    private EndListener endListener;

    public void setValueAnimator(float from, float to, long duration) {
        // For example, from 1.0f to 0.5f over 300 ms, each frame reports a value falling from 1.0
        // to 0.5.
        valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (updateListener != null) {
                    // ofFloat reports each value as a boxed Float, hence the cast.
                    updateListener.progress((Float) animation.getAnimatedValue());
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also fires after a cancel, so the end listener runs then as well.
                if (endListener != null) {
                    endListener.endUpdate(animation);
                }
            }
        });
    }

    public void addUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void addEndListner(EndListener endListener) {
        this.endListener = endListener;
    }

    public void startAnimator() {
        if (valueAnimator != null) {
            valueAnimator.start();
        }
    }
}
