/*
 * Takes a raw server response on a background task, decides per pit whether its ads are new,
 * refreshes the memory and database caches, and passes the remaining lists to registered
 * listeners. processServerResponse parses with AdDataHelper.parseAdsByPitId, filters through
 * isPitUpdateEnabled and DBHelper.checkIfUpdate, and rewrites the database. It then runs the
 * per-pit dispatch, followed by the group dispatch. Both dispatchers read the shared registries in
 * AdDataHelper and post each listener call through AdsExecutor.runCallback.
 */
package ads.update;

import com.alibaba.fastjson.JSON;
import com.velrinix.wrieless.advertisenment.api.response.model.BaseAdsBean;
import com.velrinix.wrieless.advertisenment.api.service.db.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import ads.cache.AdLocalStore;
import executor.AdsExecutor;
import logger.AdLogger;

/**
 * 服务器结果分发给回调
 *
 */
public class AdResponseDispatcher {

    /**
     * pitId取缓存分发策略
     *
     * @return
     */
    public static boolean isPitUpdateEnabled(long pitId) {
        // A holder registered for this exact pit takes precedence. Otherwise the group keys are
        // scanned, and the first group containing the pit decides; when several groups contain it,
        // which one comes first depends on the map's iteration order. With no holder at all,
        // updates default to enabled.
        if (AdDataHelper.listenersByPitId != null && AdDataHelper.listenersByPitId.get(Long.valueOf(pitId)) != null) {
            return AdDataHelper.listenersByPitId.get(Long.valueOf(pitId)).updateEnabled;
        }
        if (AdDataHelper.listenersByPitIds != null) {
            Iterator<Entry<String, AdListenerHolder>> iterator = AdDataHelper.listenersByPitIds.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, AdListenerHolder> entry = iterator.next();
                String[] pitIdsStr = entry.getKey().split(",");
                AdListenerHolder adListenerHolder = entry.getValue();

                for (String holderPitId : pitIdsStr) {
                    Long holderPitIdl = Long.valueOf(holderPitId);
                    if (holderPitIdl.longValue() == pitId) {
                        return adListenerHolder.updateEnabled;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 更新groupByPitIds pitID
     *
     * @param adInfoMap
     */
    public static void dispatchToGroupListeners(HashMap<Long, List<BaseAdsBean>> adInfoMap) {
        // An empty map means no pit changed, so no group is notified.
        if (adInfoMap.isEmpty()) {
            AdLogger.info("", "AdsResponseHelper no need to update callback pitIds=" + adInfoMap.keySet());
            return;
        }
        if (AdDataHelper.listenersByPitIds != null && !AdDataHelper.listenersByPitIds.isEmpty()) {
            Iterator<?> it = AdDataHelper.listenersByPitIds.entrySet().iterator();
            while (it.hasNext()) {
                Entry<String, AdListenerHolder> entry = (Entry<String, AdListenerHolder>) it.next();
                String[] pitIds = entry.getKey().split(",");
                final AdListenerHolder holder = entry.getValue();
                final List<BaseAdsBean> ads = new ArrayList<BaseAdsBean>();
                try {
                    // Example: in a group keyed "-1,-2", pit -1 has two ads and pit -2 has an
                    // empty list. The group gets one notifyAdUpdate call with three beans: the two
                    // parsed ads plus an adClass placeholder carrying only pitId -2. Pits absent
                    // from the map add nothing, and a group with none of its pits present gets no
                    // callback.
                    for (String pitId : pitIds) {
                        long pid = Long.valueOf(pitId);
                        if (adInfoMap.containsKey(Long.valueOf(pid))) {
                            List<BaseAdsBean> data = AdDataHelper.parseAdsList(adInfoMap.get(Long.valueOf(pid)), holder.adClass);
                            if (data != null && !data.isEmpty()) {
                                ads.addAll(data);
                            } else {
                                BaseAdsBean emptyAd = JSON.parseObject(String.format("{pitId:%s}", new Object[]{pitId}), holder.adClass);
                                ads.add(emptyAd);
                            }
                        }
                    }
                    if (!ads.isEmpty()) {
                        AdsExecutor.runCallback(new Runnable() {
                            @Override
                            public void run() {
                                AdLogger.info("", "AdsResponseHelper notifyAdUpdate :" + JSON.toJSONString(ads));
                                holder.listener.notifyAdUpdate(ads);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Exceptions are caught per group, so the remaining groups are still notified;
                    // the failing group's listener gets onFail with -2 and 60004.
                    AdLogger.error("updateAdsListeners", "notifyAllLister exception", e);
                    AdsExecutor.runCallback(new Runnable() {
                        @Override
                        public void run() {
                            holder.listener.onFail(-2, 60004, e.getMessage());
                        }
                    });
                }
            }
        }
    }

    /**
     * 更新PitId AdListHolder Listener, 分pitId的 Runnable
     *
     * @param adInfoMap
     */
    public static void dispatchToPitListeners(HashMap<Long, List<BaseAdsBean>> adInfoMap) {
        for (Map.Entry<Long, List<BaseAdsBean>> entry : adInfoMap.entrySet()) {
            final long pitId = entry.getKey();
            final List<BaseAdsBean> jsonDatas = entry.getValue();
            if (jsonDatas == null) {
                AdLogger.info("", new StringBuilder().append("AdsResponseHelper no need to update callback pitId=").append(pitId).toString());
                return;
            }
            if (AdDataHelper.listenersByPitId != null) {
                final AdListenerHolder holder = AdDataHelper.listenersByPitId.get(Long.valueOf(pitId));
                if (holder != null) {
                    try {
                        // A resolved adClass selects the typed path. Otherwise, a holder with a
                        // jsonListener receives the ads re-serialized and flattened by
                        // mergeMaterialContent. A holder with neither gets nothing.
                        if (holder.adClass != null) {
                            final List<BaseAdsBean> ads = AdDataHelper.parseAdsList(jsonDatas, holder.adClass);
                            if (ads != null) {
                                AdsExecutor.runCallback(new Runnable( ) {
                                    @Override
                                    public void run() {
                                        AdLogger.info("", "AdsResponseHelper notifyAdUpdate :" + JSON.toJSONString(ads));
                                        holder.listener.notifyAdUpdate(ads);
                                    }
                                });
                            }
                        } else if (holder.jsonListener != null) {
                            AdsExecutor.runCallback(new Runnable() {
                                @Override
                                public void run() {
                                    AdLogger.info("", "AdsResponseHelper notifyAdUpdate :" + JSON.toJSONString(jsonDatas));
                                    holder.jsonListener.notifyAdUpdate(AdDataHelper.mergeMaterialContent(JSON.toJSONString(jsonDatas)));
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Each listener present on the holder receives onFail with -2 and 60004.
                        AdLogger.error("updateAdsListeners", "notfiyListener exception", e);
                        AdsExecutor.runCallback(new Runnable() {
                            @Override
                            public void run() {
                                if (holder.listener != null) {
                                    holder.listener.onFail(-2, 60004, e.getMessage());
                                }
                                if (holder.jsonListener != null) {
                                    holder.jsonListener.onFail(-2, 60004, e.getMessage());
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 判断是否要更新 PitId的缓存
     *
     * @param pitId
     * @return
     */
    public static boolean shouldUpdatePit(long pitId) {
        return isPitUpdateEnabled(pitId);
    }

    /**
     * 分发给pitId监听
     *
     * @param updateAdsMap
     */
    public static void dispatchPitUpdates(HashMap updateAdsMap) {
        // The raw HashMap is passed unchecked to the typed dispatcher.
        dispatchToPitListeners(updateAdsMap);
    }

    /**
     * 分发给pitIds监听
     *
     * @param updateAdsMap
     */
    public static void dispatchGroupUpdates(HashMap updateAdsMap) {
        dispatchToGroupListeners(updateAdsMap);
    }

    /**
     * 处理服务器响应
     *
     * @param response 服务器响应, 线程内工作
     */
    public static void processServerResponse(final String response) {
        if (response == null) {
            return;
        }
        // Parsing, database work and dispatch all run inside this task. A null response returns
        // before any task is queued.
        AdsExecutor.runTask(new Runnable() {
            @SuppressWarnings("unchecked")
            public void run() {
                try {
                    AdLogger.info("", "AdsResponseHelper get ad from server:" + JSON.toJSONString(response));
                    HashMap<Long, List<BaseAdsBean>> parseResponse = AdDataHelper.parseAdsByPitId(response);
                    if (parseResponse == null) {
                        return;
                    }
                    HashMap updateAdsMap = new HashMap();
                    List<BaseAdsBean> needInsertList = new ArrayList<BaseAdsBean>();
                    List<Long> pitList = new ArrayList<Long>();
                    for (Map.Entry<Long, List<BaseAdsBean>> entry : parseResponse.entrySet()) {
                        long pitId = entry.getKey();
                        // Each pit's list updates the server time in turn, so the last pit
                        // iterated sets the final reference. A pit with an empty list clears the
                        // reference unless a later pit sets it again.
                        List<BaseAdsBean> list = parseResponse.get(pitId);
                        // 更新服务器时间
                        AdDataHelper.updateServerTime(list);
                        // check data if update
                        if (shouldUpdatePit(pitId)) {
                            // When updates are enabled, DBHelper.checkIfUpdate decides freshness.
                            // A non-null result caches the response list in AdLocalStore, while
                            // null drops the pit so it is neither rewritten nor dispatched. With
                            // updates disabled, the list skips the check and is always rewritten
                            // and dispatched.
                            List<BaseAdsBean> adsBeans = DBHelper.checkIfUpdate(pitId, list);
                            // 将本地缓存更新
                            if (adsBeans != null) {
                                // cache to memory
                                AdLocalStore.putAds(pitId, list);
                            } else {
                                // 无需更新
                                list = null;
                            }
                        }
                        if (list != null) {
                            updateAdsMap.put(pitId, list);
                            pitList.add(pitId);
                            needInsertList.addAll(list);
                        }
                    }
                    // 删除过期的广告
                    DBHelper.deleteInvalidAds();
                    // The pit rows are deleted before the new ads are inserted, so each kept pit's
                    // stored rows are replaced by this response's ads. Pits dropped above keep
                    // their stored rows.
                    DBHelper.deleteBatchAds(pitList);
                    DBHelper.insertBatchAds(needInsertList);
                    // 分发pitId监听或pitIds监听
                    dispatchPitUpdates(updateAdsMap);
                    // Per-pit listeners are notified before group listeners, both from the same
                    // filtered map.
                    dispatchGroupUpdates(updateAdsMap);
                } catch (Exception e) {
                    // A failure here is only logged; no listener is told.
                    AdLogger.error("AdsResponseHelper", "processAdInfoResponse exception", e);
                }
            }
        });
    }
}
