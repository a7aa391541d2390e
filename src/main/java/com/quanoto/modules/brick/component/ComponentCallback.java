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

        /** Answers that arrive once the host page is closing are dropped. */
        public ApiRequestCallback(RequestCallbacks.RequestCallback2<T> delegate, android.app.Activity host) {
            super(delegate);
            mHost = host;
        }

        private android.app.Activity mHost;

        @Override
        public void onSuccess(T result) {
            if (mHost == null || !mHost.isFinishing()) {
                super.onSuccess(result);
            }
        }

        @Override
        public void onFail(int code, String msg) {
            if (mHost == null || !mHost.isFinishing()) {
                super.onFail(code, msg);
            }
        }
    }
}
