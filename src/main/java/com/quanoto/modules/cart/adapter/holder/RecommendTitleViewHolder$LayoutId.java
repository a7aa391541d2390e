/*
 * Supplies R.layout.mr as the recommend-title holder's layout id via CommViewHolder.ValueGetter;
 * @Keep keeps it from being stripped.
 */
package com.quanoto.modules.cart.adapter.holder;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;

@Keep
public class RecommendTitleViewHolder$LayoutId implements CommViewHolder.ValueGetter {
    public RecommendTitleViewHolder$LayoutId() {
    }

    @Override
    public int get() {
        return R.layout.mr;
    }
}
