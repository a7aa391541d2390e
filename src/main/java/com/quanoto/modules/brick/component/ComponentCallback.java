package com.quanoto.modules.brick.component;

/**
 * Callbacks of component requests. Each is a RequestCallbacks callback: implement the answers you need (see RequestCallbacks
 * for the failure chain onFail -> onFailure -> onError).
 */
public final class ComponentCallback {

    private ComponentCallback() {
    }

    public interface DataCallback<T> extends RequestCallbacks.RequestCallback2<T> {
    }

    public interface DataCallback2<T> extends RequestCallbacks.RequestCallback2<T> {
    }

    /** Hands each answer on to the callback it wraps. */
    public static class ApiRequestCallback<T> extends RequestCallbacks.Forwarding<T> {
        public ApiRequestCallback() {
        }

        public ApiRequestCallback(RequestCallbacks.RequestCallback2<T> delegate) {
            super(delegate);
        }
    }
}
