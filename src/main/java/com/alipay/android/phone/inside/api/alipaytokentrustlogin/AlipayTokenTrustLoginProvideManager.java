/*
 * Keeps one IAlipayTrustLoginProvider for the process behind a lazily created singleton. A
 * provider is stored only through setProvider. When getProvider finds none, it first runs the init
 * method of a helper class loaded by name through reflection. It then returns whatever is stored,
 * which may still be null.
 */
package com.alipay.android.phone.inside.api.alipaytokentrustlogin;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Method;

public class AlipayTokenTrustLoginProvideManager {
    private static AlipayTokenTrustLoginProvideManager mInstance;
    private IAlipayTrustLoginProvider mProvider;

    static {
        ReportUtil.addClassCallTime(-2058844275);
    }
    
    private AlipayTokenTrustLoginProvideManager() {
        
    }
    
    public static AlipayTokenTrustLoginProvideManager getInstance() {
        if (mInstance == null) {
            synchronized(AlipayTokenTrustLoginProvideManager.class) {
                if (mInstance == null) {
                    mInstance = new AlipayTokenTrustLoginProvideManager();
                }
            }
        }
        
        return mInstance;
    }
    
    private void initProvider() {
        try {
            LoggerFactory.getTraceLogger().debug("AlipayTokenTrustLoginProvideManager", "initProvider");
            // The helper is resolved through this class's own class loader, so a loader that
            // cannot see it ends in ClassNotFoundException and goes to the catch below.
            Class mHelperClass = getClass().getClassLoader().loadClass("com.alipay.mypass.biz.dispatch.MYDispatcherHelper");
            
            Object mHelperObj = mHelperClass.newInstance();
            Method mHelperMethod = mHelperClass.getMethod("init");
            mHelperMethod.setAccessible(true);
            mHelperMethod.invoke(mHelperObj);
        
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().debug("AlipayTokenTrustLoginProvideManager", "initProvider error:" + e.toString());
            
            e.printStackTrace();
        }
    }
    
    public IAlipayTrustLoginProvider getProvider() {
        if (mProvider == null) {
            initProvider();
        }
        
        return mProvider;
    }
    
    public void setProvider(IAlipayTrustLoginProvider provider) {
        mProvider = provider;
    }
}
