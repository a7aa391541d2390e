/*
 * Generic base view holder for cart list rows. It keeps shared cart state: total goods count, edit
 * mode, valid and invalid goods counts, and an update listener. Its bindVM is empty, so a row
 * shows nothing bound unless a subclass overrides it. All fields are plain values that change only
 * through their setters.
 */
package com.quanoto.modules.cart.model;

import android.view.View;

import app.ui.corner.ListItem;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.cart.CartUpdateListener;

public class CartViewHolder<T extends ListItem> extends CommViewHolder<T> {
    private int mCartGoodsSumCount;
    /**
     * Starts at 2 rather than 0; any other value comes only through setEditMode.
     */
    private int mEditMode = 2;
    private int mInvalidGoodsNum;
    private CartUpdateListener mCartOperatedListener;
    private int mValidGoodsNum;

    public CartViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Binds nothing; data, position and host are all ignored here.
     */
    @Override
    public void bindVM(T data, int position, CommAdapterHost host) {
    }

    public int getCartGoodsSumCount() {
        return mCartGoodsSumCount;
    }

    /**
     * True only when the stored sum count is exactly 0. It is not recomputed from the valid and
     * invalid counts, so it reflects only what setCartGoodsSumCount last stored.
     */
    public boolean isCartEmpty() {
        return getCartGoodsSumCount() == 0;
    }

    public void setCartGoodsSumCount(int cartGoodsSumCount) {
        this.mCartGoodsSumCount = cartGoodsSumCount;
    }

    public int getEditMode() {
        return mEditMode;
    }

    public void setEditMode(int editMode) {
        this.mEditMode = editMode;
    }

    public int getInvalidGoodsNum() {
        return mInvalidGoodsNum;
    }

    public void setInvalidGoodsNum(int invalidGoodsNum) {
        this.mInvalidGoodsNum = invalidGoodsNum;
    }

    public CartUpdateListener getCartOperatedListener() {
        return mCartOperatedListener;
    }

    public void setCartOperatedListener(CartUpdateListener cartUpdateListener) {
        this.mCartOperatedListener = cartUpdateListener;
    }

    public int getValidGoodsNum() {
        return mValidGoodsNum;
    }

    public void setValidGoodsNum(int validGoodsNum) {
        this.mValidGoodsNum = validGoodsNum;
    }
}
