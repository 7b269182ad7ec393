/*
 * Lists every DAO of the schema in three places that must stay in step: createAllTables,
 * dropAllTables and the constructor's registrations. The application opens the database through
 * DevOpenHelper, which creates the tables on a fresh file and, when SCHEMA_VERSION rises, rebuilds
 * them through onUpgrade. newSession then hands out sessions bound to that database, sharing the
 * configurations registered here.
 */
package com.mivevio.parkcharge.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.blankj.utilcode.util.LogUtils;
import com.mivevio.parkcharge.config.DataSettings;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app's greenDAO schema: creates and drops the tables and opens ParkChargeDaoSession.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Raising this value makes DevOpenHelper run onUpgrade on the next open.
     */
    public static final int SCHEMA_VERSION = DataSettings.schemaVersion;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so with true a repeated call is harmless, while with
        // false it fails on an existing table.
        CarInfoDao.createTable(db, ifNotExists);
        ParkSpaceInfoDao.createTable(db, ifNotExists);
        ParkZoneInfoDao.createTable(db, ifNotExists);
        ParkInfoDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
        NotificationInfoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        CarInfoDao.dropTable(db, ifExists);
        ParkSpaceInfoDao.dropTable(db, ifExists);
        ParkZoneInfoDao.dropTable(db, ifExists);
        ParkInfoDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
        NotificationInfoDao.dropTable(db, ifExists);
    }

    /**
     * Wraps a plain Android database in greenDAO's Database interface.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // A DAO left out here gets no DaoConfig in daoConfigMap, which newSession passes on to
        // every session.
        registerDaoClass(CarInfoDao.class);
        registerDaoClass(ParkSpaceInfoDao.class);
        registerDaoClass(ParkZoneInfoDao.class);
        registerDaoClass(ParkInfoDao.class);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(NotificationInfoDao.class);
    }

    public ParkChargeDaoSession newSession() {
        // Session scope: within one session, loading the same key returns the same cached entity
        // object.
        return new ParkChargeDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public ParkChargeDaoSession newSession(IdentityScopeType type) {
        return new ParkChargeDaoSession(db, type, daoConfigMap);
    }

    /** Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            LogUtils.i("Creating tables for schema version " + SCHEMA_VERSION);
            // false, because onCreate runs only for a new database file, where no table exists
            // yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            LogUtils.i("Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // true tolerates a table that an older schema never had.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
