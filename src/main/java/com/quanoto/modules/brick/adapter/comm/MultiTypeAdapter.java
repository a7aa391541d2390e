/*
 * RecyclerView adapter for a mixed list of ListItem rows, each drawn by a holder that
 * HolderTypeRegistry picks from the item's class and, for a TypedItem, its type number. The
 * adapter is itself the AdapterContext handed to every holder, exposing its ActionCallback,
 * Handler and item listener. Each bind attaches exposure tracks from the holder before calling
 * bindHolder. One shared LoadMoreModel is appended or removed to show a footer row, and most
 * list-changing methods end in refresh, which redraws the whole list.
 */
package com.quanoto.modules.brick.adapter.comm;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.brick.adapter.holder.LoadMoreHolder;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.LogUtils;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.modules.brick.adapter.model.LoadMoreModel;
import com.quanoto.modules.brick.adapter.model.SelectableItem;
import com.quanoto.modules.track.exposure.ExposureTracker;

import app.ui.corner.ListItem;
import app.ui.corner.TypedItem;
import fragment.TrackablePage;

import java.util.ArrayList;
import java.util.List;

/**
 * 多类型Adapter
 */

public class MultiTypeAdapter extends RecyclerView.Adapter<BaseViewHolder> implements AdapterContext {
    /**
     * The two-argument constructor keeps the caller's list itself, so changes made through either
     * reference show in both.
     */
    public List<ListItem> items = new ArrayList<>();
    public HolderTypeRegistry holderFactory;
    public ActionCallback actionCallback;
    public TrackablePage itemListener = null;
    /**
     * Starts at 0; changed by setSelectedPosition and also by getItemViewType when it meets an
     * item reporting itself selected.
     */
    public int selectedPosition;
    public Handler handler;
    public ExposureListener exposureListener;
    /**
     * One instance reused as the footer row; its state is set each time it is added or removed.
     */
    public LoadMoreModel loadMoreItem =  new LoadMoreModel();

    static {
        ReportUtil.addClassCallTime(-160801446);
        ReportUtil.addClassCallTime(1370740721);
    }

   /**
    * Registers LoadMoreHolder so the footer row can be created; a null registry fails here with
    * NullPointerException.
    */
   public MultiTypeAdapter(HolderTypeRegistry holderFactory) {
        this.holderFactory = holderFactory;
        this.holderFactory.register(LoadMoreHolder.class);
    }

    public MultiTypeAdapter(List<ListItem> items, HolderTypeRegistry holderFactory) {
        this.items = items;
        this.holderFactory = holderFactory;
        this.holderFactory.register(LoadMoreHolder.class);
    }

    @Override
    public TrackablePage getItemListener() {
        return itemListener;
    }

    /**
     * Redraws even when the list was already empty.
     */
    public void clear() {
        if (ObjectUtils.isNotEmpty(items)) {
            items.clear();
        }
        refresh();
    }

    /**
     * Example: with selection at 2, calling with 5 unmarks item 2, marks item 5, stores 5 and
     * redraws; calling with the current position changes nothing and skips the redraw. With an
     * empty list no item is touched but the new position is still stored.
     */
    @Override
    public void setSelectedPosition(int position) {
        SelectableItem old = null;
        SelectableItem current = null;
        if (ObjectUtils.isNotEmpty(items)) {
            // With a non-empty list, position must be a valid index, since it is read before the
            // equality check; an old selectedPosition outside the list is skipped.
            if (selectedPosition >= 0 && selectedPosition < items.size() && items.get(selectedPosition) instanceof SelectableItem) {
                old = (SelectableItem) items.get(selectedPosition);
            }
            if (items.get(position) instanceof SelectableItem) {
                current = (SelectableItem) items.get(position);
            }
        }
        if (selectedPosition != position) {
            if (old != null) {
                old.selected(false);
            }
            if (current != null) {
                current.selected(true);
            }
            selectedPosition = position;
            refresh();
        }

    }

