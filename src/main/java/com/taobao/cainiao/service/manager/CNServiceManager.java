/*
 * Singleton registry that also stores the application context. Its lookup returns a cached service
 * before anything else and otherwise uses BaseCNManager's lazy creation. exit does nothing, so
 * cached services and the context stay for the life of the process.
 */
package com.taobao.cainiao.service.manager;

import android.content.Context;

import com.taobao.cainiao.service.manager.base.BaseCNManager;

/**
 * Works only on the base cache map; the registrations kept in the base stay in place.
 */
public class CNServiceManager extends BaseCNManager {

    private static CNServiceManager mServiceManager = null;
    private Context mApplicationContext;

    public static CNServiceManager getInstance() {
        if (null == mServiceManager) {
            mServiceManager = new CNServiceManager();
        }
        
        return mServiceManager;
    }
    
    @Override
    public <T> T findServiceByInterface(String interfaceClassName) {
        // A cached instance is returned here without the registration check that the base lookup
        // does first. A miss defers to the base, which creates the instance and caches it.
        if (mServiceMap.containsKey(interfaceClassName)) {
            return (T) mServiceMap.get(interfaceClassName);
        } else {
            return super.findServiceByInterface(interfaceClassName);
        }
    }
    
    private CNServiceManager() {
    }
    
    /**
     * Stores the context for getApplicationContext, which returns null until this has been called.
     */
    public void attachApplicationContext(Context applicationContext) {
        mApplicationContext = applicationContext;
    }

    /**
     * Intentionally empty: unlike CNBusinessManager, cached instances are not cleared here.
     */
    @Override
    public void exit() {
        
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }
}
