/*
 * Passes the SKU data model and the add-to-cart listener from one InstallmentModel to the 417 SKU
 * view. A model whose time stamp equals the last one bound is skipped.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.InstallmentModel;
import com.quanoto.goodsdetail.widget.GoodsDetailSkuView417;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
/**
 * Uses InstallmentModel with modelType 17, as SkuEntranceHolder does; only the view class differs.
 */
@ItemBinding(model = InstallmentModel.class, modelType = 17, view = GoodsDetailSkuView417.class)
public class SkuEntranceHolder417 extends BaseViewHolder<InstallmentModel> {
    private long mLastBindTime;

    public SkuEntranceHolder417(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(InstallmentModel data, int position, AdapterContext adapter) {
        if (data != null && this.itemView instanceof GoodsDetailSkuView417 && this.mLastBindTime != data.time) {
            this.mLastBindTime = data.time;
            ((GoodsDetailSkuView417) this.itemView).setData(data.skuDataModel, data.addCartListener);
        }
    }
}
