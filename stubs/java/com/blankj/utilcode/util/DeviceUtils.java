// Replaces com.blankj:utilcode (DeviceUtils); a small stand-in reading Settings.Secure and Build.
package com.blankj.utilcode.util;

import android.os.Build;
import android.provider.Settings;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static String getAndroidID() {
        String id = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getModel() {
        // Only trims the ends; utilcode also removes inner whitespace.
        return Build.MODEL == null ? "" : Build.MODEL.trim();
    }
}
