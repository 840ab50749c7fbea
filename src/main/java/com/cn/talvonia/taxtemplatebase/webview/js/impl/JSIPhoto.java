package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.app.Activity;

import com.app.baseframework.web.nativefunction.Photo;

/**
 * 获取相册: {"data": "0"} answers the picked picture's path, any other data its Base64, as the X5 bridge's photo.
 */
public class JSIPhoto extends JSIParams.Pick {

    @Override
    int open(Activity activity, String data) {
        if ("0".equals(JSIParams.value(data, "data"))) {
            Photo.openPhoto(activity);
            return Photo.REQUEST_CODE;
        }
        Photo.openPhotoWithBase64(activity);
        return Photo.REQUEST_CODE_BASE64;
    }

    @Override
    protected String returnType() {
        return "photo";
    }
}
