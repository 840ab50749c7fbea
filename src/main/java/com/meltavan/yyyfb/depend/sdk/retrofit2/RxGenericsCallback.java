package com.meltavan.yyyfb.depend.sdk.retrofit2;

/**
 * 描述：泛型结果回调; keeps the parsed envelope fields of the last response.
 */
public abstract class RxGenericsCallback<T> {
    protected String code;
    protected String msg;
    protected String dataStr;
    protected T data;

    public abstract void onNext(String responseBody);

    public abstract void onError(Throwable e);

    public abstract void onFail(String code, String msg);

    public abstract void onNext(String code, String msg, T data);

    public void onComplete() {
    }
}
