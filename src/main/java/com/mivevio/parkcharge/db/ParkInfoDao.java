/*
 * Maps ParkInfo objects to and from rows of the PARK_INFO table for greenDAO. Properties fixes
 * each field's position, and that position is reused by the table definition, by statement binding
 * when an entity is written and by cursor reading when it is rebuilt. The rule is: property
 * ordinal n is cursor column offset+n and statement parameter n+1. After an insert, the id SQLite
 * generated is written back into parkId, and entities that greenDAO attaches receive the owning
 * session.
 */
package com.mivevio.parkcharge.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivevio.parkcharge.db.entity.ParkInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PARK_INFO".
*/
public class ParkInfoDao extends AbstractDao<ParkInfo, Long> {

    public static final String TABLENAME = "PARK_INFO";

    /**
     * Kept so that attachEntity can hand each entity this session.
     */
    private ParkChargeDaoSession daoSession;

    /**
     * Properties of entity ParkInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position, shared by the CREATE TABLE order, the
         * readEntity offsets and, plus one, the bind indexes; parkId is the primary key stored in
         * _id.
         */
        public final static Property parkId = new Property(0, Long.class, "parkId", true, "_id");
        public final static Property uploadStatue = new Property(1, Integer.class, "uploadStatue", false, "UPLOAD_STATUE");
        public final static Property operationType = new Property(2, Integer.class, "operationType", false, "OPERATION_TYPE");
        public final static Property parkUUID = new Property(3, String.class, "parkUUID", false, "PARK_UUID");
        public final static Property parkName = new Property(4, String.class, "parkName", false, "PARK_NAME");
        public final static Property parkLocation = new Property(5, String.class, "parkLocation", false, "PARK_LOCATION");
        /**
         * chargeMethod and isDelete are primitives, which is why their columns are NOT NULL and
         * why bindValues binds them without a null check.
         */
        public final static Property chargeMethod = new Property(6, int.class, "chargeMethod", false, "CHARGE_METHOD");
        public final static Property chargeData = new Property(7, String.class, "chargeData", false, "CHARGE_DATA");
        public final static Property isDelete = new Property(8, boolean.class, "isDelete", false, "IS_DELETE");
        public final static Property carType = new Property(9, String.class, "carType", false, "CAR_TYPE");
    }

    public ParkInfoDao(DaoConfig config, ParkChargeDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order. Because _id is INTEGER PRIMARY KEY AUTOINCREMENT,
        // SQLite assigns the row id whenever parkId is left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"PARK_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: parkId
                "\"UPLOAD_STATUE\" INTEGER," + // 1: uploadStatue
                "\"OPERATION_TYPE\" INTEGER," + // 2: operationType
                "\"PARK_UUID\" TEXT," + // 3: parkUUID
                "\"PARK_NAME\" TEXT," + // 4: parkName
                "\"PARK_LOCATION\" TEXT," + // 5: parkLocation
                "\"CHARGE_METHOD\" INTEGER NOT NULL ," + // 6: chargeMethod
                "\"CHARGE_DATA\" TEXT," + // 7: chargeData
                "\"IS_DELETE\" INTEGER NOT NULL ," + // 8: isDelete
                "\"CAR_TYPE\" TEXT);"); // 9: carType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PARK_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ParkInfo entity) {
        // clearBindings first resets every parameter to NULL, so a null field is stored as NULL
        // instead of keeping a value bound for an earlier entity on the same statement.
        stmt.clearBindings();
 
        // Each nullable field is bound only when it is set, at its ordinal plus one; for example,
        // parkName (ordinal 4) goes to parameter 5.
        Long parkId = entity.getParkId();
        if (parkId != null) {
            stmt.bindLong(1, parkId);
        }
 
        Integer uploadStatue = entity.getUploadStatue();
        if (uploadStatue != null) {
            stmt.bindLong(2, uploadStatue);
        }
 
        Integer operationType = entity.getOperationType();
        if (operationType != null) {
            stmt.bindLong(3, operationType);
        }
 
        String parkUUID = entity.getParkUUID();
        if (parkUUID != null) {
            stmt.bindString(4, parkUUID);
        }
 
        String parkName = entity.getParkName();
        if (parkName != null) {
            stmt.bindString(5, parkName);
        }
 
        String parkLocation = entity.getParkLocation();
        if (parkLocation != null) {
            stmt.bindString(6, parkLocation);
        }
        stmt.bindLong(7, entity.getChargeMethod());
 
        String chargeData = entity.getChargeData();
        if (chargeData != null) {
            stmt.bindString(8, chargeData);
        }
        // The boolean is stored as 1 or 0, and readEntity turns any non-zero value back into true.
        stmt.bindLong(9, entity.getIsDelete() ? 1L: 0L);
 
        String carType = entity.getCarType();
        if (carType != null) {
            stmt.bindString(10, carType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ParkInfo entity) {
        stmt.clearBindings();
 
        Long parkId = entity.getParkId();
        if (parkId != null) {
            stmt.bindLong(1, parkId);
        }
 
        Integer uploadStatue = entity.getUploadStatue();
        if (uploadStatue != null) {
            stmt.bindLong(2, uploadStatue);
        }
 
        Integer operationType = entity.getOperationType();
        if (operationType != null) {
            stmt.bindLong(3, operationType);
        }
 
        String parkUUID = entity.getParkUUID();
        if (parkUUID != null) {
            stmt.bindString(4, parkUUID);
        }
 
        String parkName = entity.getParkName();
        if (parkName != null) {
            stmt.bindString(5, parkName);
        }
 
        String parkLocation = entity.getParkLocation();
        if (parkLocation != null) {
            stmt.bindString(6, parkLocation);
        }
        stmt.bindLong(7, entity.getChargeMethod());
 
        String chargeData = entity.getChargeData();
        if (chargeData != null) {
            stmt.bindString(8, chargeData);
        }
        stmt.bindLong(9, entity.getIsDelete() ? 1L: 0L);
 
        String carType = entity.getCarType();
        if (carType != null) {
            stmt.bindString(10, carType);
        }
    }

    @Override
    protected final void attachEntity(ParkInfo entity) {
        // The base class does its identity-scope bookkeeping first, and then the entity is given
        // this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row (0 for a plain query); a NULL _id
        // gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ParkInfo readEntity(Cursor cursor, int offset) {
        // Column offset+n feeds constructor argument n in Properties order. Nullable columns test
        // isNull first because getLong and getInt cannot return a Java null.
        ParkInfo entity = new ParkInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // parkId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // uploadStatue
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // operationType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // parkUUID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // parkName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // parkLocation
            cursor.getInt(offset + 6), // chargeMethod
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // chargeData
            cursor.getShort(offset + 8) != 0, // isDelete
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // carType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ParkInfo entity, int offset) {
        // Refills an existing instance in place using the same column mapping as the constructor
        // path, so the two readEntity methods must change together.
        entity.setParkId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUploadStatue(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setOperationType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setParkUUID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setParkName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setParkLocation(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setChargeMethod(cursor.getInt(offset + 6));
        entity.setChargeData(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsDelete(cursor.getShort(offset + 8) != 0);
        entity.setCarType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ParkInfo entity, long rowId) {
        // rowId is the id SQLite assigned on insert; if it was 7, then parkId becomes 7 and 7 is
        // returned as the key.
        entity.setParkId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ParkInfo entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getParkId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ParkInfo entity) {
        // Unlike getKey, a null entity throws a NullPointerException here; an entity whose parkId
        // is null reports no key.
        return entity.getParkId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
