/*
 * Carries a cart data snapshot, the sku and combo ids of the changed entry, and that entry's
 * earlier list position.
 */
package com.quanoto.modules.cart.event;

import com.quanoto.modules.cart.model.CartWrapperData;
import com.quanoto.modules.event.BaseEvent;

public class CartModifyEvent extends BaseEvent {
    public String skuId;
    public String comboId;
    public CartWrapperData cartWrapperData;
    /**
     * -1 marks "no earlier position" and stays that way when the no-arg constructor is used.
     */
    public int oldPosition = -1;

    public CartModifyEvent() { }

    public CartModifyEvent(CartWrapperData cartWrapperData, String skuId, String comboId, int oldPosition) {
        this.skuId = skuId;
        this.comboId = comboId;
        this.cartWrapperData = cartWrapperData;
        this.oldPosition = oldPosition;
    }
}
