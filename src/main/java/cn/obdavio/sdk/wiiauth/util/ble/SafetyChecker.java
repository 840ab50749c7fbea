/*
 * Runs the SDK's device-safety checks off the calling thread and reports one pass or fail to a
 * callback. startCheck puts a supervising runnable on the private pool; that runnable submits the
 * task from createCheckTask to the same pool and waits at most two seconds for it. The task
 * returns an SdkException with code 0 to mean pass, and either returns or throws one with code 110
 * to mean fail. The supervisor turns both shapes, plus timeouts and other errors, into onSuccess
 * or onFailure and then clears callback, so each startCheck occupies two pool threads while it
 * runs.
 */
package cn.obdavio.sdk.wiiauth.util.ble;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Debug;
import android.text.TextUtils;

import cn.obdavio.security.CodeMessage;
import cn.obdavio.security.EnvironmentChecker;
import cn.obdavio.security.HookDetector;
import cn.obdavio.security.PropertyReader;
import cn.obdavio.security.RootChecker;
import cn.obdavio.security.ShellExecutor;
import cn.obdavio.sdk.wiiauth.SdkConfig;
import cn.obdavio.sdk.wiiauth.SdkContext;
import cn.obdavio.sdk.wiiauth.util.JManager;
import cn.obdavio.sdk.wiiauth.util.Logger;
import cn.obdavio.sdk.wiiauth.util.SdkException;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 安全检测类
 */
public final class SafetyChecker {
    /**
     * Must be set before startCheck; it is cleared after one notification, so each assignment
     * hears at most one result.
     */
    public SafetyCallback callback;
    private final ExecutorService executor;

    /**
     * 安全检测结果回调接口
     */
    public interface SafetyCallback {

        /**
         * 检测成功
         */
        void onSuccess();

        /**
         * 检测失败
         * @param errMsg 失败的信息
         */
        void onFailure(String errMsg);
    }

    /**
     * Holder idiom: INSTANCE is built on first use of this nested class, and class initialisation
     * makes that creation thread-safe.
     */
    public static final class SingletonHolder {
        private static final SafetyChecker INSTANCE = new SafetyChecker();

        public static SafetyChecker getInstance() {
            return INSTANCE;
        }
    }

    /**
     * With no queue and two threads held per running startCheck, five overlapping checks fill the
     * pool and a further submission is refused by AbortPolicy.
     */
    private SafetyChecker() {
        //创建线程的工厂，自定义的ThreadFactory中可以命名线程
        final ThreadFactory factory = new ThreadFactory() {
            //线程池中已创建线程数原子计数器，仅作为自定义的ThreadFactory命名线程用
            private final AtomicInteger threadNumber = new AtomicInteger(1);
            //自定义的ThreadFactory中可以自定义线程名，当前线程名规则：SafetyCheck #序号
            @Override
            public final Thread newThread(Runnable runnable) {
                return new Thread(runnable, "SafetyCheck #" + threadNumber.getAndIncrement());
            }
        };

        //创建线程池，最多10个线程
        executor = new ThreadPoolExecutor(1, 10, 0L, TimeUnit.MILLISECONDS, new SynchronousQueue<>(), factory, new ThreadPoolExecutor.AbortPolicy());
    }

