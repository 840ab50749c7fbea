/*
 * Fragment counterpart of SYBaseActivity. Open requests attach the fragment itself to the
 * AcSwitchBean before SwitchController runs them, while close requests use the host activity from
 * getActivity() as context, since a Fragment is not a Context. Toasts go to ToastTools; network
 * errors, dialogs and the loading indicator are left as empty hooks.
 */
package com.app.baseframework.base.mvp.imp;

import com.app.baseframework.base.BaseFragment;
import com.app.baseframework.base.mvp.define.IViewBase;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.util.activityswitch.SwitchController;
import com.app.baseframework.view.toast.ToastTools;
import com.app.baseframework.web.WebNewActivity;

public abstract class SYBaseFragment extends BaseFragment implements IViewBase {

    @Override
    public void openWebActivity(String url) {
        // Null or empty URLs are ignored, as in the activity version.
        if (!StringUtil.isEmpty(url)) {
            openActivity(AcSwitchBean.obtain().addActivity(WebNewActivity.class).setIsWebPage(true).addSwitchUrl(url));
        }

    }


    @Override
    public void openActivity(AcSwitchBean acSwitch) {
        if (acSwitch != null) {
            acSwitch.setFragment(this);
            SwitchController.switchActivity(acSwitch);
        }
    }

    @Override
    public void openActivity(Class<?> cls) {
        if (cls != null) {
            // Shortcut that wraps the class in a fresh AcSwitchBean and reuses the bean-based
            // overload.
            openActivity(AcSwitchBean.obtain().addActivity(cls));
        }
    }

    //关闭页面
    @Override
    public void finishActivity(AcFinishBean finishBean) {
        if (finishBean != null) {
            finishBean.addContext(getActivity());
            SwitchController.switchActivity(finishBean);
        }

    }

    @Override
    public void iHandleNetException(NetException netException, boolean flag) {

    }

    //显示Toast消息，支持字符串或资源id
    @Override
    public void iShowToast(Object message) {
        // As in the activity, only String and Integer messages are shown; anything else, including
        // null, is ignored.
        if (message instanceof String) {
            ToastTools.showToast(message.toString());
        } else if (message instanceof Integer) {
            ToastTools.showToast((int) message);
        }

    }


    @Override
    public void iShowDialog(Object msg) {
    }


    @Override
    public void iShowLoading(boolean flag) {
    }


}
