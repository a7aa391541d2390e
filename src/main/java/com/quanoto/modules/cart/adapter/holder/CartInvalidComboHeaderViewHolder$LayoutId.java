/*
 * Returns R.layout.my, the same layout id the combo header getter uses; @Keep prevents the class
 * from being stripped.
 */
package com.quanoto.modules.cart.adapter.holder;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;

@Keep
public class CartInvalidComboHeaderViewHolder$LayoutId implements CommViewHolder.ValueGetter {
    public CartInvalidComboHeaderViewHolder$LayoutId() {
    }

    @Override
    public int get() {
        return R.layout.my;
    }
}
