/*
 * Binds an order address row by handing the model's order-detail data to an OrderConfirmAddress
 * view. The binding annotation names both the model class and this view class.
 */
package com.quanoto.order.holder;

import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import android.view.View;

import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.R;
import com.quanoto.order.model.OrderAddressModel;
import com.quanoto.order.widget.OrderConfirmAddress;
import com.taobao.codetrack.sdk.util.ReportUtil;

@com.quanoto.modules.brick.adapter.comm.ItemBinding(model = OrderAddressModel.class, view = OrderConfirmAddress.class)
public final class OrderDetailAddressHolder extends CommViewHolder<OrderAddressModel> {
    public static final class LayoutId implements CommViewHolder.ValueGetter {
        static {
            ReportUtil.addClassCallTime(221111381);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public final int get() {
            return R.layout.order_confirm_address;
        }
    }

    static {
        ReportUtil.addClassCallTime(956144724);
    }

    public OrderDetailAddressHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bindVM(OrderAddressModel orderAddressModel, int position, CommAdapterHost action) {
        // If itemView is any other view type, bindVM does nothing. A null model is not skipped; it
        // passes null to setData.
        if (this.itemView instanceof OrderConfirmAddress) {
            ((OrderConfirmAddress) this.itemView).setData(orderAddressModel != null ? orderAddressModel.getOrderDetail() : null);
        }
    }
}
