package cn.lansatec.libproject.callback;

import cn.lansatec.libproject.entity.ErrorInfo;
import cn.lansatec.libproject.entity.LiveInfo;

/**
 * Result of a liveness run; may be called from a worker thread.
 */
public interface FrontDetectCallback {
    void onLivenessSuccess(LiveInfo liveInfo);

    void onLivenessFail(ErrorInfo errorInfo);

    void onLivenessCancel(int code);
}
