// Stand-in for the Cainiao logistics SDK's advertisement service interface (the SDK is not in the
// app). The logistics screens look it up through CNServiceManager and skip ads when nothing is
// registered; nothing in the app registers an implementation.
package com.taobao.cainiao.service;

import android.content.Context;

import java.util.List;

import com.taobao.cainiao.service.entity.LdAdsInfoBean;
import com.taobao.milavan.logistic.response.model.LdAdsCommonEntity;

public interface AdvertisementService {

    /** Hears ads that arrive after a query: the list, or a failure. */
    interface AdCallback<T> {
        void notifyAdUpdate(List<T> list);

        void onFail(int business, int errorCode, String errorMsg);
    }

    void init(Context context);

    void removeListener();

    void adsClickEventReport(String point);

    void adsShowEventReport(List<String> points);

    void getFeedbackAdInfo(AdCallback<LdAdsCommonEntity> callback);

    /** Cached ads of the pit (null when none); fresh ones go to the callback. */
    List<LdAdsInfoBean> getAdByPitIdWithSceneAndCache(long pitId, AdCallback<LdAdsInfoBean> callback);

    List<LdAdsCommonEntity> getAdInfoByPitIdWithScene(long pitId, AdCallback<LdAdsCommonEntity> callback);

    List<LdAdsCommonEntity> getAdInfoByPitIdWithScene(long[] pitIds, AdCallback<LdAdsCommonEntity> callback);

    void getAdsInfoByScene(long scene, String pageName, long userId, String condition);
}
