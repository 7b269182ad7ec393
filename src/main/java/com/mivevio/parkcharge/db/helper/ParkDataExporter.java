/*
 * Reads the parking tables of the local SQLite database into upload beans, and copies the database
 * file to a backup location. Each reader opens its own ParkDbHelper connection, runs a raw SELECT
 * over one table, turns the selected columns into string fields, and closes the connection in a
 * finally block. A reader returns an empty list (or null for the park record) when the table is
 * empty; after an exception it keeps what it had already read and only logs the error.
 * getParkSpaces takes the result of getParkInfo to fill in each space's park id, so getParkInfo
 * runs first when both are needed.
 */
package com.mivevio.parkcharge.db.helper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.mivevio.parkcharge.bean.NetChargeBean;
import com.mivevio.parkcharge.bean.UploadCarInfo;
import com.mivevio.parkcharge.bean.UploadParkInfo;
import com.mivevio.parkcharge.bean.UploadParkSpaceInfo;
import com.mivevio.parkcharge.bean.UploadParkZoneInfo;
import com.mivevio.parkcharge.config.DataSettings;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.db.entity.UserInfo;
import com.mivevio.parkcharge.utils.DateTimeUtils;
import com.mivevio.parkcharge.utils.PreferenceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库备份，备份到停车的数据
 */

public class ParkDataExporter {
    /**
     * File name of the backup copy that backupDatabase writes into databaseDir; any existing file
     * with this name is deleted before each copy.
     */
    public static String tempDbName = "temp.db";
    /**
     * Target directory for the backup copy. It is joined directly with tempDbName, so it must keep
     * its trailing separator.
     */
    private static String databaseDir = "data/data/com.mivevio.parkcharge/databases/";
    /**
     * Source of the backup: parkCharge.db under the storage root from DataSettings, resolved once
     * when the class loads.
     */
    private static String parkDbPath = DataSettings.StoragePaths.appRoot + File.separator + "parkCharge.db";

