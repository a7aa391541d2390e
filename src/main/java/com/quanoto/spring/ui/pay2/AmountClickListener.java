/*
 * Handles taps on the amount view's pay button. It sends a tracking event chosen by the page label
 * from SessionState.getSecret(), then notifies the owner's AmountCallback if one is set.
 */
package com.quanoto.spring.ui.pay2;

import android.view.View;

import com.quanoto.spring.common.stat.SessionState;

class AmountClickListener implements View.OnClickListener {

    final AmountView owner;

    AmountClickListener(AmountView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The label matches at most one branch. Three branches pass the label as the page
        // parameter, 商品详情页 sends none, and 购物车购买 logs its own event. An unmatched label sends no
        // event but still reaches the callback.
        if(SessionState.getSecret().equals("首页")) {
            owner.trackBuyClick(true, "首页");
        }
        if(SessionState.getSecret().equals("商品详情页")) {
            owner.trackBuyClick(false, null);
        }
        if(SessionState.getSecret().equals("首页评价")) {
            owner.trackBuyClick(true, "首页评价");
        }
        if(SessionState.getSecret().equals("商品评价")) {
            owner.trackBuyClick(true, "商品评价");
        }
        if(SessionState.getSecret().equals("购物车购买")) {
            SessionState.trackEventWithParams("购物车购买", "应付总额浮层", "确认支付",null);
        }

        if (owner.callback != null) {
            owner.callback.onAmountChanged();
        }
    }
}
