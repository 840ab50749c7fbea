/*
 * Turns one native FaceDetectResult into a Java object by wrapping each nested part in its own
 * entity class at construction. Nothing changes after the constructor, and the getters only return
 * what it built.
 */
package cn.lansatec.sdk.entity.live;

import cn.lansatec.FaceDetectResult;
import cn.lansatec.FaceKeyPointSet;

public class FaceInfo {
    private FaceAligned aligned;
    private int detected;
    private int faceId;
    private FaceHeadPose headPose;
    private FaceKeyPoint keyPoint;
    private FaceLiveness liveness;
    private FaceQuality quality;
    private FaceRect rect;

    /**
     * A null result leaves every object field null and detected and faceId at 0, so callers must
     * null-check the getters on such an instance. Otherwise every wrapper is built from the
     * non-null result except keyPoint, which stays null when the result has no keyPointSet.
     */
    public FaceInfo(FaceDetectResult faceDetectResult) {
        if (faceDetectResult != null) {
            this.detected = faceDetectResult.detected;
            this.faceId = faceDetectResult.faceId;
            this.rect = new FaceRect(faceDetectResult.rect);
            FaceKeyPointSet faceKeyPointSet = faceDetectResult.keyPointSet;
            if (faceKeyPointSet != null) {
                // Passes the points, their count and the score as separate arguments, in the same
                // order FaceLivingImg uses.
                this.keyPoint = new FaceKeyPoint(faceKeyPointSet.keyPoints, faceKeyPointSet.nkeypt, faceKeyPointSet.keypointScore);
            }
            this.headPose = new FaceHeadPose(faceDetectResult.headPose);
            this.aligned = new FaceAligned(faceDetectResult.aligned);
            this.quality = new FaceQuality(faceDetectResult.quality);
            this.liveness = new FaceLiveness(faceDetectResult.liveness);
        }
    }

    public FaceAligned getAligned() {
        return this.aligned;
    }

    public int getDetected() {
        return this.detected;
    }

    public int getFaceId() {
        return this.faceId;
    }

    public FaceHeadPose getHeadPose() {
        return this.headPose;
    }

    public FaceKeyPoint getKeyPoint() {
        return this.keyPoint;
    }

    public FaceLiveness getLiveness() {
        return this.liveness;
    }

    public FaceQuality getQuality() {
        return this.quality;
    }

    public FaceRect getRect() {
        return this.rect;
    }

    @Override
    public String toString() {
        // Nested parts print through their own toString. A null part prints as "null" rather than
        // throwing, because string concatenation converts it.
        return "FaceInfo{detected=" + this.detected + ", faceId=" + this.faceId + ", rect=" + this.rect + ", keyPoint=" + this.keyPoint + ", headPose=" + this.headPose + ", quality=" + this.quality + ", liveness=" + this.liveness + ", aligned=" + this.aligned + '}';
    }
}
