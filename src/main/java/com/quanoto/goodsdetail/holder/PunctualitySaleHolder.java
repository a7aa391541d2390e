package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.widget.GoodsDetailPunctualitySaleView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import base.common.framework.recycler.holder.core.HolderAdapter;
import base.common.framework.recycler.holder.core.ViewHolderInfo;
import base.common.goods.detail.model.PunctualitySaleModel;

/**
 * Binds PunctualitySaleModel items of modelType 6 to GoodsDetailPunctualitySaleView.
 */
@ViewHolderInfo(model = PunctualitySaleModel.class, modelType = 6, view = GoodsDetailPunctualitySaleView.class)
public class PunctualitySaleHolder extends BaseGDViewHolder<PunctualitySaleModel> {
  static {
        ReportUtil.addClassCallTime(-1059191345);
    }
    
    public PunctualitySaleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(PunctualitySaleModel model, int itemPosition, HolderAdapter adapter) {
        // Any other item view is left untouched.
        if (!(itemView instanceof GoodsDetailPunctualitySaleView)) {
            return;
        }

        GoodsDetailPunctualitySaleView view = (GoodsDetailPunctualitySaleView) itemView;
        // The model's status callback is handed over before the sale data is set.
        view.setStatusCallback(model.statusCallback);
        view.setData(model.saleData, model.goodsDetail);
    }
}
