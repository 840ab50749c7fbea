// Stand-in for the LansaTec card OCR engine (cn.lansatec, JNI, vendor-only, not served here).
package cn.lansatec;

public interface CardDetector {
    void setDetectCallback(DetectCallback callback);

    /** Integer status while no card is held steady in the rect, a DetectResult once one is. */
    Object detect(long handle, byte[] data, int width, int height, int format, int left, int top, int right, int bottom, int cardType);
}
