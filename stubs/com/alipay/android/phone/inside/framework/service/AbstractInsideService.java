// Stand-in for the Alipay inside SDK's service base (the SDK's framework is not served): a service
// only writes startForResult; start runs it and drops the result, start with a callback hands the
// result or the failure to the callback; getContext is the host app's, as the SDK's launcher keeps it.
package com.alipay.android.phone.inside.framework.service;

import android.content.Context;

import com.alipay.android.phone.inside.framework.LauncherApplication;

public abstract class AbstractInsideService<P, R> implements IInsideService<P, R> {
    public Context getContext() {
        return LauncherApplication.getContext();
    }

    @Override
    public void start(P params) throws Exception {
        startForResult(params);
    }

    @Override
    public void start(IInsideServiceCallback<R> callback, P params) throws Exception {
        R result;
        try {
            result = startForResult(params);
        } catch (Throwable e) {
            if (callback != null) {
                callback.onException(e);
            }
            return;
        }
        if (callback != null) {
            callback.onComplted(result);
        }
    }
}
