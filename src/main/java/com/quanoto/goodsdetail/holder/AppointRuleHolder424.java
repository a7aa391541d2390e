package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.widget.GoodsDetailAppointRuleView424;
import com.taobao.codetrack.sdk.util.ReportUtil;

import core.base.common.brick.adapter.base.SearchAdapter;
import core.base.common.brick.adapter.base.ViewHolderBinding;
import core.base.goodsdetail.holder.model.AppointModel;

/**
 * Binds AppointModel items of model type 45. Types 38 and 28 of the same model class go to other
 * holders.
 */
@ViewHolderBinding(model = AppointModel.class, modelType = 45, view = GoodsDetailAppointRuleView424.class)
public class AppointRuleHolder424 extends BaseGDViewHolder<AppointModel> {
    static {
        ReportUtil.addClassCallTime(1706050841);
    }

    public AppointRuleHolder424(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(AppointModel model, int position, SearchAdapter searchAdapter) {
        // Any other item view class is left unbound instead of failing on the cast.
        if (itemView instanceof GoodsDetailAppointRuleView424) {
            GoodsDetailAppointRuleView424 goodsDetailAppointRuleView424 = (GoodsDetailAppointRuleView424) itemView;
            goodsDetailAppointRuleView424.setData(model.goodsDetail);
        }
    }
}
