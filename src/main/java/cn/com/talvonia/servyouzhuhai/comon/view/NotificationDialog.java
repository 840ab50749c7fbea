/*
 * A two-button dialog whose window is 80% of the screen width. Each button first calls its own
 * optional callback and then dismisses the dialog. Callers configure it through chained setters
 * before show(). Unless setNoCancelable is called, the back key can also close it without calling
 * either callback.
 */
package cn.com.talvonia.servyouzhuhai.comon.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class NotificationDialog extends Dialog {

    private View btn_dialog_negtive;
    private View btn_dialog_positive;
    /**
     * Optional; the positive button still dismisses the dialog when this is null.
     */
    private OnNotificationDialogClick onNotificationDialogClick;
    /**
     * Optional; the negative button still dismisses the dialog when this is null.
     */
    private OnNotificationDialogCancelClick onNotificationDialogCancelClick;

    public NotificationDialog(Context context) {
        super(context, R.style.dialog_notification);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pop_notification);
        initView();
    }

    private void initView() {
        // 获取屏幕宽高
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // For example, a display 1080 px wide gives a dialog width of 864 px.
        lp.width = (int) (display.getWidth() * 0.8); //宽度为屏幕0.8
        window.setAttributes(lp);

        btn_dialog_positive = findViewById(R.id.btn_dialog_positive);
        btn_dialog_negtive = findViewById(R.id.btn_dialog_negtive);
        btn_dialog_positive.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The callback runs before dismiss(), while the dialog is still showing.
                if(null != onNotificationDialogClick){
                    onNotificationDialogClick.onClickPositive();
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        btn_dialog_negtive.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(null != onNotificationDialogCancelClick){
                    onNotificationDialogCancelClick.onClickNegtive();
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * Returns this so it can be chained with the other setters before show().
     */
    public NotificationDialog setNoCanceledOnTouchOutside() {
        setCanceledOnTouchOutside(false);
        return this;
    }

    /**
     * Stops the back key from closing the dialog, leaving the two buttons as the ways to close it.
     */
    public NotificationDialog setNoCancelable() {
        setCancelable(false);
        return this;
    }

    public NotificationDialog setOnNotificationDialogClick(OnNotificationDialogClick _onNotificationDialogClick) {
        this.onNotificationDialogClick = _onNotificationDialogClick;
        return this;
    }
    public NotificationDialog setOnNotificationDialogCancelClick(OnNotificationDialogCancelClick onNotificationDialogCancelClick) {
        this.onNotificationDialogCancelClick = onNotificationDialogCancelClick;
        return this;
    }

    /**
     * Called when the positive button is tapped, just before the dialog dismisses itself.
     */
    public interface OnNotificationDialogClick {

        public void onClickPositive();

    }

    /**
     * Called when the negative button is tapped, just before the dialog dismisses itself.
     */
    public interface OnNotificationDialogCancelClick {

        public void onClickNegtive();

    }
}
