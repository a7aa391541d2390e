/*
 * Passes the tax info, goods id, factory-goods flag and extra tax info from one model to the tax
 * view. The call is skipped when the model's time stamp repeats.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.TaxModel;
import com.quanoto.goodsdetail.widget.GoodsDetailTaxView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(model = TaxModel.class, view = GoodsDetailTaxView.class)
public class TaxHolder extends BaseViewHolder<TaxModel> {
    private long mLastBindTime;

    public TaxHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(TaxModel data, int position, AdapterContext adapter) {
        // A null taxInfo blocks binding without recording the time stamp, so a later bind with the
        // same time is not held back.
        if (data != null && data.taxInfo != null && itemView instanceof GoodsDetailTaxView && mLastBindTime != data.time) {
            mLastBindTime = data.time;
            ((GoodsDetailTaxView) this.itemView).setData(data.taxInfo, data.goodsId, data.isFactoryGoods, data.taxExtraInfo);
        }
    }
}
