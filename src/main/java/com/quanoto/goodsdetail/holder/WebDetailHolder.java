/*
 * Binds the goods detail web section. GoodsDetailDetailView receives the goods detail together
 * with two heights from DensityUtils, and exposure is registered under web_detail with no scm.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import app.util.DensityUtils;

import com.quanoto.goodsdetail.widget.GoodsDetailDetailView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.goodsdetail.holder.model.GoodsDetailWrapper;

@ItemBinding(model = GoodsDetailWrapper.class, modelType = 24 ,view = GoodsDetailDetailView.class)
public class WebDetailHolder extends BaseGDViewHolder<GoodsDetailWrapper> {
  static {
        ReportUtil.addClassCallTime(2123679141);
    }
    
    public WebDetailHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(GoodsDetailWrapper model, int itemPosition, AdapterContext adapter) {
        if (!(itemView instanceof GoodsDetailDetailView)) {
            return;
        }

        GoodsDetailDetailView quality = (GoodsDetailDetailView) itemView;
        // Both heights are read from DensityUtils on each bind rather than stored, so every bind
        // passes the values current at that moment.
        quality.setData(model.goodsDetail, DensityUtils.getMinHeight(), DensityUtils.getScreenHeight());
        ExposureTracker.bindExposure(itemView, "web_detail", "web_detail", null);
    }
}
