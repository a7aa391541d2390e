/*
 * Applies the result of a request for one module. While the fragment is alive it replaces that
 * module in the data manager with the first returned module, or with null when none came back. It
 * then redraws the adapter with the manager's list, schedules the next activity refresh and clears
 * activityRefreshing. A failure does only the last two steps, and also only while the fragment is
 * alive.
 */
package com.quanoto.modules.main.controller;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.main.model.spring.SpringData;

final class SingleModuleCallback implements RequestCallbacks.RequestCallback2<SpringData> {
    final SpringTabFragment fragment;

    SingleModuleCallback(SpringTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.quanoto.modules.brick.component.RequestCallbacks.RequestCallback2
    public final void onFail(int code, String msg) {
        if (this.fragment.isAlive()) {
            this.fragment.scheduleActivityRefresh();
            this.fragment.activityRefreshing = false;
        }
    }

    @Override // com.quanoto.modules.brick.component.RequestCallbacks.RequestCallback2
    public final void onSuccess(SpringData data) {
        if (this.fragment.isAlive()) {
            // A result with an empty list is treated the same as no result.
            if (data == null || 1 > data.getSpringModuleList().size()) {
                this.fragment.dataManager.replaceModule(null, 80, -1);
            } else {
                this.fragment.dataManager.replaceModule(data.getSpringModuleList().get(0), 80, -1);
            }
            this.fragment.scheduleActivityRefresh();
            this.fragment.mAdapter.setData(this.fragment.dataManager.getSpringModuleList());
            this.fragment.mAdapter.notifyDataSetChanged();
            this.fragment.activityRefreshing = false;
        }
    }
}
