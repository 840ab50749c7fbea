/*
 * Copies the engine's face box, its top-left corner plus width and height, into a read-only value
 * that FaceDetectFrame can carry.
 */
package cn.lansatec.sdk.entity.live;

import cn.lansatec.FaceRectResult;

/**
 * Face box in image pixels; all zero when the engine gave none.
 */
public class FaceRect {
    /**
     * The right edge is x + width and the bottom is y + height, e.g. x 100 with width 200 ends at
     * 300.
     */
    private int x;
    private int y;
    private int width;
    private int height;

    public FaceRect(FaceRectResult rect) {
        if (rect != null) {
            this.x = rect.x;
            this.y = rect.y;
            this.width = rect.width;
            this.height = rect.height;
        }
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "FaceRect{x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + '}';
    }
}
