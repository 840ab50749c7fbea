package com.talvonia.bundle.scan.define;

import android.content.Context;

/**
 * Handles one kind of scanned content: fit tells whether it does, doAction acts on it.
 */
public interface IBaseScanInterceptor {

    boolean fit(String content);

    void doAction(Context context, String content);
}
