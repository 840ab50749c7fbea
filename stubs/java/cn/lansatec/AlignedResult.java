// Stand-in for the LansaTec liveness engine (cn.lansatec, JNI, vendor-only, not served here).
package cn.lansatec;

public class AlignedResult {
    public byte[] data;
    public int width;
    public int height;
    public int nChannels;
}
