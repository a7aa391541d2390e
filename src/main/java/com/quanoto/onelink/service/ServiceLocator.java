/*
 * Finds the OneLink service implementation by a naming convention and caches it. createService
 * turns the interface name into an implementation name and loads that class. It calls the static
 * getInstance method and falls back to newInstance. getService keeps the first non-null result in
 * one static field. getOneLinkService swaps in the empty implementation when the lookup fails.
 */
package com.quanoto.onelink.service;

import java.lang.reflect.Method;

/**
 * 服务定位
 */
public class ServiceLocator {

    public static KLOneLinkInterface service;

    public static <T> T createService(Class<T> clazz) {
        Object instance = null;
        // For example, com.quanoto.onelink.service.KLOneLinkInterface becomes
        // com.quanoto.onelink.service.KLOneLinkImpl. A name Foo becomes FooImpl. replace changes
        // every "Interface" in the full name, including package parts.
        String name = clazz.getName();
        // 对于带Interface的类名，直接替换
        if (name.endsWith("Interface")) {
            name = name.replace("Interface", "Impl");
        } else {
            name = name + "Impl";
        }
        Class<?> implClass;
        try {
            implClass = Class.forName(name);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        try {
            // Throws NoSuchMethodException when there is no getInstance, which sends control to
            // the newInstance fallback.
            Method method = implClass.getDeclaredMethod("getInstance");
            if (method != null) {
                instance = method.invoke(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                instance = implClass.newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return (T)instance;
    }

    /**
     * The single cached object is returned for any clazz once it is set.
     */
    public static <T> T getService(Class<T> clazz) {
        Object instance = service;
        if (instance != null) {
            return (T)instance;
        }
        instance = createService(clazz);
        if (instance != null) {
            service = (KLOneLinkInterface)instance;
        }
        return (T) instance;
    }

    /**
     * The empty fallback is not cached, so every call retries the lookup until an implementation
     * is found.
     */
    public static KLOneLinkInterface getOneLinkService() {
        Object instance = ServiceLocator.getService(KLOneLinkInterface.class);
        return instance instanceof KLOneLinkInterface
                ? (KLOneLinkInterface) instance : KLOneLinkEmptyImpl.DEFAULT;
    }

}
