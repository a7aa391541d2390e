/*
 * Holds the state of one JS invocation: its environment, a weakly held Android context, a refer
 * string, local extras and an event proxy. The object is built with the environment, and the rest
 * is set through chained with* calls. success and failed record a Status, put its text under
 * "status" in a result map, and pass that map to the subclass's callbackSuccess or callbackFailed.
 * fireEvent and fireGlobalEvent forward to the event proxy and do nothing when none is set.
 */
package com.taobao.windmill.module.base;

import android.content.Context;
import android.support.annotation.RestrictTo;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * JS framework invoke extension context
 */

public abstract class JSInvokeContext<T> {

    /**
     * invoke environment
     */
    private T mEnv;

    /**
     * Context wrapped with weak reference
     */
    protected WeakReference<Context> mContext;

    /**
     * environment info
     */
    public Map<String, Object> mEnvInfo;

    /**
     * request source string
     */
    protected String mRefer;

    /**
     * execution state information
     */
    private Status mStatus = null;

    /**
     * extra info for current instance
     */
    protected Map<String, String> mLocalExtra;

    /**
     * event proxy used to send custom event
     */
    private EventProxy mEventProxy;

    static {
        ReportUtil.addClassCallTime(261570843);
    }

    public JSInvokeContext(T env) {
        mEnv = env;
    }

    public JSInvokeContext withContext(Context context) {
        // Held weakly, so the context can be collected; getContext then returns null, as it does
        // before this is called.
        mContext = new WeakReference<>(context);
        return this;
    }

    public JSInvokeContext withRefer(String refer) {
        this.mRefer = refer;
        return this;
    }

    public JSInvokeContext withLocalExtra(String key, String value) {
        // The map is created on the first extra; a repeated key replaces the earlier value.
        if (mLocalExtra == null) {
            mLocalExtra = new HashMap<>();
        }

        mLocalExtra.put(key, value);
        return this;
    }

    public JSInvokeContext withEventProxy(EventProxy proxy) {
        this.mEventProxy = proxy;
        return this;
    }

    public T getEnv() {
        return mEnv;
    }

    public Context getContext() {
        return mContext == null ? null : mContext.get();
    }

    public String getRefer() {
        return mRefer;
    }

    public void success(Object value) {
        mStatus = Status.SUCCESS;

        // A Map value is changed in place and any "status" entry it has is overwritten; a null
        // value is not a Map.
        if (value instanceof Map) {
            Map result = (Map) value;

            result.put("status", mStatus.statusText());

            callbackSuccess(result);
        }else {
            // Other values are wrapped, so success("ok") yields a map with "status" set to
            // Status.SUCCESS.statusText() and "data" set to "ok".
            Map<String, Object> result = new HashMap<>();
            result.put("status", mStatus.statusText());
            result.put("data", value);
            callbackSuccess(result);
        }

    }

    public void failed(Object value) {
        failed(Status.FAILED, value);
    }

    public void failed(Status status) {
        // The empty HashMap is mutable, so the result holds only the "status" entry.
        failed(status, new HashMap());
    }

    public void failed(Status status, Object value) {
        mStatus = status;
        if (value instanceof Map) {
            Map result = (Map) value;
            result.put("status", mStatus.statusText());

            callbackFailed(result);
        }else {
            Map<String, Object> result = new HashMap<>();
            result.put("status", mStatus.statusText());
            result.put("data", value);
            callbackFailed(result);
        }
    }

    public void fireEvent(String eventName, Map<String, Object> params) {
        if (mEventProxy != null) {
            // Only the exact name "globalEvetName" goes to the global path; every other name goes
            // to fireEvent.
            if("globalEvetName".equals(eventName)){
                mEventProxy.fireGlobalEvent(eventName,params);
            }else{
                mEventProxy.fireEvent(eventName,params);
            }
        }
    }

    public void fireGlobalEvent(String eventName, Map<String, Object> params) {
        if (mEventProxy != null) {
            mEventProxy.fireGlobalEvent(eventName, params);
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public Status getStatus() {
        // This is null until success or failed has run, and it reflects the latest of those calls.
        return mStatus;
    }

    protected abstract void callbackSuccess(Map<String, Object> value);

    protected abstract void callbackFailed(Map<String, Object> value);

    public interface EventProxy {
        void fireEvent(String eventName, Map<String, Object> params);

        void fireGlobalEvent(String eventName, Map<String, Object> params);
    }

}
