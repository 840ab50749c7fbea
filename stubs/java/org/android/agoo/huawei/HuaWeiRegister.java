// Stand-in for Umeng's Huawei push channel (org.android.agoo.huawei, not served here): there is no Huawei
// push service here, so registering only logs.
package org.android.agoo.huawei;

import android.app.Application;
import android.util.Log;

public class HuaWeiRegister {

    public static void register(Application application) {
        Log.d("HuaWeiRegister", "Huawei push channel not present; " + application.getPackageName() + " stays on the Umeng channel");
    }
}
