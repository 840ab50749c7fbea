/*
 * Loading indicator built on BasePopupWindow. Each onShow call closes any window already showing
 * and rebuilds the content from view_loading_item. It shows an optional message, starts
 * loading_anim on the image, then shows the window centred over the root view. When the window is
 * cancelable, which is the one-argument constructor's default, the back key closes it and finishes
 * the host activity.
 */
package cn.com.talvonia.servyouzhuhai.comon.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talvonia.banner.R;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.view.popupwindow.BasePopupWindow;

public class LoadingWindow extends BasePopupWindow {
	/**
	 * When false, no key listener is installed, so the back key is not handled by this window.
	 */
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
		// Closes a window that is already showing before its content is replaced, so repeated
		// calls show one window.
		dismiss();
		setAttr();
		super.setWindowLength(0, 0);
		super.setContentView(R.layout.view_loading_item);
		super.mWindow.setBackgroundDrawable(null);
        super.mWindow.setOutsideTouchable(false);
        
		TextView tv_loading = (TextView) mRoot.findViewById(R.id.tv_loading);
		// A null or empty message hides the text line entirely.
		if(message == null || "".equals(message)){
			tv_loading.setVisibility(View.GONE);
		}else{
			tv_loading.setVisibility(View.VISIBLE);
			tv_loading.setText(message);

		}
		ImageView iv_picture=(ImageView) mRoot.findViewById(R.id.iv_picture);
		iv_picture.startAnimation(AnimationUtils.loadAnimation(BaseApplication.app, com.example.servyouappzhuhai.R.anim.loading_anim));

		if(isCancelable){
			setbackKeyListener();
		}
		super.showAtLocation(mRoot, Gravity.CENTER, 0, 0);
	}

	@Override
	public void dismiss() {
		// Does nothing when the window was never created or is already closed.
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
				// Every back key event is consumed; the window closes and the activity finishes
				// only if the window is showing.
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
