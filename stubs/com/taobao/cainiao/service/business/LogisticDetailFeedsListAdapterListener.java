// Stand-in for the Cainiao logistics SDK's host-implemented listener of the feeds list (looked up by name in
// CNBusinessManager): the operation buttons of a transit entry.
package com.taobao.cainiao.service.business;

import android.content.Context;
import android.view.View;

import com.taobao.cainiao.logistic.entity.LogisticDetailTransitData;
import com.taobao.cainiao.logistic.response.model.OperationDO;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;

import java.util.List;

public interface LogisticDetailFeedsListAdapterListener {

    List<View> getOperationViews(Context context, LogisticsPackageDO packageDO, List<LogisticDetailTransitData> data, int position);

    OperationDO getOperationInfoByBiz(OperationDO operationDO);

    /** Whether the page is to reload when it shows again. */
    Boolean clickOperationInfoByBiz(OperationDO operationDO, LogisticsPackageDO packageDO);
}
