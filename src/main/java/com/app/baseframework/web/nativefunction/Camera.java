/*
 * Static helper whose shared state is the last capture: the application context, the media store
 * entry the camera writes into, and the path of a cached copy. Each openCamera variant calls
 * captureIntent, which creates a fresh entry and clears the cached path, so the getters always
 * refer to the latest capture request. getCameraPicpath copies the picture on its first call and
 * reuses that path afterwards; the bitmap and Base64 getters build on it.
 */
package com.app.baseframework.web.nativefunction;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.app.baseframework.util.BitmapUtil;

/**
 * Takes a picture with the system camera. The result comes back to onActivityResult with
 * REQUEST_CODE (path wanted) or REQUEST_CODE_BASE64 (Base64 wanted); then getCameraPicpath /
 * getCameraPicBitmap read the picture.
 */
public class Camera {
    public static final int REQUEST_CODE = 15;
    public static final int REQUEST_CODE_BASE64 = 16;

    private static Context sContext;
    private static Uri sOutputUri;
    private static String sPicPath;

    private static Intent captureIntent(Context context) {
        // The application context is kept so that the later getters do not hold on to the
        // activity.
        sContext = context.getApplicationContext();
        sPicPath = null;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "camera_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The camera writes the picture into this new media store entry. If the insert returns
        // null, the intent goes out without EXTRA_OUTPUT.
        sOutputUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (sOutputUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, sOutputUri);
        }
        return intent;
    }

    public static void openCamera(Activity activity) {
        activity.startActivityForResult(captureIntent(activity), REQUEST_CODE);
    }

    public static void openCamera(Fragment fragment) {
        // The result goes to the fragment's onActivityResult, while the entry is created through
        // the fragment's activity.
        fragment.startActivityForResult(captureIntent(fragment.getActivity()), REQUEST_CODE);
    }

    public static void openCameraWithBase64(Activity activity) {
        activity.startActivityForResult(captureIntent(activity), REQUEST_CODE_BASE64);
    }

    public static void openCameraWithBase64(Fragment fragment) {
        fragment.startActivityForResult(captureIntent(fragment.getActivity()), REQUEST_CODE_BASE64);
    }

    /** Path of the last picture (copied into the app's cache); null when there is none. */
    public static String getCameraPicpath() {
        if (sPicPath == null) {
            // If the copy gives null, the path stays null and the next call tries the copy again.
            sPicPath = NativeFiles.copyToCache(sContext, sOutputUri, "camera_" + System.currentTimeMillis() + ".jpg");
        }
        return sPicPath;
    }

    /** The last picture scaled to about reqWidth pixels wide. */
    public static Bitmap getCameraPicBitmap(int reqWidth) {
        String path = getCameraPicpath();
        return path == null ? null : BitmapUtil.getBitmap(sContext, path, reqWidth);
    }

    static String getCameraPicBase64(int reqWidth) {
        // The Base64 text is encoded from the scaled bitmap, so it depends on reqWidth just as
        // getCameraPicBitmap does.
        return NativeFiles.toBase64(getCameraPicBitmap(reqWidth));
    }
}
