/*
 * Converts between UserInfo objects and rows of the sixteen-column USER_INFO table, with each
 * column position fixed by Properties. Those positions are reused for creating the table, for
 * binding statement parameters and for reading cursors. Writing goes from the entity through
 * bindValues into a statement, reading goes from a cursor through readEntity into a UserInfo, and
 * an insert feeds the generated row id back into id. Unlike ParkInfoDao, it stores no session and
 * does not override attachEntity, so loaded UserInfo objects are not handed the session.
 */
package com.mivevio.parkcharge.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivevio.parkcharge.db.entity.UserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER_INFO".
*/
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The constant names carry a Property suffix, while the third argument holds the entity
         * field name. The first argument is the column position: it equals the cursor offset and
         * is one less than the bind index.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property uuidProperty = new Property(1, String.class, "uuid", false, "UUID");
        /**
         * accountType, accountLevel and statue are int fields, so their columns are NOT NULL, they
         * are always bound and they are read with getInt without a null test.
         */
        public final static Property accountTypeProperty = new Property(2, int.class, "accountType", false, "ACCOUNT_TYPE");
        public final static Property usernameProperty = new Property(3, String.class, "username", false, "USERNAME");
        public final static Property passwordProperty = new Property(4, String.class, "password", false, "PASSWORD");
        public final static Property operationTypeProperty = new Property(5, Integer.class, "operationType", false, "OPERATION_TYPE");
        public final static Property telProperty = new Property(6, String.class, "tel", false, "TEL");
        /**
         * The add field maps to a column named ADD, which is an SQL keyword; it works because the
         * name is quoted in CREATE TABLE, and SQL written by hand against this table must quote it
         * too.
         */
        public final static Property addProperty = new Property(7, String.class, "add", false, "ADD");
        public final static Property nameProperty = new Property(8, String.class, "name", false, "NAME");
        public final static Property accountLevelProperty = new Property(9, int.class, "accountLevel", false, "ACCOUNT_LEVEL");
        public final static Property statueProperty = new Property(10, int.class, "statue", false, "STATUE");
        public final static Property positionProperty = new Property(11, String.class, "position", false, "POSITION");
        public final static Property parentIdProperty = new Property(12, String.class, "parentId", false, "PARENT_ID");
        public final static Property qqProperty = new Property(13, String.class, "qq", false, "QQ");
        public final static Property enableProperty = new Property(14, String.class, "enable", false, "ENABLE");
        public final static Property emailProperty = new Property(15, String.class, "email", false, "EMAIL");
    }

    public UserInfoDao(DaoConfig config, ParkChargeDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing USER_INFO table is a no-op
        // instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match Properties ordinals 0 to 15. Because _id is INTEGER PRIMARY KEY
        // AUTOINCREMENT, an insert with id left unbound gets a new row id from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UUID\" TEXT," + // 1: uuid
                "\"ACCOUNT_TYPE\" INTEGER NOT NULL ," + // 2: accountType
                "\"USERNAME\" TEXT," + // 3: username
                "\"PASSWORD\" TEXT," + // 4: password
                "\"OPERATION_TYPE\" INTEGER," + // 5: operationType
                "\"TEL\" TEXT," + // 6: tel
                "\"ADD\" TEXT," + // 7: add
                "\"NAME\" TEXT," + // 8: name
                "\"ACCOUNT_LEVEL\" INTEGER NOT NULL ," + // 9: accountLevel
                "\"STATUE\" INTEGER NOT NULL ," + // 10: statue
                "\"POSITION\" TEXT," + // 11: position
                "\"PARENT_ID\" TEXT," + // 12: parentId
                "\"QQ\" TEXT," + // 13: qq
                "\"ENABLE\" TEXT," + // 14: enable
                "\"EMAIL\" TEXT);"); // 15: email
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Resetting every parameter to NULL first means that a null field below is stored as NULL
        // instead of keeping a value bound for the previous entity on a reused statement.
        stmt.clearBindings();
 
        // When id is null it stays unbound and the insert takes a generated key; when id is set,
        // it is written as the primary key as it is.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
        // accountType is a primitive int, so it is bound on every call, and an unset field is
        // stored as 0, not NULL.
        stmt.bindLong(3, entity.getAccountType());
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(4, username);
        }
 
        // password goes into the PASSWORD text column exactly as the entity holds it; no
        // transformation happens here.
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(5, password);
        }
 
        Integer operationType = entity.getOperationType();
        if (operationType != null) {
            stmt.bindLong(6, operationType);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(7, tel);
        }
 
        String add = entity.getAdd();
        if (add != null) {
            stmt.bindString(8, add);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
        // Parameters 10 and 11 are accountLevel (ordinal 9) and statue (ordinal 10), again at
        // ordinal plus one.
        stmt.bindLong(10, entity.getAccountLevel());
        stmt.bindLong(11, entity.getStatue());
 
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(12, position);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(13, parentId);
        }
 
        String qq = entity.getQq();
        if (qq != null) {
            stmt.bindString(14, qq);
        }
 
        String enable = entity.getEnable();
        if (enable != null) {
            stmt.bindString(15, enable);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            // email is ordinal 15, the last column, and so it goes to parameter 16.
            stmt.bindString(16, email);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
        stmt.bindLong(3, entity.getAccountType());
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(4, username);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(5, password);
        }
 
        Integer operationType = entity.getOperationType();
        if (operationType != null) {
            stmt.bindLong(6, operationType);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(7, tel);
        }
 
        String add = entity.getAdd();
        if (add != null) {
            stmt.bindString(8, add);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
        stmt.bindLong(10, entity.getAccountLevel());
        stmt.bindLong(11, entity.getStatue());
 
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(12, position);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(13, parentId);
        }
 
        String qq = entity.getQq();
        if (qq != null) {
            stmt.bindString(14, qq);
        }
 
        String enable = entity.getEnable();
        if (enable != null) {
            stmt.bindString(15, enable);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(16, email);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; a NULL _id returns a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow Properties order, so the UserInfo constructor must take the same
        // sixteen values in the same order. With offset 0 this reads columns 0 to 15; with offset
        // 16 it reads columns 16 to 31.
        UserInfo entity = new UserInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
            cursor.getInt(offset + 2), // accountType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // username
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // password
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // operationType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // tel
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // add
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // name
            cursor.getInt(offset + 9), // accountLevel
            cursor.getInt(offset + 10), // statue
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // position
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // parentId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // qq
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // enable
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // email
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Overwrites every field of an existing instance using the same column mapping as the
        // constructor path, so both readEntity methods must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccountType(cursor.getInt(offset + 2));
        entity.setUsername(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPassword(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOperationType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setTel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAdd(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAccountLevel(cursor.getInt(offset + 9));
        entity.setStatue(cursor.getInt(offset + 10));
        entity.setPosition(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setParentId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setQq(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setEnable(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setEmail(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // The id SQLite generated, for example 12, becomes the entity's id and is returned as its
        // key, so later update or delete calls address row 12.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserInfo entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        // A null entity throws a NullPointerException here; a UserInfo whose id is null reports no
        // key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
