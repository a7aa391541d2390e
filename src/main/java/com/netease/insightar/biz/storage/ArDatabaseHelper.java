/*
 * Manages one SQLite file with two sticker tables, both keyed by event_id. The base table holds
 * the product JSON tagged with user_id, and the local table holds save state. getInstance builds
 * the single helper lazily; onCreate defines both tables and onUpgrade drops and rebuilds them.
 */
package com.netease.insightar.biz.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ArDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this value makes onUpgrade run on existing installs, which discards every stored
     * row.
     */
    private static final int DATABASE_VERSION = 154;

    private static final String DATABASE_NAME = "InsightArData.db";

    /**
     * volatile, so a thread passing the unlocked null check in getInstance sees a fully
     * constructed helper.
     */
    private static volatile ArDatabaseHelper sInstance;

    private ArDatabaseHelper(Context context, String name,
                             SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Only the first call's context is kept; contexts passed to later calls are ignored.
     */
    public static ArDatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ArDatabaseHelper.class) {
                if (sInstance == null) {
                    sInstance = new ArDatabaseHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite applies auto_vacuum only if it is set before any table exists, so this statement
        // must stay first.
        db.execSQL("PRAGMA auto_vacuum = FULL;");
        String CREATE_ARSTICKER_BASEINFO_TABLE = "CREATE TABLE IF NOT EXISTS TableInsightArStickerBase"
                + " ( "
                + "_id INTEGER, "
                + "user_group_id"
                + " INTEGER DEFAULT 0, "
                + "user_id"
                + " TEXT, "
                + "event_id"
                + " TEXT PRIMARY KEY, "
                + "product_category_type"
                + " INTEGER DEFAULT 0, "
                + "product_json"
                + " TEXT)";
        // event_id is the primary key, so each event has one base row regardless of user_id, and a
        // second insert with the same id fails.
        db.execSQL(CREATE_ARSTICKER_BASEINFO_TABLE);
        String CREATE_ARSTICKER_LOCALINFO_TABLE = "CREATE TABLE IF NOT EXISTS TableInsightArStickerLocal"
                + " ( "
                + "event_id"
                + " TEXT PRIMARY KEY, "
                + "product_category_type"
                + " INTEGER DEFAULT 0, "
                + "product_new_flag"
                + " INTEGER DEFAULT 0, "
                + "product_save_status"
                + " INTEGER DEFAULT 0, "
                + "product_save_percent"
                + " INTEGER DEFAULT 0, "
                + "product_update_time"
                + " INTEGER DEFAULT 0 )";
        db.execSQL(CREATE_ARSTICKER_LOCALINFO_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no migration: every upgrade, whatever oldVersion is, recreates both tables
        // empty.
        db.execSQL("DROP TABLE IF EXISTS TableInsightArStickerBase");
        db.execSQL("DROP TABLE IF EXISTS TableInsightArStickerLocal");
        onCreate(db);
    }
}
