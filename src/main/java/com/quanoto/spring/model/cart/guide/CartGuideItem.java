/*
 * Cart list row holding two ImageModule entries, first and second. Both constructors set the
 * inherited type field to 8, which distinguishes it from the title (5) and recommend (6) rows
 * here. The no-argument form leaves both images null until the setters fill them.
 */
package com.quanoto.spring.model.cart.guide;

import com.quanoto.spring.model.cart.list.CartItem;
import com.quanoto.modules.main.model.spring.ImageModule;

import java.io.Serializable;

public class CartGuideItem extends CartItem implements Serializable {
    private ImageModule firstImageItem;
    private ImageModule secondImageItem;

    public CartGuideItem(ImageModule firstImageItem, ImageModule secondImageItem) {
        this.firstImageItem = firstImageItem;
        this.secondImageItem = secondImageItem;
        type = 8;
    }

    public CartGuideItem() {
        type = 8;
    }

    public ImageModule getFirstImageItem() {
        return firstImageItem;
    }

    public void setFirstImageItem(ImageModule firstImageItem) {
        this.firstImageItem = firstImageItem;
    }

    public ImageModule getSecondImageItem() {
        return secondImageItem;
    }

    public void setSecondImageItem(ImageModule secondImageItem) {
        this.secondImageItem = secondImageItem;
    }
}
