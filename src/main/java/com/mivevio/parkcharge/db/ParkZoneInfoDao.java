/*
 * Maps ParkZoneInfo objects to rows of the PARK_ZONE_INFO SQLite table; greenDAO's AbstractDao
 * drives these overrides for inserts, updates and loads. A zone row holds optional name, park id,
 * upload and operation codes and UUID, plus four required integer counts and flags. Each column
 * has one position shared by its Properties ordinal, its cursor offset and its bind index minus
 * one. This table's order differs from PARK_SPACE_INFO, with operationType before the UUID, so
 * indices cannot be copied between the two DAOs. Inserts write the generated row id back into the
 * entity, and the query method lists the zones belonging to one park through a query built once.
 */
package com.mivevio.parkcharge.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivevio.parkcharge.db.entity.ParkZoneInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "PARK_ZONE_INFO".
*/
public class ParkZoneInfoDao extends AbstractDao<ParkZoneInfo, Long> {

    public static final String TABLENAME = "PARK_ZONE_INFO";
    /**
     * Built lazily on first call to _queryParkInfo_ParkZoneInfos and reused afterwards; guarded by
     * this DAO's monitor.
     */
    private Query<ParkZoneInfo> parkZoneQuery;

    /**
     * Kept so attachEntity can give each loaded or inserted zone the same session this DAO was
     * created with.
     */
    private ParkChargeDaoSession daoSession;

    /**
     * Properties of entity ParkZoneInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {

        /**
         * Ordinal 0 is the primary key, stored in "_id"; each other property gives its ordinal,
         * Java type, field name and column name, and ordinals 0 to 9 must match the column order
         * in createTable.
         */
        public final static Property parkZoneId = new Property(0, Long.class, "parkZoneId", true, "_id");

        public final static Property parkZoneName = new Property(1, String.class, "parkZoneName", false, "PARK_ZONE_NAME");

        public final static Property parkId = new Property(2, Long.class, "parkId", false, "PARK_ID");

        public final static Property uploadStatue = new Property(3, Integer.class, "uploadStatue", false, "UPLOAD_STATUE");

        public final static Property operationType = new Property(4, Integer.class, "operationType", false, "OPERATION_TYPE");

        public final static Property parkZoneUUID = new Property(5, String.class, "parkZoneUUID", false, "PARK_ZONE_UUID");

        /**
         * Ordinals 6 to 9 are primitive ints, so these four columns are NOT NULL and are always
         * bound and read without a null check.
         */
        public final static Property totalParkSpace = new Property(6, int.class, "totalParkSpace", false, "TOTAL_PARK_SPACE");

        public final static Property freeParkSpace = new Property(7, int.class, "freeParkSpace", false, "FREE_PARK_SPACE");

        public final static Property inUse = new Property(8, int.class, "inUse", false, "IN_USE");

