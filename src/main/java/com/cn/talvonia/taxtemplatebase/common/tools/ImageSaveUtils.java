/*
 * Saves a bitmap into the shared image collection through the MediaStore and reports the outcome
 * to an optional callback. A row is inserted first and the JPEG is then streamed into it. If
 * anything fails after the insert, the row is deleted so no empty entry is left. The callback runs
 * on the caller's thread.
 */
package com.cn.talvonia.taxtemplatebase.common.tools;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.OutputStream;

/**
 * 保存图片到相册
 */
public class ImageSaveUtils {

    /**
     * Told where the picture went (its content uri) or why it was not saved.
     */
    public interface ISaveImageResult {
        void onSuccess(String uri);

        void onFailed(String msg);
    }

    /**
     * Writes the bitmap as a JPEG into the shared Pictures collection.
     */
    public static void saveImage(Context context, Bitmap bitmap, ISaveImageResult result) {
        if (context == null || bitmap == null) {
            if (result != null) {
                result.onFailed("图片为空");
            }
            return;
        }
        ContentValues values = new ContentValues();
        // Names are made unique by a millisecond timestamp.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Q on the picture goes under Pictures; below Q the collection's default location
            // is used.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        Uri uri = null;
        try {
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                // Turned into an exception so the shared failure path reports it.
                throw new IllegalStateException("no media store entry");
            }
            OutputStream out = context.getContentResolver().openOutputStream(uri);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                // The finally block closes the stream even if compress throws.
                out.close();
            }
            if (result != null) {
                result.onSuccess(uri.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (uri != null) {
                // Removes the row inserted above so a failed save leaves no empty entry.
                context.getContentResolver().delete(uri, null, null);
            }
            if (result != null) {
                result.onFailed("保存失败");
            }
        }
    }
}
