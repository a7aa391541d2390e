/*
 * Binds PlaceModel to a plain View, and bindData reads nothing, so the row is an unfilled View.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.goodsdetail.holder.model.PlaceModel;

/**
 * The view is android's base View class, so no custom widget is used, and no modelType is given.
 */
@ItemBinding(model = PlaceModel.class, view = View.class)
public class PlaceHolder extends BaseGDViewHolder<PlaceModel> {
    static {
        ReportUtil.addClassCallTime(-1100648857);
    }

    public PlaceHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(PlaceModel model, int position, AdapterContext searchAdapter) {
    }
}
