/*
 * Static helpers over one SQLite database, ad_sdk.db at version 2, opened through AFinalDb and
 * holding four kinds of rows: pit ads (BaseAdsBean), station ads (BaseStationAdsBean, split into
 * three lists by stationAdType 0, 1 and 2), tracking records (AdUTArgs) and MtopRouter rows.
 * Queries are plain where-clause strings with each value wrapped in double quotes, and free-text
 * values pass through quoteLiteral first. The change checks compare an incoming server list with
 * stored rows and return only what needs saving. Before saving, station beans have their id
 * rewritten by setStationPrimaryKey. Most methods lock on the DBHelper class, but the plain
 * readers and the unfiltered deletes do not.
 */
package com.velrinix.wrieless.advertisenment.api.service.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velrinix.wrieless.advertisenment.api.response.model.BaseAdsBean;
import com.velrinix.wrieless.advertisenment.api.response.model.BaseStationAdsBean;
import com.velrinix.wrieless.advertisenment.api.response.model.StationAdsBean;
import com.velrinix.wrieless.advertisenment.api.service.db.table.AdUTArgs;
import com.velrinix.wrieless.advertisenment.api.service.db.table.MtopRouter;
import com.velrinix.wrieless.advertisenment.api.service.db.table.base.TableInfo;
import com.velrinix.wrieless.advertisenment.api.service.impl.AdEngine;

import ads.update.AdDataHelper;
import ads.update.ExposeAdsResponseHelper;

import ads.cache.AdLocalStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import logger.AdLogger;

public class DBHelper {

    public static final String TAG = "DBHelper";

