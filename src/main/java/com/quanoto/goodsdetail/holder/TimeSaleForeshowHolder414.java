/*
 * Binds a goods-detail model to a flash-sale preview view, handing over the status callback and
 * then the goods detail, extra data and parameter, and ignores a model whose time matches the last
 * bind.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.GoodsDetailHolderModel;
import com.quanoto.goodsdetail.widget.GoodsDetailTimeSaleForeshowView414;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(model = GoodsDetailHolderModel.class, view = GoodsDetailTimeSaleForeshowView414.class, modelType = 34)
public final class TimeSaleForeshowHolder414 extends BaseViewHolder<GoodsDetailHolderModel> {

    /**
     * Holds the last bound time; it starts at 0, so a model with time 0 is not shown until a
     * different time arrives.
     */
    private long mLastBindTime;

    public TimeSaleForeshowHolder414(View view) {
        super(view);
    }

    @Override
    public final void bindVM(GoodsDetailHolderModel model, int position, AdapterContext context) {
        if (model != null && this.itemView instanceof GoodsDetailTimeSaleForeshowView414 && mLastBindTime != model.time) {
            mLastBindTime = model.time;
            ((GoodsDetailTimeSaleForeshowView414) this.itemView).setStatusCallback(model.statusCallback);
            ((GoodsDetailTimeSaleForeshowView414) this.itemView).setData(model.goodsDetail, model.extraData, model.extraParam);
        }
    }
}
