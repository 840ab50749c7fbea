/*
 * Keeps its own copy of the items and uses the wheel's integer value directly as an index into it.
 * setData fills the copy, sets the range to 0..size-1 and sets the labels from getMappingInfo. The
 * value-change listener turns the new value back into an item for the select listener. The
 * listener field is read on each change, so it may be set before or after setData.
 */
package cn.com.talvonia.servyouzhuhai.comon.view.pickview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of IDataMapping items (their text, getMappingInfo); the item the wheel stops on goes to the listener.
 */
public class PickerView extends NumberPicker {

    public interface onSelectListener {
        void onSelect(IDataMapping item);
    }

    private final List<IDataMapping> data = new ArrayList<>();
    private onSelectListener selectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stops the inner text field from taking focus, so the wheel can't be typed into.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The range check stops a value with no item behind it, such as 0 on an empty
                // list, from reaching the listener.
                if (selectListener != null && newVal >= 0 && newVal < data.size()) {
                    selectListener.onSelect(data.get(newVal));
                }
            }
        });
    }

    /** Shows the items with the one at index selected. */
    public void setData(List<IDataMapping> items, int index) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        // The old labels are cleared before the range changes, so they never have to fit the new
        // range while it is being set.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, data.size() - 1));
        if (!data.isEmpty()) {
            String[] values = new String[data.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = data.get(i).getMappingInfo();
            }
            setDisplayedValues(values);
            // The index is clamped: with 3 items, -1 gives 0 and 7 gives 2. Setting the value from
            // code here does not call the select listener.
            setValue(Math.min(Math.max(0, index), data.size() - 1));
        }
    }

    public void setOnSelectListener(onSelectListener listener) {
        selectListener = listener;
    }
}
