package com.app.baseframework.view.dialog.choosedialog.define;

import android.content.Context;
import android.content.Intent;

import com.app.baseframework.view.dialog.choosedialog.bean.ChooseItemBean;
import com.app.baseframework.web.WebUtil;
import com.app.baseframework.web.x5web.X5WebUtil;

/**
 * Carries out the menu entries of one action type, on a platform or an X5 web page.
 */
public abstract class AbsChooseInterceptor {

    protected abstract String actionType();

    public boolean fit(String actionType) {
        return actionType() != null && actionType().equals(actionType);
    }

    public abstract void doAction(Context context, ChooseItemBean chooseItemBean, WebUtil webUtil);

    public abstract void doAction(Context context, ChooseItemBean chooseItemBean, X5WebUtil webUtil);

    /** Results of screens an interceptor started; every interceptor sees every result. */
    public void onActivityResult(int requestCode, int resultCode, Intent data, WebUtil webUtil) {
    }
}
