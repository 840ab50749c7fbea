/*
 * A BasePopupWindow subclass whose onShow sets the window's attributes, size, content, a button
 * listener and its animation, then shows it as a drop-down below the anchor given to the
 * constructor.
 */
package com.app.baseframework.view.popupwindow.demo;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.app.baseframework.view.popupwindow.BasePopupWindow;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class PopupWindowDemo extends BasePopupWindow {
	public PopupWindowDemo(View anchor, Activity context) {
		super(anchor, context);
	}

	@Override
	public void onShow() {
		setAttr();
		setWindowLength(0, 0);
		setContentView(0);
		((Button) mRoot.findViewById(0)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// Uses the anchor's context, so no activity reference is kept here.
				Toast.makeText(anchor.getContext(),"弹出窗按钮点击",Toast.LENGTH_SHORT).show();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		setAnimation(0);
		// Showing comes last so that every setting above is already applied.
		showDropDown();
	}
}
