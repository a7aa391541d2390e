package com.quanoto.order.holder;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.order.aa;
import com.quanoto.order.model.OrderTipModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

@com.quanoto.modules.brick.adapter.comm.e(Fs = OrderTipModel.class)
public class OrderTipHolder extends BaseViewHolder<OrderTipModel> {
    private TextView itemTip;

    static {
        ReportUtil.addClassCallTime(564022988);
    }

    public OrderTipHolder(View itemView) {
        super(itemView);
        itemTip = (TextView) getView(aa.f.item_tip);
    }

    /**
     * A null model returns without touching itemTip, so the view keeps whatever text it showed
     * before.
     */
    @Override
    public void bindVM(OrderTipModel model, int position, AdapterContext actionCallback) {
        if (model != null) {
            itemTip.setText(model.tip);
        }
    }

    public static class LayoutId implements com.quanoto.modules.brick.adapter.comm.BaseViewHolder.a_2 {
        static {
            ReportUtil.addClassCallTime(1805809885);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            // Layout resource paired with OrderTipHolder.
            return aa.g.order_detail_tip_item;
        }
    }
}
