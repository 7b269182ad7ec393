/*
 * Receives every broadcast routed to it but acts only on boot completion, and only while
 * boot_start is on.
 */
package com.mivevio.parkcharge.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivevio.parkcharge.ui.activities.SplashActivity;
import com.mivevio.parkcharge.utils.PreferenceUtil;

/**
 * Opens the launcher screen, as a new task, once the device has booted, when the "开机启动"
 * setting (boot_start, on by default as GeneralSettingActivity shows it) is on.
 */
public class BootBroadcastReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing boot_start preference counts as on.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                && PreferenceUtil.getDefaultPreferences().getBoolean("boot_start", true)) {
            // A receiver's context is not an Activity, so starting one from it requires
            // FLAG_ACTIVITY_NEW_TASK.
            context.startActivity(new Intent(context, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
