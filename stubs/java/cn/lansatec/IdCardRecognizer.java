// Stand-in for the LansaTec card OCR engine (cn.lansatec, JNI, vendor-only, not served here).
// The OCR SDK refuses every licence (OcrSdkBase), so no card is ever detected and no ID card
// image reaches recognition: nothing is recognised.
package cn.lansatec;

public class IdCardRecognizer implements CardRecognizer {
    @Override
    public void setRecogCallback(RecogCallback callback) {
    }

    @Override
    public Object recognize(long handle, DetectResult detectResult, int mode) {
        return null;
    }
}
