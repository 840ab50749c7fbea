// Stand-in for the HS liveness engine (com.dravelin.ivs, vendor-only, not served here).
package com.dravelin.ivs.camera;

/** Camera id ("0" back, "1" front) and preview size. */
public class CameraConfig {
    public String camId;
    public int previewWidth;
    public int previewHeight;
}
