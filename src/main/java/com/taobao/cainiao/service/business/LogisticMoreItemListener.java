// Stand-in for the Cainiao logistics SDK's listener of the "more" item, which a host app may register; the
// Quanoto app registers none.
package com.taobao.cainiao.service.business;

import android.view.View;

import com.taobao.cainiao.service.base.CommonService;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;

public interface LogisticMoreItemListener extends CommonService {
    View getMoreAttentionView(LogisticsPackageDO packageDO, long logisticsPackageId);

    View getMoreView();

    void setFunctionData(LogisticsPackageDO packageDO);
}
