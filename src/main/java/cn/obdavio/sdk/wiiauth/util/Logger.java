package cn.obdavio.sdk.wiiauth.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.obdavio.sdk.wiiauth.SdkContext;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's log. Messages go to logcat under "prefix-module[-tag]" while enabled, and in log file
 * mode are also appended to WiiAuth/wiiauth.log in the app's external files dir. The service
 * configures it on bind: reset to defaults, set prefix, module, tag and switches, then apply.
 */
public final class Logger {

    private static final String DEFAULT_TAG = "WiiAuth";

    private static String prefix = "";
    private static String module = "";
    private static String tag;
    private static boolean enabled = true;
    private static boolean logFileMode;
    private static boolean started;
    /** The logcat tag in use, rebuilt by apply/refresh from prefix, module and tag. */
    private static String logTag = DEFAULT_TAG;

    private Logger() {
    }

    /** Makes sure a log tag exists before the first configuration. */
    public static void init() {
        if (TextUtils.isEmpty(logTag)) {
            logTag = DEFAULT_TAG;
        }
    }

    /** Stops output while the service reconfigures the log. */
    public static void prepare() {
        started = false;
    }

    /** Back to the defaults: no prefix, module or tag, enabled, no log file. */
    public static void reset() {
        prefix = "";
        module = "";
        tag = null;
        enabled = true;
        logFileMode = false;
        logTag = DEFAULT_TAG;
    }

    /** Rebuilds the logcat tag from the current prefix, module and tag. */
    public static void apply() {
        StringBuilder builder = new StringBuilder(TextUtils.isEmpty(prefix) ? DEFAULT_TAG : prefix);
        if (!TextUtils.isEmpty(module)) {
            builder.append('-').append(module);
        }
        if (!TextUtils.isEmpty(tag)) {
            builder.append('-').append(tag);
        }
        logTag = builder.toString();
    }

    /** Opens output again after prepare. */
    public static void open() {
        started = true;
    }

    public static void start() {
        open();
    }

    /** Takes over the settings made since the last apply. */
    public static void load() {
        apply();
    }

    public static void refresh() {
        apply();
    }

    /** Ends the configuration: applies it and opens output. */
    public static void finish() {
        apply();
        open();
    }

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    public static String getTag() {
        return tag;
    }

    public static void setTag(String newTag) {
        tag = newTag;
    }

    public static void setPrefix(String newPrefix) {
        prefix = newPrefix;
    }

    public static void setModule(String newModule) {
        module = newModule;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void setLogFileMode(boolean fileMode) {
        logFileMode = fileMode;
    }

    public static void log(Object... values) {
        write(Log.DEBUG, logTag, values);
    }

    public static void d(Object... values) {
        write(Log.DEBUG, logTag, values);
    }

    public static void debug(Object... values) {
        write(Log.DEBUG, logTag, values);
    }

    public static void debug(String message, boolean value) {
        write(Log.DEBUG, logTag, message, value);
    }

    public static void debugWithTag(String withTag, Object... values) {
        write(Log.DEBUG, withTag, values);
    }

    public static void logWithTag(String withTag, String message) {
        write(Log.DEBUG, withTag, message);
    }

    public static void logValues(Object[] values) {
        write(Log.DEBUG, logTag, values);
    }

    public static void error(Object... values) {
        write(Log.ERROR, logTag, values);
    }

    public static void info(Object[] values) {
        write(Log.INFO, logTag, values);
    }

    public static void print(Object[] values) {
        write(Log.INFO, logTag, values);
    }

    public static void logDebug(String withTag, String message) {
        write(Log.DEBUG, withTag, message);
    }

    public static void logInfo(String withTag, String message) {
        write(Log.INFO, withTag, message);
    }

    public static void logWarn(String message) {
        write(Log.WARN, logTag, message);
    }

    public static void logError(String message, Throwable throwable) {
        write(Log.ERROR, logTag, message, Log.getStackTraceString(throwable));
    }

    private static void write(int priority, String withTag, Object... values) {
        if (!enabled) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        if (values != null) {
            for (Object value : values) {
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(value);
            }
        }
        String message = builder.toString();
        String useTag = TextUtils.isEmpty(withTag) ? logTag : withTag;
        Log.println(priority, useTag, message);
        if (logFileMode && started) {
            writeFile(useTag, message);
        }
    }

    private static synchronized void writeFile(String useTag, String message) {
        Context context = SdkContext.appContext;
        if (context == null || context.getExternalFilesDir(null) == null) {
            return;
        }
        File dir = new File(context.getExternalFilesDir(null), "WiiAuth");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        try (FileWriter writer = new FileWriter(new File(dir, "wiiauth.log"), true)) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
            writer.write(time + " " + useTag + ": " + message + "\n");
        } catch (IOException e) {
            Log.w(useTag, "log file not writable", e);
        }
    }
}
