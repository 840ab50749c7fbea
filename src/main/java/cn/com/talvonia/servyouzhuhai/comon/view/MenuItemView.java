package cn.com.talvonia.servyouzhuhai.comon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * One row of a form: the views the layout puts in it (its name), an input field (with the layout's android:hint) and a
 * check button at its end (shown once a check state or a listener is set). The mediators watch its text; screens
 * listen to the check button.
 */
public class MenuItemView extends LinearLayout {

    public interface OnCheckButtonChangedListener {
        void onCheckedChanged(int index, boolean isChecked);
    }

    private final EditText editText;
    private final CheckBox checkBox;
    private OnCheckButtonChangedListener checkedChangedListener;

    public MenuItemView(Context context) {
        this(context, null);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        editText.setHint(a.getText(0));
        a.recycle();
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        checkBox = new CheckBox(context);
        checkBox.setVisibility(GONE);
        addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkedChangedListener != null) {
                    checkedChangedListener.onCheckedChanged(getId(), isChecked);
                }
            }
        });
    }

    /** The layout's own views (the row's name) stand before the field and the check button. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        removeView(editText);
        removeView(checkBox);
        addView(editText);
        addView(checkBox);
    }

    public String getEditText() {
        return editText.getText().toString();
    }

    public void setEditText(String text) {
        editText.setText(text);
    }

    /** Shows a value at the row's end (rows that display rather than edit, e.g. the person-info rows). */
    public void setRightContentText(String text) {
        editText.setText(text);
    }

    public void setTextWatcherListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    /** Sets the check button (shown from now on) without telling the listener. */
    public void setCheckChanged(boolean checked) {
        OnCheckButtonChangedListener listener = checkedChangedListener;
        checkedChangedListener = null;
        checkBox.setVisibility(VISIBLE);
        checkBox.setChecked(checked);
        checkedChangedListener = listener;
    }

    public void setCheckedChangedListener(OnCheckButtonChangedListener listener) {
        checkedChangedListener = listener;
        checkBox.setVisibility(VISIBLE);
    }
}
