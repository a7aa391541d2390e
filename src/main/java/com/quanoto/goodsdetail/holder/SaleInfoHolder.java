/*
 * Passes a model's goods detail to the sale-info view. It does so only when the model's time stamp
 * differs from the last one bound, so repeated binds of the same model leave the view untouched.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.CouponModel;
import com.quanoto.goodsdetail.widget.GoodsDetailSaleInfoView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
/**
 * Registered with CouponModel and modelType 12, the same pair that SaleInfoHolder417 uses.
 */
@ItemBinding(model = CouponModel.class, modelType = 12, view = GoodsDetailSaleInfoView.class)
public class SaleInfoHolder extends BaseViewHolder<CouponModel> {
    private long mLastBindTime;

    public SaleInfoHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(CouponModel data, int position, AdapterContext adapter) {
        if (data != null && this.itemView instanceof GoodsDetailSaleInfoView && this.mLastBindTime != data.time) {
            this.mLastBindTime = data.time;
            ((GoodsDetailSaleInfoView) this.itemView).setData(data.goodsDetail);
        }
    }
}
