/*
 * Binds a goods-detail model to an ongoing flash-sale view, setting its status callback and then
 * the goods detail, extra data and extra parameter, only when the model time differs from the
 * previous bind.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.GoodsDetailHolderModel;
import com.quanoto.goodsdetail.widget.GoodsDetailTimeSaleIngView414;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(model = GoodsDetailHolderModel.class, view = GoodsDetailTimeSaleIngView414.class, modelType = 35)
public final class TimeSaleIngHolder414 extends BaseViewHolder<GoodsDetailHolderModel> {

    /**
     * Last bound time, initially 0; it is updated before the view, so the same time is never
     * applied twice in a row.
     */
    private long mLastBindTime;

    public TimeSaleIngHolder414(View view) {
        super(view);
    }

    @Override
    public final void bindVM(GoodsDetailHolderModel model, int position, AdapterContext context) {
        if (model != null && this.itemView instanceof GoodsDetailTimeSaleIngView414 && mLastBindTime != model.time) {
            mLastBindTime = model.time;
            ((GoodsDetailTimeSaleIngView414) this.itemView).setStatusCallback(model.statusCallback);
            ((GoodsDetailTimeSaleIngView414) this.itemView).setData(model.goodsDetail, model.extraData, model.extraParam);
        }
    }
}
