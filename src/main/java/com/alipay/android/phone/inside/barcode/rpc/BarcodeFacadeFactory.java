/*
 * Hands out RPC proxies for the barcode pay facade and the mobile device facade. Each method picks
 * the Alipay or the SDK interface variant according to StaticConfig.useAlipayRpc() and casts the
 * proxy to the shared facade type.
 */
package com.alipay.android.phone.inside.barcode.rpc;

import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;
import com.alipay.android.phone.inside.commonservice.CommonServiceFactory;
import com.alipay.android.phone.inside.commonservice.RpcService;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BarcodeFacadeFactory {
    static {
        ReportUtil.addClassCallTime(-1036543132);
    }

    public static BarcodePayRpcFacade getPayRpcFacade(){
        // Nothing is cached here; each call asks the common RPC service for a proxy again.
        RpcService rpcServiceProxy = CommonServiceFactory.getInstance().getRpcService();
        BarcodePayRpcFacade proxy;
        if(StaticConfig.useAlipayRpc()){
            proxy = (BarcodePayRpcFacade)rpcServiceProxy.getRpcProxy(BarcodePayRpcFacadeForAlipay.class);
        }
        else{
            proxy = (BarcodePayRpcFacade)rpcServiceProxy.getRpcProxy(BarcodePayRpcFacadeForSdk.class);
        }

        return proxy;
    }

    /**
     * Makes the same Alipay-or-SDK choice as getPayRpcFacade, applied to the device facade
     * interfaces.
     */
    public static MobileDeviceFacade getDeviceFacade(){
        RpcService rpcServiceProxy = CommonServiceFactory.getInstance().getRpcService();
        MobileDeviceFacade result;
        if(StaticConfig.useAlipayRpc()){
            result = (MobileDeviceFacade)rpcServiceProxy.getRpcProxy(MobileDeviceFacadeForAlipay.class);
        }
        else{
            result = (MobileDeviceFacade)rpcServiceProxy.getRpcProxy(MobileDeviceFacadeForSdk.class);
        }

        return result;
    }
}
