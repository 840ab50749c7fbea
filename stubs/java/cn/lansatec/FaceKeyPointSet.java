// Stand-in for the LansaTec liveness engine (cn.lansatec, JNI, vendor-only, not served here).
package cn.lansatec;

public class FaceKeyPointSet {
    public KeyPointEntry[] keyPoints;
    public int nkeypt;
    public float keypointScore;
}
