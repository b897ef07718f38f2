/*
 * Moves CurrentUserEntity objects to and from CURRENT_USER_TABLE for greenDAO. createTable and
 * dropTable manage the schema, and bindValues writes the fifteen fields into a statement. The two
 * readEntity methods either rebuild an entity from a cursor row or refill an existing one, and
 * readKey and getKey expose the Long id. Columns, bind indexes and cursor offsets must keep the
 * order in CurrentUserTableDao$Properties, so adding or moving a field means changing all of them
 * together. Entities attached by this DAO are also handed its session.
 */
package com.ms.mygaragesale.core.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CURRENT_USER_TABLE".
*/
public class CurrentUserTableDao extends AbstractDao<CurrentUserEntity, Long> {

    public static final String TABLENAME = "CURRENT_USER_TABLE";

    /**
     * Kept so attachEntity can pass this same session to every entity the DAO attaches.
     */
    private DaoSession daoSession;


    public CurrentUserTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which in SQLite makes it the rowid, so inserting
        // with a null id lets SQLite choose the next one. No column here is NOT NULL, so any other
        // field may be null.
        db.execSQL("CREATE TABLE " + constraint + "'CURRENT_USER_TABLE' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'USER_ID' TEXT," + // 1: userId
                "'USERNAME' TEXT," + // 2: username
                "'PASSWORD' TEXT," + // 3: password
                "'NAME' TEXT," + // 4: name
                "'EMAIL_ID' TEXT," + // 5: emailId
                "'MOBILE_NUMBER' TEXT," + // 6: mobileNumber
                "'ADDRESS' TEXT," + // 7: address
                "'ACCESS_TOKEN' TEXT," + // 8: accessToken
                "'USER_ROLE' INTEGER," + // 9: userRole
                "'ACCOUNT_STATUS' INTEGER," + // 10: accountStatus
                "'ACCOUNT_TYPE' INTEGER," + // 11: accountType
                "'IS_DATA_SYNCD' INTEGER," + // 12: isDataSyncd
                "'USER_IMAGE_ID' INTEGER," + // 13: userImageId
                "'USER_LOCATION_ID' INTEGER);"); // 14: userLocationId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CURRENT_USER_TABLE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CurrentUserEntity entity) {
        // The statement is reused between rows; without clearing, a null field would keep the
        // previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // Bind indexes are the property ordinal plus one: id is ordinal 0 and bind index 1, and
        // userLocationId is ordinal 14 and bind index 15.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String emailId = entity.getEmailId();
        if (emailId != null) {
            stmt.bindString(6, emailId);
        }
 
        String mobileNumber = entity.getMobileNumber();
        if (mobileNumber != null) {
            stmt.bindString(7, mobileNumber);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(8, address);
        }
 
        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(9, accessToken);
        }
 
        Integer userRole = entity.getUserRole();
        if (userRole != null) {
            stmt.bindLong(10, userRole);
        }
 
        Integer accountStatus = entity.getAccountStatus();
        if (accountStatus != null) {
            stmt.bindLong(11, accountStatus);
        }
 
        Integer accountType = entity.getAccountType();
        if (accountType != null) {
            stmt.bindLong(12, accountType);
        }
 
        Boolean isDataSyncd = entity.getIsDataSyncd();
        if (isDataSyncd != null) {
            // Booleans are stored as 1 or 0, and readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(13, isDataSyncd ? 1L: 0L);
        }
 
        Long userImageId = entity.getUserImageId();
        if (userImageId != null) {
            stmt.bindLong(14, userImageId);
        }
 
        Long userLocationId = entity.getUserLocationId();
        if (userLocationId != null) {
            stmt.bindLong(15, userLocationId);
        }
    }

    /** Attaches the entity and hands it the DAO session. */
    @Override
    protected void attachEntity(CurrentUserEntity entity) {
        super.attachEntity(entity);
        // The base class attaches the entity first, and the entity then receives the session this
        // DAO was built with.
        entity.attachDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns begin in the cursor, so offset + 0 is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CurrentUserEntity readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a SQL NULL becomes a Java null instead of 0
        // or an empty value, and the boxed constructor parameters carry that null through.
        CurrentUserEntity entity = new CurrentUserEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // username
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // password
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // emailId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mobileNumber
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // address
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // accessToken
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // userRole
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // accountStatus
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // accountType
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isDataSyncd
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // userImageId
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14) // userLocationId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CurrentUserEntity entity, int offset) {
        // Same mapping as the constructor form above, but it writes into an existing entity,
        // keeping that object while replacing every field, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUsername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPassword(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEmailId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMobileNumber(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAddress(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAccessToken(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserRole(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setAccountStatus(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setAccountType(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setIsDataSyncd(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setUserImageId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setUserLocationId(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CurrentUserEntity entity, long rowId) {
        // Because _id is the rowid, the id SQLite assigned is written back into the entity. For
        // example, an entity inserted with a null id into an empty table gets id 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CurrentUserEntity entity) {
        // A null entity gives a null key instead of a NullPointerException, and an entity whose id
        // is unset also gives null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
 
}
