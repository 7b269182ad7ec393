/*
 * Maps the NOTIFICATION table onto CarInfo objects for greenDAO. createTable and dropTable build
 * the schema, the two bindValues methods turn an entity into statement parameters for insert and
 * update, and the readEntity methods turn a cursor row back into an entity. Column order ties
 * these together: a property's ordinal is its position in createTable, its bind index is the
 * ordinal plus one, and its cursor index is offset plus the ordinal. After an insert,
 * updateKeyAfterInsert writes the new row id into recordId, which getKey and hasKey then report.
 */
package com.mivevio.parkcharge.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivevio.parkcharge.db.entity.CarInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "NOTIFICATION".
 * Stores the notifications that CoreService receives, as CarInfo rows: title is CarInfo.color,
 * haveRead is CarInfo.uploaded, time is CarInfo.exitTime, and CarInfo.recordId is the row's key.
*/
public class NotificationInfoDao extends AbstractDao<CarInfo, Long> {

    /**
     * Matches the name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "NOTIFICATION";

    /**
     * Properties of entity CarInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The only primary key (fourth argument true), stored in _id and typed Long, so an entity
         * that has not been saved can have none.
         */
        public final static Property recordId = new Property(0, Long.class, "recordId", true, "_id");
        public final static Property carNo = new Property(1, String.class, "carNo", false, "CAR_NO");
        public final static Property carModel = new Property(2, String.class, "carModel", false, "CAR_MODEL");
        public final static Property title = new Property(3, String.class, "color", false, "TITLE");
        /**
         * Declared as boolean, so queries compare it with the 1 or 0 that bindValues stores.
         */
        public final static Property haveRead = new Property(4, boolean.class, "uploaded", false, "HAVE_READ");
        public final static Property ownerPhone = new Property(5, String.class, "ownerPhone", false, "OWNER_PHONE");
        public final static Property ownerName = new Property(6, String.class, "ownerName", false, "OWNER_NAME");
        public final static Property parkSpaceName = new Property(7, String.class, "parkSpaceName", false, "PARK_SPACE_NAME");
        public final static Property parkZoneName = new Property(8, String.class, "parkZoneName", false, "PARK_ZONE_NAME");
        public final static Property carType = new Property(9, int.class, "carType", false, "CAR_TYPE");
        public final static Property enterTime = new Property(10, long.class, "enterTime", false, "ENTER_TIME");
        /**
         * Ordinal 11 is the last, so there are twelve columns; createTable, both bindValues
         * methods and both readEntity methods must all agree on that count.
         */
        public final static Property time = new Property(11, long.class, "exitTime", false, "TIME");
    }

    public NotificationInfoDao(DaoConfig config, ParkChargeDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty when ifNotExists is false, which gives a plain CREATE TABLE that fails if the
        // table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row; the columns for
        // primitive fields are NOT NULL because bindValues always binds them, while the text
        // columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: recordId
                "\"CAR_NO\" TEXT," + // 1: carNo
                "\"CAR_MODEL\" TEXT," + // 2: carModel
                "\"TITLE\" TEXT," + // 3: color
                "\"HAVE_READ\" INTEGER NOT NULL ," + // 4: uploaded
                "\"OWNER_PHONE\" TEXT," + // 5: ownerPhone
                "\"OWNER_NAME\" TEXT," + // 6: ownerName
                "\"PARK_SPACE_NAME\" TEXT," + // 7: parkSpaceName
                "\"PARK_ZONE_NAME\" TEXT," + // 8: parkZoneName
                "\"CAR_TYPE\" INTEGER NOT NULL ," + // 9: carType
                "\"ENTER_TIME\" INTEGER NOT NULL ," + // 10: enterTime
                "\"TIME\" INTEGER NOT NULL );"); // 11: exitTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFICATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CarInfo entity) {
        // Null strings below are skipped rather than bound, so clearing first makes a skipped
        // parameter NULL instead of leaving the previous entity's value on a reused statement.
        stmt.clearBindings();
 
        Long recordId = entity.getRecordId();
        // A null recordId leaves _id unbound, which means NULL, and SQLite then assigns the next
        // row id on insert.
        if (recordId != null) {
            stmt.bindLong(1, recordId);
        }
 
        String carNo = entity.getCarNo();
        if (carNo != null) {
            // Bind indexes are one more than the property ordinal: carNo has ordinal 1 and binds
            // at 2.
            stmt.bindString(2, carNo);
        }
 
        String carModel = entity.getCarModel();
        if (carModel != null) {
            stmt.bindString(3, carModel);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(4, color);
        }
        // A boolean is stored as 1 or 0, so HAVE_READ is never NULL.
        stmt.bindLong(5, entity.isUploaded() ? 1L: 0L);
 
        String ownerPhone = entity.getOwnerPhone();
        if (ownerPhone != null) {
            stmt.bindString(6, ownerPhone);
        }
 
        String ownerName = entity.getOwnerName();
        if (ownerName != null) {
            stmt.bindString(7, ownerName);
        }
 
        String parkSpaceName = entity.getParkSpaceName();
        if (parkSpaceName != null) {
            stmt.bindString(8, parkSpaceName);
        }
 
        String parkZoneName = entity.getParkZoneName();
        if (parkZoneName != null) {
            stmt.bindString(9, parkZoneName);
        }
        // Primitive fields have no null case and are always bound, matching their NOT NULL
        // columns.
        stmt.bindLong(10, entity.getCarType());
        stmt.bindLong(11, entity.getEnterTime());
        // exitTime fills TIME, the twelfth and last parameter.
        stmt.bindLong(12, entity.getExitTime());
    }

    /**
     * The same binding for the platform SQLiteStatement; greenDAO may use either overload
     * depending on the statement it holds, so both must change together whenever a column changes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CarInfo entity) {
        // As in the other overload, clearing first turns the skipped nulls into NULL.
        stmt.clearBindings();
 
        Long recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindLong(1, recordId);
        }
 
        String carNo = entity.getCarNo();
        if (carNo != null) {
            stmt.bindString(2, carNo);
        }
 
        String carModel = entity.getCarModel();
        if (carModel != null) {
            stmt.bindString(3, carModel);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(4, color);
        }
        stmt.bindLong(5, entity.isUploaded() ? 1L: 0L);
 
        String ownerPhone = entity.getOwnerPhone();
        if (ownerPhone != null) {
            stmt.bindString(6, ownerPhone);
        }
 
        String ownerName = entity.getOwnerName();
        if (ownerName != null) {
            stmt.bindString(7, ownerName);
        }
 
        String parkSpaceName = entity.getParkSpaceName();
        if (parkSpaceName != null) {
            stmt.bindString(8, parkSpaceName);
        }
 
        String parkZoneName = entity.getParkZoneName();
        if (parkZoneName != null) {
            stmt.bindString(9, parkZoneName);
        }
        stmt.bindLong(10, entity.getCarType());
        stmt.bindLong(11, entity.getEnterTime());
        stmt.bindLong(12, entity.getExitTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of this table's part of the cursor; offset is where that part
        // starts, and it is nonzero when the row comes from a join.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CarInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order. A NULL in _id or in a text column becomes null, NOT
        // NULL columns are read directly, and HAVE_READ reads as true for any nonzero value.
        CarInfo entity = new CarInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // recordId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // carNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // carModel
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // color
            cursor.getShort(offset + 4) != 0, // uploaded
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ownerPhone
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ownerName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // parkSpaceName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // parkZoneName
            cursor.getInt(offset + 9), // carType
            cursor.getLong(offset + 10), // enterTime
            cursor.getLong(offset + 11) // exitTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CarInfo entity, int offset) {
        // Overwrites every field of an existing entity, so nothing from its previous state
        // survives the refresh.
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCarNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCarModel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setColor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Any nonzero stored value reads as true.
        entity.setUploaded(cursor.getShort(offset + 4) != 0);
        entity.setOwnerPhone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOwnerName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setParkSpaceName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setParkZoneName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCarType(cursor.getInt(offset + 9));
        entity.setEnterTime(cursor.getLong(offset + 10));
        entity.setExitTime(cursor.getLong(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CarInfo entity, long rowId) {
        // Runs after an insert: for rowId 7 the entity's recordId becomes 7, so a later update or
        // delete of the same object finds its row.
        entity.setRecordId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CarInfo entity) {
        // Returns null both for a null entity and for one that has not been inserted.
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CarInfo entity) {
        // true once the entity has a recordId, whether from an insert or set by hand; the entity
        // itself must not be null.
        return entity.getRecordId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO update and refresh existing CarInfo objects in place.
        return true;
    }
    
}
