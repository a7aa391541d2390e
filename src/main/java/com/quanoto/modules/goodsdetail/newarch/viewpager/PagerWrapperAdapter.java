package com.quanoto.modules.goodsdetail.newarch.viewpager;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Wraps the adapter given to {@link QuanotoViewPager}: it shows the wrapped adapter's items and
 * maps the pager's adapter positions to the wrapped adapter's ("show") positions and back.
 */
public abstract class PagerWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @SuppressWarnings("rawtypes")
    protected final RecyclerView.Adapter mAdapter;

    @SuppressWarnings("rawtypes")
    public PagerWrapperAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        // Changes of the wrapped adapter refresh the pager.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /** Number of items of the wrapped adapter. */
    public int getRealItemCount() {
        return mAdapter.getItemCount();
    }

    /** The wrapped adapter's position shown at the pager's adapter position. */
    public abstract int toShowPosition(int adapterPosition);

    /** The pager's adapter position that shows the wrapped adapter's position. */
    public abstract int toAdapterPosition(int showPosition);

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(toShowPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mAdapter.onBindViewHolder(holder, toShowPosition(position));
    }
}
