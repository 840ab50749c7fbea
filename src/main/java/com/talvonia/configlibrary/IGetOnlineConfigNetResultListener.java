package com.talvonia.configlibrary;

import com.app.baseframework.net.define.INetResultListener;

/**
 * Told of the online-config request: start, success and failure, as any net result listener.
 */
public interface IGetOnlineConfigNetResultListener extends INetResultListener {
}
