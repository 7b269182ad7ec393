/*
 * Posts notifications through one lazily fetched NotificationManager. showNotification always
 * calls initManager first, which on its first call also creates the "notification_ID" channel on
 * Android 8 and later, and the builder targets that same channel id.
 */
package com.mivevio.parkcharge.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.mivevio.parkcharge.R;

public class NotificationHelper {
    private static NotificationManager notificationManager;

    public static void initManager(Context context) {
        // Only the first call, while the manager is still null, fetches it and creates the
        // channel; the context passed on later calls is not used here.
        if(notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Android 8+ drops a notification whose channel was never created.
            if (Build.VERSION.SDK_INT >= 26) {
                notificationManager.createNotificationChannel(new NotificationChannel("notification_ID",
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
            }
        }
    }

    public static void showNotification(Context context, String title, String content, int id, PendingIntent pendingIntent) {
        initManager(context);
        // The channel id here must stay equal to the one created in initManager.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notification_ID")
                .setSmallIcon(R.drawable.ic_small_park)
                .setContentTitle(title)
                .setFullScreenIntent(null, true)
                .setContentText(content)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);

        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }

        Notification notification = builder.build();
        // Posting with an id already in use replaces that notification rather than adding a second
        // one.
        notificationManager.notify(id, notification);
    }

}
