package com.quanoto.order.holder;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import android.view.View;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.order.aa;
import com.quanoto.order.model.OrderAddressModel;
import com.quanoto.order.widget.OrderConfirmAddress;
import com.taobao.codetrack.sdk.util.ReportUtil;

@com.quanoto.modules.brick.adapter.comm.e(Fs = {OrderAddressModel.class}, Fu = {OrderConfirmAddress.class})
public final class OrderDetailAddressHolder extends BaseViewHolder<OrderAddressModel> {
    public static final class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(221111381);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public final int get() {
            return aa.g.order_confirm_address;
        }
    }

    static {
        ReportUtil.addClassCallTime(956144724);
    }

    public OrderDetailAddressHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bindVM(OrderAddressModel orderAddressModel, int position, AdapterContext action) {
        // Binds only when the layout root is an OrderConfirmAddress. A null model passes null to
        // setData instead of skipping the call.
        if (this.itemView instanceof OrderConfirmAddress) {
            ((OrderConfirmAddress) this.itemView).setData(orderAddressModel != null ? orderAddressModel.getOrderDetail() : null);
        }
    }
}
