// Stand-in for the Alipay mobile gateway RPC library's per-proxy call settings (the library is not
// served): the app id and the reset-cookie mark that go with each call of the proxy.
package com.alipay.mobile.common.rpc;

public class RpcInvokeContext {
    private String appId;
    private boolean resetCookie;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean isResetCookie() {
        return resetCookie;
    }

    public void setResetCookie(boolean resetCookie) {
        this.resetCookie = resetCookie;
    }
}
