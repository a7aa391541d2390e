/*
 * Hands the SKU view its data model together with the add-to-cart listener carried on the same
 * InstallmentModel. This happens only when the model's time stamp differs from the one last bound.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.InstallmentModel;
import com.quanoto.goodsdetail.widget.GoodsDetailSkuView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
/**
 * Bound through InstallmentModel with modelType 17, a pair that SkuEntranceHolder417 shares.
 */
@ItemBinding(model = InstallmentModel.class, modelType = 17, view = GoodsDetailSkuView.class)
public class SkuEntranceHolder extends BaseViewHolder<InstallmentModel> {
    private long mLastBindTime;

    public SkuEntranceHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(InstallmentModel data, int position, AdapterContext adapter) {
        if (data != null && this.itemView instanceof GoodsDetailSkuView && this.mLastBindTime != data.time) {
            this.mLastBindTime = data.time;
            ((GoodsDetailSkuView) this.itemView).setData(data.skuDataModel, data.addCartListener);
        }
    }
}
