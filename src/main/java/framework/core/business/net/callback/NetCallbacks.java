package framework.core.business.net.callback;

import com.quanoto.modules.net.QuanotoRequestEngine;

import lifecycle.LifecycleContext;

/**
 * Callbacks of the message centre's requests: a page's DataCallback, and the engine callback that
 * hands it the answer while the page is still alive.
 */
public final class NetCallbacks {

    private NetCallbacks() {
    }

    public interface DataCallback<T> {
        void onSuccess(T data);

        void onFail(int errCode, String errMsg);
    }

    /** Drops the answer once its page (the host) is gone. */
    public static class ResponseCallback<T> implements QuanotoRequestEngine.ResponseCallback<T> {
        private final DataCallback<T> callback;
        private final LifecycleContext host;

        public ResponseCallback(DataCallback<T> callback, LifecycleContext host) {
            this.callback = callback;
            this.host = host;
        }

        private boolean alive() {
            return callback != null && (host == null || host.isAlive());
        }

        @Override
        public void onSuccess2(T response) {
            if (alive()) {
                callback.onSuccess(response);
            }
        }

        @Override
        public void onError(int code, String message, Object extra) {
            if (alive()) {
                callback.onFail(code, message);
            }
        }
    }
}
