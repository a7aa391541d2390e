package com.quanoto.modules.pay.event;

/*
    支付流程 activity 结束后的回调监听
 */
public interface PayFinishedCallback {

    /** The pay flow's page has closed. */
    void finish();
}
