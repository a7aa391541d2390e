/*
 * Binds a PopShopModel (modelType 37) to a GoodsDetailBrandFlagShipView414 and builds its exposure
 * record. bindVM sends the goods detail and goods list to the view only when the model's time has
 * changed since the last bind. bindExposureTrack returns null without a goods detail. Otherwise it
 * fills the given track with a fixed action type, the goods id and one zone item.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.PopShopModel;
import com.quanoto.goodsdetail.widget.GoodsDetailBrandFlagShipView414;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌旗舰店铺
 */
@ItemBinding(model = PopShopModel.class, view = GoodsDetailBrandFlagShipView414.class, modelType = 37)
public class BrandFlagShipHolder414 extends BaseViewHolder<PopShopModel> {

    /**
     * Time of the model last bound. It starts at 0, so a first model with time 0 does not reach
     * the view.
     */
    private long mLastBindTime;

    public BrandFlagShipHolder414(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(PopShopModel data, int position, AdapterContext adapter) {
        if (data == null || !(itemView instanceof GoodsDetailBrandFlagShipView414)) {
            return;
        }

        if (mLastBindTime != data.time) {
            mLastBindTime = data.time;
            ((GoodsDetailBrandFlagShipView414) itemView).setData(data.goodsDetail, data.goodsList);
        }
    }

    @Override
    public ExposureTrack bindExposureTrack(final PopShopModel data, int position, ExposureTrack track) {
        if (data != null && data.goodsDetail != null) {
            track.setActionType("品牌旗舰店模块曝光");
            track.setId(String.valueOf(data.goodsDetail.goodsId));
            List<ExposureItem> exContent = new ArrayList<>();
            ExposureItem exposureItem = new ExposureItem();
            exposureItem.Zone = "品牌旗舰店";
            // With no popShop, the scm is an empty string rather than null.
            exposureItem.scm = data.goodsDetail.popShop != null ? data.goodsDetail.popShop.scmInfo : "";
            exContent.add(exposureItem);
            track.setExContent(exContent);
        } else {
            track = null;
        }

        return track;
    }
}
