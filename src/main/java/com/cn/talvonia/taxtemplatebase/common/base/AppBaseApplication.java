/*
 * Sets up application-wide web and dynamic-layout handling when the app starts. onCreate runs the
 * framework onCreate, fills JSIManager with its interceptors through initJSmanage, then installs
 * listeners. The plain and X5 web request listeners hand a call's callbackId, type and data to
 * JSIManager or X5JSIManager with a callback wrapping the page's web helper, the X5 router
 * listener finds an interceptor through SMGRouterBox by path, and the dynamic-layout listeners
 * decide what happens on a tile click. Interceptors are added here only to JSIManager; the X5
 * request path relies on whatever X5JSIManager holds.
 */
package com.cn.talvonia.taxtemplatebase.common.base;

import android.content.Context;
import android.view.View;

import cn.com.talvonia.dynamiclayout.DynamicEvent;
import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.dynamiclayout.IDynamicClickListener;
import cn.com.talvonia.dynamiclayout.IDynamicNativeMappingListener;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.smganalytics.js.JSINativeAnalytics;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.PreferencesUtil;
import com.app.baseframework.web.IHandleRequestTypeListener;
import com.app.baseframework.web.WebEvent;
import com.app.baseframework.web.WebUtil;
import com.app.baseframework.web.js.JSIManager;
import com.app.baseframework.web.js.SmgNativeToJsCallback;
import com.app.baseframework.web.js.SmgX5NativeToJsCallback;
import com.app.baseframework.web.js.X5JSIManager;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.app.baseframework.web.x5web.IHandleX5RequestTypeListener;
import com.app.baseframework.web.x5web.IHandleX5RouterTypeListener;
import com.app.baseframework.web.x5web.X5WebEvent;
import com.app.baseframework.web.x5web.X5WebUtil;
import com.cn.talvonia.taxtemplatebase.dynamic.DynamicBeforeClickManager;
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSICallPhone;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSICamera;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSICheckAppExist;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSICloseView;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSICompressPhoto;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIContact;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIGetLocalCamera;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIGetLocalPhoto;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIGetStatusBarHeight;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIGetUserData;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIInstallApplication;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSINativeClearData;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSINativeGetAppVersion;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSINativeGetData;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSINativeNotification;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSINativeRouter;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSINativeSaveData;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSINavBar;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSINetRequest;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIOpenLocalApp;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIOpenOutWeb;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIOpenView;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIPhoto;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSISaveImageToGallery;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIScanCode;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIShowImage;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIWebBrowser;

import java.util.List;

/**
 * As an Application subclass, its onCreate runs only if the manifest names this class or a
 * subclass of it.
 */
