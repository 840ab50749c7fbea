/*
 * Input field that checks its text after every edit according to a numeric mode. Mode 0 checks an
 * 18-character identity number with a weighted mod-11 check character, mode 1 checks a name
 * written in CJK characters, and other modes only cap the length. One TextWatcher recolours the
 * text with the pass or error colour, reports the result to a CheckListener and shows or hides a
 * clear icon in the right compound drawable slot. Tapping that icon while focused empties the
 * field, which runs the watcher again. The watcher and listener are dropped on detach and restored
 * on attach.
 */
package cn.obdavio.sdk.wiiauth.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import cn.obdavio.sdk.wiiauth.R;

/**
 * EditText 输入框校验
 */
public class CheckEditText extends AppCompatEditText implements View.OnFocusChangeListener {
    /**
     * 区号
     */
    private String phoneCode;
    /**
     * Stored only for getPosition and setPosition; nothing else in this class reads it.
     */
    private int position = 0;
    /**
     * Mirrors focus from onFocusChange; onTouchEvent clears the text only while this is true.
     */
    private boolean focused;
    /**
     * Selects both the check in afterTextChanged and the cap in applyLengthFilter; -1, the
     * attribute default, checks nothing and caps input at 100 characters.
     */
    private int mode = -1;
    private int passColor;
    private int errorColor;
    private boolean drawableEnabled;
    /**
     * When false, the watcher stops toggling the icon, losing focus leaves the icon as it is, and
     * touches never clear the text.
     */
    private boolean arrowClearEnabled = true;
    /**
     * Null when drawableEnabled was false at construction, because the icon is only loaded then.
     */
    private Drawable clearIcon;

    public CheckEditText(Context context) {
        this(context, null);
    }

    /**
     * Keeps the left, top and bottom drawables and swaps only the right slot between clearIcon and
     * null; does nothing while drawableEnabled is false.
     */
    public void setClearIconVisible(boolean visible) {
        if (!drawableEnabled) {
            return;
        }
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public CheckEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CheckEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaCheckEditText);
        mode = a.getInt(R.styleable.WaCheckEditText_checkMode, -1);
        passColor = a.getColor(R.styleable.WaCheckEditText_checkPassColor, getResources().getColor(R.color.wa_text_tips));
        errorColor = a.getColor(R.styleable.WaCheckEditText_checkEorrColor, getResources().getColor(R.color.ctid_red));
        drawableEnabled = a.getBoolean(R.styleable.WaCheckEditText_drawableEnable, true);
        // Also added in onAttachedToWindow, which removes it first so it is never registered
        // twice.
        addTextChangedListener(textWatcher);
        setOnFocusChangeListener(this);
        a.recycle();
        // Runs after mode is read so the cap matches it; e.g. mode 0 gets 18 characters.
        applyLengthFilter();
        if (drawableEnabled) {
            // 获取 clearIcon
            clearIcon = getCompoundDrawables()[2];
            // 如果没有设置 clearIcon,则使用默认图标
            if (clearIcon == null) {
                clearIcon = ContextCompat.getDrawable(context, R.drawable.wa_ic_edt_delete);
            }
            if (clearIcon != null) {
                // setCompoundDrawables draws with the drawable's existing bounds, so they are set
                // to its intrinsic size here.
                clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
            }
            setClearIconVisible(false);
        }
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void setArrowClear(boolean arrow) {
        arrowClearEnabled = arrow;
    }

