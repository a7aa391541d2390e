/*
 * Contract for a detail fragment view. Callers push floating and ad data, the current package and
 * an order count into it, and ask it to refresh the page or update map ad markers. Callers also
 * reach its activity, JS manager, list adapter and parent recycler view through it.
 * deleteRVItemPage takes one of the adapter's LogisticListItemType values to select what is
 * removed.
 */
package com.taobao.cainiao.logistic.ui.view;

import android.app.Activity;

import com.taobao.cainiao.logistic.hybrid.LogisticDetailJsManager;
import com.taobao.milavan.logistic.response.model.LdAdsCommonEntity;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.cainiao.logistic.ui.adapter.LogisticDetailRecycleAdapter;
import com.taobao.cainiao.service.entity.LdAdsInfoBean;

import java.util.List;

public interface ILogisticDetailFragmentView {
    void initFloating(LdAdsCommonEntity floatingAdvertCode);
    void updateAdsInfo(List<LdAdsInfoBean> adsInfoBeanList, LogisticsPackageDO currentLogisticsPackageDO);
    void setRecycleViewAdapter();
    void updateContentView(LogisticsPackageDO currentLogisticsPackageDO, long orderAllNum);
    void refreshPage();
    void updateMapAdMarker();
    Activity getActivity();
    LogisticDetailJsManager getJSManager();
    LogisticDetailRecycleAdapter getAdapter();
    LogisticDetailRecycleView getParentRecyclerView();
    void deleteRVItemPage(LogisticDetailRecycleAdapter.LogisticListItemType logisticListItemType);
}
