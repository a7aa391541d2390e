/*
 * Binds appoint models with modelType 38 to the appointment view by passing it the goods detail
 * and the appointment info.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.widget.GoodsDetailAppointmentView424;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.goodsdetail.holder.model.AppointModel;

import kotlin.jvm.internal.Intrinsics;

@ItemBinding(modelType = 38, model = AppointModel.class, view = GoodsDetailAppointmentView424.class)
public final class AppointmentHolder424 extends BaseGDViewHolder<AppointModel> {
    static {
        ReportUtil.addClassCallTime(-1937857257);
    }

    public AppointmentHolder424(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(AppointModel model, int position, AdapterContext adapter) {
        if (itemView instanceof GoodsDetailAppointmentView424) {
            GoodsDetailAppointmentView424 view = (GoodsDetailAppointmentView424) itemView;
            GoodsDetail goodsDetail = model.goodsDetail;
            // The Kotlin check throws NullPointerException with this message when goodsDetail is
            // null, so a model without a detail fails here rather than inside the view.
            Intrinsics.checkNotNullExpressionValue(goodsDetail, "model.goodsDetail");
            view.setData(goodsDetail, model.appointInfo);
        }
    }
}
