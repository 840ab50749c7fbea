/*
 * Animator listener for the slide-up animation started by PasswordKeyboard.show. It makes the
 * keyboard view visible when the animation starts and again when it ends, undoing the GONE that
 * hide sets.
 */
package cn.obdavio.sdk.wiiauth.util;

import android.animation.Animator;
import android.view.View;

final class KeyboardSlideUpListener implements Animator.AnimatorListener {
    final PasswordKeyboard keyboard;

    KeyboardSlideUpListener(PasswordKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        keyboard.keyboardView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        keyboard.keyboardView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
