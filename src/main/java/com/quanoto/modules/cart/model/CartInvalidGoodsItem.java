package com.quanoto.modules.cart.model;

public final class CartInvalidGoodsItem extends CartGoodsItem {
    public CartInvalidGoodsItem() {
        // Every base argument is a fixed default, so no goods data is supplied at construction.
        super(null, null, false, false, false, false, null, 0, 255, null);
    }
}
