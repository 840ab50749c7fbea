/*
 * Handles the "openView" action by starting a web screen that loads the entry's actionValue.
 * isAppView, which subclasses override, drops the title extra and is passed on to the screen.
 */
package com.app.baseframework.view.dialog.choosedialog.imps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.dialog.choosedialog.bean.ChooseItemBean;
import com.app.baseframework.view.dialog.choosedialog.define.AbsChooseInterceptor;
import com.app.baseframework.web.WebNewActivity;
import com.app.baseframework.web.WebUtil;
import com.app.baseframework.web.x5web.X5WebEvent;
import com.app.baseframework.web.x5web.X5WebNewActivity;
import com.app.baseframework.web.x5web.X5WebUtil;

/** "openView": opens the entry's address (actionValue) in a new web screen titled by the entry. */
public class ChooseOpenView extends AbsChooseInterceptor {
    /**
     * Request code used when the screen is started from an Activity.
     */
    public static final int REQUEST_CODE = 39321;

    @Override
    protected String actionType() {
        return "openView";
    }

    protected boolean isAppView() {
        return false;
    }

    private void open(Context context, ChooseItemBean bean, Class<?> target) {
        // A blank address means no screen starts.
        if (StringUtil.isBlank(bean.getActionValue())) {
            return;
        }
        Intent intent = new Intent(context, target);
        intent.putExtra("url", bean.getActionValue());
        if (!isAppView()) {
            // An empty entry title becomes a single space.
            intent.putExtra("title", StringUtil.isNotEmpty(bean.getTitle()) ? bean.getTitle() : " ");
        }
        intent.putExtra("isAppView", isAppView());
        // Only an Activity can start for a result; other contexts need FLAG_ACTIVITY_NEW_TASK and
        // get no result back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void doAction(Context context, ChooseItemBean chooseItemBean, WebUtil webUtil) {
        open(context, chooseItemBean, WebNewActivity.class);
    }

    @Override
    public void doAction(Context context, ChooseItemBean chooseItemBean, X5WebUtil webUtil) {
        // Uses the X5 screen class registered with X5WebEvent when there is one, else
        // X5WebNewActivity.
        Class<?> webClass = X5WebEvent.getInstance().getWebClass();
        open(context, chooseItemBean, webClass == null ? X5WebNewActivity.class : webClass);
    }
}
