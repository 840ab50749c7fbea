/*
 * Copies the engine's quality result, an error code with brightness, clarity and overall score,
 * into a read-only value.
 */
package cn.lansatec.sdk.entity.live;

import cn.lansatec.QualityResult;

/**
 * Image quality of a face as the engine scored it.
 */
public class FaceQuality {
    private int errcode;
    private float brightness;
    private float clarity;
    private float score;

    public FaceQuality(QualityResult quality) {
        // With a null result all four fields stay 0, which a caller cannot tell apart from a real
        // result of all zeros.
        if (quality != null) {
            errcode = quality.errcode;
            brightness = quality.brightness;
            clarity = quality.clarity;
            score = quality.score;
        }
    }

    public int getErrcode() {
        return errcode;
    }

    public float getBrightness() {
        return brightness;
    }

    public float getClarity() {
        return clarity;
    }

    public float getScore() {
        return score;
    }

    @Override
    public String toString() {
        return "FaceQuality{errcode=" + errcode + ", brightness=" + brightness + ", clarity=" + clarity + ", score=" + score + '}';
    }
}
