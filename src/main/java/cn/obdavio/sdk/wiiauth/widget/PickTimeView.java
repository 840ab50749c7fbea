/*
 * Date picker built from three number pickers for year, month and day, each with 100 slots
 * labelled around the date held in timeMillis. The middle slot, 50, always shows the current
 * value. On a scroll, onValueChange turns the slot difference into a calendar step, updates
 * timeMillis, rebuilds the labels around the new date and snaps the picker back to slot 50. Month
 * and day changes wrap inside their year and month rather than carrying over. Each user change is
 * reported to the SelectedChangeListener in milliseconds.
 */
package cn.obdavio.sdk.wiiauth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.obdavio.sdk.wiiauth.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择控件
 */
public class PickTimeView extends LinearLayout implements NumberPicker.OnValueChangeListener {

    private final Context context;
    /**
     * The selected date, which starts as now through reset(); every label set is built from it.
     */
    private long timeMillis;
    private SelectedChangeListener selectedListener;
    /**
     * Slot i shows the value offset by i - 50 from the current date.
     */
    private final int valueCount = 100;
    private AuthNumberPicker yearPicker, monthPicker, dayPicker;
    /**
     * Converts a slot difference into calendar units; 1 means one slot is one year, month or day.
     */
    private final int step = 1;

    public PickTimeView(Context context) {
        super(context);
        this.context = context;
        initViews();
        setupPickers();
    }

