/*
 * Maps ParkSpaceInfo objects to rows of the PARK_SPACE_INFO SQLite table; greenDAO's AbstractDao
 * calls these overrides when it inserts, updates and loads entities. Each column keeps one fixed
 * position: its Properties ordinal, its cursor offset in readEntity and its statement index in
 * bindValues (ordinal plus one). Those three and the column order in createTable must change
 * together. After an insert, the database-assigned row id is written back into the entity, and
 * each attached entity receives the session. The query method returns the spaces of one zone,
 * building its query once and sharing it across calls.
 */
package com.mivevio.parkcharge.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivevio.parkcharge.db.entity.ParkSpaceInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "PARK_SPACE_INFO".
*/
public class ParkSpaceInfoDao extends AbstractDao<ParkSpaceInfo, Long> {

    public static final String TABLENAME = "PARK_SPACE_INFO";
    /**
     * Built lazily on first call to _queryParkZoneInfo_ParkSpaceInfoList and reused afterwards;
     * guarded by this DAO's monitor.
     */
    private Query<ParkSpaceInfo> parkSpaceQuery;

    /**
     * The same session given to the base constructor; attachEntity hands it to every entity this
     * DAO attaches.
     */
    private ParkChargeDaoSession daoSession;

    /**
     * Properties of entity ParkSpaceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {

        /**
         * Ordinal 0 is the key, stored in the "_id" column and marked by the true flag; every
         * other property gives its ordinal, Java type, field name and column name in the same way.
         */
        public final static Property parkSpaceId = new Property(0, Long.class, "parkSpaceId", true, "_id");

        public final static Property parkZoneId = new Property(1, Long.class, "parkZoneId", false, "PARK_ZONE_ID");

        public final static Property parkSpaceName = new Property(2, String.class, "parkSpaceName", false, "PARK_SPACE_NAME");

        public final static Property uploadStatue = new Property(3, Integer.class, "uploadStatue", false, "UPLOAD_STATUE");

        public final static Property parkSpaceUUID = new Property(4, String.class, "parkSpaceUUID", false, "PARK_SPACE_UUID");

        public final static Property operationType = new Property(5, Integer.class, "operationType", false, "OPERATION_TYPE");

