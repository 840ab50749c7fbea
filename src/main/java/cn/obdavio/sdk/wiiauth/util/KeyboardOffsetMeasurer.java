/*
 * Runnable that measures the keyboard view and stores its height as the slide distance, leaving an
 * offset that is already positive unchanged.
 */
package cn.obdavio.sdk.wiiauth.util;

public final class KeyboardOffsetMeasurer implements Runnable {
    final PasswordKeyboard keyboard;

    public KeyboardOffsetMeasurer(PasswordKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final void run() {
        if (keyboard.keyboardOffset <= 0) {
            AuthUtils.ViewSize size = AuthUtils.measureView(keyboard.keyboardView);
            keyboard.keyboardOffset = size.height;
        }
    }
}
