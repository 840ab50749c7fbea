/*
 * Demo launcher with a single button. Each click creates a new PopupWindowDemo anchored to the
 * clicked button and shows it. The instrumentation enter and exit calls wrap the handler.
 */
package com.app.baseframework.view.popupwindow.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(0);
		((Button) findViewById(0)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// The clicked view becomes the anchor the popup drops down from.
				new PopupWindowDemo(v,MainActivity.this).onShow();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}
}
