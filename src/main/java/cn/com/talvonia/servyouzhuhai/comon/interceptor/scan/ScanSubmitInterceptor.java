/*
 * Handles scan results that start with "fbzl$" after ScanUtil.parserScanResult and trimming. It
 * opens NewScanSubmitActivity with a PhotoSubmitBean built from the rest of the text. Unlike the
 * login handlers, it does not check login status.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.scan;

import android.content.Context;
import android.content.Intent;

import cn.com.talvonia.servyouzhuhai.activity.scansubmit.bean.PhotoSubmitBean;
import cn.com.talvonia.servyouzhuhai.activity.scansubmit.imps.NewScanSubmitActivity;
import cn.com.talvonia.servyouzhuhai.comon.scanmanager.interceptor.define.IScanInterceptor;
import cn.com.talvonia.servyouzhuhai.comon.tools.ScanUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.StatisticsUtil;

import com.app.baseframework.base.BaseApplication;
import com.umeng.analytics.MobclickAgent;

public class ScanSubmitInterceptor implements IScanInterceptor {

    private static String FIT_FILL = "fbzl$";

    @Override
    public boolean fit(String scanResult) {
        try {
            // Parsing failures count as no match.
            scanResult = ScanUtil.parserScanResult(scanResult).trim();
            return scanResult.startsWith(FIT_FILL);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void doAction(Context context, String scanResult) {
        // Any exception in parsing, bean construction or the activity start is caught and ignored,
        // so the user sees no message.
        try {
            MobclickAgent.onEvent(BaseApplication.app, "guangdong_scan_open_submit");
            scanResult = ScanUtil.parserScanResult(scanResult).trim();
            // "fbzl$abc" leaves "abc" for the PhotoSubmitBean constructor.
            String subSubmitStr = scanResult.substring(FIT_FILL.length());
            PhotoSubmitBean photoSubmitBean = new PhotoSubmitBean(subSubmitStr);
            Intent intent = new Intent(context, NewScanSubmitActivity.class);
            intent.putExtra("ACTIVITY_INTENT_TRANS_FIRST", photoSubmitBean);
            context.startActivity(intent);
            // The statistics event is sent only after startActivity returns without throwing.
            StatisticsUtil.onEvent("gd_scan_upload");
        } catch (Exception e) {
        }
    }
}
