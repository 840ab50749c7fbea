// Stand-in for the LansaTec card OCR engine (cn.lansatec, JNI, vendor-only, not served here).
package cn.lansatec;

public interface DetectCallback {
    void onDetectScore(float score);

    void onDetectScore(int code, float score);
}
