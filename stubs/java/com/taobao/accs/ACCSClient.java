// Stand-in for the ACCS push channel (com.taobao.accs, not served here): keeps the configurations by tag;
// no connection is made.
package com.taobao.accs;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ACCSClient {

    private static final Map<String, AccsClientConfig> CONFIGS = new HashMap<>();

    public static synchronized void init(Context context, AccsClientConfig config) {
        CONFIGS.put(config.getTag(), config);
        Log.d("ACCSClient", "configured " + config.getTag() + " for " + config.getAppKey());
    }

    /** Whether a configuration was given for tag. */
    public static synchronized boolean isConfigured(String tag) {
        return CONFIGS.containsKey(tag);
    }
}
