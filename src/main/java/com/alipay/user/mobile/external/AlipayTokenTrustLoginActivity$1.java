package com.alipay.user.mobile.external;

/**
 * The login thread's body: runs the open-auth token login on that thread.
 */
public class AlipayTokenTrustLoginActivity$1 implements Runnable {
    public final AlipayTokenTrustLoginActivity this$0;

    public AlipayTokenTrustLoginActivity$1(AlipayTokenTrustLoginActivity activity) {
        this$0 = activity;
    }

    @Override
    public void run() {
        new AlipayTokenTrustLoginActivity$1$1(this).run();
    }
}
