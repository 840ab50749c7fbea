/*
 * Matches http or https links containing "/static/jtewm" and opens ScanOutlineCertActivity. The
 * scanned link is used only for matching and is not passed to the activity.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.scan;

import android.content.Context;
import android.content.Intent;

import cn.com.talvonia.servyouzhuhai.activity.scanoutlinecert.ScanOutlineCertActivity;
import cn.com.talvonia.servyouzhuhai.comon.scanmanager.interceptor.define.IScanInterceptor;

public class ScanOutlineCertInterceptor implements IScanInterceptor {

    private static String HTTP = "http://";
    private static String HTTPS = "https://";
    private final String scanCertUrl = "/static/jtewm";

    @Override
    public boolean fit(String scanResult) {
        try {
            return (scanResult.startsWith(HTTP) || scanResult.startsWith(HTTPS)) && scanResult.contains(scanCertUrl);
        } catch (Exception e) {
            // Exceptions from the checks count as no match.
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void doAction(Context context, String scanResult) {
        try {
            // There is no login check: the activity starts whatever the user state, and a failure
            // to start it is only logged.
            context.startActivity(new Intent(context, ScanOutlineCertActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
