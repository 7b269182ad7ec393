/*
 * Holds mutable process-wide state as public static fields: the access token, paging values, last
 * sync time, server address, device id, in-memory model maps and storage paths. No access here is
 * synchronized, so all readers and writers share the same plain fields.
 */
package com.mivevio.parkcharge.config;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * App 全局
 */

public class AppState {

    public static int errorCount = 0;

    /**
     * The four non-empty codes are the values of error.code that TokenErrorHandler treats as
     * authentication failures.
     */
    public static class AuthErrorCodes {
        public static String requestTokenError = "request_token_error";
        public static String unauthorizedClient = "unauthorized_client";
        public static String invalidToken = "invalid_token";
        public static String tokenError = "token_error";
        public static String noError = "";
    }

    public static class IntentKeys {
        public static String intentFlag = "intent_flag";
        public static String qrFlag = "qr_flag";
        public static String wechatScanFlag = "wechat_scan_flag";
        public static String editStaff = "edit_staff";
        public static String forceModifyPassword = "force_modify_psw";
    }

    //app使用的accesstoken
    public static String accessToken = "";

    //全局分页
    public static int pageIndex;
    public static int pageSize;

    public static long lastSyncTime;

    public static String serverIp = "203.0.113.11";

    public static String deviceId = "";

    public static class ModelCache{

        /**
         * Computed once, when ModelCache is first loaded, so it reflects the external storage root
         * at that moment.
         */
        public static final String modelDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "parkCharge" + File.separator + "model";

        public static Map<String,String> modelIndex = new HashMap<>();

        public static Map<String,String> modelCache = new HashMap<>();
    }

    public static final String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Uses a lowercase parkCharge folder, while DataSettings.StoragePaths.logDir sits under
     * ParkCharge. On case-sensitive storage these are two separate folders.
     */
    public static final String logDir = externalStorageDir +File.separator +"parkCharge/log";
}
