/*
 * ListView-style adapter that keeps a list of ListItem and renders each entry through a
 * CommViewHolder built by a ViewHolderRegistry. A row's view type comes from the registry, keyed
 * by the item's class and, for a TypedItem, its type(). Each getView binds the holder with this
 * adapter as host, so holders reach the listener, handler and page object through it. Selection is
 * tracked in selectedPosition and mirrored into SelectableItem entries.
 */
package com.quanoto.modules.brick.adapter.comm;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanoto.modules.brick.adapter.model.LoadMoreModel;
import com.quanoto.modules.brick.adapter.model.SelectableItem;

import app.ui.corner.ListItem;
import app.ui.corner.TypedItem;
import app.util.ObjectUtils;
import fragment.TrackablePage;
import loadmore.LoadMoreFootHolder;

import java.util.ArrayList;
import java.util.List;

public class ComponentAdapter extends BaseAdapter implements CommAdapterHost {
    /**
     * The second constructor can set this to null; hasItems then reports false, the count is zero
     * and the add and replace calls do nothing.
     */
    public List<ListItem> items = new ArrayList<>();
    public Handler handler;
    public ViewActionListener listener;
    public int selectedPosition;
    public ViewHolderRegistry factory;
    public TrackablePage dotter = null;
    public final LoadMoreModel helper = new LoadMoreModel();

    /**
     * The load-more footer holder is registered only by this constructor.
     */
    public ComponentAdapter(ViewHolderRegistry factory) {
        this.factory = factory;
        factory.register(LoadMoreFootHolder.class);
    }

    public ComponentAdapter(List<ListItem> items, ViewHolderRegistry factory) {
        // Unlike the other constructor, this one does not register the load-more footer holder.
        this.items = items;
        this.factory = factory;
    }

    public <D extends ListItem> void addItem(D item) {
        if (items != null) {
            items.add(item);
            notifyDataSetChanged();
        }
    }

    public <D extends ListItem> void replaceItems(List<D> items) {
        // Empties the list even when the argument is null, then notifies once.
        if (this.items != null) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }
    }

    public <D extends ListItem> void addItems(List<D> items) {
        if (this.items != null) {
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public TrackablePage getDotter() {
        return dotter;
    }

    @Override
    public ViewActionListener getListener() {
        return listener;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public int countItems() {
        return getCount();
    }

    @Override
    public void setSelectedPosition(int position) {
        // Example: with the selection at 2, a call with 5 deselects item 2, selects item 5, stores
        // 5 and notifies; a second call with 2 changes nothing. An old position past the list end
        // counts as no old item.
        int oldPos = selectedPosition;

        SelectableItem oldItem = null,
                curItem = null;
        if (ObjectUtils.notEmpty(items)) {
            ListItem target = oldPos < items.size() ? items.get(oldPos) : null;
            oldItem = target instanceof SelectableItem ? (SelectableItem) items.get(oldPos) : null;
            target = items.get(position);
            curItem = target instanceof SelectableItem ? (SelectableItem) items.get(position) : null;
        }

        if (oldPos != position) {
            if (oldItem != null) {
                oldItem.selected(false);
            }
            if (curItem != null) {
                curItem.selected(true);
            }
            selectedPosition = position;
            notifyDataChanged();
        }
    }

    @Override
    public ListItem getItem(int position) {
        return hasItems() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public final int getViewType(int position) {
        ListItem item = items.get(position);
        // Reading the type of an item flagged as selected also moves selectedPosition to it, which
        // keeps the field in step with the data.
        if (item instanceof SelectableItem && ((SelectableItem) item).getSelect()) {
            selectedPosition = position;
        }
        if (item instanceof TypedItem) {
            return factory.getViewType(items.get(position).getClass(), ((TypedItem) item).type());
        }
        // Items that are not TypedItem use -1 as their type key.
        return factory.getViewType(items.get(position).getClass(), -1);
    }

    @Override
    public int getViewTypeCount() {
        return factory.getTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return hasItems() ? getViewType(position) : IGNORE_ITEM_VIEW_TYPE;
    }

    public final boolean hasItems() {
        return items != null;
    }

    @Override
    public int getCount() {
        return hasItems() ? items.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Asks the registry for a holder of this row's type, binds the row with this adapter as
        // host and returns the holder's root view.
        CommViewHolder holder = factory.createViewHolder(parent.getContext(), getViewType(position), parent);
        holder.bindHolder(items.get(position), position, this);
        return holder.itemView;
    }

    @Override
    public void notifyDataChanged() {
        // The host-side notify that holders call; it triggers BaseAdapter's data-set refresh.
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {

        super.notifyDataSetChanged();
    }
}
