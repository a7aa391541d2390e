/*
 * Returns a fixed integer constant through CommViewHolder's ValueGetter interface.
 */
package com.quanoto.address.holder;

import com.quanoto.modules.brick.adapter.comm.CommViewHolder;

public final class AddressSuggestHolder$LayoutId implements CommViewHolder.ValueGetter {
    @Override
    public int get() {
        return 2131492964;
    }
}
