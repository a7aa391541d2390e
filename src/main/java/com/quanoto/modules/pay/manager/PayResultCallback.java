package com.quanoto.modules.pay.manager;

import com.quanoto.modules.event.OrderEvent;
import com.quanoto.modules.pay.PayBridger;
import com.quanoto.modules.pay.model.SubmitOrderResp;

/**
 * The result of paying an order that the pay page (PayBridger) submitted: a paid order is
 * refreshed as paid (status 4). An unpaid one needs nothing more: the pay sheet's own result
 * broadcast already told the pages that wait for it.
 */
public class PayResultCallback implements PayManager.StartPayCallback {
    private final PayBridger mBridger;
    private final SubmitOrderResp mResp;

    public PayResultCallback(PayBridger bridger, SubmitOrderResp resp) {
        mBridger = bridger;
        mResp = resp;
    }

    @Override
    public void onPayResult(int payState, String gOrderId) {
        String orderId = gOrderId != null ? gOrderId : (mResp != null ? mResp.getGorderId() : null);
        if (payState == PayManager.PAY_STATE_PAID) {
            if (orderId != null) {
                OrderEvent.refreshOrderStatus(orderId, 4);
            }
        }
    }
}
