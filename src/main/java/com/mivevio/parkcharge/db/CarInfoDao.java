/*
 * Maps ParkRecord objects to rows of the SQLite table CAR_INFO and back, on top of greenDAO's
 * AbstractDao with a Long key. Properties fixes each field's ordinal, Java type and column name,
 * and createTable lays out the 36 columns in that same order. The two bindValues overloads write
 * an entity's fields into 1-based statement slots (ordinal + 1), and the two readEntity methods
 * read them from cursor columns at offset + ordinal. The base class calls these hooks: it binds
 * values for inserts and updates, reads rows through readKey and readEntity, and after an insert
 * passes the new row id to updateKeyAfterInsert. Moving or adding a column means changing every
 * one of these places together.
 */
package com.mivevio.parkcharge.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivevio.parkcharge.db.entity.ParkRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CAR_INFO".
*/
public class CarInfoDao extends AbstractDao<ParkRecord, Long> {

    /**
     * Table name the base class can refer to; createTable and dropTable spell the same name out
     * literally inside their SQL strings, so a rename has to touch all three.
     */
    public static final String TABLENAME = "CAR_INFO";

    /**
     * Properties of entity ParkRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes the ordinal, the Java type, the field name, a primary-key flag and
         * the column name; only Id passes true, and its column is _id rather than an upper-case
         * field name. The ordinal is the column's position in createTable and its cursor index
         * relative to offset, so Id is read at offset + 0 and bound at slot 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CarNo = new Property(1, String.class, "carNo", false, "CAR_NO");
        public final static Property CarModel = new Property(2, String.class, "carModel", false, "CAR_MODEL");
        /**
         * Lower-case long, double and int types mark fields that can't hold null; their columns
         * are declared NOT NULL in createTable and are bound without a null check.
         */
        public final static Property EnterTime = new Property(3, long.class, "enterTime", false, "ENTER_TIME");
        public final static Property ExitTime = new Property(4, long.class, "exitTime", false, "EXIT_TIME");
        public final static Property PrepaidAmount = new Property(5, double.class, "prepaidAmount", false, "PREPAID_AMOUNT");
        public final static Property ParkingCharge = new Property(6, double.class, "parkingCharge", false, "PARKING_CHARGE");
        public final static Property Debt = new Property(7, double.class, "debt", false, "DEBT");
        /**
         * Boxed Long, as here, and the boxed Integer of PayType through ChargeStatue allow null; a
         * null field leaves the column NULL on write and comes back as null on read.
         */
        public final static Property ParkZoneID = new Property(8, Long.class, "parkZoneID", false, "PARK_ZONE_ID");
        public final static Property ParkZoneUUID = new Property(9, String.class, "parkZoneUUID", false, "PARK_ZONE_UUID");
        public final static Property ParkID = new Property(10, Long.class, "parkID", false, "PARK_ID");
        public final static Property ParkSpaceID = new Property(11, Long.class, "parkSpaceID", false, "PARK_SPACE_ID");
        public final static Property ParkSpaceUUID = new Property(12, String.class, "parkSpaceUUID", false, "PARK_SPACE_UUID");
        public final static Property OwnerPhone = new Property(13, String.class, "ownerPhone", false, "OWNER_PHONE");
        public final static Property OwnerName = new Property(14, String.class, "ownerName", false, "OWNER_NAME");
        /**
         * CarType and Statue are primitive int, so like the times and amounts they always carry a
         * value and map to NOT NULL INTEGER columns.
         */
        public final static Property CarType = new Property(15, int.class, "carType", false, "CAR_TYPE");
        public final static Property Statue = new Property(16, int.class, "statue", false, "STATUE");
        public final static Property ResPath = new Property(17, String.class, "resPath", false, "RES_PATH");
        public final static Property ResUrl = new Property(18, String.class, "resUrl", false, "RES_URL");
        public final static Property Color = new Property(19, String.class, "color", false, "COLOR");
        public final static Property MarkLeaveReason = new Property(20, String.class, "markLeaveReason", false, "MARK_LEAVE_REASON");
        public final static Property Mark = new Property(21, String.class, "mark", false, "MARK");
        public final static Property PayType = new Property(22, Integer.class, "payType", false, "PAY_TYPE");
        public final static Property UploadStatue = new Property(23, Integer.class, "uploadStatue", false, "UPLOAD_STATUE");
        public final static Property CarInfoUUID = new Property(24, String.class, "carInfoUUID", false, "CAR_INFO_UUID");
        public final static Property OperationType = new Property(25, Integer.class, "operationType", false, "OPERATION_TYPE");
        public final static Property ChargeStatue = new Property(26, Integer.class, "chargeStatue", false, "CHARGE_STATUE");
        public final static Property EnterMark = new Property(27, String.class, "enterMark", false, "ENTER_MARK");
        public final static Property ExitMark = new Property(28, String.class, "exitMark", false, "EXIT_MARK");
        public final static Property EnterOperatorUUID = new Property(29, String.class, "enterOperatorUUID", false, "ENTER_OPERATOR_UUID");
        public final static Property ExitOperatorUUID = new Property(30, String.class, "exitOperatorUUID", false, "EXIT_OPERATOR_UUID");
        public final static Property EnterOperator = new Property(31, String.class, "enterOperator", false, "ENTER_OPERATOR");
        public final static Property ExitOperator = new Property(32, String.class, "exitOperator", false, "EXIT_OPERATOR");
        public final static Property ParkZoneName = new Property(33, String.class, "parkZoneName", false, "PARK_ZONE_NAME");
        public final static Property ParkSpaceName = new Property(34, String.class, "parkSpaceName", false, "PARK_SPACE_NAME");
        /**
         * The last ordinal is 35, so the table has 36 columns, bind slots run from 1 to 36 and an
         * entity spans cursor columns offset through offset + 35.
         */
        public final static Property PayQR = new Property(35, String.class, "payQR", false, "PAY_QR");
    }


    /**
     * Hands both arguments to AbstractDao unchanged; beyond the static column layout this class
     * keeps no state of its own.
     */
    public CarInfoDao(DaoConfig config, ParkChargeDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "CAR_INFO" (...),
        // so running it against a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals, because every read and bind goes by
        // position. _id is INTEGER PRIMARY KEY AUTOINCREMENT, so inserting it as NULL makes SQLite
        // assign a fresh row id that is never reused. NOT NULL appears exactly on the seven
        // columns backed by primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"CAR_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CAR_NO\" TEXT," + // 1: carNo
                "\"CAR_MODEL\" TEXT," + // 2: carModel
                "\"ENTER_TIME\" INTEGER NOT NULL ," + // 3: enterTime
                "\"EXIT_TIME\" INTEGER NOT NULL ," + // 4: exitTime
                "\"PREPAID_AMOUNT\" REAL NOT NULL ," + // 5: prepaidAmount
                "\"PARKING_CHARGE\" REAL NOT NULL ," + // 6: parkingCharge
                "\"DEBT\" REAL NOT NULL ," + // 7: debt
                "\"PARK_ZONE_ID\" INTEGER," + // 8: parkZoneID
                "\"PARK_ZONE_UUID\" TEXT," + // 9: parkZoneUUID
                "\"PARK_ID\" INTEGER," + // 10: parkID
                "\"PARK_SPACE_ID\" INTEGER," + // 11: parkSpaceID
                "\"PARK_SPACE_UUID\" TEXT," + // 12: parkSpaceUUID
                "\"OWNER_PHONE\" TEXT," + // 13: ownerPhone
                "\"OWNER_NAME\" TEXT," + // 14: ownerName
                "\"CAR_TYPE\" INTEGER NOT NULL ," + // 15: carType
                "\"STATUE\" INTEGER NOT NULL ," + // 16: statue
                "\"RES_PATH\" TEXT," + // 17: resPath
                "\"RES_URL\" TEXT," + // 18: resUrl
                "\"COLOR\" TEXT," + // 19: color
                "\"MARK_LEAVE_REASON\" TEXT," + // 20: markLeaveReason
                "\"MARK\" TEXT," + // 21: mark
                "\"PAY_TYPE\" INTEGER," + // 22: payType
                "\"UPLOAD_STATUE\" INTEGER," + // 23: uploadStatue
                "\"CAR_INFO_UUID\" TEXT," + // 24: carInfoUUID
                "\"OPERATION_TYPE\" INTEGER," + // 25: operationType
                "\"CHARGE_STATUE\" INTEGER," + // 26: chargeStatue
                "\"ENTER_MARK\" TEXT," + // 27: enterMark
                "\"EXIT_MARK\" TEXT," + // 28: exitMark
                "\"ENTER_OPERATOR_UUID\" TEXT," + // 29: enterOperatorUUID
                "\"EXIT_OPERATOR_UUID\" TEXT," + // 30: exitOperatorUUID
                "\"ENTER_OPERATOR\" TEXT," + // 31: enterOperator
                "\"EXIT_OPERATOR\" TEXT," + // 32: exitOperator
                "\"PARK_ZONE_NAME\" TEXT," + // 33: parkZoneName
                "\"PARK_SPACE_NAME\" TEXT," + // 34: parkSpaceName
                "\"PAY_QR\" TEXT);"); // 35: payQR
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the DROP fails when the table is absent; with true it is a no-op in
        // that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAR_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills a greenDAO statement for insert or update from one entity. Slot numbers are 1-based,
     * one above each Property ordinal: carNo has ordinal 1 and goes into slot 2, payQR has ordinal
     * 35 and goes into slot 36.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ParkRecord entity) {
        // The base class reuses its statements across entities, so old values are wiped first;
        // after this every slot is NULL, and a field skipped below for being null stays NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL, which on insert lets the AUTOINCREMENT key choose the id;
        // a non-null id is written as given and so targets that exact row.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String carNo = entity.getCarNo();
        if (carNo != null) {
            // Strings bind as TEXT; an empty string is still non-null and is stored as an empty
            // TEXT value, not as NULL, and reads back as an empty string.
            stmt.bindString(2, carNo);
        }
 
        String carModel = entity.getCarModel();
        if (carModel != null) {
            stmt.bindString(3, carModel);
        }
        // The five primitive fields are bound unconditionally, matching their NOT NULL columns;
        // times go in as INTEGER and the three amounts as REAL.
        stmt.bindLong(4, entity.getEnterTime());
        stmt.bindLong(5, entity.getExitTime());
        stmt.bindDouble(6, entity.getPrepaidAmount());
        stmt.bindDouble(7, entity.getParkingCharge());
        stmt.bindDouble(8, entity.getDebt());
 
        Long parkZoneID = entity.getParkZoneID();
        if (parkZoneID != null) {
            stmt.bindLong(9, parkZoneID);
        }
 
        String parkZoneUUID = entity.getParkZoneUUID();
        if (parkZoneUUID != null) {
            stmt.bindString(10, parkZoneUUID);
        }
 
        Long parkID = entity.getParkID();
        if (parkID != null) {
            stmt.bindLong(11, parkID);
        }
 
        Long parkSpaceID = entity.getParkSpaceID();
        if (parkSpaceID != null) {
            stmt.bindLong(12, parkSpaceID);
        }
 
        String parkSpaceUUID = entity.getParkSpaceUUID();
        if (parkSpaceUUID != null) {
            stmt.bindString(13, parkSpaceUUID);
        }
 
        String ownerPhone = entity.getOwnerPhone();
        if (ownerPhone != null) {
            stmt.bindString(14, ownerPhone);
        }
 
        String ownerName = entity.getOwnerName();
        if (ownerName != null) {
            stmt.bindString(15, ownerName);
        }
        // carType and statue are int values passed to bindLong, which widens them without loss.
        stmt.bindLong(16, entity.getCarType());
        stmt.bindLong(17, entity.getStatue());
 
        String resPath = entity.getResPath();
        if (resPath != null) {
            stmt.bindString(18, resPath);
        }
 
        String resUrl = entity.getResUrl();
        if (resUrl != null) {
            stmt.bindString(19, resUrl);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(20, color);
        }
 
        String markLeaveReason = entity.getMarkLeaveReason();
        if (markLeaveReason != null) {
            stmt.bindString(21, markLeaveReason);
        }
 
        String mark = entity.getMark();
        if (mark != null) {
            stmt.bindString(22, mark);
        }
 
        // Integer fields are unboxed after the null check and widened to long, so a payType of 2
        // is bound as 2L into INTEGER slot 23.
        Integer payType = entity.getPayType();
        if (payType != null) {
            stmt.bindLong(23, payType);
        }
 
        Integer uploadStatue = entity.getUploadStatue();
        if (uploadStatue != null) {
            stmt.bindLong(24, uploadStatue);
        }
 
        String carInfoUUID = entity.getCarInfoUUID();
        if (carInfoUUID != null) {
            stmt.bindString(25, carInfoUUID);
        }
 
        Integer operationType = entity.getOperationType();
        if (operationType != null) {
            stmt.bindLong(26, operationType);
        }
 
        Integer chargeStatue = entity.getChargeStatue();
        if (chargeStatue != null) {
            stmt.bindLong(27, chargeStatue);
        }
 
        String enterMark = entity.getEnterMark();
        if (enterMark != null) {
            stmt.bindString(28, enterMark);
        }
 
        String exitMark = entity.getExitMark();
        if (exitMark != null) {
            stmt.bindString(29, exitMark);
        }
 
        String enterOperatorUUID = entity.getEnterOperatorUUID();
        if (enterOperatorUUID != null) {
            stmt.bindString(30, enterOperatorUUID);
        }
 
        String exitOperatorUUID = entity.getExitOperatorUUID();
        if (exitOperatorUUID != null) {
            stmt.bindString(31, exitOperatorUUID);
        }
 
        String enterOperator = entity.getEnterOperator();
        if (enterOperator != null) {
            stmt.bindString(32, enterOperator);
        }
 
        String exitOperator = entity.getExitOperator();
        if (exitOperator != null) {
            stmt.bindString(33, exitOperator);
        }
 
        String parkZoneName = entity.getParkZoneName();
        if (parkZoneName != null) {
            stmt.bindString(34, parkZoneName);
        }
 
        String parkSpaceName = entity.getParkSpaceName();
        if (parkSpaceName != null) {
            stmt.bindString(35, parkSpaceName);
        }
 
        // payQR fills the last slot, 36; every slot from 1 to 36 is therefore either bound in this
        // method or left NULL by clearBindings.
        String payQR = entity.getPayQR();
        if (payQR != null) {
            stmt.bindString(36, payQR);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but against Android's SQLiteStatement
     * directly; both overloads must bind the same fields into the same slots, or a row's stored
     * values would depend on which statement type the base class uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ParkRecord entity) {
        // Clears the reused statement for the same reason as in the other overload, so null fields
        // end up NULL rather than stale.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String carNo = entity.getCarNo();
        if (carNo != null) {
            stmt.bindString(2, carNo);
        }
 
        String carModel = entity.getCarModel();
        if (carModel != null) {
            stmt.bindString(3, carModel);
        }
        stmt.bindLong(4, entity.getEnterTime());
        stmt.bindLong(5, entity.getExitTime());
        stmt.bindDouble(6, entity.getPrepaidAmount());
        stmt.bindDouble(7, entity.getParkingCharge());
        stmt.bindDouble(8, entity.getDebt());
 
        Long parkZoneID = entity.getParkZoneID();
        if (parkZoneID != null) {
            stmt.bindLong(9, parkZoneID);
        }
 
        String parkZoneUUID = entity.getParkZoneUUID();
        if (parkZoneUUID != null) {
            stmt.bindString(10, parkZoneUUID);
        }
 
        Long parkID = entity.getParkID();
        if (parkID != null) {
            stmt.bindLong(11, parkID);
        }
 
        Long parkSpaceID = entity.getParkSpaceID();
        if (parkSpaceID != null) {
            stmt.bindLong(12, parkSpaceID);
        }
 
        String parkSpaceUUID = entity.getParkSpaceUUID();
        if (parkSpaceUUID != null) {
            stmt.bindString(13, parkSpaceUUID);
        }
 
        String ownerPhone = entity.getOwnerPhone();
        if (ownerPhone != null) {
            stmt.bindString(14, ownerPhone);
        }
 
        String ownerName = entity.getOwnerName();
        if (ownerName != null) {
            stmt.bindString(15, ownerName);
        }
        stmt.bindLong(16, entity.getCarType());
        stmt.bindLong(17, entity.getStatue());
 
        String resPath = entity.getResPath();
        if (resPath != null) {
            stmt.bindString(18, resPath);
        }
 
        String resUrl = entity.getResUrl();
        if (resUrl != null) {
            stmt.bindString(19, resUrl);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(20, color);
        }
 
        String markLeaveReason = entity.getMarkLeaveReason();
        if (markLeaveReason != null) {
            stmt.bindString(21, markLeaveReason);
        }
 
        String mark = entity.getMark();
        if (mark != null) {
            stmt.bindString(22, mark);
        }
 
        // Nullable Integer columns follow the same unbox-then-widen path as in the
        // DatabaseStatement overload.
        Integer payType = entity.getPayType();
        if (payType != null) {
            stmt.bindLong(23, payType);
        }
 
        Integer uploadStatue = entity.getUploadStatue();
        if (uploadStatue != null) {
            stmt.bindLong(24, uploadStatue);
        }
 
        String carInfoUUID = entity.getCarInfoUUID();
        if (carInfoUUID != null) {
            stmt.bindString(25, carInfoUUID);
        }
 
        Integer operationType = entity.getOperationType();
        if (operationType != null) {
            stmt.bindLong(26, operationType);
        }
 
        Integer chargeStatue = entity.getChargeStatue();
        if (chargeStatue != null) {
            stmt.bindLong(27, chargeStatue);
        }
 
        String enterMark = entity.getEnterMark();
        if (enterMark != null) {
            stmt.bindString(28, enterMark);
        }
 
        String exitMark = entity.getExitMark();
        if (exitMark != null) {
            stmt.bindString(29, exitMark);
        }
 
        String enterOperatorUUID = entity.getEnterOperatorUUID();
        if (enterOperatorUUID != null) {
            stmt.bindString(30, enterOperatorUUID);
        }
 
        String exitOperatorUUID = entity.getExitOperatorUUID();
        if (exitOperatorUUID != null) {
            stmt.bindString(31, exitOperatorUUID);
        }
 
        String enterOperator = entity.getEnterOperator();
        if (enterOperator != null) {
            stmt.bindString(32, enterOperator);
        }
 
        String exitOperator = entity.getExitOperator();
        if (exitOperator != null) {
            stmt.bindString(33, exitOperator);
        }
 
        String parkZoneName = entity.getParkZoneName();
        if (parkZoneName != null) {
            stmt.bindString(34, parkZoneName);
        }
 
        String parkSpaceName = entity.getParkSpaceName();
        if (parkSpaceName != null) {
            stmt.bindString(35, parkSpaceName);
        }
 
        String payQR = entity.getPayQR();
        if (payQR != null) {
            stmt.bindString(36, payQR);
        }
    }

    /**
     * Reads the primary key from the first of this entity's columns. offset is where those columns
     * start in the cursor: with offset 0 the key is column 0, with offset 3 it is column 3 and
     * payQR would be column 38. A NULL _id yields null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ParkRecord readEntity(Cursor cursor, int offset) {
        // Builds a new ParkRecord through its all-fields constructor, so the argument order must
        // match both that constructor's parameter list and the column order, with ordinal n read
        // from column offset + n. Nullable columns are checked with isNull first so NULL becomes
        // null; the seven NOT NULL columns are read straight into their primitive parameters.
        ParkRecord entity = new ParkRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // carNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // carModel
            cursor.getLong(offset + 3), // enterTime
            cursor.getLong(offset + 4), // exitTime
            cursor.getDouble(offset + 5), // prepaidAmount
            cursor.getDouble(offset + 6), // parkingCharge
            cursor.getDouble(offset + 7), // debt
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // parkZoneID
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // parkZoneUUID
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // parkID
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // parkSpaceID
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // parkSpaceUUID
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // ownerPhone
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // ownerName
            cursor.getInt(offset + 15), // carType
            cursor.getInt(offset + 16), // statue
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // resPath
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // resUrl
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // color
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // markLeaveReason
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // mark
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // payType
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // uploadStatue
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // carInfoUUID
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // operationType
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // chargeStatue
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // enterMark
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // exitMark
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // enterOperatorUUID
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // exitOperatorUUID
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // enterOperator
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // exitOperator
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // parkZoneName
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // parkSpaceName
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35) // payQR
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ParkRecord entity, int offset) {
        // Overwrites every field of an existing instance, id included, from the same column
        // positions as the constructor-based readEntity, so none of the entity's earlier values
        // survive the call.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCarNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCarModel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // The NOT NULL columns skip the isNull check, as in the constructor-based overload, and go
        // straight to the primitive setters.
        entity.setEnterTime(cursor.getLong(offset + 3));
        entity.setExitTime(cursor.getLong(offset + 4));
        entity.setPrepaidAmount(cursor.getDouble(offset + 5));
        entity.setParkingCharge(cursor.getDouble(offset + 6));
        entity.setDebt(cursor.getDouble(offset + 7));
        entity.setParkZoneID(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setParkZoneUUID(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setParkID(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setParkSpaceID(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setParkSpaceUUID(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setOwnerPhone(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setOwnerName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCarType(cursor.getInt(offset + 15));
        entity.setStatue(cursor.getInt(offset + 16));
        entity.setResPath(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setResUrl(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setColor(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setMarkLeaveReason(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setMark(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // Nullable Integer fields receive null for a NULL column and the boxed int otherwise.
        entity.setPayType(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setUploadStatue(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setCarInfoUUID(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setOperationType(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setChargeStatue(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setEnterMark(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setExitMark(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setEnterOperatorUUID(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setExitOperatorUUID(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setEnterOperator(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setExitOperator(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setParkZoneName(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setParkSpaceName(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        // payQR at offset + 35 is the last column this entity reads; any further columns in the
        // same cursor row are outside its span.
        entity.setPayQR(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ParkRecord entity, long rowId) {
        // After an insert the base class passes the new SQLite row id; storing it on the entity
        // makes getKey and hasKey report it from then on, and returning it gives the base class
        // the same value as the Long key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ParkRecord entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ParkRecord entity) {
        // Unlike getKey this dereferences the entity, so a null argument throws
        // NullPointerException. A ParkRecord whose id was never set and that has not been inserted
        // reports false.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Constant true; ParkRecord has setters for every column, which updateKeyAfterInsert and
        // the in-place readEntity rely on.
        return true;
    }
    
}
