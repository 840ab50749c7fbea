package cn.obdavio.sdk.wiiauth.util;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.FaceDetector;

/**
 * Finds the face in a photo with the platform face detector. faceRecognized tells whether one
 * was found; when enabled, crop returns the face with a margin around it, otherwise the photo
 * as it is.
 */
public class FaceCropper {

    /** Width and height of the cut, in eye distances around the midpoint of the eyes. */
    private static final float CROP_EYE_DISTANCES = 4f;

    public boolean enabled = true;
    public boolean faceRecognized;

    public Bitmap crop(Bitmap bitmap) {
        faceRecognized = false;
        if (bitmap == null) {
            return null;
        }
        // The detector takes RGB_565 bitmaps of even width only.
        int width = bitmap.getWidth() & ~1;
        Bitmap source = bitmap.getConfig() == Bitmap.Config.RGB_565 && width == bitmap.getWidth()
                ? bitmap : Bitmap.createBitmap(bitmap, 0, 0, width, bitmap.getHeight()).copy(Bitmap.Config.RGB_565, false);
        FaceDetector.Face[] faces = new FaceDetector.Face[1];
        int found = new FaceDetector(source.getWidth(), source.getHeight(), 1).findFaces(source, faces);
        if (source != bitmap) {
            source.recycle();
        }
        if (found < 1 || faces[0] == null) {
            return bitmap;
        }
        faceRecognized = true;
        if (!enabled) {
            return bitmap;
        }
        PointF mid = new PointF();
        faces[0].getMidPoint(mid);
        int side = (int) (faces[0].eyesDistance() * CROP_EYE_DISTANCES);
        int left = Math.max(0, (int) mid.x - side / 2);
        int top = Math.max(0, (int) mid.y - side / 2);
        int right = Math.min(bitmap.getWidth(), left + side);
        int bottom = Math.min(bitmap.getHeight(), top + side);
        if (right <= left || bottom <= top) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }
}
