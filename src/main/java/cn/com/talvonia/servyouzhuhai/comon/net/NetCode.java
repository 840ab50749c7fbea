/*
 * Error codes that the network layer reports for failed requests.
 */
package cn.com.talvonia.servyouzhuhai.comon.net;

/**
 * 网络返回code
 */
public class NetCode {
    public static final String NET_NO_NETWOEK = "A9001";//网络异常编码
    public static final String NET_TIME_OUT = "A9000";//网络超时编码

}
