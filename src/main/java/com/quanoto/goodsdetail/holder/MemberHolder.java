/*
 * Binds the member block for modelType 10 into a GoodsDetailMemberView, gated on the goods detail
 * having member info. Once per model time it passes goodsDetail together with the CouponModel's
 * memberData, bgImage, colors and extraData.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.CouponModel;
import com.quanoto.goodsdetail.widget.GoodsDetailMemberView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(model = CouponModel.class, modelType = 10, view = GoodsDetailMemberView.class)
public class MemberHolder extends BaseViewHolder<CouponModel> {

    private long mLastBindTime;

    public MemberHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(CouponModel data, int position, AdapterContext adapter) {
        // A missing goods detail or missing member info skips binding and leaves mLastBindTime as
        // it was. The next valid model is then compared with the last time that was actually
        // bound.
        if (data == null || data.goodsDetail == null || !data.goodsDetail.hasMemberInfo()) {
            return;
        }
        View of = itemView;
        if (!(of instanceof GoodsDetailMemberView)) {
            return;
        }
        if (this.mLastBindTime != data.time) {
            this.mLastBindTime = data.time;
            GoodsDetailMemberView view = (GoodsDetailMemberView) of;
            // The background image and colours are passed along with the member style. MemberHolder417 shares
            // type 10 but omits them.
            view.setData(data.goodsDetail, data.memberData, data.bgImage, data.colors, data.extraData);
        }
    }
}
