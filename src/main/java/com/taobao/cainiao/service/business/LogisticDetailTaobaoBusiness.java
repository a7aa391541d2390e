// Stand-in for the Cainiao logistics SDK's business interface of the Taobao app; the Quanoto app registers
// none.
package com.taobao.cainiao.service.business;

import com.taobao.cainiao.logistic.ui.view.entity.LogisticDetailEntryParam;
import com.taobao.cainiao.logistic.ui.view.presenter.LogisticDetailActivityPresenter;
import com.taobao.cainiao.service.base.CommonService;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;

public interface LogisticDetailTaobaoBusiness extends CommonService {
    /** True when the business took the page over (the presenter then shows no fragment). */
    boolean checkRecommendMode(LogisticDetailActivityPresenter presenter, LogisticDetailEntryParam entryParam,
                               LogisticsPackageDO packageDO);
}
