/*
 * Returns R.layout.n5 through CommViewHolder.ValueGetter as the header holder's layout id; @Keep
 * protects it from shrinking.
 */
package com.quanoto.modules.cart.adapter.holder;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;

@Keep
public class CartHeaderViewHolder$LayoutId implements CommViewHolder.ValueGetter {
    public CartHeaderViewHolder$LayoutId() {
    }

    @Override
    public int get() {
        return R.layout.n5;
    }
}
