/*
 * Keeps a single process-wide map from Long keys to String values, plus a shared lock object,
 * behind a lazily created singleton. The map is handed out by reference and the class never locks
 * around it itself.
 */
package com.alipay.android.phone.inside.api.alipaytokentrustlogin;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class AlipayTokenTrustLoginHelper {
    /**
     * Volatile, so the double-checked creation in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile AlipayTokenTrustLoginHelper mInstance;
    
    private Object mLock = new Object();

    static {
        ReportUtil.addClassCallTime(-1756653969);
    }
    
    private AlipayTokenTrustLoginHelper() {
    }
    
    public static AlipayTokenTrustLoginHelper getInstance() {
        if (mInstance == null) {
            synchronized(AlipayTokenTrustLoginHelper.class) {
                if (mInstance == null) {
                    mInstance = new AlipayTokenTrustLoginHelper();
                }
            }
        }
        
        return mInstance;
    }

    private HashMap<Long, String> mAlipayTokenTrustLoginTaskMap = new HashMap<Long, String>();
    public HashMap<Long, String> getAlipayTokenTrustLoginTaskMap() {
        return mAlipayTokenTrustLoginTaskMap;
    }
    
    public Object getLock() {
        return mLock;
    }
}
