/*
 * Shows the goods introduction and subtitle from a model's goods detail in the subtitle view, once
 * per distinct model time stamp.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.CouponModel;
import com.quanoto.goodsdetail.widget.GoodsDetailSubTitleView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(model = CouponModel.class, modelType = 14, view = GoodsDetailSubTitleView.class)
public class SubTitleHolder extends BaseViewHolder<CouponModel> {
    private long mLastBindTime;

    public SubTitleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(CouponModel data, int position, AdapterContext adapter) {
        // Both texts come from goodsDetail, so a model without it is ignored and the stored time
        // stamp stays unchanged; a later bind carrying the same time can therefore still go
        // through.
        if (data != null && data.goodsDetail != null && this.itemView instanceof GoodsDetailSubTitleView && this.mLastBindTime != data.time) {
            this.mLastBindTime = data.time;
            ((GoodsDetailSubTitleView) this.itemView).setData(data.goodsDetail.introduce, data.goodsDetail.subTitle);
        }
    }
}
