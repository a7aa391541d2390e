// Stand-in for the Cainiao logistics SDK's host-implemented package-app business of the detail page (looked up by
// name in CNBusinessManager; the page checks for null, and this app registers none): members as the page calls them.
package com.taobao.cainiao.service.business;

import com.taobao.cainiao.service.base.CommonService;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taobao.cainiao.logistic.ui.view.LogisticDetailActivity;
import com.taobao.cainiao.logistic.ui.view.entity.LogisticDetailEntryParam;
import com.taobao.cainiao.service.AdvertisementService;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;

public interface LogisticDetailGuoguoBusiness extends CommonService {
    View getRemarkPackageView(LogisticDetailActivity activity, LogisticDetailEntryParam param);

    void shareOpen(Context context, LogisticsPackageDO packageDO);

    void checkCompensateAndSaveHistory(LogisticDetailEntryParam param, LogisticsPackageDO packageDO);

    LogisticDetailEntryParam getLogisticDetailEntryParams(Intent intent);

    void queryOtherAds(LogisticsPackageDO packageDO, AdvertisementService advertisementService);

    void showGiftView(LogisticsPackageDO packageDO);

    void getLogisticsDataFromCrawler(LogisticsPackageDO packageDO, LogisticDataCrawlerProcess process);

    void saveHistoryRecentQuery(String mailNo, String companyName, String companyCode);
}
