// Stand-in for the Getui push SDK (com.igexin.sdk, not served here): the push connection's service,
// which apps subclass and declare. The stand-in keeps no connection, so it only stays started.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
