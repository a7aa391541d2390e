// Stand-in for the Cainiao logistics SDK's listener of the pick-up relay card (share a pick-up code with a
// friend), which a host app may register; the Quanoto app registers none.
package com.taobao.cainiao.service.business;

import android.content.Context;

import com.taobao.cainiao.service.base.CommonService;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;

public interface LogisticDetailCardRelayPanelViewListener extends CommonService {
    void clickScanOpenButton(LogisticsPackageDO packageDO);

    void getHelpTakeShareEntity(Context context, LogisticsPackageDO packageDO, String pickPackageCode);

    void helpTakeShareAfterRequest(LogisticsPackageDO packageDO, String statusCode);
}
