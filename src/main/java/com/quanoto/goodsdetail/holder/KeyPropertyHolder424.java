/*
 * Binds the goods-detail model to the key-property strip and supplies that strip's exposure
 * record. bindData hands goodsDetail to the view and registers exposure under "key_property".
 * bindExposureTrack fills the passed track with the goods id, a Chinese action label and one zone
 * item carrying the key-property scm. It returns null when there is no goods detail.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.widget.GoodsDetailKeyPropertyView424;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.goodsdetail.holder.model.GoodsDetailModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Several holders share GoodsDetailModel, and each gives a different modelType; this one uses 26.
 */
@ItemBinding(view = GoodsDetailKeyPropertyView424.class,
        model = GoodsDetailModel.class, modelType = 26)
public class KeyPropertyHolder424 extends BaseGDViewHolder<GoodsDetailModel> {
    static {
        ReportUtil.addClassCallTime(-632583422);
    }

    public KeyPropertyHolder424(View view) {
        super(view);
    }

    @Override
    public void bindData(GoodsDetailModel model, int position, AdapterContext searchAdapter) {
        if (!(this.itemView instanceof GoodsDetailKeyPropertyView424)) {
            return;
        }
        ((GoodsDetailKeyPropertyView424) this.itemView).setData(model.goodsDetail);
        // Exposure is registered whenever the view type matches, even when goodsDetail is null.
        ExposureTracker.trackExposure(this.itemView, "key_property", "key_property", null);
    }

    @Override
    public ExposureTrack bindExposureTrack(GoodsDetailModel data, int type, ExposureTrack exposureTrack) {
        // With no data or no goods detail the method returns null instead of the passed track, so
        // callers must handle a null result.
        if (null != data && null != data.goodsDetail) {
            exposureTrack.setActionType("首屏参数横条曝光");
            GoodsDetail detail = data.goodsDetail;
            exposureTrack.setId(String.valueOf(detail.goodsId));
            List<ExposureItem> exContent = new ArrayList<ExposureItem>();
            final ExposureItem exposureItem = new ExposureItem();
            exposureItem.Zone = "首屏参数横条";
            // When goodsDetailScm is null the scm falls back to an empty string; otherwise
            // keyPropertyScm is copied as it is.
            exposureItem.scm = (detail.goodsDetailScm != null) ? detail.goodsDetailScm.keyPropertyScm : "";
            exContent.add(exposureItem);
            exposureTrack.setExContent(exContent);
            return exposureTrack;
        }
        return null;
    }
}
