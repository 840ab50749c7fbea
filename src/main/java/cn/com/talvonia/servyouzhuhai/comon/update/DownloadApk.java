/*
 * Downloads an APK over HTTP into dirPath/apkName and shows the percentage in a notification while
 * the file is written, then starts the installer. startDownloadApk passes this object as the
 * listener of an asynchronous file request. iFileDownloadGetResult writes the response body to the
 * file on the thread it is called on. During the write it sends progress messages to mHandler,
 * which updates the notification on the handler's own thread. On success the handler runs the
 * install and clears the notification; on an I/O or state error the partial file is deleted, the
 * notification cleared and a toast shown.
 */
package cn.com.talvonia.servyouzhuhai.comon.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.talvonia.servyouzhuhai.comon.tools.CommonUtilKt;
import cn.com.talvonia.servyouzhuhai.comon.tools.NotificationUtils;

import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.define.IFileNetResultListener;
import com.app.baseframework.util.ApkUtil;
import com.app.baseframework.util.FileUtil;
import com.example.servyouappzhuhai.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * 下载apk实现类
 */
public class DownloadApk implements IFileNetResultListener {

    private String url;
    private String dirPath;
    private String apkName;


    //下载进度更新
    public Handler mHandler;
    private Context context;

    //下载进度的显示

    public static final int NOTIFY_ID = 1;
    /**
     * Message code for progress updates; arg1 carries the percentage.
     */
    private final int UPDATE_PROGRESS_NOTIFICATION_WHAT = 0;

    private Notification.Builder notificationBuilder;//显示进度的对象
    private NotificationManager notificationManager;

    public DownloadApk(Context context, String url, String dirPath, String apkName) {
        // The no-argument Handler needs a Looper on the constructing thread, so this object must
        // be built on such a thread, such as the main thread.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == UPDATE_PROGRESS_NOTIFICATION_WHAT)
                    updateNotificationProgress(msg.arg1);
            }
        };

        this.context = context;
        this.url = url;
        this.dirPath = dirPath;
        this.apkName = apkName;

        // Both branches build a notification titled with the app name and starting at "0%"; from
        // Android 8.0 on it goes through the "apk_download" channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //android8.0上自定义通知栏
            notificationBuilder = NotificationUtils.createNotificationChannel(context, R.drawable.icon_notify, "apk_download", CommonUtilKt.getAppName()+"正在下载...", "0%");
        } else {
            //创建通知栏
            notificationBuilder = NotificationUtils.createNotification(context, R.drawable.icon_notify, CommonUtilKt.getAppName()+"正在下载...", "0%");
        }
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }


    /**
     * 开始下载安装包
     */
    public void startDownloadApk() {
        NetRequest request = NetRequest.obtain();
        request.setClazz(null);
        request.doFileRequestAsyn(url, this);
    }


    @Override
    public void iFileDownloadStart(String url) {

    }

    @Override
    public boolean iFileDownloadGetResult(String url, HttpResponse response) {
        try {
            final File file = FileUtil.getFile(new File(dirPath, apkName));
            saveApkFile(response, file);
            // Install and cancel are posted after any progress messages already queued, so the
            // notification is removed only after the last progress update has run.
            mHandler.post(() -> {
                ApkUtil.installSoftware(file);//开始安装
                cancelProgress();
            });
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
            // Removes the partially written file so a failed download does not leave a broken APK
            // behind.
            new File(dirPath, apkName).delete();
            mHandler.post(() -> {
                cancelProgress();
                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
            });
        }
        return true;
    }

    @Override
    public void iFileDownloadLoading(String url, String currentPosition, String totalLenght) {

    }

    @Override
    public void iFileDownloadFinish(String url, String fileName) {

    }

    /**
     * 实际文件下载
     *
     * @param response
     * @param file
     * @throws FileNotFoundException
     * @throws IOException
     */
    private void saveApkFile(HttpResponse response, File file) throws FileNotFoundException, IOException {
        OutputStream os = null;
        InputStream is = null;
        try {
            os = new FileOutputStream(file);
            HttpEntity entity = response.getEntity();
            // Progress is computed against this length, so the percentages are only meaningful
            // when the server reports the body size.
            long contentLength = entity.getContentLength();
            is = entity.getContent();
            int len = 0;
            byte[] buf = new byte[1024];
            long readLenght = 0;
            int progress = 0;
            int count = 0;

            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
                readLenght += len;
                // Example: 512000 of 1024000 bytes read gives (0.5 * 100) = 50.
                progress = (int) ((readLenght * 1.0f / contentLength) * 100);

                // count goes up by one per update, so progress is sent at most about 100 times.
                // Trace: the first chunk always updates (count 0 to 1); progress values up to 2
                // then send nothing, since 2 - 1 is not greater than 1; progress 3 sends an update
                // and count becomes 2.
                if (count == 0 || progress - 1 > count) { //阶段内只回调一次，不是最后一次
                    count += 1;
                    updateProgress(progress);
                }
            }
            os.flush();
        } finally {
            // Nested finally blocks close the input stream even if closing the output stream
            // throws.
            try {
                if (os != null)
                    os.close();
            } finally {
                if (is != null)
                    is.close();
            }
        }
    }

    /**
     * 发送通知栏进度更新
     */
    private void updateProgress(int progress) {
        // Runs on the download thread; the message is handled on mHandler's thread, which then
        // calls updateNotificationProgress.
        Message msg = mHandler.obtainMessage(UPDATE_PROGRESS_NOTIFICATION_WHAT);
        msg.arg1 = progress;
        msg.sendToTarget();
    }

    /**
     * 更新notification进度条
     */
    private void updateNotificationProgress(int progress) {
        notificationBuilder.setContentTitle(CommonUtilKt.getAppName()+"正在下载...");
        notificationBuilder.setContentText(progress + "%");
        Notification notification = notificationBuilder.build();
        // Reusing NOTIFY_ID replaces the same notification each time, and cancelProgress removes
        // it by that id.
        notificationManager.notify(NOTIFY_ID, notification);
    }

    /**
     * 取消下载通知提示
     */
    private void cancelProgress() {
        if (notificationManager != null)
            notificationManager.cancel(NOTIFY_ID);
    }
}
