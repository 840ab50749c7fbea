/*
 * Fallback that accepts any scanned text and shows it in a tip dialog saying the code is not
 * supported by the app.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.scan;

import android.content.Context;

import cn.com.talvonia.servyouzhuhai.comon.scanmanager.interceptor.define.IScanInterceptor;
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog;

/**
 * 扫描二维码拦截
 */
public class ScanDefaultInterceptor implements IScanInterceptor {

    @Override
    public boolean fit(String content) {
        // Always true, so if it were consulted before the more specific interceptors, they would
        // never be reached.
        return true;
    }


    @Override
    public void doAction(Context mContext, String content) {
        TalvoniaAlertDialog alertDialog = new TalvoniaAlertDialog(mContext, TalvoniaAlertDialog.TIP);
        alertDialog.setContent("非app支持的二维码(该二维码信息为:" + content + ")")
                .show();
    }
}
