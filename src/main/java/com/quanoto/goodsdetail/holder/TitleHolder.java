/*
 * Shows the title section for one model. The isPreview flag picks between the preview title and
 * the full goods detail, and the view is not updated when the model's time stamp matches the one
 * last bound.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.CouponModel;
import com.quanoto.goodsdetail.widget.GoodsDetailTitleView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
/**
 * Uses the same model class and modelType 8 as TitleHolder417; only the view class differs.
 */
@ItemBinding(model = CouponModel.class, modelType = 8, view = GoodsDetailTitleView.class)
public class TitleHolder extends BaseViewHolder<CouponModel> {
    private long mLastBindTime;

    public TitleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(CouponModel data, int position, AdapterContext adapter) {
        if (data != null && this.itemView instanceof GoodsDetailTitleView && this.mLastBindTime != data.time) {
            this.mLastBindTime = data.time;
            GoodsDetailTitleView titleView = (GoodsDetailTitleView) this.itemView;
            // In preview mode only previewTitle is passed on and goodsDetail is not read.
            if (data.isPreview) {
                titleView.setPreViewData(data.previewTitle);
            } else {
                titleView.setData(data.goodsDetail);
            }
        }
    }
}
