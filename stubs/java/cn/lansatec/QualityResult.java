// Stand-in for the LansaTec liveness engine (cn.lansatec, JNI, vendor-only, not served here).
package cn.lansatec;

public class QualityResult {
    public int errcode;
    public float brightness;
    public float clarity;
    public float score;
}
