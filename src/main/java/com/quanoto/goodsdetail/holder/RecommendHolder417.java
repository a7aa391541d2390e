/*
 * Feeds the 417 recommendation tab view from one model: the goods id, the flag, the rank-tab-first
 * setting, and both tab data sets. The bind is skipped whenever the model's time stamp repeats.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.RecommendModel;
import com.quanoto.goodsdetail.widget.GoodsDetailRecommendTabView417;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(model = RecommendModel.class, view = GoodsDetailRecommendTabView417.class)
public class RecommendHolder417 extends BaseViewHolder<RecommendModel> {
    private long mLastBindTime;

    public RecommendHolder417(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(RecommendModel data, int position, AdapterContext adapter) {
        // Without goodsDetail nothing is bound, since the goods id and the rank-tab order are both
        // read from it.
        if (data != null && data.goodsDetail != null && this.itemView instanceof GoodsDetailRecommendTabView417 && this.mLastBindTime != data.time) {
            this.mLastBindTime = data.time;
            ((GoodsDetailRecommendTabView417) this.itemView).setData(data.goodsDetail.goodsId, data.flag, data.goodsDetail.rankTabFirst, data.recommendTabData, data.rankTabData);
        }
    }
}
