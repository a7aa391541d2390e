/*
 * Turns a list of customs-limited goods views into sku/combo pairs, each with a selection flag.
 * Unlike its sibling events, it implements Serializable directly rather than extending BaseEvent.
 */
package com.quanoto.modules.cart.event;

import com.quanoto.modules.pay.model.CustomsLimitGoodsView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CartSetGoodsSelectStateEvent implements Serializable {
    private static final long serialVersionUID = -5186974273761245645L;

    /**
     * Never null after construction, and empty when the source list is null.
     */
    public List<SkuModel> mSkuList;

    public static class SkuModel implements Serializable{
        public final String mSkuId;
        public final String mComboId;
        public final int mSelected;

        /**
         * This two-argument form fixes mSelected at 0.
         */
        public SkuModel(String skuId, String comboId){
            mSkuId = skuId;
            mComboId = comboId;
            mSelected = 0;
        }

        public SkuModel(String skuId, String comboId, int selected){
            mSkuId = skuId;
            mComboId = comboId;
            mSelected = selected;
        }
    }

    public CartSetGoodsSelectStateEvent(List<CustomsLimitGoodsView> customsLimitGoodsViews){
        mSkuList = new ArrayList<>();
        // A null input leaves mSkuList empty rather than null.
        if(customsLimitGoodsViews == null){
            return;
        }

        for(CustomsLimitGoodsView customsLimitGoodsView: customsLimitGoodsViews){
            // Each view becomes a SkuModel with mSelected 0, and the input order is kept.
            SkuModel skuModel = new SkuModel(customsLimitGoodsView.getSkuId(), customsLimitGoodsView.getComboId());
            mSkuList.add(skuModel);
        }
    }
}
