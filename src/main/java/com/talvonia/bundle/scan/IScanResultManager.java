/*
 * Keeps one shared, ordered list of scan-content handlers and routes text to the first handler
 * that accepts it. Scanner launch and result intake must share REQUEST_CODE, and a result only
 * comes back when onStartScan was given an Activity.
 */
package com.talvonia.bundle.scan;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.talvonia.bundle.scan.define.IBaseScanInterceptor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 扫一扫
 *   onStartScan opens the scanner screen (the activity answering ACTION_SCAN) for a result;
 *   onActivityResult takes the scanned text (extra RESULT) and hands it to checkContent, which
 *   gives it to the first interceptor that fits.
 */
public class IScanResultManager {

    public static final String ACTION_SCAN = "com.talvonia.bundle.scan.SCAN";
    public static final int REQUEST_CODE = 3;
    public static final String RESULT = "result";
    public static final String TITLE = "title";
    public static final String IS_ALBUM = "isAlbum";
    public static final String FLASH_MODE = "flashmode";
    public static final String SCAN_MODE = "scanmode";

    /**
     * Copy-on-write, so handlers added from another thread, or from inside doAction, never disturb
     * a checkContent loop already running.
     */
    private final List<IBaseScanInterceptor> interceptors = new CopyOnWriteArrayList<IBaseScanInterceptor>();

    private IScanResultManager() {
    }

    /**
     * The holder class is loaded on the first call, which creates the single instance lazily with
     * class-initialisation thread safety.
     */
    public static IScanResultManager getInstance() {
        return IScanResultManagerHolder.instance;
    }

    private static final class IScanResultManagerHolder {
        private static final IScanResultManager instance = new IScanResultManager();
    }

    public void addInterceptor(IBaseScanInterceptor interceptor) {
        // A handler already present, judged by equals, is not added twice; list order is the order
        // in which handlers are tried.
        if (interceptor != null && !interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }

    /**
     * True when an interceptor took the content.
     */
    public boolean checkContent(Context context, String content) {
        if (content == null) {
            return false;
        }
        // Only the first fitting handler acts and later ones are not asked; content that no
        // handler fits returns false.
        for (IBaseScanInterceptor interceptor : interceptors) {
            if (interceptor.fit(content)) {
                interceptor.doAction(context, content);
                return true;
            }
        }
        return false;
    }

    public void onStartScan(Context context, boolean isAlbum) {
        onStartScan(context, isAlbum, "1", "1");
    }

    public void onStartScan(Context context, Boolean isAlbum, String flashmode, String scanmode) {
        onStartScan(context, "", isAlbum, flashmode, scanmode);
    }

    public void onStartScan(Context context, String title, Boolean isAlbum, String flashmode, String scanmode) {
        Intent intent = new Intent(ACTION_SCAN);
        // Limits the intent to this app's package, so only a scanner screen inside the app can
        // answer it.
        intent.setPackage(context.getPackageName());
        intent.putExtra(TITLE, title);
        intent.putExtra(IS_ALBUM, isAlbum != null && isAlbum);
        intent.putExtra(FLASH_MODE, flashmode);
        intent.putExtra(SCAN_MODE, scanmode);
        try {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
            } else {
                // Without an Activity there is no result callback, and starting an activity from a
                // non-Activity context needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可用的扫一扫", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True when the result was the scanner's and an interceptor took its content.
     */
    public boolean onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // Returning false leaves results with other request codes, cancelled scans and missing
        // data to other handling.
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
            return false;
        }
        return checkContent(context, data.getStringExtra(RESULT));
    }
}
