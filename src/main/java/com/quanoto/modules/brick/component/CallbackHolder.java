/*
 * Groups callback interfaces with SafeCallback, a wrapper that forwards success and failure to an
 * inner Callback2 through a ManagedCallback reference built with a LifecycleContext. Each
 * forwarding method asks CallbackGuard first and drops the call when the guard reports the
 * reference invalid. onJsonFail passes the extra JSON payload only to JsonCallback targets and
 * falls back to plain onFail for any other target.
 */
package com.quanoto.modules.brick.component;

import com.alibaba.fastjson.JSONObject;

import callback.CallbackGuard;
import callback.CallbackRef;
import lifecycle.LifecycleContext;
import callback.ManagedCallback;

public class CallbackHolder {
    public static class SafeCallback<T> implements Callback2<T> {
        public CallbackRef<Callback2<T>> callback;

        public SafeCallback(Callback2<T> callback2, LifecycleContext lifecycleContext) {
            this.callback = new ManagedCallback<>(callback2, lifecycleContext);
        }

        /** Bound to no lifecycle: the callback gets every answer. */
        public SafeCallback(Callback2<T> callback2) {
            this(callback2, null);
        }

        @Override // com.quanoto.modules.brick.component.CallbackHolder.Callback2
        public void onSuccess(T t) {
            // The guard is consulted before each get(), so get() is reached only for a reference
            // the guard accepts.
            if (CallbackGuard.isInvalid(this.callback)) {
                return;
            }
            this.callback.get().onSuccess(t);
        }

        @Override // com.quanoto.modules.brick.component.CallbackHolder.Callback2
        public void onFail(int code, String msg) {
            if (CallbackGuard.isInvalid(this.callback)) {
                return;
            }
            this.callback.get().onFail(code, msg);
        }

        public void onJsonFail(int errCode, String errMsg, JSONObject json) {
            if (CallbackGuard.isInvalid(this.callback)) {
                return;
            }
            // Only JsonCallback targets receive the JSON body; for example, a plain Callback2
            // given (500, "err", json) gets onFail(500, "err") and the JSON is dropped.
            if (this.callback.get() instanceof JsonCallback) {
                ((JsonCallback)this.callback.get()).onJsonFail(errCode, errMsg, json);
            } else {
                // Goes through this class's own onFail, which runs the guard check again before
                // forwarding.
                onFail(errCode, errMsg);
            }
        }
    }

    public interface Callback2<T> {
        void onFail(int code, String msg);

        void onSuccess(T t);
    }

    public interface JsonCallback<T> extends Callback2<T> {
        void onJsonFail(int i, String str, JSONObject jSONObject);

        @Override // com.quanoto.modules.brick.component.CallbackHolder.Callback2
        void onSuccess(T t);
    }

    public interface OrgJsonCallback<T> extends Callback2<T> {
        void onOrgJsonFail(int i, String str, org.json.JSONObject jSONObject);

        @Override // com.quanoto.modules.brick.component.CallbackHolder.Callback2
        void onSuccess(T t);
    }

    public interface ResultListener<T> {
        void onResult(T t, boolean z);

        void onResultFail(int i, String str, Object obj, boolean z);
    }
}
