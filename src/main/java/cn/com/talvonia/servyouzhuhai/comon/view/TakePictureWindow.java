/*
 * Shows a bottom-anchored pop-up with take-photo, choose-photo and cancel buttons, all wired to
 * one listener supplied by the caller. That listener must tell the buttons apart by the clicked
 * view's id. Each onShow sets the layout, finds the buttons in mRoot and attaches the listener
 * before showing the window.
 */
package cn.com.talvonia.servyouzhuhai.comon.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.app.baseframework.view.popupwindow.BasePopupWindow;
import com.example.servyouappzhuhai.R;

public class TakePictureWindow extends BasePopupWindow {

	private Button btnTakePhoto;
	private Button btnChoosePhoto;
	private Button btnCancle;
	private View.OnClickListener onClickListener;

	public TakePictureWindow(View.OnClickListener onClickListener,
			Activity context) {
		super(context);
		this.onClickListener = onClickListener;
	}

	@Override
	public void onShow() {
		setAttr();
		setWindowLength(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		// The layout is set first; initView then searches mRoot for the three buttons.
		setContentView(R.layout.layout_setting_portrait);
		initView();
		initOnClickListener();

		mWindow.setBackgroundDrawable(null);
		mWindow.setOutsideTouchable(false);
		setbackKeyListener();
		// Anchored at the bottom centre with zero x and y offsets.
		showAtLocation(mRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void initView() {
		btnTakePhoto = (Button) mRoot.findViewById(R.id.btn_take_photo);
		btnChoosePhoto = (Button) mRoot.findViewById(R.id.btn_choose_photo);
		btnCancle = (Button) mRoot.findViewById(R.id.btn_cancel);
	}

	private void initOnClickListener() {
		btnTakePhoto.setOnClickListener(onClickListener);
		btnChoosePhoto.setOnClickListener(onClickListener);
		btnCancle.setOnClickListener(onClickListener);
	}
}
