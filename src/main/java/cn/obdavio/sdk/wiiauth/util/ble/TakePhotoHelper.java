/*
 * Launches the system camera from an Activity and turns the returned photo into a Base64 face
 * image for a listener. The host Activity must forward onActivityResult to handleActivityResult.
 * That method hands the bitmap to a pool worker, which runs FaceCropTask and an AuthTasks request
 * in parallel. Outcomes come back through the main-thread Handler as result, recognize-fail or
 * error tasks, which read listener and context when they run. release clears both fields and stops
 * the pool.
 */
package cn.obdavio.sdk.wiiauth.util.ble;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.obdavio.sdk.wiiauth.R;
import cn.obdavio.sdk.wiiauth.util.BitmapUtils;
import cn.obdavio.sdk.wiiauth.util.Logger;
import cn.obdavio.sdk.wiiauth.util.SdkException;
import cn.obdavio.sdk.wiiauth.widget.loading.DialogConfig;
import cn.obdavio.sdk.wiiauth.widget.loading.helper.LoadingHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 拍照辅助类
 */
public final class TakePhotoHelper {

    public interface TakePhotoListener {
        void onSuccess(String base64);

        void onError(String message);
    }

    TakePhotoListener listener;
    private final Handler mainHandler;

    private final ExecutorService executor;
    /**
     * Must be an Activity: takePhoto casts it to start the camera and TakePhotoResultTask casts it
     * to finish.
     */
    Context context;

    public TakePhotoHelper(Context context, TakePhotoListener listener) {
        this.context = context;
        mainHandler = new Handler(Looper.getMainLooper());
        this.listener = listener;
        ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicInteger threadCounter = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "TakePhoto #" + threadCounter.getAndIncrement());
            }
        };
        // With no queue, each task needs an idle or new thread, up to ten. One handled result
        // holds three at once (the coordinating runnable plus the two tasks it submits), and
        // anything past the cap is rejected by AbortPolicy.
        executor = new ThreadPoolExecutor(1, 10,
                0L, TimeUnit.MILLISECONDS, new SynchronousQueue<Runnable>(),
                threadFactory,
                new ThreadPoolExecutor.AbortPolicy());
    }


    /**
     * 拍照
     */
    public void takePhoto() {
        // Without a context the failure is reported synchronously to the listener instead of
        // launching the camera.
        if (context == null) {
            if (listener != null) {
                listener.onError("数据解析错误，请联系相关技术人员");
            }
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//启动拍照
        Uri imageUri = BitmapUtils.createTempImageUri(context);

        intent.putExtra("android.intent.extras.CAMERA_FACING", 0);
        intent.putExtra("android.intent.extra.showActionIcons", imageUri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        ((Activity) context).startActivityForResult(intent, 10086);

    }

    /**
     * activityResult中调用
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

        // Other request codes and non-OK results, such as a cancelled capture, return without any
        // callback.
        if (requestCode == 10086 && resultCode == Activity.RESULT_OK) {
            if (data == null || data.getExtras() == null) {
                Logger.print(new Object[]{" Xiaomi data null"});
                if (listener != null) {
                    listener.onError(context != null ? context.getString(R.string.wa_take_photo_fail) : null);
                }
                return;
            }
            // The image comes from the camera's "data" extra rather than from the temporary URI
            // created in takePhoto.
            final Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            if (bitmap == null) {
                if (listener != null) {
                    listener.onError(context != null ? context.getString(R.string.wa_take_photo_fail) : null);
                }
                return;
            } else {
                if (context != null) {
                    LoadingHelper.getInstance(context, DialogConfig.getFactory())
                            .setMessage(context.getString(R.string.wa_loading_live))
                            .invoke();
                }
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {

                        // Both tasks are submitted before either is awaited, so the face crop and
                        // the request run concurrently.
                        final Future<String> cropFuture = executor.submit(new FaceCropTask(TakePhotoHelper.this, bitmap));

                        Future<SdkException> safetyCheckFuture = executor.submit(AuthTasks.ApiRequestBuilder.create().build());
                        // 获取异步任务执行结果
                        String resultStr = cropFuture.get(2 * 1000, TimeUnit.MILLISECONDS);

                        if (TextUtils.isEmpty(resultStr)) {
                            if (listener != null) {
                                mainHandler.post(new TakePhotoRecognizeFailTask(TakePhotoHelper.this));
                            }
                            return;
                        }
                        // The request is awaited only after a non-empty image, with its own
                        // two-second limit, so the worst case is about four seconds.
                        final SdkException result = safetyCheckFuture.get(2 * 1000, TimeUnit.MILLISECONDS);
                        mainHandler.post(new TakePhotoResultTask(TakePhotoHelper.this, result, resultStr));
                    } catch (Exception e) {
                        // A timeout, a rejected submit or a crop failure all land here. FutureTask
                        // wraps the crop exception, so the message passed on is the cause's
                        // toString, such as "java.lang.Exception: " followed by the localized
                        // text.
                        e.printStackTrace();
                        mainHandler.post(new TakePhotoErrorTask(TakePhotoHelper.this, e));
                    }
                }
            });

        }

    }

    /**
     * 资源释放
     */
    public void release() {
        listener = null;
        // Pending callbacks are dropped; ones posted later by a still-running worker find the
        // listener and context null and do nothing.
        mainHandler.removeCallbacksAndMessages(null);
        context = null;
        if (executor != null) {
            try {
                executor.shutdown();
                // Running tasks get 300 ms to finish before shutdownNow interrupts them.
                if (!executor.awaitTermination(300, TimeUnit.MILLISECONDS)) {
                    executor.shutdownNow();
                }
            } catch (InterruptedException e) {
                executor.shutdownNow();
            }
        }
    }
}
