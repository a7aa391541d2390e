/*
 * Returns R.layout.mp through CommViewHolder.ValueGetter as the find-similar holder's layout id;
 * @Keep prevents it from being stripped.
 */
package com.quanoto.modules.cart.adapter.holder;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;

@Keep
public class FindSimilarViewHolder$LayoutId implements CommViewHolder.ValueGetter {
    public FindSimilarViewHolder$LayoutId() {
    }

    @Override
    public int get() {
        return R.layout.mp;
    }
}
