package cn.com.talvonia.servyouzhuhai.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The helper AntiService binds to share its foreground notification: AntiService puts this service in the
 * foreground with the same notification id and stops it again, which takes the notification away.
 */
public class AssistService extends Service {

    public class LocalBinder extends Binder {
        public Service getService() {
            return AssistService.this;
        }
    }

    private final LocalBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
