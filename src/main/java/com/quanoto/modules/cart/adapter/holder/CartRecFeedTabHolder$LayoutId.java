/*
 * Final getter that returns R.layout.nd as the feed tab holder's layout id; @Keep keeps the class
 * through code shrinking.
 */
package com.quanoto.modules.cart.adapter.holder;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;

@Keep
public final class CartRecFeedTabHolder$LayoutId implements CommViewHolder.ValueGetter {
    public CartRecFeedTabHolder$LayoutId() {
    }

    @Override
    public int get() {
        return R.layout.nd;
    }
}
