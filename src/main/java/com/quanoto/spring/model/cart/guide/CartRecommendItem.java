/*
 * Cart list row holding two ListSingleGoods, first and second. Both constructors set the inherited
 * type field to 6 so it is told apart from the title (5) and guide (8) rows. The no-argument form
 * leaves both goods null until the setters run.
 */
package com.quanoto.spring.model.cart.guide;

import com.quanoto.spring.model.cart.list.CartItem;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import java.io.Serializable;

public class CartRecommendItem extends CartItem implements Serializable {
    /**
     * Pinned so Java serialization does not derive its own ID from the class shape.
     */
    private static final long serialVersionUID = -5889929659342571924L;

    private ListSingleGoods firstGoods;

    private ListSingleGoods secondGoods;

    public CartRecommendItem(ListSingleGoods firstGoods, ListSingleGoods secondGoods) {
        this.firstGoods = firstGoods;
        this.secondGoods = secondGoods;
        type = 6;
    }

    public CartRecommendItem() {
        type = 6;
    }

    public ListSingleGoods getFirstGoods() {
        return firstGoods;
    }

    public void setFirstGoods(ListSingleGoods firstGoods) {
        this.firstGoods = firstGoods;
    }

    public ListSingleGoods getSecondGoods() {
        return secondGoods;
    }

    public void setSecondGoods(ListSingleGoods secondGoods) {
        this.secondGoods = secondGoods;
    }
}
