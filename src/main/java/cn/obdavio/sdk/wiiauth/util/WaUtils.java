/*
 * Static helpers for integrating apps: fixed key strings for intent extras, broadcast action names
 * and filters, the SDK version string and server base, and launchers that start the SDK's entry
 * activities. Each launcher stores its request in a Bundle under the request key and starts the
 * activity with only the no-animation flag.
 */
package cn.obdavio.sdk.wiiauth.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import cn.obdavio.sdk.wiiauth.activities.AuthEntryActivity;
import cn.obdavio.sdk.wiiauth.activities.ga_auth.AuthEntryGaAuthActivity;
import cn.obdavio.sdk.wiiauth.entities.AuthRequestContent;

/**
 * SDK 工具类
 */
public class WaUtils {

    private WaUtils() {

    }

    /**
     * @return 关键字-结果
     */
    @Deprecated
    public static String getKeyResult() {
        // Of the key getters, only getKeyRequest is used within this class, by all three
        // launchers.
        return "authResultContent";
    }

    /**
     * @return 关键字-请求
     */
    @Deprecated
    public static String getKeyRequest() {
        return "authRequestContent";
    }


    /**
     * @return 关键字-解码结果
     */
    @Deprecated
    public static String getKeyDecodeResult() {
        return "decodeResult";
    }


    /**
     * @return 当前 SDK 版本
     */
    public static String getWaSdkVersion() {
        return "5.9.4";
    }

    /**
     * 服务器地址
     */
    public static String getWaHOST() {
        return "https://auth.example/enc/apiauth/";
    }


    /**
     * 广播名称
     */
    @Deprecated
    public static String getWaReceiverAction() {
        return "cn.obdavio.sdk.android.WIIAUTH";
    }

    /**
     * 广播名称
     */
    @Deprecated
    public static String getWaNiaReceiverAction() {
        return "cn.obdavio.sdk.android.NIAWIIAUTH";
    }

    /**
     * 广播名称
     */
    @Deprecated
    public static String getWaReceiverActionDecode() {
        return "cn.obdavio.sdk.android.WIIAUTH_DECODE";
    }


    /**
     * 广播过滤
     */
    @Deprecated
    public static IntentFilter getWaIntentFilter() {
        // Matches the auth and decode actions only; the third action name has its own filter
        // below.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getWaReceiverAction());
        intentFilter.addAction(getWaReceiverActionDecode());
        return intentFilter;
    }


    /**
     * 广播过滤
     */
    @Deprecated
    public static IntentFilter getWaNiaIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getWaNiaReceiverAction());
        return intentFilter;
    }


    /**
     * 拉起 SDK 授权界面
     *
     * @param context 上下文
     * @param model   AuthRequestContent
     */
    @Deprecated
    public static void launchAuth(Context context, AuthRequestContent model) {
        Bundle bundle = new Bundle();
        // The request is passed as a Parcelable under the request key; launchGaAuth uses the same
        // key with a String value instead.
        bundle.putParcelable(WaUtils.getKeyRequest(), model);

        Intent intent = new Intent(context, AuthEntryActivity.class);
        // setFlags replaces any other flags with no-animation alone and adds no new-task flag, so
        // the context passed in must be able to start an activity without one, such as an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 拉起 SDK 认证界面
     *
     * @param context 上下文
     * @param params  认证参数
     */
    @Deprecated
    public static void launchGaAuth(Context context, String params) {
        Bundle bundle = new Bundle();
        // Uses the same key as launchAuth, but the value is a plain String rather than a
        // Parcelable.
        bundle.putString(WaUtils.getKeyRequest(), params);

        Intent intent = new Intent(context, AuthEntryGaAuthActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * 拉起 SDK 解码界面
     *
     * @param context 上下文
     * @param model   AuthRequestContent
     */
    @Deprecated
    public static void launchDecode(Context context, AuthRequestContent model) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(WaUtils.getKeyRequest(), model);

        // Builds the same intent as launchAuth: same key, same entry activity and same flag.
        Intent intent = new Intent(context, AuthEntryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
