// Stand-in for the Cainiao logistics SDK's listener of the goods card, which a host app may register; the
// Quanoto app registers none.
package com.taobao.cainiao.service.business;

import android.view.View;

import com.taobao.cainiao.service.base.CommonService;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;

public interface LogisticDetailGoodsViewListener extends CommonService {
    void goodsPictureClick(LogisticsPackageDO packageDO);

    View getGoodsFunctionView();

    void setFunctionData(LogisticsPackageDO packageDO, long packageId);
}
