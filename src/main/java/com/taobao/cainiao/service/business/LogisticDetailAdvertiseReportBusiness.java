// Stand-in for the Cainiao logistics SDK's ad-report business interface (the host's own ad reporting); the
// Quanoto app registers none.
package com.taobao.cainiao.service.business;

import com.taobao.cainiao.service.base.CommonService;

public interface LogisticDetailAdvertiseReportBusiness extends CommonService {
}