    /**
     * notifyDataSetChanged throws IllegalStateException when called while RecyclerView is
     * computing layout or scrolling; it is logged and swallowed here, so that redraw is lost.
     */
    @Override
    public void refresh() {
        try {
            notifyDataSetChanged();
        } catch (IllegalStateException ex) {
            LogUtils.logException(ex);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Both tracks come from the holder's hooks before bindHolder runs, so they are built
        // before bindVM fills the row.
        ListItem itemModel = items.get(position);
        ExposureListener listener = exposureListener;
        if (listener != null) {
            listener.onExpose(holder.itemView, holder.bindExposureTrack(itemModel, new ExposureTrack()));
        }
        ExposureTracker.setExposureTrack(holder.itemView, holder.bindExposureTrack(itemModel, position, new ExposureTrack()));
        holder.bindHolder(itemModel, position, this);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return holderFactory.createViewHolder(parent.getContext(), viewType, parent);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * Has a side effect: a selected SelectableItem sets selectedPosition, so the field follows
     * whichever selected row was asked about last. Items that are not a TypedItem are looked up
     * with type -1.
     */
    @Override
    public int getItemViewType(int position) {
        ListItem item = items.get(position);
        if (item instanceof SelectableItem && ((SelectableItem) item).getSelect()) {
            selectedPosition = position;
        }
        if (item instanceof TypedItem) {
            return holderFactory.getViewType(items.get(position).getClass(), ((TypedItem) item).type());
        }
        return holderFactory.getViewType(items.get(position).getClass(), -1);
    }

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    @Override
    public ActionCallback getActionCallback() {
        return actionCallback;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {

    }

    /**
     * Same as getItemCount, so 0 when items is null.
     */
    @Override
    public int getSize() {
        return getItemCount();
    }

    public <D extends ListItem> void addItem(D item) {
        if (items != null) {
            items.add(item);
            refresh();
        }
    }

    public void setItemListener(TrackablePage itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * index must lie between 0 and the list size, or List.add throws IndexOutOfBoundsException.
     */
    public <D extends ListItem> void insertItem(D item, int index) {
        if (items != null) {
            items.add(index, item);
            refresh();
        }
    }

    /**
     * A null itemList still triggers a redraw.
     */
    public <D extends ListItem> void addAll(List<D> itemList) {
        if (items != null) {
            if (itemList != null) {
                items.addAll(itemList);
            }
            refresh();
        }
    }

    /**
     * Puts itemList in place of the items without redrawing; call notifyDataChanged afterwards.
     * A null itemList leaves the list empty.
     */
    public <D extends ListItem> void setItems(List<D> itemList) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        if (itemList != null) {
            items.addAll(itemList);
        }
    }

    /** Redraws every row from the current items (see refresh). */
    public void notifyDataChanged() {
        refresh();
    }

    /**
     * Redraws the whole list after rows were removed or changed outside the adapter's own methods
     * (see refresh). Subclasses may send a narrower notification.
     */
    public void refreshAll() {
        refresh();
    }

    /**
     * Unlike setItems this redraws, and it does nothing when items is null.
     */
    public <D extends ListItem> void replaceItems(List<D> itemList) {
        if (items != null) {
            items.clear();
            if (itemList != null) {
                items.addAll(itemList);
            }
            refresh();
        }
    }

    /**
     * The footer is only added to a non-empty list and never twice, since contains finds the
     * shared loadMoreItem; each of these three methods redraws even when nothing changed.
     */
    public void hideLoadMore() {
        if(ObjectUtils.isNotEmpty(items) && items.contains(loadMoreItem)) {
            loadMoreItem.state = 2;
            items.remove(loadMoreItem);
        }
        refresh();
    }

    public void showLoadMoreIdle() {
        if(ObjectUtils.isNotEmpty(items) && !items.contains(loadMoreItem)) {
            loadMoreItem.state = 3;
            items.add(loadMoreItem);
        }
        refresh();
    }

    /**
     * If the footer is already present its state is left as it was, so showLoadMore after
     * showLoadMoreIdle keeps state 3.
     */
    public void showLoadMore() {
        if(ObjectUtils.isNotEmpty(items) && !items.contains(loadMoreItem)) {
            loadMoreItem.state = 0;
            items.add(loadMoreItem);
        }
        refresh();
    }


    /**
     * Hears each bound row's exposure track (the holder's bindExposureTrack(item, track)).
     */
    public interface ExposureListener {
        /**
         * track may be null, since the base holder's two-argument bindExposureTrack returns null
         * unless overridden.
         */
        void onExpose(View view, ExposureTrack track);
    }
}
