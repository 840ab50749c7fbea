package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.app.Activity;

import com.app.baseframework.web.nativefunction.Photo;

/**
 * 打开相册: picks a picture and answers the path of the local copy.
 */
public class JSIGetLocalPhoto extends JSIParams.Pick {

    @Override
    int open(Activity activity, String data) {
        Photo.openPhoto(activity);
        return Photo.REQUEST_CODE;
    }

    @Override
    protected String returnType() {
        return "getLocalPhoto";
    }
}
