/*
 * Opens scanned links in TaxWebActivity when they sit under one of five fixed tax-office or
 * invoice-lookup origins. fit applies the same boundary rule as the other scan interceptors: the
 * origin must be followed by nothing, '/', '?' or '#'. doAction may rewrite the main tax-site
 * origin to ConstantValue.BUREAU_NET_ADDRESS, depending on the cached online config. It then
 * records an analytics event with the final URL and starts the web page with isAutoFillTitle set.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.scanmanager.interceptor.define.IScanInterceptor;


import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.StringUtil;
import com.talvonia.configlibrary.OnlineConfigUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Scan code, url interception
 *
 */

public class ScanHttpInterceptor implements IScanInterceptor {
    private static String HTTP = "http://";
    private static String HTTPS = "https://";
    private final String URL_CHINA_TAX_ANOTHER = "https://etaxapp.guangdong.chinatax.gov.cn";////网厅地址
    private final String URL_INVOICE1 = "https://invoice.etax-gd.gov.cn";//发票查询
    private final String URL_CHINA_TAX = "https://etax.guangdong.chinatax.gov.cn";//网厅地址
    private final String URL_INVOICE2 = "https://etaxdzwlfp.guangdong.chinatax.gov";//发票查询
    private final String URL_INVOICE2_TEST = "https://etaxdzwlfptest.guangdong.chinatax.gov.xn";// 测试环境发票查询

    @Override
    public boolean fit(String content) {

        try {
            if (content.startsWith(HTTP) || content.startsWith(HTTPS)) {

                if (isUnderAddress(content, URL_CHINA_TAX_ANOTHER) || isUnderAddress(content, URL_CHINA_TAX)
                        || isUnderAddress(content, URL_INVOICE1)
                        || isUnderAddress(content, URL_INVOICE2)
                        || isUnderAddress(content, URL_INVOICE2_TEST)) {
                    return true;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isUnderAddress(String content, String address) {
        if (!content.startsWith(address)) {
            return false;
        }
        if (content.length() == address.length()) {
            return true;
        }
        char next = content.charAt(address.length());
        return next == '/' || next == '?' || next == '#';
    }

    @Override
    public void doAction(Context mContext, String content) {
        // This is a contains test, not a prefix test: the main origin anywhere in the text, even
        // inside a query, triggers the rewrite.
        if (content.contains(URL_CHINA_TAX)) {
            // 根据在线配置判断是否替换网厅地址
            String addr = OnlineConfigUtils.Companion.getOnlineConfigCache();
            // Defaults to replacing. Only an entry with key replaceWithOldHost and value "false"
            // turns it off, and once off no later entry turns it back on. Unparsable or missing
            // config keeps the default.
            boolean isReplaceHost = true;
            try {
                // The config must be a JSON array of objects. A non-object element throws and ends
                // the loop, keeping the value reached so far.
                JSONArray configArray = new JSONArray(addr);
                for (int i = 0; i < configArray.length(); i++) {
                    JSONObject object = (JSONObject) configArray.get(i);
                    if (StringUtil.equals(object.optString("onlineParamKey"), "replaceWithOldHost") &&
                            StringUtil.equals(object.optString("onlineParamValue"), "false")) {
                        isReplaceHost = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isReplaceHost) {
                // replace swaps every occurrence, so a link carrying the origin again inside its
                // query has both copies rewritten.
                content = content.replace(URL_CHINA_TAX, ConstantValue.BUREAU_NET_ADDRESS);
            }
        }
        try {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("url", content);
            MobclickAgent.onEvent(BaseApplication.app, "guangdong_scan_open_web", hashMap);


            Bundle args = new Bundle();
            args.putString("url", content);
            args.putBoolean("isAutoFillTitle", true);
            Intent intent = new Intent();
            intent.putExtras(args);
            intent.setClass(mContext, TaxWebActivity.class);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
