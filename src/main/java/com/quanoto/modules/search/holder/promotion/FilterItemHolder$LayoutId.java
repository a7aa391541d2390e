/*
 * Supplies a fixed integer through CommViewHolder.ValueGetter; @Keep stops code shrinking from
 * removing or renaming the class.
 */
package com.quanoto.modules.search.holder.promotion;

import androidx.annotation.Keep;

import com.quanoto.modules.brick.adapter.comm.CommViewHolder;

@Keep
public final class FilterItemHolder$LayoutId implements CommViewHolder.ValueGetter {
    @Override
    public int get() {
        return 2131493249;
    }
}
