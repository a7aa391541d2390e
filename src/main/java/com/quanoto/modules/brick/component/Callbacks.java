package com.quanoto.modules.brick.component;

/**
 * Callbacks of requests. Each is a RequestCallbacks callback: implement the answers you need (see RequestCallbacks
 * for the failure chain onFail -> onFailure -> onError).
 */
public final class Callbacks {

    private Callbacks() {
    }

    public interface ApiCallback<T> extends RequestCallbacks.RequestCallback2<T> {
    }

    public interface CouponExchangeCallback<T> extends RequestCallbacks.RequestCallback2<T> {
    }

    public interface Callback2<T> extends RequestCallbacks.RequestCallback2<T> {
    }

    public interface RequestCallback<T> extends RequestCallbacks.RequestCallback2<T> {
    }

    public interface ResultCallback<T> extends RequestCallbacks.RequestCallback2<T> {
    }

    public interface DataCallback<T> extends RequestCallbacks.RequestCallback2<T> {
    }

    /** Hands each answer on to the callback it wraps. */
    public static class CallbackWrapper<T> extends RequestCallbacks.Forwarding<T> {
        public CallbackWrapper() {
        }

        public CallbackWrapper(RequestCallbacks.RequestCallback2<T> delegate) {
            super(delegate);
        }
    }

    /** Hands each answer on to the callback it wraps. */
    public static class SafeCallback<T> extends RequestCallbacks.Forwarding<T> {
        public SafeCallback() {
        }

        public SafeCallback(RequestCallbacks.RequestCallback2<T> delegate) {
            super(delegate);
        }
    }
}
