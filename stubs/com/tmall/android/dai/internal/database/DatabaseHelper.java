// Stand-in for the DAI engine's database: an SQLite file in the app's database folder. The engine that
// creates its tables is not here, so a write to a table nobody created throws SQLite's error.
package com.tmall.android.dai.internal.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tmall.android.dai.internal.config.DaiConfig;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper() {
        super(DaiConfig.getInstance().getContext(), "dai.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        return getWritableDatabase().insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return getWritableDatabase().update(table, values, whereClause, whereArgs);
    }
}
