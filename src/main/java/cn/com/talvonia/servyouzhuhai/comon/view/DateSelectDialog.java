/*
 * Wraps a DatePicker from its own layout in an AlertDialog with OK and Cancel buttons. Only the
 * positive button reports the chosen year, month and day, plus the caller's tag, to the listener.
 * The show variants set a minimum date or an initial date first, and the picked date is kept
 * across instance-state save and restore.
 */
package cn.com.talvonia.servyouzhuhai.comon.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.example.servyouappzhuhai.R;

import java.util.Calendar;
import java.util.Date;

public class DateSelectDialog extends AlertDialog implements DialogInterface.OnClickListener,
        DatePicker.OnDateChangedListener {

    public interface IDateSetListener {
        void iDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth, String tag);

    }

    /**
     * Handed back unchanged, so one listener can tell several dialogs apart.
     */
    private String tag;
    private final DatePicker mDatePicker;//datapicker
    private final IDateSetListener mIDateSetListener;//接口

    private static final String YEAR = "year";
    private static final String MONTH = "month";
    private static final String DAY = "day";

    public DateSelectDialog(Context context,
                            IDateSetListener listener, boolean isShowDay, String tag) {
        this(context, 3, listener, isShowDay, tag);

    }

    public DateSelectDialog(Context context, int theme,
                            IDateSetListener listener, boolean isShowDay, String tag) {
        super(context, theme);
        mIDateSetListener = listener;
        this.tag = tag;
        Context dialogContext = getContext();
        // Both buttons route to this class's onClick, which has no negative branch, so Cancel just
        // closes the dialog.
        setButton(DialogInterface.BUTTON_NEGATIVE, "取消", this);
        setButton(DialogInterface.BUTTON_POSITIVE, "确定", this);

        // Resource id 0 means no icon.
        setIcon(0);
        LayoutInflater inflater = (LayoutInflater) dialogContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.date_picker_dialog, null);
        setView(view);

        mDatePicker = (DatePicker) view.findViewById(R.id.datePickerStart);
        // Hiding the day column assumes the picker's first child and that child's first child are
        // ViewGroups, the second holding at least three children; index 2 is hidden.
        if (!isShowDay) {
            ViewGroup root = (ViewGroup) mDatePicker.getChildAt(0);
            ViewGroup spinner = (ViewGroup) root.getChildAt(0);
            spinner.getChildAt(2).setVisibility(View.GONE);
        }
    }


    @Override
    public void show() {
        super.show();
    }


    /**
     * 显示最小日期，设置最小日期不会影响当前显示日期或下次onSaveInstanceState()调用时保存的日期
     */
    public void showLimitNow() {
        // The minimum is one second before now: if now is T ms, the minimum is T − 1000.
        mDatePicker.setMinDate(new Date().getTime() - 1000);
        show();
    }

    public void showLimitNow(int days) {
        // For example, days = 3 gives now + 259,200,000 − 1000 ms. The 24L makes the product long,
        // so days = 30 (2,592,000,000 ms) does not overflow int; a negative days moves the minimum
        // into the past.
        mDatePicker.setMinDate(new Date().getTime() - 1000 + days * 24L * 60 * 60 * 1000);
        show();
    }

    /**
     * Moves back only the year: year = 18 sets the minimum to the same month, day and time 18
     * years earlier.
     */
    public void showLimitNowOfYear(int year) {
        Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        c.set(Calendar.YEAR, currentYear - year);
        mDatePicker.setMinDate(c.getTime().getTime());
        show();
    }


    /**
     * 自定义日期数据
     */
    public void showInited(int year, int month, int dayOfMonth) {
        // init also registers this class as the change listener; in this class that only happens
        // through init.
        mDatePicker.init(year, month, dayOfMonth, this);
        show();
    }

    public void updateDate(int year, int month, int dayOfMonth) {
        // Changes the date without registering a listener.
        mDatePicker.updateDate(year, month, dayOfMonth);
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case BUTTON_POSITIVE:
                if (mIDateSetListener != null) {
                    // clearFocus commits a value still being typed into the picker before it is
                    // read. Months are zero-based, so January is reported as 0.
                    mDatePicker.clearFocus();
                    mIDateSetListener.iDateSet(mDatePicker, mDatePicker.getYear(),
                            mDatePicker.getMonth(), mDatePicker.getDayOfMonth(), tag);
                }
                break;
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month,
                              int day) {
        switch (view.getId()) {
            case R.id.datePickerStart:
                // Calling init again with the new date keeps this class registered as the
                // listener.
                mDatePicker.init(year, month, day, this);
                break;
        }
    }


    public DatePicker getDatePicker() {
        return mDatePicker;
    }


    @Override
    public Bundle onSaveInstanceState() {
        Bundle b = super.onSaveInstanceState();
        // Saves under fixed keys so onRestoreInstanceState can read the same values back.
        b.putInt(YEAR, mDatePicker.getYear());
        b.putInt(MONTH, mDatePicker.getMonth());
        b.putInt(DAY, mDatePicker.getDayOfMonth());
        return b;
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt gives 0 for a missing key, so a bundle without these keys restores year 0, month
        // 0 and day 0.
        int year = savedInstanceState.getInt(YEAR);
        int month = savedInstanceState.getInt(MONTH);
        int day = savedInstanceState.getInt(DAY);

        mDatePicker.init(year, month, day, this);
    }
}
