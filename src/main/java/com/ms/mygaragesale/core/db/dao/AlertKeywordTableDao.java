/*
 * Maps AlertKeywordTable objects to ALERT_KEYWORD_TABLE rows for greenDAO. Static methods create
 * and drop the table, bindValues fills insert and update statements, and the readEntity and
 * readKey methods turn cursor rows back into objects. The keyword name is both the text primary
 * key and the entity key, so no SQLite row id takes part in identifying a row.
 */
package com.ms.mygaragesale.core.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ALERT_KEYWORD_TABLE".
*/
public class AlertKeywordTableDao extends AbstractDao<AlertKeywordTable, String> {

    public static final String TABLENAME = "ALERT_KEYWORD_TABLE";

    public AlertKeywordTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // DatabaseUpgrader passes true, so creating the table when it already exists does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ALERT_KEYWORD_TABLE' (" +
                "'KEYWORD_NAME' TEXT PRIMARY KEY NOT NULL ," + // 0: keywordName
                "'KEYWORD_TYPE' INTEGER);"); // 1: keywordType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ALERT_KEYWORD_TABLE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AlertKeywordTable entity) {
        // Statements are reused, so old bindings are cleared first. A null field then stays
        // unbound, which SQLite treats as NULL, and a null name fails the NOT NULL key.
        stmt.clearBindings();
 
        String keywordName = entity.getKeywordName();
        if (keywordName != null) {
            stmt.bindString(1, keywordName);
        }
 
        Integer keywordType = entity.getKeywordType();
        if (keywordType != null) {
            stmt.bindLong(2, keywordType);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so offset + 0 is
        // KEYWORD_NAME wherever the row starts.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AlertKeywordTable readEntity(Cursor cursor, int offset) {
        AlertKeywordTable entity = new AlertKeywordTable(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // keywordName
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1) // keywordType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AlertKeywordTable entity, int offset) {
        entity.setKeywordName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setKeywordType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(AlertKeywordTable entity, long rowId) {
        // The key is the name itself, so the SQLite rowId from the insert is ignored.
        return entity.getKeywordName();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(AlertKeywordTable entity) {
        if(entity != null) {
            return entity.getKeywordName();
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
