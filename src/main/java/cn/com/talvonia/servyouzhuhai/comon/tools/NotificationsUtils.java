package cn.com.talvonia.servyouzhuhai.comon.tools;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Whether the user lets the app post notifications (system settings).
 */
public class NotificationsUtils {

    public static boolean isNotificationEnabled(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager != null && manager.areNotificationsEnabled();
    }
}
