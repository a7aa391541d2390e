/*
 * Keeps its own copy of BaseItem entries for a RecyclerView and binds each entry through a
 * BaseViewHolder. An item's getItemType becomes the viewType handed to the holder-creating
 * methods. The list-changing methods never notify RecyclerView, so callers must send the matching
 * notify call after each change.
 */
package com.quanoto.modules.brick.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRvAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public List<BaseItem> items;
    public Context context;
    public LayoutInflater inflater;

    public BaseRvAdapter(Context context, List<? extends BaseItem> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        setItems(items,true);
    }

    /**
     * A null item leaves the list untouched, even when clearing was asked; with shouldClearList
     * true and a real item, the list ends up holding only that item.
     */
    public void addItem(BaseItem item, boolean shouldClearList) {
        if (item == null) {
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
        } else if (shouldClearList) {
            items.clear();
        }
        items.add(item);
    }

    public void setItems(List<? extends BaseItem> items, boolean shouldClearList) {
        // A null argument counts as an empty list, so with shouldClearList true the call just
        // empties the adapter's list.
        if (items == null) {
            items = new ArrayList<>();
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
        } else if (shouldClearList) {
            this.items.clear();
        }
        this.items.addAll(items);
    }

    /** Appends the items, after emptying the list when asked (the same as setItems). */
    public void addItems(List<? extends BaseItem> items, boolean shouldClearList) {
        setItems(items, shouldClearList);
    }

    /**
     * Puts the item at the position in place of the one there. A null item or a position outside
     * the list changes nothing.
     */
    public void setItem(BaseItem item, int position) {
        if (item == null || items == null || position < 0 || position >= items.size()) {
            return;
        }
        items.set(position, item);
    }

    public void clear() {
        if (ListUtils.isEmptyCollection(items)) {
            return;
        }
        this.items.clear();
    }
    public List<BaseItem> getItems() {
        // When the list is null a fresh empty list is returned but not stored, so anything added
        // to it never reaches the adapter.
        return items == null ? new ArrayList<BaseItem>() : items;
    }

    public BaseViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        return null;
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder2(parent, viewType);
    }

    /**
     * Subclasses make their holders in onCreateViewHolder2 (or override this).
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void addItems(int position, List<? extends BaseItem> items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // A position past the end is clamped to the size, so the items are appended; with 3 items
        // and position 7 they go in at index 3.
        int index = position > ListUtils.sizeOf(this.items) ? ListUtils.sizeOf(this.items) : position;
        this.items.addAll(index, items);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // These fields are filled before bindItem so the holder can read its item, the row count
        // and the context while binding.
        holder.item = getItem(position);
        holder.itemCount = getItemCount();
        holder.context = context;
        holder.bindItem(position);
    }

    public void removeItem(int position) {
        if (items == null) {
            items = new ArrayList<>();
        }
        if (position < getItemCount()) {
            this.items.remove(position);
        }
    }

    public void removeItems(int position, int length) {
        if (items == null) {
            items = new ArrayList<>();
        }
        int maxLens = items.size();
        if (position >= 0) {
            // Removing at the same index repeatedly takes out a run; with 5 items, position 3 and
            // length 4, trueLength is min(2, 4) = 2 and indexes 3 and 4 go. A position past the
            // end gives a negative count and removes nothing.
            int trueLength = Math.min(maxLens - position, length);
            for(int i=0;i<trueLength;i++){
                this.items.remove(position);
            }

        }

    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getItemType();
    }

    public BaseItem getItem(int position) {
        return getItems().get(position);
    }
}
