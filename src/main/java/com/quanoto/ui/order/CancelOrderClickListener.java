/*
 * Opens the cancel-order dialog for the row's order, with a CancelOrderCallback2 that updates the
 * row afterwards. It then logs a cancel event only when getToken equals the "my orders" page name.
 */
package com.quanoto.ui.order;

import android.view.View;

import com.quanoto.spring.common.stat.SessionState;

class CancelOrderClickListener implements View.OnClickListener {
    final OrderView host;

    CancelOrderClickListener(OrderView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        //取消订单
        OrderTools.showCancelOrderDialog(host.context, host.order,
                new CancelOrderCallback2(this));

        if (SessionState.getToken().equals("我的订单页")){
            SessionState.trackEventWithParams("我的订单页","取消订单",null,null);
        }
    }
}
