/*
 * Adds a tap-to-clear icon to the right of a text field; the icon shows only while the field is
 * focused and not empty. A focus listener and a text watcher installed at construction keep the
 * icon in step. Both go through setCompoundDrawables, whose override stores the right drawable in
 * dRight. isDrawableShown records whether the icon is currently displayed, and touches near the
 * right edge clear the text only while it is.
 */
package cn.com.talvonia.servyouzhuhai.comon.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class EditTextWithDelete extends AppCompatEditText {
    private Context  context;

    public EditTextWithDelete(Context context) {
        super(context);
        this.context = context;
        initEditText();
    }

    public EditTextWithDelete(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        initEditText();
    }

    public EditTextWithDelete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initEditText();
    }

    private void initEditText(){
        this.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus with empty text leaves the icon hidden; the text watcher shows it
                // once something is typed.
                if (hasFocus) {
                    if (getText().toString().length() == 0){
                        return;
                    }
                    isDrawableShown = true;
                    setCompoundDrawables(null, null, dRight, null);
                } else {
                    isDrawableShown = false;
                    setCompoundDrawables(null, null, null, null);
                }
            }
        });

        // The bounds are set explicitly because setCompoundDrawables draws each drawable at its
        // own existing bounds.
        if(dRight == null){
            dRight = context.getResources().getDrawable(R.drawable.clear);
            dRight.setBounds(0, 0, dRight.getMinimumWidth(), dRight.getMinimumHeight());
        }
        // Syncs the icon with any initial text before the watcher starts reporting changes.
        setEditTextDrawable();
        addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setEditTextDrawable();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Empty text always hides the icon, and non-empty text shows it only while focused. Non-empty
     * text without focus leaves the current state unchanged.
     */
    public void setEditTextDrawable() {
        if (getText().toString().length() == 0) {
            isDrawableShown = false;
            setCompoundDrawables(null, null, null, null);
        }else if (isFocused()) {
            isDrawableShown = true;
            setCompoundDrawables(null, null, dRight, null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reloads the icon after a reattach, because onDetachedFromWindow clears it.
        if (dRight == null) {
            dRight = context.getResources().getDrawable(R.drawable.clear);
            dRight.setBounds(0, 0, dRight.getMinimumWidth(), dRight.getMinimumHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // While detached, a null dRight makes onTouchEvent skip the clear check.
        dRight = null;
        rBounds = null;
    }

    private Drawable dRight;
    private boolean isDrawableShown;
    private Rect rBounds;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dRight != null && event.getAction() == MotionEvent.ACTION_UP) {
            rBounds = dRight.getBounds();
            int x = (int) event.getX();
            // The hit zone is twice the icon width from the right edge: with a width of 600 and an
            // icon 48 wide, an ACTION_UP at x > 504 clears the text.
            if (x > getWidth() - (rBounds.width()) * 2 && isDrawableShown) {
                this.setText("");
                // Turns the release into a cancel so the superclass handles an aborted gesture
                // rather than a completed tap.
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        // A null right drawable, used to hide the icon, keeps the stored one so it can be shown
        // again later.
        if(right != null){
            this.dRight = right;
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * 点击父布局时也获取焦点并弹出软键盘
     */
    public void setClickEvent(){
        // getParent() is null until the view is added to a layout, so this must be called
        // afterwards; it replaces any click listener the parent already has.
        View parent = (View)getParent();

        if(null != parent){
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    EditTextWithDelete.this.requestFocus();
                    InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(EditTextWithDelete.this, 0);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
}
