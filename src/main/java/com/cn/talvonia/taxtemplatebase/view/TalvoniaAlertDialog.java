/*
 * A modal dialog at 80% of the screen width, with an optional title and message, an icon and one
 * or two buttons chosen by the style given at construction. Text and the click listener are
 * gathered by chainable setters and applied only when onCreate runs initView and then initData, so
 * they must be set before the dialog is first shown. TIP, WARNING and ERROR show a single button
 * that only dismisses. CONFIRM shows both buttons and reports the choice to the listener before
 * dismissing.
 */
package com.cn.talvonia.taxtemplatebase.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.taxtemplatebase.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * ClassName: TalvoniaAlertDialog <br/>
 */
public class TalvoniaAlertDialog extends Dialog {

    /**
     * Called only in CONFIRM style; when it is null, both buttons only dismiss.
     */
    private OnTalvoniaDialogClick mOnClickListener;

    private TextView tv_dialog_title;
    private TextView tv_dialog_content;
    private ImageView iv_dialog_icon;

    /**
     * An empty title or content leaves that view at the visibility the layout gives it.
     */
    private String mTitle = "";

    private String mContent = "";

    /**
     * The button labels; a blank value keeps the layout's own button text.
     */
    private String mConfirmText = "是";

    private String mCancelText = "否";

    /**
     * A value other than the four constants leaves the icon unset and attaches no button
     * listeners.
     */
    private int style = -1;

    public static final int TIP = 0x5001;
    public static final int WARNING = 0x5002;
    public static final int CONFIRM = 0x5003;
    public static final int ERROR = 0x5004;

    public TalvoniaAlertDialog(Context context, int styleType) {
        super(context, R.style.dialog_background_transparent);
        this.style = styleType;
    }

    /**
     * 默认 style 是 TIP
     *
     * @param context
     */
    public TalvoniaAlertDialog(Context context) {
        this(context, TIP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_dialog_pop);
        initView();
        initData();
    }

    private void initView() {
        // 获得屏幕尺寸
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Example: a display 1080 pixels wide gives a dialog 864 pixels wide.
        lp.width = (int) (display.getWidth() * 0.8);
        getWindow().setAttributes(lp);

        // 赋值对话框的实例化
        tv_dialog_title = findViewById(R.id.tv_dialog_title);
        tv_dialog_content = findViewById(R.id.tv_dialog_content);
        iv_dialog_icon = findViewById(R.id.iv_dialog_icon);
    }

    private void initData() {
        if (!StringUtil.isEmpty(mTitle)) {
            tv_dialog_title.setVisibility(View.VISIBLE);
            tv_dialog_title.setText(mTitle);
        }
        if (!StringUtil.isEmpty(mContent)) {
            tv_dialog_content.setVisibility(View.VISIBLE);
            tv_dialog_content.setText(mContent);
        }

        Button btnPositive = findViewById(R.id.btn_dialog_positive);
        Button btnNegtive = findViewById(R.id.btn_dialog_negtive);

        // isBlank is used here and isEmpty above, so whitespace-only labels are ignored while
        // whitespace-only title and content are still shown.
        if (!StringUtil.isBlank(mConfirmText)) {
            btnPositive.setText(mConfirmText);
        }
        if (!StringUtil.isBlank(mCancelText)) {
            btnNegtive.setText(mCancelText);
        }

        if (style == TIP) {
            iv_dialog_icon.setImageResource(R.drawable.ic_dialog_tip_info);
            btnNegtive.setVisibility(View.GONE);
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        } else if (style == WARNING) {
            iv_dialog_icon.setImageResource(R.drawable.ic_dialog_tip_error);
            btnNegtive.setVisibility(View.GONE);
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        } else if (style == CONFIRM) {
            iv_dialog_icon.setImageResource(R.drawable.ic_dialog_tip_info);
            // The listener runs before dismiss, so it is called while the dialog is still showing.
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (mOnClickListener != null) {
                        mOnClickListener.onClickPositive();
                    }
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            btnNegtive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (mOnClickListener != null) {
                        mOnClickListener.onClickNegative();
                    }
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else if (style == ERROR) {
            iv_dialog_icon.setImageResource(R.drawable.ic_dialog_tip_error);
            btnNegtive.setVisibility(View.GONE);
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        }

    }

    /**
     * Once onCreate has run, these setters still change the fields but not the views that were
     * already filled.
     */
    public TalvoniaAlertDialog setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public TalvoniaAlertDialog setContent(String content) {
        this.mContent = content;
        return this;
    }

    public TalvoniaAlertDialog setConfrimText(String confrimText) {
        this.mConfirmText = confrimText;
        return this;
    }

    public TalvoniaAlertDialog setCancelText(String cancelText) {
        this.mCancelText = cancelText;
        return this;
    }

    public TalvoniaAlertDialog setOnTalvoniaDialogClickListener(OnTalvoniaDialogClick dialogClickListener) {
        this.mOnClickListener = dialogClickListener;
        return this;
    }

    /**
     * Forwards to Dialog.setCancelable, which takes effect at once, unlike the text setters.
     */
    public TalvoniaAlertDialog setCancelble(boolean cancelble) {
        super.setCancelable(cancelble);
        return this;
    }

    /**
     * Callback for the two CONFIRM buttons; the other styles never call it.
     */
    public interface OnTalvoniaDialogClick {
        void onClickPositive();

        void onClickNegative();

    }
}
