// Stand-in for the LansaTec liveness engine (cn.lansatec, JNI, vendor-only, not served here).
package cn.lansatec.jni;

/** Watermark engine; nothing is allocated here, so uninit only marks it released. */
public class WatermarkSdk {
    private volatile boolean released;

    public void cwUninit() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
