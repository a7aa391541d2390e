/*
 * Supplies the layout id R.layout.mb through CommViewHolder's value getter; @Keep protects the
 * class from code shrinking.
 */
package com.quanoto.modules.cart.adapter.holder;

import androidx.annotation.Keep;

import com.quanoto.modules.brick.adapter.comm.CommViewHolder;

@Keep
public class ActivityViewHolder$LayoutId implements CommViewHolder.ValueGetter {
    public ActivityViewHolder$LayoutId() {
    }

    @Override
    public int get() {
        return com.quanoto.R.layout.mb;
    }
}
