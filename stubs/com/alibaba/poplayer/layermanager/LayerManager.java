// Stand-in for the PopLayer SDK's layer manager (com.alibaba.poplayer.layermanager.LayerManager),
// which stacks pop-ups on pages. No layers are stacked here.
package com.alibaba.poplayer.layermanager;

public class LayerManager {

    /** The layer manager's config; reloading has nothing to read. */
    public static class ConfigMgr {
        public void updateConfig() {
        }
    }

    private final ConfigMgr configMgr = new ConfigMgr();

    public ConfigMgr getConfigMgr() {
        return configMgr;
    }
}
