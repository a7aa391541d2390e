/*
 * Pairs one CartGoods entry with its UTDotInfo; the public fields can be read or assigned
 * directly, and the no-arg constructor leaves both null.
 */
package com.quanoto.modules.cart.event;

import com.quanoto.modules.cart.model.CartGoods;
import com.quanoto.modules.cart.model.UTDotInfo;
import com.quanoto.modules.event.BaseEvent;

public class CartSettlementFirstOrderEvent extends BaseEvent {

    private static final long serialVersionUID = -1475893902427695777L;

    public CartGoods cartGoods;

    public UTDotInfo utDotInfo;

    public CartSettlementFirstOrderEvent() {

    }

    public CartSettlementFirstOrderEvent(CartGoods cartGoods, UTDotInfo utDotInfo) {
        this.cartGoods = cartGoods;
        this.utDotInfo = utDotInfo;
    }
}
