package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.widget.GoodsDetailRecommendTabView424;
import com.taobao.codetrack.sdk.util.ReportUtil;

import base.common.framework.recycler.holder.core.HolderAdapter;
import base.common.framework.recycler.holder.core.ViewHolderInfo;
import base.common.goods.detail.model.RecommendTabModel;

/**
 * No modelType is given, so the annotation's default applies.
 */
@ViewHolderInfo(model = RecommendTabModel.class, view = GoodsDetailRecommendTabView424.class)
public class RecommendHolder424 extends BaseGDViewHolder<RecommendTabModel> {

  static {
        ReportUtil.addClassCallTime(1940118426);
    }
    
    public RecommendHolder424(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(RecommendTabModel model, int itemPosition, HolderAdapter adapter) {
        // Any other item view is left untouched.
        if (!(itemView instanceof GoodsDetailRecommendTabView424)) {
            return;
        }

        GoodsDetailRecommendTabView424 view = (GoodsDetailRecommendTabView424) itemView;
        // model.recommendItem must be non-null; only its goodsId is passed with the tab data.
        view.setData(model.recommendItem.goodsId, model.recommendData);
    }
}
