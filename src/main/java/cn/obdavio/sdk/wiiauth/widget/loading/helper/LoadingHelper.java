/*
 * Keeps one shared loading dialog built by a DialogFactory. getInstance returns the current helper
 * while its dialog is showing, and otherwise cancels it and builds a new one. setMessage hands the
 * text change to the same factory, and invoke shows the dialog only when its Activity is still
 * alive. Calls chain, e.g. getInstance(ctx, f).setMessage(text).invoke().
 */
package cn.obdavio.sdk.wiiauth.widget.loading.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import cn.obdavio.sdk.wiiauth.widget.loading.factory.DialogFactory;

/**
 * @Desc 加载{@link Dialog}类型的接口的实现类，实现单例，且只能被更换。
 */
public final class LoadingHelper implements LoadingListener {

    private final Dialog dialog;
    /**
     * Kept so setMessage goes to the factory that built the dialog, since only that factory knows
     * the concrete dialog type.
     */
    private final DialogFactory factory;

    private LoadingHelper(Context context, DialogFactory factory) {
        dialog = factory.createDialog(context);
        this.factory = factory;
    }

    @Override
    public final void invoke() {
        if (isDialogActive() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    public final LoadingListener setMessage(CharSequence message) {
        factory.setMessage(dialog, message);
        return this;
    }

    private boolean isDialogActive() {
        if (dialog != null) {
            Context context = dialog.getContext();
            if (context instanceof ContextWrapper) {
                // Only a single ContextWrapper level is unwrapped.
                context = ((ContextWrapper) context).getBaseContext();
            }
            return context instanceof Activity && !((Activity) context).isFinishing();// 判断Activity是否已经销毁
        }
        return false;
    }

    private static LoadingHelper instance;

    /**
     * @param context 上下文
     * @return {@link LoadingHelper}
     * @Desc 获取加载类型{@link Dialog}
     */
    public static LoadingHelper getInstance(Context context, DialogFactory factory) {
        // While a dialog is visible, the existing helper is reused and the passed context and
        // factory are ignored.
        if (instance != null && instance.dialog != null && instance.dialog.isShowing()) {
            return instance;
        }
        release();
        instance = new LoadingHelper(context, factory);
        return instance;
    }

    /**
     * 释放dialog
     */
    public static void release() {
        if (instance != null) {
            instance.dismissDialog();
            instance = null;
        }
    }

}
