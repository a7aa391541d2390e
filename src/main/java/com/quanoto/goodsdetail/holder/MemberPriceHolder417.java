/*
 * Same binding as MemberPriceHolder for modelType 27, aimed at a GoodsDetailMemberPriceView417.
 * goodsDetail and extraData are passed once per distinct model time.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.CouponModel;
import com.quanoto.goodsdetail.widget.GoodsDetailMemberPriceView417;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(model = CouponModel.class, modelType = 27, view = GoodsDetailMemberPriceView417.class)
public class MemberPriceHolder417 extends BaseViewHolder<CouponModel> {

    private long mLastBindTime;

    public MemberPriceHolder417(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(CouponModel data, int position, AdapterContext adapter) {
        // Only a null model stops the bind; goodsDetail itself may still be null when it is passed
        // on.
        if (data == null) {
            return;
        }
        View of = itemView;
        if (!(of instanceof GoodsDetailMemberPriceView417)) {
            return;
        }
        // Times are compared rather than objects, so a new model instance carrying the same time
        // is still skipped.
        if (this.mLastBindTime != data.time) {
            this.mLastBindTime = data.time;
            GoodsDetailMemberPriceView417 view = (GoodsDetailMemberPriceView417) of;
            view.setData(data.goodsDetail, data.extraData);
        }
    }
}
