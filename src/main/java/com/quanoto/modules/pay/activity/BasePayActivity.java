package com.quanoto.modules.pay.activity;

import com.quanoto.modules.brick.component.BasePopupActivity;
import com.quanoto.modules.pay.event.PayFinishedCallback;

/*
 * 支付流程的 activity 抽象类
 */
public abstract class BasePayActivity extends BasePopupActivity {
    /**
     * Listener for the end of the payment flow.
     */
    private PayFinishedCallback mPayFinishedListener;

    /**
     * Only delegates to BasePopupActivity, so closing behaves as in the popup base.
     */
    @Override
    public void finish() {
        super.finish();
    }

    public void setPayFinishedCallback(PayFinishedCallback payFinishedListener){
    }
}
