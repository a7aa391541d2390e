// Stand-in for the PopLayer SDK's adapter registry (com.alibaba.poplayer.adapterapi.AdapterApiManager):
// keeps the app's switch adapter.
package com.alibaba.poplayer.adapterapi;

import com.alibaba.poplayer.norm.IModuleSwitchAdapter;

public class AdapterApiManager {

    private static final AdapterApiManager INSTANCE = new AdapterApiManager();

    private IModuleSwitchAdapter moduleSwitchAdapter;

    public static AdapterApiManager instance() {
        return INSTANCE;
    }

    public void setModuleSwitchAdapter(IModuleSwitchAdapter adapter) {
        this.moduleSwitchAdapter = adapter;
    }

    public IModuleSwitchAdapter getModuleSwitchAdapter() {
        return moduleSwitchAdapter;
    }
}
