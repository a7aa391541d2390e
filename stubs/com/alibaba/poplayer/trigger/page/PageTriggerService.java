// Stand-in for the PopLayer SDK's page trigger (com.alibaba.poplayer.trigger.page.PageTriggerService),
// which matches page configs to pages. No configs are loaded, so nothing is triggered.
package com.alibaba.poplayer.trigger.page;

public class PageTriggerService {

    /** The page configs; there are none. */
    public static class ConfigMgr {
        /** The config key whose value lists the page configs in use. */
        public String getObserverConfigSetKey() {
            return "poplayer_config";
        }

        public void clearIncrementConfigs() {
        }
    }

    private static final PageTriggerService INSTANCE = new PageTriggerService();

    private final ConfigMgr configMgr = new ConfigMgr();

    public static PageTriggerService instance() {
        return INSTANCE;
    }

    public ConfigMgr getConfigMgr() {
        return configMgr;
    }
}
