/*
 * Gives read access to an existing SQLite file under the export's temporary name, setting its
 * version to the app's schema version but never changing its tables.
 */
package com.mivevio.parkcharge.db.helper;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.blankj.utilcode.util.Utils;
import com.mivevio.parkcharge.config.DataSettings;

/**
 * Opens the copy of the old park database (parkCharge.db) that ParkDataExporter.backupDatabase
 * places in the app's databases folder as temp.db, so its CAR_INFO, PARK_INFO, PARK_SPACE_INFO and
 * PARK_ZONE_INFO rows can be read for upload. The file already holds its tables, so nothing is
 * created or migrated here.
 */
public class ParkDbHelper extends SQLiteOpenHelper {

    public ParkDbHelper() {
        super(Utils.getApp(), ParkDataExporter.tempDbName, null, DataSettings.schemaVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Overridden because SQLiteOpenHelper's default onDowngrade throws, which would stop a file
     * that carries a higher version number from opening.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
