/*
 * Supplies R.layout.n8 as the invalid-title holder's layout id via CommViewHolder.ValueGetter;
 * @Keep guards it against shrinking.
 */
package com.quanoto.modules.cart.adapter.holder;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;

@Keep
public class CartInvalidTitleHolder$LayoutId implements CommViewHolder.ValueGetter {
    public CartInvalidTitleHolder$LayoutId() {
    }

    @Override
    public int get() {
        return R.layout.n8;
    }
}
