/*
 * Shows the tip text of an OrderTipModel in a single text view.
 */
package com.quanoto.order.holder;

import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.R;
import com.quanoto.order.model.OrderTipModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

@com.quanoto.modules.brick.adapter.comm.ItemBinding(model = OrderTipModel.class)
public class OrderTipHolder extends CommViewHolder<OrderTipModel> {
    private TextView itemTip;

    static {
        ReportUtil.addClassCallTime(564022988);
    }

    public OrderTipHolder(View itemView) {
        super(itemView);
        itemTip = (TextView) getView(R.id.item_tip);
    }

    @Override
    public void bindVM(OrderTipModel model, int position, CommAdapterHost actionCallback) {
        // A null model leaves the text view unchanged, so a recycled row keeps the tip it showed
        // last.
        if (model != null) {
            itemTip.setText(model.tip);
        }
    }

    /**
     * Gives, through CommViewHolder.ValueGetter, the layout resource paired with this holder.
     */
    public static class LayoutId implements CommViewHolder.ValueGetter {
        static {
            ReportUtil.addClassCallTime(1805809885);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.order_detail_tip_item;
        }
    }
}
