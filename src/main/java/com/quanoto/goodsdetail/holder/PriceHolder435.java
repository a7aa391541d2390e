/*
 * Fills the price view in one of two modes chosen by the model's isPreview flag: preview data
 * alone, or the full goods detail together with the adapter host. It is bound under model type 49.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.widget.GoodsDetailPriceView435;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.goodsdetail.holder.model.GoodsDetailModel;

@ItemBinding(view = GoodsDetailPriceView435.class,
        model = GoodsDetailModel.class, modelType = 49)
public class PriceHolder435 extends BaseGDViewHolder<GoodsDetailModel> {
    static {
        ReportUtil.addClassCallTime(1917501389);
    }

    public PriceHolder435(View view) {
        super(view);
    }

    @Override
    public void bindData(GoodsDetailModel model, int position, AdapterContext searchAdapter) {
        if (!(this.itemView instanceof GoodsDetailPriceView435)) {
            return;
        }
        GoodsDetailPriceView435 view = (GoodsDetailPriceView435) this.itemView;
        // In preview mode the goods detail and adapter are not passed; in normal mode previewData
        // is ignored.
        if (model.isPreview) {
            view.setPreViewData(model.previewData);
        } else {
            // The adapter context must be a CommAdapterHost here, or the cast throws
            // ClassCastException.
            view.setData(model.goodsDetail, (CommAdapterHost) searchAdapter);
        }
    }

}
