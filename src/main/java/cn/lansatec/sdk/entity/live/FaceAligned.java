/*
 * Holds an aligned face image from the engine: the pixel bytes, plus the width, height and channel
 * count copied from the result.
 */
package cn.lansatec.sdk.entity.live;

import cn.lansatec.AlignedResult;

/**
 * The aligned face image the engine cut out.
 */
public class FaceAligned {
    private byte[] data;
    private int width;
    private int height;
    private int nChannels;

    public FaceAligned(AlignedResult aligned) {
        if (aligned != null) {
            // Keeps the result's own array rather than a copy; a null result leaves data null and
            // all sizes 0.
            data = aligned.data;
            width = aligned.width;
            height = aligned.height;
            nChannels = aligned.nChannels;
        }
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getnChannels() {
        return nChannels;
    }

    @Override
    public String toString() {
        return "FaceAligned{width=" + width + ", height=" + height + ", nChannels=" + nChannels + '}';
    }
}
