// Stand-in for the Cainiao logistics SDK's host-implemented listener of the detail page's "more" item (looked up by
// name in CNBusinessManager).
package com.taobao.cainiao.service.business;

import android.view.View;

import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;

public interface LogisticMoreItemListener {

    View getMoreAttentionView(LogisticsPackageDO packageDO, long packageId);

    View getMoreView();

    void setFunctionData(LogisticsPackageDO packageDO);
}
