/*
 * Opens the app's database file through the generated DaoOpenHelper and sends every schema version
 * change to DatabaseUpgrader.
 */
package com.ms.mygaragesale.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ms.mygaragesale.core.db.dao.DaoOpenHelper;

/**
 * Opens the app's database and brings an older schema up to date through DatabaseUpgrader.
 */
public class DatabaseHelper extends DaoOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "mygaragesale.db", null);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Replaces the base upgrade step entirely, so DatabaseUpgrader alone decides what happens
        // on upgrade.
        DatabaseUpgrader.upgrade(db, oldVersion, newVersion);
    }
}
