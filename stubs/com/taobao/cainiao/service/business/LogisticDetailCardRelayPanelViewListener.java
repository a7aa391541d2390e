// Stand-in for the Cainiao logistics SDK's host-implemented listener of the relay (pick-up) card (looked up by name
// in CNBusinessManager).
package com.taobao.cainiao.service.business;

import android.content.Context;

import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;

public interface LogisticDetailCardRelayPanelViewListener {

    void clickScanOpenButton(LogisticsPackageDO packageDO);

    void getHelpTakeShareEntity(Context context, LogisticsPackageDO packageDO, String pickPackageCode);

    void helpTakeShareAfterRequest(LogisticsPackageDO packageDO, String statusCode);
}
