/*
 * Base activity that carries out the IViewBase operations. Navigation requests are wrapped in
 * AcSwitchBean or AcFinishBean objects, given this activity as context, and handed to
 * SwitchController. Toasts go to ToastTools, and the loading indicator is a LoadingWindow built on
 * first use. The back key is routed through finishActivity with a replaceable default finish bean.
 * Messages posted to mHandler are forwarded to the subclass's handleMsg. iHandleNetException and
 * iShowDialog do nothing here.
 */
package com.app.baseframework.base.mvp.imp;

import android.os.Handler;
import android.os.Message;

import com.app.baseframework.base.BaseActivity;
import com.app.baseframework.base.mvp.define.IViewBase;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.util.activityswitch.SwitchController;
import com.app.baseframework.view.popupwindow.LoadingWindow;
import com.app.baseframework.view.toast.ToastTools;
import com.app.baseframework.web.WebNewActivity;

/**
 * 基础的Activity类
 * 对于基础功能做出了封装
 * <p>
 * 继承BaseActivity、IViewBase
 * 这里进行一系列的通用操作
 */
public abstract class SYBaseActivity extends BaseActivity implements IViewBase {
    /**
     * Finish bean used by onBackPressed; it is obtained in the constructor and can be replaced
     * through setDefaultCloseAction.
     */
    private AcFinishBean default_finishBean = null;

    /**
     * 构造函数
     */
    public SYBaseActivity() {
        default_finishBean = AcFinishBean.obtain();

    }

    /*
     *
     * 打开web页面
     * @param url
     */
    @Override
    public void openWebActivity(String url) {
        // Null or empty URLs are ignored; otherwise the request targets WebNewActivity, is flagged
        // as a web page and carries the URL.
        if (!StringUtil.isEmpty(url)) {
            //使用webNewActivity进行web显示
            openActivity(AcSwitchBean.obtain().addActivity(WebNewActivity.class)
                    .setIsWebPage(true)
                    .addSwitchUrl(url));
        }

    }

    /**
     * 打开新页面
     *
     * @param acSwitch
     */
    @Override
    public void openActivity(AcSwitchBean acSwitch) {
        if (acSwitch != null) {
            //使用switchController 进行activity的跳转
            acSwitch.addContext(this);
            SwitchController.switchActivity(acSwitch);

        }
    }

    /**
     * 打开新页面
     *
     * @param cls
     */
    @Override
    public void openActivity(Class<?> cls) {
        if (cls != null) {
            openActivity(AcSwitchBean.obtain().addActivity(cls));
        }
    }


    /**
     * 注册线程消息handle
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler is created with no Looper argument, so it is bound to the looper of the
            // thread that constructs the activity, and every message it receives runs handleMsg
            // there.
            handleMsg(msg);
        }

    };

    /**
     * 处理Handler收到的消息
     * 处理activity这边的业务
     *
     * @param msg
     */
    public abstract void handleMsg(Message msg);

    //关闭页面
    @Override
    public void finishActivity(AcFinishBean finishBean) {
        if (finishBean != null) {
            finishBean.addContext(this);
            SwitchController.switchActivity(finishBean);
        }

    }


    /**
     * 处理异常消息入口
     * @param netException
     * @param flag
     */
    @Override
    public void iHandleNetException(NetException netException, boolean flag) {

    }


    //显示Toast消息，支持字符串或资源id
    @Override
    public void iShowToast(Object message) {
        // Only String and Integer messages are shown, and an Integer goes to the resource-id
        // overload; null and any other type show nothing.
        if (message instanceof String) {
            ToastTools.showToast(message.toString());
        } else if (message instanceof Integer) {
            ToastTools.showToast((int) message);
        }

    }


    @Override
    public void iShowDialog(Object msg) {

    }


    private LoadingWindow loadingWindow = null;

    //显示加载框
    @Override
    public void iShowLoading(boolean flag) {
        // The window is created on first use and reused by later calls.
        if (loadingWindow == null) {
            loadingWindow = new LoadingWindow(this);
        }

        if (flag) {
            // Showing is skipped when the window is already visible, so repeated true calls do not
            // re-show it; false dismisses the window only when it is visible.
            if (!loadingWindow.isShowing()) {
                loadingWindow.onShow();
            }
        } else {
            if (loadingWindow != null && loadingWindow.isShowing()) {
                loadingWindow.dismiss();
            }

        }
    }

    /**
     * 设置返回键默认的关闭动作
     *
     * @param bean
     */
    public void setDefaultCloseAction(AcFinishBean bean) {
        default_finishBean = bean;
    }

    @Override
    public void onBackPressed() {
        // Back goes through finishActivity instead of the default behaviour; if
        // setDefaultCloseAction was given null, finishActivity ignores it and the back key does
        // nothing.
        finishActivity(default_finishBean);
    }

}
