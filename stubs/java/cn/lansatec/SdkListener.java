// Stand-in for the LansaTec liveness engine (cn.lansatec, JNI, vendor-only, not served here).
package cn.lansatec;

public interface SdkListener {
    void onNativeError(int sdkType, int errorCode, String jniMethodName, String algoMethodName);
}
