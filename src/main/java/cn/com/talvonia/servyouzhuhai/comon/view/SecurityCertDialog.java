/*
 * Shows a modal dialog that offers two alternative confirm choices and a cancel button, along with
 * a title, scrollable content and an explanatory line. Callers chain the setters to store text,
 * cancel styling and listeners in fields. Only onCreate, which runs when the dialog is first
 * created, copies text and styling into the views, so text or styling set afterwards never reaches
 * the screen. Listeners and auto-cancel are read at click time and may change later. Each click
 * reports to its listener and then dismisses the dialog unless auto-cancel was turned off.
 */
package cn.com.talvonia.servyouzhuhai.comon.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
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

public class SecurityCertDialog extends Dialog {

	public static final int TIP = 0x5001;
	public static final int WARNING = 0x5002;
	public static final int CONFIRM = 0x5003;
	public static final int ERROR = 0x5004;
	private int style = -1;
	private String mTitle = "";
	private String mContent = "";
	private String mExplain = "";

	private Button btn_positive1;
	private TextView btn_positive2;
	private ImageView iv_dialog_icon;
	private TextView tv_dialog_title;
	private TextView tv_dialog_content;
	private TextView tv_dialog_explain;
	/**
	 * Default labels for the two confirm buttons and the cancel button. setConfrimText and
	 * setCancelText replace them, but only before the dialog is created.
	 */
	protected String mConfirmText1 = "动态刷脸";
	protected String mConfirmText2 = "短信验证码";
	protected String mCancelText = "退出";
	protected boolean isAutoCancel = true;

	/**
	 * Zero means the cancel button keeps the layout's own color and background, because initButton
	 * applies only values above zero.
	 */
	private int mCancelTextColorRes = 0;
	private int mCancelbgRes = 0;
	private OnTalvoniaDialogClick mOnClickListener;
	private OnTalvoniaDialogCancelClick mOnCancelClickListener;
	/**
	 * Cap on the content height as a fraction of the display height, applied in initView.
	 */
	private float contentMaxScale = 0.5f;

	public SecurityCertDialog(Context context, int style) {
		super(context, R.style.dialog_basicstyle);
		this.style = style;
	}

	public SecurityCertDialog(Context context) {
		this(context, TIP);
	}

	/**
	 * Order matters here. The layout must be set before any findViewById, and initView must assign
	 * the TextViews before initData writes text into them.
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
		// Example: a display 1080 pixels wide gives a dialog 864 pixels wide.
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		getWindow().setAttributes(p); // 设置生效
		tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
		tv_dialog_content = (TextView) findViewById(R.id.tv_dialog_content);
		tv_dialog_explain = (TextView) findViewById(R.id.tv_dialog_explain);
		iv_dialog_icon = (ImageView) findViewById(R.id.iv_dialog_icon);
		// With 0.5 on a display 1920 pixels tall, the content stops growing at 960 pixels. The
		// scrolling movement method then lets longer text scroll inside the view.
		tv_dialog_content.setMaxHeight((int) (d.getHeight() * contentMaxScale));
		tv_dialog_content.setMovementMethod(ScrollingMovementMethod
				.getInstance());
	}

	private void initData() {
		tv_dialog_title.setText(mTitle);
		tv_dialog_content.setText(mContent);
		tv_dialog_explain.setText(mExplain);
	}

	/**
	 * Although public, it looks up views in the inflated layout, so it only works after
	 * setContentView in onCreate. It also assigns btn_positive1 and btn_positive2, which the
	 * enable setters use.
	 */
	public void initButton() {
		btn_positive1 = (Button) findViewById(R.id.btn_dialog_positive1);
		btn_positive2 = (TextView) findViewById(R.id.btn_dialog_positive2);
		Button btn_negative = (Button) findViewById(R.id.btn_dialog_cancel);
		ViewGroup v_positive1 = (ViewGroup) findViewById(R.id.div_dialog_positive1);
		ViewGroup v_positive2 = (ViewGroup) findViewById(R.id.div_dialog_positive2);
		ViewGroup v_negative = (ViewGroup) findViewById(R.id.div_dialog_negtive);

		if (mCancelTextColorRes > 0)
			btn_negative.setTextColor(getContext().getResources().getColor(
					mCancelTextColorRes));

		if (mCancelbgRes > 0)
			btn_negative.setBackgroundResource(mCancelbgRes);

		// If StringUtil.isBlank reports a label blank, the text from the layout stays in place.
		if (!StringUtil.isBlank(mConfirmText1)) {
			btn_positive1.setText(mConfirmText1);
		}
		if (!StringUtil.isBlank(mConfirmText2)) {
			btn_positive2.setText(mConfirmText2);
		}
		if (!StringUtil.isBlank(mCancelText)) {
			btn_negative.setText(mCancelText);
		}
		iv_dialog_icon.setImageResource(R.drawable.info_dialog);

		// Each handler first calls the matching listener, if one is set, and then dismisses when
		// auto-cancel is on. With auto-cancel off, the dialog stays open and the caller must
		// dismiss it.
		btn_positive1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (mOnClickListener != null)
					mOnClickListener.onClickPositive1();
				if (isAutoCancel())
					dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		btn_positive2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (mOnClickListener != null)
					mOnClickListener.onClickPositive2();
				if (isAutoCancel())
					dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		// The cancel button reports to the separate cancel listener, not to the confirm listener.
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
	}

