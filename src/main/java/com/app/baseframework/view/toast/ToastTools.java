/*
 * Static toast helpers that use the application context from BaseApplication.app. showToast reuses
 * one cached Toast, updating its text and duration on each call. showLazzToast makes a fresh Toast
 * every time. setGravity creates the cached toast if needed, so the position applies to later
 * showToast calls.
 */
package com.app.baseframework.view.toast;

import android.widget.Toast;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.StringUtil;

public final class ToastTools {
	private static Toast mToast;

	private ToastTools() {

	}

	public static void showToast(int resId) {
		showToast(BaseApplication.app.getString(resId));
	}

	public static void showToast(String message) {
		showToast(message, Toast.LENGTH_SHORT);
	}

	public static void showToast(String message, int duration) {
		// Messages that StringUtil.isBlank rejects are dropped without touching the cached toast.
		if (StringUtil.isBlank(message)) {
			return;
		}
		if (mToast == null) {
			mToast = Toast.makeText(BaseApplication.app, message, duration);
			mToast.show();
		} else {
			mToast.setText(message);
			mToast.setDuration(duration);
			mToast.show();
		}
	}

	public static void showLazzToast(int resId) {
		showLazzToast(BaseApplication.app.getString(resId));
	}

	public static void showLazzToast(String message) {
		// Skips the blank check and the cache, so each call creates and shows its own Toast.
		Toast.makeText(BaseApplication.app, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 设置toast的位置
	 */
	public static void setGravity(int gravity, int xOffset, int yOffset) {
		if (mToast == null) {
			// Creates the cached toast without showing it, so the gravity is already set when
			// showToast first displays a message.
			mToast = Toast.makeText(BaseApplication.app, "", Toast.LENGTH_SHORT);
		}
		mToast.setGravity(gravity, xOffset, yOffset);
	}

}
