/*
 * Binds the goods tag row. The goodsDetail from a CouponModel of modelType 15 goes to a
 * GoodsDetailLabelView, but only when tags exist and the model time is new.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.goodsdetail.holder.model.CouponModel;
import com.quanoto.goodsdetail.widget.GoodsDetailLabelView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
/**
 * 标签
 */
@ItemBinding(model = CouponModel.class, modelType = 15, view = GoodsDetailLabelView.class)
public class LabelHolder extends BaseViewHolder<CouponModel> {

    private long mLastBindTime;

    public LabelHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(CouponModel data, int position, AdapterContext adapter) {
        // With no goods detail or an empty goodsTags list, the view is not touched and keeps
        // whatever it last showed.
        if (data == null || data.goodsDetail == null || CollectionUtils.isEmpty(data.goodsDetail.goodsTags)) {
            return;
        }
        View of = itemView;
        if (!(of instanceof GoodsDetailLabelView)) {
            return;
        }
        // Skips setData when this model time was already bound, for example on a second bind with
        // the same time.
        if (this.mLastBindTime != data.time) {
            this.mLastBindTime = data.time;
            GoodsDetailLabelView view = (GoodsDetailLabelView) of;
            view.setData(data.goodsDetail);
        }
    }
}
