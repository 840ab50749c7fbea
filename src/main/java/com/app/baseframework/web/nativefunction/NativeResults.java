package com.app.baseframework.web.nativefunction;

import android.content.Context;
import android.content.Intent;

/**
 * Reads the result of a camera, gallery or contact screen started for a page call.
 */
public final class NativeResults {
    private static final int BITMAP_WIDTH = 800;

    private NativeResults() {
    }

    /** The reply for the page, or null when requestCode is none of the native screens. */
    public static String read(Context context, int requestCode, Intent data) {
        switch (requestCode) {
            case Camera.REQUEST_CODE:
                return Camera.getCameraPicpath();
            case Camera.REQUEST_CODE_BASE64:
                return Camera.getCameraPicBase64(BITMAP_WIDTH);
            case Photo.REQUEST_CODE:
                return Photo.getPhotoPath(data);
            case Photo.REQUEST_CODE_BASE64:
                Photo.getPhotoPath(data);
                return Photo.getPhotoBase64(BITMAP_WIDTH);
            case Contact.REQUEST_CODE:
                return Contact.getContact(context, data);
            default:
                return null;
        }
    }
}
