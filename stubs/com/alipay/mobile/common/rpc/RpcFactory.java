// Stand-in for the Alipay mobile gateway RPC library's proxy factory (the library is not served, and the
// gateway can't be had): proxies of facade interfaces, each with its own call settings; every call of a
// proxy fails as an unreachable gateway does (RpcException).
package com.alipay.mobile.common.rpc;

import android.content.Context;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class RpcFactory {
    /** The library's code for a network failure. */
    public static final int NETWORK_ERROR = 2;

    private final Map<Object, RpcInvokeContext> invokeContexts = Collections.synchronizedMap(new WeakHashMap<Object, RpcInvokeContext>());

    /** The gateway settings are not read: no call reaches a gateway. */
    public RpcFactory(Config config) {
    }

    public void setContext(Context context) {
    }

    /** No call reaches the gateway, so there is nothing to intercept. */
    public void addRpcInterceptor(Class<? extends Annotation> annotationClass, RpcInterceptor interceptor) {
    }

    @SuppressWarnings("unchecked")
    public <T> T getRpcProxy(Class<T> facade) {
        InvocationHandler unreachable = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return facade.getName() + "@RpcProxy";
                    }
                }
                throw new RpcException(NETWORK_ERROR, "RPC gateway unreachable: " + method.getName());
            }
        };
        T proxy = (T) Proxy.newProxyInstance(facade.getClassLoader(), new Class<?>[] {facade}, unreachable);
        invokeContexts.put(proxy, new RpcInvokeContext());
        return proxy;
    }

    /** The call settings of a proxy this factory made. */
    public RpcInvokeContext getRpcInvokeContext(Object proxy) {
        return invokeContexts.get(proxy);
    }

    /** The proxy's next call starts with fresh cookies. */
    public void prepareResetCookie(Object proxy) {
        RpcInvokeContext invokeContext = getRpcInvokeContext(proxy);
        if (invokeContext != null) {
            invokeContext.setResetCookie(true);
        }
    }
}
