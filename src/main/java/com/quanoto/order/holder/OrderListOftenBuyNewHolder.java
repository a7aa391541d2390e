/*
 * Binds the frequent purchase entry of the order list. When the row view is a
 * FrequentPurchaseView, the model is handed to it. The row is then registered for exposure
 * tracking under "frequent_purchase" and "entrance".
 */
package com.quanoto.order.holder;

import android.view.View;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.order.model.FrequentPurchaseModel;
import com.quanoto.order.widget.FrequentPurchaseView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import base.core.modules.track.ExposureTracker;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(model = FrequentPurchaseModel.class, view = FrequentPurchaseView.class)
public final class OrderListOftenBuyNewHolder extends BaseViewHolder<FrequentPurchaseModel> {
    static {
        ReportUtil.addClassCallTime(-1287978573);
    }

    public OrderListOftenBuyNewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(FrequentPurchaseModel t, int position, AdapterContext adapter) {
        // A null model returns before exposure tracking, so nothing is tracked for it.
        if (t == null) {
            return;
        }
        View itemView = this.itemView;
        // The guarded cast lets a row of any other view type skip data binding instead of
        // throwing. Exposure tracking below still runs for that row.
        FrequentPurchaseView view = (FrequentPurchaseView) (itemView instanceof FrequentPurchaseView ? itemView : null);
        if (view != null) {
            view.setData(t);
        }
        ExposureTracker.track(this.itemView, "frequent_purchase", "entrance", null);
    }
}
