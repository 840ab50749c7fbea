/*
 * Drives one silent-liveness run through a single shared instance that is created lazily. launch
 * opens SilentLivenessActivity for a result. Later, finishWithResult stores the outcome code,
 * closes that activity and reports the code to the registered listener. The instance also owns a
 * thread pool that other code can submit liveness work to.
 */
package cn.obdavio.sdk.wiiauth.util.ble;

import android.app.Activity;
import android.content.Intent;

import cn.obdavio.sdk.wiiauth.voiceprompt.DataCallback;
import cn.obdavio.sdk.wiiauth.senseid.SilentLivenessActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 活体检测辅助类
 */
public class LivenessLauncher {

    /**
     * Set by the caller before finishWithResult runs; when it is null the outcome is only kept in
     * resultCode.
     */
    public DataCallback listener;
    /**
     * 活体检测结果码
     */
    public int resultCode = 65535;

    /**
     * The SynchronousQueue holds no tasks, so once every allowed thread is busy, AbortPolicy
     * refuses the next task with a RejectedExecutionException instead of letting it wait.
     */
    public final ExecutorService executor;

    private static volatile LivenessLauncher instance;

    private LivenessLauncher() {
        //创建线程的工厂，自定义的ThreadFactory中可以命名线程
        final ThreadFactory factory = new ThreadFactory() {
            //线程池中已创建线程数原子计数器，仅作为自定义的ThreadFactory命名线程用
            private final AtomicInteger threadNumber = new AtomicInteger(1);
            //自定义的ThreadFactory中可以自定义线程名，当前线程名规则：Silent Lvdt #序号
            @Override
            public final Thread newThread(Runnable runnable) {
                return new Thread(runnable, "Silent Lvdt #" + threadNumber.getAndIncrement());
            }
        };

        //创建线程池，最多10个线程
        executor = new ThreadPoolExecutor(1, 10, 0L, TimeUnit.MILLISECONDS, new SynchronousQueue<>(), factory, new ThreadPoolExecutor.AbortPolicy());
    }

    public static LivenessLauncher getInstance() {
        // Double-checked locking: the volatile on instance makes a second thread see a fully built
        // object, and the lock is taken only while instance is still null.
        if (instance == null) {
            synchronized (LivenessLauncher.class) {
                if (instance == null) {
                    instance = new LivenessLauncher();
                }
            }
        }
        return instance;
    }

    /**
     * 关闭活体检测并尝试退出该activity
     * @param resultCode 活体检测自定义错误码
     * @param activity 要退出的activity
     */
    public final void finishWithResult(Activity activity, int resultCode) {
        this.resultCode = resultCode;
        // The activity result is always RESULT_OK; the real outcome travels in this.resultCode and
        // through the listener instead.
        activity.setResult(Activity.RESULT_OK);

        if (!activity.isFinishing()) {
            activity.finish();
        }
        if (listener != null) {
            listener.onError(resultCode, null);
        }
    }

    /**
     * 应用于静默活体的开始
     */
    public static void launch(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SilentLivenessActivity.class);
        // Request code 60 is the value the calling activity's onActivityResult will get back for
        // this run.
        activity.startActivityForResult(intent, 60);
        activity.overridePendingTransition(0, 0);
    }
}
