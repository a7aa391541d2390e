// Stand-in for the Cainiao logistics SDK's listener of the trace list's operations (buttons under a trace
// line), which a host app may register; LogisticDetailFeedsListAdapterListenerImplement is the
// SDK's default.
package com.taobao.cainiao.service.business;

import android.content.Context;
import android.view.View;

import com.taobao.cainiao.logistic.entity.LogisticDetailTransitData;
import com.taobao.cainiao.logistic.response.model.OperationDO;
import com.taobao.cainiao.service.base.CommonService;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;

import java.util.List;

public interface LogisticDetailFeedsListAdapterListener extends CommonService {
    List<View> getOperationViews(Context context, LogisticsPackageDO packageDO, List<LogisticDetailTransitData> data, int position);

    OperationDO getOperationInfoByBiz(OperationDO operationDO);

    Boolean clickOperationInfoByBiz(OperationDO operationDO, LogisticsPackageDO packageDO);

    void goodsPictureClick(LogisticsPackageDO packageDO);
}
