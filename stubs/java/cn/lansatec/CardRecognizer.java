// Stand-in for the LansaTec card OCR engine (cn.lansatec, JNI, vendor-only, not served here).
package cn.lansatec;

public interface CardRecognizer {
    void setRecogCallback(RecogCallback callback);

    Object recognize(long handle, DetectResult detectResult, int mode);
}
