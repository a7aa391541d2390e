/*
 * Binds appoint models with modelType 28 to the deposit-rule view by passing it the goods detail.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.widget.GoodsDetailDepositRuleView424;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.goodsdetail.holder.model.AppointModel;

@ItemBinding(model = AppointModel.class, view = GoodsDetailDepositRuleView424.class, modelType = 28)
public class DepositRuleHolder424 extends BaseGDViewHolder<AppointModel> {
    static {
        ReportUtil.addClassCallTime(1420635228);
    }

    public DepositRuleHolder424(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(AppointModel model, int position, AdapterContext adapter) {
        // If itemView is not the deposit-rule view, the bind does nothing.
        if (itemView instanceof GoodsDetailDepositRuleView424) {
            GoodsDetailDepositRuleView424 depositRuleView = (GoodsDetailDepositRuleView424) itemView;
            depositRuleView.setData(model.goodsDetail);
        }
    }
}
