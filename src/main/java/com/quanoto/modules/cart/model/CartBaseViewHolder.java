/*
 * A cart holder base that implements CartBindable, so the staggered cart adapter gives it full
 * span. It carries cart-wide values pushed in through setters: the goods total, valid and invalid
 * counts, edit mode, an update listener and a statistics helper. None of these come from the bound
 * item, and bindVM is empty, so binding changes nothing unless a subclass overrides it.
 */
package com.quanoto.modules.cart.model;

import android.view.View;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.cart.CartStatisticsHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import app.ui.corner.ListItem;
import com.quanoto.modules.cart.CartUpdateListener;
import com.quanoto.modules.cart.adapter.staggered.CartBindable;

public class CartBaseViewHolder<T extends ListItem> extends BaseViewHolder<T> implements CartBindable {
    /**
     * The counts default to 0 until their setters are called.
     */
    private int mCartGoodsSumCount;
    private CartUpdateListener mCartOperatedListener;
    private CartStatisticsHelper mCartStatisticsHelper;
    /**
     * Edit mode starts at 2 until setEditMode is called; no value is interpreted in this class.
     */
    private int mEditMode = 2;
    private int mInvalidGoodsNum;
    private int mValidGoodsNum;

    static {
        ReportUtil.addClassCallTime(1409505824);
        ReportUtil.addClassCallTime(-886440719);
    }

    public CartBaseViewHolder(View itemView) {
        super(itemView);
    }

    public int getCartGoodsSumCount() {
        return mCartGoodsSumCount;
    }

    public CartUpdateListener getCartOperatedListener() {
        return mCartOperatedListener;
    }

    public CartStatisticsHelper getCartStatisticsHelper() {
        return mCartStatisticsHelper;
    }

    public int getEditMode() {
        return mEditMode;
    }

    public int getInvalidGoodsNum() {
        return mInvalidGoodsNum;
    }

    public int getValidGoodsNum() {
        return mValidGoodsNum;
    }

    public boolean isCartEmpty() {
        // True only for exactly zero, so a total that was never set also reads as empty.
        return getCartGoodsSumCount() == 0;
    }

    public void setCartGoodsSumCount(int cartGoodsSumCount) {
        mCartGoodsSumCount = cartGoodsSumCount;
    }

    public void setCartOperatedListener(CartUpdateListener cartOperatedListener) {
        mCartOperatedListener = cartOperatedListener;
    }

    public void setCartStatisticsHelper(CartStatisticsHelper cartStatisticsHelper) {
        mCartStatisticsHelper = cartStatisticsHelper;
    }

    public void setEditMode(int editMode) {
        mEditMode = editMode;
    }

    public void setInvalidGoodsNum(int invalidGoodsNum) {
        mInvalidGoodsNum = invalidGoodsNum;
    }

    @Override
    public void bindVM(T item, int position, AdapterContext mAdapter) {
    }

    public void setValidGoodsNum(int validGoodsNum) {
        mValidGoodsNum = validGoodsNum;
    }
}
