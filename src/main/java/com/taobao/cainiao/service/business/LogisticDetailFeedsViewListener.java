// Stand-in for the Cainiao logistics SDK's listener of the trace view, which a host app may register; the
// Quanoto app registers none.
package com.taobao.cainiao.service.business;

import com.taobao.cainiao.service.base.CommonService;

public interface LogisticDetailFeedsViewListener extends CommonService {
    boolean isShowGuoGuoSource();
}
