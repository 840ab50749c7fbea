/*
 * Wraps a platform PopupWindow with lazy creation, a remembered size and guarded show and dismiss
 * calls. The size given to setWindowLength is kept in mWidth/mHeight, so it applies whether it is
 * set before or after the window exists. setContentView and setOnDismissListener create a missing
 * window through setAttr, while the show, animation and dismiss calls do nothing until a window
 * exists.
 */
package com.app.baseframework.view.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Base of the app's popup windows. A subclass's onShow calls setAttr, setWindowLength,
 * setContentView (mRoot is the inflated view), wires mRoot, then showAtLocation or showDropDown.
 */
public abstract class BasePopupWindow {
    protected Activity mActivity;
    protected View anchor;
    protected View mRoot;
    protected PopupWindow mWindow;
    /**
     * Wrap content until setWindowLength says otherwise; setContentView applies these values to
     * the window it fills.
     */
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public BasePopupWindow(Activity activity) {
        this(null, activity);
    }

    public BasePopupWindow(View anchor, Activity activity) {
        this.anchor = anchor;
        this.mActivity = activity;
    }

    public abstract void onShow();

    /** Creates the window: focusable, dismissed by an outside touch, transparent background. */
    public void setAttr() {
        // Each call builds a new window and drops the earlier one with its content, size and
        // listeners, so call it before setContentView and setOnDismissListener.
        mWindow = new PopupWindow(mActivity);
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Window size in pixels; 0 means wrap the content. */
    public void setWindowLength(int width, int height) {
        // Example: setWindowLength(0, 600) gives a window that wraps its width and is 600 pixels
        // high. Negative values such as MATCH_PARENT pass through unchanged.
        mWidth = width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : width;
        mHeight = height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height;
        if (mWindow != null) {
            mWindow.setWidth(mWidth);
            mWindow.setHeight(mHeight);
        }
    }

    public void setContentView(int layoutId) {
        // With no parent given, the root's own layout_width/height attributes are not applied; the
        // window size comes from mWidth/mHeight instead.
        mRoot = LayoutInflater.from(mActivity).inflate(layoutId, null, false);
        if (mWindow == null) {
            setAttr();
        }
        mWindow.setContentView(mRoot);
        mWindow.setWidth(mWidth);
        mWindow.setHeight(mHeight);
    }

    /** Shows over the activity's window (the given view only has to be in some window). */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (mWindow == null || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // A view that is not attached yet has no window token, which showAtLocation needs, so the
        // activity's decor view is used. LoadingWindow relies on this when it passes its own
        // unattached root.
        View target = parent != null && parent.getWindowToken() != null ? parent : mActivity.getWindow().getDecorView();
        mWindow.showAtLocation(target, gravity, x, y);
    }

    public void showDropDown() {
        // A drop-down needs the anchor from the two-argument constructor; without one nothing
        // shows.
        if (mWindow != null && anchor != null) {
            mWindow.showAsDropDown(anchor);
        }
    }

    public void setAnimation(int animationStyle) {
        if (mWindow != null) {
            mWindow.setAnimationStyle(animationStyle);
        }
    }

    public void dismiss() {
        if (mWindow != null && mWindow.isShowing()) {
            mWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return mWindow != null && mWindow.isShowing();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        if (mWindow == null) {
            setAttr();
        }
        mWindow.setOnDismissListener(listener);
    }

    /** Gives the activity its full brightness back (a window that dimmed it has closed). */
    public void backgroundLight() {
        if (mActivity == null) {
            return;
        }
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 1f;
        mActivity.getWindow().setAttributes(lp);
    }

    /** Back closes the window. */
    public void setbackKeyListener() {
        if (mRoot == null) {
            return;
        }
        // Key events reach only a focused view, so the root becomes focusable and takes focus
        // before the listener is set.
        mRoot.setFocusable(true);
        mRoot.setFocusableInTouchMode(true);
        mRoot.requestFocus();
        mRoot.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only while the window shows; otherwise it goes on to the
                // activity.
                if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }
}