public class AppBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // Interceptors are registered before the listeners are installed, so JSIManager already
        // holds them when a request arrives.
        initJSmanage();

        //内嵌h5与原生的跳转和交互，callbackId、type和data交给JS交互管理器处理
        WebEvent.getInstance().setHandleRequestTypeListener(new IHandleRequestTypeListener() {
            @Override
            public String handleRequestType(Context context, String callbackId, String type, String data, WebUtil webUtil) {
                // A null callbackId is passed on as an empty string, so the manager never receives
                // null for it.
                if (callbackId == null) {
                    callbackId = "";
                }
                // The matching interceptor's result string is returned to the web layer as is, and
                // the interceptor gets a callback built from this page's WebUtil.
                return JSIManager.getInstance().doAction(context,
                        callbackId,
                        type,
                        data,
                        new SmgNativeToJsCallback(webUtil));
            }
        });

        //X5内嵌h5与原生的路由方式
        X5WebEvent.getInstance().setHandleX5RouterTypeListener(new IHandleX5RouterTypeListener() {
            @Override
            public String handleRouterType(Context context, String callbackId, String type, String data, X5WebUtil webUtil) {
                // Example: type "scan" gives "/commonService/scan" and "/service/scan". Note
                // that servicePath is tried first.
                String commonServicePath = "/commonService/" + type;
                // callbackId is passed on as received here, without the null-to-empty step the
                // request listeners apply.
                String servicePath = "/service/" + type;
                try {
                    // Each lookup's result is cast to AbsJSInterceptor; a result of another type
                    // raises ClassCastException, which the catch below turns into the same null
                    // return as a miss. The first non-null interceptor ends the search and its
                    // doAction result is returned.
                    AbsJSInterceptor serviceInterceptor = (AbsJSInterceptor) SMGRouterBox.Companion.getInstance().onAction(context, "SMGServiceRouter", servicePath, -1);
                    if (serviceInterceptor != null) {
                        return serviceInterceptor.doAction(context, callbackId, type, data, new SmgX5NativeToJsCallback(webUtil));
                    } else {
                        AbsJSInterceptor commonServiceInterceptor = (AbsJSInterceptor) SMGRouterBox.Companion.getInstance().onAction(context, "SMGServiceRouter", commonServicePath, -1);
                        if (commonServiceInterceptor != null) {
                            return commonServiceInterceptor.doAction(context, callbackId, type, data, new SmgX5NativeToJsCallback(webUtil));
                        } else {
                            // Last fallback uses a fixed path independent of type; that
                            // interceptor still receives the original type and data, e.g. type
                            // "scan" reaches it unchanged when neither /service/scan nor
                            // /commonService/scan resolves.
                            AbsJSInterceptor flutterInterceptor = (AbsJSInterceptor) SMGRouterBox.Companion.getInstance().onAction(context, "SMGServiceRouter", "/flutterservice/routeInterceptor", -1);
                            if (flutterInterceptor != null) {
                                return flutterInterceptor.doAction(context, callbackId, type, data, new SmgX5NativeToJsCallback(webUtil));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Null means no interceptor handled the call, either because all three lookups
                // returned null or because a lookup or doAction threw.
                return null;
            }
        });

        //X5内嵌h5与原生的跳转和交互，callbackId、type和data交给X5 JS交互管理器处理
        X5WebEvent.getInstance().setHandleRequestTypeListener(new IHandleX5RequestTypeListener() {
            @Override
            public String handleRequestType(Context context, String callbackId, String type, String data, X5WebUtil webUtil) {
                // Same normalisation as the non-X5 listener: a null callbackId becomes an empty string.
                if (callbackId == null) {
                    callbackId = "";
                }
                // Same hand-off as the plain listener, but through X5JSIManager with a callback
                // wrapping the X5WebUtil.
                return X5JSIManager.getInstance().doAction(context,
                        callbackId,
                        type,
                        data,
                        new SmgX5NativeToJsCallback(webUtil));
            }
        });

        // One try covers both registrations, so if setting the click listener throws, the mapping
        // listener is never set.
        try {
            //点击事件的监听器
            DynamicEvent.getInstance().setDynamicClickListener(new IDynamicClickListener() {
                @Override
                public boolean onClick(View view, DynamicLayoutContentBean dynamicLayoutContentBean) {
                    //布局点击后跳转前对数据的操作
                    dynamicLayoutContentBean.setVisitPath("");
                    //数据操作完成之后跳转
                    boolean isToJumpPage = false;//判断是否需要调到下一个页面
                    // The click outcome depends only on this stored layout list: a null preference
                    // value or JSON that parses to null gives false and skips the pre-click
                    // action; otherwise the action runs and true is returned. The parsed entries
                    // are not read, only whether parsing gave a list. The visit path above is
                    // reset to an empty string before either branch.
                    String dynamic_layout_list = PreferencesUtil.getString(DynamicUtil.DYNAMIC_LAYOUT_LIST);
                    if (dynamic_layout_list == null) {
                        return isToJumpPage;
                    }
                    List<DynamicLayoutBean> list = JsonUtil.getClazzByGson(dynamic_layout_list, DynamicLayoutBean.class);
                    if (list == null) {
                        return isToJumpPage;
                    }
                    isToJumpPage = true;//判断是否需要调到下一个页面
                    // The pre-click action gets the clicked view's context and the bean with its
                    // visit path already reset.
                    DynamicBeforeClickManager.getInstance().onAction(view.getContext(), dynamicLayoutContentBean);
                    return isToJumpPage;
                }
            });
            //跳转原生页面的监听器
            DynamicEvent.getInstance().setDynamicMappingListener(new IDynamicNativeMappingListener() {
                @Override
                public boolean startActivity(Context context, DynamicLayoutContentBean dynamicLayoutContentBean) {
                    // Returns false for every bean without starting any activity.
                    return false;
                }
            });
        } catch (Exception e) {
            // Failures are only printed; startup continues with whatever listeners were set before
            // the throw.
            e.printStackTrace();
        }

    }

    /**
     * 初始化h5与原生的JS交互的管理器
     */
    private void initJSmanage() {
        //检查应用是否安装
        JSIManager.getInstance().addInterceptor(new JSICheckAppExist());

        //获取用户信息接口
        JSIManager.getInstance().addInterceptor(new JSIGetUserData());

        //安装应用接口
        JSIManager.getInstance().addInterceptor(new JSIInstallApplication());

        //打开第三方应用
        JSIManager.getInstance().addInterceptor(new JSIOpenLocalApp());

        //打开外部网页
        JSIManager.getInstance().addInterceptor(new JSIOpenOutWeb());

        //打开相机
        JSIManager.getInstance().addInterceptor(new JSIGetLocalCamera());

        //打开相册
        JSIManager.getInstance().addInterceptor(new JSIGetLocalPhoto());

        //网络请求
        JSIManager.getInstance().addInterceptor(new JSINetRequest());

        //图片显示查看
        JSIManager.getInstance().addInterceptor(new JSIShowImage());

        //压缩图片
        JSIManager.getInstance().addInterceptor(new JSICompressPhoto());

        //接收推送
        JSIManager.getInstance().addInterceptor(new JSINativeNotification());

        //扫一扫
        try {
            // The scanner interceptor is registered inside a guard; NoClassDefFoundError needs its
            // own catch because it is not an Exception, and on either failure the remaining
            // interceptors are still added.
            JSIManager.getInstance().addInterceptor(new JSIScanCode());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }

        //调用手机应用拨号
        JSIManager.getInstance().addInterceptor(new JSICallPhone());

        //调用摄像机
        JSIManager.getInstance().addInterceptor(new JSICamera());

        //关闭当前界面
        JSIManager.getInstance().addInterceptor(new JSICloseView());

        //通讯录
        JSIManager.getInstance().addInterceptor(new JSIContact());

        //导航栏
        JSIManager.getInstance().addInterceptor(new JSINavBar());

        //打开新的界面
        JSIManager.getInstance().addInterceptor(new JSIOpenView());

        //获取相册
        JSIManager.getInstance().addInterceptor(new JSIPhoto());

        //打开原生浏览器
        JSIManager.getInstance().addInterceptor(new JSIWebBrowser());

        //获取apk版本
        JSIManager.getInstance().addInterceptor(new JSINativeGetAppVersion());

        //保存数据到本地
        JSIManager.getInstance().addInterceptor(new JSINativeSaveData());

        //获取本地数据
        JSIManager.getInstance().addInterceptor(new JSINativeGetData());

        //清除本地数据
        JSIManager.getInstance().addInterceptor(new JSINativeClearData());

        //埋点
        try {
            // Same guard as for the scanner: if the analytics interceptor's classes are missing at
            // runtime, only this one is skipped.
            JSIManager.getInstance().addInterceptor(new JSINativeAnalytics());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }

        //native路由跳转
        JSIManager.getInstance().addInterceptor(new JSINativeRouter());

        //保存图片
        JSIManager.getInstance().addInterceptor(new JSISaveImageToGallery());

        //获取状态栏高度
        JSIManager.getInstance().addInterceptor(new JSIGetStatusBarHeight());
    }

}
