/*
 * Applies the result of a request for a single module that belongs to tab page 2, which is fixed
 * in the page field. While the fragment is alive it updates the activity flag, replaces that
 * module in the data manager, switches to the tab and redraws the adapter with the manager's list.
 * A failure switches to the tab without changing any data.
 */
package com.quanoto.modules.main.controller;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.main.model.spring.SpringData;
import com.quanoto.modules.main.model.spring.SpringModule2;

import java.util.List;

final class ModuleCallback implements RequestCallbacks.RequestCallback2<SpringData> {
    final SpringTabFragment fragment;
    final int page = 2;

    ModuleCallback(SpringTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.quanoto.modules.brick.component.RequestCallbacks.RequestCallback2
    public final void onFail(int code, String msg) {
        this.fragment.switchTab(this.page);
    }

    @Override // com.quanoto.modules.brick.component.RequestCallbacks.RequestCallback2
    public final void onSuccess(SpringData data) {
        if (this.fragment.isAlive()) {
            if (data != null) {
                int containsActivity = data.getContainsActivity();
                // A value of 0 leaves hasActivity unchanged, 1 sets it true and any other nonzero
                // value sets it false.
                if (containsActivity != 0) {
                    this.fragment.dataManager.hasActivity = 1 == containsActivity;
                }
                List<SpringModule2> springModuleList = data.getSpringModuleList();
                // A null or empty list sends null to replaceModule; otherwise only the first
                // module is used.
                if (springModuleList == null || springModuleList.size() <= 0) {
                    this.fragment.dataManager.replaceModule(null, 18, this.page);
                } else {
                    this.fragment.dataManager.replaceModule(springModuleList.get(0), 18, this.page);
                }
            } else {
                this.fragment.dataManager.replaceModule(null, 18, this.page);
            }
            this.fragment.switchTab(this.page);
            this.fragment.mAdapter.setData(this.fragment.dataManager.getSpringModuleList());
            this.fragment.mAdapter.notifyDataSetChanged();
        }
    }
}
