package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.app.Activity;

import com.app.baseframework.web.nativefunction.Camera;

/**
 * 调用摄像机: {"data": "0"} answers the picture's path, any other data its Base64, as the X5 bridge's camera.
 */
public class JSICamera extends JSIParams.Pick {

    @Override
    int open(Activity activity, String data) {
        if ("0".equals(JSIParams.value(data, "data"))) {
            Camera.openCamera(activity);
            return Camera.REQUEST_CODE;
        }
        Camera.openCameraWithBase64(activity);
        return Camera.REQUEST_CODE_BASE64;
    }

    @Override
    protected String returnType() {
        return "camera";
    }
}
