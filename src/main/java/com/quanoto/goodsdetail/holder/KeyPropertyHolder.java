/*
 * Binds the first-screen key property strip of a goods detail page and reports its exposure.
 * bindVM hands the CouponModel's goodsDetail to a GoodsDetailKeyPropertyView only when the model's
 * time differs from the last one bound. bindExposureTrack describes the same strip by goodsId and
 * the key property scm.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.CouponModel;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.widget.GoodsDetailKeyPropertyView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * 首屏商品属性
 */
@ItemBinding(model = CouponModel.class, modelType = 26, view = GoodsDetailKeyPropertyView.class)
public class KeyPropertyHolder extends BaseViewHolder<CouponModel> {

    /**
     * Time of the last model sent to the view. It starts at 0, so a model whose time is 0 never
     * reaches setData.
     */
    private long mLastBindTime;

    public KeyPropertyHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(CouponModel data, int position, AdapterContext adapter) {
        if (data == null) {
            return;
        }
        View of = itemView;
        if (!(of instanceof GoodsDetailKeyPropertyView)) {
            return;
        }
        // After binding time 100, a rebind with 100 is skipped and one with 101 calls setData
        // again.
        if (this.mLastBindTime != data.time) {
            this.mLastBindTime = data.time;
            GoodsDetailKeyPropertyView view = (GoodsDetailKeyPropertyView) of;
            view.setData(data.goodsDetail);
        }
    }

    @Override
    public ExposureTrack bindExposureTrack(CouponModel data, int pos, ExposureTrack track) {
        if (data == null || data.goodsDetail == null) {
            return null;
        }
        GoodsDetail goodsDetail = data.goodsDetail;
        track.setActionType("首屏参数横条曝光");
        track.setId(String.valueOf(goodsDetail.goodsId));
        List<ExposureItem> exContent = new ArrayList<>();
        ExposureItem exposureItem = new ExposureItem();
        exposureItem.Zone = "首屏参数横条";
        exposureItem.scm = goodsDetail.goodsDetailScm != null ? goodsDetail.goodsDetailScm.keyPropertyScm : "";
        exContent.add(exposureItem);
        track.setExContent(exContent);
        return track;
    }
}
