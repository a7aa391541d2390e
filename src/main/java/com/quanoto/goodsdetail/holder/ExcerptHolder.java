/*
 * Binds the excerpt view with the goods detail when the model time changes, and builds an exposure
 * track for the subtitle area. The track is returned only when a goods detail exists. It gets the
 * goods id and one item whose scm comes from the detail's scm holder.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.CouponModel;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.widget.GoodsDetailExcerptView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;

import java.util.ArrayList;
import java.util.List;

@ItemBinding(model = CouponModel.class, modelType = 13, view = GoodsDetailExcerptView.class)
public class ExcerptHolder extends BaseViewHolder<CouponModel> {
    private long mLastBindTime;

    public ExcerptHolder(View view) {
        super(view);
    }

    @Override
    public void bindVM(CouponModel itemData, int position, AdapterContext adapter) {
        if (itemData == null) {
            return;
        }
        // Skipped when the model time matches the last bound one, so the view keeps its earlier
        // content. Only the model itself is checked, so setData may receive a null goods detail.
        if (itemView instanceof GoodsDetailExcerptView && mLastBindTime != itemData.time) {
            mLastBindTime = itemData.time;
            ((GoodsDetailExcerptView) itemView).setData(itemData.goodsDetail);
        }
    }

    @Override
    public ExposureTrack bindExposureTrack(CouponModel itemData, int position, ExposureTrack exposureTrack) {
        if (itemData == null || itemData.goodsDetail == null) {
            return null;
        }
        GoodsDetail goodsDetail = itemData.goodsDetail;

        exposureTrack.setActionType("副标题曝光");
        exposureTrack.setId(String.valueOf(goodsDetail.goodsId));

        List<ExposureItem> itemList = new ArrayList<>();
        ExposureItem exposureItem = new ExposureItem();
        exposureItem.Zone = "副标题区域";
        // An empty string, not null, is used when there is no scm holder. A non-null holder can
        // still supply null through subTitleAreaScm.
        exposureItem.scm = goodsDetail.goodsDetailScm != null
            ? goodsDetail.goodsDetailScm.subTitleAreaScm
            : "";
        itemList.add(exposureItem);
        exposureTrack.setExContent(itemList);
        return exposureTrack;
    }
}
