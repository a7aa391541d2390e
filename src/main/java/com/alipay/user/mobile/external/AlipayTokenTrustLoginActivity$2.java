package com.alipay.user.mobile.external;

/**
 * Closes the page once its outcome is reported.
 */
public class AlipayTokenTrustLoginActivity$2 implements Runnable {
    public final AlipayTokenTrustLoginActivity this$0;

    public AlipayTokenTrustLoginActivity$2(AlipayTokenTrustLoginActivity activity) {
        this$0 = activity;
    }

    @Override
    public void run() {
        this$0.finish();
    }
}
