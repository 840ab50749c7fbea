/*
 * Turns key presses from the custom keyboard view into edits of one bound text field. Ordinary
 * keys insert their code as a character at the cursor, delete removes the character before the
 * cursor, and done hides the keyboard. The key with code -3 acts by mode: it toggles password
 * visibility and its eye icon, inserts an X, or hides the keyboard. The mode is fixed at
 * construction from the binding that PasswordKeyboard.show passes in.
 */
package cn.obdavio.sdk.wiiauth.util;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;

final class KeyboardKeyListener implements KeyboardView.OnKeyboardActionListener {
    final PasswordKeyboard keyboard;
    final PasswordKeyboard.InputBinding binding;
    /**
     * Copy of binding.mode taken when the keyboard was shown; onKey switches on this value, not on
     * the binding's current mode.
     */
    final int mode;

    KeyboardKeyListener(PasswordKeyboard keyboard, PasswordKeyboard.InputBinding binding, int mode) {
        this.keyboard = keyboard;
        this.binding = binding;
        this.mode = mode;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        Editable editable = binding.editText.getText();
        int start = binding.editText.getSelectionStart();
        // Code -3 is the key that refreshKeys relabels per mode as an eye icon, an X or 完成, so
        // what it shows matches what this branch does.
        if (primaryCode == -3/*功能键*/) {
            switch (mode) {
                case PasswordKeyboard.InputBinding.TYPE_PASSWORD_NUM: {
                    // onEyeOpen runs after passwordVisible turns true and onEyeClose after it
                    // turns false, both before the key is redrawn; a null listener only skips the
                    // call.
                    final PasswordKeyboard.InputBinding.EyeListener listener = binding.listener;
                    if (keyboard.passwordVisible) {
                        keyboard.passwordVisible = false;
                        if (listener != null) {
                            listener.onEyeClose();
                        }
                    } else {
                        keyboard.passwordVisible = true;
                        if (listener != null) {
                            listener.onEyeOpen();
                        }
                    }
                    // Swaps the key's icon to match the new visibility state.
                    keyboard.refreshKeys(mode);
                    return;
                }
                case PasswordKeyboard.InputBinding.TYPE_PASSWORD_IMSI: {
                    editable.insert(start, Character.toString('X'));
                    break;
                }
                case PasswordKeyboard.InputBinding.TYPE_PASSWORD_RZM: {
                    keyboard.hide();
                    break;
                }
            }
        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            if (editable != null && editable.length() > 0) {
                // Deleting with the cursor at 0 does nothing: for text "12", cursor 0 leaves it as
                // is, while cursor 2 removes the "2".
                if (start > 0) {
                    editable.delete(start - 1, start);
                }
            }
        } else if (primaryCode == Keyboard.KEYCODE_DONE) {
            keyboard.hide();
        } else {
            // Key codes are used as UTF-16 chars, e.g. code 49 inserts "1" at the cursor.
            editable.insert(start, Character.toString((char) primaryCode));
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
