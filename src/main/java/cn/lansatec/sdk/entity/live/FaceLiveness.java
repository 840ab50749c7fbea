/*
 * Copies the engine's liveness code and score into a read-only value.
 */
package cn.lansatec.sdk.entity.live;

import cn.lansatec.LivenessResult;

/**
 * Liveness verdict of a face: code and score.
 */
public class FaceLiveness {
    private int code;
    private float score;

    public FaceLiveness(LivenessResult liveness) {
        // With no result both stay 0, so a null result cannot be told apart from a real code 0
        // with score 0.
        if (liveness != null) {
            code = liveness.code;
            score = liveness.score;
        }
    }

    public int getCode() {
        return code;
    }

    public float getScore() {
        return score;
    }

    @Override
    public String toString() {
        return "FaceLiveness{code=" + code + ", score=" + score + '}';
    }
}
