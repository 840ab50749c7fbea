// Stand-in for the LansaTec card OCR engine (cn.lansatec, JNI, vendor-only, not served here).
// The OCR SDK refuses every licence (OcrSdkBase), so no handle is ever made and detection, which
// needs one, yields nothing.
package cn.lansatec;

public class CardDetectorImpl implements CardDetector {
    @Override
    public void setDetectCallback(DetectCallback callback) {
    }

    @Override
    public Object detect(long handle, byte[] data, int width, int height, int format, int left, int top, int right, int bottom, int cardType) {
        return null;
    }
}
