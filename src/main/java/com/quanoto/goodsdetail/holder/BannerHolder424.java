/*
 * Binds banner models to the banner view in one of two modes: preview data or full goods data.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.widget.banner.GoodsDetailBannerView424;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.goodsdetail.holder.model.BannerModel;

@ItemBinding(model = BannerModel.class, view = GoodsDetailBannerView424.class)
public class BannerHolder424 extends BaseGDViewHolder<BannerModel> {
    static {
        ReportUtil.addClassCallTime(1151955282);
    }

    public BannerHolder424(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(BannerModel model, int position, AdapterContext adapter) {
        if (itemView instanceof GoodsDetailBannerView424) {
            GoodsDetailBannerView424 view = (GoodsDetailBannerView424) itemView;
            // Preview mode passes only the preview images, video and start position. Otherwise the
            // view gets the goods, SKU, video and image data plus the adapter context.
            if (model.preview) {
                view.setPreViewData(model.previewImages, model.previewVideo, model.previewPosition);
            } else {
                view.setData(model.goodsDetail, model.skuDataModel, model.videoData, model.imageList, adapter);
            }
        }
    }
}
