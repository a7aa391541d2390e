/*
 * Serves as the single entry point for the ad component. A lazily created singleton holds an
 * optional Configuration and Context and forwards each fetch, cache query, station sync and
 * feedback report to the AdServiceImpl created in its private constructor. Most fetch and query
 * methods come in pairs that differ only in the needCache flag they pass down; the cache variants
 * also return what the database holds at call time, while the network result arrives later through
 * the listener. Report methods log and skip empty input, and their WithUT variants always send a
 * tracking event as well. Set the Configuration before issuing requests, because the service reads
 * it at every send.
 */
package com.velrinix.wrieless.advertisenment.api.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velrinix.wrieless.advertisenment.api.request.model.AdRequest;
import com.velrinix.wrieless.advertisenment.api.request.model.StationRequest;
import com.velrinix.wrieless.advertisenment.api.response.model.BaseAdsBean;
import com.velrinix.wrieless.advertisenment.api.response.model.BaseStationAdsBean;
import com.velrinix.wrieless.advertisenment.api.response.model.StationAdExpose;
import com.velrinix.wrieless.advertisenment.api.service.db.DBHelper;
import com.velrinix.wrieless.advertisenment.api.service.db.table.AdUTArgs;
import com.velrinix.wrieless.advertisenment.api.service.db.table.MtopRouter;
import com.velrinix.wrieless.advertisenment.api.service.listener.GetAdInfoJsonListener;
import com.velrinix.wrieless.advertisenment.api.service.listener.GetAdInfoListener;
import com.velrinix.wrieless.advertisenment.api.service.listener.GetStationAdInfoListener;

import ads.update.AdDataHelper;

import adservice.AdService;

import adstation.StationAdSyncHelper;

import app.util.AppContextHolder;
import logger.AdLogger;
import adutil.AdUtTracker;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

/**
 * 对外访问统一入口
 * 1,初始化配置
 * 2,数据请求
 * 2.1 首页接口
 * 2.2 page接口
 * 2.3 json接口
 * 2.4 其他接口
 */
public class AdEngine {


    /**
     * AdServiceImpl reads this at every send to decide whether a custom MtopService sends the
     * request; it stays null until setConfiguration receives a non-null value.
     */
    private Configuration mConfiguration;
    /**
     * Created on the first getInstance call; every later call returns the same object.
     */
    private static AdEngine sInstance;
    private AdService mAdService;
    /**
     * Null until setContext is called; while it is null, getContext falls back to the application
     * context holder.
     */
    private Context mContext;

    private AdEngine() {
        mAdService = new AdServiceImpl();
    }

    /**
     * AdServiceImpl also goes through this accessor to reach the configuration, so both classes
     * share this one instance.
     */
    public static AdEngine getInstance() {
        if (sInstance == null) {
            sInstance = new AdEngine();
        }
        return sInstance;
    }


    /**
     * Drops four tables, one DBHelper call per table class: regular ads, station ads, stored
     * tracking args and routing entries.
     */
    public void clearAllCache() {
        DBHelper.deleteAdsTable(BaseAdsBean.class);
        DBHelper.deleteAdsTable(BaseStationAdsBean.class);
        DBHelper.deleteAdsTable(AdUTArgs.class);
        DBHelper.deleteAdsTable(MtopRouter.class);
    }


    public Context getContext() {
        if (mContext == null) {
            //获取全局applicationContext;
            return AppContextHolder.getAppContext();
        }
        return mContext;
    }

    /**
     * @param requestData    请求参数
     * @param baseAdListener 数据回调
     * @desc 请求广告位信息，根据返回信息进行处理，并按条件更新缓存。
     */
    public void getAdInfoByPitId(AdRequest requestData, GetAdInfoListener<? extends BaseAdsBean> baseAdListener) {
        // Network only: needCache is false, so the service sends the request and returns null, and
        // data reaches the caller only through the listener.
        mAdService.getAdInfoByPitId(requestData, baseAdListener, false);
    }

