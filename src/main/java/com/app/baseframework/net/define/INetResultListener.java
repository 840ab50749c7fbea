package com.app.baseframework.net.define;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;

/**
 * Callbacks of a request, all on the main thread.
 */
public interface INetResultListener {
    void iResultStart(String tag);

    void iResultSuccess(NetResponse<?> response, String tag);

    void iResultFailure(NetException e, String tag);
}
