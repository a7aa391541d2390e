// Stand-in for the Cainiao logistics SDK's base of its service facades (com.taobao.cainiao.service.support):
// getService() looks up the implementation registered in CNServiceManager for the interface that
// the subclass names as its type argument, or gives null when none is registered.
package com.taobao.cainiao.service.support;

import com.taobao.cainiao.service.manager.CNServiceManager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseSupport<T> {

    public T getService() {
        Type type = getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (!(arg instanceof Class)) {
            return null;
        }
        return CNServiceManager.getInstance().findServiceByInterface(((Class<?>) arg).getName());
    }
}
