/*
 * SDK-side status codes with their display messages, grouped by range: 0 is success, -1000s are
 * network, -2000 is a parameter error, and -3000s are liveness detection. CredibleAuthSDK copies
 * the code and message into DependResult.
 */
package com.meltavan.yyyfb.depend.sdk.core;

/**
 * 描述：接口状态
 *
 */
public enum DependMessage {
    /**
     * 成功
     */
    SUCCESS(0, "成功"),

    /**
     * 网络错误
     */
    HTTP_REQUEST_EXCEPTION(-1000, "网络异常"),
    /**
     * Raised by CheckMapFunction when a response body cannot be parsed.
     */
    HTTP_RESPONSE_EXCEPTION(-1001, "网络请求结果异常"),

    /**
     * 客户端错误
     */
    PARAM_EXCEPTION(-2000, "参数错误"),

    /**
     * 活体检测错误
     */
    LIVE_DETECT_CANCEL(-3000, "检测被中断"),
    LIVE_DETECT_RESULT_NULL(-3001, "活体检测结果为空");

    /**
     * code 状态码
     */
    private int code;

    /**
     * msg 消息
     */
    private String msg;

    DependMessage(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
