/*
 * Passes the model's taxInfo, taxPrice and taxTip to the tax widget and registers exposure under
 * "tax" with no scm.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.widget.GoodsDetailTaxView424;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.goodsdetail.holder.model.TaxModel;

/**
 * No modelType is given here, so the binding uses the annotation's default for it.
 */
@ItemBinding(model = TaxModel.class, view = GoodsDetailTaxView424.class)
public class TaxHolder424 extends BaseGDViewHolder<TaxModel> {
  static {
        ReportUtil.addClassCallTime(-2103018869);
    }
  
    public TaxHolder424(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(TaxModel model, int itemPosition, AdapterContext adapter) {
        if (!(itemView instanceof GoodsDetailTaxView424)) {
            return;
        }

        GoodsDetailTaxView424 taxView = (GoodsDetailTaxView424) itemView;
        taxView.setData(model.taxInfo, model.taxPrice, model.taxTip);
        // Bound only after the cast check passes, so a view of another type is neither filled nor
        // tracked.
        ExposureTracker.bindExposure(itemView, "tax", "tax", null);
    }
}
