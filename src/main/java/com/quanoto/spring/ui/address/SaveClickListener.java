/*
 * Handles the save tap. It detaches its own listener, validates, and for optType 0, 1 or 2 submits
 * with the current scene. When Counters.pageCount is 2 it also sets the session token and referer.
 * The button works again when validateInput fails or when AddressSaveCallback returns. Tracking
 * events keyed on SessionState.getSecret() are sent after every tap, whether or not anything was
 * submitted.
 */
package com.quanoto.spring.ui.address;

import android.view.View;

import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.config.Counters;

class SaveClickListener implements View.OnClickListener {
    final AddressEditView owner;

    SaveClickListener(AddressEditView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Clearing first blocks a second tap from submitting again while this one is being
        // validated or the request is in flight.
        owner.saveButton.setOnClickListener(null);
        if (!owner.validateInput()) {
            if (owner.optType == 2) {
                owner.submitAddress(owner.scene);
            }
            if (owner.optType == 0) {
                owner.submitAddress(owner.scene);
            }
            if (owner.optType == 1) {
                owner.submitAddress(owner.scene);
            }

            // The value 2 is what AddAddressClickListener sets when it opens the add form.
            if (Counters.pageCount == 2) {
				SessionState.setToken("选择地址浮层");
				SessionState.restoreReferer("http://www.shop.example/personal/my_address/change.html选择地址浮层");
			}

        }
        /**
         * 埋点代码
         */
        /*-----------首页----------*/
        if (SessionState.getSecret().equals("首页")) {
			// This check and the four after it run even when validation failed; the cart case
			// calls SessionState directly without the product map.
			owner.trackSaveClick(true, "首页");
        }
        /*--------------商品详情页-----*/
        if (SessionState.getSecret().equals("商品详情页")) {
            owner.trackSaveClick(false,null);
        }
        /*---------购物车购买保存-----*/
        if (SessionState.getSecret().equals("购物车购买")) {
            SessionState.trackEventWithParams("购物车购买","地址浮层","保存",null);
        }
        /*-----------商品评价页------------*/
        if (SessionState.getSecret().equals("商品评价")) {
			owner.trackSaveClick(true, "商品评价");
        }
        /*-------------首页评价页--------*/
        if (SessionState.getSecret().equals("首页评价")) {
			owner.trackSaveClick(true, "首页评价");
        }
    }
}
