/*
 * Carries a camera preview frame and its capture settings to face detection. Every field is fixed
 * at construction except the face box, which is attached afterwards through setFaceRect.
 */
package cn.lansatec.sdk.entity.live;

/**
 * One preview frame (NV21) handed to the engine, with the camera it came from, the action being
 * detected and, once known, the face box.
 */
public class FaceDetectFrame {
    private final byte[] data;
    /**
     * Kept as given and never checked against data.length.
     */
    private final int dataLength;
    private final int width;
    private final int height;
    private final int cameraId;
    private final int facing;
    private final int orientation;
    private final int sampleRate;
    private final int actionType;
    private final int frameCount;
    /**
     * Null until setFaceRect is called; the only mutable field.
     */
    private FaceRect faceRect;

    public FaceDetectFrame(byte[] data, int dataLength, int width, int height, int cameraId, int facing,
                           int orientation, int sampleRate, int actionType, int frameCount) {
        // The array is stored as passed, not copied, so the caller must not refill that buffer
        // while the frame is still in use.
        this.data = data;
        this.dataLength = dataLength;
        this.width = width;
        this.height = height;
        this.cameraId = cameraId;
        this.facing = facing;
        this.orientation = orientation;
        this.sampleRate = sampleRate;
        this.actionType = actionType;
        this.frameCount = frameCount;
    }

    public byte[] getData() {
        return data;
    }

    public int getDataLength() {
        return dataLength;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getCameraId() {
        return cameraId;
    }

    public int getFacing() {
        return facing;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getActionType() {
        return actionType;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public FaceRect getFaceRect() {
        return faceRect;
    }

    /**
     * Accepts null, which clears the box.
     */
    public void setFaceRect(FaceRect faceRect) {
        this.faceRect = faceRect;
    }
}
