// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.core.event;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's events by listener type (CallbackEvent, VerifyResultEvent): get(type) gives an object of that
 * type whose calls go to every listener registered for it, in the order they registered (none: nowhere).
 */
public final class EventCenter {

    private static final Map<Class<?>, List<Object>> LISTENERS = new HashMap<>();

    private EventCenter() {
    }

    public static synchronized <T> void register(Class<T> type, T listener) {
        List<Object> list = LISTENERS.get(type);
        if (list == null) {
            list = new ArrayList<>();
            LISTENERS.put(type, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public static synchronized <T> void unregister(Class<T> type, T listener) {
        List<Object> list = LISTENERS.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(final Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                List<Object> targets;
                synchronized (EventCenter.class) {
                    List<Object> list = LISTENERS.get(type);
                    targets = list == null ? new ArrayList<>() : new ArrayList<>(list);
                }
                for (Object target : targets) {
                    method.invoke(target, args);
                }
                return null;
            }
        });
    }
}
