/*
 * A single app-wide front for QR scanning that passes interceptor registration, content checks,
 * scan launches and activity-result handling on to IScanResultManager.getInstance(). Its static
 * initializer adds ScanCheckInterceptor and then DemoInterceptor the first time the class is
 * loaded, so every call made through this class already has both registered. The onStartScan
 * overloads chain downward, each filling in defaults before delegating. The URL and scan-picture
 * flag are static, so every caller in the process shares one value of each.
 */
package cn.com.talvonia.servyouzhuhai.comon.scanmanager;

import android.content.Context;
import android.content.Intent;

import cn.com.talvonia.servyouzhuhai.comon.scanmanager.interceptor.define.IScanInterceptor;
import cn.com.talvonia.servyouzhuhai.comon.scanmanager.interceptor.imps.DemoInterceptor;
import cn.com.talvonia.servyouzhuhai.comon.scanmanager.interceptor.imps.ScanCheckInterceptor;

import com.talvonia.bundle.scan.IScanResultManager;

public class ScanResultManager {
    private static final int SCAN_REQUEST_CODE = 3;
    public static final String FUNCTION_ID = "FUNCTION_ID";
    /**
     * Starts as true and stays until setIsScanPic changes it; because it is static it is not tied
     * to the singleton instance.
     */
    private static boolean isScanPic = true;
    private static String urlStr;

    public static boolean isScanPic() {
        return isScanPic;
    }

    public static void setIsScanPic(boolean isScanPic) {
        ScanResultManager.isScanPic = isScanPic;
    }

    private ScanResultManager() {
    }

    public static final ScanResultManager getInstance() {
        return ScanResultManagerHolder.instance;
    }

    public static void setUrl(String url) {
        urlStr = url;
    }

    public static String getUrl() {
        return urlStr;
    }

    public void addInterceptor(IScanInterceptor iScanInterceptor) {
        IScanResultManager.getInstance().addInterceptor(iScanInterceptor);
    }

    public boolean checkContent(Context context, String content) {
        return IScanResultManager.getInstance().checkContent(context,content);
    }

    public void onStartScan(Context activity) {
        // Passes isAlbum as false, which then goes through the next overload.
        IScanResultManager.getInstance().onStartScan(activity, false);
    }

    public void onStartScan(Context activity, Boolean isAlbum) {
        // Flash mode and scan mode default to "1" each, so onStartScan(ctx, true) reaches the
        // library as (ctx, "", true, "1", "1").
        IScanResultManager.getInstance().onStartScan(activity, isAlbum, "1", "1");
    }

    public void onStartScan(Context activity, Boolean isAlbum,
                            String flashmode, String scanmode) {
        IScanResultManager.getInstance().onStartScan(activity, "", isAlbum, flashmode, scanmode);
    }

    public void onStartScan(Context activity, String title, Boolean isAlbum,
                            String flashmode, String scanmode) {
        IScanResultManager.getInstance().onStartScan(activity, title, isAlbum, flashmode, scanmode);
    }

    public boolean onActivityResult(Context activity, int requestCode, int resultCode, Intent data) {
        return IScanResultManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    static {
        // Runs before any static or instance member is first used, so interceptors are in place
        // before the first scan; ScanCheckInterceptor is registered ahead of DemoInterceptor.
        IScanResultManager.getInstance().addInterceptor(new ScanCheckInterceptor());
        IScanResultManager.getInstance().addInterceptor(new DemoInterceptor());
    }


    /**
     * The JVM initializes this holder only on the first getInstance call, which creates exactly
     * one instance without explicit locking.
     */
    private static final class ScanResultManagerHolder {
        private static ScanResultManager instance = new ScanResultManager();
    }
}
