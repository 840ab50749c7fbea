/*
 * Wraps the engine's key-point array with a usable count and a score, and formats the points as
 * one flat coordinate string.
 */
package cn.lansatec.sdk.entity.live;

import cn.lansatec.KeyPointEntry;

import java.util.Locale;

/**
 * Face key points with their overall score.
 */
public class FaceKeyPoint {
    private final KeyPointEntry[] keyPoints;
    private final int count;
    private final float score;

    public FaceKeyPoint(KeyPointEntry[] keyPoints, int count, float score) {
        this.keyPoints = keyPoints;
        // The count is clamped to the array, so loops never run past its end, e.g. count 5 over 3
        // entries gives 3; a null array gives 0.
        this.count = keyPoints == null ? 0 : Math.min(count, keyPoints.length);
        this.score = score;
    }

    public KeyPointEntry[] getKeyPoints() {
        return keyPoints;
    }

    public int getCount() {
        return count;
    }

    public float getScore() {
        return score;
    }

    /**
     * The points as "x,y" pairs joined by commas, e.g. "10.000000,20.000000,30.000000,40.000000".
     */
    public String getKeyPointStr() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                builder.append(',');
            }
            // Locale.CHINA keeps '.' as the decimal mark, and %f always prints six decimals.
            builder.append(String.format(Locale.CHINA, "%f,%f", keyPoints[i].x, keyPoints[i].y));
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        return "FaceKeyPoint{count=" + count + ", score=" + score + '}';
    }
}
