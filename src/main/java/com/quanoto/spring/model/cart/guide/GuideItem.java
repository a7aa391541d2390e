/*
 * Cart list row for one guide section: a title and a list of ImageModule goods stored by
 * reference. Unlike the other rows here, it assigns no type, so whatever value CartItem gives is
 * kept.
 */
package com.quanoto.spring.model.cart.guide;

import com.quanoto.spring.model.cart.list.CartItem;
import com.quanoto.modules.main.model.spring.ImageModule;

import java.io.Serializable;
import java.util.List;

public class GuideItem extends CartItem implements Serializable {
    private String title;
    private List<ImageModule> goods;

    public List<ImageModule> getGoods() {
        return goods;
    }

    public String getTitle() {
        return title;
    }

    public void setGoods(List<ImageModule> goods) {
        this.goods = goods;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
