/*
 * Binds a member view that also takes style data, config data and the adapter host, and registers
 * exposure from the goods' VIP info. The view gets styleData, configData, goodsDetail, memberData,
 * extraData and the adapter cast to CommAdapterHost. Exposure is recorded under "member434_5" only
 * when VIP info is present.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.widget.GoodsDetailMemberView435;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.goodsdetail.holder.model.GoodsDetailModel;

@ItemBinding(view = GoodsDetailMemberView435.class, model = GoodsDetailModel.class, modelType = 48)
public class MemberHolder435 extends BaseGDViewHolder<GoodsDetailModel> {
    static {
        ReportUtil.addClassCallTime(1572299204);
    }

    public MemberHolder435(View view) {
        super(view);
    }

    @Override
    public void bindData(GoodsDetailModel model, int position, AdapterContext searchAdapter) {
        if (!(this.itemView instanceof GoodsDetailMemberView435)) {
            return;
        }
        GoodsDetailMemberView435 view = (GoodsDetailMemberView435) this.itemView;
        // The adapter context must be a CommAdapterHost, or the cast throws ClassCastException
        // before the view is filled.
        view.setData(model.styleData, model.configData, model.goodsDetail, model.memberData, model.extraData, (CommAdapterHost) searchAdapter);
        if (model.goodsDetail != null && model.goodsDetail.appGoodsDetailVipInfo != null) {
            // utSpmD is converted with String.valueOf, and the scm is an empty string when
            // vipLayoutInfo is missing.
            ExposureTracker.trackExposure(this.itemView,
                    "member434_5",
                    String.valueOf(model.goodsDetail.appGoodsDetailVipInfo.utSpmD), model.goodsDetail.appGoodsDetailVipInfo.vipLayoutInfo != null ? model.goodsDetail.appGoodsDetailVipInfo.vipLayoutInfo.utScm : "");
        }
    }

}
