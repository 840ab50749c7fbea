/*
 * Glue for push messages. It builds Umeng notifications, routes taps on custom-action messages,
 * and registers or unregisters the device with SMGPushManager under the current user ID. Tap
 * routing parses the message's custom JSON. Type "tx" opens MessageActivity with the data payload.
 * Type "url" needs a logged-in user; it puts the token into the URL, then compares the message's
 * qysbh with the selected company. Depending on that result it opens the page directly in
 * TaxWebActivity or hands off to PushActivity to ask about an identity switch.
 */
package cn.com.talvonia.servyouzhuhai.comon.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.talvonia.servyouzhuhai.activity.login.imps.LoginActivity;
import cn.com.talvonia.servyouzhuhai.activity.message.MessageActivity;
import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;
import cn.com.talvonia.smgpush.ISMGPushRegisterCallBack;
import cn.com.talvonia.smgpush.SMGPushManager;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.LogUtil;
import com.app.baseframework.util.PreferencesUtil;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.example.servyouappzhuhai.R;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushUtil {

    /**
     * Builds every notification Umeng shows from the message's title, text and ticker.
     */
    public static final UmengMessageHandler MESSAGE_HANDLER = new UmengMessageHandler() {
        @Override
        public Notification getNotification(Context context, UMessage uMessage) {
            Notification.Builder builder;
            // From API 26 a notification needs a channel id. Creating the "push" channel again for
            // each message keeps the one existing channel, since the platform ignores a repeated
            // create for the same id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("push", "消息推送", NotificationManager.IMPORTANCE_DEFAULT);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(channel);
                builder = new Notification.Builder(context, "push");
            } else {
                builder = new Notification.Builder(context);
            }
            // With auto-cancel, the notification is removed when tapped.
            builder.setContentTitle(uMessage.title).setContentText(uMessage.text).setSmallIcon(R.drawable.umeng_push_notification_default_large_icon).setTicker(uMessage.ticker).setAutoCancel(true);
            return builder.build();
        }
    };

    public static final UmengNotificationClickHandler NOTIFICATION_CLICK_HANDLER = new UmengNotificationClickHandler() {
        @Override
        public void dealWithCustomAction(Context context, UMessage uMessage) {
            // The default handling runs first; then the message's custom string is routed by the
            // private dealWithCustomAction.
            super.dealWithCustomAction(context, uMessage);
            PushUtil.dealWithCustomAction(context, uMessage.custom);
        }
    };

    /**
     * When the SMG device registration succeeds, registerPush runs to bind the current user ID,
     * still under its own conditions; a failure is ignored.
     */
    public static final ISMGPushRegisterCallBack REGISTER_CALLBACK = new ISMGPushRegisterCallBack() {
        @Override
        public void iSuccess(String deviceToken) {
            registerPush(BaseApplication.app);
        }

        @Override
        public void iFailure(String errCode, String errMsg) {

        }
    };

    public static void registerPush(Context context) {
        // Registration happens only when onGetCertStatus() is true and the privacy-policy flag,
        // which defaults to false, is set; otherwise this does nothing.
        if (UserInfoManager.getInstance().onGetCertStatus() && PreferencesUtil.getBoolean(ConstantValue.KEY_AGREED_PRIVACY_POLICY, false)) {
            final String uid = UserInfoManager.getInstance().getUserID();
            SMGPushManager.INSTANCE.registerPush(context, uid, new ISMGPushRegisterCallBack() {
                @Override
                public void iSuccess(String deviceToken) {
                    // Both outcomes are only logged; nothing is retried.
                    LogUtil.d("Six", "推送注册成功！");
                }

                @Override
                public void iFailure(String errCode, String errMsg) {
                    LogUtil.d("Six", "推送注册失败！");
                }
            });
        }
    }

    public static void unRegister(Context context) {
        // Unlike registerPush, only the privacy-policy flag is checked here.
        if (PreferencesUtil.getBoolean(ConstantValue.KEY_AGREED_PRIVACY_POLICY, false)) {
            final String uid = UserInfoManager.getInstance().getUserID();
            SMGPushManager.INSTANCE.unRegisterPush(context, uid);
        }
    }

    private static void dealWithCustomAction(Context ctx, String params) {
        // A message without a custom payload is ignored.
        if (TextUtils.isEmpty(params)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(params);
            // A missing type reads as "", which falls to the default case and does nothing.
            String type = jsonObject.optString("type", "");
            switch (type) {
                case "tx": //消息
                    Intent intent = new Intent();
                    // The payload is forwarded as a string extra, or as "" when absent.
                    intent.putExtra("data", jsonObject.optString("data", ""));
                    intent.setClass(ctx, MessageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(intent);
                    break;
                case "url": //跳转
                    // Without a login the user is sent to the login screen, and this message's URL
                    // is not kept.
                    if(!UserManager.getInstance().isLoginStatus()){
                        Intent loginIntent = new Intent();
                        loginIntent.setClass(ctx, LoginActivity.class);
                        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(loginIntent);
                        return;
                    }

                    String temUrl = jsonObject.optString("url");
                    // optString returns "" for a missing url, so such messages stop here.
                    if (TextUtils.isEmpty(temUrl)) {
                        return;
                    }

                    // Example: "a/b?t={DZSWJ_TGC}" with token "abc" becomes "a/b?t=abc".
                    String url = temUrl.replace("{DZSWJ_TGC}", UserManager.getInstance().getToken());
                    // An empty qysbh marks a personal message; otherwise it is matched against a
                    // company's gsnsrsbh or shxydm.
                    String qysbh = jsonObject.optString("qysbh");
                    TaxCompanyBean mTaxCompanyBean = UserInfoManager.getInstance().onGetSelectedCompany();
                    // Cases when a company is selected: an empty qysbh prompts a switch to the
                    // personal identity, a match with the selected company opens the page
                    // directly, and any other qysbh is looked up in the company list.
                    if (mTaxCompanyBean != null) { //当前选中租户
                        if (TextUtils.isEmpty(qysbh)) {
                            //自然人
                            showIdentitySwitchDialog(ctx, url, String.format("该条消息为[%s(实名)]个人的消息，是否切换个人身份并阅读消息？", UserInfoManager.getInstance().getName()), null);
                        } else {
                            if (qysbh.equals(mTaxCompanyBean.gsnsrsbh) || qysbh.equals(mTaxCompanyBean.shxydm)) {
                                turnToWebViewActivity(ctx, url);
                            } else {
                                // A company not in the user's list drops the message silently.
                                TaxCompanyBean tcb = getMatchCompanyBean(qysbh);
                                if (tcb == null) {
                                    return;
                                }
                                showIdentitySwitchDialog(ctx, url, String.format("该条消息为[%s]的消息，是否切换企业并阅读消息？", tcb.getCompanyName()), tcb);
                            }
                        }
                    } else { //当前自然人
                        // When the personal identity is current, a personal message opens directly
                        // and a company message needs a switch prompt.
                        if (TextUtils.isEmpty(qysbh)) {
                            //自然人
                            turnToWebViewActivity(ctx, url);
                        } else {
                            TaxCompanyBean tcb = getMatchCompanyBean(qysbh);
                            if (tcb == null) {
                                return;
                            }
                            showIdentitySwitchDialog(ctx, url, String.format("该条消息为[%s]的消息，是否切换企业并阅读消息？", tcb.getCompanyName()), tcb);
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed; no screen opens.
            e.printStackTrace();
        }
    }

    /**
     * Returns the first listed company whose gsnsrsbh or shxydm equals qysbh. For example, qysbh
     * "X" against [A(gsnsrsbh "Y"), B(shxydm "X")] returns B. It returns null when the list is
     * null or empty or nothing matches; callers pass only a non-empty qysbh.
     */
    private static TaxCompanyBean getMatchCompanyBean(String qysbh) {
        List<TaxCompanyBean> list = UserInfoManager.getInstance().onGetCompanyList();
        if (list == null || list.isEmpty()) {
            return null;
        }

        TaxCompanyBean mTaxCompanyBean = null;

        for (TaxCompanyBean t : list) {
            if (qysbh.equals(t.gsnsrsbh) || qysbh.equals(t.shxydm)) {
                mTaxCompanyBean = t;
                break;
            }
        }
        if (mTaxCompanyBean == null) {
            return null;
        }
        return mTaxCompanyBean;
    }

    /**
     * Also used by PushActivity after a successful switch; the page title is always "消息详情".
     */
    public static void turnToWebViewActivity(Context ctx, String url) {

        Bundle b = new Bundle();
        b.putString("url", url);
        b.putString("title", "消息详情");
        Intent intent = new Intent();
        intent.putExtras(b);
        intent.setClass(ctx, TaxWebActivity.class);
        // A new task is required because ctx may be a non-Activity context, such as the one from a
        // notification tap.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /**
     * Hands url, prompt text and target company (null for the personal identity) to PushActivity,
     * which does the asking and the switching.
     */
    private static void showIdentitySwitchDialog(Context ctx, String url, String msg, TaxCompanyBean bean) {
        PushActivity.switchIdentity(ctx, url, msg, bean);
    }
}
