// Stand-in for the LansaTec card OCR engine (cn.lansatec, JNI, vendor-only, not served here).
// No card finding runs: the part of the frame inside the given rect is taken as the card once the
// same rect has been seen in STEADY_FRAMES frames in a row (status 1 "hold still" before that,
// 0 "no rect" for an empty rect).
package cn.lansatec;

public class CardDetectorImpl implements CardDetector {
    static final int STEADY_FRAMES = 3;
    private DetectCallback callback;
    private long lastRect;
    private int steady;

    @Override
    public void setDetectCallback(DetectCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object detect(long handle, byte[] data, int width, int height, int format, int left, int top, int right, int bottom, int cardType) {
        if (handle == 0 || data == null) {
            return null;
        }
        left = Math.max(0, left);
        top = Math.max(0, top);
        right = Math.min(width, right);
        bottom = Math.min(height, bottom);
        if (right <= left || bottom <= top) {
            return Integer.valueOf(0);
        }
        long rect = ((long) left << 48) | ((long) top << 32) | ((long) right << 16) | bottom;
        steady = rect == lastRect ? steady + 1 : 1;
        lastRect = rect;
        float score = Math.min(1f, steady / (float) STEADY_FRAMES);
        if (callback != null) {
            callback.onDetectScore(score);
            callback.onDetectScore(0, score);
        }
        if (steady < STEADY_FRAMES) {
            return Integer.valueOf(1);
        }
        DetectResult result = new DetectResult();
        result.cardType = cardType;
        result.cardQuality = score;
        result.cardImageWidth = right - left;
        result.cardImageHeight = bottom - top;
        result.cardImage = crop(data, width, left, top, right, bottom);
        if (cardType == 0) {
            int fw = result.cardImageWidth / 4;
            int fh = result.cardImageHeight / 2;
            int fl = left + result.cardImageWidth * 5 / 8;
            int ft = top + result.cardImageHeight / 6;
            result.faceImageWidth = fw;
            result.faceImageHeight = fh;
            result.faceImage = crop(data, width, fl, ft, fl + fw, ft + fh);
        }
        return result;
    }

    /** Grey BGR crop of the NV21 luminance plane. */
    private static byte[] crop(byte[] nv21, int width, int left, int top, int right, int bottom) {
        int w = right - left;
        byte[] out = new byte[w * (bottom - top) * 3];
        int o = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                byte l = nv21[y * width + x];
                out[o++] = l;
                out[o++] = l;
                out[o++] = l;
            }
        }
        return out;
    }
}
