/*
 * Turns a captured photo into a Base64 JPEG of the face for TakePhotoHelper, which submits it to
 * its executor and waits on the Future. On Android 7.0 and later the bitmap is first rotated by
 * its EXIF angle. It is then cropped by FaceCropper, compressed, encoded as a quality-100 JPEG and
 * Base64-encoded without line breaks. Both the working bitmap and the source are recycled before
 * returning. When no face is found it throws, and the caller gets that failure through Future.get.
 */
package cn.obdavio.sdk.wiiauth.util.ble;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.util.Base64;

import cn.obdavio.sdk.wiiauth.R;
import cn.obdavio.sdk.wiiauth.util.BitmapUtils;
import cn.obdavio.sdk.wiiauth.util.FaceCropper;
import cn.obdavio.sdk.wiiauth.util.Logger;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

/**
 * 人脸检测并且裁剪
 */
final class FaceCropTask implements Callable<String> {

    final TakePhotoHelper helper;
    final Bitmap bitmap;

    FaceCropTask(TakePhotoHelper takePhotoHelper, Bitmap bitmap) {
        this.helper = takePhotoHelper;
        this.bitmap = bitmap;
    }

    @Override
    public String call() throws Exception {
        FaceCropper faceCropperUtil = new FaceCropper();
        faceCropperUtil.enabled = false;

        Bitmap resultBitmap = bitmap;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int angle = BitmapUtils.getExifRotation(bitmap);
            Logger.log("zca", "angle: " + angle);
            if (angle != 0 && angle != 0) {
                Matrix m = new Matrix();
                m.postRotate(angle);
                resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            }

        }
        // faceRecognized is read only after crop, since crop is what sets it; the thrown message
        // is the localized text, or null once release has cleared the context.
        resultBitmap = faceCropperUtil.crop(resultBitmap);
        if (!faceCropperUtil.faceRecognized) {
            Logger.log("zca", "!faceCropperUtil.isRecognizeFace()");
            throw new Exception(helper.context != null ? helper.context.getString(R.string.wa_photo_can_not_recognize) : null);
        }
        byte[] buffer = null;

        resultBitmap = BitmapUtils.compressBitmap(resultBitmap);
        if (resultBitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            buffer = baos.toByteArray();
        }
        if (!resultBitmap.isRecycled()) {
            resultBitmap.recycle();
        }

        // The caller's bitmap is recycled here, so it must not be drawn after this task has been
        // submitted.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return Base64.encodeToString(buffer, Base64.NO_WRAP);

    }
}
