/*
 * Binds the freightage view with the freightage data and goods detail. It skips models that lack
 * freightage or its postage illustrate, and models whose time was already bound.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.FreightageModel;
import com.quanoto.goodsdetail.widget.GoodsDetailFreightageView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(model = FreightageModel.class, modelType = 21, view = GoodsDetailFreightageView.class)
public class FreightageHolder extends BaseViewHolder<FreightageModel> {
    private long mLastBindTime;

    public FreightageHolder(View view) {
        super(view);
    }

    @Override
    public void bindVM(FreightageModel itemData, int position, AdapterContext adapter) {
        // This check comes before the time check, so a rejected model leaves mLastBindTime
        // unchanged. The goods detail itself is not checked and may reach setData as null.
        if (itemData == null || itemData.freightage == null || itemData.freightage.getPostageIllustrate() == null) {
            return;
        }
        if (itemView instanceof GoodsDetailFreightageView && mLastBindTime != itemData.time) {
            mLastBindTime = itemData.time;
            ((GoodsDetailFreightageView) itemView).setData(itemData.freightage, itemData.goodsDetail);
        }
    }
}
