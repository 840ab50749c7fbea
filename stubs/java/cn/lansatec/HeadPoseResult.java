// Stand-in for the LansaTec liveness engine (cn.lansatec, JNI, vendor-only, not served here).
package cn.lansatec;

public class HeadPoseResult {
    public float pitch;
    public float yaw;
    public float roll;
}
