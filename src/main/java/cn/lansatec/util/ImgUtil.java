package cn.lansatec.util;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pixel helpers of the library: NV21 / BGR to bitmaps, NV21 rotation, face crops and encoding.
 */
public class ImgUtil {

    /**
     * BGR bytes (3 a pixel, rows top down) to an ARGB bitmap.
     */
    public static Bitmap bgrToBitmap(byte[] bgr, int width, int height) {
        int[] colors = new int[width * height];
        for (int i = 0, p = 0; i < colors.length && p + 2 < bgr.length; i++, p += 3) {
            colors[i] = 0xFF000000 | ((bgr[p + 2] & 0xFF) << 16) | ((bgr[p + 1] & 0xFF) << 8) | (bgr[p] & 0xFF);
        }
        return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap byteArrayBGRToBitmap(byte[] bgr, int width, int height) {
        return bgrToBitmap(bgr, width, height);
    }

    /**
     * Crops around a face box: the box is widened by scaleWidth and heightened by scaleHeight about
     * its centre and kept inside the bitmap. outRect, when given, receives the crop.
     */
    public static Bitmap cwClipBitmap(Bitmap src, int x, int y, int width, int height, float scaleWidth, float scaleHeight, Rect outRect) {
        float cx = x + width / 2f;
        float cy = y + height / 2f;
        int w = (int) (width * scaleWidth);
        int h = (int) (height * scaleHeight);
        int left = Math.max(0, (int) (cx - w / 2f));
        int top = Math.max(0, (int) (cy - h / 2f));
        int right = Math.min(src.getWidth(), left + w);
        int bottom = Math.min(src.getHeight(), top + h);
        if (right <= left || bottom <= top) {
            throw new IllegalArgumentException("face box outside the image");
        }
        if (outRect != null) {
            outRect.set(left, top, right, bottom);
        }
        return Bitmap.createBitmap(src, left, top, right - left, bottom - top);
    }

    public static byte[] bitmapToByte(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return out.toByteArray();
    }

    /**
     * Writes the bitmap as a JPEG file; false when it could not be written.
     */
    public static boolean saveJPGE_After(Bitmap bitmap, String path, int quality) {
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            LoggerUtil.e("ImgUtil", "save " + path + ": " + e);
            return false;
        }
    }

    /**
     * NV21 (or NV12) frame to an ARGB bitmap, rotated clockwise by rotation degrees.
     */
    public static Bitmap yuv2Img(byte[] yuv, int format, int width, int height, int rotation) {
        int frameSize = width * height;
        boolean nv21 = format != ImageFormat.YUV_420_888;
        int[] colors = new int[frameSize];
        for (int j = 0; j < height; j++) {
            int uv = frameSize + (j >> 1) * width;
            for (int i = 0; i < width; i++) {
                int y = yuv[j * width + i] & 0xFF;
                int k = uv + (i & ~1);
                int v = (yuv[nv21 ? k : k + 1] & 0xFF) - 128;
                int u = (yuv[nv21 ? k + 1 : k] & 0xFF) - 128;
                int r = clamp(y + (int) (1.402f * v));
                int g = clamp(y - (int) (0.344f * u + 0.714f * v));
                int b = clamp(y + (int) (1.772f * u));
                colors[j * width + i] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
        if (rotation % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Rotates an NV21 frame 90 degrees clockwise; the result is height x width.
     */
    public static byte[] rotateNV21Degree90(byte[] data, int width, int height) {
        byte[] out = new byte[data.length];
        int i = 0;
        for (int x = 0; x < width; x++) {
            for (int y = height - 1; y >= 0; y--) {
                out[i++] = data[y * width + x];
            }
        }
        int frameSize = width * height;
        i = frameSize;
        for (int x = 0; x < width; x += 2) {
            for (int y = height / 2 - 1; y >= 0; y--) {
                out[i++] = data[frameSize + y * width + x];
                out[i++] = data[frameSize + y * width + x + 1];
            }
        }
        return out;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(255, value);
    }
}
