/*
 * Returns R.layout.mu through CommViewHolder.ValueGetter as the guide holder's layout id; @Keep
 * prevents shrinking.
 */
package com.quanoto.modules.cart.adapter.holder;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;

@Keep
public class GuideViewHolder$LayoutId implements CommViewHolder.ValueGetter {
    public GuideViewHolder$LayoutId() {
    }

    @Override
    public int get() {
        return R.layout.mu;
    }
}
