package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.app.Activity;

import com.app.baseframework.web.nativefunction.Camera;

/**
 * 打开相机: takes a picture and answers the path of the local copy.
 */
public class JSIGetLocalCamera extends JSIParams.Pick {

    @Override
    int open(Activity activity, String data) {
        Camera.openCamera(activity);
        return Camera.REQUEST_CODE;
    }

    @Override
    protected String returnType() {
        return "getLocalCamera";
    }
}
