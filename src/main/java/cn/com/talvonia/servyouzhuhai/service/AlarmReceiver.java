/*
 * On each alarm broadcast, checks whether this app is in the foreground, keeps a preference flag
 * so a long toast shows once per stretch in the background, then starts AntiService. That
 * service's onStartCommand schedules the next alarm back to this receiver, so the two form a
 * repeating cycle.
 */
package cn.com.talvonia.servyouzhuhai.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.app.baseframework.util.PreferencesUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.toast.ToastTools;
import com.example.servyouappzhuhai.R;

import java.util.List;

/**
 * <启动AntiService的广播，由闹钟定时触发>
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Reassigned on every broadcast, so nothing carries over between calls.
     */
    private ActivityManager am;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            String topPackageName = "";
            // On Lollipop and later, topPackageName becomes this app's package only if some
            // foreground-importance process lists it. The break exits only the inner loop. A null
            // process list makes the loop throw, which lands in the catch.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        for (String pkgName : processInfo.pkgList) {
                            if (pkgName.equals(context.getPackageName())) {
                                topPackageName = pkgName;
                                break;
                            }
                        }
                    }
                }
            } else {
                // Before Lollipop, the top activity of the most recent task is used, whatever
                // package it belongs to.
                @SuppressWarnings("deprecation")
                List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
                if (runningTaskInfos != null && runningTaskInfos.size() > 0)
                    topPackageName = runningTaskInfos.get(0).topActivity.getPackageName();
            }
            // "ifUseful_message" acts as a latch. Example: over three alarms in the background,
            // the toast shows on the first and "1" blocks the next two. Returning to the
            // foreground resets it to "0".
            if (StringUtil.equals(topPackageName, "com.example.servyouappzhuhai")) {
                PreferencesUtil.putString("ifUseful_message", "0");
            } else {
                if (!StringUtil.equals("1", PreferencesUtil.getString("ifUseful_message"))) {
                    ToastTools.showToast(context.getResources().getString(R.string.ifUseful_message), Toast.LENGTH_LONG);
                    PreferencesUtil.putString("ifUseful_message", "1");
                }
            }
            // Started on both branches, and this is what schedules the next alarm.
            Intent serviceIntent = new Intent(context, AntiService.class);
            context.startService(serviceIntent);
        } catch (Exception e) {
            // Any failure here skips starting the service, so this broadcast schedules no further
            // alarm.
            Log.e("AlarmReceiver", "Failed to start AntiService", e);
        }

    }

}
