/*
 * Binds a BannerModel to a GoodsDetailBannerView417 and does nothing when the model's time equals
 * the last one bound. When isPreview is set, the view shows a preloaded picture of the given size.
 * Otherwise it receives the goods detail, SKU data and action listener.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.BannerModel;
import com.quanoto.goodsdetail.widget.banner.GoodsDetailBannerView417;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
/**
 * banner
 */
@ItemBinding(model = BannerModel.class, view = GoodsDetailBannerView417.class)
public class BannerHolder417 extends BaseViewHolder<BannerModel> {

    /**
     * Time of the model last bound. Only a different time makes the view refresh.
     */
    private long mLastBindTime;

    public BannerHolder417(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(BannerModel data, int position, AdapterContext adapter) {
        if (data == null || !(itemView instanceof GoodsDetailBannerView417)) {
            return;
        }

        if (mLastBindTime != data.time) {
            mLastBindTime = data.time;
            GoodsDetailBannerView417 bannerView = (GoodsDetailBannerView417) itemView;
            if (data.isPreview) {
                bannerView.setPreViewData(data.preloadPicUrl, data.preloadWidth, data.preloadHeight);
            } else {
                bannerView.setData(data.goodsDetail, data.skuDataModel, data.actionListener);
            }
        }
    }
}
