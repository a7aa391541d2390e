/*
 * Forwards each ObservableList change to the matching fine-grained RecyclerView.Adapter
 * notification, so a bound RecyclerView updates only the affected rows.
 */
package com.taobao.taopai.databinding;

import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Class to bind RecyclerView with a ObservableList.
 *
 * @param <T> the type of ObservableList.
 */
public class AdapterListChangedCallback<T extends ObservableList> extends ObservableList.OnListChangedCallback<T> {
    private final RecyclerView.Adapter adapter;

    public AdapterListChangedCallback(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemRangeMoved(T sender, int fromPosition, int toPosition, int itemCount) {
        // Moves are reported one item at a time, in an order where each single move leaves the
        // positions of the still-unreported items unchanged. For a move toward lower positions,
        // from 5 to 2 with 2 items, the first item goes first: 5 to 2, then 6 to 3.
        if (fromPosition > toPosition) {
            for (int i = 0; i < itemCount; ++i) {
                adapter.notifyItemMoved(fromPosition + i, toPosition + i);
            }
        } else {
            // For a move toward higher positions the last item goes first: from 2 to 5 with 2
            // items reports 3 to 6, then 2 to 5. Starting with item 2 would shift item 3 down and
            // report the wrong row.
            for (int i = itemCount - 1; i >= 0; --i) {
                adapter.notifyItemMoved(fromPosition + i, toPosition + i);
            }
        }
    }

    @Override
    public void onChanged(T sender) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(T sender, int positionStart, int itemCount) {
        adapter.notifyItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public void onItemRangeInserted(T sender, int positionStart, int itemCount) {
        adapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void onItemRangeRemoved(T sender, int positionStart, int itemCount) {
        adapter.notifyItemRangeRemoved(positionStart, itemCount);
    }
}
