/*
 * Shows the price section in the 417 price view. The model's isPreview flag picks between the
 * preview price and the full goods detail, and the bind is skipped when the model's time stamp
 * equals the last one bound.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.CouponModel;
import com.quanoto.goodsdetail.widget.GoodsDetailPriceView417;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
/**
 * Has the same model class and modelType 9 as PriceHolder and binds to the 417 price view instead.
 */
@ItemBinding(model = CouponModel.class, modelType = 9, view = GoodsDetailPriceView417.class)
public class PriceHolder417 extends BaseViewHolder<CouponModel> {
    private long mLastBindTime;

    public PriceHolder417(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(CouponModel data, int position, AdapterContext adapter) {
        if (data != null && this.itemView instanceof GoodsDetailPriceView417 && this.mLastBindTime != data.time) {
            this.mLastBindTime = data.time;
            GoodsDetailPriceView417 priceView = (GoodsDetailPriceView417) this.itemView;
            // When isPreview is set, only previewPrice reaches the view and goodsDetail is left
            // unread.
            if (data.isPreview) {
                priceView.setPreViewData(data.previewPrice);
            } else {
                priceView.setData(data.goodsDetail);
            }
        }
    }
}
