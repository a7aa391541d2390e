/*
 * Starts payment for the row's order when its pay button is clicked, passing 1 to startPayGate. It
 * logs a click event only when the session's getToken value equals the "my orders" page name.
 */
package com.quanoto.ui.order;

import android.view.View;

import com.quanoto.spring.common.stat.SessionState;

class BuyClickListener implements View.OnClickListener {
    final OrderView host;

    BuyClickListener(OrderView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // 立即购买
        OrderTools.startPayGate(host.context, host.order, 1);

        if (SessionState.getToken().equals("我的订单页")){
            SessionState.trackEventWithParams("我的订单页","立即购买",null,null);
        }
    }
}
