/*
 * Keeps a plain list of items and binds each holder through GenericViewHolder.bind with the item
 * and its position. setItems changes only the list, holding a lock on it, while updateItems also
 * sends the matching notify call. getData hands out a read-only view of the list.
 */
package com.quanoto.base.ui.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.GenericViewHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T, VH extends GenericViewHolder<T>>
        extends RecyclerView.Adapter<VH> {
    public List<T> items;

    static {
        ReportUtil.addClassCallTime(-1400553765);
    }

    public BaseRecyclerViewAdapter() {
        items = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.bind(getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    public <D extends T> void setItems(List<D> items, boolean isClearing) {
        synchronized (this.items) {
            if (isClearing) {
                this.items.clear();
            }
            if (items != null && !items.isEmpty()) {
                this.items.addAll(items);
            }
        }
    }

    public <D extends T> void updateItems(List<D> items, boolean isClearing) {
        // The old size is read first so that new items are announced at the old end. Example: 4
        // items plus 3 new ones, without clearing, notify an insert of 3 at position 4.
        int itemCount = this.items.size();
        setItems(items, isClearing);
        if (isClearing) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(itemCount, items == null ? 0 : items.size());
        }
    }

    public List<T> getData() {
        return Collections.unmodifiableList(this.items);
    }
}
