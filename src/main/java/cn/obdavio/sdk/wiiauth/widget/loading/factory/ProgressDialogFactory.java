/*
 * Builds the default loading dialog as a non-cancelable ProgressDialog with a default message from
 * resources, and changes that message later on request.
 */
package cn.obdavio.sdk.wiiauth.widget.loading.factory;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;

import cn.obdavio.sdk.wiiauth.R;

/**
 * @Desc 实体{@link ProgressDialogFactory}
 */
public final class ProgressDialogFactory implements DialogFactory {

    /**
     * Because the raw interface type is implemented, this accepts any Dialog, but the cast means
     * it only works on dialogs this factory created.
     */
    @SuppressWarnings("all")
    @Override
    public final void setMessage(Dialog dialog, CharSequence message) {
        ((ProgressDialog) dialog).setMessage(message);
    }

    @Override
    public final Dialog createDialog(Context context) {
        ProgressDialog dialog;
        // The themed constructor is used from API 21. Older devices get the default dialog with an
        // spinner progress style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new ProgressDialog(context, R.style.Dialog_AppCompat_Loading);
        } else {
            dialog = new ProgressDialog(context);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        // The resource text is only a starting value; setMessage later replaces it.
        dialog.setMessage(context.getText(R.string.wa_loading_default));
        dialog.setCancelable(false);
        return dialog;
    }

}
