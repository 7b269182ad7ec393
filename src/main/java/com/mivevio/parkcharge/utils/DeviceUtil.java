package com.mivevio.parkcharge.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * <pre>
 *  desc   : 设备相关工具类
 * </pre>
 */
public class DeviceUtil {

    /**
     * 获取设备的唯一标识，deviceId
     *
     * @param context 上下文
     * @return 设备的唯一标识，deviceId
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = null;
        if (tm != null) {
            deviceId = tm.getDeviceId();
        }
        return deviceId != null ? deviceId : getAndroidId(context);
    }

    /**
     * 获取设备中唯一的 android id
     *
     * @param context 上下文
     * @return android id
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取设备型号
     *
     * @return 设备型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
