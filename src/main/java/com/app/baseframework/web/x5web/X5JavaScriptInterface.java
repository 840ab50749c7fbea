/*
 * Bridges calls from page JavaScript to native actions such as camera, photo picker, contacts,
 * dialing, title-bar changes and opening or closing web pages. Each exec call records its type,
 * callback id and the "data" field of its JSON payload, then posts the dispatch to a Handler so
 * the work runs on the Handler's thread instead of the JavaScript bridge thread. Dispatch tries,
 * in order, a callback registered under the response id, an outside request-type listener, the
 * built-in switch of types, and finally a router listener. Replies go back to the page through
 * sendMsg, which wraps webUtil.sendMsgToJs. The fields currentType, callbackId, isAppView and
 * result are overwritten by every call, so the getters only reflect the most recent request.
 */
package com.app.baseframework.web.x5web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;

import androidx.fragment.app.Fragment;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.dialog.choosedialog.bean.ChooseItemBean;
import com.app.baseframework.view.dialog.choosedialog.imps.ChooseOpenView;
import com.app.baseframework.web.WebActivity;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.interfaces.ICallJsCallBack;
import com.app.baseframework.web.js.X5JSIManager;
import com.app.baseframework.web.nativefunction.CallPhone;
import com.app.baseframework.web.nativefunction.Camera;
import com.app.baseframework.web.nativefunction.Contact;
import com.app.baseframework.web.nativefunction.Photo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class X5JavaScriptInterface {

    /**
     * Must be an Activity: the constructor casts it, so passing any other Context throws
     * ClassCastException at construction.
     */
    private Context context;

    private X5WebUtil webUtil;


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * that thread must have one; posting to it moves dispatch off the WebView's JavaScript thread.
     */
    private Handler handler = new Handler();

    /**
     * Reply value that sendMsg turns into an error reply with an empty result instead of sending
     * it as text.
     */
    public final static String Error = "error";

    /**
     * Value a request-type listener returns to say it has handled the request itself; dispatch
     * then stops and nothing is sent back to the page.
     */
    public final static String UnSent = "unsent";


    // 给全局的回掉对象使用
    private String callbackId;

    /**
     * 是否是新应用窗口
     */
    private boolean isAppView = false;

    /**
     * Type of the latest exec call, set before the dispatch is posted, so it can already name a
     * newer request while an older one is still queued.
     */
    private String currentType;

    public String getCurrentType() {
        return currentType;
    }

    /**
     * Id of the latest exec call; it is "" when the call came through the two-argument exec.
     */
    public String getCallbackId() {
        return callbackId;
    }

    /**
     * Without a fragment, camera, photo and contact requests are launched from the Activity.
     */
    public X5JavaScriptInterface(Context context, X5WebUtil webUtil, IHandleX5WebContentListener listener) {
        this(context, null, webUtil, listener);
    }

    /**
     * When null, the Activity is used for launches whose results must come back to a caller; when
     * set, the fragment is used so it receives them.
     */
    private Fragment fragment;
    private Activity activity;

    private IHandleX5WebContentListener mContentListener;

    /**
     * Keeps context both as Context and as the Activity cast, and both refer to the same object.
     */
    public X5JavaScriptInterface(Context context, Fragment fragment, X5WebUtil webUtil, IHandleX5WebContentListener listener) {
        this.fragment = fragment;
        this.context = context;
        this.activity = (Activity) context;
        this.webUtil = webUtil;
        this.mContentListener = listener;
    }

    // 默认处理的交互类型
    private static String[] types = {
            "openView",
            "closeView",
            "callPhone",
            "webBrowser",
            "navBar",              // 显示头部元素
            "navBarHidden",        // 头部隐藏
            "navBarTitle",         // 头部标题修改
            "waittingView",        //带有全屏旋转动画和文字的覆盖层
            "openAppView",         //新应用窗口
            "addBubbleActions",    // 底部气泡的菜单
            "saveDataForPreview",  // 保持数据
            "bubbleHeaderHidden",  // 显示关闭菜单
            "bubbleType",          // 气泡类型
            "closeMultView" ,		 //关闭多actitiy 关联原生多视图
    };

    /**
     * 判断是否属性默认值中的 type
     */
    public static boolean isDefaultType(String type) {
        // Linear scan of the type list; a null type returns false because equals(null) is false.
        // "camera", "photo" and "contact" are handled by exec but are not in the list, so they
        // return false.
        for (String t : types) {
            if (t.equals(type)) {
                return true;
            }
        }

        return false;
    }


    // 调用Native 的方法
    @JavascriptInterface
    public synchronized void exec(String type, String data) {
        // Delegates with empty callbackId, action and responseId, so the callback-map lookup uses
        // "" and replies carry an empty id.
        exec("", type, data, "", "");
    }

    /**
     * Holds the "data" field of the latest payload as text, or "" when it is absent or unreadable.
     */
    private String result;

    @JavascriptInterface
    public synchronized void exec(final String callbackId, final String type, final String data, String action, final String responseId) {
        // Per-call state is reset first so values from an earlier request never leak into this
        // one.
        currentType = type;
        this.callbackId = callbackId;
        this.isAppView = false;
        this.result = "";
        if (StringUtil.isNotBlank(data)) {
            // The substring test is only a quick filter: "data" may appear inside another value,
            // in which case getString throws, the exception is logged and result stays "". For
            // {"data":"0"} result becomes "0".
            if (data.contains("data")) {
                try {
                    JSONObject object = new JSONObject(data);
                    result = object.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Local copy captured by the Runnable, so a later exec that resets the field before this
        // dispatch runs cannot change the value this request uses.
        final String result = this.result;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A callback registered under the response id takes priority over everything else
                // and gets the raw payload, not just its "data" field.
                ICallJsCallBack callBack = (ICallJsCallBack) X5WebEvent.getInstance().getJsCallBackHashMap().get(responseId);
                if (callBack != null) {
                    callBack.jsCallBack(data); // 回调给业务自己处理
                    return;
                }

                String handleStr = "";
                // The listener on webUtil wins; the global listener on X5WebEvent is only
                // consulted when webUtil has none.
                if (webUtil.getHandleRequestTypeListener() != null) { // 如果外面实现了这个方法
                    handleStr = webUtil.getHandleRequestTypeListener().handleRequestType(context, callbackId, type, data, webUtil);
                    X5JSIManager jsiManager = X5JSIManager.getInstance();
                    // Types registered with X5JSIManager get handleStr sent back at once, unless
                    // the listener returned UnSent. Unregistered types fall through to the switch
                    // below, even when the listener returned text.
                    if (jsiManager.isExist(type) && !UnSent.equals(handleStr)) { // 如果是已定义的方法，需要主动通知js
                        sendMsg(callbackId, type, handleStr, webUtil);
                        return;
                    }
                } else {
                    if (X5WebEvent.getInstance().getHandleRequestTypeListener() != null) { // 如果外面实现了这个方法
                        handleStr = X5WebEvent.getInstance().getHandleRequestTypeListener().handleRequestType(context, callbackId, type, data, webUtil);
                        X5JSIManager jsiManager = X5JSIManager.getInstance();
                        if (jsiManager.isExist(type) && !UnSent.equals(handleStr)) { // 如果是已定义的方法，需要主动通知js
                            sendMsg(callbackId, type, handleStr, webUtil);
                            return;
                        }
                    }
                }

                // Covers a registered type whose listener returned UnSent, and an unregistered one
                // whose listener did, so the switch does not act a second time.
                if (UnSent.equals(handleStr)) { // 代表已经处理过了
                    return;
                }

                switch (type) {
                    case "camera":  //照相
                        // "0" opens the plain camera; any other value, including "" when data had
                        // no "data" field, takes the Base64 path.
                        if (result.equals("0")) {
                            if (fragment == null) {
                                Camera.openCamera(activity);
                            } else {
                                Camera.openCamera(fragment);
                            }
                        } else {
                            if (fragment == null) {
                                Camera.openCameraWithBase64(activity);
                            } else {
                                Camera.openCameraWithBase64(fragment);
                            }
                        }
                        break;
                    case "callPhone":   //拨打电话
                        // The "data" field is passed as the number to dial; it may be "".
                        CallPhone.call(context, result);
                        break;
                    case "waittingView":   // 带有全屏旋转动画和文字的覆盖层
                        // Only "1" shows the overlay; every other value, including a missing
                        // field, hides it.
                        String show_waitting_str = JsonUtil.parserJsonString(data, "data");
                        if (mContentListener != null) {
                            if ("1".equals(show_waitting_str)) {
                                mContentListener.onShowWaitingView(true);
                            } else {
                                mContentListener.onShowWaitingView(false);
                            }

                        }
                        break;
                    case "navBarHidden":   //隐藏头部
                        String title_hideen_str = JsonUtil.parserJsonString(data, "data");
                        if (mContentListener != null) {
                            // "0" hides the title bar and "1" shows it; any other value leaves it
                            // unchanged.
                            if (title_hideen_str.equals("0")) {
                                mContentListener.onChangeTitleBarHidden(true);
                            } else if (title_hideen_str.equals("1")) {
                                mContentListener.onChangeTitleBarHidden(false);
                            }

                        }
                        break;
                    case "navBarTitle":   //修改头部文字
                        String titleStr = JsonUtil.parserJsonString(data, "data");
                        if (mContentListener != null) {
                            mContentListener.onChangeTitleContent(titleStr);
                        }
                        break;
                    case "photo":   //图片
                        if (result.equals("0")) {
                            if (fragment == null) {
                                Photo.openPhoto(activity);
                            } else {
                                Photo.openPhoto(fragment);
                            }
                        } else {
                            if (fragment == null) {
                                Photo.openPhotoWithBase64(activity);
                            } else {
                                Photo.openPhotoWithBase64(fragment);
                            }
                        }
                        break;
                    case "contact":   //通讯录
                        if (fragment == null) {
                            Contact.openContact(activity);
                        } else {
                            Contact.openContact(fragment);
                        }
                        break;
                    case "addBubbleActions":
                        String bubbleItems = "";
                        if (webUtil != null) {
                            try {
                                // If "actions" is missing, bubbleItems stays "" and that empty
                                // text is still handed to the Gson parse below.
                                JSONObject object = new JSONObject(data);
                                bubbleItems = object.getString("actions");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            List<ChooseItemBean> list = JsonUtil.getClazzByGson(bubbleItems, ChooseItemBean.class);
                            webUtil.setChooseItemBeans(list);
                        }
                        break;
                    case "saveDataForPreview":
                        Intent previewIntent = new Intent();
                        Bundle previewExtras = new Bundle();
                        // The whole raw payload is stored. setResult does not close the page; the
                        // caller only receives it once this Activity finishes.
                        previewExtras.putString("saveDataForPreview", data);
                        previewIntent.putExtras(previewExtras);
                        activity.setResult(WebActivity.WebActivity_Result_Code_One, previewIntent);
                        break;
                    case "bubbleHeaderHidden":
                        String bubble_header_hidden = JsonUtil.parserJsonString(data, "data");
                        if (mContentListener != null) {
                            // Same mapping as navBarHidden: "0" hides the close button, "1" shows
                            // it, other values are ignored.
                            if (bubble_header_hidden.equals("0")) {// 隐藏x
                                mContentListener.onChangeBubbleHeaderHidden(true);
                            } else if (bubble_header_hidden.equals("1")) { // 显示 x
                                mContentListener.onChangeBubbleHeaderHidden(false);
                            }
                        }
                        break;
                    case "bubbleType":
                        String bubble_type_str = JsonUtil.parserJsonString(data, "data");
                        if (mContentListener != null) {
                            // Only "0", "1" and "2" are mapped to a bubble type; anything else
                            // changes nothing.
                            if (bubble_type_str.equals("0")) {
                                mContentListener.onChangeBubbleType(0);
                            } else if (bubble_type_str.equals("1")) {
                                mContentListener.onChangeBubbleType(1);
                            } else if (bubble_type_str.equals("2")) {
                                mContentListener.onChangeBubbleType(2);
                            }
                        }
                        break;
                    case "webBrowser": // 打开默认的浏览器
                        // Only http and https URLs are handed to an outside viewer; other schemes
                        // and "" are silently ignored.
                        if (URLUtil.isHttpUrl(result) || URLUtil.isHttpsUrl(result)) {
                            Uri uri = Uri.parse(result);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                        }
                        break;
                    case "navBar": // 新的webview 显示 头部
                        String url = "";
                        String title = "";
                        try {
                            // "url" is required: if it is missing, getString throws and the break
                            // exits without opening anything, while "title" is optional and
                            // defaults to "".
                            JSONObject object = new JSONObject(data);
                            url = object.getString("url");
                            title = object.optString("title");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            break;
                        }

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // An empty title is sent as a single space.
                        bundle.putString("title", (StringUtil.isNotEmpty(title) ? title : " "));
                        bundle.putString("url", url);
                        intent.putExtras(bundle);
                        // Starts a new instance of the current Activity's own class with the new
                        // url and title.
                        intent.setClass(activity, activity.getClass());
                        context.startActivity(intent);
                        break;
                    case "closeView": // 关闭当前新的webview
                        String resultMsg = "";
                        String resultCode = "";
                        if (StringUtil.isNotBlank(data)) {
                            try {
                                JSONObject object = new JSONObject(data);
                                // Both keys are read only if their names appear in the raw text; a
                                // missing key leaves the value "" rather than failing the whole
                                // parse.
                                if (data.contains("ResultCode")) {
                                    resultCode = object.getString("ResultCode");
                                }
                                if (data.contains("ResultData")) {
                                    resultMsg = object.getString("ResultData");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Intent closeIntent = new Intent();
                        if (StringUtil.isNotBlank(resultMsg)) {
                            closeIntent.putExtra("resultData", resultMsg);
                        }

                        // A numeric ResultCode becomes the result code:
                        // {"ResultCode":"1","ResultData":"ok"} gives setResult(1) with
                        // "resultData"="ok". A non-numeric code is logged and no result is set.
                        if (StringUtil.isNotBlank(resultCode)) {
                            try {
                                ((Activity) context).setResult(Integer.parseInt(resultCode), closeIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // With data but no code, 9090 is used as the result code; with
                            // neither, no result is set at all.
                            if (StringUtil.isNotBlank(resultMsg)) {
                                ((Activity) context).setResult(9090, closeIntent);
                            }
                        }
                        // The page closes in every closeView case, whether or not a result was
                        // set.
                        activity.finish();
                        break;
                    case "closeMultView": // 关闭多个关联的 activity
                        // 关闭 的窗口activity数量
                        try {
                            // The "data" field gives how many Activities to close; non-numeric
                            // text is logged and nothing is closed.
                            BaseApplication.finishMultActivity(Integer.valueOf(JsonUtil.parserJsonString(data, "data")));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                    // No break: openAppView marks the request as an app window and then runs the
                    // openView code below.
                    case "openAppView": // 表示新应用窗口，继续按 openView 打开
                        isAppView = true;
                    case "openView":
                        String pageUrl = "";
                        String pageTitle = "";
                        String screenOrientation = "";
                        Intent openIntent = new Intent();
                        Bundle openExtras = new Bundle();

                        if (StringUtil.isNotBlank(data) && data.contains("data")
                                && (URLUtil.isHttpUrl(result) || URLUtil.isHttpsUrl(result))) {
                            openExtras.putString("url", result);
                        } else {
                            try {
                                JSONObject object = new JSONObject(data);
                                pageUrl = object.getString("url");
                                if (data.contains("title")) {
                                    pageTitle = object.getString("title");
                                    // An empty title becomes a single space so that the title
                                    // extra is still added below.
                                    if (pageTitle.equals("")) {
                                        pageTitle = " ";
                                    }
                                }
                                if (data.contains("screenOrientation")) {
                                    screenOrientation = object.getString("screenOrientation");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (StringUtil.isNotEmpty(pageTitle)) {
                                openExtras.putString("title", (StringUtil.isNotEmpty(pageTitle) ? pageTitle : ""));
                            }
                            if (StringUtil.isNotEmpty(screenOrientation)) {
                                openExtras.putString("screenOrientation", screenOrientation);
                            }
                            // If "url" was missing, the JSONException left pageUrl as "", and that
                            // is what is passed on.
                            openExtras.putString("url", pageUrl);
                        }

                        // The flag comes from the type itself rather than the isAppView field,
                        // giving the same answer here since the field is only set for openAppView.
                        openExtras.putBoolean("isAppView", "openAppView".equals(type));
                        openIntent.putExtras(openExtras);
                        // A web Activity class set on X5WebEvent replaces X5WebNewActivity as the
                        // target.
                        if (X5WebEvent.getInstance().getWebClass() == null) {
                            openIntent.setClass(activity, X5WebNewActivity.class);
                        } else {
                            openIntent.setClass(activity, X5WebEvent.getInstance().getWebClass());
                        }
                        // 结果通过 onActivityResult 回调
                        activity.startActivityForResult(openIntent, ChooseOpenView.REQUEST_CODE);
                        break;
                    default: {
                        // Unknown types go to the router listener. A null or empty answer, or no
                        // router at all, sends error 1002; any other answer is sent back as is.
                        if (X5WebEvent.getInstance().getHandleX5RouterTypeListener() != null) {
                            String routeResult = X5WebEvent.getInstance().getHandleX5RouterTypeListener().handleRouterType(context, callbackId, type, data, webUtil);
                            if (routeResult == null || routeResult.isEmpty()) {
                                JsErrorBean errorBean = new JsErrorBean("1002", "客户端不支持此交互类型");
                                sendMsg(callbackId, type, Error, errorBean, webUtil);
                            } else {
                                sendMsg(callbackId, type, routeResult, webUtil);
                            }
                        } else {
                            JsErrorBean errorBean = new JsErrorBean("1002", "客户端不支持此交互类型");
                            sendMsg(callbackId, type, Error, errorBean, webUtil);
                        }
                    }
                    break;
                }
            }
        });
    }

    /**
     * Blank results go back as an empty reply; the Error marker goes back as an empty reply with
     * the generic 1999 error; any other text is sent unchanged.
     */
    private void sendMsg(String callbackId, String type, String result, X5WebUtil webUtil){
        JsErrorBean errorBean = new JsErrorBean("1999", "未知错误");
        if (StringUtil.isBlank(result)) {
            webUtil.sendMsgToJs(callbackId, type, "");
        } else {
            if (result.equals(Error)) {
                webUtil.sendMsgToJs(callbackId, type, "", errorBean);
            } else {
                webUtil.sendMsgToJs(callbackId, type, result);
            }
        }
    }

    /**
     * Same rules as the other sendMsg, but the Error marker carries the caller's error bean, for
     * example 1002 from the default case.
     */
    private void sendMsg(String callbackId, String type, String result, JsErrorBean jsErrorBean, X5WebUtil webUtil){
        if (StringUtil.isBlank(result)) {
            webUtil.sendMsgToJs(callbackId, type, "");
        } else {
            if (result.equals(Error)) {
                webUtil.sendMsgToJs(callbackId, type, "", jsErrorBean);
            } else {
                webUtil.sendMsgToJs(callbackId, type, result);
            }
        }
    }

}
