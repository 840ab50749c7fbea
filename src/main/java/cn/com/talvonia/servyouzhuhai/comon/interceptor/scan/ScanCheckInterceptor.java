/*
 * Recognizes scanned text that points at one of two fixed tax-site origins and opens it in the
 * in-app web page. fit asks isUnderAddress about each origin in turn. doAction records an
 * analytics event carrying the URL and then starts TaxWebActivity with the URL in the "url" extra.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity;
import cn.com.talvonia.servyouzhuhai.comon.scanmanager.interceptor.define.IScanInterceptor;

import com.app.baseframework.base.BaseApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 扫描二维码拦截
 *
 */
public class ScanCheckInterceptor implements IScanInterceptor {

    private static String FIT_CONTENT_TAX = "https://etaxapp.guangdong.chinatax.gov.cn";//网厅地址
    private static String FIT_CONTENT_WWW = "https://etax.guangdong.chinatax.gov.cn";//网厅地址

    @Override
    public boolean fit(String content) {
        try {
            // A null content throws inside startsWith, and the empty catch turns that into a false
            // result.
            if (isUnderAddress(content, FIT_CONTENT_TAX) || isUnderAddress(content, FIT_CONTENT_WWW)) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    private static boolean isUnderAddress(String content, String address) {
        if (!content.startsWith(address)) {
            return false;
        }
        // The content may be exactly the address. Otherwise the next character must be '/', '?' or
        // '#', so the address followed by ".other" is rejected, while the address followed by "/x"
        // or "?a=1" passes.
        if (content.length() == address.length()) {
            return true;
        }
        char next = content.charAt(address.length());
        return next == '/' || next == '?' || next == '#';
    }

    @Override
    public void doAction(Context mContext, String content) {
        try {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("url", content);
            // Any exception from logging or starting the activity is swallowed, so a failure shows
            // nothing to the user.
            MobclickAgent.onEvent(BaseApplication.app, "guangdong_scan_open_web", hashMap);
            Bundle args = new Bundle();
            args.putString("url", content);
            Intent intent = new Intent();
            intent.putExtras(args);
            intent.setClass(mContext, TaxWebActivity.class);
            mContext.startActivity(intent);
        } catch (Exception e) {
            
        }


    }
}
