package com.quanoto.modules.brick.component;

/**
 * Callbacks of api requests. Each is a RequestCallbacks callback: implement the answers you need (see RequestCallbacks
 * for the failure chain onFail -> onFailure -> onError).
 */
public final class ApiCallbacks {

    private ApiCallbacks() {
    }

    public interface ResultCallback<T> extends RequestCallbacks.RequestCallback2<T> {
    }

    /** Hands each answer on to the callback it wraps. */
    public static class ContextCallback<T> extends RequestCallbacks.Forwarding<T> {
        public ContextCallback() {
        }

        public ContextCallback(RequestCallbacks.RequestCallback2<T> delegate) {
            super(delegate);
        }
    }

    /** Hands each answer on to the callback it wraps. */
    public static class Wrapper<T> extends RequestCallbacks.Forwarding<T> {
        public Wrapper() {
        }

        public Wrapper(RequestCallbacks.RequestCallback2<T> delegate) {
            super(delegate);
        }
    }

    /** Hands each answer on to the callback it wraps. */
    public static class ApiCallbackHandler<T> extends RequestCallbacks.Forwarding<T> {
        public ApiCallbackHandler() {
        }

        public ApiCallbackHandler(RequestCallbacks.RequestCallback2<T> delegate) {
            super(delegate);
        }
    }

    /** A result that may come from the cache. */
    public interface RequestCallback<T> extends RequestCallbacks.RequestCallback2<T> {
        default void onSuccess(T result, boolean fromCache) {
            onSuccess(result);
        }

        default void onFailure(int code, String msg, boolean fromCache) {
            onFail(code, msg);
        }
    }
}
