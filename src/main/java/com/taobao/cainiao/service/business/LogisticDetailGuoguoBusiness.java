// Stand-in for the Cainiao logistics SDK's business interface of the Guoguo (parcel) app; the Quanoto app
// registers none, so every caller takes its null branch.
package com.taobao.cainiao.service.business;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taobao.cainiao.logistic.ui.view.entity.LogisticDetailEntryParam;
import com.taobao.cainiao.service.AdvertisementService;
import com.taobao.cainiao.service.base.CommonService;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;

public interface LogisticDetailGuoguoBusiness extends CommonService {
    LogisticDetailEntryParam getLogisticDetailEntryParams(Intent intent);

    void checkCompensateAndSaveHistory(LogisticDetailEntryParam entryParam, LogisticsPackageDO packageDO);

    View getRemarkPackageView(Context context, LogisticDetailEntryParam entryParam);

    void shareOpen(Context context, LogisticsPackageDO packageDO);

    void queryOtherAds(LogisticsPackageDO packageDO, AdvertisementService advertisementService);

    void showGiftView(LogisticsPackageDO packageDO);

    void getLogisticsDataFromCrawler(LogisticsPackageDO packageDO, LogisticDataCrawlerProcess process);

    void saveHistoryRecentQuery(String mailNo, String companyName, String companyCode);
}
