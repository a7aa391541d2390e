// Stand-in for the Alipay inside SDK's service contract (the SDK's framework is not served): a
// service that the SDK's plug-ins register under a name, started with its parameters for a result.
package com.alipay.android.phone.inside.framework.service;

public interface IInsideService<P, R> {
    void start(P params) throws Exception;

    void start(IInsideServiceCallback<R> callback, P params) throws Exception;

    R startForResult(P params) throws Exception;
}
