// Stand-in for the Cainiao logistics SDK's host-implemented listener of the goods card (looked up by name in
// CNBusinessManager).
package com.taobao.cainiao.service.business;

import android.view.View;

import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;

public interface LogisticDetailGoodsViewListener {

    View getGoodsFunctionView();

    void setFunctionData(LogisticsPackageDO packageDO, long packageId);

    void goodsPictureClick(LogisticsPackageDO packageDO);
}
