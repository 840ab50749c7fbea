/*
 * Handles the "copyUrl" menu action by copying the address loaded in the platform or X5 web view
 * to the clipboard and confirming with a toast.
 */
package com.app.baseframework.view.dialog.choosedialog.imps;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.app.baseframework.view.dialog.choosedialog.bean.ChooseItemBean;
import com.app.baseframework.view.dialog.choosedialog.define.AbsChooseInterceptor;
import com.app.baseframework.view.toast.ToastTools;
import com.app.baseframework.web.WebUtil;
import com.app.baseframework.web.x5web.X5WebUtil;

/** "copyUrl": puts the current page address on the clipboard. */
public class ChooseCopyUrl extends AbsChooseInterceptor {

    @Override
    protected String actionType() {
        return "copyUrl";
    }

    private void copy(Context context, String url) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clipboard service or no loaded address, nothing is copied and no toast appears.
        if (cm != null && url != null) {
            // The clip carries the plain-text address under the label "url".
            cm.setPrimaryClip(ClipData.newPlainText("url", url));
            ToastTools.showToast("已复制链接");
        }
    }

    /**
     * Both overloads read the address from their own web view type and share the copy step.
     */
    @Override
    public void doAction(Context context, ChooseItemBean chooseItemBean, WebUtil webUtil) {
        copy(context, webUtil.getWebView().getUrl());
    }

    @Override
    public void doAction(Context context, ChooseItemBean chooseItemBean, X5WebUtil webUtil) {
        copy(context, webUtil.getWebView().getUrl());
    }
}
