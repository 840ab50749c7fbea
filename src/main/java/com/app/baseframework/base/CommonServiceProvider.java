package com.app.baseframework.base;

import android.content.Context;

/**
 * A native service reachable by name: set up once with init, then asked with doAction.
 */
public interface CommonServiceProvider {
    void init(Context context);

    Object doAction(Context context, Object data);
}
