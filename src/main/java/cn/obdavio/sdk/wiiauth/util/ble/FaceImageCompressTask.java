/*
 * Shrinks a face image to a small JPEG and hands it to the LivenessManager listener on the main
 * thread. The bytes are decoded and cut to a 150×200 thumbnail. If its best-quality JPEG is over
 * 16384 bytes, quality drops by 3 per step until the re-encoded size fits, and the resulting
 * bitmap is encoded once more at quality 100. An empty result records face result 2 and reports
 * error -2; otherwise it records face result 1 and passes the data with hackParams. Either way the
 * listener is cleared afterward, so it hears once.
 */
package cn.obdavio.sdk.wiiauth.util.ble;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import cn.lansatec.libproject.Builder;
import cn.obdavio.sdk.wiiauth.SdkContext;
import cn.obdavio.sdk.wiiauth.util.Logger;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.ByteArrayOutputStream;

final class FaceImageCompressTask implements Runnable {
    final LivenessManager manager;
    final byte[] bytes;
    final String hackParams;

    FaceImageCompressTask(LivenessManager manager, byte[] bytes, String hackParams) {
        this.manager = manager;
        this.bytes = bytes;
        this.hackParams = hackParams;
    }

    @Override
    public void run() {
        byte[] original = bytes;
        // OPTIONS_RECYCLE_INPUT frees the full-size decoded bitmap once the thumbnail is made; a
        // null thumbnail skips straight to the empty-result path.
        Bitmap thumbBmp = ThumbnailUtils.extractThumbnail(
                NBSBitmapFactoryInstrumentation.decodeByteArray(original, 0, original.length), 150, 200, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        if (thumbBmp != null &&
                thumbBmp.getWidth() != 0 &&
                thumbBmp.getHeight() != 0 &&
                !thumbBmp.isRecycled()) {
            ByteArrayOutputStream qualityOutputStream = new ByteArrayOutputStream();
            thumbBmp.compress(Bitmap.CompressFormat.JPEG, 100, qualityOutputStream);
            long fileSize = qualityOutputStream.toByteArray().length;
            // 16384 bytes is 16 KB, the limit the loop below works toward.
            if (fileSize > 16384L) {
                Bitmap qualityBitmap;
                int quality = 100;
                Logger.log("fdm", new StringBuilder().append("质量压缩初：").append(fileSize).append(",比率:").append(quality).toString());

                long dataLength;
                // 逐步降低质量,直到重新编码后的大小不超过 16KB
                while (true) {
                    // Each pass decodes the current output and re-encodes it at quality 100, so
                    // the size tested is that of a quality-100 encode, not the size of the bytes
                    // held.
                    if (qualityOutputStream.toByteArray().length == 0) {
                        dataLength = 0L;
                    } else {
                        qualityBitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(qualityOutputStream.toByteArray(), 0, qualityOutputStream.toByteArray().length);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        qualityBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        dataLength = baos.toByteArray().length;
                    }

                    if (dataLength <= 16384L) {
                        break;
                    }

                    // Stops when another step would go below 0: 100, 97, …, 1, then 1 − 3 gives
                    // −2, so quality ends negative and the image is dropped below.
                    if (!(quality - 3 >= 0)) {
                        quality -= 3;
                        break;
                    }
                    qualityOutputStream.reset();
                    // Re-encodes the thumbnail at the next lower quality into the emptied stream.
                    thumbBmp.compress(Bitmap.CompressFormat.JPEG, quality -= 3, qualityOutputStream);
                }

                Logger.log("fdm", new StringBuilder().append("质量压缩完成：").append(dataLength).append(",比率:").append(quality).toString());

                // A negative quality means no step met the limit, so the bitmap becomes null and
                // the empty-result path follows.
                if (quality < 0) {
                    thumbBmp = null;
                } else {
                    // Replaces the thumbnail with a bitmap decoded from the last quality output,
                    // recycling the old one first.
                    qualityBitmap = thumbBmp;
                    byte[] data = qualityOutputStream.toByteArray();
                    if (!qualityBitmap.isRecycled()) {
                        qualityBitmap.recycle();
                    }
                    thumbBmp = NBSBitmapFactoryInstrumentation.decodeByteArray(data, 0, data.length);
                }
            }
        }
        ByteArrayOutputStream qualityOutputStream = new ByteArrayOutputStream();
        Bitmap qualityBitmap;
        // Encodes whatever bitmap remains at quality 100 and recycles it; a null bitmap leaves the
        // stream empty.
        if ((qualityBitmap = thumbBmp) != null) {
            if (!qualityBitmap.isRecycled()) {
                qualityBitmap.compress(Bitmap.CompressFormat.JPEG, 100, qualityOutputStream);
                qualityBitmap.recycle();
            }
        }

        // Size is logged in whole KB, e.g. 15000 bytes logs 14.
        Logger.log("fdm", new StringBuilder().append("compressed size:").append(qualityOutputStream.size() / 1024).toString());
        final byte[] data = qualityOutputStream.toByteArray();
        if (data == null || data.length == 0) {
            Builder.setFaceResult(SdkContext.appContext, 2);

            // Posted to the main thread, where the other outcomes also null the listener, so only
            // the first result reaches it.
            manager.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (manager.listener != null) {
                        manager.listener.onError(-2, null);
                        manager.listener = null;
                    }
                }
            });
            return;
        }

        Builder.setFaceResult(SdkContext.appContext, 1);
        manager.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (manager.listener != null) {
                    manager.listener.onData(data, hackParams);
                    manager.listener = null;
                }
            }
        });
    }
}
