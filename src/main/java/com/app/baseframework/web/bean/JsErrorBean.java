package com.app.baseframework.web.bean;

/**
 * Error part of a reply to the page: a code and a message. The no-argument form is the generic
 * unknown error; the details then travel in the reply data.
 */
public class JsErrorBean {
    private String code = "1999";
    private String msg = "未知错误";

    public JsErrorBean() {
    }

    public JsErrorBean(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
