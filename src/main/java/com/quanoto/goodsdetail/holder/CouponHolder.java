/*
 * Binds a CouponModel (modelType 19) to a GoodsDetailCouponView. It passes the goods detail and
 * extra data only when the model's time differs from the last one bound. A null model or a
 * different view type leaves the holder untouched.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.CouponModel;
import com.quanoto.goodsdetail.widget.GoodsDetailCouponView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
/**
 * 优惠券
 */
@ItemBinding(model = CouponModel.class, view = GoodsDetailCouponView.class, modelType = 19)
public class CouponHolder extends BaseViewHolder<CouponModel> {

    /**
     * Starts at 0, so a model whose time is 0 counts as already bound.
     */
    private long mLastBindTime;

    public CouponHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(CouponModel data, int position, AdapterContext adapter) {
        if (data == null || !(itemView instanceof GoodsDetailCouponView)) {
            return;
        }

        if (mLastBindTime != data.time) {
            mLastBindTime = data.time;
            ((GoodsDetailCouponView) itemView).setData(data.goodsDetail, data.extraData);
        }
    }
}
