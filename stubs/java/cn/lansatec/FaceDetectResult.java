// Stand-in for the LansaTec liveness engine (cn.lansatec, JNI, vendor-only, not served here).
package cn.lansatec;

public class FaceDetectResult {
    public int detected;
    public int faceId;
    public FaceRectResult rect;
    public FaceKeyPointSet keyPointSet;
    public HeadPoseResult headPose;
    public AlignedResult aligned;
    public QualityResult quality;
    public LivenessResult liveness;
}
