/*
 * Reads and writes the two sticker tables through one shared SQLiteDatabase whose lifetime is
 * reference counted. Each method calls acquireDatabase first and releaseDatabase when done; the
 * connection opens on the first acquire and closes on the last release. Every static method is
 * synchronized on the class, so calls run one at a time, and nested calls reuse the open
 * connection. A constructor call must come first, because it sets the static helper that
 * acquireDatabase uses. Base-table queries, updates and deletes touch only rows whose user_id
 * equals the ar_sdk_key preference.
 */
package com.netease.insightar.biz.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.insightar.entity.response.StickerRespParam;
import com.netease.insightar.sticker.model.StickerInfo;
import com.netease.insightar.utils.HttpUtil;
import com.netease.insightar.utils.NPreferences;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ArDatabaseUtil {
    /**
     * Stays null until the first constructor call, and acquireDatabase depends on it.
     */
    private static ArDatabaseHelper sHelper;
    /**
     * Shared connection, valid only while sOpenCount is above zero.
     */
    private static SQLiteDatabase sDatabase;
    /**
     * Number of acquires not yet released; the connection closes when this drops back to zero.
     */
    private static int sOpenCount = 0;

    /**
     * Each call replaces the static helper, but getInstance returns the same object after the
     * first call; passing the application context means the helper holds no shorter-lived context.
     */
    public ArDatabaseUtil(Context context) {
        // get a ArDatabaseHelper instance
        sHelper = ArDatabaseHelper.getInstance(context.getApplicationContext());
    }

    /**
     * Opens the writable database only when no acquire is outstanding and hands the same object to
     * nested callers. Example: insertOrUpdateArData acquires (0 to 1), then hasLocalSticker
     * acquires (1 to 2) and releases (back to 1), so the loop's connection stays open.
     */
    synchronized private static SQLiteDatabase acquireDatabase() {
        if (sOpenCount == 0) {
            sDatabase = sHelper.getWritableDatabase();
        }
        sOpenCount++;
        return sDatabase;
    }

    /**
     * Returns true when a local row with this event_id exists, and false on a query error.
     * insertOrUpdateArData calls it while already holding the connection, which works because the
     * class lock is reentrant and the acquire is counted.
     */
    synchronized private static boolean hasLocalSticker(String eventId) {
        sDatabase = acquireDatabase();
        String[] columns = {"product_update_time",
                "event_id",
                "product_new_flag",
                "product_category_type",};
        String selection_local = "TableInsightArStickerLocal" + "."
                + "event_id" + " = ? ";
        String[] selectionArgs_local = {eventId};
        Cursor cursor = null;
        try {
            cursor = sDatabase.query("TableInsightArStickerLocal", columns, selection_local, selectionArgs_local, null,
                    null, null);
            // Only the row count matters; the selected columns are never read.
            if(cursor != null && cursor.getCount() > 0){
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
            releaseDatabase();
        }
        return false;
    }

    /**
     * 删除所有本地底库信息
     */
    synchronized public static void deleteLocalStickerInfo() {
        // Removes every local row of category 1, the value insertOrUpdateArData stores for each
        // new local row.
        sDatabase = acquireDatabase();
        String selection_local = "product_category_type" + " = ?";
        String[] selectionArgs_local = {"1"};
        sDatabase.delete("TableInsightArStickerLocal", selection_local, selectionArgs_local);
        releaseDatabase();
    }

    /**
     * 删除服务端底库信息
     */
    synchronized public static int deleteServerStickerInfo() {
        // Returns how many of the current sdk key's category-1 base rows were removed, or 0 when
        // none match.
        sDatabase = acquireDatabase();
        String selection_local = "user_id" + " = ? AND "
                + "product_category_type" + " = ?";
        String[] selectionArgs_local = {NPreferences.getInstance().getSettingItem("ar_sdk_key"), "1"};
        int count = sDatabase.delete("TableInsightArStickerBase", selection_local, selectionArgs_local);
        releaseDatabase();
        return count;
    }

    /**
     * 根据eventid删除指定本地底库信息
     */
    synchronized public static void deleteSpecifiedLocalStickerInfo(String eventId) {
        sDatabase = acquireDatabase();
        // Local rows of other categories with this id are kept.
        String selection_local = "event_id" + " = ? AND "
                + "product_category_type" + " = ?";
        String[] selectionArgs_local = {eventId, "1"};
        sDatabase.delete("TableInsightArStickerLocal", selection_local, selectionArgs_local);
        releaseDatabase();
    }

    /**
     * 插入或更新AR数据
     */
    synchronized public static void insertOrUpdateArData(List<StickerInfo> arDatas) {
        // Each item needs a non-null response parameter, because its update time is read without a
        // check.
        try {
            sDatabase = acquireDatabase();
            for (StickerInfo arData : arDatas) {
                ContentValues baseinfoValues = new ContentValues();
                baseinfoValues.put("user_id", arData.getUserId());
                baseinfoValues.put("user_group_id", arData.getUserGroupId());
                baseinfoValues.put("event_id", arData.getEventId());
                baseinfoValues.put("product_category_type", arData.getCategoryType());
                baseinfoValues.put("product_json", HttpUtil.objToString(arData.getRespParam()));

                ContentValues contentValues = new ContentValues();
                contentValues.put("event_id", arData.getEventId());
                // A new local row always starts as category 1 with 0 percent, whatever the item
                // carries.
                contentValues.put("product_category_type", 1);
                contentValues.put("product_new_flag", arData.getNewFlag());
                contentValues.put("product_save_percent", 0);
                contentValues.put("product_save_status", arData.getSaveStatus());
                contentValues.put("product_update_time", arData.getRespParam().getUpdateTime());

                // event_id is the base table's primary key, so for an id already stored this
                // insert is rejected (insert returns -1) and the old JSON stays;
                // updateSingleArData changes existing base rows.
                sDatabase.insert("TableInsightArStickerBase", null,
                        baseinfoValues);
                // An existing local row is left untouched, so its save status and percent survive
                // when the list is stored again.
                if (!hasLocalSticker(arData.getEventId())) {
                    sDatabase.insert("TableInsightArStickerLocal", null,
                            contentValues);
                }
            }
        }finally {
            // Releases the single acquire above; the nested acquires in hasLocalSticker release
            // themselves.
            releaseDatabase();
        }

    }


    /**
     * Returns the local row for eventId, including its update time, or null when there is no row
     * or the query fails; event_id is unique, so at most one row matches.
     */
    synchronized public static StickerInfo queryStickerInfoFromLocal(String eventId) {
        sDatabase = acquireDatabase();
        String[] columns = {"event_id",
                "product_save_percent",
                "product_save_status",
                "product_new_flag",
                "product_category_type",
                "product_update_time"};
        String selection_local = "TableInsightArStickerLocal" + "."
                + "event_id" + " = ? ";
        String[] selectionArgs_local = {eventId};
        Cursor cursor = null;
        StickerInfo stickerInfo = null;
        try {
            cursor = sDatabase.query("TableInsightArStickerLocal", columns, selection_local, selectionArgs_local, null,
                    null, null);

            if (cursor != null && cursor.moveToNext()) {
                String eventID = cursor.getString(cursor
                        .getColumnIndex("event_id"));
                int ty = cursor.getInt(cursor
                        .getColumnIndex("product_category_type"));
                int newFlag = cursor.getInt(cursor
                        .getColumnIndex("product_new_flag"));
                int percent = cursor.getInt(cursor
                        .getColumnIndex("product_save_percent"));
                int status = cursor.getInt(cursor
                        .getColumnIndex("product_save_status"));
                long updateTime = cursor.getLong(cursor
                        .getColumnIndex("product_update_time"));
                stickerInfo = new StickerInfo();
                stickerInfo.setSaveStatus(status);
                stickerInfo.setSavePercent(percent);
                stickerInfo.setNewFlag(newFlag);
                stickerInfo.setCategoryType(ty);
                stickerInfo.setEventId(eventID);
                stickerInfo.setUpdateTime(updateTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
            releaseDatabase();
        }
        return stickerInfo;
    }

    /**
     * 在BaseTable中查询指定的产品链贴纸信息
     */
    synchronized public static StickerInfo queryStickerInfoInDb(String eventId) {
        Cursor cursor = null;
        sDatabase = acquireDatabase();
        StickerInfo stickerInfo = null;
        // event_id and product_category_type exist in both tables and must be qualified, or SQLite
        // rejects them as ambiguous; the category read back is the base table's.
        String sql =   "SELECT " + "TableInsightArStickerBase" + "."
                + "event_id" + ", "
                + "product_json" + ", "
                + "TableInsightArStickerBase" + "."
                + "product_category_type" + ", "
                + "product_new_flag" + ", "
                + "product_save_status" + ", "
                + "product_save_percent"
                + " FROM " + "TableInsightArStickerBase"
                + " LEFT OUTER JOIN " + "TableInsightArStickerLocal" + " ON "
                + "TableInsightArStickerBase" + "." + "event_id" + " = "
                + "TableInsightArStickerLocal" + "." + "event_id" + " " + "WHERE ";
        String selection = "user_id" + " = ? AND " + "TableInsightArStickerBase" + "."
                + "event_id" + " = ? ";
        // Arguments are bound in placeholder order: user_id first, then event_id.
        String[] selectionArgs = {NPreferences.getInstance().getSettingItem("ar_sdk_key"), eventId};
        selection = sql + selection;
        try {
            cursor = sDatabase.rawQuery(selection, selectionArgs);
            if (cursor != null && cursor.moveToNext()) {
                String specification = cursor.getString(cursor
                        .getColumnIndex("product_json"));
                String getEventId = cursor.getString(cursor
                        .getColumnIndex("event_id"));
                int ty = cursor.getInt(cursor
                        .getColumnIndex("product_category_type"));
                int newFlag = cursor.getInt(cursor
                        .getColumnIndex("product_new_flag"));
                int percent = cursor.getInt(cursor
                        .getColumnIndex("product_save_percent"));
                int status = cursor.getInt(cursor
                        .getColumnIndex("product_save_status"));
                // The resulting Type is what HttpUtil.stringToObj uses to rebuild product_json as
                // a StickerRespParam. No update time is selected or set on this path.
                Type type = new com.netease.a.b.c.a_2<StickerRespParam>() {
                }.b();
                stickerInfo = new StickerInfo();
                stickerInfo.setSaveStatus(status);
                stickerInfo.setSavePercent(percent);
                stickerInfo.setNewFlag(newFlag);
                stickerInfo.setCategoryType(ty);
                stickerInfo.setEventId(getEventId);
                stickerInfo.setRespParam((StickerRespParam) HttpUtil.stringToObj(specification, type));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
            releaseDatabase();
        }
        return stickerInfo;
    }

    /**
     * 在LocalTable中查询指定ID的产品链贴纸信息
     */
    synchronized public static StickerInfo queryStickerInfoInLocalTable(String eventId) {
        sDatabase = acquireDatabase();
        String[] columns = {"event_id",
                "product_save_percent",
                "product_save_status",
                "product_new_flag",
                "product_category_type"};
        String selection_local = "TableInsightArStickerLocal" + "."
                + "event_id" + " = ? ";
        String[] selectionArgs_local = {eventId};
        Cursor cursor = null;
        StickerInfo stickerInfo = null;
        try {
            cursor = sDatabase.query("TableInsightArStickerLocal", columns, selection_local, selectionArgs_local, null,
                    null, null);
            if (cursor != null && cursor.moveToNext()) {
                String getEventId = cursor.getString(cursor
                        .getColumnIndex("event_id"));
                int ty = cursor.getInt(cursor
                        .getColumnIndex("product_category_type"));
                int newFlag = cursor.getInt(cursor
                        .getColumnIndex("product_new_flag"));
                int percent = cursor.getInt(cursor
                        .getColumnIndex("product_save_percent"));
                int status = cursor.getInt(cursor
                        .getColumnIndex("product_save_status"));
                stickerInfo = new StickerInfo();
                stickerInfo.setSaveStatus(status);
                stickerInfo.setSavePercent(percent);
                stickerInfo.setNewFlag(newFlag);
                stickerInfo.setCategoryType(ty);
                stickerInfo.setEventId(getEventId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
            releaseDatabase();
        }
        return stickerInfo;
    }

    /**
     * 在BaseTable中查询所有产品链贴纸信息
     */
    synchronized public static List<StickerInfo> queryStickerInfoListInDb() {
        sDatabase = acquireDatabase();
        List<StickerInfo> mList = new ArrayList<>();
        // product_update_time exists only in the local table, so it is NULL for a base row without
        // a local row.
        String sql = "SELECT " + "TableInsightArStickerBase" + "."
                + "event_id" + ", "
                + "product_json" + ", "
                + "TableInsightArStickerBase" + "."
                + "product_category_type" + ", "
                + "product_new_flag" + ", "
                + "product_save_status" + ","
                + "product_update_time" + ", "
                + "product_save_percent"
                + " FROM " + "TableInsightArStickerBase"
                + " LEFT OUTER JOIN " + "TableInsightArStickerLocal" + " ON "
                + "TableInsightArStickerBase" + "." + "event_id" + " = "
                + "TableInsightArStickerLocal" + "." + "event_id" + " WHERE ";
        String selection = "user_id" + " = ? AND " + "TableInsightArStickerBase"
                + "." + "product_category_type" + " = ? ";
        String[] selectionArgs = {NPreferences.getInstance().getSettingItem("ar_sdk_key"), "1"};
        selection = sql + selection;
        Cursor cursor = null;
        try {
            cursor = sDatabase.rawQuery(selection, selectionArgs);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String specification = cursor.getString(cursor
                            .getColumnIndex("product_json"));
                    String eventId = cursor.getString(cursor
                            .getColumnIndex("event_id"));
                    int ty = cursor.getInt(cursor
                            .getColumnIndex("product_category_type"));
                    int newFlag = cursor.getInt(cursor
                            .getColumnIndex("product_new_flag"));
                    int percent = cursor.getInt(cursor
                            .getColumnIndex("product_save_percent"));
                    int status = cursor.getInt(cursor
                            .getColumnIndex("product_save_status"));
                    long updateTime = cursor.getLong(cursor
                            .getColumnIndex("product_update_time"));

                    Type type = new com.netease.a.b.c.a_2<StickerRespParam>() {
                    }.b();
                    StickerInfo stickerInfo = new StickerInfo();

                    stickerInfo.setSaveStatus(status);
                    stickerInfo.setSavePercent(percent);
                    stickerInfo.setNewFlag(newFlag);
                    stickerInfo.setCategoryType(ty);
                    stickerInfo.setEventId(eventId);
                    stickerInfo.setRespParam((StickerRespParam) HttpUtil.stringToObj(specification, type));
                    stickerInfo.setUpdateTime(updateTime);
                    mList.add(stickerInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseDatabase();
        }
        return mList;
    }

    /**
     * Decrements first and closes only when this release brings the count to zero: 2 to 1 keeps
     * the connection open, 1 to 0 closes it.
     */
    synchronized private static void releaseDatabase() {
        if(--sOpenCount==0&&sDatabase!=null){
            sDatabase.close();
        }
    }

    /**
     * 更新AR数据
     */
    synchronized public static int updateLocalSingleArData(String eventId, StickerInfo arData) {
        try {
            sDatabase = acquireDatabase();
            String selection = "event_id" + " = ?";
            String[] selectionArgs = new String[]{eventId};
            ContentValues values = new ContentValues();
            if(arData.getRespParam() != null){
                values.put("product_update_time",arData.getRespParam().getUpdateTime());
            }

            values.put("product_category_type",arData.getCategoryType());
            values.put("product_save_status",arData.getSaveStatus());
            values.put("product_save_percent",arData.getSavePercent());
            values.put("product_new_flag",arData.getNewFlag());
            // This also rewrites the key, so an arData whose event id differs from eventId moves
            // the row to that id. If that id is already taken, the constraint error is caught and
            // -1 is returned.
            values.put("event_id",arData.getEventId());

            return sDatabase.update("TableInsightArStickerLocal", values, selection, selectionArgs);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            releaseDatabase();
        }
        return -1;
    }

    /**
     * 更新AR数据
     */
    synchronized public static int updateSingleArData(String eventId, StickerInfo arData) {
        try {
            sDatabase = acquireDatabase();
            String selection = "user_id" + " = ? AND " + "event_id" + " = ?";
            String[] selectionArgs = new String[]{NPreferences.getInstance().getSettingItem("ar_sdk_key"), eventId};
            ContentValues values = new ContentValues();
            values.put("product_json", HttpUtil.objToString(arData.getRespParam()));
            values.put("product_category_type", arData.getCategoryType());
            return sDatabase.update("TableInsightArStickerBase", values, selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabase();
        }
        return -1;
    }


    /**
     * 更新单条贴纸状态数据
     */
    synchronized public static int updateSingleData(String id, String field, int value) {
        try {
            sDatabase = acquireDatabase();
            String selection = "event_id" + " = ?";
            String[] selectionArgs = new String[]{id};
            ContentValues values = new ContentValues();
            values.put(field, value);
            return sDatabase.update("TableInsightArStickerLocal", values, selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabase();
        }
        return -1;
    }
}
