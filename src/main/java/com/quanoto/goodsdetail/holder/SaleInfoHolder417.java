/*
 * Passes a model's goods detail to the 417 sale-info view. A model whose time stamp equals the
 * last one bound is ignored, so rebinding it does no view work.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.CouponModel;
import com.quanoto.goodsdetail.widget.GoodsDetailSaleInfoView417;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
/**
 * Registered with CouponModel and modelType 12, the same pair that SaleInfoHolder uses.
 */
@ItemBinding(model = CouponModel.class, modelType = 12, view = GoodsDetailSaleInfoView417.class)
public class SaleInfoHolder417 extends BaseViewHolder<CouponModel> {
    private long mLastBindTime;

    public SaleInfoHolder417(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(CouponModel data, int position, AdapterContext adapter) {
        if (data != null && this.itemView instanceof GoodsDetailSaleInfoView417 && this.mLastBindTime != data.time) {
            this.mLastBindTime = data.time;
            ((GoodsDetailSaleInfoView417) this.itemView).setData(data.goodsDetail);
        }
    }
}
