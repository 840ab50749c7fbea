/*
 * Singleton that configures the liveness detector, loads its licence, and routes the detector's
 * outcomes to one DataCallback. initLicence writes the licence key to a file, with the stored file
 * as fallback, and passes it to the config. buildConfig makes the config, whose callback sends a
 * success to FaceImageCompressTask and turns failure or cancel into onError. Every outcome reaches
 * the listener on the main thread, and the listener is cleared after one call. Licence backup and
 * restore run on the pool through LivenessManager$5 and LivenessManager$4.
 */
package cn.obdavio.sdk.wiiauth.util.ble;

import android.hardware.Camera;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.callback.FrontDetectCallback;
import cn.lansatec.libproject.code.CwLiveCode;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.entity.ErrorInfo;
import cn.lansatec.libproject.entity.LiveInfo;
import cn.obdavio.sdk.wiiauth.SdkContext;
import cn.obdavio.sdk.wiiauth.SdkConfig;
import cn.obdavio.sdk.wiiauth.util.FileUtil2;
import cn.obdavio.sdk.wiiauth.util.Logger;
import cn.obdavio.sdk.wiiauth.voiceprompt.DataCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

public class LivenessManager {
    /**
     * Counts failures with code 718, incremented on the main thread and cleared by resetCounters.
     */
    public static int failCount = 0;
    public static long startTime = 0;
    /**
     * Each outcome calls this once and then sets it to null, so a new listener must be set for
     * each detection.
     */
    public DataCallback listener;
    
    /**
     * Volatile because pool threads read it in initLicence and LivenessManager$4 while buildConfig
     * may replace it.
     */
    public volatile CwLiveConfig config;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile LivenessManager instance;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor;
    private final List<Integer> actionList;

    public static LivenessManager getInstance() {
        if (instance == null) {
            synchronized (LivenessManager.class) {
                if (instance == null) {
                    instance = new LivenessManager();
                }
            }
        }
        return instance;
    }

