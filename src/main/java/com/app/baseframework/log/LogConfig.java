/*
 * Holds mutable logging settings: a tag and a log directory with defaults, plus debug and show-log
 * switches that start on and off.
 */
package com.app.baseframework.log;

import com.app.baseframework.util.FileUtil;

/**
 * 日志　配置类
 */
public class LogConfig {

    public final static String DEFAULT_FILE_PATH_PREFIX = FileUtil.SDPATH + "talvonia/log";
    public final static String DEFAULT_TAG = "TalvoniaLog";
    public boolean isDebug = true;
    public boolean isShowLog = false;//是否开启Log测试设置
    public String fileDir = DEFAULT_FILE_PATH_PREFIX;
    public String tag = DEFAULT_TAG;

    public LogConfig() {

    }

    /**
     * @param tag     TAG
     * @param fileDir 文件存储位置
     */
    public LogConfig(String tag, String fileDir) {
        this.tag = tag;
        // fileDir is taken as a subfolder name: "crash" becomes the default prefix, then the
        // separator, then "crash".
        this.fileDir = DEFAULT_FILE_PATH_PREFIX + FileUtil.SEP + fileDir;
    }

}
