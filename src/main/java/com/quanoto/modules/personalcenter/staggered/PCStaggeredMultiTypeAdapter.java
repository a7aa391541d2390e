/*
 * Staggered-grid RecyclerView adapter built on MultiTypeAdapter. It edits the inherited items list
 * in place and then sends the narrowest matching notify call, passing any IllegalStateException to
 * ErrorReporter instead of letting it crash. A single LoadMoreModel row is appended by
 * showLoadMore or showLoadMoreIdle and removed by hideLoadMore. While attached to a RecyclerView,
 * the adapter listens on EventBus and HomeSpUtils, and either source redraws the whole list.
 * replaceItems uses DiffUtil only when the old and new sizes match. onViewAttachedToWindow decides
 * which holders span every column.
 */
package com.quanoto.modules.personalcenter.staggered;

import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quanoto.modules.personalcenter.viewholder.dx.PCDXNotificationEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.collections.CollectionUtils;
import support.core.biz.home.manager.HomeSpUtils;
import com.quanoto.modules.personalcenter.staggered.PCStaggeredMarginItemDecoration.MarginProvider;
import com.quanoto.modules.brick.adapter.holder.LoadMoreHolder;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.personalcenter.staggered.FullSpanViewHolder;
import app.ui.corner.ListItem;
import com.quanoto.modules.brick.adapter.model.LoadMoreModel;
import app.log2.ErrorReporter;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PCStaggeredMultiTypeAdapter extends MultiTypeAdapter {

    /**
     * The same instance is added and removed each time, and the contains checks below keep at most
     * one load-more row in the list.
     */
    public LoadMoreModel loadingItem = new LoadMoreModel();

    static {
        ReportUtil.addClassCallTime(1604206063);
    }

    public PCStaggeredMultiTypeAdapter(List<ListItem> list, HolderTypeRegistry typeFactory) {
        super(list, typeFactory);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public <D extends ListItem> void addItem(D d2) {
        List<ListItem> items = this.items;
        // With no backing list the call is a silent no-op, and nothing is notified.
        if (items == null) {
            return;
        }
        // The size taken before the add is the new row's position: with 5 rows, the item lands at
        // index 5.
        int size = items.size();
        items.add(d2);
        try {
            // RecyclerView throws IllegalStateException when notified during layout or scrolling.
            // The item has already been added, so only the animation is lost.
            notifyItemInserted(size);
        } catch (IllegalStateException e2) {
            ErrorReporter.report(e2);
        }
    }

    @Override
    public <D extends ListItem> void insertItem(D d2, int index) {
        List<ListItem> items = this.items;
        // An index equal to the size appends the item; a larger index is ignored without notice.
        if (items.size() < index) {
            return;
        }
        items.add(index, d2);
        try {
            notifyItemInserted(index);
        } catch (IllegalStateException e2) {
            ErrorReporter.report(e2);
        }

    }

    /**
     * A HomeSpUtils change may touch any row, so the listener redraws the whole list rather than a
     * range.
     */
    public HomeSpUtils.OnChangeListener dataChangedListener = new HomeSpUtils.OnChangeListener() {
        @Override
        public void onChanged() {
            PCStaggeredMultiTypeAdapter.this.notifyDataSetChanged();
        }
    };

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Registration is paired with the unregister calls in onDetachedFromRecyclerView, so the
        // adapter stops receiving events and HomeSpUtils changes once it is detached.
        EventBus.getDefault().register(this);
        HomeSpUtils.addListener(dataChangedListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        EventBus.getDefault().unregister(this);
        HomeSpUtils.removeListener(dataChangedListener);
    }

    @Keep
    public void onEventMainThread(PCDXNotificationEvent event) {
        refresh();
        // Removing the sticky event keeps it from being delivered again to a later registration,
        // such as after a detach and reattach.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public <D extends ListItem> void addAll(List<D> list) {
        List<ListItem> items = this.items;
        if (items == null) {
            return;
        }
        int size = items.size();
        // An empty list makes addAll return false, so no empty range is notified. With 4 rows plus
        // 3 new ones, the call is notifyItemRangeInserted(4, 3).
        boolean result = items.addAll(list);
        if (!result) {
            return;
        }
        try {
            notifyItemRangeInserted(size, list.size());
        } catch (IllegalStateException e2) {
            ErrorReporter.report(e2);
        }
    }

    @Override
    public void hideLoadMore() {
        List<ListItem> items = this.items;
        // Nothing happens unless the load-more row is present.
        if (CollectionUtils.isNotEmpty(items) && items.contains(this.loadingItem)) {
            loadingItem.state = 2;
            // With only one load-more row in the list, this is also the index that remove() takes
            // it from.
            int lastIndex = items.lastIndexOf(this.loadingItem);
            items.remove(this.loadingItem);
            try {
                notifyItemRemoved(lastIndex);
            } catch (IllegalStateException e2) {
                ErrorReporter.report(e2);
            }
        }
    }

    @Override
    public void showLoadMoreIdle() {
        List<ListItem> items = this.items;
        // The load-more row is shown only under existing rows: an empty list, or one that already
        // holds the row, is left unchanged.
        if (!CollectionUtils.isNotEmpty(items) || items.contains(this.loadingItem)) {
            return;
        }
        // State 3 is the value used by this idle variant; showLoadMore uses 0 and hideLoadMore
        // uses 2.
        loadingItem.state = 3;
        addItem(this.loadingItem);
    }

    @Override
    public <D extends ListItem> void replaceItems(List<D> itemList) {
        List<ListItem> items = this.items;
        if (items == null) {
            return;
        }
        if (itemList == null) {
            return;
        }
        // DiffUtil runs only when the sizes match. A length change, such as 10 rows becoming 12,
        // takes the full refresh branch below.
        if (items.size() == itemList.size()) {
            final ItemDiffCallback dataChangedCallback = new ItemDiffCallback(items, (List) itemList);
            // The diff has to be computed before items is cleared, because the callback keeps the
            // items list itself as oldItems; clearing it first would make the old list look empty.
            final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(dataChangedCallback);
            items.clear();
            items.addAll(itemList);
            try {
                // If dispatching fails for any reason, a full refresh redraws the data that has
                // already been swapped in.
                diffResult.dispatchUpdatesTo(this);
            } catch (Exception e2) {
                try {
                    refresh();
                } catch (IllegalStateException e1) {
                    ErrorReporter.report(e1);
                }
            }
        } else {
            items.clear();
            items.addAll(itemList);
            try {
                refresh();
            } catch (IllegalStateException e1) {
                ErrorReporter.report(e1);
            }
        }
    }

    @Override
    public void showLoadMore() {
        List<ListItem> items = this.items;
        if (!CollectionUtils.isNotEmpty(items) || items.contains(this.loadingItem)) {
            return;
        }
        loadingItem.state = 0;
        addItem(this.loadingItem);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Only staggered-grid layout params are changed; with any other layout manager the view is
        // left as it is.
        if (!(layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
        // FullSpanViewHolder and LoadMoreHolder take the whole row width. Every other holder,
        // MarginProvider ones included, is explicitly set to a single column.
        if (holder instanceof FullSpanViewHolder) {
            p.setFullSpan(true);
        } else if (holder instanceof LoadMoreHolder) {
            p.setFullSpan(true);
        } else if (holder instanceof MarginProvider) {
            p.setFullSpan(false);
        } else {
            p.setFullSpan(false);
        }
    }

    /**
     * Compares rows by position for replaceItems. Two rows count as the same item when they are
     * the same reference or share a class, and their contents are compared with equals.
     */
    public static class ItemDiffCallback extends DiffUtil.Callback {

        public final List<ListItem> newItems;
        public final List<ListItem> oldItems;
        public final int newSize;
        public final int oldSize;

        static {
            ReportUtil.addClassCallTime(834934815);
        }

        public ItemDiffCallback(List<ListItem> oldItems, List<ListItem> newItems) {
            this.oldItems = oldItems;
            this.newItems = newItems;
            // A null list counts as size 0.
            this.oldSize = oldItems != null ? oldItems.size() : 0;
            this.newSize = newItems != null ? newItems.size() : 0;
        }

        @Override
        public int getOldListSize() {
            return this.oldSize;
        }

        @Override
        public int getNewListSize() {
            return this.newSize;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            ListItem oldItem = oldItems.get(oldItemPosition);
            ListItem newItem = newItems.get(newItemPosition);
            if (oldItem == null || newItem == null) {
                // Two nulls match as the same item, but areContentsTheSame still reports them as
                // changed.
                return oldItem == newItem;
            }
            // Rows of the same class at the same index count as the same item. For example, two
            // ServiceModel rows are reported as a change (a rebind) rather than a remove and an
            // insert.
            return oldItem == newItem || oldItem.getClass() == newItem.getClass();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            ListItem oldItem = oldItems.get(oldItemPosition);
            ListItem newItem = newItems.get(newItemPosition);
            if (oldItem == null || newItem == null) {
                return false;
            }
            // A class that does not override equals, such as ServiceModel, compares by reference
            // here, so a new instance always reports its contents as changed.
            return oldItem.equals(newItem);
        }
    }
}
