// Stand-in for the Alipay inside SDK's RPC service (the SDK is not served): the service the SDK's
// factory hands out, whose public form is the tree's RpcServiceForPub.
package com.alipay.android.phone.inside.commonservice;

import com.alipay.mobile.common.rpc.RpcInterceptor;
import com.alipay.mobile.common.rpc.RpcInvokeContext;

import java.lang.annotation.Annotation;
import java.util.Map;

public abstract class RpcService {
    public abstract void addRpcInterceptor(Class<? extends Annotation> annotationClass, RpcInterceptor rpcInterceptor);

    public abstract RpcInvokeContext getRpcInvokeContext(Object proxy);

    public abstract <T> T getRpcProxy(Class<T> facade);

    /** The extra headers go with each call. */
    public abstract <T> T getRpcProxy(Class<T> facade, Map<String, String> extParams);

    public abstract void prepareResetCookie(Object proxy);
}
