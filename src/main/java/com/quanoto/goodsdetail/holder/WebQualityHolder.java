/*
 * Binds the quality web section by handing the wrapped goods detail to GoodsDetailQualityView and
 * registering exposure under web_quality with no scm.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.widget.GoodsDetailQualityView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.goodsdetail.holder.model.GoodsDetailWrapper;

@ItemBinding(model = GoodsDetailWrapper.class, modelType = 25 ,view = GoodsDetailQualityView.class)
public class WebQualityHolder extends BaseGDViewHolder<GoodsDetailWrapper> {
  static {
        ReportUtil.addClassCallTime(2058343491);
    }
    
    public WebQualityHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(GoodsDetailWrapper model, int itemPosition, AdapterContext adapter) {
        // Any other item view type turns the bind into a no-op, which also skips the exposure
        // binding.
        if (!(itemView instanceof GoodsDetailQualityView)) {
            return;
        }

        GoodsDetailQualityView quality = (GoodsDetailQualityView) itemView;
        quality.setData(model.goodsDetail);
        ExposureTracker.bindExposure(itemView, "web_quality", "web_quality", null);
    }
}