    public <T> T getAdInfoByPitIdWithCache(AdRequest requestData, GetAdInfoListener<? extends BaseAdsBean> baseAdListener) {
        // The same request with needCache true (service api type 11 instead of 1); it also returns
        // the ads already stored for requestData.pit, cast unchecked to T, or null when validation
        // fails or the read throws.
        return (T) mAdService.getAdInfoByPitId(requestData, baseAdListener, true);
    }

    public void getAdInfoByPitIdWithJson(AdRequest requestData, final GetAdInfoJsonListener jsonAdListener) {
        // Listener-only JSON variant; the return value from the service is always null here.
        mAdService.getAdInfoByPitIdWithJson(requestData, jsonAdListener, false);
    }

    public String getAdInfoByPitIdWithJsonAndCache(AdRequest requestData, final GetAdInfoJsonListener jsonAdListener) {
        // Returns the stored ads as merged JSON text while the fresh response goes to
        // jsonAdListener.
        return mAdService.getAdInfoByPitIdWithJson(requestData, jsonAdListener, true);
    }

    public void getAdsInfoByPage(AdRequest requestData, GetAdInfoListener<? extends BaseAdsBean> baseAdListener) {
        // Page request with no cache read; results arrive only through the listener.
        mAdService.getAdsInfoByPage(requestData, baseAdListener);
    }

    public void syncAdsInfo(AdRequest requestData) {
        // No listener is attached; the service sends the request with a null holder and api type
        // 2.
        mAdService.getAdsInfo(requestData);
    }

    public <T> T queryAdsInfoByPitId(long pitId, GetAdInfoListener<? extends BaseAdsBean> baseAdListener) {
        // Sends nothing: it registers the listener for pitId and immediately returns the stored
        // ads for it.
        return (T) mAdService.queryAdsInfoByPitId(pitId, baseAdListener, true);
    }

    public <T> T queryAdsInfoByPitId(long pitId, Class<? extends BaseAdsBean> adClass) {
        // Database read only, with no listener registered; returns null when adClass is null.
        return (T) mAdService.queryAdsInfoByPitId(pitId, adClass);
    }

    public void queryAdsInfoByPitIdNoCache(long pitId, GetAdInfoListener<? extends BaseAdsBean> baseAdListener) {
         // Registers the listener for pitId but reads no cache, so nothing is returned.
         mAdService.queryAdsInfoByPitId(pitId, baseAdListener, false);
    }

    public String queryAdsInfoByPitIdWithJson(long pitId, final GetAdInfoJsonListener jsonAdListener) {
        // Registers the JSON listener (when non-null) and returns the stored ads for pitId as
        // merged JSON.
        return mAdService.queryAdsInfoByPitIdWithJson(pitId, jsonAdListener, true);
    }

    public String queryAdsInfoByPitIdWithJsonNoCache(long pitId, final GetAdInfoJsonListener jsonAdListener) {
        // Registers the JSON listener only; needCache false makes the service return null.
        return mAdService.queryAdsInfoByPitIdWithJson(pitId, jsonAdListener, false);
    }

    public <T> T queryAdsInfoByPitId(long[] pitIds, GetAdInfoListener<? extends BaseAdsBean> baseAdListener) {
        // All ids share one listener registration, keyed by the comma-joined id list; the stored
        // ads for every id are concatenated in array order.
        return (T) mAdService.queryAdsInfoByPitId(pitIds, baseAdListener, true);
    }

    public <T> T queryAdsInfoByPitId(long[] pitIds, Class<? extends BaseAdsBean> adClass) {
        // Database read across all ids with no registration; the result is an empty list rather
        // than null when nothing is found.
        return (T) mAdService.queryAdsInfoByPitId(pitIds, adClass);
    }

