/*
 * Handles http or https links that contain "static/djsl" but not "hhid". If such a link matches
 * while no user is logged in, fit subscribes this instance to EventBus. doAction then stores the
 * context and link and sends the user to LoginActivity tagged with TAG. postLogin replays doAction
 * when a LOGIN_WITH_SOURCE event carries that tag. A logged-in, certified user gets
 * ScanNewLoginActivity with the link as the third extra and the second flag set to true.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.com.talvonia.servyouzhuhai.activity.login.imps.LoginActivity;
import cn.com.talvonia.servyouzhuhai.activity.scannewlogin.imps.ScanNewLoginActivity;
import cn.com.talvonia.servyouzhuhai.comon.scanmanager.interceptor.define.IScanInterceptor;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ScanLoginWebInterceptor implements IScanInterceptor {

    private static String HTTP = "http://";
    private static String HTTPS = "https://";

    private final String scanLoginUrl = "static/djsl";
    private final String noScanLoginUrl = "hhid";

    private Context context;
    private String scanString = "";
    private String TAG = "ScanLoginWebInterceptor";

    @Override
    public boolean fit(String scanResult) {
        try {
            if ((scanResult.startsWith(HTTP) || scanResult.startsWith(HTTPS))
                    && scanResult.contains(scanLoginUrl) && !scanResult.contains(noScanLoginUrl)) {
                // Registration happens when the scan matches and no user is logged in. postLogin
                // unregisters on the next LOGIN_WITH_SOURCE event.
                EventBus.getDefault().unregister(this);
                if (!UserInfoManager.getInstance().onGetLoginStatus()) {
                    EventBus.getDefault().register(this);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void doAction(Context context, String scanResult) {
        try {
            this.context = context;
            scanString = scanResult;
            // Both fields are stored before this check, so a null context also overwrites the
            // saved one.
            if (null == context) {
                return;
            }
            if (!UserInfoManager.getInstance().onGetLoginStatus()) {
                Bundle bundle = new Bundle();
                // postLogin replays the scan only when the event's value equals this same TAG.
                bundle.putString("sourceClass", TAG);
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                return;
            }
            // Logged in: nothing is replayed, so the screen is not kept.
            this.context = null;
            // Logged in but not certified: returns with no screen and no message.
            if (!UserInfoManager.getInstance().onGetCertStatus()) {
                return;
            }
            Intent intent = new Intent(context, ScanNewLoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("ACTIVITY_INTENT_TRANS_FIRST", "");
            bundle.putBoolean("ACTIVITY_INTENT_TRANS_SECOND", true);
            bundle.putString("ACTIVITY_INTENT_TRANS_THREE", scanResult);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscriber(tag = "LOGIN_WITH_SOURCE")
    private void postLogin(String from) {
        if (TextUtils.equals(TAG, from)) {
            // The no-argument Handler binds to the current thread's Looper. After 500 ms it reruns
            // doAction with the saved context and scanString.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doAction(context, scanString);
                }
            }, 500L);
        }
        // Unregisters after any LOGIN_WITH_SOURCE event, whether or not its tag matches, so at
        // most one event is handled per registration.
        EventBus.getDefault().unregister(this);
    }
}
