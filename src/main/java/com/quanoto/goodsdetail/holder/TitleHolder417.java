/*
 * Shows the title section in the 417 title view. The model's isPreview flag picks between the
 * preview title and the full goods detail, and the bind is skipped when the model's time stamp
 * equals the last one bound.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.CouponModel;
import com.quanoto.goodsdetail.widget.GoodsDetailTitleView417;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
/**
 * Has the same model class and modelType 8 as TitleHolder and binds to the 417 title view instead.
 */
@ItemBinding(model = CouponModel.class, modelType = 8, view = GoodsDetailTitleView417.class)
public class TitleHolder417 extends BaseViewHolder<CouponModel> {
    private long mLastBindTime;

    public TitleHolder417(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(CouponModel data, int position, AdapterContext adapter) {
        if (data != null && this.itemView instanceof GoodsDetailTitleView417 && this.mLastBindTime != data.time) {
            this.mLastBindTime = data.time;
            GoodsDetailTitleView417 titleView = (GoodsDetailTitleView417) this.itemView;
            // When isPreview is set, only previewTitle reaches the view and goodsDetail is left
            // unread.
            if (data.isPreview) {
                titleView.setPreViewData(data.previewTitle);
            } else {
                titleView.setData(data.goodsDetail);
            }
        }
    }
}
