// Stand-in for the LansaTec liveness engine (cn.lansatec, JNI, vendor-only, not served here).
// The stand-in cannot verify a vendor licence, so init refuses every licence with 718 and no frame
// is ever processed: there is no face image and no run to report.
package cn.lansatec;

import android.content.Context;

import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceLivingImg;

import lansatec.live.define.CwFaceErrcode;

public class FaceSdk {
    public int init(Context context, String licence, String packageLicence) {
        if (context == null) {
            return 714;
        }
        return 718;
    }

    public String getVersion() {
        return "stand-in 1.0";
    }

    public void setSdkListener(SdkListener listener) {
    }

    public void setFaceDetectListener(FaceDetectListener listener) {
    }

    public void setDetectEnabled(boolean enabled) {
    }

    public void setParam(String key, float value) {
    }

    public void setLogPath(String path) {
    }

    public void reset() {
    }

    public void pushFrame(FaceDetectFrame frame) {
    }

    public FaceLivingImg getLivingImg(int index, int quality, int encType) {
        return new FaceLivingImg(new LivingImageInfo());
    }

    /** No frames were seen, so nothing passes the front-end attack check. */
    public boolean checkFrontHack() {
        return false;
    }

    public String getHackParams(CwFaceErrcode errcode, int encType) {
        if (errcode != null) {
            errcode.setValue(-1);
        }
        return "";
    }

    public void release() {
    }
}
