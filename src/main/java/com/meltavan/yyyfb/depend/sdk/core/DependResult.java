package com.meltavan.yyyfb.depend.sdk.core;

/**
 * 描述：SDK返回结果; code 0 is success (see DependMessage), otherwise an SDK or server code.
 */
public class DependResult<T> {
    public int code;
    public String msg;
    public T data;
}
