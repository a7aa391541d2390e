/*
 * Applies the result of a request for the fragment's whole module list. While the fragment is
 * alive it stores the activity flag and the full list in the data manager, then hands the
 * manager's list to the adapter and redraws it. Both outcomes schedule the next activity refresh
 * and clear activityRefreshing; on success the flag is cleared only after the adapter update.
 */
package com.quanoto.modules.main.controller;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.main.model.spring.SpringData;

final class DataCallback implements RequestCallbacks.RequestCallback2<SpringData> {
    final SpringTabFragment fragment;

    DataCallback(SpringTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.quanoto.modules.brick.component.RequestCallbacks.RequestCallback2
    public final void onFail(int code, String msg) {
        this.fragment.scheduleActivityRefresh();
        this.fragment.activityRefreshing = false;
    }

    @Override // com.quanoto.modules.brick.component.RequestCallbacks.RequestCallback2
    public final void onSuccess(SpringData data) {
        int i;
        if (this.fragment.isAlive()) {
            // A containsActivity of 0 is mapped to 2, so it counts as no activity. For example, 0
            // gives i = 2 and hasActivity false, while 1 gives true.
            if (data == null || 0 == (i = data.getContainsActivity())) {
                i = 2;
            }
            if (data != null) {
                if (1 == i) {
                    this.fragment.dataManager.hasActivity = true;
                } else {
                    this.fragment.dataManager.hasActivity = false;
                }
                this.fragment.dataManager.updateSpringModuleList(data.getSpringModuleList());
            } else {
                this.fragment.dataManager.updateSpringModuleList(null);
            }
            this.fragment.scheduleActivityRefresh();
            this.fragment.mAdapter.setData(this.fragment.dataManager.getSpringModuleList());
            this.fragment.mAdapter.notifyDataSetChanged();
            this.fragment.activityRefreshing = false;
        }
    }
}
