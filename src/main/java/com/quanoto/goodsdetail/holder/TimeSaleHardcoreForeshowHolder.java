/*
 * Binds a goods-detail model to the hardcore flash-sale preview view, passing the status callback
 * and then the goods detail, extra data, a fixed true flag and the extra parameter, once per
 * distinct model time.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.GoodsDetailHolderModel;
import com.quanoto.goodsdetail.widget.GoodsDetailTimeSaleHardcoreForeshowView;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
/**
 * 秒杀硬核预热
 */
@ItemBinding(model = GoodsDetailHolderModel.class, view = GoodsDetailTimeSaleHardcoreForeshowView.class, modelType = 40)
public final class TimeSaleHardcoreForeshowHolder extends BaseViewHolder<GoodsDetailHolderModel> {

    /**
     * Last bound model time, used to skip identical rebinds; it defaults to 0.
     */
    private long mLastBindTime;

    public TimeSaleHardcoreForeshowHolder(View view) {
        super(view);
    }

    @Override
    public final void bindVM(GoodsDetailHolderModel model, int position, AdapterContext context) {
        // A null model or another view type leaves both the view and the stored time as they were.
        if (model != null && this.itemView instanceof GoodsDetailTimeSaleHardcoreForeshowView && mLastBindTime != model.time) {
            mLastBindTime = model.time;
            ((GoodsDetailTimeSaleHardcoreForeshowView) this.itemView).setStatusCallback(model.statusCallback);
            ((GoodsDetailTimeSaleHardcoreForeshowView) this.itemView).setData(model.goodsDetail, model.extraData, true, model.extraParam);
        }
    }
}
