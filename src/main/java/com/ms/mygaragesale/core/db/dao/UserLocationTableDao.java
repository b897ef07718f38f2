/*
 * Maps UserLocationEntity objects to rows of USER_LOCATION_TABLE for greenDAO's AbstractDao.
 * createTable and dropTable manage the table, and bindValues writes an entity into a prepared
 * statement. readKey and the two readEntity methods read a row back, starting at a cursor offset.
 * The columns run _id, ADDRESS, LATITUDE, LONGITUDE, so statement indexes 1 to 4 and cursor
 * offsets + 0 to + 3 must keep that order.
 */
package com.ms.mygaragesale.core.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "USER_LOCATION_TABLE".
*/
public class UserLocationTableDao extends AbstractDao<UserLocationEntity, Long> {

    public static final String TABLENAME = "USER_LOCATION_TABLE";

    public UserLocationTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // LATITUDE and LONGITUDE are REAL columns and are read back with getDouble.
        db.execSQL("CREATE TABLE " + constraint + "'USER_LOCATION_TABLE' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ADDRESS' TEXT," + // 1: address
                "'LATITUDE' REAL," + // 2: latitude
                "'LONGITUDE' REAL);"); // 3: longitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_LOCATION_TABLE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserLocationEntity entity) {
        // Clears all bindings, so any null field, such as a location with no address, is written
        // as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }
        Double latitude = entity.getLatitude();
        // The coordinates are boxed, so a missing latitude or longitude stays unbound and is
        // stored as NULL instead of becoming 0.0.
        if (latitude != null) {
            stmt.bindDouble(3, latitude);
        }
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(4, longitude);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserLocationEntity readEntity(Cursor cursor, int offset) {
        // Reads from offset onward; for example, with offset 4 the id comes from column 4 and the
        // longitude from column 7.
        UserLocationEntity entity = new UserLocationEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // address
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // latitude
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3) // longitude
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserLocationEntity entity, int offset) {
        // Fills an existing entity in place instead of creating one; every field is overwritten,
        // with null for each NULL column.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLatitude(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setLongitude(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserLocationEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(UserLocationEntity entity) {
        // A null entity has no key, so null is returned rather than an exception thrown.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows greenDAO to write changes to loaded entities back through update.
        return true;
    }
}
