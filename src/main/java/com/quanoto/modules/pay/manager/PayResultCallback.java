package com.quanoto.modules.pay.manager;

import android.app.Activity;

import com.quanoto.modules.event.OrderEvent;
import com.quanoto.modules.pay.PayBridger;
import com.quanoto.modules.pay.model.SubmitOrderResp;

/**
 * The Weex order page's payment end: the order's status is refreshed where it is shown, and the
 * order page, whose order now exists, closes.
 */
public class PayResultCallback implements PayManager.StartPayCallback {

    private final PayBridger bridger;
    private final SubmitOrderResp resp;

    public PayResultCallback(PayBridger bridger, SubmitOrderResp resp) {
        this.bridger = bridger;
        this.resp = resp;
    }

    @Override
    public void onPayResult(int payState, String gOrderId) {
        OrderEvent.refreshOrderStatus(gOrderId != null ? gOrderId : resp.getGorderId(), 12);
        if (bridger.mWXSDKInstance != null && bridger.mWXSDKInstance.getContext() instanceof Activity) {
            ((Activity) bridger.mWXSDKInstance.getContext()).finish();
        }
    }
}
