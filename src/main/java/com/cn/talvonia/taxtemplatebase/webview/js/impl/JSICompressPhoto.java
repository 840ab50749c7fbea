/*
 * Bridge handler that loads a local picture through BitmapUtil.compressFactory and answers it as a
 * Base64 JPEG. It lowers the JPEG quality in steps until the bytes fit the page's size limit.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.app.baseframework.util.BitmapUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

/**
 * 压缩图片: {"path": local picture, "maxKB" (default 200)} answers the picture compressed to at
 * most maxKB, as Base64 JPEG.
 */
public class JSICompressPhoto extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        JSONObject json = JSIParams.json(data);
        String path = json.optString("path", "");
        int maxKB = json.optInt("maxKB", 200);
        Bitmap bitmap = path.isEmpty() ? null : BitmapUtil.compressFactory(path, maxKB);
        if (bitmap == null) {
            return JSIParams.fail(callback, callbackId, type, "图片读取失败");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // With the default maxKB of 200 the limit is 204800 bytes. Quality starts at 100 and drops
        // by 10 per pass, to 90, 80 and so on, until the output fits.
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // The long 1024L keeps the byte limit from overflowing int for a large maxKB. At quality 0
        // the loop stops even if the output is still too large, and that output is answered.
        while (out.size() > maxKB * 1024L && quality > 0) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return JSIParams.ok(callback, callbackId, type, Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
    }

    @Override
    protected String returnType() {
        return "compressPhoto";
    }
}
