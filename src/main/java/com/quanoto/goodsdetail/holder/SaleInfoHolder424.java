/*
 * Binds goods detail data to the modelType 12 sale-info view. When that view is visible after the
 * data is set, it registers rank exposure using the scm of the first sale information item.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.widget.GoodsDetailSaleInfoView424;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.goodsdetail.holder.model.GoodsDetailWrapper;

@ItemBinding(model = GoodsDetailWrapper.class, modelType = 12 ,view = GoodsDetailSaleInfoView424.class)
public class SaleInfoHolder424 extends BaseGDViewHolder<GoodsDetailWrapper> {
    static {
        ReportUtil.addClassCallTime(-1362258935);
    }
    public SaleInfoHolder424(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(GoodsDetailWrapper model, int itemPosition, AdapterContext adapter) {
        if (!(itemView instanceof GoodsDetailSaleInfoView424)) {
            return;
        }

        GoodsDetailSaleInfoView424 goodsDetailSaleInfoView = (GoodsDetailSaleInfoView424) itemView;
        goodsDetailSaleInfoView.setData(model.goodsDetail);

        // Read after setData, so it reflects the state after the new data is applied; a view that
        // is not visible gets no exposure binding.
        if (goodsDetailSaleInfoView.getVisibility() == View.VISIBLE) {
            // For a visible view this needs saleInformation and a non-empty
            // informationItemNewList; only the first item's utScm is reported.
            String saleInfoUtScm = model.goodsDetail.saleInformation.informationItemNewList.get(0).utScm;
            // The second tracking argument is "-" here, whereas SaleInfoHolder429 passes "1".
            ExposureTracker.bindExposure(itemView, "rank", "-", saleInfoUtScm);
        }
    }
}
