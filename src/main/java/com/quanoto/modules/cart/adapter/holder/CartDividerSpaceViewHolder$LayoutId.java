/*
 * Gives the divider-space holder's layout id, R.layout.n_, through CommViewHolder.ValueGetter;
 * @Keep keeps it from being stripped.
 */
package com.quanoto.modules.cart.adapter.holder;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;

@Keep
public class CartDividerSpaceViewHolder$LayoutId implements CommViewHolder.ValueGetter {
    public CartDividerSpaceViewHolder$LayoutId() {
    }

    @Override
    public int get() {
        return R.layout.n_;
    }
}
