/*
 * Relays every ObservableList change to a ViewPager's PagerAdapter. PagerAdapter offers no
 * per-range notifications, so each callback triggers a full notifyDataSetChanged whatever its
 * positions and count, and the pager re-queries its pages.
 */
package com.taobao.taopai.databinding;

import androidx.databinding.ObservableList;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Class to bind ViewPager with a ObservableList.
 *
 * @param <T> the type of ObservableList.
 */
public class PagerAdapterListChangedCallback<T extends ObservableList> extends ObservableList.OnListChangedCallback<T> {
    /**
     * The adapter refreshed on every list change, fixed at construction.
     */
    private final PagerAdapter adapter;


    public PagerAdapterListChangedCallback(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(T sender) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(T sender, int positionStart, int itemCount) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeInserted(T sender, int positionStart, int itemCount) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeMoved(T sender, int fromPosition, int toPosition, int itemCount) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeRemoved(T sender, int positionStart, int itemCount) {
        adapter.notifyDataSetChanged();
    }
}
