/*
 * Installed through init as the process-wide uncaught-exception handler. It keeps the handler that
 * was set before it, so a crash still reaches that handler after the trace is saved.
 * uncaughtException always runs saveCrashInfo first. That method needs the context from init to
 * find the files folder, and returns the log path, or null when nothing was written.
 */
package com.app.baseframework.crash;

import android.content.Context;

import com.app.baseframework.log.RLoger;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catches uncaught exceptions: writes the stack trace to files/crash/crash-TIME.log of the app,
 * logs it, then hands the exception on to the previous handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Holds the application context, so the singleton does not keep an activity alive. It
        // falls back to the given context when that is null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init does not record this handler as its own predecessor; that would make
        // uncaughtException call itself without end.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo(ex);
        // With no earlier handler, the exception goes no further than the log and the file.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    String saveCrashInfo(Throwable ex) {
        RLoger.error("CrashHandler", String.valueOf(ex));
        if (mContext == null) {
            return null;
        }
        File dir = new File(mContext.getFilesDir(), "crash");
        // A missing folder that mkdirs cannot create gives null. An existing folder is used as it
        // is.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Names carry the time to the second, so two crashes in the same second write to the same
        // file, and FileWriter replaces its content.
        File file = new File(dir, "crash-" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".log");
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            ex.printStackTrace(writer);
            return file.getAbsolutePath();
        } catch (Exception e) {
            // A failed write gives null instead of throwing from inside the crash handler.
            return null;
        }
    }
}
