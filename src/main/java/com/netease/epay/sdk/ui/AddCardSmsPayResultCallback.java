package com.netease.epay.sdk.ui;

import com.netease.epay.sdk.util.PayFlowUtils;

/** After a payment with no result page to show: the business ends done. */
public class AddCardSmsPayResultCallback implements Runnable {

    private final AddCardSmsActivity page;

    public AddCardSmsPayResultCallback(AddCardSmsActivity page) {
        this.page = page;
    }

    @Override
    public void run() {
        PayFlowUtils.finishPaying(page);
    }
}
