/*
 * Shows the SKU entrance module by passing the model's sku and skuInfo to GoodsDetailSkuView424,
 * then registers exposure for it under logistics_sku.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.widget.GoodsDetailSkuView424;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.goodsdetail.holder.model.SkuEntranceModel;

@ItemBinding(model = SkuEntranceModel.class,modelType = 17 ,view = GoodsDetailSkuView424.class)
public class SkuEntranceHolder424 extends BaseGDViewHolder<SkuEntranceModel> {
  static {
        ReportUtil.addClassCallTime(-1933426621);
    }
    
    public SkuEntranceHolder424(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(SkuEntranceModel model, int itemPosition, AdapterContext adapter) {
        if (!(itemView instanceof GoodsDetailSkuView424)) {
            return;
        }

        GoodsDetailSkuView424 view = (GoodsDetailSkuView424) itemView;
        view.setData(model.sku, model.skuInfo);
        // No scm is passed, so null goes to the tracker; the binding is made on every successful
        // bind, whatever setData ends up showing.
        ExposureTracker.bindExposure(itemView, "logistics_sku", "logistics_sku", null);
    }
}
