/*
 * Binds goods detail data to the modelType 46 sale-info view. When that view is visible after the
 * data is set, it registers rank exposure using the scm of the first sale information item.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.widget.GoodsDetailSaleInfoView429;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.goodsdetail.holder.model.GoodsDetailWrapper;

@ItemBinding(model = GoodsDetailWrapper.class, modelType = 46 ,view = GoodsDetailSaleInfoView429.class)
public class SaleInfoHolder429 extends BaseGDViewHolder<GoodsDetailWrapper> {
    static {
        ReportUtil.addClassCallTime(-1362258930);
    }
    public SaleInfoHolder429(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(GoodsDetailWrapper model, int itemPosition, AdapterContext adapter) {
        if (!(itemView instanceof GoodsDetailSaleInfoView429)) {
            return;
        }

        GoodsDetailSaleInfoView429 goodsDetailSaleInfoView = (GoodsDetailSaleInfoView429) itemView;
        goodsDetailSaleInfoView.setData(model.goodsDetail);

        // Read after setData, so it reflects the state after the new data is applied; a view that
        // is not visible gets no exposure binding.
        if (goodsDetailSaleInfoView.getVisibility() == View.VISIBLE) {
            // For a visible view this needs saleInformation and a non-empty
            // informationItemNewList; only the first item's utScm is reported.
            String saleInfoUtScm = model.goodsDetail.saleInformation.informationItemNewList.get(0).utScm;
            // The second tracking argument is "1" here, whereas SaleInfoHolder424 passes "-".
            ExposureTracker.bindExposure(itemView, "rank", "1", saleInfoUtScm);
        }
    }
}
