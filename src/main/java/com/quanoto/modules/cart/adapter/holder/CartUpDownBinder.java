/*
 * Binds one up-down goods row inside a cart goods row's gift list. bind() fills the switch layout,
 * hides the cover where allowed, then shows and sizes the combo dash line. The dash height is set
 * in a posted runnable, so it reads the row's measured height after layout.
 */
package com.quanoto.modules.cart.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.quanoto.modules.cart.CartUpdateListener;
import com.quanoto.modules.cart.model.CartGoods;
import com.quanoto.modules.cart.model.CartGoodsItem;
import com.quanoto.modules.cart.widget.updown.CartUpDownSwitchLayout;

public class CartUpDownBinder {
    public final Context context;
    public final CartGoodsItem goodsItem;
    public final CartGoods goods;
    public boolean expanded;
    public int position;
    public final GoodsUpDownViewHolder holder;

    public CartUpDownBinder(GoodsUpDownViewHolder holder, CartGoodsItem goodsItem, Context context, boolean expanded, int position) {
        this.goodsItem = goodsItem;
        this.goods = goodsItem.getGoods();
        this.context = context;
        this.expanded = expanded;
        this.position = position;
        this.holder = holder;
    }

    public void bind(CartUpdateListener listener) {
        bindSwitchLayout(listener);
        hideCoverIfNeeded(listener);
        bindDash();
    }

    public final void bindDash() {
        // The dash and dot are shown only for combo goods whose item type is 15.
        if (goods.isComboGoods() && goodsItem.getType() == 15) {
            holder.cartGoodsDashView.setVisibility(View.VISIBLE);
            holder.cartGoodsDashCenterDot.setVisibility(View.VISIBLE);
            // A post with zero delay still runs after the current frame's layout, when rootView
            // has a measured height. For example, a 200-high row gives a dash of 100 on the last
            // combo goods and 200 otherwise.
            holder.cartGoodsDashView.postDelayed(this::updateDashHeight, 0);

        } else {
            holder.cartGoodsDashView.setVisibility(View.GONE);
            holder.cartGoodsDashCenterDot.setVisibility(View.GONE);
        }
    }

    // The dash line reaches only half way down on the last goods of a combo
    private void updateDashHeight() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.cartGoodsDashView.getLayoutParams();
        if (goodsItem.isLastComboGoods()) {
            lp.height = holder.rootView.getMeasuredHeight() / 2;
        } else {
            lp.height = holder.rootView.getMeasuredHeight();
        }
        holder.cartGoodsDashView.setLayoutParams(lp);
        holder.cartGoodsDashCenterDot.bringToFront();
    }

    public final void hideCoverIfNeeded(CartUpdateListener listener) {
        if (holder != null && holder.cartUpDownSwitchLayout != null) {
            CartUpDownSwitchLayout layout = holder.cartUpDownSwitchLayout;
            if (layout == null) {
                return;
            }

            if (goods.isComboGoods()) {
                return;
            }

            // Besides combo goods, items of type 16 whose goods app type is 2 also keep their
            // cover.
            if (goodsItem.getType() == 16 && goods.getGoodsTypeApp() == 2) {
                return;
            }

            if (holder.coverContainer != null) {
                holder.coverContainer.setVisibility(View.GONE);
            }
        }
    }

    public final void bindSwitchLayout(CartUpdateListener listener) {
        holder.cartUpDownSwitchLayout.setData(holder, goodsItem, context, expanded, position, listener);
    }
}
