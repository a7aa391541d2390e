package com.quanoto.modules.brick.component;

/**
 * Callbacks of action requests. Each is a RequestCallbacks callback: implement the answers you need (see RequestCallbacks
 * for the failure chain onFail -> onFailure -> onError).
 */
public final class ActionCallbacks {

    private ActionCallbacks() {
    }

    public interface ApiCallback<T> extends RequestCallbacks.RequestCallback2<T> {
    }

    public interface JsonCallback<T> extends RequestCallbacks.RequestCallback2<T> {
    }

    public interface ActionCallback<T> extends RequestCallbacks.RequestCallback2<T> {
    }

    /** Hands each answer on to the callback it wraps. */
    public static class ResultCallback<T> extends RequestCallbacks.Forwarding<T> {
        public ResultCallback() {
        }

        public ResultCallback(RequestCallbacks.RequestCallback2<T> delegate) {
            super(delegate);
        }

        /** host: the page that asked; kept for the caller, answers go to the delegate alone. */
        public ResultCallback(RequestCallbacks.RequestCallback2<T> delegate, Object host) {
            super(delegate);
        }
    }

    /** Hands each answer on to the callback it wraps. */
    public static class ApiRequest<T> extends RequestCallbacks.Forwarding<T> {
        public ApiRequest() {
        }

        public ApiRequest(RequestCallbacks.RequestCallback2<T> delegate) {
            super(delegate);
        }
    }

    /** Hands each answer on to the callback it wraps. */
    public static class CallbackWrapper<T> extends RequestCallbacks.Forwarding<T> {
        public CallbackWrapper() {
        }

        public CallbackWrapper(RequestCallbacks.RequestCallback2<T> delegate) {
            super(delegate);
        }
    }

    /** Hands each answer on to the callback it wraps; the tag is kept for the caller. */
    public static class WrappedCallback<T> extends RequestCallbacks.Forwarding<T> {
        public final Object tag;

        public WrappedCallback(RequestCallbacks.RequestCallback2<T> delegate, Object tag) {
            super(delegate);
            this.tag = tag;
        }
    }
}
