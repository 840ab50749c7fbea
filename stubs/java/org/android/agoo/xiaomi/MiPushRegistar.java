// Stand-in for Umeng's Xiaomi push channel (org.android.agoo.xiaomi, not served here): there is no Xiaomi
// push service here, so registering only logs.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

public class MiPushRegistar {

    public static void register(Context context, String xiaomiId, String xiaomiKey) {
        Log.d("MiPushRegistar", "Xiaomi push channel not present; app id " + xiaomiId + " not registered");
    }
}
