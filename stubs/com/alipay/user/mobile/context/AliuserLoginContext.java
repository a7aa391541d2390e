// Stand-in for the Alipay account SDK's sign-in context (the SDK is not served): it keeps the inside
// service's callback that a sign-in screen answers once.
package com.alipay.user.mobile.context;

import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;

public class AliuserLoginContext {
    private static IInsideServiceCallback insideCallback;

    public static IInsideServiceCallback getInsideCallback() {
        return insideCallback;
    }

    public static void setInsideCallback(IInsideServiceCallback callback) {
        insideCallback = callback;
    }
}
