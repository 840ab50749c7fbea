// Stand-in for the HS liveness engine (com.dravelin.ivs, vendor-only, not served here).
// The stand-in cannot verify a vendor licence, so the constructor refuses every licence with a
// LiveException: no LiveCamera is ever made and no session runs.
package com.dravelin.ivs.camera;

import android.content.Context;

import com.dravelin.ivs.alg.ActionConfig;
import com.dravelin.ivs.alg.LiveConfig;
import com.dravelin.ivs.alg.LiveException;

import java.util.ArrayList;

public class LiveCamera {
    public LiveCamera(Context context, String license, CameraConfig config) throws LiveException {
        throw new LiveException("license is invalid");
    }

    public void setLiveConfig(LiveConfig config) {
    }

    public MLiveView getPreview(Context context) {
        return new MLiveView(context);
    }

    public void startLive(ArrayList<ActionConfig> actions, LiveCallback callback) {
    }

    public void stopLive() {
    }

    public void destroy() {
    }
}
