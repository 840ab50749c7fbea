// Stand-in for the HS liveness engine (com.dravelin.ivs, vendor-only, not served here).
package com.dravelin.ivs.camera;

import com.dravelin.ivs.alg.Action;
import com.dravelin.ivs.alg.ActionStatus;
import com.dravelin.ivs.alg.FaceQuality;
import com.dravelin.ivs.alg.LiveStatus;

/** Session events, delivered on the main thread. */
public interface LiveCallback {
    void beginAction(Action action);

    void endAction(Action action, ActionStatus status);

    void update(FaceQuality quality, LiveStatus status);
}
