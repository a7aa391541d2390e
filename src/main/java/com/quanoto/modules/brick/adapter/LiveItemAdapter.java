package com.quanoto.modules.brick.adapter;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter of a list of full-screen pages (live rooms, video slices): its users make each page's
 * LiveItemViewHolder in onCreateViewHolder.
 */
public abstract class LiveItemAdapter extends BaseRvAdapter {

    public LiveItemAdapter(Context context, List<? extends BaseItem> items) {
        super(context, items);
    }

    @Override
    public abstract LiveItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    /** Appends items (or, with clear, puts them in place of the list); the caller notifies the list. */
    public void addItems(List<? extends BaseItem> items, boolean clear) {
        setItems(items, clear);
    }
}
