// Stand-in for the HS liveness engine (com.dravelin.ivs, vendor-only, not served here).
package com.dravelin.ivs.alg;

/** Face quality verdict of one frame. */
public enum FaceType {
    HS_FACE_TYPE_OUTSIDE, HS_FACE_TYPE_FAR, HS_FACE_TYPE_CLOSE, HS_FACE_TYPE_YAW, HS_FACE_TYPE_PITCH,
    HS_FACE_TYPE_ROLL, HS_FACE_TYPE_BLUR, HS_FACE_TYPE_MASK, HS_FACE_TYPE_LIGHT, HS_FACE_TYPE_EYE_OCCLUSION,
    HS_FACE_TYPE_MOUTH_OCCLUSION, HS_FACE_TYPE_NOSE_OCCLUSION, HS_FACE_TYPE_DISCONTINUOUS, HS_FACE_TYPE_VALID
}
