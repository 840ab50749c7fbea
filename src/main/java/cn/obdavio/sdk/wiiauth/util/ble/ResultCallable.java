/*
 * Builds a small face portrait from the first image. It decodes the image bytes, widens the first
 * face rectangle into a box about three wide by four high, clamps the box to the picture, crops
 * it, scales it to 150 by 200 and passes it to ImageUtil for compression. Only index 0 of each
 * list is read, so both lists must be non-empty and hold a byte[] and a Rect.
 */
package cn.obdavio.sdk.wiiauth.util.ble;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.ThumbnailUtils;

import cn.obdavio.sdk.wiiauth.util.ImageUtil;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * 按人脸区域裁剪首张图片并生成缩略图
 */
public final class ResultCallable implements Callable<byte[]> {
    final LivenessLauncher launcher;
    final List images;
    final List rects;

    public ResultCallable(LivenessLauncher launcher, List images, List rects) {
        this.launcher = launcher;
        this.images = images;
        this.rects = rects;
    }

    @Override
    public final byte[] call() {
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(
                (byte[]) this.images.get(0),
                0,
                ((byte[]) this.images.get(0)).length
        );

        // Worked example with integer division: a face rect with left 200, top 150, right 280,
        // bottom 250 (80 by 100) gives rightHeight 120 and cropWidth (220/4)*3 = 165, so 42 pixels
        // are added on each side. That yields left 158, top 150-90 = 60, width 322-158 = 164 and
        // height 280-60 = 220, close to the 3:4 thumbnail shape.
        int rightHeight = (((Rect) rects.get(0)).height() / 5) * 6;

        int left = Math.max(
                (((Rect) rects.get(0)).left - ((((rightHeight + ((Rect) rects.get(0)).height()) / 4) * 3) - ((Rect) rects.get(0)).width()) / 2),
                0
        );
        int top = Math.max(
                (((Rect) rects.get(0)).top - rightHeight / 4 * 3),
                0
        );

        int cropWidth = (((rightHeight + ((Rect) rects.get(0)).height()) / 4) * 3);
        int width = Math.min((((Rect) rects.get(0)).right +
                ((cropWidth - ((Rect) rects.get(0)).width()) / 2)), bitmap.getWidth()) - left;
        // Left and top are floored at 0, and the right and bottom edges are capped at the bitmap
        // size, so createBitmap stays inside the decoded picture.
        int height = Math.min((((Rect) rects.get(0)).bottom + rightHeight / 4), bitmap.getHeight()) - top;

        Bitmap source = Bitmap.createBitmap(
                bitmap,
                left,
                top,
                width,
                height
        );

        source = ThumbnailUtils.extractThumbnail(source, 150, 200, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return ImageUtil.compressBitmap(source);
    }
}
