/*
 * Tilts a view by 20 degrees over 300 ms, then after 350 ms slides it 2500 px down over 400 ms.
 * The slide's start plays a sound when SdkConfig allows it. The slide's end releases the player
 * and calls finishCallback.
 */
package cn.obdavio.sdk.wiiauth.widget;

import android.media.MediaPlayer;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import cn.obdavio.sdk.wiiauth.R;
import cn.obdavio.sdk.wiiauth.SdkConfig;
import cn.obdavio.sdk.wiiauth.SdkContext;
import cn.obdavio.sdk.wiiauth.widget.callback.Callback2;

public final class PaperFlyAnimation extends AnimationSet {

    private MediaPlayer player;

    public PaperFlyAnimation() {
        // Passing true makes the children share this set's interpolator.
        super(true);
        // Pivot values of 0 relative to the view itself put the pivot at its top-left corner.
        RotateAnimation rotateAnimation = new RotateAnimation(360f, 380f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        rotateAnimation.setDuration(300);
        addAnimation(rotateAnimation);

        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.ABSOLUTE, 2500f);

        // The 350 ms offset starts the slide 50 ms after the 300 ms rotation ends.
        translateAnimation.setStartOffset(350);
        translateAnimation.setDuration(400);

        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (SdkConfig.isPlaySound()) {
                    // A new player is created on each start. The field keeps only the latest one,
                    // which the end handler releases.
                    player = MediaPlayer.create(SdkContext.appContext, R.raw.paper);
                    player.start();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (player != null) {
                    player.release();
                }

                // The callback is copied into a local, so the null check and the call use the same
                // value.
                Callback2 callback = finishCallback;
                if (callback != null) {
                    callback.invoke();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });
        addAnimation(translateAnimation);
    }

    /**
     * Assigned after construction and read when the slide ends. When null, nothing is called.
     */
    public Callback2 finishCallback;
}
