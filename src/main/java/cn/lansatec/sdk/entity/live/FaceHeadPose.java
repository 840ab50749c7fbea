/*
 * Copies pitch, yaw and roll from the engine's head-pose result into a read-only value.
 */
package cn.lansatec.sdk.entity.live;

import cn.lansatec.HeadPoseResult;

/**
 * Head pose in degrees.
 */
public class FaceHeadPose {
    private float pitch;
    private float yaw;
    private float roll;

    public FaceHeadPose(HeadPoseResult pose) {
        // A null result leaves all three angles at 0, which cannot be told apart from a real zero
        // pose.
        if (pose != null) {
            pitch = pose.pitch;
            yaw = pose.yaw;
            roll = pose.roll;
        }
    }

    public float getPitch() {
        return pitch;
    }

    public float getYaw() {
        return yaw;
    }

    public float getRoll() {
        return roll;
    }

    @Override
    public String toString() {
        return "FaceHeadPose{pitch=" + pitch + ", yaw=" + yaw + ", roll=" + roll + '}';
    }
}
