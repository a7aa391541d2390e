// Stand-in for the Cainiao logistics SDK's container interface: the screen that hosts the logistics detail page
// (LogisticDetailActivity implements it; ContainerServiceManager hands it on).
package com.taobao.cainiao.service;

import android.app.Activity;

import com.taobao.cainiao.logistic.ui.adapter.LogisticDetailRecycleAdapter;

public interface ContainerService {

    Activity getActivity();

    int getCommonDialogAnimStyle();

    void needRefreshWhenResume();

    void onRefresh();

    /** Takes a card of that type off the page's list (LogisticDetailActivity overrides it). */
    void deleteLogisticDetailItem(LogisticDetailRecycleAdapter.LogisticListItemType type);
}
