/*
 * Returns R.layout.nc through CommViewHolder.ValueGetter as the feed content holder's layout id;
 * @Keep stops shrinking from removing it.
 */
package com.quanoto.modules.cart.adapter.holder;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;

@Keep
public class CartRecFeedContentHolder$LayoutId implements CommViewHolder.ValueGetter {
    public CartRecFeedContentHolder$LayoutId() {
    }

    @Override
    public int get() {
        return R.layout.nc;
    }
}
