// Stand-in for the Alipay inside SDK's RPC service (the Alipay mobile gateway can't be had): every
// call of a proxy fails as an unreachable gateway does.
package com.alipay.android.phone.inside.commonservice;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

public class RpcService {
    /** The extra headers go with each call; no call reaches the gateway. */
    public <T> T getRpcProxy(Class<T> facade, Map<String, String> extParams) {
        return getRpcProxy(facade);
    }

    @SuppressWarnings("unchecked")
    public <T> T getRpcProxy(Class<T> facade) {
        InvocationHandler unreachable = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                throw new IllegalStateException("RPC gateway unreachable: " + method.getName());
            }
        };
        return (T) Proxy.newProxyInstance(facade.getClassLoader(), new Class<?>[] {facade}, unreachable);
    }
}
