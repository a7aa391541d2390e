/*
 * Binds DinamicXModel1 items to their view, passing goods detail, SKU data and DinamicX data.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.widget.GoodsDetailPelriToView1;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.goodsdetail.holder.model.DinamicXModel1;

/**
 * Binds DinamicXModel1 items to GoodsDetailPelriToView1; the binding sets no modelType.
 */
@ItemBinding(model = DinamicXModel1.class, view = GoodsDetailPelriToView1.class)
public class PelriToHolder1 extends BaseGDViewHolder<DinamicXModel1> {
    static {
        ReportUtil.addClassCallTime(-1533512016);
    }

    public PelriToHolder1(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(DinamicXModel1 model, int position, AdapterContext adapter) {
        // If itemView is another view type, the bind does nothing.
        if (itemView instanceof GoodsDetailPelriToView1) {
            GoodsDetailPelriToView1 pelriToView = (GoodsDetailPelriToView1) itemView;
            pelriToView.setData(model.goodsDetail, model.skuDataModel, model.dxData);
        }
    }
}
