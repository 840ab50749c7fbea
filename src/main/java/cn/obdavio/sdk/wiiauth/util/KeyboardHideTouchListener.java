/*
 * Touch handler that hides the shared password keyboard and clears focus from every field bound to
 * it, without consuming the touch.
 */
package cn.obdavio.sdk.wiiauth.util;

import android.view.MotionEvent;
import android.view.View;

public final class KeyboardHideTouchListener implements View.OnTouchListener {
    final PasswordKeyboard keyboard;

    public KeyboardHideTouchListener(PasswordKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        keyboard.hide();
        for (PasswordKeyboard.InputBinding bind : keyboard.inputs) {
            bind.editText.clearFocus();
        }
        // False leaves the event unconsumed, so the touched view still handles it.
        return false;
    }
}
