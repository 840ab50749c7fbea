/*
 * Shows a custom dialog after certification succeeds, built in onCreate from its own layout. It
 * sizes the window to 80% of the screen width, shows the text given to setContent and wires two
 * buttons. Cancel only dismisses; the validity button first calls the optional listener, then
 * dismisses.
 */
package cn.com.talvonia.servyouzhuhai.comon.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Description : 实名认证成功后的弹框提示
 */

public class CertificationedDialog extends Dialog {

    private TextView tv_dialog_content;
    /**
     * Starts as "" so content that was never set shows blank text.
     */
    private String mContent = "";

    public CertificationedDialog(Context context) {
        super(context, R.style.dialog_basicstyle);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pop_certifcationed);
        initView();
        // Must follow initView, which looks up tv_dialog_content that initData writes to.
        initData();
    }

    private void initView() {

        Window dialogWindow = getWindow();
        Display d = dialogWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The width is truncated to int: a 1080 px display gives 864, and 1081 gives 864 as well.
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        dialogWindow.setAttributes(p);
        tv_dialog_content = (TextView) findViewById(R.id.tv_dialog_content);
    }

    private void initData() {
        // The text is copied only here; Dialog runs onCreate once per instance, so setContent
        // after the first show does not change what is displayed.
        tv_dialog_content.setText(mContent);

        findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls stay paired around the handler body for the
                // instrumentation library.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        findViewById(R.id.btn_dialog_date_validity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The listener is optional; the dialog closes either way.
                if (onDateValidityClickListener != null) {
                    onDateValidityClickListener.onOnDateValidity();
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }


    /**
     * Must be called before the first show to take effect; returns this for chaining.
     */
    public CertificationedDialog setContent(String mContent) {
        this.mContent = mContent;
        return this;
    }


    private OnDateValidityClickListener onDateValidityClickListener;

    public interface OnDateValidityClickListener {
        void onOnDateValidity();
    }

    public CertificationedDialog setOnDateValidityClickListener(OnDateValidityClickListener onDateValidityClickListener) {
        this.onDateValidityClickListener = onDateValidityClickListener;
        return this;
    }
}
