package com.app.baseframework.net;

/**
 * Result handed to INetResultListener.iResultSuccess: the raw String when the request has no
 * class set, otherwise the object parsed from the reply.
 */
public class NetResponse<T> {
    public boolean status;
    public int statusCode;
    private T result;

    public T getResult() {
        return result;
    }

    @SuppressWarnings("unchecked")
    public void setResult(Object result) {
        this.result = (T) result;
    }
}
