/*
 * Shows an alert with one or two buttons, whose icon and buttons depend on a style code chosen at
 * construction (TIP by default). Chained setters store the title, content, explanation, labels,
 * cancel styling and listeners. onCreate sizes the window and copies the stored text into the
 * views once, so text set after creation is not shown. initButton then picks the icon, hides the
 * cancel side for single-button styles and binds click handlers. Those handlers call the listener
 * and dismiss the dialog unless auto-cancel is off.
 */
package cn.com.talvonia.servyouzhuhai.comon.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseframework.util.StringUtil;
import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 自定义提示对话框
 */

public class TalvoniaAlertDialog extends Dialog {

	/**
	 * Style codes checked in initButton. TIP and CONFIRM use the info icon, WARNING and ERROR use
	 * the error icon, and only CONFIRM keeps the cancel button.
	 */
	public static final int TIP = 0x5001;
	public static final int WARNING = 0x5002;
	public static final int CONFIRM = 0x5003;
	public static final int ERROR = 0x5004;
	/**
	 * Any value other than the four codes, such as this -1 passed through the two-argument
	 * constructor, matches no branch in initButton. In that case no icon is set and neither button
	 * gets a handler.
	 */
	private int style = -1;
	private String mTitle = "";
	/**
	 * Typed as CharSequence rather than String, so styled or linked text keeps its spans when set
	 * on the TextView.
	 */
	private CharSequence mContent = "";
	private String mExplain = "";

	private ImageView iv_dialog_icon;
	private TextView tv_dialog_title;
	private TextView tv_dialog_content;
	private TextView tv_dialog_explain;
	protected String mConfirmText = "确定";
	protected String mCancelText = "取消";
	protected boolean isAutoCancel = true;

	/**
	 * Zero keeps the layout's cancel color and background, because initButton applies only
	 * positive resource ids.
	 */
	private int mCancelTextColorRes = 0;
	private int mCancelbgRes = 0;
	private OnTalvoniaDialogClick mOnClickListener;
	private OnTalvoniaDialogCancelClick mOnCancelClickListener;
	private float contentMaxScale = 0.5f;

	public TalvoniaAlertDialog(Context context, int style) {
		super(context, R.style.dialog_basicstyle);
		this.style = style;
	}

	public TalvoniaAlertDialog(Context context) {
		this(context, TIP);
	}

