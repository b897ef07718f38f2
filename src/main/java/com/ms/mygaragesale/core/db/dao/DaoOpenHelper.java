/*
 * Opens the app's SQLite database at schema version 3 and, when the database is first created,
 * builds every table through DaoMaster. Subclasses supply onUpgrade.
 */
package com.ms.mygaragesale.core.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public abstract class DaoOpenHelper extends SQLiteOpenHelper {
    public DaoOpenHelper(Context context, String name,
                         SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("greenDAO", "Creating tables for schema version 3");
        DaoMaster.createAllTables(db, false);
    }
}
