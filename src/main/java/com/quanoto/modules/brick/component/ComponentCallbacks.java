package com.quanoto.modules.brick.component;

/**
 * Callbacks of H5 and pay components. Each is a RequestCallbacks callback: implement the answers you need (see RequestCallbacks
 * for the failure chain onFail -> onFailure -> onError).
 */
public final class ComponentCallbacks {

    private ComponentCallbacks() {
    }

    public interface H5CallBack<T> extends RequestCallbacks.RequestCallback2<T> {
    }

    public interface PayResultCallback<T> extends RequestCallbacks.RequestCallback2<T> {
    }
}
