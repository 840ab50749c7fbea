/*
 * Process-wide singleton whose LogConfig RLoger reads on each log call. The setters change that
 * shared config in place, so a change applies from the next line logged.
 */
package com.app.baseframework.log;

/**
 * Holds the log configuration: isShowLog turns the log lines on, isDebug adds debug-level lines.
 */
public class LogManager {
    private static final LogManager INSTANCE = new LogManager();

    private LogConfig config = new LogConfig();

    private LogManager() {
    }

    public static LogManager getLogger() {
        return INSTANCE;
    }

    public void setConfig(LogConfig config) {
        // A null config is ignored, so getConfig never returns null and RLoger can read its fields
        // directly.
        if (config != null) {
            this.config = config;
        }
    }

    public LogConfig getConfig() {
        return config;
    }

    public void setShowLog(boolean showLog) {
        config.isShowLog = showLog;
    }

    public boolean isShowLog() {
        return config.isShowLog;
    }

    public void setDebug(boolean debug) {
        config.isDebug = debug;
    }

    public boolean isDebug() {
        return config.isDebug;
    }
}