    /**
     * Order matters. The resource check returns a failure rather than throwing it, and the
     * debugger checks are skipped when SdkConfig.isDebugMode is true. The virtual-space and
     * duplicate-package checks run only after the emulator score passes, and only if
     * SdkConfig.isNotSafetyCheck is false.
     */
    protected final Callable<SdkException> createCheckTask() {
        return new Callable<SdkException>() {
            @Override
            public SdkException call() throws Exception {
                Logger.log("checkStart thread: " + Thread.currentThread().getName());

                // 资源校验
                if (!JManager.getInstance().f()) {
                    // Returned rather than thrown, so startCheck reports it through
                    // result.getMessage().
                    return new SdkException(110, "资源校验失败（0x11）");
                }

                Context context = SdkContext.appContext;

                // 调试模式不判断安全检测
                if (!SdkConfig.isDebugMode()) {
                    //检测调试标记
                    HookDetector.HookDetectorHolder.getInstance();
                    // FLAG_DEBUGGABLE set on this app's own ApplicationInfo counts as an unsafe
                    // environment.
                    if((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0){
                        Logger.d("root 11111");
                        throw new SdkException(110, "不安全的环境（0x15）");
                    }

                    //是否调试中
                    HookDetector.HookDetectorHolder.getInstance();
                    if (Debug.isDebuggerConnected()){
                        Logger.d("root 22222");
                        throw new SdkException(110, "不安全的环境（0x15）");
                    }

                    HookDetector.HookDetectorHolder.getInstance().checkTracerPid();
                }

                //root检测
                RootChecker.isDeviceRooted();

                // 禁用 Xposed 钩子
                HookDetector.HookDetectorHolder.getInstance().disableXposedHooks();

                //xposed检测
                if (!HookDetector.HookDetectorHolder.getInstance().checkXposedClasses()) {
                    // The stack-trace check runs only when the class check returns false.
                    HookDetector.HookDetectorHolder.getInstance().checkXposedStackTrace();
                }

                //模拟器检测
                Context checkContext = SdkContext.appContext;
                PropertyReader.PropertyReaderHolder.getInstance();
                // A null app context ends the task with an IllegalArgumentException; startCheck
                // passes on the text after the first ': ', here 'context must not be null'.
                if (checkContext == null) {
                    throw new IllegalArgumentException("context must not be null");
                }
                String hardware = PropertyReader.getSystemPropertyOrNull("ro.hardware");
                CodeMessage hardwareResult;
                if (hardware == null) {
                    hardwareResult = new CodeMessage(0, null);
                } else {
                    int hardwareCode;
                    // Lower-casing first makes the hardware match case-insensitive. An exact name
                    // listed here fails the device at once, and any other value gets code 2.
                    switch (hardware.toLowerCase()) {
                        case "cancro":
                        case "vbox86":
                        case "nox":
                        case "ttvm":
                        case "vbox":
                        case "intel":
                        case "android_x86":
                            hardwareCode = 1;
                            break;
                        default:
                            hardwareCode = 2;
                            break;
                    }
                    hardwareResult = new CodeMessage(hardwareCode, hardware);
                }
                // 结果码：0 取值为空（计为可疑），1 命中特征（不再计分），2 未命中
                emulatorCheck:
                {
                    // Collects weak emulator hints. A null property, a low sensor or package
                    // count, a missing hardware feature or an unreadable cgroup each adds points,
                    // and a total of 3 or more fails the device.
                    int suspectCount;
                    if (hardwareResult.code == 0) {
                        suspectCount = 1;
                    } else if (hardwareResult.code == 1) {
                        // Any signature hit throws at once, so the remaining scoring is
                        // skipped.
                        throw new SdkException(110, "不安全的设备（0x14）");
                    } else {
                        suspectCount = 0;
                    }

                    String flavor = PropertyReader.getSystemPropertyOrNull("ro.build.flavor");
                    CodeMessage flavorResult;
                    if (flavor == null) {
                        flavorResult = new CodeMessage(0, null);
                    } else {
                        String lowerFlavor = flavor.toLowerCase();
                        flavorResult = new CodeMessage(lowerFlavor.contains("vbox") || lowerFlavor.contains("sdk_gphone") ? 1 : 2, flavor);
                    }
                    if (flavorResult.code == 0) {
                        suspectCount++;
                    } else if (flavorResult.code == 1) {
                        throw new SdkException(110, "不安全的设备（0x14）");
                    }

                    String model = PropertyReader.getSystemPropertyOrNull("ro.product.model");
                    CodeMessage modelResult;
                    if (model == null) {
                        modelResult = new CodeMessage(0, null);
                    } else {
                        String lowerModel = model.toLowerCase();
                        modelResult = new CodeMessage(lowerModel.contains("google_sdk") || lowerModel.contains("emulator")
                                || lowerModel.contains("android sdk built for x86") ? 1 : 2, model);
                    }
                    if (modelResult.code == 0) {
                        suspectCount++;
                    } else if (modelResult.code == 1) {
                        throw new SdkException(110, "不安全的设备（0x14）");
                    }

                    String manufacturer = PropertyReader.getSystemPropertyOrNull("ro.product.manufacturer");
                    CodeMessage manufacturerResult;
                    if (manufacturer == null) {
                        manufacturerResult = new CodeMessage(0, null);
                    } else {
                        String lowerManufacturer = manufacturer.toLowerCase();
                        manufacturerResult = new CodeMessage(lowerManufacturer.contains("genymotion") || lowerManufacturer.contains("netease") ? 1 : 2, manufacturer);
                    }
                    if (manufacturerResult.code == 0) {
                        suspectCount++;
                    } else if (manufacturerResult.code == 1) {
                        throw new SdkException(110, "不安全的设备（0x14）");
                    }

                    String board = PropertyReader.getSystemPropertyOrNull("ro.product.board");
                    CodeMessage boardResult;
                    if (board == null) {
                        boardResult = new CodeMessage(0, null);
                    } else {
                        String lowerBoard = board.toLowerCase();
                        boardResult = new CodeMessage(lowerBoard.contains("android") || lowerBoard.contains("goldfish") ? 1 : 2, board);
                    }
                    if (boardResult.code == 0) {
                        suspectCount++;
                    } else if (boardResult.code == 1) {
                        throw new SdkException(110, "不安全的设备（0x14）");
                    }

                    String platform = PropertyReader.getSystemPropertyOrNull("ro.board.platform");
                    CodeMessage platformResult;
                    if (platform == null) {
                        platformResult = new CodeMessage(0, null);
                    } else {
                        platformResult = new CodeMessage(platform.toLowerCase().contains("android") ? 1 : 2, platform);
                    }
                    if (platformResult.code == 0) {
                        suspectCount++;
                    } else if (platformResult.code == 1) {
                        throw new SdkException(110, "不安全的设备（0x14）");
                    }

                    String baseband = PropertyReader.getSystemPropertyOrNull("gsm.version.baseband");
                    CodeMessage basebandResult;
                    if (baseband == null) {
                        basebandResult = new CodeMessage(0, null);
                    } else {
                        // Unlike the other properties, the baseband match is case-sensitive, since
                        // no toLowerCase is applied.
                        basebandResult = new CodeMessage(baseband.contains("1.0.0.0") ? 1 : 2, baseband);
                    }
                    if (basebandResult.code == 0) {
                        // A missing baseband adds 2, so one more hint, such as no camera flash,
                        // reaches the threshold of 3.
                        suspectCount += 2;
                    } else if (basebandResult.code == 1) {
                        throw new SdkException(110, "不安全的设备（0x14）");
                    }

                    if (((SensorManager) checkContext.getSystemService(Context.SENSOR_SERVICE)).getSensorList(Sensor.TYPE_ALL).size() <= 7) {
                        suspectCount++;
                    }
                    ShellExecutor.ShellExecutorHolder.getInstance();
                    String packages = ShellExecutor.execShell("pm list package -3");
                    // Splitting output such as 'package:a\npackage:b' on 'package:' yields a
                    // leading empty string plus one piece per package, giving 3 here. The test
                    // therefore fires when four or fewer packages are listed, or when the output
                    // is empty.
                    if ((TextUtils.isEmpty(packages) ? 0 : packages.split("package:").length) <= 5) {
                        suspectCount++;
                    }
                    if (!checkContext.getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
                        suspectCount++;
                    }
                    if (!checkContext.getPackageManager().hasSystemFeature("android.hardware.camera")) {
                        suspectCount++;
                    }
                    if (!checkContext.getPackageManager().hasSystemFeature("android.hardware.bluetooth")) {
                        suspectCount++;
                    }
                    if (((SensorManager) checkContext.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_LIGHT) == null) {
                        suspectCount++;
                    }
                    ShellExecutor.ShellExecutorHolder.getInstance();
                    String cgroup = ShellExecutor.execShell("cat /proc/self/cgroup");
                    // Only a null read counts; any cgroup text, even an empty one, gets code 2 and
                    // adds nothing.
                    CodeMessage cgroupResult = cgroup == null ? new CodeMessage(0, null) : new CodeMessage(2, cgroup);
                    if (cgroupResult.code == 0) {
                        suspectCount++;
                    }
                    // Example: a null ro.hardware (1), no Bluetooth (1) and no light sensor (1)
                    // give 3 and throw, while a score of 2 lets the check go on.
                    if (suspectCount >= 3) {
                        throw new SdkException(110, "不安全的设备（0x14）");
                    }
                }

                // With safety checks turned off in SdkConfig, the device passes without the
                // virtual-space and clone checks; the debugger, root, hook and emulator checks
                // above have already run.
                if (SdkConfig.isNotSafetyCheck()) {
                    return new SdkException(0, null);
                }

                //判断是否安装虚拟空间
                EnvironmentChecker.getInstance().isInVirtualPath(SdkContext.appContext);

                // 分身检测
                EnvironmentChecker.getInstance().hasDuplicatePackage(SdkContext.appContext);
                // Code 0 is the only value startCheck treats as a pass.
                return new SdkException(0, null);
            }
        };
    }

    /**
     * Returns at once; the outcome arrives later on a pool thread, so callback code must not
     * assume it runs on the caller's thread.
     */
    public final void startCheck() {
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                SdkException passedResult = null;
                String errMsg = null;
                SdkException result = null;
                String resultErrMsg = null;
                try {
                    // The 2000 ms wait bounds the whole check, and because the task goes to the
                    // same pool, it needs a second free thread there.
                    result = executor.submit(createCheckTask()).get(2000, TimeUnit.MILLISECONDS);
                    // A returned result, pass or fail, carries its text in getMessage; the 0x19
                    // text is used only if get yields null.
                    resultErrMsg = result != null ? result.getMessage() : "安全检测启动失败(0x19)";
                } catch (Exception e) {
                    // Exceptions thrown by the task arrive wrapped in ExecutionException, whose
                    // message reads like 'ClassName: text', so only the piece after the first ': '
                    // is kept and anything after a second ': ' is dropped. A timeout or an empty
                    // message falls back to the 0x18 text.
                    errMsg = !TextUtils.isEmpty(e.getMessage()) && !(e instanceof TimeoutException) ? e.getMessage().split(": ").length > 1 ? e.getMessage().split(": ")[1] : e.getMessage() : "安全检测启动失败(0x18)";
                } finally {
                    // Only a returned result with errorCode 0 passes; a returned code-110 result
                    // or any caught exception leads to onFailure.
                    if (result != null && result.errorCode == 0) {
                        passedResult = result;
                    }

                    // Text from a caught exception wins over text from a returned result; when
                    // both are null, onFailure receives null.
                    errMsg = errMsg != null ? errMsg : resultErrMsg;
                    SafetyCallback listener;
                    if (passedResult != null) {
                        listener = callback;
                        if (listener != null) {
                            listener.onSuccess();
                            // Cleared after notifying, so a later startCheck reaches only a
                            // callback that has been set again.
                            callback = null;
                        }
                    } else {
                        Logger.d("checkSafetyRunnable: " + String.valueOf(errMsg));
                        listener = callback;
                        if (listener != null) {
                            listener.onFailure(errMsg);
                            callback = null;
                        }
                    }

                }
            }
        });
    }
}
