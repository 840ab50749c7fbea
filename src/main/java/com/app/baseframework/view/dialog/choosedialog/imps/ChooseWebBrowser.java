/*
 * Menu action that hands the page currently shown in either kind of web view to an outside app
 * that can view it. Both doAction overloads read the view's current URL and pass it to open.
 */
package com.app.baseframework.view.dialog.choosedialog.imps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

import com.app.baseframework.view.dialog.choosedialog.bean.ChooseItemBean;
import com.app.baseframework.view.dialog.choosedialog.define.AbsChooseInterceptor;
import com.app.baseframework.web.WebUtil;
import com.app.baseframework.web.x5web.X5WebUtil;

/** "webBrowser": opens the current http(s) page in the system browser. */
public class ChooseWebBrowser extends AbsChooseInterceptor {

    @Override
    protected String actionType() {
        return "webBrowser";
    }

    private void open(Context context, String url) {
        // Only http and https addresses leave the app. A null URL, or one with another scheme such
        // as file: or javascript:, opens nothing.
        if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a context that is not an Activity needs a new task.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void doAction(Context context, ChooseItemBean chooseItemBean, WebUtil webUtil) {
        open(context, webUtil.getWebView().getUrl());
    }

    @Override
    public void doAction(Context context, ChooseItemBean chooseItemBean, X5WebUtil webUtil) {
        open(context, webUtil.getWebView().getUrl());
    }
}
