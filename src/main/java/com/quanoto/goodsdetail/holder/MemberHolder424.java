/*
 * Binds member data to the member view and registers its exposure using values from the goods' VIP
 * info. The view receives goodsDetail, memberData and extraData as they are. Exposure runs only
 * when VIP info exists; it uses utSpmD as the second key and the layout's utScm as the scm.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.widget.GoodsDetailMemberView424;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.goodsdetail.holder.model.GoodsDetailModel;

@ItemBinding(view = GoodsDetailMemberView424.class, model = GoodsDetailModel.class, modelType = 10)
public class MemberHolder424 extends BaseGDViewHolder<GoodsDetailModel> {
    static {
        ReportUtil.addClassCallTime(1572299172);
    }

    public MemberHolder424(View view) {
        super(view);
    }

    @Override
    public void bindData(GoodsDetailModel model, int position, AdapterContext searchAdapter) {
        if (!(this.itemView instanceof GoodsDetailMemberView424)) {
            return;
        }
        GoodsDetailMemberView424 view = (GoodsDetailMemberView424) this.itemView;
        view.setData(model.goodsDetail, model.memberData, model.extraData);
        // The view is filled even without VIP info; only the tracking is skipped then.
        if (model.goodsDetail != null && model.goodsDetail.appGoodsDetailVipInfo != null) {
            // utSpmD is turned into text with String.valueOf, and a missing vipLayoutInfo gives an
            // empty scm string.
            ExposureTracker.trackExposure(this.itemView,
                    "member",
                    String.valueOf(model.goodsDetail.appGoodsDetailVipInfo.utSpmD), model.goodsDetail.appGoodsDetailVipInfo.vipLayoutInfo != null ? model.goodsDetail.appGoodsDetailVipInfo.vipLayoutInfo.utScm : "");
        }
    }
}
