/*
 * Static storage settings: a schema version number, an environment flag and a tree of folders
 * under the external storage root, all fixed when the nested class loads.
 */
package com.mivevio.parkcharge.config;

import android.os.Environment;

import java.io.File;

/**
 * 数据存储
 */
public class DataSettings {

    public static int schemaVersion = 1;
    public static int environment = 0;

    public static class StoragePaths {
        public static final String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        /**
         * Every other path is built from appRoot, so changing it moves the backup, image, log and
         * crash folders together.
         */
        public static final String appRoot = externalRoot + File.separator + "ParkCharge";
        public static final String backupDir = appRoot + File.separator + "backup";
        public static final String imageDir = appRoot + File.separator + "image";
        public static final String logDir = appRoot + File.separator + "log";
        public static final String crashDir = appRoot + File.separator + "crash";
    }
}