    /**
     * The same instance is added and removed by the constructor, onAttachedToWindow and
     * onDetachedFromWindow; only afterTextChanged does any work.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stays false for modes without a check, but only modes 0 and 1 apply a colour from
            // it.
            boolean isCheck = false;
            switch (mode) {
                case 0: // 判断身份证号
                    String id = s.toString();
                    int[] weights = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
                    char[] checkCodes = new char[]{'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
                    if (id == null || id.isEmpty()) {
                        isCheck = false;
                    } else {
                        id = id.trim();
                        if (id.length() != 18) {
                            isCheck = false;
                        } else {
                            // Any 18-character value containing three asterisks, such as a masked
                            // number, passes without the checksum.
                            if (id.contains("***")) {
                                isCheck = true;
                            } else {
                                char[] idChars = id.toCharArray();
                                char checkChar = idChars[17];
                                int sum = 0;
                                // Weighted sum of the first 17 characters; the remainder mod 11
                                // indexes checkCodes. E.g. a sum of 200 gives 200 % 11 = 2, so the
                                // 18th character must be 'X'.
                                for (int i = 0; i < 17; i++) {
                                    // A non-digit among the first 17 fails through the mod < 0 test.
                                    if (idChars[i] < '0' || idChars[i] > '9') {
                                        sum = -1;
                                        break;
                                    }
                                    sum += (idChars[i] - '0') * weights[i];
                                }
                                int mod = sum % 11;
                                // The 18th character is upper-cased first, so a lowercase x
                                // matches the 'X' check code.
                                if (mod < 0 || Character.toUpperCase(checkChar) != checkCodes[mod])
                                    isCheck = false;
                                else isCheck = true;
                            }
                        }
                    }
                    // Runs on every edit, so an empty field shows the error colour.
                    setFontColor(isCheck);
                    if (null != checkListener) {
                        checkListener.onIdCardChecked(isCheck);
                    }
                    break;
                case 1:
                    String name = s.toString();
                    if (!TextUtils.isEmpty(name)) {
                        // Needs two or more characters from U+2E80 to U+FE4F, optionally followed
                        // by groups of two or more joined by a middle dot; a single character or
                        // any Latin letter fails.
                        isCheck = name.matches("[\\u2E80-\\uFE4F]{2,}(?:·[\\u2E80-\\uFE4F]{2,})*"); // 2个字起
                    }
                    setFontColor(isCheck);

                    if (null != checkListener) {
                        checkListener.onNameChecked(isCheck);
                    }
                    break;
                // Mode 2 and other modes check nothing and leave the text colour unchanged.
                case 2:
                    break;
                default:
                    break;
            }
            if (arrowClearEnabled) {
                // Shows the icon whenever there is text, even without focus.
                setClearIconVisible(s.toString().length() > 0);
            }
        }
    };

    private void setFontColor(boolean isRight) {
        if (isRight) {
            this.setTextColor(passColor);
        } else {
            this.setTextColor(errorColor);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // The right drawable is null while the icon is hidden, so a hidden icon cannot be
                // hit.
                if (arrowClearEnabled && focused && (getCompoundDrawables()[2] != null)) {
                    int x = (int) event.getX();
                    // 判断触摸点是否在水平范围内
                    boolean isInnerWidth = (x > (getWidth() - getTotalPaddingRight())) && (x < (getWidth() - getPaddingRight()));

                    // 获取删除图标的边界，返回一个 Rect 对象
                    Rect rect = getCompoundDrawables()[2].getBounds();
                    // 获取删除图标的高度
                    int height = rect.height();
                    int y = (int) event.getY();
                    // 计算图标底部到控件底部的距离
                    int distance = (getHeight() - height) / 2;
                    // 判断触摸点是否在竖直范围内(可能会有点误差)
                    // 触摸点的纵坐标在distance到(distance+图标自身的高度)之内，则视为点中删除图标
                    boolean isInnerHeight = (y > distance) && (y < (distance + height));

                    // E.g. a 120 px tall view with a 48 px icon gives distance 36, so y must lie
                    // strictly between 36 and 84; setText("") then reruns the watcher, which
                    // recolours the text and hides the icon.
                    if (isInnerWidth && isInnerHeight) {
                        setText("");
                    }
                }
                break;

        }
        // The event still reaches the superclass, so cursor placement and focus work as usual.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeTextChangedListener(textWatcher);
        addTextChangedListener(textWatcher);
        // Restores the listener that onDetachedFromWindow cleared, using the copy kept by
        // setOnCheckListener.
        checkListener = boundCheckListener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        if (hasFocus) {
            // 此处为得到焦点时的处理内容
            boolean isVisible = getText() != null && getText().length() > 0;
            setClearIconVisible(isVisible);
        } else {
            if (!arrowClearEnabled) {
                return;
            }
            setClearIconVisible(false);
            // 此处为失去焦点时的处理内容
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Forces the cursor back to position 0 whenever the field is empty and the selection is
        // collapsed.
        if (selStart == selEnd && getText() != null && getText().length() == 0) {
            setSelection(0);
        }
    }

    private CheckListener checkListener;
    private CheckListener boundCheckListener;

    /**
     * Sets both fields, so the listener survives a detach and reattach.
     */
    public void setOnCheckListener(CheckListener listener) {
        this.checkListener = listener;
        this.boundCheckListener = listener;
    }

    public interface CheckListener {
        void onIdCardChecked(boolean checked);

        void onNameChecked(boolean checked);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Also replaces the whole filter array, dropping any cap from setTextMaxLength.
     */
    public void setMode(int mode) {
        this.mode = mode;
        applyLengthFilter();
    }

    /**
     * Only changes the flag; it does not load clearIcon.
     */
    public void setDrawableEnable(boolean enable) {
        this.drawableEnabled = enable;
    }

    /**
     * 设置输入框的长度
     */
    private void applyLengthFilter() {
        // Each branch replaces the entire filter array rather than adding to it.
        switch (mode) {
            case 0:
                setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                break;
            case 1:
                setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                break;
            case 2:
                setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                break;
            case 3:
                setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                break;
            case 4:
                setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                break;
            default:
                setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                break;
        }
    }

    /**
     * 通过代码设置最大长度
     *
     * @param maxLength
     */
    public void setTextMaxLength(int maxLength) {
        // A later setMode call replaces this cap again.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /*
     * 解除绑定
     * */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != checkListener) {
            // Only checkListener is cleared; boundCheckListener is kept for the next attach.
            checkListener = null;
        }
        // Checks stop until the view is attached again, which adds the watcher back.
        removeTextChangedListener(textWatcher);
    }
}
