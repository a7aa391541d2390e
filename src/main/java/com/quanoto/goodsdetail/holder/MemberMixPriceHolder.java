/*
 * Binds the member mix price block for modelType 31. On each new model time, the CouponModel's
 * goodsDetail, bgImage, colors and extraData go to a GoodsDetailMemberMixPriceView.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.CouponModel;
import com.quanoto.goodsdetail.widget.GoodsDetailMemberMixPriceView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(model = CouponModel.class, modelType = 31, view = GoodsDetailMemberMixPriceView.class)
public final class MemberMixPriceHolder extends BaseViewHolder<CouponModel> {

    private long mLastBindTime;

    public MemberMixPriceHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bindVM(CouponModel data, int position, AdapterContext adapter) {
        // Only a null model is rejected. Unlike the member holders, there is no check on
        // goodsDetail or member info, so any non-null model reaches the view.
        if (data == null) {
            return;
        }
        View of = itemView;
        if (!(of instanceof GoodsDetailMemberMixPriceView)) {
            return;
        }
        if (this.mLastBindTime != data.time) {
            this.mLastBindTime = data.time;
            GoodsDetailMemberMixPriceView view = (GoodsDetailMemberMixPriceView) of;
            view.setData(data.goodsDetail, data.bgImage, data.colors, data.extraData);
        }
    }
}
