/*
 * Builds Notification.Builder objects for the caller to finish and post. createNotificationChannel
 * registers a high-importance NotificationChannel, then reuses createNotification and ties the
 * builder to that channel. The title and text come from the channel name and description.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtils {
    public static Notification.Builder createNotificationChannel(Context context, int smallIcon, String channelID, String channelName, String description){
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = null;
        // NotificationChannel exists only from Android 8.0 (API 26), and this method does not
        // check the version.
        channel = new NotificationChannel(channelID, channelName,
                NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(description);
        notificationManager.createNotificationChannel(channel);
        // setOnlyAlertOnce makes later updates of the same notification silent after the first
        // alert.
        return createNotification(context, smallIcon, channelName, description).setChannelId(channelID).setOnlyAlertOnce(true);
    }
    public static Notification.Builder createNotification(Context context, int smallIcon, String channelName, String description){
        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(channelName)
                .setContentText(description)
                .setSmallIcon(smallIcon)
                .setDefaults(8);
        return builder;
    }
}
