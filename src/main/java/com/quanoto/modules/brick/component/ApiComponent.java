package com.quanoto.modules.brick.component;

/**
 * Callbacks of api requests. Each is a RequestCallbacks callback: implement the answers you need (see RequestCallbacks
 * for the failure chain onFail -> onFailure -> onError).
 */
public final class ApiComponent {

    private ApiComponent() {
    }

    public interface ApiCallback<T> extends RequestCallbacks.RequestCallback2<T> {
    }
}
