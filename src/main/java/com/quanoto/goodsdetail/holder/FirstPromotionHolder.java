/*
 * Feeds the first promotion view only when the model time differs from the last one bound, so
 * rebinding an unchanged model does no view work. No exposure track is built here.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.FirstPromotionModel;
import com.quanoto.goodsdetail.widget.GoodsDetailFirstPromotionView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
/**
 * No type is given in ItemBinding. The whole model is handed to the view.
 */
@ItemBinding(model = FirstPromotionModel.class, view = GoodsDetailFirstPromotionView.class)
public class FirstPromotionHolder extends BaseViewHolder<FirstPromotionModel> {
    private long mLastBindTime;

    public FirstPromotionHolder(View view) {
        super(view);
    }

    @Override
    public void bindVM(FirstPromotionModel itemData, int position, AdapterContext adapter) {
        if (itemData == null) {
            return;
        }
        // mLastBindTime starts at 0, so a model with time 0 is not bound on a fresh holder. A
        // repeat of any bound time is ignored.
        if (itemView instanceof GoodsDetailFirstPromotionView && mLastBindTime != itemData.time) {
            mLastBindTime = itemData.time;
            ((GoodsDetailFirstPromotionView) itemView).setData(itemData);
        }
    }
}
