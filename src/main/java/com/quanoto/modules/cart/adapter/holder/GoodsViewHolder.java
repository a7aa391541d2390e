/*
 * View holder for CartGoodsItem rows. The constructor caches every child view the goods layout
 * needs. Each bindVM runs the base binding and then hands all view updates to a new
 * CartGoodsBinder, which receives this holder, the item, the adapter host, the context, the edit
 * mode, the position and the cart-empty state. The nested LayoutId supplies the layout id.
 */
package com.quanoto.modules.cart.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.cart.model.CartGoodsItem;
import com.quanoto.modules.cart.model.CartViewHolder;
import com.quanoto.modules.cart.widget.CartGoodsActivityRightFixedView;
import com.quanoto.modules.cart.widget.CartGoodsActivityView;
import com.quanoto.modules.cart.widget.CartInsuranceView;
import com.quanoto.modules.cart.widget.CartMainPartSwitchLayout;
import com.quanoto.modules.cart.widget.DashView;
import com.quanoto.modules.cart.widget.alert.CartAlertSwitchLayout;

@ItemBinding(model = CartGoodsItem.class)
public class GoodsViewHolder extends CartViewHolder<CartGoodsItem> {

    /**
     * Never assigned in this class, so these stay null unless set from outside.
     */
    public View collectedGoodsCoverBtn;
    public View deleteGoodsCoverBtn;
    public View findSimilarCoverBtn;
    public View coverContainer;
    CartMainPartSwitchLayout cartMainPartSwitchLayout;
    CartAlertSwitchLayout cartAlertSwitchLayout;
    CartGoodsActivityView groupBuy;
    CartInsuranceView insuranceView;
    DashView cartGoodsDashView;
    View cartGoodsDashCenterDot;
    /**
     * listItem keeps the whole item view, while rootView is a child found by id, so here the two
     * differ.
     */
    View listItem;
    public View rootView;

    CartGoodsActivityRightFixedView firstOrder;
    ListView giftsContainerLv;

    ViewGroup cartGoodsActivityContainer;
    View lineView;
    View cartGoodsActivityLine0;
    View cartGoodsActivityLine1;
    View cartGoodsActivityLine2;
    View cartGoodsActivityLine3;

    public GoodsViewHolder(View itemView) {
        super(itemView);
        findGoodsView(itemView);
    }

    /**
     * findViewById returns null for any id the inflated layout lacks, so these ids must match the
     * layout that LayoutId returns.
     */
    public void findGoodsView(View itemView) {
        this.listItem = itemView;
        rootView = itemView.findViewById(R.id.aij);
        cartMainPartSwitchLayout = itemView.findViewById(R.id.ahw);
        lineView = itemView.findViewById(R.id.ait);
        cartAlertSwitchLayout = itemView.findViewById(R.id.ahj);
        cartGoodsDashView = itemView.findViewById(R.id.aeg);
        cartGoodsDashCenterDot = itemView.findViewById(R.id.aef);
        insuranceView = itemView.findViewById(R.id.aiw);
        groupBuy = itemView.findViewById(R.id.aiz);
        firstOrder = itemView.findViewById(R.id.aix);
        giftsContainerLv = itemView.findViewById(R.id.aiy);

        cartGoodsActivityContainer = itemView.findViewById(R.id.aid);
        cartGoodsActivityLine0 = itemView.findViewById(R.id.aib);
        cartGoodsActivityLine1 = itemView.findViewById(R.id.aic);
        cartGoodsActivityLine2 = itemView.findViewById(R.id.aie);
        cartGoodsActivityLine3 = itemView.findViewById(R.id.aif);
    }

    @Override
    public void bindVM(CartGoodsItem vm, int position, CommAdapterHost host) {
        super.bindVM(vm, position, host);
        // Unlike the up-down binder, this one also receives the adapter host and the row position.
        CartGoodsBinder binder = new CartGoodsBinder(this, vm, host,
                getContext(), getEditMode(), position, isCartEmpty());
        binder.bind(getCartOperatedListener());
    }

    @Keep
    public static class LayoutId implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.mc;
        }
    }
}
