// Stand-in for the Cainiao logistics SDK's monitor hook of the detail page (what was shown for a
// query: data or the empty page); a host app may register one, the Quanoto app does not.
package com.taobao.cainiao.service;

import com.taobao.cainiao.service.base.CommonService;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;

public interface LogisticDetailAppMonitorService extends CommonService {
    void handleDataLogisticAppMonitor(String querySourceId, LogisticsPackageDO packageDO);

    void handleEmptyLogisticAppMonitor(String querySourceId, LogisticsPackageDO packageDO);
}
