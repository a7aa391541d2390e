/*
 * Handles the result of a refresh request that replaces one module of the fragment's list. A
 * failure clears the fragment's activityRefreshing flag and schedules the next refresh. A success
 * does the same only while the fragment is alive: it first stores the activity flag and the new
 * module in the data manager, then gives the manager's list to the adapter and redraws it.
 */
package com.quanoto.modules.main.controller;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.main.model.spring.SpringData;
import com.quanoto.modules.main.model.spring.SpringModule2;

import java.util.List;

final class ActivityRefreshCallback implements RequestCallbacks.RequestCallback2<SpringData> {
    final SpringTabFragment fragment;

    ActivityRefreshCallback(SpringTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.quanoto.modules.brick.component.RequestCallbacks.RequestCallback2
    public final void onFail(int code, String msg) {
        this.fragment.activityRefreshing = false;
        this.fragment.scheduleActivityRefresh();
    }

    @Override // com.quanoto.modules.brick.component.RequestCallbacks.RequestCallback2
    public final void onSuccess(SpringData data) {
        if (this.fragment.isAlive()) {
            if (data != null) {
                int containsActivity = data.getContainsActivity();
                // A value of 0 leaves hasActivity unchanged, 1 sets it true, and any other nonzero
                // value, such as 2, sets it false.
                if (containsActivity != 0) {
                    this.fragment.dataManager.hasActivity = 1 == containsActivity;
                }
                List<SpringModule2> springModuleList = data.getSpringModuleList();
                // A null or empty list passes null to replaceModule; otherwise only the first
                // module is used and the rest are ignored.
                if (springModuleList == null || springModuleList.size() <= 0) {
                    this.fragment.dataManager.replaceModule(null, 58, -1);
                } else {
                    this.fragment.dataManager.replaceModule(springModuleList.get(0), 58, -1);
                }
            } else {
                this.fragment.dataManager.replaceModule(null, 58, -1);
            }
            this.fragment.activityRefreshing = false;
            this.fragment.scheduleActivityRefresh();
            this.fragment.mAdapter.setData(this.fragment.dataManager.getSpringModuleList());
            this.fragment.mAdapter.notifyDataSetChanged();
        }
    }
}
