/*
 * Handles scan results that start with "login&" after ScanUtil.parserScanResult and trimming. fit
 * and doAction each parse the raw text again. For a logged-in user, doAction turns the remainder
 * into a ScanLoginBean for ScanLoginActivity; otherwise it opens LoginActivity.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.scan;

import android.content.Context;
import android.content.Intent;

import cn.com.talvonia.servyouzhuhai.activity.login.imps.LoginActivity;
import cn.com.talvonia.servyouzhuhai.activity.scanlogin.bean.ScanLoginBean;
import cn.com.talvonia.servyouzhuhai.activity.scanlogin.imps.ScanLoginActivity;
import cn.com.talvonia.servyouzhuhai.comon.scanmanager.interceptor.define.IScanInterceptor;
import cn.com.talvonia.servyouzhuhai.comon.tools.ScanUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.StatisticsUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.view.toast.ToastTools;
import com.umeng.analytics.MobclickAgent;

/**
 * Description：扫码登录
 */
public class ScanLoginInterceptor implements IScanInterceptor {

    private static String FIT_FILL = "login&";

    @Override
    public boolean fit(String scanResult) {
        try {
            // Any exception while parsing counts as no match. "scanlogin&..." does not start with
            // "login&", so it does not match here.
            scanResult = ScanUtil.parserScanResult(scanResult).trim();
            return scanResult.startsWith(FIT_FILL);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void doAction(Context context, String scanResult) {
        try {
            MobclickAgent.onEvent(BaseApplication.app, "guangdong_scan_open_login");
            boolean mLoginStatus = UserInfoManager.getInstance().onGetLoginStatus();
            if (mLoginStatus) {
                scanResult = ScanUtil.parserScanResult(scanResult).trim();
                // Strips the prefix: "login&abc" leaves "abc" for ScanLoginBean.obtain.
                String subLoginStr = scanResult.substring(FIT_FILL.length());
                ScanLoginBean mLoginBean = ScanLoginBean.obtain(subLoginStr);
                Intent intent = new Intent(context, ScanLoginActivity.class);
                intent.putExtra("ACTIVITY_INTENT_TRANS_FIRST", mLoginBean);
                context.startActivity(intent);
                StatisticsUtil.onEvent("gd_scan_login");
            } else {
                // This class keeps no copy of the scan, so nothing here reopens it after login.
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        } catch (Exception e) {
            // Any failure in parsing, bean building or starting the screen ends with a toast
            // asking for a valid QR code.
            ToastTools.showToast("请扫描有效的二维码");
        }
    }
}
