/*
 * Stores past search keywords in SEARCH_TABLE, which has a single text column that is also the
 * primary key. The entity's keyword is bound to and read from the QUERY_STRING column and serves
 * as the entity key, so each keyword can be stored only once.
 */
package com.ms.mygaragesale.core.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SEARCH_TABLE".
*/
public class SearchTableDao extends AbstractDao<SearchEntity, String> {

    public static final String TABLENAME = "SEARCH_TABLE";

    public SearchTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL on the key means an entity with a null keyword cannot be inserted.
        db.execSQL("CREATE TABLE " + constraint + "'SEARCH_TABLE' (" +
                "'QUERY_STRING' TEXT PRIMARY KEY NOT NULL );"); // 0: queryString
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SEARCH_TABLE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SearchEntity entity) {
        // Cleared first because the statement is reused. A null keyword stays unbound, and the
        // insert then fails the NOT NULL constraint.
        stmt.clearBindings();
 
        String queryString = entity.getKeyword();
        if (queryString != null) {
            stmt.bindString(1, queryString);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is this entity's first column in the cursor, which here is QUERY_STRING.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchEntity readEntity(Cursor cursor, int offset) {
        SearchEntity entity = new SearchEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // queryString
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchEntity entity, int offset) {
        entity.setKeyword(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(SearchEntity entity, long rowId) {
        // The rowId from the insert is not used, since the keyword is already the key.
        return entity.getKeyword();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SearchEntity entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getKeyword();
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
