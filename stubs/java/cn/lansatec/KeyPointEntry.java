// Stand-in for the LansaTec liveness engine (cn.lansatec, JNI, vendor-only, not served here).
package cn.lansatec;

public class KeyPointEntry {
    public float x;
    public float y;
}
