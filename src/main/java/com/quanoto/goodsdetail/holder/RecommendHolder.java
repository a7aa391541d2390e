/*
 * Feeds the recommendation tab view from one model: the goods id, the flag, whether the rank tab
 * comes first, and both tab data sets. The view is rebound only when the model's time stamp
 * changes.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.RecommendModel;
import com.quanoto.goodsdetail.widget.GoodsDetailRecommendTabView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(model = RecommendModel.class, view = GoodsDetailRecommendTabView.class)
public class RecommendHolder extends BaseViewHolder<RecommendModel> {
    private long mLastBindTime;

    public RecommendHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(RecommendModel data, int position, AdapterContext adapter) {
        // A missing goodsDetail skips binding entirely, because both the goods id and the rank-tab
        // order come from it.
        if (data != null && data.goodsDetail != null && this.itemView instanceof GoodsDetailRecommendTabView && this.mLastBindTime != data.time) {
            this.mLastBindTime = data.time;
            ((GoodsDetailRecommendTabView) this.itemView).setData(data.goodsDetail.goodsId, data.flag, data.goodsDetail.rankTabFirst, data.recommendTabData, data.rankTabData);
        }
    }
}
