/*
 * Abstract base with three view-type constants (title, guide, recommend) and an abstract type
 * getter and setter that subclasses implement.
 */
package com.quanoto.spring.model.cart.guide;

import java.io.Serializable;

public abstract class CartEmptyItem implements Serializable {
    public final static int CART_TITLE = 0;
    public final static int CART_GUIDE = 1;
    public final static int CART_RECOMMEND = 2;

    public abstract int getType();

    public abstract void setType(int type);
}
