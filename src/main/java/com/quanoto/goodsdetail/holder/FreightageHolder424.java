/*
 * Binds freight and delivery data onto its freight view and reports the view to exposure tracking.
 * The ItemBinding annotation pairs the view class with the model class under model type 21.
 * bindData first checks the item view's type, then hands the model's freightageInfo and
 * deliveryInfo to the view, and only then registers exposure.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.widget.GoodsDetailFreightageView424;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.goodsdetail.holder.model.FreightageModel;

@ItemBinding(view = GoodsDetailFreightageView424.class, model = FreightageModel.class, modelType = 21)
public class FreightageHolder424 extends BaseGDViewHolder<FreightageModel> {
    static {
        ReportUtil.addClassCallTime(1920147874);
    }

    public FreightageHolder424(View view) {
        super(view);
    }

    @Override
    public void bindData(FreightageModel model, int position, AdapterContext searchAdapter) {
        // If the item view is not the expected view, nothing is set and no exposure is registered.
        if (!(this.itemView instanceof GoodsDetailFreightageView424)) {
            return;
        }
        GoodsDetailFreightageView424 view = (GoodsDetailFreightageView424) this.itemView;
        view.setData(model.freightageInfo, model.deliveryInfo);
        // Tracking is registered after setData, with the same string for both keys and no scm
        // value.
        ExposureTracker.trackExposure(this.itemView, "logistics_freight", "logistics_freight", null);
    }
}