	/**
	 * Needs initButton to have run, meaning the dialog must already be created; before that
	 * btn_positive1 is still null.
	 */
	public void setPositive1Enabled(boolean isEnable) {
		btn_positive1.setEnabled(isEnable);
	}

	public void setPositive2Enabled(boolean isEnable) {
		btn_positive2.setEnabled(isEnable);
	}

	public boolean isAutoCancel() {
		return isAutoCancel;
	}

	public void setAutoCancel(boolean isAutoCancel) {
		this.isAutoCancel = isAutoCancel;
	}

	/**
	 * Overloads Dialog.setTitle for String arguments. It only stores the text, which initData
	 * shows when the dialog is created.
	 */
	public SecurityCertDialog setTitle(String mTitle) {
		this.mTitle = mTitle;
		return this;
	}

	public SecurityCertDialog setContent(String mContent) {
		this.mContent = mContent;
		return this;
	}

	public SecurityCertDialog setExplain(String mExplain) {
		this.mExplain = mExplain;
		return this;
	}

	/**
	 * 修改两个确认按钮文字
	 * 
	 * @param mConfirmText1
	 * @param mConfirmText2
	 * @return
	 */
	public SecurityCertDialog setConfrimText(String mConfirmText1,
			String mConfirmText2) {
		this.mConfirmText1 = mConfirmText1;
		this.mConfirmText2 = mConfirmText2;
		return this;
	}

	/**
	 * 修改取消按钮文字
	 * 
	 * @param mCancelText
	 * @return
	 */
	public SecurityCertDialog setCancelText(String mCancelText) {
		this.mCancelText = mCancelText;
		return this;
	}

	/**
	 * 修改取消按钮样式
	 * 
	 * @param mCancelTextColorRes
	 * @param mCancelbgRes
	 * @return
	 */
	public SecurityCertDialog setCancelStyle(int mCancelTextColorRes,
			int mCancelbgRes) {
		this.mCancelTextColorRes = mCancelTextColorRes;
		this.mCancelbgRes = mCancelbgRes;
		return this;
	}

	/**
	 * Touches outside the window no longer cancel the dialog. Returns this so calls can be
	 * chained.
	 */
	public SecurityCertDialog setNoCanceledOnTouchOutside() {
		this.setCanceledOnTouchOutside(false);
		return this;
	}

	/**
	 * The back key no longer cancels the dialog, but the buttons still dismiss it when auto-cancel
	 * is on.
	 */
	public SecurityCertDialog setNoCancelable() {
		this.setCancelable(false);
		return this;
	}

	public SecurityCertDialog setOnTalvoniaDialogClickListener(
			OnTalvoniaDialogClick onClickListener) {
		this.mOnClickListener = onClickListener;
		return this;
	}

	public SecurityCertDialog setOnTalvoniaDialogCancelClickListener(
			OnTalvoniaDialogCancelClick cancelClickListener) {
		this.mOnCancelClickListener = cancelClickListener;
		return this;
	}

	/**
	 * Subclasses may return another layout, but it must provide every view id that initView and
	 * initButton look up.
	 */
	protected int getContentViewRes() {
		return R.layout.dialog_security_cert;
	}

	public interface OnTalvoniaDialogClick {
		/**
		 * 点击动态刷脸按钮
		 */
		public void onClickPositive1();

		/**
		 * 点击短信验证码按钮
		 */
		public void onClickPositive2();
	}

	public interface OnTalvoniaDialogCancelClick {
		/**
		 * 点击取消按钮
		 */
		public void onClickNegtive();
	}
}
