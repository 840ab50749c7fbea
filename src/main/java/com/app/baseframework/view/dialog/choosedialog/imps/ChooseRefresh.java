/*
 * Handles the "refresh" menu action by reloading the current page of either a platform or an X5
 * web view; the menu entry's data is not used.
 */
package com.app.baseframework.view.dialog.choosedialog.imps;

import android.content.Context;

import com.app.baseframework.view.dialog.choosedialog.bean.ChooseItemBean;
import com.app.baseframework.view.dialog.choosedialog.define.AbsChooseInterceptor;
import com.app.baseframework.web.WebUtil;
import com.app.baseframework.web.x5web.X5WebUtil;

/** "refresh": reloads the page. */
public class ChooseRefresh extends AbsChooseInterceptor {

    @Override
    protected String actionType() {
        return "refresh";
    }

    @Override
    public void doAction(Context context, ChooseItemBean chooseItemBean, WebUtil webUtil) {
        webUtil.getWebView().reload();
    }

    @Override
    public void doAction(Context context, ChooseItemBean chooseItemBean, X5WebUtil webUtil) {
        webUtil.getWebView().reload();
    }
}
