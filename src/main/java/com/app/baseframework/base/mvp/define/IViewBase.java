/*
 * Declares the operations a screen exposes: opening and closing pages, opening a web page,
 * handling network errors, showing toasts and dialogs, and toggling the loading indicator.
 */
package com.app.baseframework.base.mvp.define;

import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;

public interface IViewBase {
    //打开Activity
    void openActivity(AcSwitchBean acSwitch);

    void openActivity(Class<?> acSwitch);

    void openWebActivity(String url);

    //关闭Activity
    void finishActivity(AcFinishBean finishBean);

    void iHandleNetException(NetException netException, boolean flag);

    void iShowToast(Object message);

    void iShowDialog(Object msg);

    //显示或隐藏加载框
    void iShowLoading(boolean flag);
}
