/*
 * Keeps a five-second wake-up alarm cycle going: each onStartCommand schedules a one-shot
 * broadcast to AlarmReceiver, which starts this service again. On creation it enters the
 * foreground with a notification whose id is the process pid, then binds AssistService. When that
 * binding connects, both services post under that same id, AssistService stops its foreground
 * state with removal, and the binding is dropped. mConnection is shared between setForeground and
 * the callback, which clears it after unbinding.
 */
package cn.com.talvonia.servyouzhuhai.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import cn.com.talvonia.servyouzhuhai.activity.main.imps.MainActivity;

/**
 * <防止后台被杀死服务>
 */
public class AntiService extends Service {

    /**
     * Used as the notification id for both this service and AssistService.
     */
    private final int PID = android.os.Process.myPid();//当前进程的pid
    private AssistServiceConnection mConnection;

    @Override
    public void onCreate() {
        super.onCreate();
        setForeground();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // Five seconds from now on the clock that counts since boot, including deep sleep.
            long triggerAtTime = SystemClock.elapsedRealtime() + 5 * 1000;

            Intent receiverIntent = new Intent(this, AlarmReceiver.class);
            // Request code 0 with the same flags yields a matching PendingIntent each time, so each
            // call replaces the pending alarm rather than adding another.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, receiverIntent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);

            // Android 12+ without exact-alarm permission gets an inexact while-idle alarm;
            // otherwise 6.0+ gets exact while-idle, 4.4+ setExact, older plain set. Example: API
            // 33 with permission revoked takes the first branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !manager.canScheduleExactAlarms())
                manager.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pendingIntent);
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                manager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pendingIntent);
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                manager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pendingIntent);
            else
                manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pendingIntent);
        } catch (Exception e) {
            Log.e("AntiService", "Failed to schedule keep-alive alarm", e);
        }

        // Returns Service's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Called from onCreate; binding completes asynchronously, and the rest happens in
     * onServiceConnected.
     */
    public void setForeground(){
        // 将当前宿主服务设置成前台服务
        startForeground(PID, getNotification());
        // 将辅助进程的前台服务通知共享，并停止前台服务
        if (mConnection == null) {
            // A connection still pending from an earlier call is reused rather than replaced.
            mConnection = new AssistServiceConnection();
        }
        Intent intent = new Intent(this, AssistService.class);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 利用ID相同，复用同一个通知
     */
    private Notification getNotification() {
        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentTitle("通知");
        builder.setContentText("通知点击查看详细内容");
        builder.setAutoCancel(true);
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // Tapping opens MainActivity, and setAutoCancel dismisses the notification.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        builder.setContentIntent(contentIntent);
        return builder.getNotification();
    }

    private class AssistServiceConnection implements ServiceConnection{
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // Assumes AssistService returns its LocalBinder, giving direct access to that Service
            // object.
            Service innerService = ((AssistService.LocalBinder) service).getService();

            // Both services post under PID; stopForeground(true) then ends innerService's
            // foreground state and removes its notification, which shares this service's id.
            startForeground(PID, getNotification());
            innerService.startForeground(PID, getNotification());
            innerService.stopForeground(true);

            // Clearing the field lets a later setForeground create a fresh connection.
            unbindService(mConnection);
            mConnection = null;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
