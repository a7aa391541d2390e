/*
 * Goods row with type code 16. It adds a firstGift flag and a lastGift flag, both false until a
 * caller sets them.
 */
package com.quanoto.modules.cart.model;

public class CartGoodsDownItem extends CartGoodsItem {
    private static final long serialVersionUID = 7722526081915868365L;

    private boolean firstGift;
    private boolean lastGift;

    public CartGoodsDownItem() {
        // Type code 16 separates this row from the type-15 goods row, which only has lastGift.
        setType(16);
    }

    public boolean isFirstGift() {
        return firstGift;
    }

    public boolean isLastGift() {
        return lastGift;
    }

    public void setFirstGift(boolean firstGift) {
        this.firstGift = firstGift;
    }

    public void setLastGift(boolean lastGift) {
        this.lastGift = lastGift;
    }
}
