/*
 * Binds the default member block for modelType 29. A CouponModel's goodsDetail reaches a
 * GoodsDetailMemberDefaultView only when it reports member info and the model time is new.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.CouponModel;
import com.quanoto.goodsdetail.widget.GoodsDetailMemberDefaultView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(model = CouponModel.class, modelType = 29, view = GoodsDetailMemberDefaultView.class)
public class MemberDefaultHolder extends BaseViewHolder<CouponModel> {

    private long mLastBindTime;

    public MemberDefaultHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(CouponModel data, int position, AdapterContext adapter) {
        // When hasMemberInfo() is false nothing is bound, so the view keeps its previous content
        // and mLastBindTime is unchanged.
        if (data == null || data.goodsDetail == null || !data.goodsDetail.hasMemberInfo()) {
            return;
        }
        View of = itemView;
        if (!(of instanceof GoodsDetailMemberDefaultView)) {
            return;
        }
        // Repeated binds of one model do no work; only a changed time calls setData.
        if (this.mLastBindTime != data.time) {
            this.mLastBindTime = data.time;
            GoodsDetailMemberDefaultView view = (GoodsDetailMemberDefaultView) of;
            view.setData(data.goodsDetail);
        }
    }
}
