/*
 * Binds a goods-detail model into a promotion preview view, setting the status callback first and
 * then the goods detail, extra data and parameter, and skips binding when the model time equals
 * the last bound time.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.GoodsDetailHolderModel;
import com.quanoto.goodsdetail.widget.GoodsDetailPromotionForeshowView414;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(model = GoodsDetailHolderModel.class, view = GoodsDetailPromotionForeshowView414.class, modelType = 32)
public final class PromotionForeshowHolder414 extends BaseViewHolder<GoodsDetailHolderModel> {

    /**
     * Last bound model time; the default of 0 means a first model with time 0 is treated as
     * already bound.
     */
    private long mLastBindTime;

    public PromotionForeshowHolder414(View view) {
        super(view);
    }

    @Override
    public final void bindVM(GoodsDetailHolderModel model, int position, AdapterContext context) {
        // A null model or an unexpected view type returns without touching mLastBindTime.
        if (model != null && this.itemView instanceof GoodsDetailPromotionForeshowView414 && mLastBindTime != model.time) {
            mLastBindTime = model.time;
            ((GoodsDetailPromotionForeshowView414) this.itemView).setStatusCallback(model.statusCallback);
            ((GoodsDetailPromotionForeshowView414) this.itemView).setData(model.goodsDetail, model.extraData, model.extraParam);
        }
    }
}
