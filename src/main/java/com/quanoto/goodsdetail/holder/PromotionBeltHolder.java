/*
 * Binds the promotion belt view from the goods detail, promotion info and config, passing the
 * adapter context on unchanged. It registers exposure when the goods detail has a promotion belt
 * view. It is bound under model type 47.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.widget.GoodsDetailPromotionBeltView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.goodsdetail.holder.model.PromotionBeltModel;

@ItemBinding(view = GoodsDetailPromotionBeltView.class, model = PromotionBeltModel.class, modelType = 47)
public class PromotionBeltHolder extends BaseGDViewHolder<PromotionBeltModel> {
    static {
        ReportUtil.addClassCallTime(1906584686);
    }

    public PromotionBeltHolder(View view) {
        super(view);
    }

    @Override
    public void bindData(PromotionBeltModel model, int position, AdapterContext searchAdapter) {
        if (!(this.itemView instanceof GoodsDetailPromotionBeltView)) {
            return;
        }
        GoodsDetailPromotionBeltView view = (GoodsDetailPromotionBeltView) this.itemView;
        // Unlike the price holders, this holder passes the adapter context without a cast, so no
        // particular adapter type is required here.
        view.setData(model.goodsDetail, model.promotionInfo, model.promotionConfig, searchAdapter);
        // Tracking needs appPromotionBeltView because its utScm is the scm sent. Without it the
        // view is still filled but not tracked.
        if (model.goodsDetail != null && model.goodsDetail.appPromotionBeltView != null) {
            ExposureTracker.trackExposure(this.itemView, "promotion_belt", "promotion_belt", model.goodsDetail.appPromotionBeltView.utScm);
        }
    }
}
