/*
 * Reports ad click and show events through the AdvertisementService looked up from
 * CNServiceManager, held in a singleton created on first use. Clicks are sent at once with the
 * page_refresh_not_need_report marker stripped. Show events carrying that marker are dropped;
 * others are queued and sent as one batch only after setPageLoaded(true), and only when an
 * activity exists and the service is found. The static helpers append the marker to ad entries
 * whose pit type is listed in NEED_JUDGE_REFRESH, so their later show reports are skipped.
 */
package com.taobao.cainiao.logistic.util;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.milavan.logistic.response.model.LdAdsCommonEntity;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.cainiao.logistic.ui.view.manager.LogisticDetailAdsTypeManager;
import com.taobao.cainiao.service.AdvertisementService;
import com.taobao.cainiao.service.business.LogisticDetailAdvertiseReportBusiness;
import com.taobao.cainiao.service.manager.CNServiceManager;
import com.taobao.cainiao.service.manager.ContainerServiceManager;

import java.util.ArrayList;
import java.util.List;

public class LogisticDetailAdvertiseReportManager {

    private LogisticDetailAdvertiseReportBusiness mLogisticDetailAdvertiseReportBusiness;

    private static LogisticDetailAdvertiseReportManager mServiceManager;
    private AdvertisementService mAdvertisementService;
    private boolean pageLoaded = false;
    /**
     * Show points waiting for a batch report; they persist across calls until a flush succeeds.
     */
    private List<String> mShowPointcachedList = new ArrayList<>();

    private LogisticDetailAdvertiseReportManager() {
    }

    public static LogisticDetailAdvertiseReportManager getInstance() {
        if (null == mServiceManager) {
            mServiceManager = new LogisticDetailAdvertiseReportManager();
        }
        return mServiceManager;
    }

    public void report(Context context,String pointData){
        if (TextUtils.isEmpty(pointData)) {
            return;
        }

        // The service is looked up on every call; if it is missing, the click is dropped and not
        // retried.
        mAdvertisementService = (AdvertisementService)(CNServiceManager.getInstance().findServiceByInterface(AdvertisementService.class.getName()));
        if(null != mAdvertisementService){
            // 去除不需上报的标记
            mAdvertisementService.adsClickEventReport(pointData.replace("page_refresh_not_need_report",""));
        }

    }

    public void reportShow(String pointData){

        // An empty pointData adds nothing but still tries to flush the queue, which lets a call
        // after setPageLoaded(true) send earlier points.
        if(!TextUtils.isEmpty(pointData)){
            //加入缓存中，后续做批量上报
            //判断包含页面刷新的参数，包含就不需要上报
            if (pointData.contains("page_refresh_not_need_report")) {
                return;
            }else {
                mShowPointcachedList.add(pointData);
            }
        }

        //1、需要满足页面加载完成
        //2、需要有上报数据
        if (!pageLoaded) {
            // Until the page is loaded, points keep piling up in the queue.
            return;
        }
        if (mShowPointcachedList.size() == 0 || ContainerServiceManager.getInstance().getActivity() == null) {
            return;
        }

        mAdvertisementService = (AdvertisementService)(CNServiceManager.getInstance().findServiceByInterface(AdvertisementService.class.getName()));
        if (null != mAdvertisementService) {
            mAdvertisementService.adsShowEventReport(mShowPointcachedList);
            // The queue is cleared only after the service receives it; if the service is missing,
            // the points stay for the next attempt.
            mShowPointcachedList.clear();
        }
    }


    public static void addAdvertiseNotNeedReportSuffix(LogisticsPackageDO logisticsPackageDO) {
        if(!LogisticDetailDataUtil.isHaveAdsService(logisticsPackageDO)){
            return;
        }
        addAdvertiseNotNeedReportSuffix(logisticsPackageDO.extPackageAttr.ADS_SERVICE_V2);
    }

    public static void addAdvertiseNotNeedReportSuffix(List<LdAdsCommonEntity> ldAdsCommonEntities){
        if (ldAdsCommonEntities == null || ldAdsCommonEntities.size() == 0){
            return;
        }
        for(LdAdsCommonEntity ldAdsCommonEntity : ldAdsCommonEntities){

            if (ldAdsCommonEntity == null) {
                continue;
            }

            // The contains check keeps the marker from being appended twice, and entries with
            // empty utLdArgs are left unchanged.
            if (!TextUtils.isEmpty(ldAdsCommonEntity.utLdArgs) && !ldAdsCommonEntity.utLdArgs.contains("page_refresh_not_need_report")) {
                if (LogisticDetailAdsTypeManager.NEED_JUDGE_REFRESH.contains(ldAdsCommonEntity.pitTypeName)) {
                    ldAdsCommonEntity.utLdArgs = ldAdsCommonEntity.utLdArgs + "page_refresh_not_need_report";
                }
            }

        }
    }

    public void setPageLoaded(boolean loaded) {
        // Setting false stops later flushes while new show points keep being queued.
        pageLoaded = loaded;
    }
}
