/*
 * Cart list heading row: a title string with the inherited type set to 5, plus a flag that starts
 * false and that callers set once the title has been shown.
 */
package com.quanoto.spring.model.cart.guide;

import com.quanoto.spring.model.cart.list.CartItem;

import java.io.Serializable;

public class CartTitleItem extends CartItem implements Serializable {

    private String title;
    // 用来标记Title是否显示出来
    private boolean displayed;

    public CartTitleItem(String title) {
        this.title = title;
        type = 5;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean getDisplayed() {
        return displayed;
    }

    public void setDisplayed(boolean displayed) {
        this.displayed = displayed;
    }
}
