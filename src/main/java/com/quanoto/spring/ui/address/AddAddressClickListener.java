/*
 * Handles the add-address tap on the list footer. With fewer than ten saved addresses it puts the
 * owner view into add mode (optType 1, a fresh Contact), shows an empty form and sets the session
 * markers. With ten or more it only shows a toast. Either way it then sends a tracking event that
 * depends on SessionState.getSecret().
 */
package com.quanoto.spring.ui.address;

import android.view.View;

import app.util.ToastUtils;
import com.quanoto.meta.Contact;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.config.Counters;

class AddAddressClickListener implements View.OnClickListener {
    final AddressEditView owner;

    AddAddressClickListener(AddressEditView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {//添加地址
        // A null list skips the cap. With 10 entries, 10 >= 10 shows the toast and no form opens,
        // but the tracking below still runs.
        if (owner.addressList != null && owner.addressList.size() >= 10) {
            ToastUtils.showToastOnUiThread(owner.context, "最多只能添加十个地址哦");
        } else {
            owner.optType = 1;
            owner.contact = new Contact();
            owner.showEditForm();
            // With optType 1, bindListeners refills the fields from the empty Contact, hides the
            // loading view and shows the form.
            owner.bindListeners();
            owner.applyFieldStyle(owner.scene);
            // SaveClickListener checks for this value after a successful validation to decide
            // whether to set the session token and referer.
            Counters.pageCount = 2;
			SessionState.setToken("地址浮层");
			SessionState.restoreReferer("http://www.shop.example/personal/my_address.html地址浮层");
            owner.trackPageShow();
        }
        /**
         * 追踪立即购买添加点击事件
         */
        /*-------------首页------------*/
        if (SessionState.getSecret().equals("首页")) {
			owner.trackAddClick(true, "首页");
		}
        /*------------商品详情页显示相-----*/
        if (SessionState.getSecret().equals("商品详情页")) {
            owner.trackAddClick(false,null);
        }

        /*-----------购物车购买-----------*/
        if (SessionState.getSecret().equals("购物车购买")) {
            SessionState.trackEventWithParams("购物车购买","选择地址浮层","添加",null);
        }
        /*---------商品评价页--------------*/
        if (SessionState.getSecret().equals("商品评价")) {
			owner.trackAddClick(true, "商品评价");
        }
        /*--------首页活动评价----------*/
        if (SessionState.getSecret().equals("首页评价")) {
			owner.trackAddClick(true, "首页评价");
        }
    }
}
