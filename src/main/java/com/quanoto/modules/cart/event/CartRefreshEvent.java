/*
 * Names one cart entry by sku and combo id; both stay null when built with the no-arg constructor.
 */
package com.quanoto.modules.cart.event;

import com.quanoto.modules.event.BaseEvent;

public class CartRefreshEvent extends BaseEvent {
    public String skuId;
    public String comboId;

    public CartRefreshEvent() { }

    public CartRefreshEvent(String skuId, String comboId) {
        this.skuId = skuId;
        this.comboId = comboId;
    }
}
