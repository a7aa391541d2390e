/*
 * Carries the per-app ITabContainerConfig and can only be built through its Builder, since the
 * constructor is private. build returns the same instance every time, so a later setConfig call
 * still changes an adapter that was already built.
 */
package com.taobao.pha.core.tabcontainer;

/**
 * TabContainerAdapter用来适配不同的APP接入特殊处理，通过相应的Builder进行能力add
 *
 */
public class TabContainerAdapter {

    private ITabContainerConfig mConfig;

    private TabContainerAdapter() {}

    public ITabContainerConfig getConfig() {
        return mConfig;
    }

    public static class Builder {
        private TabContainerAdapter mAdapter = new TabContainerAdapter();

        public Builder setConfig(ITabContainerConfig config) {
            mAdapter.mConfig = config;
            return this;
        }

        public TabContainerAdapter build() {
            return mAdapter;
        }
    }
}
