/*
 * Binds brand flagship models to their view and builds the module's exposure record. The record
 * carries the goods id, a fixed zone label and the pop shop's scm.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.model.GoodsPopShopModel;
import com.quanoto.goodsdetail.widget.GoodsDetailBrandFlagShipView424;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.goodsdetail.holder.model.BrandFlagShipModel;

import java.util.ArrayList;
import java.util.List;

/**
 * modelType 37 separates this binding from other BrandFlagShipModel uses.
 */
@ItemBinding(model = BrandFlagShipModel.class, view = GoodsDetailBrandFlagShipView424.class, modelType = 37)
public class BrandFlagShipHolder424 extends BaseGDViewHolder<BrandFlagShipModel> {
    static {
        ReportUtil.addClassCallTime(1381941063);
    }

    public BrandFlagShipHolder424(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(BrandFlagShipModel model, int position, AdapterContext adapter) {
        if (itemView instanceof GoodsDetailBrandFlagShipView424) {
            GoodsDetailBrandFlagShipView424 view = (GoodsDetailBrandFlagShipView424) itemView;
            view.setData(model.goodsDetail, model.skuDataModel);
        }
    }

    @Override
    public ExposureTrack bindExposureTrack(BrandFlagShipModel data, int position, ExposureTrack exposureTrack) {
        // Without a goods detail no record is built, and null is returned instead of the passed-in
        // track.
        if (data != null && data.goodsDetail != null) {
            exposureTrack.setActionType("品牌旗舰店模块曝光");
            exposureTrack.setId(String.valueOf(data.goodsDetail.goodsId));
            List<ExposureItem> list = new ArrayList<>();
            ExposureItem item = new ExposureItem();
            item.Zone = "品牌旗舰店";
            GoodsPopShopModel popShop = data.goodsDetail.popShop;
            // A missing pop shop records an empty scm instead of null.
            item.scm = popShop != null ? popShop.scmInfo : "";
            list.add(item);
            exposureTrack.setExContent(list);
            return exposureTrack;
        }
        return null;
    }
}
