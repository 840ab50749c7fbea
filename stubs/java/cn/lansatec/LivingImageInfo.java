// Stand-in for the LansaTec liveness engine (cn.lansatec, JNI, vendor-only, not served here).
package cn.lansatec;

/** The best face image of a run (JPEG in data) with its box, pose and key points. */
public class LivingImageInfo {
    public byte[] data;
    public String encData;
    public KeyPointEntry[] cwKeypoints;
    public long timestamp;
    public QualityResult cwQuality;
    public int width;
    public int height;
    public int nChannels;
    public int nkeypt;
    public int faceId;
    public int rectX;
    public int rectY;
    public int rectWidth;
    public int rectHeight;
    public int stage;
    public float pitch;
    public float yaw;
    public float roll;
    public float keypointScore;
}