    // On version change every user table is dropped; tables are recreated on demand.
    private static final AFinalDb db = AFinalDb.create(AdEngine.getInstance().getContext(), "ad_sdk.db", false, 2, new AFinalDb.DbUpdateListener() {
        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            // Lists every table name except sqlite_sequence, SQLite's own bookkeeping table for
            // AUTOINCREMENT, which cannot be dropped.
            Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type =\'table\' AND name != \'sqlite_sequence\'", null);
            if(cursor != null) {
                while(cursor.moveToNext()) {
                    database.execSQL("DROP TABLE " + cursor.getString(0));
                }
            }

            // The cursor is closed only after the loop, because each DROP runs while the cursor is
            // still being read.
            if(cursor != null) {
                cursor.close();
            }

            AdLogger.debug(DBHelper.TAG, "onUpgrade ,delete DB_NAME success!-->");
        }
    });

    /**
     * Returns null for a null list, the whole list when the stored row count for pitId differs,
     * and otherwise only the incoming beans whose materialContentMapperMD5 is not already stored
     * under that pit. Example: 3 stored, 3 incoming, one of them with a new MD5, gives a one-item
     * list. If every bean matches, the result is null, not an empty list.
     */
    public static synchronized List<BaseAdsBean> checkIfUpdate(long pitId, List<BaseAdsBean> list) throws Exception {
        List changed = null;
        if(list == null) {
            return changed;
        }

        // The count check comes first, so any list of a different length is treated as fully
        // changed without comparing single rows.
        List stored = DBHelper.db.findAllByWhere(BaseAdsBean.class, " pitId = \"" + pitId + "\"");
        if(stored.size() != list.size()) {
            return list;
        }

        Iterator iterator = list.iterator();
        while(iterator.hasNext()) {
            Object bean = iterator.next();
            String materialContentMapperMD5 = ((BaseAdsBean)bean).materialContentMapperMD5;
            if(DBHelper.db.findAllByWhere(BaseAdsBean.class, " pitId = \"" + pitId + "\" AND materialContentMapperMD5 = \"" + DBHelper.quoteLiteral(materialContentMapperMD5) + "\"").isEmpty()) {
                if(changed == null) {
                    changed = new ArrayList();
                }

                changed.add(bean);
            }
        }

        return changed;
    }

    /**
     * Joins the ids into one OR chain. For ids 5 and 7 this gives `id = "5" OR id = "7"`. No
     * separator follows the last id.
     */
    public static synchronized void deleteAdUTData(List<AdUTArgs> list) {
        StringBuilder builder = new StringBuilder();
        int i;
        for(i = 0; i < list.size(); ++i) {
            builder.append("id");
            builder.append(" = \"");
            builder.append(list.get(i).id);
            builder.append("\"");
            if(i != list.size() - 1) {
                builder.append(" OR ");
            }
        }

        DBHelper.db.deleteByWhere(AdUTArgs.class, builder.toString());
    }

    /**
     * Returns true only for a non-empty list that was deleted without an exception. Exceptions are
     * logged and swallowed, so false covers both an empty list and a failed delete.
     */
    public static synchronized boolean deleteBatchAds(List<Long> ids) throws Exception {
        boolean deleted = false;
        try {
            if(ids != null && !ids.isEmpty()) {
                DBHelper.db.deleteBatchAds(ids);
                AdLogger.debug(DBHelper.TAG, "delete db success-->" + ids.size());
                deleted = true;
            }
        } catch(Exception e) {
            AdLogger.error(DBHelper.TAG, "delete db failed-->" + e.getMessage());
        }

        return deleted;
    }

    /**
     * Removes every pit ad whose endTimestamp is earlier than the server clock. The method takes
     * no lock.
     */
    public static void deleteInvalidAds() {
        long serverTime = AdEngine.getInstance().getServerTime();
        DBHelper.db.deleteByWhere(BaseAdsBean.class, " endTimestamp < \"" + serverTime + "\"");
    }

    public static synchronized void deleteMtopRouter() {
        // Passes a null where clause, which is the same call deleteAdsTable makes for any table.
        DBHelper.db.deleteByWhere(MtopRouter.class, null);
    }

    /**
     * Same contract as deleteBatchAds, applied to station ad rows: true only after a delete with
     * no exception.
     */
    public static synchronized boolean deleteStationBatchAds(List<BaseStationAdsBean> list) throws Exception {
        boolean deleted = false;
        try {
            if(list != null && !list.isEmpty()) {
                DBHelper.db.deleteStationBatchAds(list);
                AdLogger.debug(DBHelper.TAG, "delete db success-->" + list.size());
                deleted = true;
            }
        } catch(Exception e) {
            AdLogger.error(DBHelper.TAG, "delete db failed-->" + e.getMessage());
        }

        return deleted;
    }

    public static List<BaseAdsBean> getAdFromDBByPitId(long pitId, Class cls) throws Exception {
        // The local store is asked first. The database is read only when the store returns null,
        // and then only rows whose start/end window contains the server time are kept, in
        // ascending sequence order.
        List list = AdLocalStore.getAdsByPitId(pitId);
        if(list == null) {
            long serverTime = AdEngine.getInstance().getServerTime();
            list = DBHelper.db.findAllByWhere(BaseAdsBean.class, " pitId = \"" + pitId + "\"" + DBHelper.getTimeSQL(serverTime), "sequence ASC");
        }

        if(list != null) {
            AdLogger.info("", "getAdInfoByPitId " + pitId + " from DB :" + JSON.toJSONString(list));
        }

        // A null class returns the raw beans. Any other class has the list converted by
        // AdDataHelper.parseAdsList.
        if(cls == null) {
            return list;
        }

        return AdDataHelper.parseAdsList(list, cls);
    }

    public static synchronized List<AdUTArgs> getAdUTDataFromDB(boolean isAll) throws Exception {
        // true returns every tracking record. false returns only the records stamped since the
        // start of the current local day.
        if(isAll) {
            return DBHelper.db.findAll(AdUTArgs.class);
        }

        // start of the current local day
        long rawOffset = (long)TimeZone.getDefault().getRawOffset();
        // Shifts to local time, floors to a whole day of 86,400,000 ms, then shifts back. Example
        // with rawOffset 3,600,000 and a current time of 90,000,000: 93,600,000 floors to
        // 86,400,000, and subtracting the offset gives 82,800,000, which is local midnight.
        // getRawOffset ignores daylight saving, so during summer time the cut-off is one hour off
        // local midnight.
        long dayStart = (AdDataHelper.currentAdTime() + rawOffset) / 86400000 * 86400000 - rawOffset;
        return DBHelper.db.findAllByWhere(AdUTArgs.class, " timestamp >= \"" + dayStart + "\"");
    }

    public static synchronized List<AdUTArgs> getAdUTDataFromDBLimit(int count) throws Exception {
        // A count of 0 falls back to ExposeAdsResponseHelper.batchSize.
        if(count == 0) {
            count = ExposeAdsResponseHelper.batchSize;
        }

        // LIMIT is put inside the order-by argument, so the newest count records are returned
        // first.
        return DBHelper.db.findAllByWhere(AdUTArgs.class, "", "timestamp DESC LIMIT " + count);
    }

    /**
     * Loads the three station lists for one booth, optionally limited to rows valid at server
     * time. Any exception, including a non-numeric time limit found by setStationLimitTime, is
     * logged and gives null.
     */
    public static StationAdsBean getStationFromDB(long boothId, long pitId, Class parserKlass, boolean containsTime) {
        try {
            long serverTime = AdEngine.getInstance().getServerTime();
            StationAdsBean stationAds = new StationAdsBean();
            AFinalDb database = DBHelper.db;
            String timeSQL = "";
            if(containsTime) {
                timeSQL = DBHelper.getTimeSQL(serverTime);
            }

            // The lists are read by stationAdType: 0 fills adsShowDTOList, 1 fills
            // backupAdsShowDTOList and 2 fills whiteAdsShowDTOList, each in ascending sequence.
            stationAds.adsShowDTOList = database.findAllByWhere(BaseStationAdsBean.class, DBHelper.getStationQuerySQL(boothId, pitId, 0, timeSQL, ""), "sequence ASC");
            stationAds.backupAdsShowDTOList = database.findAllByWhere(BaseStationAdsBean.class, DBHelper.getStationQuerySQL(boothId, pitId, 1, timeSQL, ""), "sequence ASC");
            stationAds.whiteAdsShowDTOList = database.findAllByWhere(BaseStationAdsBean.class, DBHelper.getStationQuerySQL(boothId, pitId, 2, timeSQL, ""), "sequence ASC");
            // This runs after all three lists are filled, because it falls back from one list to
            // the next.
            DBHelper.setStationLimitTime(stationAds);
            AdLogger.info("", "getStationAdByBoothId with " + boothId + " from DB list:" + JSON.toJSONString(stationAds));
            return AdDataHelper.parseAllStationAdsLists(stationAds, parserKlass);
        } catch(Exception e) {
            e.printStackTrace();
            AdLogger.error(DBHelper.TAG, "getStationFromDB error:" + e.getMessage());
        }

        return null;
    }

    /**
     * A pitId of 0 leaves out the pit filter, and an empty MD5 leaves out the material filter.
     * condition is appended as is, so it must start with its own " AND", as getTimeSQL does.
     * Example: booth 12, pit 0, type 1 and no extras give `boothId = "12" AND stationAdType =
     * "1"`.
     */
    public static String getStationQuerySQL(long boothId, long pitId, int stationAdType, String condition, String materialContentMapperMD5) {
        StringBuilder builder = new StringBuilder();
        builder.append("boothId = \"");
        builder.append(boothId);
        builder.append("\"");
        builder.append(" AND stationAdType = \"");
        builder.append(stationAdType);
        builder.append("\"");
        if(pitId != 0) {
            builder.append(" AND pitId = \"");
            builder.append(pitId);
            builder.append("\"");
        }

        if(!TextUtils.isEmpty(materialContentMapperMD5)) {
            builder.append(" AND materialContentMapperMD5 = \"");
            builder.append(DBHelper.quoteLiteral(materialContentMapperMD5));
            builder.append("\"");
        }

        if(!TextUtils.isEmpty(condition)) {
            builder.append(condition);
        }

        return builder.toString();
    }

    /**
     * Same shape as getStationQuerySQL, but it matches the stored adsTotalMillisecondLimit instead
     * of the material MD5.
     */
    private static String getStationQuerySQLEndTime(long boothId, long pitId, int stationAdType, String condition, String adsTotalMillisecondLimit) {
        StringBuilder builder = new StringBuilder();
        builder.append("boothId = \"");
        builder.append(boothId);
        builder.append("\"");
        builder.append(" AND stationAdType = \"");
        builder.append(stationAdType);
        builder.append("\"");
        if(pitId != 0) {
            builder.append(" AND pitId = \"");
            builder.append(pitId);
            builder.append("\"");
        }

        if(!TextUtils.isEmpty(adsTotalMillisecondLimit)) {
            builder.append(" AND adsTotalMillisecondLimit = \"");
            builder.append(DBHelper.quoteLiteral(adsTotalMillisecondLimit));
            builder.append("\"");
        }

        if(!TextUtils.isEmpty(condition)) {
            builder.append(condition);
        }

        return builder.toString();
    }

    /**
     * Returns true after a normal save, and false for an empty or null list or after any failure.
     */
    public static synchronized boolean insertAdUTArgs(List<AdUTArgs> list) throws Exception {
        try {
            if(list == null || list.isEmpty()) {
                return false;
            }

            DBHelper.db.saveBatchUTArgs(list);
            AdLogger.debug(DBHelper.TAG, "save to db success-->" + list.size());
            return true;
        } catch(Exception e) {
            AdLogger.error(DBHelper.TAG, "save to db failed-->" + e.getMessage());
            // A "no column named" error means the stored table lacks a column the bean now has.
            // The table is dropped and the save retried once. The method still returns false after
            // a successful retry, and an exception thrown by the retry leaves the method.
            if(e.getMessage().contains("no column named")) {
                DBHelper.db.dropTable(AdUTArgs.class);
                AdLogger.error(DBHelper.TAG, "has no column named,so dropTable");
                DBHelper.db.saveBatchUTArgs(list);
                AdLogger.error(DBHelper.TAG, "reload : save to db success-->");
            }
            return false;
        }
    }

    /**
     * Same save, drop and retry pattern as insertAdUTArgs, applied to the pit ad table.
     */
    public static synchronized boolean insertBatchAds(List<? extends BaseAdsBean> adsShowDTO) throws Exception {
        try {
            if(adsShowDTO == null || adsShowDTO.isEmpty()) {
                return false;
            }

            DBHelper.db.saveBatchAds(adsShowDTO);
            AdLogger.debug(DBHelper.TAG, "save to db success-->" + adsShowDTO.size());
            return true;
        } catch(Exception e) {
            AdLogger.error(DBHelper.TAG, "save to db failed-->" + e.getMessage());
            if(e.getMessage().contains("no column named")) {
                DBHelper.db.dropTable(BaseAdsBean.class);
                AdLogger.error(DBHelper.TAG, "has no column named,so dropTable");
                DBHelper.db.saveBatchAds(adsShowDTO);
                AdLogger.error(DBHelper.TAG, "reload : save to db success-->");
            }
            return false;
        }
    }

    /**
     * Same save, drop and retry pattern, applied to the station ad table. Callers normally pass
     * beans already keyed by stationAdListCheck.
     */
    public static synchronized boolean insertBatchStationAds(List<? extends BaseStationAdsBean> adsShowDTO) throws Exception {
        try {
            if(adsShowDTO == null || adsShowDTO.isEmpty()) {
                return false;
            }

            DBHelper.db.saveBatchStationAds(adsShowDTO);
            AdLogger.debug(DBHelper.TAG, "save to db success-->" + adsShowDTO.size());
            return true;
        } catch(Exception e) {
            AdLogger.error(DBHelper.TAG, "save to db failed-->" + e.getMessage());
            if(e.getMessage().contains("no column named")) {
                DBHelper.db.dropTable(BaseStationAdsBean.class);
                AdLogger.error(DBHelper.TAG, "has no column named,so dropTable");
                DBHelper.db.saveBatchStationAds(adsShowDTO);
                AdLogger.error(DBHelper.TAG, "reload : save to db success-->");
            }
            return false;
        }
    }

    /**
     * Same save, drop and retry pattern, applied to the MtopRouter table.
     */
    public static synchronized boolean saveMtopRouter(List<MtopRouter> list) throws Exception {
        try {
            if(list == null || list.isEmpty()) {
                return false;
            }

            DBHelper.db.saveBatchMtopRouter(list);
            AdLogger.debug(DBHelper.TAG, "save to db success-->" + list.size());
            return true;
        } catch(Exception e) {
            AdLogger.error(DBHelper.TAG, "save to db failed-->" + e.getMessage());
            if(e.getMessage().contains("no column named")) {
                DBHelper.db.dropTable(MtopRouter.class);
                AdLogger.error(DBHelper.TAG, "has no column named,so dropTable");
                DBHelper.db.saveBatchMtopRouter(list);
                AdLogger.error(DBHelper.TAG, "reload : save to db success-->");
            }
            return false;
        }
    }

    /**
     * Copies the time limit and advertiser from the first row of the first non-empty list, checked
     * in the order main, backup, white. If all three lists are empty, both fields keep their
     * defaults. Long.valueOf throws NumberFormatException for a null or non-numeric limit string.
     */
    private static void setStationLimitTime(StationAdsBean stationAds) {
        if(!stationAds.adsShowDTOList.isEmpty()) {
            stationAds.adsTotalMillisecondLimit = Long.valueOf(((BaseStationAdsBean) stationAds.adsShowDTOList.get(0)).adsTotalMillisecondLimit);
            stationAds.advertiserId = ((BaseStationAdsBean) stationAds.adsShowDTOList.get(0)).advertiserId;
            return;
        }

        if(!stationAds.backupAdsShowDTOList.isEmpty()) {
            stationAds.adsTotalMillisecondLimit = Long.valueOf(((BaseStationAdsBean) stationAds.backupAdsShowDTOList.get(0)).adsTotalMillisecondLimit);
            stationAds.advertiserId = ((BaseStationAdsBean) stationAds.backupAdsShowDTOList.get(0)).advertiserId;
            return;
        }

        if(!stationAds.whiteAdsShowDTOList.isEmpty()) {
            stationAds.adsTotalMillisecondLimit = Long.valueOf(((BaseStationAdsBean) stationAds.whiteAdsShowDTOList.get(0)).adsTotalMillisecondLimit);
            stationAds.advertiserId = ((BaseStationAdsBean) stationAds.whiteAdsShowDTOList.get(0)).advertiserId;
        }
    }

    /**
     * The stored rows are counted under the first item's pitId, which is used for the whole list.
     * If the count differs, every item is keyed and the full list is returned. For type 0,
     * setStationAdType is skipped, so beans keep their own type in that branch. Otherwise each
     * bean is stamped and keyed in place, and only the beans not found in storage are returned.
     * The result is null when nothing changed.
     */
    public static synchronized List<BaseStationAdsBean> stationAdListCheck(long boothId, List<BaseStationAdsBean> requestList, int stationAdType) throws Exception {
        List changed = null;
        if(requestList == null || requestList.isEmpty()) {
            return changed;
        }

        List stored = DBHelper.db.findAllByWhere(BaseStationAdsBean.class, DBHelper.getStationQuerySQL(boothId, requestList.get(0).pitId, stationAdType, "", ""));
        if(stored.size() != requestList.size()) {
            if(stationAdType != 0) {
                AdDataHelper.setStationAdType(requestList, stationAdType);
            }

            Iterator iterator = requestList.iterator();
            while(iterator.hasNext()) {
                Object item = iterator.next();
                DBHelper.setStationPrimaryKey(((BaseStationAdsBean)item));
            }

            return requestList;
        }

        int i;
        for(i = 0; i < requestList.size(); ++i) {
            BaseStationAdsBean bean = requestList.get(i);
            long beanBoothId = bean.boothId;
            String materialContentMapperMD5 = bean.materialContentMapperMD5;
            bean.stationAdType = stationAdType;
            DBHelper.setStationPrimaryKey(bean);
            // Only the first bean is also checked against the stored adsTotalMillisecondLimit. A
            // mismatch adds it, and continue then skips the MD5 check so the bean is not added
            // twice.
            if(i == 0) {
                String adsTotalMillisecondLimit = requestList.get(0).adsTotalMillisecondLimit;
                if(DBHelper.db.findAllByWhere(BaseStationAdsBean.class, DBHelper.getStationQuerySQLEndTime(beanBoothId, requestList.get(0).pitId, stationAdType, "", adsTotalMillisecondLimit)).isEmpty()) {
                    if(changed == null) {
                        changed = new ArrayList();
                    }

                    changed.add(bean);
                    continue;
                }
            }

            // The per-item queries use the bean's own boothId rather than the boothId parameter.
            if(DBHelper.db.findAllByWhere(BaseStationAdsBean.class, DBHelper.getStationQuerySQL(beanBoothId, requestList.get(0).pitId, stationAdType, "", materialContentMapperMD5)).isEmpty()) {
                if(changed == null) {
                    changed = new ArrayList();
                }

                changed.add(bean);
            }
        }

        return changed;
    }

    /**
     * Runs the check on the main, backup and white lists in that order and concatenates the
     * changed beans. Returns null when none of the lists changed. The lock is re-entrant, so the
     * nested synchronized calls do not block.
     */
    public static synchronized List<BaseStationAdsBean> checkIfUpdate(long boothId, StationAdsBean stationAdsResponse) throws Exception {
        List changed = DBHelper.stationAdListCheck(boothId, stationAdsResponse.adsShowDTOList, 0);
        List result = null;
        if(changed != null) {
            result = new ArrayList();
            result.addAll(changed);
        }

        changed = DBHelper.stationAdListCheck(boothId, stationAdsResponse.backupAdsShowDTOList, 1);
        if(changed != null) {
            if(result == null) {
                result = new ArrayList();
            }

            result.addAll(changed);
        }

        changed = DBHelper.stationAdListCheck(boothId, stationAdsResponse.whiteAdsShowDTOList, 2);
        if(changed != null) {
            if(result == null) {
                result = new ArrayList();
            }

            result.addAll(changed);
        }

        return result;
    }

    public static boolean checkTable(Class<?> baseKlass) {
        // TableInfo.get turns the class into the table description that the existence test needs.
        return DBHelper.db.tableIsExist(TableInfo.get(baseKlass));
    }

    public static void deleteAdsTable(Class baseKlass) {
        // Uses a null condition, like deleteMtopRouter, but without the class lock.
        DBHelper.db.deleteByWhere(baseKlass, null);
    }

    public static List<MtopRouter> getMtopRouterFromDB(long parameterId, int parameterType) throws Exception {
        // The parameterType argument is matched against the parameterIdType column.
        return DBHelper.db.findAllByWhere(MtopRouter.class, "parameterId = \"" + parameterId + "\" AND parameterIdType = \"" + parameterType + "\"");
    }

    private static String quoteLiteral(String value) {
        // Doubles any embedded double quote so the value stays inside its "..." wrapper, for
        // example a"b becomes a""b. null is returned unchanged, and the callers skip empty values
        // before calling.
        return value == null ? null : value.replace("\"", "\"\"");
    }

    private static String getTimeSQL(long serverTime) {
        // Builds an inclusive window, startTimestamp <= t <= endTimestamp, with a leading " AND"
        // so it can be appended to another clause. For t = 1000 it gives ` AND startTimestamp <=
        // "1000" AND endTimestamp >= "1000"`.
        return new StringBuilder().append(" AND startTimestamp <= \"").append(serverTime).append("\"").append(" AND endTimestamp >= \"").append(serverTime).append("\"").toString();
    }

    // Composite primary key built from booth, pit, id, material and station ad type.
    private static void setStationPrimaryKey(BaseStationAdsBean adsShowDTO) {
        // boothId + String forces string concatenation, so the digits are joined, not added.
        // Example: booth 12, pit 3, id 45, material 6, type 1 give 1234561. A joined result longer
        // than a long can hold makes Long.valueOf throw NumberFormatException. Running it twice
        // folds the already combined id in again, so each bean should be keyed once.
        adsShowDTO.id = Long.valueOf(adsShowDTO.boothId + String.valueOf(adsShowDTO.pitId) + adsShowDTO.id + adsShowDTO.materialId + adsShowDTO.stationAdType);
    }
}
