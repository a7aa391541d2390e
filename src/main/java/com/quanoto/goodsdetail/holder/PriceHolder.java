/*
 * Shows the price section for one model. The model's isPreview flag picks between the preview
 * price and the full goods detail, and the view is not updated when the model's time stamp matches
 * the one last bound.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.CouponModel;
import com.quanoto.goodsdetail.widget.GoodsDetailPriceView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
/**
 * Uses the same model class and modelType 9 as PriceHolder417; only the view class differs.
 */
@ItemBinding(model = CouponModel.class, modelType = 9, view = GoodsDetailPriceView.class)
public class PriceHolder extends BaseViewHolder<CouponModel> {
    private long mLastBindTime;

    public PriceHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(CouponModel data, int position, AdapterContext adapter) {
        if (data != null && this.itemView instanceof GoodsDetailPriceView && this.mLastBindTime != data.time) {
            this.mLastBindTime = data.time;
            GoodsDetailPriceView priceView = (GoodsDetailPriceView) this.itemView;
            // In preview mode only previewPrice is passed on and goodsDetail is not read.
            if (data.isPreview) {
                priceView.setPreViewData(data.previewPrice);
            } else {
                priceView.setData(data.goodsDetail);
            }
        }
    }
}
