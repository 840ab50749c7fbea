/*
 * An EditText that shows a clear icon on its right edge while it has focus and holds text, and
 * empties the text when a tap lands near that icon. Focus changes, text changes and the first
 * setup all go through the same show/hide logic, which keeps isDrawableShown in step with what is
 * drawn. The touch handler reads that flag, so a hidden icon never clears text. dRight is dropped
 * on detach and reloaded on attach.
 */
package com.cn.talvonia.taxtemplatebase.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cn.talvonia.taxtemplatebase.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 功能：带删除功能的EditText
 */
public class EditTextWithDelete extends EditText {

    /**
     * The clear icon, kept while hidden so it can be shown again; any non-null right drawable
     * passed to setCompoundDrawables replaces it.
     */
    private Drawable dRight;
    private Rect rBounds;
    // 是否显示DrawableRight
    private boolean isDrawableShown;
    private Context mContext;

    public EditTextWithDelete(Context context) {
        super(context);
        mContext = context;
        initEditText();
    }

    public EditTextWithDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initEditText();
    }

    public EditTextWithDelete(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initEditText();
    }

    /**
     * 初始化EditText的内容以及绑定相关的监听事件
     */
    private void initEditText() {

        // 对FoucusChange进行监听，保证没有焦点时DrawableRight不显示
        this.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Losing focus always hides the icon; gaining focus shows it only when there is
                // text, and otherwise leaves the drawables as they are.
                if (!hasFocus) {
                    isDrawableShown = false;
                    setCompoundDrawables(null, null, null, null);
                } else if (getText().toString().length() != 0) {
                    isDrawableShown = true;
                    setCompoundDrawables(null, null, dRight, null);
                }
            }
        });

        // The default icon is skipped if a non-null right drawable already reached the
        // setCompoundDrawables override. Bounds must be set explicitly because
        // setCompoundDrawables draws a drawable with its own bounds.
        if (dRight == null) {
            dRight = mContext.getResources().getDrawable(R.drawable.ic_edit_delete);
            dRight.setBounds(0, 0, dRight.getMinimumWidth(), dRight.getMinimumHeight());
        }

        // 进行初始化一次
        setEditTextDrawable();

        //对EditText的text改变时进行内容监听
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // 随着内容的改变实时监听，当EditText中无内容时，删除DrawableRight
                setEditTextDrawable();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 设置EditText的DrawableRight
     */
    public void setEditTextDrawable() {
        // Empty text always hides the icon, and non-empty text shows it only while focused. Each
        // call passes null for the left, top and bottom sides, which clears any drawables there.
        if (getText().toString().length() == 0) {
            isDrawableShown = false;
            setCompoundDrawables(null, null, null, null);
        } else if (isFocused()) {
            isDrawableShown = true;
            setCompoundDrawables(null, null, dRight, null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After this, onTouchEvent ignores delete taps until the view is attached again or a
        // non-null right drawable is set again.
        this.dRight = null;
        this.rBounds = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (dRight == null) {
            dRight = mContext.getResources().getDrawable(R.drawable.ic_edit_delete);
            dRight.setBounds(0, 0, dRight.getMinimumWidth(), dRight.getMinimumHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // 当手指抬起的位置在clean的图标的区域
        if (dRight != null && event.getAction() == MotionEvent.ACTION_UP) {
            // 获取删除图标的边界，返回一个Rect对象
            rBounds = dRight.getBounds();
            // Example: an icon 40 wide, right padding 10 and a view 300 wide give extraTouchArea
            // 20, so an UP with x from 231 to 309 clears the text.
            int x = (int) event.getX();
            // 额外扩大的点击范围为图标宽度的一半
            int extraTouchArea = rBounds.width() / 2;

            // 表示点击的位置在删除按钮的范围内，放大有利于用户的点击
            if (x > this.getWidth() - rBounds.width() - extraTouchArea - getPaddingRight()
                    && x < this.getWidth() + extraTouchArea - getPaddingRight()
                    //之前未显示不响应点击事件
                    && isDrawableShown) {
                // 点击的是"x"图标，清空文字
                this.setText("");
                // The UP is turned into a CANCEL before the superclass sees it, so the gesture
                // ends without being handled as a normal tap.
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // A null right side is not stored, so hiding the icon keeps dRight ready for the next
        // show.
        if (right != null) {
            dRight = right;
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * This only does anything once the view has a parent, and it replaces any click listener
     * already on that parent.
     */
    public void setClickEvent(){
        // 解决父视图拦截事件
        View viewParent = (View)getParent();
        if (viewParent != null) {
            viewParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(EditTextWithDelete.this, 0);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
}
