/*
 * Binds a model's goods detail into a shop-section view and builds an exposure record for it.
 * bindVM pushes data to the view only when the model's time stamp differs from the last one bound,
 * so rebinding the same model does no view work. bindExposureTrack fills the given track with the
 * goods id and one zone item carrying the shop's scm value.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.PopShopModel;
import com.quanoto.goodsdetail.widget.GoodsDetailPopShopView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;

import java.util.ArrayList;
import java.util.List;

@ItemBinding(model = PopShopModel.class, modelType = 23, view = GoodsDetailPopShopView.class)
public class PopShopHolder extends BaseViewHolder<PopShopModel> {
    /**
     * Time stamp of the last model pushed to the view; it starts at 0, so a fresh holder does not
     * draw a model whose time is 0.
     */
    private long mLastBindTime;

    public PopShopHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(PopShopModel data, int position, AdapterContext adapter) {
        if (data != null && this.itemView instanceof GoodsDetailPopShopView && this.mLastBindTime != data.time) {
            this.mLastBindTime = data.time;
            ((GoodsDetailPopShopView) this.itemView).setData(data.goodsDetail);
        }
    }

    @Override
    public ExposureTrack bindExposureTrack(PopShopModel model, int itemIndex, ExposureTrack exposureTrack) {
        if (model == null || model.goodsDetail == null) {
            // Without a goods detail there is no id to report, so null is returned and the given
            // track is left untouched.
            return null;
        }
        exposureTrack.setActionType("店铺模块");
        exposureTrack.setId(String.valueOf(model.goodsDetail.goodsId));
        List<ExposureItem> exposureItemList = new ArrayList<>();
        ExposureItem exposureItem = new ExposureItem();
        exposureItem.Zone = "店铺";
        // An absent shop gives an empty scm string rather than null.
        exposureItem.scm = model.goodsDetail.popShop != null ? model.goodsDetail.popShop.scmInfo : "";
        exposureItemList.add(exposureItem);
        exposureTrack.setExContent(exposureItemList);
        return exposureTrack;
    }
}
