/*
 * Goods row with type code 15 that adds only a lastGift flag. The flag is false until a caller
 * sets it.
 */
package com.quanoto.modules.cart.model;

public class CartGoodsUpItem extends CartGoodsItem {
    private static final long serialVersionUID = 3347517522468821367L;

    private boolean lastGift;

    public CartGoodsUpItem() {
        setType(15);
    }

    public boolean isLastGift() {
        return lastGift;
    }

    public void setLastGift(boolean lastGift) {
        this.lastGift = lastGift;
    }
}
