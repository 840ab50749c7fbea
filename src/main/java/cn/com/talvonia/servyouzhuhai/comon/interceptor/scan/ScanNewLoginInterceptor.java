/*
 * Handles scan results that start with "scanlogin&" after ScanUtil.parserScanResult and trimming.
 * For a logged-in user, doAction passes the text after that prefix to ScanNewLoginActivity as the
 * first extra, with the second flag false and an empty third extra. Otherwise it opens
 * LoginActivity.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.servyouzhuhai.activity.login.imps.LoginActivity;
import cn.com.talvonia.servyouzhuhai.activity.scannewlogin.imps.ScanNewLoginActivity;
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
public class ScanNewLoginInterceptor implements IScanInterceptor {

    private static String FIT_FILL = "scanlogin&";

    @Override
    public boolean fit(String scanResult) {
        try {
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
                // "scanlogin&xyz" leaves "xyz"; the length comes from FIT_FILL, so the strip
                // always matches the prefix that fit tested.
                String subLoginStr = scanResult.substring(FIT_FILL.length());
                Intent intent = new Intent(context, ScanNewLoginActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ACTIVITY_INTENT_TRANS_FIRST", subLoginStr);
                // This extras layout is the reverse of ScanLoginWebInterceptor, which leaves the
                // first extra empty, sets the flag true and sends the link as the third extra.
                bundle.putBoolean("ACTIVITY_INTENT_TRANS_SECOND", false);
                bundle.putString("ACTIVITY_INTENT_TRANS_THREE", "");
                intent.putExtras(bundle);
                context.startActivity(intent);
                StatisticsUtil.onEvent("gd_scan_login");
            } else {
                // Without login, the scan is dropped and only the login screen opens.
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        } catch (Exception e) {
            // Any exception here, parsing included, shows a toast asking for a valid QR code.
            ToastTools.showToast("请扫描有效的二维码");
        }
    }
}
