/*
 * Drives an on-screen keyboard view that stands in for the system soft keyboard on bound edit
 * fields. bind attaches a touch listener to a field; a press hides the system keyboard and calls
 * show. show sets the function key for the field's mode, installs a KeyboardKeyListener for that
 * field, and slides the view up if it is not already shown. hide slides the view down by
 * keyboardOffset and then sets it GONE. The keyboardShown and passwordVisible flags and the inputs
 * list are shared with the listener classes in this package.
 */
package cn.obdavio.sdk.wiiauth.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import cn.obdavio.sdk.wiiauth.R;
import cn.obdavio.sdk.wiiauth.SdkContext;
import cn.obdavio.sdk.wiiauth.widget.RzmEditText;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class PasswordKeyboard {

    /**
     * Icons for the function key in TYPE_PASSWORD_NUM mode; refreshKeys picks one from
     * passwordVisible.
     */
    private final Drawable eyeOpenIcon;
    private final Drawable eyeCloseIcon;
    /**
     * One layout shared by all bound fields; refreshKeys edits its function key in place.
     */
    private final Keyboard keyboard;

    /**
     * Icons and layout load from the view's Context, and key preview popups are turned off.
     */
    public PasswordKeyboard(KeyboardView keyboardView) {
        this.keyboardView = keyboardView;
        Context context = this.keyboardView.getContext();
        this.eyeOpenIcon = ContextCompat.getDrawable(context, R.drawable.wa_keyboard_eye_open);
        this.eyeCloseIcon = ContextCompat.getDrawable(context, R.drawable.wa_keyboard_eye_close);
        this.keyboard = new Keyboard(context, R.xml.wa_keyboard);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
    }

    /**
     * 当前键盘是否已经显示
     */
    public boolean keyboardShown;
    /**
     * 密码是否可见
     */
    boolean passwordVisible;
    /**
     * 当前被绑定的文本
     */
    final List<InputBinding> inputs = new ArrayList<>();
    /**
     * This is the distance in pixels the view slides. It stays 0 until KeyboardOffsetMeasurer measures
     * the view, and while it is 0 both animations run from 0 to 0, so the keyboard appears and
     * disappears without sliding.
     */
    int keyboardOffset;
    /**
     * Target of both slide animations and of the setVisibility calls made by this class and its
     * listeners.
     */
    final KeyboardView keyboardView;

    /**
     * 将编辑框绑定到键盘上,只有被绑定的编辑框才可以使用当前键盘
     */
    public final void bind(InputBinding... bindings) {
        // 只处理第一个绑定对象
        final InputBinding bind = bindings[0];
        // A null binding or field is ignored; with no arguments at all, bindings[0] throws
        // ArrayIndexOutOfBoundsException.
        if (bind == null || bind.editText == null) {
            return;
        }
        final EditText editText = bind.editText;
        // Stops the system keyboard from opening when the field gains focus.
        disableSoftInputOnFocus(editText);
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN opens the keyboard, so the move and up events of the same
                // gesture do not run show again.
                if (v.getId() == editText.getId() && event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyBoard(editText);
                    show(bind);
                }
                // Returning false lets the field still handle the touch itself, such as taking
                // focus.
                return false;
            }
        });
        // Binding the same object twice adds it twice. KeyboardHideTouchListener reads inputs to clear
        // focus on every bound field.
        inputs.add(bind);
    }

    /**
     * 显示键盘
     */
    private void show(final InputBinding binding) {
        // Visibility is reset only for TYPE_PASSWORD_NUM; other modes keep whatever
        // passwordVisible held.
        final int mode = binding.mode;
        if (mode == InputBinding.TYPE_PASSWORD_NUM) {
            // RzmEditText fields start with the password hidden.
            if (binding.editText instanceof RzmEditText) {
                passwordVisible = false;
            } else {
                // 输入类型不是文本密码(129)时密码可见
                int inputType = binding.editText.getInputType();
                // With 129, 129 − 128 = 1 equals TYPE_CLASS_TEXT, so visible is false; a plain
                // text field with type 1 gives −127, so visible is true.
                passwordVisible = InputType.TYPE_CLASS_TEXT != inputType - InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        }
        refreshKeys(mode);
        // A new listener replaces the earlier one on each press, so keys go to the field touched
        // last, even while the keyboard is already up.
        keyboardView.setOnKeyboardActionListener(new KeyboardKeyListener(this, binding, mode));
        // When already shown, only the function key and the target field change, with no
        // animation.
        if (keyboardShown) {
            return;
        }
        // Slides from keyboardOffset pixels below its place back to 0 over 300 ms;
        // KeyboardSlideUpListener makes the view visible.
        ObjectAnimator animationUp = ObjectAnimator.ofFloat(keyboardView, "translationY", keyboardOffset, 0);
        animationUp.addListener(new KeyboardSlideUpListener(this));
        animationUp.setDuration(300).start();
        // Set as soon as the animation starts, not when it ends, so a second press during the
        // slide does not start another.
        keyboardShown = true;
    }

    /**
     * 根据模式切换键盘上指定按键的信息
     */
    final void refreshKeys(int mode) {
        // Only the first key whose primary code is -3 is changed, and then the loop stops.
        List<Keyboard.Key> keys = keyboard.getKeys();
        for (Keyboard.Key key : keys) {
            if (key.codes[0] != -3) {
                continue;
            }
            // A mode outside the three constants leaves the key as it is, but the keyboard is
            // still set again.
            switch (mode) {
                case InputBinding.TYPE_PASSWORD_IMSI:
                    key.icon = null;
                    key.label = "X";
                    break;
                case InputBinding.TYPE_PASSWORD_NUM:
                    key.icon = passwordVisible ? eyeOpenIcon : eyeCloseIcon;
                    key.label = null;
                    break;
                case InputBinding.TYPE_PASSWORD_RZM:
                    key.icon = null;
                    key.label = "完成";
                    break;
            }
            // Setting the keyboard again makes the view redraw with the changed key.
            this.keyboardView.setKeyboard(keyboard);
            break;
        }
    }

    /**
     * 隐藏系统软键盘
     */
    final void hideKeyBoard(EditText editText) {
        // Uses the application context from SdkContext, which has to be set before a field is
        // touched.
        InputMethodManager imm = (InputMethodManager) SdkContext.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        EditText[] editTexts = new EditText[]{(editText)};
        for (EditText field : editTexts) {
            // Hiding works per window, so a system keyboard open in the field's window closes.
            imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
        }
    }

    /**
     * 隐藏keyboardView
     */
    public void hide() {
        // Animates only while shown; the flag is cleared either way, so calling hide twice runs
        // only one animation.
        if (keyboardShown) {
            // Slides down from 0 to keyboardOffset pixels over 300 ms; with an offset of 0 the
            // view stays in place and just goes GONE at the end.
            ObjectAnimator animator = ObjectAnimator.ofFloat(keyboardView, "translationY", 0, keyboardOffset).setDuration(300);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    keyboardView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.start();
        }
        keyboardShown = false;
    }

    /**
     * Calls EditText.setShowSoftInputOnFocus(false) on each field through reflection; if the
     * lookup or a call throws, the stack trace is printed and any later fields are skipped.
     */
    private static void disableSoftInputOnFocus(EditText... editTexts) {
        try {
            Class<EditText> cls = EditText.class;
            Method setSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            setSoftInputOnFocus.setAccessible(true);
            if (editTexts != null) for (EditText editText : editTexts) {
                setSoftInputOnFocus.invoke(editText, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the password and redraws the function key with the closed-eye icon, whatever mode was
     * last shown.
     */
    public void resetEyeState() {
        passwordVisible = false;
        refreshKeys(InputBinding.TYPE_PASSWORD_NUM);
    }

    /**
     * 将编辑框和键盘绑定在一起
     */
    public final static class InputBinding {

        /**
         * RZM 类型
         */
        public static final int TYPE_PASSWORD_RZM = 12;
        /**
         * IMSI 类型
         */
        public static final int TYPE_PASSWORD_IMSI = 10;
        /**
         * NUM 类型
         */
        public static final int TYPE_PASSWORD_NUM = 11;

        /**
         * Read directly by KeyboardHideTouchListener and KeyboardKeyListener.
         */
        EditText editText;
        /**
         * One of the three TYPE_ constants; it chooses what the -3 key shows and does.
         */
        int mode;
        /**
         * num类型的点击事件监听
         */
        public EyeListener listener;

        /**
         * The mode is not checked; for a value outside the three constants, the function key keeps
         * its current look and does nothing when pressed.
         */
        public InputBinding(EditText editText, int mode) {
            this.editText = editText;
            this.mode = mode;
        }

        /**
         * num类型时候,键盘上的 眼睛图标 需要的点击事件
         */
        public interface EyeListener {
            void onEyeOpen();

            void onEyeClose();
        }
    }
}
