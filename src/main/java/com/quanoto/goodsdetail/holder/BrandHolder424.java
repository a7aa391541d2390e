/*
 * Binds brand models to the brand view, passing the goods detail and SKU data.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.widget.GoodsDetailBrandView424;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.goodsdetail.holder.model.BrandModel;

@ItemBinding(model = BrandModel.class, view = GoodsDetailBrandView424.class)
public class BrandHolder424 extends BaseGDViewHolder<BrandModel> {
    static {
        ReportUtil.addClassCallTime(1277610799);
    }

    public BrandHolder424(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(BrandModel model, int position, AdapterContext adapter) {
        // If itemView is not the brand view, the bind does nothing.
        if (itemView instanceof GoodsDetailBrandView424) {
            ((GoodsDetailBrandView424) itemView).setData(model.goodsDetail, model.skuDataModel);
        }
    }
}
