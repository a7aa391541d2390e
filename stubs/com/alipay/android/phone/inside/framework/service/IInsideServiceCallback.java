// Stand-in for the Alipay inside SDK's service callback (the SDK's framework is not served).
package com.alipay.android.phone.inside.framework.service;

public interface IInsideServiceCallback<R> {
    void onComplted(R result);

    void onException(Throwable e);
}
