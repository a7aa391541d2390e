/*
 * Passes the multi model's multiInfo and multiConfig to its view after checking the item view's
 * type, and records no exposure. It is bound under model type 52.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.widget.GoodsDetailMultiView443;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.goodsdetail.holder.model.MultiModel;

/**
 * MultiHolder424 binds the same MultiModel class under type 11; only the view and the modelType
 * value differ.
 */
@ItemBinding(view = GoodsDetailMultiView443.class,
        model = MultiModel.class, modelType = 52)
public class MultiHolder443 extends BaseGDViewHolder<MultiModel> {
    static {
        ReportUtil.addClassCallTime(1671760378);
    }

    public MultiHolder443(View view) {
        super(view);
    }

    @Override
    public void bindData(MultiModel model, int position, AdapterContext searchAdapter) {
        // Returns silently when the item view is of some other type.
        if (!(this.itemView instanceof GoodsDetailMultiView443)) {
            return;
        }
        GoodsDetailMultiView443 view = (GoodsDetailMultiView443) this.itemView;
        view.setData(model.multiInfo, model.multiConfig);
    }

}
