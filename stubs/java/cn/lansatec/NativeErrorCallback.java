// Stand-in for the LansaTec card OCR engine (cn.lansatec, JNI, vendor-only, not served here).
package cn.lansatec;

public interface NativeErrorCallback {
    void onNativeError(int sdkType, int errorCode, String jniMethodName, String algoMethodName);
}
