/*
 * Binds DinamicX models to their view. It passes goods, SKU, DinamicX data and the template, and
 * it does nothing when itemView is another view type.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.widget.GoodsDetailPelriToView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.goodsdetail.holder.model.DinamicXModel;

/**
 * No modelType is given, so this binding applies to DinamicXModel by its class alone.
 */
@ItemBinding(model = DinamicXModel.class, view = GoodsDetailPelriToView.class)
public class PelriToHolder extends BaseGDViewHolder<DinamicXModel> {
    static {
        ReportUtil.addClassCallTime(89079201);
    }

    public PelriToHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(DinamicXModel model, int position, AdapterContext adapter) {
        if (itemView instanceof GoodsDetailPelriToView) {
            GoodsDetailPelriToView pelriToView = (GoodsDetailPelriToView) itemView;
            // The template is passed along with the data, whereas PelriToHolder1 binds without
            // one.
            pelriToView.setData(model.goodsDetail, model.skuDataModel, model.dxData, model.dxTemplate);
        }
    }
}
