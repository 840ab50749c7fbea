/*
 * Encodes a bitmap as JPEG bytes, lowering the JPEG quality in steps of 5 until the encoded size
 * is at most 16384 bytes. Each candidate is measured the same way the final output is built:
 * decoded, then re-encoded at quality 100. The size being checked is therefore the size that is
 * returned.
 */
package cn.obdavio.sdk.wiiauth.util;

import android.graphics.Bitmap;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.ByteArrayOutputStream;

public final class ImageUtil {
    /**
     * Example: if the quality-100 JPEG is 20000 bytes, qualities 95, 90, … are tried until one
     * re-encodes to 16384 bytes or less. After quality 0 the loop stops regardless, so the result
     * can still exceed the limit. A null bitmap yields an empty array.
     */
    public static byte[] compressBitmap(Bitmap bitmap) {
        boolean emptyBitmap = false;
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            emptyBitmap = true;
        }
        Bitmap bmp = bitmap;
        if (!emptyBitmap) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            // At or under the limit, bmp stays the caller's bitmap and is simply encoded once more
            // at quality 100 below.
            if (baos.toByteArray().length > 16384) {
                int quality = 100;
                while (true) {
                    long bmpSize = 0;
                    // An empty encoding leaves bmpSize at 0, which ends the loop.
                    if (baos.toByteArray().length != 0) {
                        // size of the current JPEG once decoded and re-encoded at full quality
                        Bitmap decoded = NBSBitmapFactoryInstrumentation.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length);
                        ByteArrayOutputStream decodedBaos = new ByteArrayOutputStream();
                        decoded.compress(Bitmap.CompressFormat.JPEG, 100, decodedBaos);
                        bmpSize = decodedBaos.toByteArray().length;
                    }
                    if (bmpSize <= 16384 || quality <= 0) {
                        break;
                    }
                    baos.reset();
                    // Each step recompresses the original bitmap rather than the previous JPEG, so
                    // losses do not pile up from step to step.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality - 5, baos);
                    quality -= 5;
                }
                if (quality < 0) {
                    bmp = null;
                } else {
                    byte[] bytes = baos.toByteArray();
                    // The last accepted JPEG is decoded here; encoding it at quality 100 below
                    // repeats the encoding that was measured in the loop.
                    bmp = NBSBitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.length);
                }
            }
        }
        ByteArrayOutputStream resultBaos = new ByteArrayOutputStream();
        if (bmp != null) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, resultBaos);
            // Without shrinking, bmp is the caller's bitmap, which is left to the caller.
            if (bmp != bitmap) {
                bmp.recycle();
            }
        }
        return resultBaos.toByteArray();
    }
}
