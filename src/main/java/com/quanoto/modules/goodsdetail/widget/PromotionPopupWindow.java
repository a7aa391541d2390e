package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;

import com.quanoto.goodsdetail.model.GoodsPromotion;
import com.quanoto.goodsdetail.popup.GoodsPromotionPopup;

/** The goods page's promotion sheet: the built promotion layer filled from the goods' promotion. */
public class PromotionPopupWindow extends GoodsPromotionPopup {

    public PromotionPopupWindow(Context context, GoodsPromotion promotion) {
        // The layer does not use the goods id; the promotion carries none.
        super(context);
        setData(promotion, 0L);
    }
}
