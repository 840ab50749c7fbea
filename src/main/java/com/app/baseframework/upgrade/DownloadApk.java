/*
 * Runs one apk download through NetRequest, acting as its file listener. The start callback opens
 * either a horizontal progress dialog or a low-importance notification. The result callback runs
 * on the download thread: it streams the body into dirPath/apkName, posts percentages to the main
 * thread, and on success closes the progress and launches the installer. UI work started from the
 * download thread always goes through mHandler on the main looper.
 */
package com.app.baseframework.upgrade;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.define.IFileNetResultListener;
import com.app.baseframework.util.ApkUtil;
import com.app.baseframework.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * Downloads an apk into dirPath/apkName and hands it to the installer. The progress shows in a
 * dialog (downloadMode true, needs an Activity) or in a notification.
 */
public class DownloadApk implements IFileNetResultListener {
    /**
     * A single id, so each progress update replaces the same notification and closeProgress can
     * cancel it.
     */
    public static final int NOTIFY_ID = 2;
    /**
     * The channel id is registered on Android 8 and later, where the builder requires one.
     */
    private static final String CHANNEL_ID = "apk_download";

    private final Context context;
    private final String url;
    private final String dirPath;
    private final String apkName;
    private final boolean downloadMode;
    /**
     * Moves progress, install and failure UI from the download thread onto the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private android.app.ProgressDialog progressDialog;
    private Notification.Builder notificationBuilder;
    private NotificationManager notificationManager;

    public DownloadApk(Context context, String url, String dirPath, String apkName, boolean downloadMode) {
        this.context = context;
        this.url = url;
        this.dirPath = dirPath;
        this.apkName = apkName;
        // A dialog needs an Activity window, so any other context falls back to the notification.
        this.downloadMode = downloadMode && context instanceof Activity;
    }

    public void startDownloadApk() {
        NetRequest request = NetRequest.obtain();
        request.setClazz(null);
        // Passes this object as the listener, so the request calls back into the start, result and
        // finish methods below.
        request.doFileRequestAsyn(url, this);
    }

    @Override
    public void iFileDownloadStart(String url) {
        if (downloadMode) {
            progressDialog = new android.app.ProgressDialog(context);
            progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("正在下载...");
            progressDialog.setCancelable(false);
            // The range is 0 to 100, matching the percentages computed in saveApkFile.
            progressDialog.setMax(100);
            progressDialog.show();
        } else {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists is allowed, so repeated downloads reuse
                // the same channel.
                notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
                notificationBuilder = new Notification.Builder(context, CHANNEL_ID);
            } else {
                notificationBuilder = new Notification.Builder(context);
            }
            notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle("正在下载...").setContentText("0%");
            notificationManager.notify(NOTIFY_ID, notificationBuilder.build());
        }
    }

    /** Runs on the download thread: saves the body, then installs on the main thread. */
    @Override
    public boolean iFileDownloadGetResult(String url, HttpResponse response) {
        File saved = null;
        try {
            // getFile creates any missing parent folders before the output stream opens the file.
            final File file = FileUtil.getFile(new File(dirPath, apkName));
            // Kept in an outer variable so the catch can delete a partly written file.
            saved = file;
            saveApkFile(response, file);
            // Installation starts only after the whole body is written. closeProgress runs first
            // to remove the dialog or notification.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    closeProgress();
                    ApkUtil.installSoftware(file);
                }
            });
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
            if (saved != null) {
                saved.delete();
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    closeProgress();
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Returns true on both success and failure, telling the request the body was handled here
        // and it should not save it itself.
        return true;
    }

    @Override
    public void iFileDownloadLoading(String url, String allLen, String nowLen) {
    }

    @Override
    public void iFileDownloadFinish(String url, String filePath) {
        // A second call after the success path does nothing: the dialog is checked with isShowing,
        // and cancelling an absent notification has no effect.
        closeProgress();
    }

    private void saveApkFile(HttpResponse response, File file) throws IOException {
        HttpEntity entity = response.getEntity();
        // Is -1 when the server sends no length. Progress then stays at 0 for the whole download.
        long contentLength = entity.getContentLength();
        long read = 0;
        // Starts at -1 so the first chunk always posts a value, even 0.
        int shown = -1;
        try (InputStream is = entity.getContent(); OutputStream os = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
                read += len;
                // For example, 2,500,000 of 10,000,000 bytes gives 25. Multiplying before dividing
                // keeps the integer result exact, and the long arithmetic keeps read * 100 from
                // overflowing for large files.
                final int progress = contentLength > 0 ? (int) (read * 100 / contentLength) : 0;
                // Posting only when the percentage changes sends roughly one message per percent
                // instead of one per 8 KB chunk.
                if (progress != shown) {
                    shown = progress;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgress(progress);
                        }
                    });
                }
            }
        }
    }

    private void showProgress(int progress) {
        // Dialog mode takes precedence. Otherwise the notification is rebuilt and re-posted under
        // the same id, so it updates in place.
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        } else if (notificationBuilder != null) {
            notificationBuilder.setContentText(progress + "%");
            notificationManager.notify(NOTIFY_ID, notificationBuilder.build());
        }
    }

    private void closeProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFY_ID);
        }
    }
}
