/*
 * Supplies the fixed layout resource id for SearchDxGoodsCardOneEachLineHolder through
 * CommViewHolder's value-getter interface; @Keep stops code shrinking from removing or renaming
 * it.
 */
package com.quanoto.modules.search.reconstruction.viewholder;

import androidx.annotation.Keep;

import com.quanoto.modules.brick.adapter.comm.CommViewHolder;

@Keep
public final class SearchDxGoodsCardOneEachLineHolder$LayoutId implements CommViewHolder.ValueGetter {
    @Override
    public int get() {
        // layout resource id
        return 2131494056;
    }
}
