/*
 * Gives a fixed numeric layout resource id via CommViewHolder.ValueGetter; @Keep prevents the
 * class from being stripped.
 */
package com.quanoto.modules.cart.adapter.holder;

import androidx.annotation.Keep;

import com.quanoto.modules.brick.adapter.comm.CommViewHolder;

@Keep
public class WareHouseViewHolder$LayoutId implements CommViewHolder.ValueGetter {
    public WareHouseViewHolder$LayoutId() {
    }

    @Override
    public int get() {
        return 2131493211;
    }
}
