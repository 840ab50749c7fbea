package cn.com.talvonia.servyouzhuhai.comon.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * One row of a form: an input field with a check button at its end (the button is shown once a check state is
 * set). The mediators watch its text; screens listen to the check button.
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
    }
}
