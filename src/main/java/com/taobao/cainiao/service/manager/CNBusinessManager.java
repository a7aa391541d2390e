/*
 * Process-wide singleton built on BaseCNManager's lazy service registry. getInstance is
 * synchronized, so racing first calls create one instance. exit drops the cached service objects
 * but keeps the registrations, so a later lookup creates a fresh instance.
 */
package com.taobao.cainiao.service.manager;

import com.taobao.cainiao.service.manager.base.BaseCNManager;

public class CNBusinessManager extends BaseCNManager {

    private static volatile CNBusinessManager mServiceManager;

    public static synchronized CNBusinessManager getInstance() {
        if (null == mServiceManager) {
            mServiceManager = new CNBusinessManager();
        }

        return mServiceManager;
    }

    private CNBusinessManager() {
    }

    @Override
    public void exit() {
        mServiceMap.clear();
    }

    @Override
    public <T> T findServiceByInterface(String interfaceClassName) {
        return super.findServiceByInterface(interfaceClassName);
    }
}
