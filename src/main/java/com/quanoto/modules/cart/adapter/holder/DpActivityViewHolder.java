/*
 * View holder bound to CartDpActivityItem models through @ItemBinding. The constructor looks up a
 * CartDpHeaderSwitchLayout once, and each bindVM runs the base binding before passing the item and
 * the cart-empty state to that layout. The nested LayoutId supplies the layout resource id.
 */
package com.quanoto.modules.cart.adapter.holder;

import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.cart.model.CartDpActivityItem;
import com.quanoto.modules.cart.model.CartViewHolder;
import com.quanoto.modules.cart.widget.dpheader.CartDpHeaderSwitchLayout;

@ItemBinding(model = CartDpActivityItem.class)
public class DpActivityViewHolder extends CartViewHolder<CartDpActivityItem> {

    public CartDpHeaderSwitchLayout mCartDpHeaderSwitchLayout;

    public DpActivityViewHolder(View itemView) {
        super(itemView);
        mCartDpHeaderSwitchLayout = getView(R.id.ai1);
    }

    @Override
    public void bindVM(CartDpActivityItem cartDpActivityItem, int position, CommAdapterHost commAdapterHost) {
        super.bindVM(cartDpActivityItem, position, commAdapterHost);
        bindData(cartDpActivityItem);
    }

    public void bindData(CartDpActivityItem vo) {
        // The switch layout gets the whole item together with whether the cart is empty, read at
        // bind time.
        mCartDpHeaderSwitchLayout.setData(vo, isCartEmpty());
    }

    @Keep
    public static class LayoutId implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.mh;
        }
    }
}
