/*
 * Shows the recommendation grid module by passing the goods id from model.recommendItem, together
 * with the recommendation data, to GoodsDetailRecommendGridView448.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.widget.GoodsDetailRecommendGridView448;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.goodsdetail.holder.model.RecommendGridModel;

/**
 * No modelType is given here, so the binding uses the annotation's default for it.
 */
@ItemBinding(model = RecommendGridModel.class, view = GoodsDetailRecommendGridView448.class)
public class RecommendHolder448 extends BaseGDViewHolder<RecommendGridModel> {
    static {
        ReportUtil.addClassCallTime(1940118492);
    }
    
    public RecommendHolder448(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(RecommendGridModel model, int itemPosition, AdapterContext adapter) {
        if (!(itemView instanceof GoodsDetailRecommendGridView448)) {
            return;
        }

        GoodsDetailRecommendGridView448 view = (GoodsDetailRecommendGridView448) itemView;
        // model.recommendItem is dereferenced without a check, so every model bound here must
        // carry one.
        view.setData(model.recommendItem.goodsId, model.recommendData);
    }
}
