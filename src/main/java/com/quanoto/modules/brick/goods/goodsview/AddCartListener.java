package com.quanoto.modules.brick.goods.goodsview;

/**
 * Told when the add-to-cart icon of a goods card is tapped. The card passes the same listener down
 * to its price view, so both report the tap through it; the holder that set it adds the goods.
 */
public interface AddCartListener {
    void onAddCart();
}