    public void queryAdsInfoByPitIdNoCache(long[] pitIds, GetAdInfoListener<? extends BaseAdsBean> baseAdListener) {
        mAdService.queryAdsInfoByPitId(pitIds, baseAdListener, false);
    }


    /**
     * Pure cache read with no listener; exceptions are reported with a null listener and then null
     * is returned.
     */
    public String queryAdsInfoByPitIdWithJson(long pitId) {
        return mAdService.queryAdsInfoByPitIdWithJson(pitId);
    }

    /**
     * @param boothId 档口id
     * @param pitId   pitId
     * @return 当前缓存信息
     * @desc 获取档口广告缓存
     */
    public <T> T queryStationAdWithCache(long boothId, long pitId, GetStationAdInfoListener<? extends BaseStationAdsBean> baseAdListener, boolean checkTimeLimit) {
        AdLogger.info("", "start query StationAd with " + boothId);
        // Registers the listener under boothId and returns the stored station ad; checkTimeLimit
        // is passed unchanged to DBHelper.getStationFromDB. A null listener makes the service
        // return null without reading.
        return (T) mAdService.queryStationAdByBoothId(boothId, pitId, baseAdListener, true, checkTimeLimit);
    }


    public <T> T queryStationAdCache(long boothId, long pitId, Class adClass, boolean checkTimeLimit) {
        // Station cache read with no listener; the service logs any exception and returns null.
        return (T) mAdService.queryStationAdCache(boothId, pitId, adClass, checkTimeLimit);
    }


    /**
     * 同步档口广告
     */
    public void syncStationAd(StationRequest requestData, long boothId) {
        AdLogger.info("", "start sync StationAd with " + JSON.toJSONString(requestData));
        // prepare runs before the service sends the preload request; repeatStationAd skips this
        // step and only resends.
        StationAdSyncHelper.prepare(requestData, boothId);
        mAdService.syncStationAdByBoothId(requestData);
    }

    /**
     * 取消同步档口广告
     */
    public void cancleStation() {
        StationAdSyncHelper.cancel();
    }

    //重推档口广告
    public void repeatStationAd(StationRequest requestData) {
        // A null request is dropped without logging.
        if (requestData != null) {
            AdLogger.info("", "repeat request StationAd with " + JSON.toJSONString(requestData));
            mAdService.syncStationAdByBoothId(requestData);
        }
    }


    public void reportAdsClick(String utArgs) {
        // Null or empty utArgs is only logged; otherwise a CLICK feedback is sent with an empty
        // user id.
        if (!TextUtils.isEmpty(utArgs)) {
            mAdService.userFeedback(utArgs, "", "CLICK");
        } else {
            AdLogger.info("reportAdsClick", "utArgs is null!!!!!");
        }
    }

    public void reportAdsClickWithUT(String utArgs, String eventId, String arg1, HashMap<String, String> args) {
        // The tracker event is sent even when reportAdsClick skipped an empty utArgs.
        reportAdsClick(utArgs);
        AdUtTracker.track(eventId, arg1, args);
    }

    public void reportAdsClose(String utArgs) {
        if (!TextUtils.isEmpty(utArgs)) {
            mAdService.userFeedback(utArgs, "", "CLOSE");
        } else {
            AdLogger.info("reportAdsClose", "utArgs is null!!!!!");
        }
    }

    public void reportAdsCloseWithUT(String utArgs, String eventId, String arg1, HashMap<String, String> args) {
        reportAdsClose(utArgs);
        AdUtTracker.track(eventId, arg1, args);
    }

    public void reportAdsExpose(String utArgs) {
        if (!TextUtils.isEmpty(utArgs)) {
            mAdService.userFeedback(utArgs, "", "SHOW");
        } else {
            AdLogger.info("reportAdsExpose", "utArgs is null!!!!!");
        }
    }

