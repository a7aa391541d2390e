/*
 * Base for serializable empty-cart list entries; each reports a type, one of the three constants
 * below.
 */
package com.quanoto.modules.cart.guide;

import java.io.Serializable;

public abstract class CartEmptyItem implements Serializable{
    public static final int CART_TITLE = 0;
    public static final int CART_GUIDE = 1;
    public static final int CART_RECOMMEND = 2;

    public abstract void setType(int type);
    public abstract int getType();
}
