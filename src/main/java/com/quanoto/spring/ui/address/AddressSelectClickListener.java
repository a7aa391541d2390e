/*
 * Click handler for an address row's select area. It marks that row as selected in the adapter and
 * reports its Contact to onAddressConfirmed. It then records a tracking event whose form depends
 * on the page name currently returned by SessionState.getSecret().
 */
package com.quanoto.spring.ui.address;

import android.view.View;

import com.quanoto.spring.common.stat.SessionState;

class AddressSelectClickListener implements View.OnClickListener {
    final AddressSelectAdapter adapter;
    final int position;

    AddressSelectClickListener(AddressSelectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The selection is updated before the callback, so the listener already sees the new
        // select flag.
        adapter.selectPosition(position);
        adapter.listener.onAddressConfirmed(adapter.contacts.get(position));
        // 地址改变，默认状态下首页需要打点
        if (SessionState.getSecret().equals("首页")) {
            adapter.trackSelectEvent(true, "首页");
        }
        // 地址改变，默认状态下商品页需要打点
        if (SessionState.getSecret().equals("商品详情页")) {
            adapter.trackSelectEvent(false, null);
        }
        // 地址改变，默认状态下购物车需要打点
        if (SessionState.getSecret().equals("购物车购买")) {
            // The cart case bypasses the adapter and sends the event under the "购物车购买" category
            // with no labels.
            SessionState.trackEventWithParams("购物车购买", "选择地址浮层", "选择地址", null);
        }
        // 地址改变，默认状态下首页评价需要打点
        if (SessionState.getSecret().equals("首页评价")) {
            adapter.trackSelectEvent(true, "首页评价");
        }
        // 地址改变，默认状态下商品评价需要打点
        if (SessionState.getSecret().equals("商品评价")) {
            adapter.trackSelectEvent(true, "商品评价");
        }
    }
}
