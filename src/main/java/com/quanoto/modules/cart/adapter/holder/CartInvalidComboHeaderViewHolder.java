/*
 * Cart row for a header over an invalid combo group. It uses the same layout and
 * CartComboHeaderSwitchLayout as CartComboHeaderViewHolder, bound to CartInvalidComboItem. Each
 * bind converts the item into a combo item first, so the shared header widget only ever receives
 * the combo type, with the cart's edit mode, listener and, when available, the adapter host.
 */
package com.quanoto.modules.cart.adapter.holder;

import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.cart.model.CartInvalidComboItem;
import com.quanoto.modules.cart.widget.comboheader.CartComboHeaderSwitchLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.cart.model.CartBaseViewHolder;

/**
 * 组合购活动头视图，可编辑选择
 */

@ItemBinding(model = CartInvalidComboItem.class)
public class CartInvalidComboHeaderViewHolder extends CartBaseViewHolder<CartInvalidComboItem> {
    public CartComboHeaderSwitchLayout cartComboHeaderSwitchLayout;

    static {
        ReportUtil.addClassCallTime(2145993984);
    }

    public CartInvalidComboHeaderViewHolder(View itemView) {
        super(itemView);
        cartComboHeaderSwitchLayout = getView(R.id.cart_combo_view);

    }

    @Override
    public void bindVM(CartInvalidComboItem item, int position, AdapterContext bindContext) {
        super.bindVM(item, position, bindContext);
        // convertToCombo runs on every bind. The host is passed only when the bind context is a
        // CommAdapterHost, otherwise null.
        cartComboHeaderSwitchLayout.setData(item.convertToCombo(), getEditMode(), getCartOperatedListener(), bindContext instanceof CommAdapterHost ? (CommAdapterHost) bindContext : null);
    }

    @Keep
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-1305002711);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.cart_combo_layout;
        }
    }

}