    public void reportAdsExpose(List<String> utArgsList) {
        if (utArgsList != null && !utArgsList.isEmpty()) {
            // The list is serialized into one JSON array and sent as a single MSHOW event; for
            // example two tracking strings become a two-element JSON array, which the service
            // parses back into strings.
            mAdService.userFeedback(JSON.toJSONString(utArgsList), "", "MSHOW");
        } else {
            AdLogger.info("reportAdsExpose", "utArgsList is empty!!!!!");
        }
    }

    public void reportAdsExposeWithUT(List<String> utArgsList, String eventId, String arg1, HashMap<String, String> args) {
        reportAdsExpose(utArgsList);
        // Exposure variants call trackExpose, while the click, close and station variants call
        // track.
        AdUtTracker.trackExpose(eventId, arg1, args);
    }

    public void reportAdsExposeWithUT(String utArgs, String eventId, String arg1, HashMap<String, String> args) {
        reportAdsExpose(utArgs);
        AdUtTracker.trackExpose(eventId, arg1, args);
    }

    public void reportStationExpose(StationAdExpose stationAdExpose) {
        if (stationAdExpose != null) {
            // The whole exposure object is serialized to JSON and sent as a STATION_MSHOW event.
            mAdService.userFeedback(JSON.toJSONString(stationAdExpose), "", "STATION_MSHOW");
        } else {
            AdLogger.info("reportStationExpose", "stationAdExpose is null!!!!!");
        }
    }

    public void reportStationExposeWithUT(StationAdExpose stationAdExpose, String eventId, String arg1, HashMap<String, String> args) {
        reportStationExpose(stationAdExpose);
        AdUtTracker.track(eventId, arg1, args);

    }

    public long getServerTime() {
        // Returns AdDataHelper.currentAdTime; getRealServerTime uses getAdjustedTime instead.
        long time = AdDataHelper.currentAdTime();
        return time;
    }

    public long getRealServerTime() {
        long time = AdDataHelper.getAdjustedTime();
        return time;
    }

    /**
     * @desc 构建Configuration，将需要自定义配置的内容进行传入
     */
    public AdEngine setConfiguration(Configuration configuration) {
        // The first non-null configuration is kept and later calls are ignored, so replacing it
        // requires a new process.
        if (mConfiguration == null) {
            mConfiguration = configuration;
        }
        return this;
    }

    public AdEngine setContext(Context context) {
        // The first non-null context is kept; set it before setDebug so the debug tool receives it
        // instead of the fallback context.
        if(mContext == null){
            mContext = context;
        }
        return this;
    }

    /**
     * 调试模式
     */
    public AdEngine setDebug(boolean isDebug) {
        // The debug tool is loaded by name through reflection, so it runs only when that class
        // exists at runtime. Any failure is logged and the engine is still returned. Passing false
        // does nothing and leaves earlier setup in place.
        if (isDebug) {
            try {
                Class debugClass = Class.forName("com.velrinix.wrieless.advertisement.debug.DebugToolManager");
                Object object = debugClass.newInstance();
                Method method = debugClass.getDeclaredMethod("initDebugTool", Context.class);
                method.invoke(object, getInstance().getContext());
            } catch (Exception e) {
                AdLogger.error("", "ads setDebug true but error:" + e.getMessage());
            }
        }
        return this;
    }

    public Configuration getConfiguration() {
        return mConfiguration;
    }


    /**
     * Has an empty body; calling it has no effect.
     */
    @Deprecated
    public void releaseMemory(){
        
    }

    /**
     * 取消push监听
     */
    public void removeUpdates(long[] pitIds){
        // Counterpart of the single-pit query overloads, which register listeners by pitId in
        // AdDataHelper.listenersByPitId.
        AdDataHelper.removeListenersByPitIds(pitIds);
    }

    /**
     * 取消合并push监听
     */
    public void removeBatchUpdates(long[][] pitIdArrays){
        // Counterpart of the array query overloads, which register one holder per id array under a
        // comma-joined key in AdDataHelper.listenersByPitIds.
        AdDataHelper.removeListenersByKeys(pitIdArrays);
    }
}
