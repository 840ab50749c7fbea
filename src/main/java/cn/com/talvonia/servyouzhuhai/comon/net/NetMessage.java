/*
 * Turns network error codes into user-facing messages, using the codes in NetCode. A null or empty
 * code, or any code other than timeout or no-network, falls back to the default message.
 */
package cn.com.talvonia.servyouzhuhai.comon.net;

import com.app.baseframework.util.StringUtil;

/**
 * 网络访问code转为message错误信息
 */
public class NetMessage {

    public static final String NET_DATA_EMPTY = "数据有误，请稍后重试。";//数据有误提示
    public static final String NET_NO_NETWOEK = "网络连接不通，请检查网络设置";//网络异常提示
    public static final String NET_TIME_OUT = "请求超时，请稍后再试";//网络超时提示
    public static final String NET_DEFAULT = "服务异常，请稍后再试";//默认提示

    /**
     * Compares against the codes in NetCode, so those constants and the branches here must change
     * together.
     */
    public static String getMessage(String code) {
        if (StringUtil.isNotEmpty(code)) {
            if (code.equals(NetCode.NET_TIME_OUT)) {
                return NET_TIME_OUT;
            } else if (code.equals(NetCode.NET_NO_NETWOEK)) {
                return NET_NO_NETWOEK;
            }
        }
        return NET_DEFAULT;
    }

    /**
     * A non-empty message (for example one the server sent) is returned unchanged and the code is
     * ignored. Only when the message is empty does the same code mapping as the single-argument
     * overload apply. For example, ("A9000", "") gives the timeout text, and ("A9000", "x") gives
     * "x".
     */
    public static String getMessage(String code, String message) {
        String mess = "";
        if (StringUtil.isEmpty(message)) {
            if (StringUtil.isNotEmpty(code)) {
                if (code.equals(NetCode.NET_TIME_OUT)) {
                    mess = NET_TIME_OUT;
                } else if (code.equals(NetCode.NET_NO_NETWOEK)) {
                    mess = NET_NO_NETWOEK;
                } else {
                    mess = NET_DEFAULT;
                }
            } else {
                mess = NET_DEFAULT;
            }

        } else {
            mess = message;
        }
        return mess;
    }
}
