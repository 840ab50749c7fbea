/*
 * Wraps a result listener so callers can request interface data through one object, built by
 * obtain or the constructor. getMockTest hands the stored listener and the caller's request id to
 * MockHttpManager.
 */
package com.app.baseframework.util.separate;

import com.app.baseframework.net.define.INetResultListener;

/**
 * 描述：获取接口数据,灵活使用
 */

public class SeparateHttpRequestData {

    private INetResultListener iNetResultListener;

    public SeparateHttpRequestData(INetResultListener iNetResultListener) {
        this.iNetResultListener = iNetResultListener;
    }

    public static SeparateHttpRequestData obtain(INetResultListener iNetResultListener) {
        return new SeparateHttpRequestData(iNetResultListener);
    }

    /*********************************************************获取mock数据****************************************************/
    //获取mock测试数据
    public void getMockTest(String requestMkId) {
        // With MockHttpManager.isMock off, nothing is requested and the listener is never called.
        if (MockHttpManager.isMock)
            MockHttpManager.getMockHttpJsonData(null, "testmock.txt", iNetResultListener, requestMkId);
    }


}
