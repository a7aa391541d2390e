/*
 * Feeds an appointment model into the punctuality-sale widget. bindData hands over the model's
 * status callback first and its goods detail second, and does nothing when the item view is of
 * another type.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.modules.goodsdetail.widget.GoodsDetailPunctualitySaleView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.goodsdetail.holder.model.AppointmentModel;

/**
 * Binds AppointmentModel items of modelType 6 to GoodsDetailPunctualitySaleView.
 */
@ItemBinding(model = AppointmentModel.class, modelType = 6, view = GoodsDetailPunctualitySaleView.class)
public class PunctualitySaleHolder extends BaseGDViewHolder<AppointmentModel> {
  static {
        ReportUtil.addClassCallTime(-1059191345);
    }
    
    public PunctualitySaleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(AppointmentModel model, int itemPosition, AdapterContext adapter) {
        // The cast below needs the view type named in the binding; any other view is left
        // untouched.
        if (!(itemView instanceof GoodsDetailPunctualitySaleView)) {
            return;
        }

        GoodsDetailPunctualitySaleView view = (GoodsDetailPunctualitySaleView) itemView;
        view.setStatusCallback(model.statusCallback);
        view.setData(model.goodsDetail);
    }
}
