/*
 * View holder for CartUpDownGoodsItem rows. It looks up its child views once at construction. On
 * each bind it runs the base binding, then builds a fresh CartUpDownBinder from itself, the item,
 * the context, the cart-empty state and the edit mode, and that binder binds using the
 * cart-operated listener. The nested LayoutId gives the layout id.
 */
package com.quanoto.modules.cart.adapter.holder;

import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.cart.model.CartUpDownGoodsItem;
import com.quanoto.modules.cart.model.CartViewHolder;
import com.quanoto.modules.cart.widget.DashView;
import com.quanoto.modules.cart.widget.updown.CartUpDownSwitchLayout;

@ItemBinding(model = CartUpDownGoodsItem.class)
public class GoodsUpDownViewHolder extends CartViewHolder<CartUpDownGoodsItem> {

    /**
     * These four cover views are never assigned in this class, so they stay null unless set from
     * outside.
     */
    public View collectedGoodsCoverBtn;
    public View deleteGoodsCoverBtn;
    public View findSimilarCoverBtn;
    public View coverContainer;
    public CartUpDownSwitchLayout cartUpDownSwitchLayout;
    DashView cartGoodsDashView;
    View cartGoodsDashCenterDot;
    public View rootView;

    public GoodsUpDownViewHolder(View itemView) {
        super(itemView);
        findGoodsView(itemView);
    }

    /**
     * rootView is the item view itself, whereas GoodsViewHolder looks up a child by id for it.
     */
    public void findGoodsView(View itemView) {
        cartUpDownSwitchLayout = itemView.findViewById(R.id.ai4);
        cartGoodsDashView = itemView.findViewById(R.id.aeg);
        cartGoodsDashCenterDot = itemView.findViewById(R.id.aef);
        rootView = itemView;
    }

    @Override
    public void bindVM(CartUpDownGoodsItem vm, int position, CommAdapterHost host) {
        super.bindVM(vm, position, host);
        // A new binder per bind means no binder state carries over between recycled positions.
        CartUpDownBinder binder = new CartUpDownBinder(this, vm,
                getContext(), isCartEmpty(), getEditMode());
        binder.bind(getCartOperatedListener());
    }

    @Keep
    public static class LayoutId implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.ma;
        }
    }
}
