// Replaces com.blankj:utilcode (NetworkUtils); a small stand-in over ConnectivityManager and the system ping.
package com.blankj.utilcode.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    /** Host pinged by isAvailableByPing; set the system property "utilcode.ping.host" to choose it. */
    private static final String PING_HOST_PROPERTY = "utilcode.ping.host";

    private NetworkUtils() {
    }

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Sends one ping and reports whether it was answered; blocks, so call it off the main thread. */
    public static boolean isAvailableByPing() {
        // By default this stub pings the local loopback, which does not test the network; the
        // library pings a public host.
        String host = System.getProperty(PING_HOST_PROPERTY, "127.0.0.1");
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-w", "1", host});
            return process.waitFor() == 0;
        } catch (Exception e) {
            return false;
        }
    }
}
