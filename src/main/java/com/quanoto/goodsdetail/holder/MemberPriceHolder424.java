/*
 * Binds a coupon model to the member-price detail view and reports an exposure event for the
 * member section. Binding is skipped when the model's time value matches the one last bound, so
 * repeated binds of an unchanged model do not redo the view or the tracking.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.CouponModel;
import com.quanoto.goodsdetail.widget.GoodsDetailMemberPriceView424;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.track.TrackUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * modelType 27 separates this from the other CouponModel holders.
 */
@ItemBinding(model = CouponModel.class, view = GoodsDetailMemberPriceView424.class, modelType = 27)
public class MemberPriceHolder424 extends BaseViewHolder<CouponModel> {
    /**
     * Time value of the last bound model; it starts at 0, so a model whose time is 0 is never
     * bound by a fresh holder.
     */
    private long mLastBindTime;

    static {
        ReportUtil.addClassCallTime(1519833063);
    }

    public MemberPriceHolder424(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(CouponModel value, int position, AdapterContext adapter) {
        // For example, binding a model with time 5 twice updates the view on the first call only.
        if (value != null && itemView instanceof GoodsDetailMemberPriceView424 && mLastBindTime != value.time) {
            mLastBindTime = value.time;
            GoodsDetailMemberPriceView424 memberPriceView = (GoodsDetailMemberPriceView424) itemView;
            memberPriceView.setData(value.goodsDetail, value.extraData, adapter);
            // Exposure is sent only when VIP info exists.
            if (value.goodsDetail != null && value.goodsDetail.appGoodsDetailVipInfo != null) {
                TrackUtils.exposeTrack(itemView, "member", String.valueOf(value.goodsDetail.appGoodsDetailVipInfo.utSpmD), (String) null);
            }
        }
    }
}
