/*
 * Binds a BannerModel to a GoodsDetailBannerView and skips the work when the model's time matches
 * the last one bound. A preview model shows only a preloaded picture at its given width and
 * height. Otherwise the view gets the goods detail, SKU data and action listener.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.BannerModel;
import com.quanoto.goodsdetail.widget.banner.GoodsDetailBannerView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
/**
 * banner
 */
@ItemBinding(model = BannerModel.class, view = GoodsDetailBannerView.class)
public class BannerHolder extends BaseViewHolder<BannerModel> {

    /**
     * Time of the model last bound. A changed time is the only trigger for a refresh.
     */
    private long mLastBindTime;

    public BannerHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(BannerModel data, int position, AdapterContext adapter) {
        if (data == null || !(itemView instanceof GoodsDetailBannerView)) {
            return;
        }

        if (mLastBindTime != data.time) {
            mLastBindTime = data.time;
            GoodsDetailBannerView bannerView = (GoodsDetailBannerView) itemView;
            if (data.isPreview) {
                bannerView.setPreViewData(data.preloadPicUrl, data.preloadWidth, data.preloadHeight);
            } else {
                bannerView.setData(data.goodsDetail, data.skuDataModel, data.actionListener);
            }
        }
    }
}
