/*
 * Passes the dialog and the clicked view's id, so one listener can serve several buttons.
 */
package cn.lansatec.libproject.dialog;

import android.app.Dialog;

public interface OnDialogClickListener {
    void onDialogClick(Dialog dialog, int viewId);
}
