/*
 * Loading indicator built on BasePopupWindow. Each onShow(message) closes any earlier window,
 * builds a fresh wrap-content window from the loading layout, shows or hides the message, and
 * centers the window over the activity.
 */
package com.app.baseframework.view.popupwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.app.baseframework.R;

/**
 * Centered loading popup with an optional message. When cancelable, Back closes it and the
 * activity.
 */
public class LoadingWindow extends BasePopupWindow {
	private boolean isCancelable;

	public LoadingWindow(Activity context) {
		this(context,true);
	}
	public LoadingWindow(Activity context,boolean isCancelable){
		super(context);
		this.isCancelable=isCancelable;
	}

	@Override
	public void onShow() {
		onShow("");
	}

	public void onShow(String message) {
		// The window is closed first because setAttr below replaces the window reference, and an
		// earlier window would otherwise stay on screen.
		dismiss();
		setAttr();
		super.setWindowLength(0, 0);
		super.setContentView(R.layout.framework_view_loading);
		// With no background and no outside touch, taps outside the window do not close it.
		super.mWindow.setBackgroundDrawable(null);
		super.mWindow.setOutsideTouchable(false);

		TextView tv_loading = mRoot.findViewById(R.id.tv_loading);
		// A null or empty message hides the text view, so only the indicator shows.
		if(message == null || "".equals(message)){
			tv_loading.setVisibility(View.GONE);
		}else{
			tv_loading.setVisibility(View.VISIBLE);
			tv_loading.setText(message);
		}

		if(isCancelable){
			setbackKeyListener();
		}
		super.showAtLocation(mRoot, Gravity.CENTER, 0, 0);
	}

	@Override
	public void dismiss() {
		if ((mWindow != null) && mWindow.isShowing()) {
			mWindow.dismiss();
		}
	}

	@Override
	public void setbackKeyListener(){
		mRoot.setFocusable(true);
		mRoot.setFocusableInTouchMode(true);
		mRoot.requestFocus();
		mRoot.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back is consumed even when the window is not showing, so it never reaches the
				// activity while the root has focus.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if ((mWindow != null) && mWindow.isShowing()) {
						dismiss();
						mActivity.finish();
					}
					return true;
				} else {
					return false;
				}
			}
		});
	}
}
