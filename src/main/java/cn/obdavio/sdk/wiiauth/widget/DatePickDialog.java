/*
 * Shows a dialog at the bottom of the screen for picking a start date and an end date as yyyyMMdd
 * strings. The PickTimeView reports dates through onTimeSelected, which writes startDate or
 * endDate depending on selectingEnd. The start and end labels switch which of the two is being
 * picked. The confirm view commits the picker's date, first as the start and then as the end, and
 * once both are set with start < end it calls confirmListener. The views are built in onCreate, so
 * the fields stay null until the dialog is first created.
 */
package cn.obdavio.sdk.wiiauth.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.obdavio.sdk.wiiauth.R;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DatePickDialog extends Dialog implements View.OnClickListener,
        PickTimeView.SelectedChangeListener {

    /**
     * False while the start is being picked and true while the end is. It decides where picker
     * changes and confirms go.
     */
    private Boolean selectingEnd = false;
    private final Context context;
    private ImageView startIconImg, endIconImg;
    private TextView startTimeTv, endTimeTv, longTimeTv;
    private PickTimeView pickTimeView;
    /**
     * Both dates are yyyyMMdd digit strings, compared as integers on confirm. Each stays null
     * until it is chosen.
     */
    public String startDate;
    public String endDate;

    /**
     * Called on a confirm whose dates pass the order check and on the long-term option. When null,
     * nothing is notified.
     */
    public ConfirmListener confirmListener;

    public interface ConfirmListener {
        void onConfirm();
    }

    public DatePickDialog(Context context) {
        super(context, R.style.wa_custom_dialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View dialogView = LayoutInflater.from(context).inflate(R.layout.wa_dialog_timepick, null);
        setContentView(dialogView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // Without a window, onCreate returns here, so every view field below stays null.
        if (window == null) {
            return;
        }
        window.setWindowAnimations(R.style.wa_date_dialog_Anim);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(context.getResources().getColor(R.color.wa_dialog_stateBar_color));
        }
        window.setDimAmount(0.7f);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Bottom gravity, full width and wrapped height make the dialog sit along the bottom edge
        // of the screen.
        layoutParams.gravity = Gravity.BOTTOM;
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Whenever system UI visibility changes, the immersive flags are applied again, so a
        // revealed navigation bar gets hidden again.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        });

        window.setAttributes(layoutParams);
        startTimeTv = dialogView.findViewById(R.id.tv_start_time);
        endTimeTv = dialogView.findViewById(R.id.tv_end_time);
        longTimeTv = dialogView.findViewById(R.id.tv_long_term);
        TextView sureTv = dialogView.findViewById(R.id.tv_sure);
        pickTimeView = dialogView.findViewById(R.id.pickTimeView);
        startIconImg = dialogView.findViewById(R.id.iv_start);
        endIconImg = dialogView.findViewById(R.id.iv_end);

        startTimeTv.setOnClickListener(this);
        endTimeTv.setOnClickListener(this);
        longTimeTv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
        // The picker's change listener is registered only on API 26 and up. Below that, dates
        // reach startDate and endDate only through confirm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pickTimeView.setOnSelectedChangeListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (view.getId() == R.id.tv_start_time) {
            selectingEnd = false;
            pickTimeView.setScrollYear(0);
            endIconImg.setVisibility(View.INVISIBLE);
            startIconImg.setVisibility(View.VISIBLE);
            longTimeTv.setVisibility(View.GONE);
        } else if (view.getId() == R.id.tv_end_time) {
            // End picking is refused until a start exists. The start is set by the picker callback
            // or by the first confirm.
            if (startDate == null){
                Toast.makeText(context,"请选择开始时间",Toast.LENGTH_LONG).show();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            selectingEnd = true;
            pickTimeView.setScrollYear(10);
            endIconImg.setVisibility(View.VISIBLE);
            startIconImg.setVisibility(View.INVISIBLE);
            longTimeTv.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.tv_sure) {
            // While the end is being picked, the picker's date is the end that the check and the
            // listener see, also where scrolls don't update it.
            if (selectingEnd) {
                endDate = pickTimeView.getCalendarDate();
            }
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                // yyyyMMdd digits order as integers the same way as by day, so the end must parse
                // to a strictly larger number. An equal or earlier end shows a toast and changes
                // no state.
                if (Integer.parseInt(startDate) >= Integer.parseInt(endDate)) {
                    Toast.makeText(context, "起始日期不能大于等于截止日期", Toast.LENGTH_LONG).show();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The listener runs before the labels below are updated, so it sees the new fields
                // while the end label may still show the old value.
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
            // The first confirm commits the picker's date as the start and switches to the end.
            // Later confirms commit it as the end and show it.
            if (!selectingEnd) {
                selectingEnd = true;
                startTimeTv.setText(pickTimeView.getCalendarDate());
                // The date is read back from the label so that the field and the text hold the
                // same string.
                startDate = startTimeTv.getText().toString();
                endIconImg.setVisibility(View.VISIBLE);
                startIconImg.setVisibility(View.INVISIBLE);
                longTimeTv.setVisibility(View.VISIBLE);
                pickTimeView.setScrollYear(10);
            } else {
                selectingEnd = true;
                endTimeTv.setText(pickTimeView.getCalendarDate());
                endDate = endTimeTv.getText().toString();
                endIconImg.setVisibility(View.VISIBLE);
                startIconImg.setVisibility(View.INVISIBLE);
                longTimeTv.setVisibility(View.VISIBLE);
            }
        }else if (view.getId() == R.id.tv_long_term){
            // Sets a fixed end string and notifies the listener directly, skipping the
            // start-before-end comparison.
            endDate = "00000000";
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onTimeSelected(long timeMillis) {
        // Formats the time in the default time zone as yyyyMMdd, the same form that confirm parses
        // and compares.
        @SuppressLint("SimpleDateFormat") String date = new SimpleDateFormat("yyyyMMdd")
                .format(new Date(timeMillis));
        if (!selectingEnd) {
            startDate = date;
            startTimeTv.setText(date);
        } else {
            endDate = date;
            endTimeTv.setText(date);
        }
    }
}
