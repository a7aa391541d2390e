/*
 * Shows the recommendation tab module by passing the goods id from model.recommendItem, together
 * with the recommendation data, to GoodsDetailRecommendTabView424.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.widget.GoodsDetailRecommendTabView424;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.goodsdetail.holder.model.RecommendTabModel;

/**
 * No modelType is given here, so the binding uses the annotation's default for it.
 */
@ItemBinding(model = RecommendTabModel.class, view = GoodsDetailRecommendTabView424.class)
public class RecommendHolder424 extends BaseGDViewHolder<RecommendTabModel> {

  static {
        ReportUtil.addClassCallTime(1940118426);
    }
    
    public RecommendHolder424(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(RecommendTabModel model, int itemPosition, AdapterContext adapter) {
        if (!(itemView instanceof GoodsDetailRecommendTabView424)) {
            return;
        }

        GoodsDetailRecommendTabView424 view = (GoodsDetailRecommendTabView424) itemView;
        // model.recommendItem is dereferenced without a check, so every model bound here must
        // carry one.
        view.setData(model.recommendItem.goodsId, model.recommendData);
    }
}