    private LivenessManager() {
        ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicInteger counter = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, "LansaTec #" + counter.getAndIncrement());
            }
        };
        // Two core threads and up to 10 in all, with a SynchronousQueue handing tasks over
        // directly. With all 10 busy, AbortPolicy rejects a new task with
        // RejectedExecutionException. Extra threads end as soon as they are idle.
        this.executor = new ThreadPoolExecutor(2, 10, 0L, TimeUnit.MILLISECONDS,
                new SynchronousQueue<Runnable>(), threadFactory, new ThreadPoolExecutor.AbortPolicy());
        // Fixed list of four action codes given to every config that buildConfig creates.
        this.actionList = new ArrayList<>(4);
        this.actionList.add(2);
        this.actionList.add(4);
        this.actionList.add(16);
        this.actionList.add(8);
    }

    public final void initLicence(final String key) {
        // A null or empty key does nothing, not even build a config.
        if (TextUtils.isEmpty(key)) return;
        if (config == null) {
            // Builds a config first so the task below has one to fill.
            buildConfig();
        }
        Future<Boolean> future = executor.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 写 license到本地
                String folder = SdkContext.appContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                        + File.separator + "LansaTec";
                // If the write succeeds the key itself is used; if it fails, the previously stored
                // file is read instead.
                boolean writeFinish = FileUtil2.writeToFile(key, folder, "WZ_cloud_walk.lic");
                if (writeFinish) {
                    config.licence(key);
                } else {
                    // 本地读一遍
                    String data = FileUtil2.readFile(SdkContext.appContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                            + File.separator + "LansaTec" + File.separator + "WZ_cloud_walk.lic");
                    config.licence(data);
                }
                return true;
            }
        });

        try {
            // Blocks the caller for up to 2 seconds; on timeout the task keeps running and the
            // exception is only printed. A rejected submit throws out of this method before this
            // point.
            if (future.get(2, TimeUnit.SECONDS)) {
                System.out.println("任务执行成功");
            } else {
                System.out.println("执行超时");
            }
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any earlier config. The back camera gets an action count of 0.
     */
    public final void buildConfig() {
        // Each call attaches a new detector callback. saveLogoPath is empty unless log file mode
        // is on, and the runtime check's second flag is the inverse of isNotSafetyCheck.
        config = new CwLiveConfig()
                .facing(SdkConfig.isCameraFront()
                        ? Camera.CameraInfo.CAMERA_FACING_FRONT
                        : Camera.CameraInfo.CAMERA_FACING_BACK)
                .hackMode(2)
                .actionList(actionList)
                .actionCount(SdkConfig.isCameraFront() ? SdkConfig.getLvdtCount() : 0)
                .randomAction(true)
                .prepareStageTimeout(SdkConfig.getLvdtTimeout())
                .actionStageTimeout(SdkConfig.getLvdtTimeout())
                .playSound(SdkConfig.isPlaySound())
                .showSuccessResultPage(false)
                .showFailResultPage(false)
                .showReadyPage(true)
                .returnActionPic(false)
                .saveLogoPath(SdkConfig.isLvdtLogFileMode() ?
                        SdkContext.appContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                                + File.separator + "LansaTec"
                                + File.separator + "DebugImage" + File.separator + "Liveness" : "")
                .bottomTipsString("您正在使用人脸识别")//底部Tips文字
                .checkRuntimeEnvironment(true, !SdkConfig.isNotSafetyCheck())
                .frontDetectCallback(new FrontDetectCallback() {
                    @Override
                    public void onLivenessSuccess(LiveInfo liveInfo) {
                        // Success needs a non-empty cropped face and non-empty hackParams;
                        // otherwise it is handled like an empty compressed image, with face result
                        // 2 and error -2.
                        if (liveInfo != null && liveInfo.getClipedBestFace() != null
                                && liveInfo.getClipedBestFace().length != 0 && !TextUtils.isEmpty(liveInfo.getHackParams())) {
                            // The licence backup and the image compression run in parallel on the
                            // pool; the listener hears back from FaceImageCompressTask.
                            executor.execute(new LivenessManager$5(LivenessManager.this));
                            executor.execute(new FaceImageCompressTask(LivenessManager.this,
                                    liveInfo.getClipedBestFace(), liveInfo.getHackParams()));
                        } else {
                            Builder.setFaceResult(SdkContext.appContext, 2);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onError(-2, null);
                                        listener = null;
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onLivenessFail(final ErrorInfo errorInfo) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Code 30000 only logs here; the listener still gets the error
                                // below.
                                if (errorInfo.getErrorCode() == 30000) {
                                    // 处于Root或者模拟器设备给予一些提示，具体参考CwLiveCode
                                    Logger.d("LansaTec 此设备可能为Root设备或模拟器设备");
                                } else if (errorInfo.getErrorCode() == 718) {
                                    // Code 718 counts the failure and starts restoring the licence
                                    // from backup on the pool.
                                    failCount++;
                                    executor.execute(new LivenessManager$4(LivenessManager.this));
                                }

                                if (listener != null) {
                                    Logger.d("zca", "mDetectListener.onLivenessFail: " + errorInfo.getErrorCode());
                                    // The message text comes from CwLiveCode for the same code.
                                    listener.onError(errorInfo.getErrorCode(), CwLiveCode.getMessageByCode(errorInfo.getErrorCode()));
                                    listener = null;
                                }
                            }
                        });
                    }

                    @Override
                    public void onLivenessCancel(final int code) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    Logger.d("zca", "mDetectListener.onLivenessCancel: " + code);
                                    // A cancel passes its code with no message.
                                    listener.onError(code, null);
                                    listener = null;
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Sets failCount and startTime back to 0.
     */
    public static void resetCounters() {
        failCount = 0;
        startTime = 0;
    }


}
