// Stand-in for the HS liveness engine (com.dravelin.ivs, vendor-only, not served here).
package com.dravelin.ivs.alg;

/** Detection limits: face size in px, occlusion / mask / closed-mouth checks and frame paddings. */
public class LiveConfig {
    public int minFaceSize;
    public int maxFaceSize;
    public boolean checkOcclusion;
    public boolean checkMaskWear;
    public boolean checkMouthClose;
    public int leftPadding;
    public int topPadding;
    public int rightPadding;
    public int bottomPadding;
}
