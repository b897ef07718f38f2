package com.ms.mygaragesale.core.db;

import android.database.sqlite.SQLiteDatabase;

import com.ms.mygaragesale.core.db.dao.AlertKeywordTableDao;
import com.ms.mygaragesale.core.db.dao.CategoryTableDao;
import com.ms.mygaragesale.core.db.dao.DaoMaster;

/**
 * Each case ends in break, so exactly one branch runs, chosen by oldVersion alone.
 */
class DatabaseUpgrader {

    /**
     * Drops all tables and creates them again.
     */
    private static void rebuildBaseTables(SQLiteDatabase db) {
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, true);
    }

    /**
     * Drops the category table and creates the alert keyword table.
     */
    private static void replaceCategoryWithAlertKeywordTable(SQLiteDatabase db) {
        CategoryTableDao.dropTable(db, true);
        AlertKeywordTableDao.createTable(db, true);
    }

    /**
     * Runs the upgrade steps for oldVersion when newVersion is higher.
     */
    public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An equal version or a downgrade leaves the schema untouched.
        if (newVersion <= oldVersion) {
            return;
        }
        switch (oldVersion) {
            case 1:
                // Version 1 rebuilds every table first, which also discards every stored row.
                rebuildBaseTables(db);
                replaceCategoryWithAlertKeywordTable(db);
                break;

            case 2:
                replaceCategoryWithAlertKeywordTable(db);
                break;

            // Any other old version changes nothing.
            default:
                //No upgrades required
        }
    }
}
