/*
 * Edit text that shows a clear icon in its right compound drawable slot while it is focused and
 * holds text, and empties itself when that icon is tapped. The view registers itself as its own
 * TextWatcher and forwards each callback to at most one outside watcher, recording the latest text
 * as realText along the way. While the view is focused its hint is hidden and kept in the view
 * tag, then put back on blur.
 */
package cn.obdavio.sdk.wiiauth.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import cn.obdavio.sdk.wiiauth.R;

/**
 * Custom EditText with a clear (delete) icon.
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {
    /**
     * Holds at most one outside watcher; each addTextChangedListener call replaces the previous
     * one.
     */
    private TextWatcher delegateWatcher;
    private Drawable clearIcon;

    /**
     * Latest text seen in onTextChanged.
     */
    private String realText;
    /**
     * Set in onFocusChange; onTextChanged toggles the icon only while this is true.
     */
    private boolean focused;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Prefers a right drawable from XML and falls back to the default delete icon; bounds are
        // set because setCompoundDrawables draws with the existing bounds.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = ContextCompat.getDrawable(context, R.drawable.wa_ic_edt_delete);
        }
        if (clearIcon != null) {
            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        }
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        // Calls the superclass directly, since the overridden addTextChangedListener would only
        // store this view as the delegate.
        super.addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // There is no focus test here because the right drawable is only set while focused with
        // text, so its null check gates the hit test.
        if (event.getAction() == MotionEvent.ACTION_UP && (getCompoundDrawables()[2] != null)) {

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

            if (isInnerWidth && isInnerHeight) {
                // Clearing runs onTextChanged, which hides the icon and sets realText to an empty
                // string.
                setText("");
            }

        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        EditText editText = (EditText) v;
        if (hasFocus) {
            // 此处为得到焦点时的处理内容
            boolean isVisible = getText() != null && getText().length() > 0;
            setClearIconVisible(isVisible);
            // The hint, which may be null, is kept in the view tag while focused and
            // restored on blur, so the tag is taken.
            CharSequence hint = editText.getHint();
            editText.setTag(hint == null ? null : hint.toString());
            editText.setHint("");
        } else {
            setClearIconVisible(false);
            Object savedHint = editText.getTag();
            editText.setHint(savedHint == null ? null : savedHint.toString());
            // 此处为失去焦点时的处理内容
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled) {
            // Enabling again does not restore the icon; it returns only on the next focus gain or
            // text change while focused.
            setClearIconVisible(enabled);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (delegateWatcher != null) {
            delegateWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
        // Recorded on every change, focused or not, before the delegate is called.
        realText = s.toString();
        if (delegateWatcher != null) {
            delegateWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // Not calling super keeps outside watchers off the view's own list; they are reached only
        // through the forwarding methods below.
        delegateWatcher = watcher;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (delegateWatcher != null) {
            delegateWatcher.afterTextChanged(s);
        }
    }

    /**
     * 用于输入文本被修改后，存储真实文本
     *
     * @return
     */
    public String getRealText() {
        // Null until the first text change unless setRealText was called, and the next edit
        // overwrites any value set there.
        return realText;
    }

    public void setRealText(String realText) {
        this.realText = realText;
    }
}
