/*
 * A cart list item that holds one RecFeedModel recommendation; its accessor pair stores and
 * returns the same reference.
 */
package com.quanoto.modules.cart.guide;

import com.quanoto.modules.cart.model.CartItem;
import com.quanoto.modules.main.csection.model.RecFeedModel;

public final class CartDxRecommendItem extends CartItem {

    private RecFeedModel recData;

    public CartDxRecommendItem() {
        super();
    }

    public final RecFeedModel getRecData() {
        return this.recData;
    }

    public final void setRecData(RecFeedModel work) {
        this.recData = work;
    }
}
