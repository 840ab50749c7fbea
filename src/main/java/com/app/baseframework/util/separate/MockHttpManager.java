package com.app.baseframework.util.separate;

import android.os.Handler;
import android.os.Looper;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;

import java.net.HttpURLConnection;

/**
 * Answers requests from JSON files in the assets instead of the network while isMock is set.
 */
public class MockHttpManager {
    public static boolean isMock = false;

    /**
     * Reads assetFile and hands it to the listener on the main thread like a NetRequest would:
     * the text itself when clazz is null, else the object parsed from it.
     */
    public static void getMockHttpJsonData(Class<?> clazz, String assetFile, final INetResultListener listener, final String tag) {
        if (listener == null) {
            return;
        }
        String json = JsonUtil.getJsonFile(BaseApplication.app, assetFile);
        final Object result = clazz == null ? json : JsonUtil.getClazzByGson(json, clazz);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.iResultStart(tag);
                if (result == null || StringUtil.isEmpty(result.toString())) {
                    listener.iResultFailure(new NetException("", "error"), tag);
                } else {
                    NetResponse<Object> response = new NetResponse<Object>();
                    response.status = true;
                    response.statusCode = HttpURLConnection.HTTP_OK;
                    response.setResult(result);
                    listener.iResultSuccess(response, tag);
                }
            }
        });
    }
}
