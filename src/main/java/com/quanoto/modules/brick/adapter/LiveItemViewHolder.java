package com.quanoto.modules.brick.adapter;

import android.view.View;

/**
 * Holder of one full-screen page of a live or video list. The adapter sets the page's item before
 * each bind; it is also read as data.
 */
public abstract class LiveItemViewHolder extends BaseViewHolder {
    public BaseItem data;

    public LiveItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(int position);

    @Override
    public void bindItem(int position) {
        data = item;
        bind(position);
    }
}
