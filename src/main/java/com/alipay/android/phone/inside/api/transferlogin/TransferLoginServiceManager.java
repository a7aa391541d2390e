/*
 * Keeps one shared manager that holds a single ITransferLoginService reference: callers get the
 * manager through getInstance, register a service with the setter and read it back later.
 */
package com.alipay.android.phone.inside.api.transferlogin;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TransferLoginServiceManager {

    private static TransferLoginServiceManager instance = null;

    private ITransferLoginService mService;

    static {
        ReportUtil.addClassCallTime(578842293);
    }

    private TransferLoginServiceManager() {

    }

    /**
     * Builds the manager on first call; the second null check, made under the class lock, stops a
     * thread that waited from creating a second one.
     */
    public static TransferLoginServiceManager getInstance() {
        if (instance == null) {
            synchronized (TransferLoginServiceManager.class) {
                if (instance == null) {
                    instance = new TransferLoginServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null until a service has been set.
     */
    public ITransferLoginService getTransferLoginService() {
        return mService;
    }

    /**
     * Overwrites any earlier service; null clears it.
     */
    public void setTransferLoginService(ITransferLoginService service) {
        this.mService = service;
    }
}
