/*
 * Binds appoint models with modelType 45 to the appoint-rule view by passing it the goods detail.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.widget.GoodsDetailAppointRuleView424;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.goodsdetail.holder.model.AppointModel;

/**
 * AppointModel is also bound with modelType 38 and 28 by other holders, so the modelType value
 * decides which view is used.
 */
@ItemBinding(model = AppointModel.class, modelType = 45, view = GoodsDetailAppointRuleView424.class)
public class AppointRuleHolder424 extends BaseGDViewHolder<AppointModel> {
    static {
        ReportUtil.addClassCallTime(1706050841);
    }

    public AppointRuleHolder424(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(AppointModel model, int position, AdapterContext searchAdapter) {
        // If itemView is some other view, the bind does nothing.
        if (itemView instanceof GoodsDetailAppointRuleView424) {
            GoodsDetailAppointRuleView424 goodsDetailAppointRuleView424 = (GoodsDetailAppointRuleView424) itemView;
            goodsDetailAppointRuleView424.setData(model.goodsDetail);
        }
    }
}
