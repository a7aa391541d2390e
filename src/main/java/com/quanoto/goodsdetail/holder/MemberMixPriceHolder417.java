/*
 * Binds modelType 31 into a GoodsDetailMemberMixPriceView417, passing just goodsDetail and
 * extraData each time the model time changes. The background image and colours that
 * MemberMixPriceHolder forwards are not passed.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.CouponModel;
import com.quanoto.goodsdetail.widget.GoodsDetailMemberMixPriceView417;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(model = CouponModel.class, modelType = 31, view = GoodsDetailMemberMixPriceView417.class)
public final class MemberMixPriceHolder417 extends BaseViewHolder<CouponModel> {

    private long mLastBindTime;

    public MemberMixPriceHolder417(View itemView) {
        super(itemView);
    }

    @Override
    public final void bindVM(CouponModel data, int position, AdapterContext adapter) {
        // goodsDetail is not checked here and is handed on as it is.
        if (data == null) {
            return;
        }
        View of = itemView;
        if (!(of instanceof GoodsDetailMemberMixPriceView417)) {
            return;
        }
        // A model bound at time 100 is not sent again at 100; a new time such as 101 sends it
        // again.
        if (this.mLastBindTime != data.time) {
            this.mLastBindTime = data.time;
            GoodsDetailMemberMixPriceView417 view = (GoodsDetailMemberMixPriceView417) of;
            view.setData(data.goodsDetail, data.extraData);
        }
    }
}
