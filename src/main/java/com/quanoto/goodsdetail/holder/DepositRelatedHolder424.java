/*
 * Binds a goods-detail model to a deposit-related view, passing only the goods detail, and rebinds
 * only when the model time changes.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.GoodsDetailHolderModel;
import com.quanoto.goodsdetail.widget.GoodsDetailDepositRelatedView424;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(model = GoodsDetailHolderModel.class, view = GoodsDetailDepositRelatedView424.class, modelType = 42)
public final class DepositRelatedHolder424 extends BaseViewHolder<GoodsDetailHolderModel> {

    /**
     * Last bound model time; a model with time 0 matches this default and is skipped.
     */
    private long mLastBindTime;

    public DepositRelatedHolder424(View view) { super(view); }

    @Override
    public final void bindVM(GoodsDetailHolderModel model, int position, AdapterContext context) {
        // A null model or a view of another type leaves both the view and the stored time
        // unchanged.
        if (model != null && this.itemView instanceof GoodsDetailDepositRelatedView424 && mLastBindTime != model.time) {
            mLastBindTime = model.time;
            ((GoodsDetailDepositRelatedView424) this.itemView).setData(model.goodsDetail);
        }
    }

}
