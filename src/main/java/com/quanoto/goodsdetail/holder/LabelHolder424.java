/*
 * Passes the goods detail to the label view once the item view is confirmed to be that type, and
 * records no exposure. It is bound under model type 15 on the shared GoodsDetailModel.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.widget.GoodsDetailLabelView424;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.goodsdetail.holder.model.GoodsDetailModel;

@ItemBinding(view = GoodsDetailLabelView424.class, model = GoodsDetailModel.class, modelType = 15)
public class LabelHolder424 extends BaseGDViewHolder<GoodsDetailModel> {
    static {
        ReportUtil.addClassCallTime(-1240456606);
    }

    public LabelHolder424(View view) {
        super(view);
    }

    @Override
    public void bindData(GoodsDetailModel model, int position, AdapterContext searchAdapter) {
        // A non-matching item view returns without being touched.
        if (!(this.itemView instanceof GoodsDetailLabelView424)) {
            return;
        }
        GoodsDetailLabelView424 view = (GoodsDetailLabelView424) this.itemView;
        view.setData(model.goodsDetail);
    }

}
