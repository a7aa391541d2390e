/*
 * Returns R.layout.my as the holder's layout id, the same id the invalid combo header getter
 * returns; @Keep prevents shrinking.
 */
package com.quanoto.modules.cart.adapter.holder;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;

@Keep
public class CartComboHeaderViewHolder$LayoutId implements CommViewHolder.ValueGetter {
    public CartComboHeaderViewHolder$LayoutId() {
    }

    @Override
    public int get() {
        return R.layout.my;
    }
}
