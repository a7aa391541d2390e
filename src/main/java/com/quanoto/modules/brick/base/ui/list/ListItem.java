package com.quanoto.modules.brick.base.ui.list;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;

/**
 * A fixed row of a list page (a header or a footer): the model it shows and the holder class that
 * shows it. The list page registers the holder class with its adapter and puts the model before
 * (headers) or after (footers) the paged data.
 */
public class ListItem<E extends app.ui.corner.ListItem, H extends BaseViewHolder<?>> {
    public final E data;
    public final Class<H> holderClass;

    public ListItem(E data, Class<H> holderClass) {
        this.data = data;
        this.holderClass = holderClass;
    }
}
