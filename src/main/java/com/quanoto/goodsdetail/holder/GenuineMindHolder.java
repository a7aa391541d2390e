/*
 * Passes the model's genuineInfo and genuineDetail to the matching view after a type check, and
 * records no exposure.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.widget.GoodsDetailGenuineMindView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.goodsdetail.holder.model.GenuineMindModel;

/**
 * No modelType is given here, unlike bindings such as the freight holder's 21, so the annotation's
 * default value applies.
 */
@ItemBinding(view = GoodsDetailGenuineMindView.class, model = GenuineMindModel.class)
public class GenuineMindHolder extends BaseGDViewHolder<GenuineMindModel> {
    static {
        ReportUtil.addClassCallTime(-420500627);
    }

    public GenuineMindHolder(View view) {
        super(view);
    }

    @Override
    public void bindData(GenuineMindModel model, int position, AdapterContext searchAdapter) {
        // A mismatched item view makes the method return silently, so the view stays unbound.
        if (!(this.itemView instanceof GoodsDetailGenuineMindView)) {
            return;
        }
        GoodsDetailGenuineMindView view = (GoodsDetailGenuineMindView) this.itemView;
        view.setData(model.genuineInfo, model.genuineDetail);
    }

}
