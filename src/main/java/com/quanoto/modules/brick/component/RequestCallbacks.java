package com.quanoto.modules.brick.component;

import org.json.JSONObject;

/**
 * The callbacks that requests answer through. Each one has only default methods: implement the
 * ones you need. The failure methods hand on down the chain onFail -> onFailure -> onError, so a
 * caller that reports through onFail reaches an implementation of any of the three.
 */
public final class RequestCallbacks {

    private RequestCallbacks() {
    }

    /** Result of type T, or a failure with code and message. */
    public interface RequestCallback2<T> {
        default void onSuccess(T result) {
        }

        default void onFail(int code, String msg) {
            onFailure(code, msg);
        }

        default void onFailure(int code, String msg) {
            onError(code, msg);
        }

        default void onError(int code, String msg) {
        }
    }

    /**
     * Hands each answer on to the callback it wraps (none: the answer is dropped unless a
     * subclass takes it).
     */
    public static class Forwarding<T> implements RequestCallback2<T> {
        private final RequestCallback2<T> mDelegate;

        public Forwarding() {
            this(null);
        }

        public Forwarding(RequestCallback2<T> delegate) {
            mDelegate = delegate;
        }

        @Override
        public void onSuccess(T result) {
            if (mDelegate != null) {
                mDelegate.onSuccess(result);
            }
        }

        @Override
        public void onFail(int code, String msg) {
            if (mDelegate != null) {
                mDelegate.onFail(code, msg);
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            if (mDelegate != null) {
                mDelegate.onFailure(code, msg);
            }
        }

        @Override
        public void onError(int code, String msg) {
            if (mDelegate != null) {
                mDelegate.onError(code, msg);
            }
        }
    }

    public static class CallbackRequest<T> extends Forwarding<T> {
        public CallbackRequest() {
        }

        public CallbackRequest(RequestCallback2<T> delegate) {
            super(delegate);
        }

        private lifecycle.LifecycleContext mLifecycle;

        /** Hands answers on only while the page (or other owner) is still alive. */
        public CallbackRequest(RequestCallback2<T> delegate, lifecycle.LifecycleContext lifecycle) {
            super(delegate);
            mLifecycle = lifecycle;
        }

        private boolean isOwnerAlive() {
            return mLifecycle == null || mLifecycle.isAlive();
        }

        @Override
        public void onSuccess(T result) {
            if (isOwnerAlive()) {
                super.onSuccess(result);
            }
        }

        @Override
        public void onFail(int code, String msg) {
            if (isOwnerAlive()) {
                super.onFail(code, msg);
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            if (isOwnerAlive()) {
                super.onFailure(code, msg);
            }
        }

        @Override
        public void onError(int code, String msg) {
            if (isOwnerAlive()) {
                super.onError(code, msg);
            }
        }
    }

    public static class RequestHandle<T> extends Forwarding<T> {
        public RequestHandle() {
        }

        public RequestHandle(RequestCallback2<T> delegate) {
            super(delegate);
        }
    }

    public static class Wrapper<T> extends Forwarding<T> {
        public Wrapper() {
        }

        public Wrapper(RequestCallback2<T> delegate) {
            super(delegate);
        }
    }

    public static class CallbackWrapper<T> extends Forwarding<T> {
        public CallbackWrapper() {
        }

        public CallbackWrapper(RequestCallback2<T> delegate) {
            super(delegate);
        }
    }

    /**
     * Forwards answers only while its owner lives: an Activity that is not finishing or
     * destroyed, a Fragment that is added. Without an owner every answer is forwarded.
     */
    public static class LifefulRequestCallback1<T> extends Forwarding<T> {
        private final java.lang.ref.WeakReference<Object> mOwner;

        public LifefulRequestCallback1() {
            mOwner = null;
        }

        public LifefulRequestCallback1(RequestCallback2<T> delegate) {
            super(delegate);
            mOwner = null;
        }

        public LifefulRequestCallback1(RequestCallback2<T> delegate, Object owner) {
            super(delegate);
            mOwner = owner == null ? null : new java.lang.ref.WeakReference<Object>(owner);
        }

        public boolean isAlive() {
            if (mOwner == null) {
                return true;
            }
            Object owner = mOwner.get();
            if (owner instanceof android.app.Activity) {
                android.app.Activity activity = (android.app.Activity) owner;
                return !activity.isFinishing() && !activity.isDestroyed();
            }
            if (owner instanceof androidx.fragment.app.Fragment) {
                return ((androidx.fragment.app.Fragment) owner).isAdded();
            }
            return owner != null;
        }

        @Override
        public void onSuccess(T result) {
            if (isAlive()) {
                super.onSuccess(result);
            }
        }

        @Override
        public void onFail(int code, String msg) {
            if (isAlive()) {
                super.onFail(code, msg);
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            if (isAlive()) {
                super.onFailure(code, msg);
            }
        }

        @Override
        public void onError(int code, String msg) {
            if (isAlive()) {
                super.onError(code, msg);
            }
        }
    }

    public static class BotResponseCallback<T> extends Forwarding<T> {
        public BotResponseCallback() {
        }

        public BotResponseCallback(RequestCallback2<T> delegate) {
            super(delegate);
        }
    }

    public interface RequestResultCallback<T> extends RequestCallback2<T> {
    }

    public interface ResultCallback<T> extends RequestCallback2<T> {
    }

    public interface ContextCallback<T> extends RequestCallback2<T> {
    }

    public interface BotOnDataCallback<T> extends RequestCallback2<T> {
    }

    /** A failure may carry data; it hands on to onFail(code, msg). */
    public interface DataCallback<T> extends RequestCallback2<T> {
        default void onFail(int code, String msg, Object data) {
            onFail(code, msg);
        }
    }

    /** A result that may come from the cache. */
    public interface RequestCallback<T> extends RequestCallback2<T> {
        default void onSuccess(T result, boolean fromCache) {
            onSuccess(result);
        }

        default void onFailure(int code, String msg, T data, boolean fromCache) {
            onFail(code, msg);
        }
    }

    /** A result that may come from a reload; failures may carry the response JSON. */
    public interface Callback<T> extends RequestCallback2<T> {
        default void onSuccess() {
        }

        default void onSuccess(T result, boolean isReload) {
            onSuccess(result);
        }

        default void onFailure(int code, String msg, JSONObject data) {
            onFail(code, msg);
        }
    }

    public interface RequestCallback3<T> extends RequestCallback2<T> {
        default void onFailure(int code, String msg, JSONObject data) {
            onFail(code, msg);
        }
    }

    /** Failures carry a third code (error type, business code). */
    public interface ExchangeCallback<T> extends RequestCallback2<T> {
        default void onSuccess() {
        }

        default void onFail(int code, String msg, int errorType) {
            onFailure(code, msg, errorType);
        }

        default void onFailure(int code, String msg, int errorType) {
            onFail(code, msg);
            onError();
        }

        default void onError() {
        }
    }

    /** Success without a result; failures carry a third code. */
    public interface CodeCallback<T> extends RequestCallback2<T> {
        default void onSuccess() {
        }

        default void onFail(int code, String msg, int errorCode) {
            onFail(code, msg);
        }
    }
}
