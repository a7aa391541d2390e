/*
 * Fills the title module in one of two modes: preview models go through setPreViewData with
 * preViewData, and all others through setData with the full goods detail.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.widget.GoodsDetailTitleView424;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.goodsdetail.holder.model.GoodsDetailWrapper;

@ItemBinding(model = GoodsDetailWrapper.class, modelType = 8 ,view = GoodsDetailTitleView424.class)
public class TitleHolder424 extends BaseGDViewHolder<GoodsDetailWrapper> {
    static {
        ReportUtil.addClassCallTime(668143486);
    }
    
    public TitleHolder424(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(GoodsDetailWrapper modelWrapper, int itemPosition, AdapterContext adapter) {
        if (!(itemView instanceof GoodsDetailTitleView424)) {
            return;
        }

        GoodsDetailTitleView424 goodsDetailTitleView = (GoodsDetailTitleView424) itemView;
        // In preview mode goodsDetail is never read here, so it may be absent; outside preview
        // mode preViewData is ignored.
        if (modelWrapper.isPreview) {
            goodsDetailTitleView.setPreViewData(modelWrapper.preViewData);
        } else {
            goodsDetailTitleView.setData(modelWrapper.goodsDetail);
        }
    }
}
