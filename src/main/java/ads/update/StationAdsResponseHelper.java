/*
 * Handles a server response that carries station ads for several slots.
 * processStationAdInfoResponse parses it in the background into a map from slot id to
 * StationAdsBean. It keeps only the slots whose stored data DBHelper.checkIfUpdate reports as
 * changed, rewrites their rows in one batch and passes those slots to notifyStationAdUpdate. That
 * method looks up each slot's holder in AdDataHelper.listenersByPitIdCache and posts typed beans
 * to the station listener on the main thread, or a failure through notifyStationFail.
 */
package ads.update;

import com.alibaba.fastjson.JSON;
import com.velrinix.wrieless.advertisenment.api.response.model.BaseStationAdsBean;
import com.velrinix.wrieless.advertisenment.api.response.model.StationAdsBean;
import com.velrinix.wrieless.advertisenment.api.service.db.DBHelper;
import com.velrinix.wrieless.advertisenment.api.service.listener.GetStationAdInfoListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import executor.AdsExecutor;
import logger.AdLogger;

/**
 * 站点广告请求回调
 */
public class StationAdsResponseHelper {

    /**
     * 站点广告返回业务数据
     */
    public static void notifyStationAdUpdate(HashMap<Long, StationAdsBean<? extends BaseStationAdsBean>> newStationAdsMap) {
        // A slot with no registered holder is skipped silently. A holder without adClass gets code
        // 60005, and one with adClass but no stationListener gets nothing. Exceptions are caught
        // per slot, so one slot's failure, reported as 60004, does not stop the others.
        for(Map.Entry<Long, StationAdsBean<? extends BaseStationAdsBean>> e : newStationAdsMap.entrySet()){
            long pitId = e.getKey();
            StationAdsBean<? extends BaseStationAdsBean> stationAdsBean = e.getValue();
            ConcurrentHashMap<Long, AdListenerHolder> listenersByPitId = AdDataHelper.listenersByPitIdCache;
            if (listenersByPitId == null) {
                continue;
            }
            final AdListenerHolder holder = listenersByPitId.get(pitId);
            if (holder == null) {
                continue;
            }
            try {
                final Class adClass = holder.adClass;
                if (adClass != null) {
                    if (holder.stationListener != null) {
                        // Conversion to the holder's class happens here on the calling thread, so
                        // its exceptions reach the catch below and not the main thread.
                        final StationAdsBean stationAds =
                                AdDataHelper.parseStationAdsLists(stationAdsBean, adClass);
                        AdsExecutor.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                AdLogger.info("", "notify with station ad:" + JSON.toJSONString(stationAds));
                                holder.stationListener.notifyAdUpdate(stationAds);
                            }
                        });
                    }
                } else {
                    notifyStationFail(holder, -2,
                            60005, "listener MUST have GenericType\uff01");
                }
            } catch (Exception ex) {
                AdLogger.error("StationAdsResponseHelper", "notifyListener exception", ex);
                notifyStationFail(holder, -2,
                        60004, ex.getMessage());
            }
        }
    }

    /**
     * Only stationListener is notified, on the main thread. The holder must be non-null.
     */
    public static void notifyStationFail(final AdListenerHolder holder, final int status,
            final int errorCode, final String detail) {
        AdsExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GetStationAdInfoListener stationListener = holder.stationListener;
                if (stationListener != null) {
                    stationListener.onFail(status, errorCode, detail);
                }
            }
        });
    }


    /**
     * 站点广告
     */
    public static void processStationAdInfoResponse(final String responseString) {
        // A null response is ignored without any callback. Parse and storage errors below are only
        // logged, so no listener hears of them.
        if (responseString == null) {
            return;
        }

        AdsExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {

                try {
                    HashMap<Long, StationAdsBean<BaseStationAdsBean>> bindAdsMap = (HashMap) AdDataHelper
                            .parseStationAdsByPitId(responseString, BaseStationAdsBean.class);
                    if (bindAdsMap == null || bindAdsMap.isEmpty()) {
                        return;
                    }

                    AdLogger.info("",
                            "get station ad from server:" + responseString);

                    List<BaseStationAdsBean> stationAds = new ArrayList<BaseStationAdsBean>();

                    HashMap<Long, StationAdsBean<? extends BaseStationAdsBean>> newStationAdsMap =
                            new HashMap<Long, StationAdsBean<? extends BaseStationAdsBean>>();
                    for (Map.Entry<Long, StationAdsBean<BaseStationAdsBean>> e : bindAdsMap
                            .entrySet()) {
                        long pitId = e.getKey();
                        StationAdsBean<BaseStationAdsBean> stationAdsBean = bindAdsMap.get(pitId);
                        AdDataHelper.updateServerTimeFromStation(stationAdsBean);
                        // For example, if the response holds slots 1 and 2 and checkIfUpdate
                        // returns rows for 1 and null for 2, only slot 1's rows are rewritten and
                        // only slot 1's listener is notified.
                        List<BaseStationAdsBean> updateDBList =
                                DBHelper.checkIfUpdate(pitId, stationAdsBean);
                        if (updateDBList != null) {
                            stationAds.addAll(updateDBList);
                            newStationAdsMap.put(pitId, stationAdsBean);
                        }
                    }
                    // When no slot changed, storage is untouched and no listener is called. Rows
                    // are deleted before the insert so the new list replaces the old one.
                    if (!stationAds.isEmpty()) {
                        AdLogger.info("", "update DB with station ad:" + JSON.toJSONString(stationAds));
                        DBHelper.deleteStationBatchAds(stationAds);
                        DBHelper.insertBatchStationAds(stationAds);
                        notifyStationAdUpdate(newStationAdsMap);
                    }
                } catch (Exception e) {
                    AdLogger.error("StationAdsResponseHelper", "processStationAdInfoResponse exception",
                            e);
                }
            }
        });
    }

}
