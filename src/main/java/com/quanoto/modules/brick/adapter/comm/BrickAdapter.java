/*
 * Adapts a mutable list of ListItem objects to a RecyclerView, delegating view-type lookup and
 * holder creation to a ViewHolderRegistry. The registry lookup is keyed by each item's class and,
 * for TypedItem, its type(). Binding hands each holder its item, position and this adapter as
 * CommAdapterHost, so holders can reach the listener, handler, tracking config and selection. A
 * single LoadMoreModel footer is appended to or removed from the same list to show load-more
 * states. Every mutator ends in notifyDataChanged, which drops refreshes RecyclerView refuses.
 */
package com.quanoto.modules.brick.adapter.comm;

import android.os.Handler;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.brick.adapter.model.LoadMoreModel;
import com.quanoto.modules.brick.adapter.model.SelectableItem;

import app.ui.corner.ListItem;
import app.ui.corner.TypedItem;
import app.util.ObjectUtils;
import fragment.TrackablePage;
import loadmore.LoadMoreFootHolder;

import java.util.ArrayList;
import java.util.List;

public class BrickAdapter extends RecyclerView.Adapter<CommViewHolder<?>> implements CommAdapterHost{
    /**
     * A null list reads as empty in getItemCount, and the add and replace methods then do nothing.
     * The list constructor keeps the caller's reference, so changes on either side are shared.
     */
    public List<ListItem> items = new ArrayList<>();
    /**
     * Starts at 0. Besides setSelectedPosition, getItemViewType overwrites it whenever a laid-out
     * item reports getSelect() true, so it follows the last selected item the RecyclerView asked
     * about.
     */
    public int selectedPosition;
    public ViewActionListener itemListener;
    public TrackablePage config = null;
    public Handler handler;
    public Handler callbackHandler;
    /**
     * One shared footer instance. Its presence in items, checked with contains, is what the footer
     * methods toggle, and its state field is set before each append or removal.
     */
    public final LoadMoreModel footerItem = new LoadMoreModel();


    public final ViewHolderRegistry registry;

    /**
     * Registers LoadMoreFootHolder so footerItem has a view type. With DefaultViewHolderRegistry,
     * a second adapter on the same registry throws, because that holder is already registered.
     */
    public BrickAdapter(ViewHolderRegistry registry){
        this.registry = registry;
        registry.register(LoadMoreFootHolder.class);
    }

    public BrickAdapter(List<ListItem> items, ViewHolderRegistry registry){
        this.items = items;
        this.registry = registry;
        registry.register(LoadMoreFootHolder.class);
    }

    @Override
    public TrackablePage getDotter() {
        return config;
    }

    @Override
    public ViewActionListener getListener() {
        return itemListener;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    /**
     * Moves the selection flag from the old position to pos and refreshes only when they differ.
     * The new index is read before that check, so on a non-empty list it must be in range; an old
     * index outside the list is skipped.
     */
    @Override
    public void setSelectedPosition(int pos) {
        SelectableItem item1 = null;
        SelectableItem item2 = null;
        if (ObjectUtils.notEmpty(items)) {
            item1 = selectedPosition >= 0 && selectedPosition < items.size() && items.get(selectedPosition) instanceof SelectableItem ? (SelectableItem) items.get(selectedPosition) : null;
            item2 = items.get(pos) instanceof SelectableItem ? (SelectableItem) items.get(pos) : null;
        }
        if (selectedPosition != pos) {
            if (item1 != null) {
                item1.selected(false);
            }
            if (item2 != null) {
                item2.selected(true);
            }
            selectedPosition = pos;
            notifyDataChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // TypedItem instances look up their class together with type(); other items use sub-type
        // -1. With DefaultViewHolderRegistry, an unregistered pair yields -1, which
        // createViewHolder cannot build.
        final ListItem item = this.items.get(position);
        if(item instanceof SelectableItem && ((SelectableItem) item).getSelect()){
            selectedPosition = position;
        }
        if (item instanceof TypedItem) {
            return registry.getViewType(items.get(position).getClass(), ((TypedItem) item).type());
        }
        return registry.getViewType(items.get(position).getClass(), -1);
    }

    @Override
    public int countItems() {
        return getItemCount();
    }

    public <D extends ListItem> void addItem(D data) {
        if (items != null) {
            items.add(data);
            notifyDataChanged();
        }
    }

    public <D extends ListItem> void addItemAt(D data, int position) {
        if (items != null) {
            // List.add rules apply: position must lie between 0 and size inclusive, otherwise
            // IndexOutOfBoundsException is thrown.
            items.add(position, data);
            notifyDataChanged();
        }
    }


    public <D extends ListItem> void addItems(List<D> bean) {
        if (items!= null) {
            if (bean != null) {
                // New items go after any footer already in the list; a null argument still
                // triggers a refresh.
                items.addAll(bean);
            }
            notifyDataChanged();
        }
    }

    @Override
    public CommViewHolder<?> onCreateViewHolder(ViewGroup parent, int type) {
        return registry.createViewHolder(parent.getContext(), type, parent);
    }

    @Override
    public void onBindViewHolder(CommViewHolder h, int position) {
        // Passes the adapter itself as host so the holder can call back into listener, handler,
        // config and selection.
        h.bindHolder(items.get(position), position, this);
    }
    public void clearItems(){
        // Notifies even when nothing was removed.
        if(ObjectUtils.notEmpty(items)){
            items.clear();
        }
        notifyDataChanged();
    }

    @Override
    public void notifyDataChanged() {
        // RecyclerView throws IllegalStateException when notified during layout or scrolling. Here
        // it is only printed, so that refresh is lost and the caller carries on.
        try {
            notifyDataSetChanged();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void hideFooter() {
        if (ObjectUtils.notEmpty(items)) {
            // This and both show methods act only on a non-empty list; on an empty list they just
            // refresh.
            if (items.contains(footerItem)) {
                footerItem.state = 2;
                items.remove(footerItem);
            }
        }
        notifyDataChanged();
    }

    public void showFooter() {
        if (ObjectUtils.notEmpty(items)) {
            // A footer already present keeps its current state, so showLoadingFooter after
            // showFooter leaves state at 3.
            if (!items.contains(footerItem)) {
                footerItem.state = 3;
                items.add(footerItem);
            }
        }
        notifyDataChanged();
    }

    public <D extends ListItem> void replaceItems(List<D> dataList) {
        if (items != null) {
            // Clearing also drops footerItem, so the footer must be shown again after a replace.
            items.clear();
            if(dataList!=null){
                items.addAll(dataList);
            }
            notifyDataChanged();
        }
    }

    public  void showLoadingFooter() {
        if (ObjectUtils.notEmpty(items)) {
            if (!items.contains(footerItem)) {
                footerItem.state = 0;
                items.add(footerItem);
            }
        }
        notifyDataChanged();
    }

    public void setConfig(TrackablePage config){
        this.config = config;
    }
    public void setCallbackHandler(Handler handler) {
        callbackHandler = handler;
    }
}
