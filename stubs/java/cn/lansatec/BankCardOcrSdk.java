// Stand-in for the LansaTec card OCR engine (cn.lansatec, JNI, vendor-only, not served here).
package cn.lansatec;

public class BankCardOcrSdk extends OcrSdkBase {
    @Override
    int type() {
        return 3;
    }
}
