/*
 * Shows a grid goods cell that can also carry an add-to-cart icon. The two-argument setData stores
 * the listener and then runs the one-argument setData. That method sets goods type 10, lets the
 * base class bind the goods, and then shows or hides the icon based on mConfig.addCartEnabled. The
 * icon is looked up in init, so showCart needs init to have run first. The listener is read when
 * the icon is clicked, so a listener set later is the one that gets called.
 */
package com.quanoto.modules.brick.goods.goodsview.eight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.quanoto.modules.brick.goods.goodsview.EightGoodsNewView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.shared.business.brick.goods.view.cart.AddCartListener;

/**
 * 购物车相关的8宫格
 */
public final class EightGoodsWithAddCartView extends EightGoodsNewView {
    private ImageView mIvAddCart;
    /**
     * Read at click time, not when the click handler is attached; a null listener makes clicks do
     * nothing.
     */
    public AddCartListener mAddCartListener;

    static {
        ReportUtil.addClassCallTime(-1081408345);
    }

    public EightGoodsWithAddCartView(Context context) {
        this(context, null, 0);
    }

    public EightGoodsWithAddCartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EightGoodsWithAddCartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置数据，传参中加了添加购物车的监听
     */
    public final void setData(final ListSingleGoods goods,AddCartListener listener) {
        this.mAddCartListener = listener;
        // The listener must be stored before binding, because the one-argument setData wires the
        // click handler.
        setData(goods);
    }

    @Override
    public void setData(final ListSingleGoods goods) {
        // Set before super.setData so the type is already in place when the base class binds the
        // goods.
        setGoodsType(10);
        super.setData(goods);
        showCart(goods);
    }

    private void showCart(final ListSingleGoods goods) {
        // With null goods the icon keeps whatever visibility and click handler it had from the
        // previous binding.
        if (goods == null) {
            return;
        }

        if (mConfig != null && mConfig.addCartEnabled) {
            if (mIvAddCart != null) {
                mIvAddCart.setVisibility(View.VISIBLE);
            }

            if (mIvAddCart != null) {
                // The lambda captures this goods instance, so rebinding the cell replaces the
                // handler and clicks report the newly bound goods.
                mIvAddCart.setOnClickListener(v -> {
                    if (mAddCartListener != null) {
                        mAddCartListener.onAddCart(goods);
                    }
                });
            }
        } else {
            if (mIvAddCart != null) {
                mIvAddCart.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return 2131493534;
    }

    @Override
    public void init() {
        super.init();
        // Runs after super.init() so the inflated layout exists; until this runs, mIvAddCart is
        // null and showCart leaves the icon alone.
        mIvAddCart = findViewById(2131299529);
    }

}
