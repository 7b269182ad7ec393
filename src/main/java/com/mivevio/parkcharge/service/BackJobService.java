/*
 * Puts the service into the foreground on Android O and later with a minimal notification on a
 * high-importance channel, then immediately asks to stop. It offers no binding.
 */
package com.mivevio.parkcharge.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import com.blankj.utilcode.util.Utils;

@Deprecated
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class BackJobService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) Utils.getApp().getSystemService(Context.NOTIFICATION_SERVICE);

        String id = "id001";
        String name = "E停管家";
        // Creating a channel whose id already exists does not create a second one, so running this
        // on every start is harmless.
        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        // 创建通知渠道
        manager.createNotificationChannel(channel);
        // 使用Notification创建Builder
        Notification notification = new Notification.Builder(getApplication(), id)
                .setSmallIcon(getApplicationInfo().icon)
                .build();
        // 前台服务
        startForeground(11, notification);
        // startForeground runs before stopSelf. If the service was launched as a foreground
        // service, the platform's foreground requirement is met before the service stops.
        stopSelf();
        // Returns the base Service start mode unchanged.
        return super.onStartCommand(intent, flags, startId);
    }

}
