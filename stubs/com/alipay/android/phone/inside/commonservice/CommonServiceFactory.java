// Stand-in for the Alipay inside SDK's service factory (the SDK is not served): hands out the one RPC
// service, the SDK's public form in the tree (RpcServiceForPub).
package com.alipay.android.phone.inside.commonservice;

import com.alipay.android.phone.inside.commonservice.pub.RpcServiceForPub;

public class CommonServiceFactory {
    private static final CommonServiceFactory INSTANCE = new CommonServiceFactory();
    private RpcService rpcService;

    public static CommonServiceFactory getInstance() {
        return INSTANCE;
    }

    public synchronized RpcService getRpcService() {
        if (rpcService == null) {
            rpcService = new RpcServiceForPub();
        }
        return rpcService;
    }
}
