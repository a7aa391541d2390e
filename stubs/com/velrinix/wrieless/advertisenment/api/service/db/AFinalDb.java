// Stand-in for the logistics ad SDK's database (the maker's ad service, an ORM over SQLite): ads are not stored in
// this build, so every query finds no rows, no table exists, and saves and deletes change nothing.
package com.velrinix.wrieless.advertisenment.api.service.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velrinix.wrieless.advertisenment.api.service.db.table.base.TableInfo;

import java.util.ArrayList;
import java.util.List;

public class AFinalDb {

    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion);
    }

    public static AFinalDb create(Context context, String dbName, boolean isDebug, int dbVersion, DbUpdateListener listener) {
        return new AFinalDb();
    }

    public <T> List<T> findAll(Class<T> klass) {
        return new ArrayList<>();
    }

    public <T> List<T> findAllByWhere(Class<T> klass, String where) {
        return new ArrayList<>();
    }

    public <T> List<T> findAllByWhere(Class<T> klass, String where, String orderBy) {
        return new ArrayList<>();
    }

    public void deleteByWhere(Class<?> klass, String where) {
    }

    public void deleteBatchAds(List<Long> ids) {
    }

    public void deleteStationBatchAds(List<?> list) {
    }

    public void dropTable(Class<?> klass) {
    }

    public void saveBatchAds(List<?> list) {
    }

    public void saveBatchStationAds(List<?> list) {
    }

    public void saveBatchUTArgs(List<?> list) {
    }

    public void saveBatchMtopRouter(List<?> list) {
    }

    public boolean tableIsExist(TableInfo table) {
        return false;
    }
}
