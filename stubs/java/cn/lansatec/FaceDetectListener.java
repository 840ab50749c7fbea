// Stand-in for the LansaTec liveness engine (cn.lansatec, JNI, vendor-only, not served here).
package cn.lansatec;

import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceInfo;

/** Per-frame detection result; called on the engine's worker thread. */
public interface FaceDetectListener {
    void onFaceDetectResult(int code, int faceId, int num, FaceInfo[] faceInfo, FaceDetectFrame frame);
}