        /**
         * A primitive int, unlike the boxed fields, so it has no null state; its column is NOT
         * NULL, and it is always bound and read without a null check.
         */
        public final static Property isFree = new Property(6, int.class, "isFree", false, "IS_FREE");
    }

    public ParkSpaceInfoDao(DaoConfig config, ParkChargeDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "PARK_SPACE_INFO",
        // so running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PARK_SPACE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: parkSpaceId
                "\"PARK_ZONE_ID\" INTEGER," + // 1: parkZoneId
                "\"PARK_SPACE_NAME\" TEXT," + // 2: parkSpaceName
                "\"UPLOAD_STATUE\" INTEGER," + // 3: uploadStatue
                "\"PARK_SPACE_UUID\" TEXT," + // 4: parkSpaceUUID
                "\"OPERATION_TYPE\" INTEGER," + // 5: operationType
                "\"IS_FREE\" INTEGER NOT NULL );"); // 6: isFree
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PARK_SPACE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ParkSpaceInfo entity) {
        // Clearing resets every parameter to NULL, so a null field skipped below is written as
        // NULL rather than a value left from an earlier entity bound to the same statement.
        stmt.clearBindings();
 
        Long parkSpaceId = entity.getParkSpaceId();
        if (parkSpaceId != null) {
            // Left unbound when null, so on insert the AUTOINCREMENT key gets NULL and SQLite
            // picks the next row id, which updateKeyAfterInsert copies back; for example, a new
            // space with no id stored as row 12 ends with getParkSpaceId() returning 12.
            stmt.bindLong(1, parkSpaceId);
        }
 
        Long parkZoneId = entity.getParkZoneId();
        if (parkZoneId != null) {
            stmt.bindLong(2, parkZoneId);
        }
 
        String parkSpaceName = entity.getParkSpaceName();
        if (parkSpaceName != null) {
            stmt.bindString(3, parkSpaceName);
        }
 
        Integer uploadStatue = entity.getUploadStatue();
        if (uploadStatue != null) {
            stmt.bindLong(4, uploadStatue);
        }
 
        String parkSpaceUUID = entity.getParkSpaceUUID();
        if (parkSpaceUUID != null) {
            stmt.bindString(5, parkSpaceUUID);
        }
 
        Integer operationType = entity.getOperationType();
        if (operationType != null) {
            stmt.bindLong(6, operationType);
        }
        // Bind index 7 matches ordinal 6 because statement parameters count from 1 and ordinals
        // from 0.
        stmt.bindLong(7, entity.getIsFree());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ParkSpaceInfo entity) {
        // Binds the same values in the same order as the DatabaseStatement overload, but on
        // Android's SQLiteStatement; the two must stay identical or the write paths would store
        // different rows.
        stmt.clearBindings();
 
        Long parkSpaceId = entity.getParkSpaceId();
        if (parkSpaceId != null) {
            stmt.bindLong(1, parkSpaceId);
        }
 
        Long parkZoneId = entity.getParkZoneId();
        if (parkZoneId != null) {
            stmt.bindLong(2, parkZoneId);
        }
 
        String parkSpaceName = entity.getParkSpaceName();
        if (parkSpaceName != null) {
            stmt.bindString(3, parkSpaceName);
        }
 
        Integer uploadStatue = entity.getUploadStatue();
        if (uploadStatue != null) {
            stmt.bindLong(4, uploadStatue);
        }
 
        String parkSpaceUUID = entity.getParkSpaceUUID();
        if (parkSpaceUUID != null) {
            stmt.bindString(5, parkSpaceUUID);
        }
 
        Integer operationType = entity.getOperationType();
        if (operationType != null) {
            stmt.bindLong(6, operationType);
        }
        stmt.bindLong(7, entity.getIsFree());
    }

    @Override
    protected final void attachEntity(ParkSpaceInfo entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity and gives it the session passed to the
        // constructor.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block; offset lets that block start after
        // other columns, as in a joined result.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ParkSpaceInfo readEntity(Cursor cursor, int offset) {
        // Builds a new instance with the all-fields constructor in ordinal order; each nullable
        // column is tested with isNull first so that NULL comes back as null and is not read as a
        // number.
        ParkSpaceInfo entity = new ParkSpaceInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // parkSpaceId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // parkZoneId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parkSpaceName
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // uploadStatue
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // parkSpaceUUID
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // operationType
            cursor.getInt(offset + 6) // isFree
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ParkSpaceInfo entity, int offset) {
        // Refills an existing instance in place, using the same positions as the constructor path.
        entity.setParkSpaceId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParkZoneId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setParkSpaceName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUploadStatue(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setParkSpaceUUID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOperationType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIsFree(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ParkSpaceInfo entity, long rowId) {
        // rowId is the id of the inserted row; storing it makes hasKey true, so later updates and
        // deletes can find the row.
        entity.setParkSpaceId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ParkSpaceInfo entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getParkSpaceId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ParkSpaceInfo entity) {
        return entity.getParkSpaceId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Lists the spaces of the given zone (to-many ParkZoneInfo.parkSpaceInfoList), cached. */
    public List<ParkSpaceInfo> _queryParkZoneInfo_ParkSpaceInfoList(Long parkZoneId) {
        synchronized (this) {
            if (parkSpaceQuery == null) {
                QueryBuilder<ParkSpaceInfo> queryBuilder = queryBuilder();
                // eq(null) only reserves a placeholder as parameter 0; the actual zone id is set
                // on each call below.
                queryBuilder.where(Properties.parkZoneId.eq(null));
                parkSpaceQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy of the shared query, so setting the
        // parameter here does not change the query another thread is running.
        Query<ParkSpaceInfo> query = parkSpaceQuery.forCurrentThread();
        query.setParameter(0, parkZoneId);
        // A null id yields no rows, since SQL equality with NULL never matches.
        return query.list();
    }

}
