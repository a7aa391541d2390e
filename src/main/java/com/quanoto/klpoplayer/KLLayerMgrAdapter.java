/*
 * Connects the layer manager to the OrangeConfig namespace "android_layermanager". Values are read
 * by key, with an empty string as the default, and any change in that namespace makes the manager
 * reload its whole configuration. A holder class hands out one shared instance, which is created
 * when the holder is first used.
 */
package com.quanoto.klpoplayer;

import com.alibaba.poplayer.layermanager.ILayerMgrAdapter;
import com.alibaba.poplayer.layermanager.LayerManager;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class KLLayerMgrAdapter implements ILayerMgrAdapter {

    /**
     * Key and value are ignored, because every update reloads everything. Any Throwable from the
     * reload is logged and swallowed, so a failed reload does not escape into the config listener
     * that calls this.
     */
    public static void onConfigUpdated(LayerManager layerManager, String key, Map value) {
        try {
            layerManager.getConfigMgr().updateConfig();
        } catch (Throwable e) {
            PopLayerLog.dealException("KLLayerMgrAdapter.onConfigUpdate error",e);
        }
    }

    public static class KLLayerMgrAdapterHolder {
        public static KLLayerMgrAdapter INSTANCE = new KLLayerMgrAdapter();
        public static KLLayerMgrAdapter getInstance() {
            return INSTANCE;
        }
    }
    public static KLLayerMgrAdapter getInstance(){
        return KLLayerMgrAdapterHolder.getInstance();
    }

    @Override
    public void addConfigObserver(LayerManager layerManager) {
        // The listener only forwards to onConfigUpdated. The trailing true is passed straight to
        // OrangeConfig's registerListener.
        OrangeConfig.getInstance().registerListener(new String[]{"android_layermanager"}, (key, value) -> {
            onConfigUpdated(layerManager, key, value);
        }, true);
    }

    @Override
    public String getConfigByKey(String key) {
        return OrangeConfig.getInstance().getConfig("android_layermanager", key, "");
    }

    @Override
    public void initializeConfigContainer(LayerManager layerManager) {

    }
}
