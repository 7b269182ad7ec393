/*
 * Reads the newest last-known position among the enabled location providers, without asking for
 * fresh updates, and turns it into the app's Location bean with a reverse-geocoded address line.
 */
package com.mivevio.parkcharge.utils.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.support.v4.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.mivevio.parkcharge.bean.Location;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 定位：设备最近一次的位置（经纬度）及其地址文字，供位置上报和照片水印使用。
 */
public enum LocationManager {
    /**
     * A single enum constant, so one shared instance exists per process.
     */
    INSTANCE;

    /**
     * @return the newest last-known fix of the enabled providers with its address ("" when the
     * geocoder finds none), or null without the location permission or a fix
     */
    public Location getAddress() {
        Context context = Utils.getApp();
        // This enum shares the platform class's simple name, hence the fully qualified type.
        android.location.LocationManager manager =
                (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Without a manager or the fine-location permission the method returns null before any
        // provider is asked.
        if (manager == null || ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        android.location.Location fix = null;
        for (String provider : manager.getProviders(true)) {
            android.location.Location last = manager.getLastKnownLocation(provider);
            // Keeps the fix with the largest time, e.g. a GPS fix from 10 s ago wins over a
            // network fix from 5 min ago.
            if (last != null && (fix == null || last.getTime() > fix.getTime())) {
                fix = last;
            }
        }
        if (fix == null) {
            return null;
        }
        Location location = new Location();
        location.setLongitude(fix.getLongitude());
        location.setLatitude(fix.getLatitude());
        // The geocoder lookup runs synchronously, so this call blocks until it finishes.
        location.setAddress(addressOf(context, fix.getLatitude(), fix.getLongitude()));
        return location;
    }

    private static String addressOf(Context context, double latitude, double longitude) {
        try {
            // Locale.CHINA asks for Chinese-format address text, and only the best match is
            // requested.
            List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            // A geocoder failure is logged and gives an empty address, not a null location.
            LogUtils.e(e);
        }
        return "";
    }
}
