/*
 * Fills the logistics-trace view from the goods detail and registers its exposure. bindData checks
 * the data before the view: it returns when the goods detail or its delivery part is missing, then
 * when the item view has the wrong type. Only after both checks does it pass the whole detail to
 * the view and track it under "logistics_trace".
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.widget.GoodsDetailLogisticsTraceView424;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.goodsdetail.holder.model.GoodsDetailModel;

@ItemBinding(view = GoodsDetailLogisticsTraceView424.class, model = GoodsDetailModel.class, modelType = 43)
public class LogisticsTraceHolder424 extends BaseGDViewHolder<GoodsDetailModel> {
    static {
        ReportUtil.addClassCallTime(-803061684);
    }

    public LogisticsTraceHolder424(View view) {
        super(view);
    }

    @Override
    public void bindData(GoodsDetailModel model, int position, AdapterContext searchAdapter) {
        GoodsDetail detail = model.goodsDetail;
        // An item without delivery data leaves the view unchanged by this call and registers no
        // exposure.
        if (detail == null || detail.delivery == null) {
            return;
        }
        if (!(this.itemView instanceof GoodsDetailLogisticsTraceView424)) {
            return;
        }
        GoodsDetailLogisticsTraceView424 view = (GoodsDetailLogisticsTraceView424) this.itemView;
        view.setData(detail);
        ExposureTracker.trackExposure(this.itemView, "logistics_trace", "logistics_trace", null);
    }
}
