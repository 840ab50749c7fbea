package com.app.baseframework.web.nativefunction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.app.baseframework.util.BitmapUtil;

/**
 * Picks a picture from the gallery; the result comes back with REQUEST_CODE (path wanted) or
 * REQUEST_CODE_BASE64 (Base64 wanted), then getPhotoPath / getPhotoBitmap read it.
 */
public class Photo {
    public static final int REQUEST_CODE = 10;
    public static final int REQUEST_CODE_BASE64 = 11;

    private static Context sContext;
    private static String sPhotoPath;

    private static Intent pickIntent(Context context) {
        sContext = context.getApplicationContext();
        sPhotoPath = null;
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    public static void openPhoto(Activity activity) {
        activity.startActivityForResult(pickIntent(activity), REQUEST_CODE);
    }

    public static void openPhoto(Fragment fragment) {
        fragment.startActivityForResult(pickIntent(fragment.getActivity()), REQUEST_CODE);
    }

    public static void openPhotoWithBase64(Activity activity) {
        activity.startActivityForResult(pickIntent(activity), REQUEST_CODE_BASE64);
    }

    public static void openPhotoWithBase64(Fragment fragment) {
        fragment.startActivityForResult(pickIntent(fragment.getActivity()), REQUEST_CODE_BASE64);
    }

    /** Copies the picked picture into the app's cache; its path, or null. */
    public static String getPhotoPath(Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        sPhotoPath = NativeFiles.copyToCache(sContext, data.getData(), "photo_" + System.currentTimeMillis() + ".jpg");
        return sPhotoPath;
    }

    /** The last picked picture scaled to about reqWidth pixels wide. */
    public static Bitmap getPhotoBitmap(int reqWidth) {
        return sPhotoPath == null ? null : BitmapUtil.getBitmap(sContext, sPhotoPath, reqWidth);
    }

    static String getPhotoBase64(int reqWidth) {
        return NativeFiles.toBase64(getPhotoBitmap(reqWidth));
    }
}
