/*
 * Saves a picture to the phone's gallery from either a web address or Base64 data. One result
 * listener serves both paths, and it answers ok with the saved picture's uri or fails with the
 * message it receives. A web address is loaded by Glide into a SaveImageTarget. Otherwise "data"
 * is decoded in place, with any data-URL prefix removed first. The decoded bitmap is passed to
 * ImageSaveUtils.saveImage. Either way the answer is sent later from the listener.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.webkit.URLUtil;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.bumptech.glide.Glide;
import com.cn.talvonia.taxtemplatebase.common.tools.ImageSaveUtils;
import com.cn.talvonia.taxtemplatebase.common.tools.SaveImageTarget;

import org.json.JSONObject;

/**
 * 保存图片: {"url": picture address} (loaded by Glide) or {"data": Base64 picture} is saved to
 * the phone's gallery; the answer is the saved picture's uri.
 */
public class JSISaveImageToGallery extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, final String callbackId, final String type, String data, final SmgNativeToXCallback callback) {
        JSONObject json = JSIParams.json(data);
        String url = json.optString("url", "");
        // The answer comes only through these two callbacks, so each path must hand this listener
        // on.
        ImageSaveUtils.ISaveImageResult result = new ImageSaveUtils.ISaveImageResult() {
            @Override
            public void onSuccess(String uri) {
                JSIParams.ok(callback, callbackId, type, uri);
            }

            @Override
            public void onFailed(String msg) {
                JSIParams.fail(callback, callbackId, type, msg);
            }
        };
        // isNetworkUrl accepts http and https addresses. Anything else, including an empty url,
        // falls through to the Base64 path.
        if (URLUtil.isNetworkUrl(url)) {
            // Glide loads asynchronously and delivers the bitmap to SaveImageTarget, which reports
            // through the listener.
            Glide.with(context).asBitmap().load(url).into(new SaveImageTarget(context, result));
            return JSIParams.UNSENT;
        }
        String base64 = json.optString("data", "");
        int comma = base64.indexOf(',');
        // Removes a data-URL header: "data:image/png;base64,AAAA" becomes "AAAA". Requiring comma
        // > 0 leaves strings without a comma as they are.
        if (base64.startsWith("data:") && comma > 0) {
            base64 = base64.substring(comma + 1);
        }
        Bitmap bitmap = null;
        // Base64.decode throws IllegalArgumentException on malformed input. decodeByteArray
        // returns null for bytes that are not an image. In both cases bitmap stays null.
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Called even when bitmap is null; saveImage and its listener decide the answer.
        ImageSaveUtils.saveImage(context, bitmap, result);
        // The listener has answered or will answer, so nothing is returned directly.
        return JSIParams.UNSENT;
    }

    @Override
    protected String returnType() {
        return "saveImageToGallery";
    }
}
