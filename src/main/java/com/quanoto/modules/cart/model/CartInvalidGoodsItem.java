/*
 * A CartGoodsItem subtype that adds no state; only its class marks the entry.
 */
package com.quanoto.modules.cart.model;

public final class CartInvalidGoodsItem extends CartGoodsItem {
    public CartInvalidGoodsItem() {
        super();
    }
}
