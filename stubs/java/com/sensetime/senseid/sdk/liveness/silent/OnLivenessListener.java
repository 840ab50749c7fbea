// Stand-in for the SenseID silent-liveness SDK (vendor, native engine; not served here): engine callbacks, called on the engine's worker thread.
package com.sensetime.senseid.sdk.liveness.silent;

import android.graphics.Rect;

import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;

import java.util.List;

public interface OnLivenessListener {
    void onInitialized();

    void onFaceStatusChanged(int faceStatus, FaceOcclusion faceOcclusion, int facePosition, int light);

    void onFailure(ResultCode resultCode, byte[] protobuf, List images, List<Rect> faceRects);

    void onSuccess(byte[] protobuf, List images, List<Rect> faceRects);
}