    public PickTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        setupPickers();
    }

    public PickTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        setupPickers();
    }

    private void initViews() {
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        View root = LayoutInflater.from(context).inflate(R.layout.wa_layout_date, this, true);
        yearPicker = root.findViewById(R.id.pc_year);
        monthPicker = root.findViewById(R.id.pc_month);
        dayPicker = root.findViewById(R.id.pc_day);

        yearPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        monthPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        dayPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        yearPicker.setLayoutParams(lp);
        // Month and day share this second LayoutParams with a 12 dp left margin, while the year
        // has none.
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(getMarginPx(), 0, 0, 0);

        monthPicker.setLayoutParams(lp);
        dayPicker.setLayoutParams(lp);

        yearPicker.setOnValueChangedListener(this);
        monthPicker.setOnValueChangedListener(this);
        dayPicker.setOnValueChangedListener(this);

        // Sets timeMillis to now before the constructor's setupPickers builds the labels from it.
        reset();
    }

    private void setupPickers() {
        // The 0..99 range matches the 100 labels that each fill method supplies.
        yearPicker.setMinValue(0);
        yearPicker.setMaxValue(valueCount - 1);
        fillYearPicker(timeMillis);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(valueCount - 1);
        fillMonthPicker(timeMillis);
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(valueCount - 1);
        fillDayPicker(timeMillis);
    }

    private void fillYearPicker(long currentMillis) {
        String[] years = new String[valueCount];
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        for (int i = 0; i < valueCount; i++) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(currentMillis);
            // Slot 50 is the current year and slot 0 is 50 years earlier.
            c.add(Calendar.YEAR, i - valueCount / 2);
            String year = sdf.format(c.getTimeInMillis()) + "年";
            years[i] = year;
        }
        yearPicker.setDisplayedValues(years);
        yearPicker.setValue(valueCount / 2);
        yearPicker.postInvalidate();
    }

    private void fillMonthPicker(long currentMillis) {
        String[] months = new String[valueCount];
        SimpleDateFormat sdf = new SimpleDateFormat("MM");
        for (int i = 0; i < valueCount; i++) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(currentMillis);
            c.add(Calendar.MONTH, i - valueCount / 2);
            String month = sdf.format(c.getTimeInMillis());
            // Drops a leading zero, so "03" becomes "3" before the suffix is added.
            if (month.charAt(0) == '0') {
                month = month.substring(1);
            }
            month += "月";
            months[i] = month;
        }
        monthPicker.setDisplayedValues(months);
        monthPicker.setValue(valueCount / 2);
        monthPicker.postInvalidate();
    }

    private void fillDayPicker(long currentMillis) {
        String[] days = new String[valueCount];
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(currentMillis);
        // Calendar months are 0-based, while getDaysInMonth takes 1-based months.
        int daysOfMonth = getDaysInMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
        int currentDay = c.get(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < valueCount; i++) {
            int dayInterval = i - valueCount / 2;
            // Labels wrap within the current month by adding or subtracting its length once; e.g.
            // day 30 of a 31-day month at offset +3 gives 33 - 31 = 2.
            int day = currentDay + dayInterval;
            if (day > daysOfMonth) {
                day -= daysOfMonth;
            }
            if (day <= 0) {
                day += daysOfMonth;
            }
            days[i] = (day > 9) ? day + "日" : day + "日";
        }
        dayPicker.setDisplayedValues(days);
        dayPicker.setValue(valueCount / 2);
        dayPicker.postInvalidate();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        int y, m, d;
        y = c.get(Calendar.YEAR);
        m = c.get(Calendar.MONTH);
        d = c.get(Calendar.DAY_OF_MONTH);
        // Every fill method resets its picker to 50, so a one-slot scroll gives an interval of +1
        // or -1.
        int interval = (newVal - oldVal) * step;
        if (picker == yearPicker) {
            c.add(Calendar.YEAR, interval);
            fillYearPicker(c.getTimeInMillis());
            // Days are relabelled too, since the length of February depends on the year.
            fillDayPicker(c.getTimeInMillis());
            timeMillis = c.getTimeInMillis();
        } else if (picker == monthPicker) {
            c.add(Calendar.MONTH, interval);
            int currentYear = c.get(Calendar.YEAR);
            // Month steps stay inside the year, so December +1 becomes January of the same year;
            // Calendar.add also clamps the day, so the 31st of January +1 lands on the last day of
            // February.
            if (currentYear != y) {
                c.set(Calendar.YEAR, y);
            }
            fillMonthPicker(c.getTimeInMillis());
            fillDayPicker(c.getTimeInMillis());
            timeMillis = c.getTimeInMillis();
        } else if (picker == dayPicker) {
            int daysOfMonth = getDaysInMonth(y, m + 1);
            // Day steps wrap inside the month: day 1 going back jumps to the last day, and the
            // last day going forward jumps to day 1.
            if (d == 1 && interval < 0) {
                c.set(Calendar.DAY_OF_MONTH, daysOfMonth);
            } else if (d == daysOfMonth && interval > 0) {
                c.set(Calendar.DAY_OF_MONTH, 1);
            } else {
                c.add(Calendar.DAY_OF_MONTH, interval);
            }
            // A step that crosses into another month keeps its day number but is pulled back into
            // month m and year y; e.g. day 30 of a 31-day month plus 3 gives day 2 of the same
            // month.
            int currentMonth = c.get(Calendar.MONTH);
            if (currentMonth != m) {
                c.set(Calendar.MONTH, m);
            }
            int currentYear = c.get(Calendar.YEAR);
            if (currentYear != y) {
                c.set(Calendar.YEAR, y);
            }
            fillDayPicker(c.getTimeInMillis());
            timeMillis = c.getTimeInMillis();
        }
        // Only scrolls reach the listener; setTimeMillis does not call it.
        if (null != selectedListener) {
            selectedListener.onTimeSelected(timeMillis);
        }
    }

    private void reset() {
        Calendar calendar = Calendar.getInstance();
        timeMillis = calendar.getTimeInMillis();
    }

    public void setTimeMillis(long time) {
        // 0 resets to now.
        if (0 != time) {
            this.timeMillis = time;
            // Rebuilds all three label sets around the new date and recentres each picker.
            setupPickers();
            postInvalidate();

        } else {
            reset();
            setupPickers();
        }
    }

    public void setOnSelectedChangeListener(SelectedChangeListener listener) {
        this.selectedListener = listener;
    }

    public interface SelectedChangeListener {
        void onTimeSelected(long timeMillis);
    }

    private int getMarginPx() {
        // Converts 12 dp to pixels; at density 2.0 this gives 24.5, which is truncated to 24.
        return (int) (12 * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Get the number of days in a specific month
     *
     * @param year  year
     * @param month month
     * @return days of the month
     */

    private static int getDaysInMonth(int year, int month) {
        // month is 1-based; the default branch handles February with the Gregorian leap rule, so
        // 2000 gives 29 and 1900 gives 28.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;

            case 4:
            case 6:
            case 9:
            case 11:
                return 30;

            default:
                if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                    return 29;
                } else {
                    return 28;
                }
        }
    }

    /**
     * scroll the year picker by items
     */
    public void setScrollYear(int num) {
        // Scrolls by num item heights, with the sign inverted.
        yearPicker.scrollBy(0, (-yearPicker.itemHeight) * num);
    }

    /**
     * scroll the month picker by items
     */
    public void setScrollMonth(int num) {
        monthPicker.scrollBy(0, (-monthPicker.itemHeight) * num);
    }


    /**
     * scroll the day picker by items
     */
    public void setScrollDay(int num) {
        dayPicker.scrollBy(0, (-dayPicker.itemHeight) * num);
    }

    public String getCalendarDate() {
        Date date = new Date(timeMillis);
        // Returns eight digits, the four-digit year followed by the zero-padded month and day, in
        // the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(date);
    }
}
