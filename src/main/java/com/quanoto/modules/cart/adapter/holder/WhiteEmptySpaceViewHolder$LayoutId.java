/*
 * Supplies one fixed integer through CommViewHolder.ValueGetter; @Keep stops code shrinking from
 * removing the class.
 */
package com.quanoto.modules.cart.adapter.holder;

import androidx.annotation.Keep;

import com.quanoto.modules.brick.adapter.comm.CommViewHolder;

@Keep
public class WhiteEmptySpaceViewHolder$LayoutId implements CommViewHolder.ValueGetter {
    @Override
    public int get() {
        return 2131493158;
    }
}
