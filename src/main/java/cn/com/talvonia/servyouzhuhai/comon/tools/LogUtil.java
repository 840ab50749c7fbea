package cn.com.talvonia.servyouzhuhai.comon.tools;

public class LogUtil {

    /**
     * Uses the fixed tag "error".
     */
    public static void error(String msg) {
        error("error", msg);
    }

    /**
     * 日志异常
     * @param tag
     * @param msg
     */
    public static void error(String tag, String msg) {
        // 不做处理
    }
}
