/*
 * Turns a server response for one ad slot into beans, can sync them into local storage, and hands
 * the result to the holder's listeners on the main thread. processSingleAdInfoResponse parses on a
 * background thread and reads the "result" array. When shouldUpdate is set, it compares the array
 * with stored ads through DBHelper.checkIfUpdate before replacing the slot's rows and cache.
 * notifyAdUpdate then delivers typed beans when the holder has an adClass and merged JSON
 * otherwise. notifyFail sends a status, code and detail to whichever listeners are set.
 */
package ads.update;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velrinix.wrieless.advertisenment.api.response.model.BaseAdsBean;
import com.velrinix.wrieless.advertisenment.api.service.db.DBHelper;
import com.velrinix.wrieless.advertisenment.api.service.listener.GetAdInfoJsonListener;
import com.velrinix.wrieless.advertisenment.api.service.listener.GetAdInfoListener;

import java.util.ArrayList;
import java.util.List;

import executor.AdsExecutor;
import ads.cache.AdLocalStore;
import logger.AdLogger;

public class SingleAdsRespHelper {

    /**
     * 返回业务数据
     * 
     * @param holder
     */
    public static void notifyAdUpdate(final AdListenerHolder holder, final List<BaseAdsBean> bean) {
        // A null list delivers nothing. With adClass set but no typed listener, nothing is
        // delivered and jsonListener is not tried. The typed list is parsed on the calling thread
        // before posting, so a parse exception is caught here and reported as status -2, code
        // 60004. mergeMaterialContent runs later inside the posted task, so this catch does not
        // cover it.
        if (bean == null) {
            return;
        }

        try {

            final Class<? extends BaseAdsBean> adClass = holder.adClass;
            if (adClass != null) {
                if (holder.listener != null) {
                    final List adsList = AdDataHelper.parseAdsList(bean, adClass);

                    AdsExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            AdLogger.info("", "SingleAdsRespHelper notify:" + JSON.toJSONString(adsList));
                            holder.listener.notifyAdUpdate(adsList);
                        }
                    });
                }
            } else if (holder.jsonListener != null) {

                AdsExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.jsonListener.notifyAdUpdate(AdDataHelper.mergeMaterialContent(JSON
                                .toJSONString(bean)));
                    }
                });
            }
        } catch (Exception e) {
            AdLogger.error("SingleAdsRespHelper", "notifyListener exception", e);
            notifyFail(holder, -2, 60004, e.getMessage());
        }
    }


    /**
     * 单个广告位的请求处理
     * 
     * @param responseString
     * @param holder
     * @param shouldUpdate
     */
    public static void processSingleAdInfoResponse(final String responseString,
                                             final AdListenerHolder holder,
                                             final boolean shouldUpdate) {
        // A missing response or both listeners is reported as 60003 at once; a missing holder
        // simply returns. Parsing and storage then happen off the main thread.
        if (responseString == null
                || holder == null
                || (holder.listener == null && holder.jsonListener == null)) {
            if (holder != null) {
                // The holder check keeps notifyFail from dereferencing a null holder.
                notifyFail(holder, -1, 60003,
                        "response || response.getDataJsonObject is null!");
            }
            return;
        }

        AdsExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = JSON.parseObject(responseString);
                    JSONArray data = obj.getJSONArray("result");

                    // An empty or missing result has two outcomes. Without shouldUpdate, each set
                    // listener receives null. With shouldUpdate and a nonzero pitId, the slot's
                    // stored ads are deleted and listeners receive an empty list; a pitId of 0
                    // gets no callback.
                    if (data == null || data.isEmpty()) {

                        if (!shouldUpdate) {
                            AdsExecutor.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    GetAdInfoListener listener = holder.listener;
                                    if (listener != null) {
                                        listener.notifyAdUpdate(null);
                                    }

                                    GetAdInfoJsonListener jsonListener = holder.jsonListener;
                                    if (jsonListener != null) {
                                        jsonListener.notifyAdUpdate(null);
                                    }

                                }
                            });
                        } else {
                            if (holder.pitId != 0) {
                                final List<BaseAdsBean> serverAdsBeanList = new ArrayList<BaseAdsBean>();
                                List<Long> deleteIds = new ArrayList<Long>();
                                deleteIds.add(holder.pitId);
                                DBHelper.deleteBatchAds(deleteIds);
                                notifyAdUpdate(holder, serverAdsBeanList);
                            }

                        }

                        return;
                    }

                    AdLogger.info("", "SingleAdsRespHelper get ad from server:" + JSON.toJSONString(data));

                    List<BaseAdsBean> serverAdsBeanList =
                            JSON.parseArray(data.toJSONString(), BaseAdsBean.class);


                    // The slot id comes from the first bean only, and it keys both the comparison
                    // and the deletion below.
                    long pitIdFromServer = serverAdsBeanList.get(0).pitId;

                    List<Long> deleteIds = new ArrayList<Long>();
                    deleteIds.add(pitIdFromServer);
                    AdDataHelper.updateServerTime(serverAdsBeanList);

                    if (shouldUpdate) {
                        List<BaseAdsBean> updateDbList =
                                DBHelper.checkIfUpdate(pitIdFromServer, serverAdsBeanList);

                        // A null result ends processing without any listener callback.
                        if (updateDbList == null) {// 不应该渲染或者更新
                            AdLogger.info("", "SingleAdsRespHelper no need to update callback");
                            return;
                        }

                        // The cache gets the full server list, while storage gets only
                        // updateDbList. Old rows for the slot are deleted before updateDbList is
                        // inserted, so the insert replaces them.
                        AdLocalStore.saveAds(pitIdFromServer, serverAdsBeanList);


                        DBHelper.deleteInvalidAds();
                        DBHelper.deleteBatchAds(deleteIds);
                        DBHelper.insertBatchAds(updateDbList);
                    }
                    // Listeners receive the full server list even when only part of it was written
                    // to storage.
                    notifyAdUpdate(holder, serverAdsBeanList);
                } catch (Exception e) {
                    AdLogger.error("SingleAdsRespHelper", "processSingleAdInfoResponse exception:", e);
                    // A parse or storage failure anywhere above is reported as status -2, code
                    // 60001, with the exception message as detail.
                    notifyFail(holder, -2, 60001,
                            e.getMessage());
                }
            }
        });

    }

    /**
     * Both listeners, when set, receive the same status, code and detail on the main thread. The
     * holder must be non-null.
     */
    public static void notifyFail(final AdListenerHolder holder, final int status, final int errorCode,
            final String detail) {
        AdsExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GetAdInfoListener listener = holder.listener;
                if (listener != null) {
                    listener.onFail(status, errorCode, detail);
                }
                GetAdInfoJsonListener jsonListener = holder.jsonListener;
                if (jsonListener != null) {
                    jsonListener.onFail(status, errorCode, detail);
                }
            }
        });
    }
}
