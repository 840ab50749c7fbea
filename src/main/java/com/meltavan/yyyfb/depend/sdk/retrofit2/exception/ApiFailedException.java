package com.meltavan.yyyfb.depend.sdk.retrofit2.exception;

/**
 * 描述：接口失败; carries an SDK code (DependMessage) or the server's own code.
 */
public class ApiFailedException extends Exception {
    private final int code;

    public ApiFailedException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
