/*
 * Uses the same model, modelType 26 and exposure record as KeyPropertyHolder, but binds a
 * GoodsDetailKeyPropertyView417. bindVM passes goodsDetail to that view once per distinct model
 * time. bindExposureTrack reports the strip with the goods id as the track id and one item that
 * carries the zone label and the key property scm.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.CouponModel;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.widget.GoodsDetailKeyPropertyView417;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * 首屏商品属性 4.17
 */
@ItemBinding(model = CouponModel.class, modelType = 26, view = GoodsDetailKeyPropertyView417.class)
public class KeyPropertyHolder417 extends BaseViewHolder<CouponModel> {

    /**
     * Holds the time of the last bound model. Its initial 0 means a model with time 0 is treated
     * as already bound.
     */
    private long mLastBindTime;

    public KeyPropertyHolder417(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(CouponModel data, int position, AdapterContext adapter) {
        if (data == null) {
            return;
        }
        View of = itemView;
        // The cast below runs only after the item view is confirmed to be the 417 view. Any other
        // view leaves the holder untouched.
        if (!(of instanceof GoodsDetailKeyPropertyView417)) {
            return;
        }
        if (this.mLastBindTime != data.time) {
            this.mLastBindTime = data.time;
            GoodsDetailKeyPropertyView417 view = (GoodsDetailKeyPropertyView417) of;
            view.setData(data.goodsDetail);
        }
    }

    @Override
    public ExposureTrack bindExposureTrack(CouponModel data, int pos, ExposureTrack track) {
        // Returns null when data or goodsDetail is missing, so no exposure is recorded for this
        // strip.
        if (data == null || data.goodsDetail == null) {
            return null;
        }
        GoodsDetail goodsDetail = data.goodsDetail;
        track.setActionType("首屏参数横条曝光");
        track.setId(String.valueOf(goodsDetail.goodsId));
        List<ExposureItem> exContent = new ArrayList<>();
        ExposureItem exposureItem = new ExposureItem();
        exposureItem.Zone = "首屏参数横条";
        // Without goodsDetailScm the scm is set to an empty string rather than left unset.
        exposureItem.scm = goodsDetail.goodsDetailScm != null ? goodsDetail.goodsDetailScm.keyPropertyScm : "";
        exContent.add(exposureItem);
        track.setExContent(exContent);
        return track;
    }
}
