/*
 * Cart row with no fields of its own. Its only content is type code 7, set at construction.
 */
package com.quanoto.modules.cart.model;

import java.io.Serializable;

public class CartInvalidGoodsDeleteItem extends CartItem implements Serializable {
    private static final long serialVersionUID = 1597713086211991049L;

    public CartInvalidGoodsDeleteItem() {
        setType(7);
    }
}
