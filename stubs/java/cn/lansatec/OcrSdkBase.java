// Stand-in for the LansaTec card OCR engine (cn.lansatec, JNI, vendor-only, not served here).
// Shared part of the three OCR SDK handles. The stand-in cannot verify a vendor licence, so init
// refuses every licence with 718 (reported to the native error callback too) and no handle is made.
package cn.lansatec;

import android.content.Context;

abstract class OcrSdkBase {
    private NativeErrorCallback nativeErrorCallback;

    public void setNativeErrorCallback(NativeErrorCallback callback) {
        nativeErrorCallback = callback;
    }

    public int init(Context context, String licence, String packageLicence) {
        if (context == null) {
            return -1;
        }
        if (nativeErrorCallback != null) {
            nativeErrorCallback.onNativeError(type(), 718, "init", "licence");
        }
        return 718;
    }

    public String getVersion() {
        return "stand-in 1.0";
    }

    public long getHandle() {
        return 0;
    }

    public void release() {
    }

    abstract int type();
}
