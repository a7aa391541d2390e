// Stand-in for the Cainiao logistics SDK's container interface (com.taobao.cainiao.service): what
// the detail page's host activity offers to the SDK's views through ContainerServiceManager. Kept
// in src/main/java because it names the tree's list adapter.
package com.taobao.cainiao.service;

import android.app.Activity;

import com.taobao.cainiao.logistic.ui.adapter.LogisticDetailRecycleAdapter;

public interface ContainerService {
    Activity getActivity();

    int getCommonDialogAnimStyle();

    void needRefreshWhenResume();

    void onRefresh();

    void deleteLogisticDetailItem(LogisticDetailRecycleAdapter.LogisticListItemType type);
}