	/**
	 * The layout must be set before the lookups, and initView must run before initData, which
	 * writes into the views that initView finds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentViewRes());
		initView();
		initData();
		initButton();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// Example: a display 720 pixels wide gives a dialog 576 pixels wide.
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		getWindow().setAttributes(p); // 设置生效
		tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
		tv_dialog_content = (TextView) findViewById(R.id.tv_dialog_content);
		tv_dialog_explain = (TextView) findViewById(R.id.tv_dialog_explain);
		iv_dialog_icon = (ImageView) findViewById(R.id.iv_dialog_icon);
		// Caps the content at half the display height, e.g. 960 of 1920 pixels. The link movement
		// method set in initData also scrolls longer text, because LinkMovementMethod extends
		// ScrollingMovementMethod.
		tv_dialog_content.setMaxHeight((int) (d.getHeight() * contentMaxScale));
	}

	private void initData() {
		tv_dialog_title.setText(mTitle);
		// 内容中的链接可点击
		tv_dialog_content.setMovementMethod(LinkMovementMethod.getInstance());
		tv_dialog_content.setText(mContent);
		tv_dialog_explain.setText(mExplain);
	}

	public void initButton() {
		Button btn_positive = (Button) findViewById(R.id.btn_dialog_positive);
		Button btn_negative = (Button) findViewById(R.id.btn_dialog_cancel);
		ViewGroup v_positive = (ViewGroup) findViewById(R.id.div_dialog_positive);
		ViewGroup v_negative = (ViewGroup) findViewById(R.id.div_dialog_negtive);
		View v_seat = findViewById(R.id.view_seat);

		if (mCancelTextColorRes > 0)
			btn_negative.setTextColor(getContext().getResources().getColor(
					mCancelTextColorRes));

		if (mCancelbgRes > 0)
			btn_negative.setBackgroundResource(mCancelbgRes);

		// If StringUtil.isBlank reports a label blank, the layout's own text stays.
		if (!StringUtil.isBlank(mConfirmText)) {
			btn_positive.setText(mConfirmText);
		}
		if (!StringUtil.isBlank(mCancelText)) {
			btn_negative.setText(mCancelText);
		}
		// The single-button styles (TIP, WARNING and ERROR) hide the cancel button, its container
		// and view_seat, and never bind a cancel handler. As a result, the cancel listener is only
		// ever called under CONFIRM.
		if (style == TIP) {
			iv_dialog_icon.setImageResource(R.drawable.info_dialog);
			btn_negative.setVisibility(View.GONE);
			v_negative.setVisibility(View.GONE);
			v_seat.setVisibility(View.GONE);
			// Each positive handler calls the listener if one is set, then dismisses when
			// auto-cancel is on. Otherwise the caller must dismiss the dialog.
			btn_positive.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					if (mOnClickListener != null)
						mOnClickListener.onClickPositive();
					if (isAutoCancel())
						dismiss();
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		} else if (style == WARNING) {
			iv_dialog_icon.setImageResource(R.drawable.error_dialog);
			btn_negative.setVisibility(View.GONE);
			v_negative.setVisibility(View.GONE);
			v_seat.setVisibility(View.GONE);
			btn_positive.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					if (mOnClickListener != null)
						mOnClickListener.onClickPositive();
					if (isAutoCancel())
						dismiss();
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		} else if (style == CONFIRM) {
			// CONFIRM leaves both buttons visible and binds each one to its own listener.
			iv_dialog_icon.setImageResource(R.drawable.info_dialog);
			btn_positive.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					if (mOnClickListener != null)
						mOnClickListener.onClickPositive();
					if (isAutoCancel())
						dismiss();
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			btn_negative.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					if (mOnCancelClickListener != null)
						mOnCancelClickListener.onClickNegtive();
					if (isAutoCancel())
						dismiss();
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		} else if (style == ERROR) {
			iv_dialog_icon.setImageResource(R.drawable.error_dialog);
			btn_negative.setVisibility(View.GONE);
			v_negative.setVisibility(View.GONE);
			v_seat.setVisibility(View.GONE);
			btn_positive.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					if (mOnClickListener != null)
						mOnClickListener.onClickPositive();
					if (isAutoCancel())
						dismiss();
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}
	}

	public boolean isAutoCancel() {
		return isAutoCancel;
	}

	/**
	 * Read at click time, so it still takes effect after the dialog is shown.
	 */
	public void setAutoCancel(boolean isAutoCancel) {
		this.isAutoCancel = isAutoCancel;
	}

	/**
	 * Overloads Dialog.setTitle for String arguments and only stores the text; initData shows it
	 * when the dialog is created.
	 */
	public TalvoniaAlertDialog setTitle(String mTitle) {
		this.mTitle = mTitle;
		return this;
	}

	public TalvoniaAlertDialog setContent(CharSequence mContent) {
		this.mContent = mContent;
		return this;
	}

	public TalvoniaAlertDialog setExplain(String mExplain) {
		this.mExplain = mExplain;
		return this;
	}

	public TalvoniaAlertDialog setConfrimText(String mConfirmText) {
		this.mConfirmText = mConfirmText;
		return this;
	}

	public TalvoniaAlertDialog setCancelText(String mCancelText) {
		this.mCancelText = mCancelText;
		return this;
	}

	public TalvoniaAlertDialog setCancelStyle(int mCancelTextColorRes,
			int mCancelbgRes) {
		this.mCancelTextColorRes = mCancelTextColorRes;
		this.mCancelbgRes = mCancelbgRes;
		return this;
	}

	public TalvoniaAlertDialog setNoCanceledOnTouchOutside() {
		this.setCanceledOnTouchOutside(false);
		return this;
	}

	/**
	 * Stops the back key from cancelling the dialog; the buttons still dismiss it when auto-cancel
	 * is on.
	 */
	public TalvoniaAlertDialog setNoCancelable() {
		this.setCancelable(false);
		return this;
	}

	public TalvoniaAlertDialog setOnTalvoniaDialogClickListener(
			OnTalvoniaDialogClick onClickListener) {
		this.mOnClickListener = onClickListener;
		return this;
	}

	public TalvoniaAlertDialog setOnTalvoniaDialogCancelClickListener(
			OnTalvoniaDialogCancelClick cancelClickListener) {
		this.mOnCancelClickListener = cancelClickListener;
		return this;
	}

	/**
	 * Subclasses may supply another layout, but it needs every id that initView and initButton
	 * look up, including view_seat.
	 */
	protected int getContentViewRes() {
		return R.layout.dialog_pop_default;
	}

	public interface OnTalvoniaDialogClick {
		public void onClickPositive();
	}

	public interface OnTalvoniaDialogCancelClick {
		public void onClickNegtive();
	}

}
