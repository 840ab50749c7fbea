// Stand-in for the LansaTec card OCR engine (cn.lansatec, JNI, vendor-only, not served here).
package cn.lansatec;

public abstract class RecogCallback {
    public abstract void onRecogBegin();

    public void onRecogEnd(int code) {
    }
}
