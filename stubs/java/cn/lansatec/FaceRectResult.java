// Stand-in for the LansaTec liveness engine (cn.lansatec, JNI, vendor-only, not served here).
package cn.lansatec;

public class FaceRectResult {
    public int x;
    public int y;
    public int width;
    public int height;
}
