// Stand-in for the Cainiao logistics SDK's host-implemented shop-app business of the detail page (looked up by name in
// CNBusinessManager; the presenter checks for null): true from checkRecommendMode means the host took over the page.
package com.taobao.cainiao.service.business;

import com.taobao.cainiao.service.base.CommonService;

import com.taobao.cainiao.logistic.ui.view.entity.LogisticDetailEntryParam;
import com.taobao.cainiao.logistic.ui.view.presenter.LogisticDetailActivityPresenter;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;

public interface LogisticDetailTaobaoBusiness extends CommonService {
    boolean checkRecommendMode(LogisticDetailActivityPresenter presenter, LogisticDetailEntryParam param,
                               LogisticsPackageDO packageDO);
}
