/*
 * Confirms the currently held contact to the select callback, then logs a confirm click whose form
 * depends on which page string SessionState holds. The checks are separate ifs on distinct
 * strings, so a click logs at most one event.
 */
package com.quanoto.spring.ui.address;

import android.view.View;

import com.quanoto.spring.common.stat.SessionState;

/**
 * 选择地址弹层-确认选择地址-监听器
 * 
 */
class OrderSubmitListener implements View.OnClickListener {
    
    final AddressEditView owner;

	OrderSubmitListener(AddressEditView addressEditView) {
        this.owner = addressEditView;
    }

	@Override
	public void onClick(View v) {
        owner.selectCallback.onAddressSelected(owner.contact, 1,
                true);
		// The home, product review and home review pages pass true with their page name, the
		// product detail page passes false and null, and the cart purchase logs its event
		// directly.
		if (SessionState.getSecret().equals("首页")) {
            owner.trackConfirmClick(true, "首页");
		}

		if (SessionState.getSecret().equals("商品详情页")) {
            owner.trackConfirmClick(false, null);
		}

		if (SessionState.getSecret().equals("购物车购买")) {
        	SessionState.trackEventWithParams("购物车购买", "选择地址浮层", "确认", null);
		}

        if (SessionState.getSecret().equals("商品评价")) {
            owner.trackConfirmClick(true, "商品评价");
        }

        if (SessionState.getSecret().equals("首页评价")) {
            owner.trackConfirmClick(true, "首页评价");
        }
	}
}
