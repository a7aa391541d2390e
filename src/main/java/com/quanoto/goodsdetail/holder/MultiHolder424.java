/*
 * Passes the multi model's multiInfo and multiConfig to its view after checking the item view's
 * type, and records no exposure. It is bound under model type 11.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.widget.GoodsDetailMultiView424;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.goodsdetail.holder.model.MultiModel;

/**
 * MultiHolder443 binds the same MultiModel class under type 52; only the view and the modelType
 * value differ.
 */
@ItemBinding(view = GoodsDetailMultiView424.class,
        model = MultiModel.class, modelType = 11)
public class MultiHolder424 extends BaseGDViewHolder<MultiModel> {
    static {
        ReportUtil.addClassCallTime(1671760317);
    }

    public MultiHolder424(View view) {
        super(view);
    }

    @Override
    public void bindData(MultiModel model, int position, AdapterContext searchAdapter) {
        // Returns silently when the item view is of some other type.
        if (!(this.itemView instanceof GoodsDetailMultiView424)) {
            return;
        }
        GoodsDetailMultiView424 view = (GoodsDetailMultiView424) this.itemView;
        view.setData(model.multiInfo, model.multiConfig);
    }

}
