/*
 * Entry point of the greenDAO schema at version 3. The static helpers create or drop all six
 * tables, and an instance registers the six DAO classes with the base class. Every DaoSession
 * created here clones the per-DAO configurations the base class holds. newSession() uses a
 * session-wide identity scope, so one row loads as the same object within a session; the overload
 * lets the caller choose another scope type.
 */
package com.ms.mygaragesale.core.db.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 3): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists is handed to every DAO unchanged. DaoOpenHelper passes false, since onCreate
        // runs on a new database or right after dropAllTables.
        UserImageTableDao.createTable(db, ifNotExists);
        UserLocationTableDao.createTable(db, ifNotExists);
        CurrentUserTableDao.createTable(db, ifNotExists);
        CategoryTableDao.createTable(db, ifNotExists);
        AlertKeywordTableDao.createTable(db, ifNotExists);
        SearchTableDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserImageTableDao.dropTable(db, ifExists);
        UserLocationTableDao.dropTable(db, ifExists);
        CurrentUserTableDao.dropTable(db, ifExists);
        CategoryTableDao.dropTable(db, ifExists);
        AlertKeywordTableDao.dropTable(db, ifExists);
        SearchTableDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Must stay equal to the version DaoOpenHelper passes to SQLiteOpenHelper.
        super(db, 3);
        registerDaoClass(UserImageTableDao.class);
        registerDaoClass(UserLocationTableDao.class);
        registerDaoClass(CurrentUserTableDao.class);
        registerDaoClass(CategoryTableDao.class);
        registerDaoClass(AlertKeywordTableDao.class);
        registerDaoClass(SearchTableDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
