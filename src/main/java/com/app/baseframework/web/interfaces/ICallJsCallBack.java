package com.app.baseframework.web.interfaces;

/**
 * Receives what a JavaScript function called from native code returned.
 */
public interface ICallJsCallBack {
    void jsCallBack(String data);
}
