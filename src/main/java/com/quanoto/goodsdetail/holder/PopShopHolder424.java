/*
 * Binds the shop module of the goods detail and supplies its exposure record. bindData gives
 * goodsDetail to the shop view and registers exposure under "shop", using popShop.utScm when it is
 * present. bindExposureTrack returns null when there is no goods detail. Otherwise it fills the
 * passed track with the goods id, a Chinese action label, and one zone item whose scm comes from
 * popShop.scmInfo.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.widget.GoodsDetailPopShopView424;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.goodsdetail.holder.model.PopShopModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Declared final, unlike the other holders here, so it cannot be subclassed.
 */
@ItemBinding(view = GoodsDetailPopShopView424.class, model = PopShopModel.class, modelType = 36)
public final class PopShopHolder424 extends BaseGDViewHolder<PopShopModel> {
    static {
        ReportUtil.addClassCallTime(-161368369);
    }

    public PopShopHolder424(View view) {
        super(view);
    }

    @Override
    public void bindData(PopShopModel model, int position, AdapterContext searchAdapter) {
        if (!(this.itemView instanceof GoodsDetailPopShopView424)) {
            return;
        }
        final GoodsDetailPopShopView424 shopView = (GoodsDetailPopShopView424) this.itemView;
        final GoodsDetail goodsDetail = model.goodsDetail;
        shopView.setData(goodsDetail);
        // The scm sent here comes from popShop.utScm, while the exposure record below reads
        // popShop.scmInfo. The scm is null when the goods detail or popShop is missing.
        ExposureTracker.trackExposure(this.itemView, "shop", "shop", (model.goodsDetail != null && model.goodsDetail.popShop != null) ? model.goodsDetail.popShop.utScm : null);
    }

    @Override
    public ExposureTrack bindExposureTrack(PopShopModel data, int type, ExposureTrack exposureTrack) {
        // One test covers both a null data and a null goodsDetail, and either case returns null.
        if (((null != data) ? data.goodsDetail : null) == null) {
            return null;
        }
        exposureTrack.setActionType("店铺模块");
        exposureTrack.setId(String.valueOf(data.goodsDetail.goodsId));
        final List<ExposureItem> exposureItems = new ArrayList<ExposureItem>();
        final ExposureItem exposureItem = new ExposureItem();
        exposureItem.Zone = "店铺";
        // Without popShop the scm is an empty string.
        exposureItem.scm = (data.goodsDetail.popShop != null) ? data.goodsDetail.popShop.scmInfo : "";
        exposureItems.add(exposureItem);
        exposureTrack.setExContent(exposureItems);
        return exposureTrack;
    }
}
