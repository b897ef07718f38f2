/*
 * Maps ImageTable objects to rows of CATEGORY_TABLE for greenDAO's AbstractDao. createTable and
 * dropTable manage the table, bindValues fills insert and update statements, and readKey and the
 * readEntity methods turn cursor rows back into objects. The column order is fixed as IMAGE_ID
 * then IMAGE_NAME, and every binding index and read offset follows it. The image id is the row
 * key, and after an insert greenDAO hands the new row id back through updateKeyAfterInsert.
 */
package com.ms.mygaragesale.core.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CATEGORY_TABLE", whose rows are ImageTable entities.
*/
public class CategoryTableDao extends AbstractDao<ImageTable, Long> {

    public static final String TABLENAME = "CATEGORY_TABLE";

    public CategoryTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, an existing table leaves the statement with nothing to do instead
        // of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CATEGORY_TABLE' (" +
                "'IMAGE_ID' INTEGER PRIMARY KEY ," + // 0: imageId
                "'IMAGE_NAME' TEXT);"); // 1: imageName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CATEGORY_TABLE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ImageTable entity) {
        // Clears earlier bindings first, so a null field cannot keep a value bound for a previous
        // entity; SQLite stores an unbound parameter as NULL.
        stmt.clearBindings();
        Long imageId = entity.getImageId();
        if (imageId != null) {
            // Index 1 is the key column; leaving it unbound on insert lets SQLite assign the row
            // id.
            stmt.bindLong(1, imageId);
        }
        String imageName = entity.getImageName();
        if (imageName != null) {
            stmt.bindString(2, imageName);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset points at the first of this entity's columns in the cursor, so the key is at
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ImageTable readEntity(Cursor cursor, int offset) {
        ImageTable entity = new ImageTable(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // imageId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // imageName
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ImageTable entity, int offset) {
        entity.setImageId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImageName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ImageTable entity, long rowId) {
        entity.setImageId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ImageTable entity) {
        if(entity != null) {
            return entity.getImageId();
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
