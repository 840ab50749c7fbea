/*
 * Builds LoadingDialog instances for a DialogFactory and sets their message text through the
 * tv_msg view, skipping the write when that view is missing.
 */
package cn.obdavio.sdk.wiiauth;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.obdavio.sdk.wiiauth.widget.loading.factory.DialogFactory;
import cn.obdavio.sdk.wiiauth.widget.loading.LoadingDialog;

final class DialogCallback implements DialogFactory {
    // LoadingDialog弹窗提示内容
    @Override
    public final void setMessage(Dialog dialog, CharSequence message) {
        // The cast requires a dialog made by createDialog; any other Dialog subclass throws
        // ClassCastException here.
        TextView tvMsg = ((LoadingDialog) dialog).findViewById(R.id.tv_msg);
        if (null != tvMsg) {
            tvMsg.setText(message);
        }
    }


    @Override
    public final Dialog createDialog(Context context) {
        return new LoadingDialog(context);
    }
}