        public final static Property chargeMethod = new Property(9, int.class, "chargeMethod", false, "CHARGE_METHOD");
    }

    public ParkZoneInfoDao(DaoConfig config, ParkChargeDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true yields CREATE TABLE IF NOT EXISTS "PARK_ZONE_INFO", which leaves an
        // existing table untouched instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PARK_ZONE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: parkZoneId
                "\"PARK_ZONE_NAME\" TEXT," + // 1: parkZoneName
                "\"PARK_ID\" INTEGER," + // 2: parkId
                "\"UPLOAD_STATUE\" INTEGER," + // 3: uploadStatue
                "\"OPERATION_TYPE\" INTEGER," + // 4: operationType
                "\"PARK_ZONE_UUID\" TEXT," + // 5: parkZoneUUID
                "\"TOTAL_PARK_SPACE\" INTEGER NOT NULL ," + // 6: totalParkSpace
                "\"FREE_PARK_SPACE\" INTEGER NOT NULL ," + // 7: freeParkSpace
                "\"IN_USE\" INTEGER NOT NULL ," + // 8: inUse
                "\"CHARGE_METHOD\" INTEGER NOT NULL );"); // 9: chargeMethod
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PARK_ZONE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ParkZoneInfo entity) {
        // Resets every parameter to NULL first, so each nullable field skipped below is stored as
        // NULL and not as a value bound for an earlier entity on the same statement.
        stmt.clearBindings();
 
        Long parkZoneId = entity.getParkZoneId();
        if (parkZoneId != null) {
            // When the id is null it stays unbound; on insert the AUTOINCREMENT column then
            // receives NULL and SQLite generates the id that updateKeyAfterInsert stores.
            stmt.bindLong(1, parkZoneId);
        }
 
        String parkZoneName = entity.getParkZoneName();
        if (parkZoneName != null) {
            stmt.bindString(2, parkZoneName);
        }
 
        Long parkId = entity.getParkId();
        if (parkId != null) {
            stmt.bindLong(3, parkId);
        }
 
        Integer uploadStatue = entity.getUploadStatue();
        if (uploadStatue != null) {
            stmt.bindLong(4, uploadStatue);
        }
 
        Integer operationType = entity.getOperationType();
        if (operationType != null) {
            // operationType is ordinal 4, so it binds at index 5; in the space table the same
            // field sits at ordinal 5 and index 6.
            stmt.bindLong(5, operationType);
        }
 
        String parkZoneUUID = entity.getParkZoneUUID();
        if (parkZoneUUID != null) {
            stmt.bindString(6, parkZoneUUID);
        }
        // The four counts at indices 7 to 10 are bound unconditionally; a zone whose counts were
        // never set stores 0 for each.
        stmt.bindLong(7, entity.getTotalParkSpace());
        stmt.bindLong(8, entity.getFreeParkSpace());
        stmt.bindLong(9, entity.getInUse());
        stmt.bindLong(10, entity.getChargeMethod());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ParkZoneInfo entity) {
        // Must bind exactly what the DatabaseStatement overload binds, in the same order, since
        // either path may write the row.
        stmt.clearBindings();
 
        Long parkZoneId = entity.getParkZoneId();
        if (parkZoneId != null) {
            stmt.bindLong(1, parkZoneId);
        }
 
        String parkZoneName = entity.getParkZoneName();
        if (parkZoneName != null) {
            stmt.bindString(2, parkZoneName);
        }
 
        Long parkId = entity.getParkId();
        if (parkId != null) {
            stmt.bindLong(3, parkId);
        }
 
        Integer uploadStatue = entity.getUploadStatue();
        if (uploadStatue != null) {
            stmt.bindLong(4, uploadStatue);
        }
 
        Integer operationType = entity.getOperationType();
        if (operationType != null) {
            stmt.bindLong(5, operationType);
        }
 
        String parkZoneUUID = entity.getParkZoneUUID();
        if (parkZoneUUID != null) {
            stmt.bindString(6, parkZoneUUID);
        }
        stmt.bindLong(7, entity.getTotalParkSpace());
        stmt.bindLong(8, entity.getFreeParkSpace());
        stmt.bindLong(9, entity.getInUse());
        stmt.bindLong(10, entity.getChargeMethod());
    }

    @Override
    protected final void attachEntity(ParkZoneInfo entity) {
        super.attachEntity(entity);
        // Called after the base class has attached the entity; it stores this DAO's session in the
        // zone.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block; offset shifts that block
        // when the cursor also holds other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ParkZoneInfo readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull so that NULL maps to null; offsets 6 to 9 are read
        // directly because their columns are NOT NULL.
        ParkZoneInfo entity = new ParkZoneInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // parkZoneId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // parkZoneName
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // parkId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // uploadStatue
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // operationType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // parkZoneUUID
            cursor.getInt(offset + 6), // totalParkSpace
            cursor.getInt(offset + 7), // freeParkSpace
            cursor.getInt(offset + 8), // inUse
            cursor.getInt(offset + 9) // chargeMethod
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ParkZoneInfo entity, int offset) {
        // Refills an existing zone in place from the same cursor positions the constructor path
        // uses.
        entity.setParkZoneId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParkZoneName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParkId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUploadStatue(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setOperationType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setParkZoneUUID(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTotalParkSpace(cursor.getInt(offset + 6));
        entity.setFreeParkSpace(cursor.getInt(offset + 7));
        entity.setInUse(cursor.getInt(offset + 8));
        entity.setChargeMethod(cursor.getInt(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ParkZoneInfo entity, long rowId) {
        // Copies the inserted row id into the entity; afterwards hasKey returns true for it.
        entity.setParkZoneId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ParkZoneInfo entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getParkZoneId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ParkZoneInfo entity) {
        return entity.getParkZoneId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Lists the zones of the given park (to-many ParkInfo.parkZoneInfos), using a cached query. */
    public List<ParkZoneInfo> _queryParkInfo_ParkZoneInfos(Long parkId) {
        synchronized (this) {
            if (parkZoneQuery == null) {
                QueryBuilder<ParkZoneInfo> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 as a placeholder; the park id is supplied on
                // each call.
                queryBuilder.where(Properties.parkId.eq(null));
                parkZoneQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy of the cached query, so calls from different threads can
        // set different park ids without sharing one parameter slot.
        Query<ParkZoneInfo> query = parkZoneQuery.forCurrentThread();
        query.setParameter(0, parkId);
        // A null parkId matches nothing.
        return query.list();
    }

}
