/*
 * Handles any schema version increase by dropping every table and recreating it through onCreate,
 * so all locally stored rows are discarded on upgrade.
 */
package com.ms.mygaragesale.core.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class UpgradeOpenHelper extends DaoOpenHelper {

    public UpgradeOpenHelper(Context context, String name,
                             SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("greenDAO",
                "Upgrading schema from version " + oldVersion + " to "
                        + newVersion + " by dropping all tables");

        // ifExists is true, so tables absent from the old schema do not stop the drop. onCreate
        // must follow, because the database is left without tables.
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }

}