    /**
     * Returns one UploadCarInfo per CAR_INFO row, with every value turned into a string; an
     * unusable connection or an empty table gives an empty list.
     */
    public static List<UploadCarInfo> getCarInfos() {
        List<UploadCarInfo> carInfos = new ArrayList<>();
        ParkDbHelper helper = new ParkDbHelper();
        SQLiteDatabase db = helper.getWritableDatabase();
        if (null == db) return carInfos;
        try {
            Cursor cursor = db.rawQuery("select * from CAR_INFO", null);
            // Returning here still runs the finally block, so the connection is closed even when
            // there are no rows.
            if (cursor == null || cursor.getCount() <= 0) return carInfos;
            if (!cursor.moveToFirst()) return carInfos;
            do {
                UploadCarInfo carInfo = new UploadCarInfo();
                carInfo.setId(String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
                carInfo.setCarNO(cursor.getString(cursor.getColumnIndex("CAR_NO")));
                carInfo.setEnterT(DateTimeUtils.formatDateTimeStandard(cursor.getLong(cursor.getColumnIndex("ENTER_TIME"))));
                long exitTime = cursor.getLong(cursor.getColumnIndex("EXIT_TIME"));
                // An exit time of zero or less marks a car that has not left: a row with EXIT_TIME
                // 0 gets an empty exitT, while a stored timestamp is formatted like the entry
                // time.
                if (exitTime > 0) {
                    carInfo.setExitT(DateTimeUtils.formatDateTimeStandard(exitTime));
                } else {
                    carInfo.setExitT("");
                }
                carInfo.setPreAmount(String.valueOf(cursor.getDouble(cursor.getColumnIndex("PREPAID_AMOUNT"))));
                carInfo.setCharge(String.valueOf(cursor.getDouble(cursor.getColumnIndex("PARKING_CHARGE"))));
                carInfo.setZoneID(String.valueOf(cursor.getInt(cursor.getColumnIndex("PARK_ZONE_ID"))));
                carInfo.setParkID(String.valueOf(cursor.getInt(cursor.getColumnIndex("PARK_ID"))));
                carInfo.setSpaceID(String.valueOf(cursor.getInt(cursor.getColumnIndex("PARK_SPACE_ID"))));
                String carType = cursor.getString(cursor.getColumnIndex("CAR_TYPE"));
                // Text columns may be null or empty, and both are sent as an empty string so the
                // bean never carries null; MARK below follows the same rule.
                carType = TextUtils.isEmpty(carType) ? "" : carType;
                carInfo.setCarType(carType);
                carInfo.setState(String.valueOf(cursor.getInt(cursor.getColumnIndex("STATUE"))));
                String mark = cursor.getString(cursor.getColumnIndex("MARK"));
                mark = TextUtils.isEmpty(mark) ? "" : mark;
                carInfo.setMark(mark);
                carInfo.setPayType(String.valueOf(cursor.getInt(cursor.getColumnIndex("PAY_TYPE"))));
                carInfos.add(carInfo);
            } while (cursor.moveToNext());
            cursor.close();
        } catch (Exception e) {
            LogUtils.i(e.toString());
        } finally {
            db.close();
        }
        return carInfos;
    }

    //备份数据库
    public static boolean backupDatabase() {
        // Without the source database nothing is copied and false is returned.
        File parkDb = new File(parkDbPath);
        if (!parkDb.exists()) {
            return false;
        }
        File tempDb = new File(databaseDir + tempDbName);
        // A previous backup is removed first; if it cannot be deleted the method gives up with
        // false.
        if (tempDb.exists()) {
            if (!tempDb.delete()) {
                return false;
            }

        }
        FileOutputStream fos = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(parkDb);
            fos = new FileOutputStream(tempDb);
            // Copies in 1 KB chunks; read returns -1 at end of file, and any length that is not
            // positive ends the loop.
            byte[] buffer = new byte[1024];
            while (true) {
                int length = fis.read(buffer);
                if (length > 0) {
                    fos.write(buffer, 0, length);
                } else {
                    break;
                }
            }
            fos.flush();
        } catch (FileNotFoundException e) {
            LogUtils.i(e.toString());
            // Failing to open either file, or to read or write, is logged and reported as false;
            // the finally block still closes whatever was opened.
            return false;
        } catch (IOException e) {
            LogUtils.i(e.toString());
            return false;
        } finally {
            // Both streams are closed here on every path, and an error while closing is only
            // printed and does not change the result.
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return true;
    }


    /**
     * Reads only the first PARK_INFO row. Returns null when no connection is available or the
     * table is empty, so callers must check for null.
     */
    public static UploadParkInfo getParkInfo() {
        UserInfo user = null;
        UploadParkInfo parkInfo = null;
        ParkDbHelper helper = new ParkDbHelper();
        SQLiteDatabase db = helper.getWritableDatabase();
        if (null == db) return parkInfo;
        try {
            Cursor cursor = db.rawQuery("select * from PARK_INFO", null);
            if (cursor == null || cursor.getCount() <= 0) return parkInfo;
            if (!cursor.moveToFirst()) return parkInfo;
            parkInfo = new UploadParkInfo();
            String parkName = cursor.getString(cursor.getColumnIndex("PARK_NAME"));
            // A name made only of digits is sent as an empty string, and the location below
            // follows the same rule.
            parkInfo.setParkName(TextUtils.isDigitsOnly(parkName) ? "" : parkName);
            String location = cursor.getString(cursor.getColumnIndex("PARK_LOCATION"));
            parkInfo.setLocation(TextUtils.isDigitsOnly(location) ? "" : location);
            int chargeCode = cursor.getInt(cursor.getColumnIndex("CHARGE_METHOD"));
            // The display name of the charge method is kept in the default preferences, keyed by
            // the code's decimal text: CHARGE_METHOD 3 reads key "3". A missing key yields an
            // empty name; a found name is URL-encoded before it goes into NetChargeBean with the
            // code.
            String chargeName = PreferenceUtil.getDefaultPreferences().getString(String.valueOf(chargeCode), "");
            chargeName = TextUtils.isEmpty(chargeName) ? "" : PreferenceUtil.urlEncode(chargeName);
            parkInfo.setChargeMethod(new NetChargeBean(chargeCode, chargeName));
            parkInfo.setId(cursor.getString(cursor.getColumnIndex("_id")));
            UserRepository userRepository = new UserRepository();
            user = userRepository.getCurrentUser();
            // The park is tagged with the uuid of the current user from UserRepository, or an
            // empty id when there is none.
            parkInfo.setUserId(user == null ? "" : user.getUuid());
        } catch (Exception e) {
            LogUtils.i(e.toString());
        } finally {
            db.close();
        }
        return parkInfo;
    }

    /**
     * Returns one UploadParkSpaceInfo per PARK_SPACE_INFO row. The park id comes from the parkInfo
     * argument rather than the table, so every space gets the same park id, or an empty one when
     * parkInfo is null.
     */
    public static List<UploadParkSpaceInfo> getParkSpaces(UploadParkInfo parkInfo) {
        ParkDbHelper helper = new ParkDbHelper();
        SQLiteDatabase db = helper.getWritableDatabase();
        List<UploadParkSpaceInfo> spaceInfos = new ArrayList<>();
        if (null == db) return spaceInfos;
        try {
            Cursor cursor = db.rawQuery("select * from PARK_SPACE_INFO", null);
            if (cursor == null || cursor.getCount() <= 0) return spaceInfos;
            if (!cursor.moveToFirst()) return spaceInfos;
            do {
                int spaceId = cursor.getInt(cursor.getColumnIndex("_id"));
                int zoneId = cursor.getInt(cursor.getColumnIndex("PARK_ZONE_ID"));
                String spaceName = cursor.getString(cursor.getColumnIndex("PARK_SPACE_NAME"));
                // IS_FREE is sent unchanged as the space's state number.
                int state = cursor.getInt(cursor.getColumnIndex("IS_FREE"));
                UploadParkSpaceInfo parkSpaceInfo = new UploadParkSpaceInfo();
                parkSpaceInfo.setId(String.valueOf(spaceId));
                parkSpaceInfo.setParkZoneID(String.valueOf(zoneId));
                parkSpaceInfo.setParkID(parkInfo == null ? "" : parkInfo.getId());
                parkSpaceInfo.setParkSpaceName(spaceName);
                parkSpaceInfo.setStatue(String.valueOf(state));
                // The current user is looked up again for each row, and its uuid (or an empty
                // string) is attached to the space.
                UserRepository userRepository = new UserRepository();
                UserInfo user = userRepository.getCurrentUser();
                parkSpaceInfo.setUserId(user == null ? "" : user.getUuid());
                spaceInfos.add(parkSpaceInfo);
            } while (cursor.moveToNext());
        } catch (Exception e) {
            LogUtils.i(e.toString());
        } finally {
            db.close();
        }
        return spaceInfos;
    }

    /**
     * Returns one UploadParkZoneInfo per PARK_ZONE_INFO row. Unlike getParkSpaces, it takes the
     * park id from each row's PARK_ID column, and IN_USE becomes the zone's state.
     */
    public static List<UploadParkZoneInfo> getParkZones() {
        ParkDbHelper helper = new ParkDbHelper();
        SQLiteDatabase db = helper.getWritableDatabase();
        List<UploadParkZoneInfo> zoneInfos = new ArrayList<>();
        if (null == db) return zoneInfos;
        try {
            Cursor cursor = db.rawQuery("select * from PARK_ZONE_INFO", null);
            if (cursor == null || cursor.getCount() <= 0) return zoneInfos;
            if (!cursor.moveToFirst()) return zoneInfos;
            do {
                UploadParkZoneInfo zoneInfo = new UploadParkZoneInfo();
                zoneInfo.setParkZoneName(cursor.getString(cursor.getColumnIndex("PARK_ZONE_NAME")));
                zoneInfo.setParkID(String.valueOf(cursor.getInt(cursor.getColumnIndex("PARK_ID"))));
                zoneInfo.setStatue(String.valueOf(cursor.getInt(cursor.getColumnIndex("IN_USE"))));
                zoneInfo.setId(cursor.getString(cursor.getColumnIndex("_id")));
                UserRepository userRepository = new UserRepository();
                UserInfo user = userRepository.getCurrentUser();
                zoneInfo.setUserId(user == null ? "" : user.getUuid());
                zoneInfos.add(zoneInfo);
            } while (cursor.moveToNext());
        } catch (Exception e) {
            // Failures are logged and the zones read so far are returned.
            LogUtils.i(e.toString());
        } finally {
            db.close();
        }
        return zoneInfos;
    }
}
