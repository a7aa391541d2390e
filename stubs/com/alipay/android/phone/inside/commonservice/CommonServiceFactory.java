// Stand-in for the Alipay inside SDK's service factory (the SDK is not served): hands out the one
// RPC service.
package com.alipay.android.phone.inside.commonservice;

public class CommonServiceFactory {
    private static final CommonServiceFactory INSTANCE = new CommonServiceFactory();
    private final RpcService rpcService = new RpcService();

    public static CommonServiceFactory getInstance() {
        return INSTANCE;
    }

    public RpcService getRpcService() {
        return rpcService;
    }
}
