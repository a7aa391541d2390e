/*
 * A multi-type adapter for a staggered cart grid. It overrides list changes so each one sends a
 * position-level insert or remove notification instead of a full refresh. It adds or removes one
 * shared LoadMoreModel footer at the end of the list. While attached to a RecyclerView, it
 * registers a listener with ListenerUtils that calls notifyDataSetChanged. When holders attach,
 * footer and CartBindable rows are set to span the full width. DiffCallback compares two item
 * lists for DiffUtil.
 */
package com.quanoto.modules.cart.adapter.staggered;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.brick.adapter.holder.LoadMoreHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import app.ui.corner.ListItem;
import com.quanoto.modules.brick.adapter.model.LoadMoreModel;
import com.quanoto.base.util.ObjectUtils;

import java.util.List;

/**
 * 购物车瀑布流的多种View类型RecyclerView适配器
 */
public class CartStaggeredMultiTypeAdapter extends MultiTypeAdapter {
    /**
     * One footer instance is shared by the show and hide methods; contains and remove find it
     * through equals. Its state field is set to 3, 0 or 2 just before it is added or removed.
     */
    public LoadMoreModel footer = new LoadMoreModel();

    /**
     * Kept in a field so the same instance is passed to both register and unregister.
     */
    public ListenerUtils.DataChangeListener dataChangeListener = this::notifyDataSetChanged;

    static {
        ReportUtil.addClassCallTime(695055949);
    }

    public CartStaggeredMultiTypeAdapter(HolderTypeRegistry holderFactory) {
        super(holderFactory);
    }

    @Override
    public void clear() {
        super.clear();
    }
    @Override
    public <D extends ListItem> void addItem(D item) {
        // A null list makes this a no-op. Otherwise the new item lands at the old size, e.g. with
        // 5 items it goes to index 5 and notifyItemInserted(5) is sent.
        if (items == null) {
            return;
        }
        int oldSize = items.size();
        items.add(item);
        notifyItemInserted(oldSize);
    }

    @Override
    public <D extends ListItem> void insertItem(D item, int i) {
        // An index equal to the size appends. Larger indexes are skipped, because List.add(int, E)
        // throws IndexOutOfBoundsException when the index is greater than the size.
        if (items.size() < i) {
            return;
        }
        items.add(i, item);
        notifyItemInserted(i);
    }

    @Override
    public <D extends ListItem> void addAll(List<D> newItems) {
        if (items == null) {
            return;
        }
        int oldSize = items.size();
        // addAll returns false for an empty newItems, so no empty range is sent. Otherwise the
        // range starts at the old size, e.g. 4 existing plus 3 new notifies positions 4 to 6.
        if (items.addAll(newItems)) {
            notifyItemRangeInserted(oldSize, newItems.size());
        }
    }

    @Override
    public void hideLoadMore() {
        if (ObjectUtils.isNotEmpty(items) && items.contains(footer)) {
            footer.state = 2;
            // The position is read before removal, because notifyItemRemoved needs the slot the
            // footer held.
            int index = items.lastIndexOf(footer);
            items.remove(footer);
            notifyItemRemoved(index);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // While attached, any ListenerUtils data-change callback triggers a full
        // notifyDataSetChanged; the registration is undone on detach.
        ListenerUtils.register(dataChangeListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        ListenerUtils.unregister(dataChangeListener);
    }

    @Override
    public void showLoadMore() {
        // Does nothing if the list is empty or the footer is already present, so at most one
        // footer exists; addItem puts it at the end.
        if (ObjectUtils.isNotEmpty(items) && !items.contains(footer)) {
            footer.state = 3;
            addItem(footer);
        }
    }

    @Override
    public void showLoadMoreIdle() {
        if (ObjectUtils.isNotEmpty(items) && !items.contains(footer)) {
            // Same as showLoadMore except for the state value written to the footer.
            footer.state = 0;
            addItem(footer);
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Span is changed only under a staggered layout manager; other layout params are left
        // untouched. The footer and CartBindable rows take the full width, and every other holder
        // takes one column.
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            final StaggeredGridLayoutManager.LayoutParams lp =
                    (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            if (holder instanceof LoadMoreHolder) {
                lp.setFullSpan(true);
            } else if (holder instanceof CartBindable) {
                lp.setFullSpan(true);
            } else {
                lp.setFullSpan(false);
            }
        }
    }

    /**
     * The lists and sizes are public fields that must be set before DiffUtil uses this callback.
     * The sizes are returned as stored, not read from the lists, so they must match them.
     */
    public static class DiffCallback extends DiffUtil.Callback {

        public List<ListItem> oldList;
        public List<ListItem> newList;
        public int oldSize;
        public int newSize;

        static {
            ReportUtil.addClassCallTime(-163075967);
        }

        @Override
        public int getOldListSize() {
            return oldSize;
        }

        @Override
        public int getNewListSize() {
            return newSize;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            ListItem oldItem = oldList.get(oldItemPosition);
            ListItem newItem = newList.get(newItemPosition);
            // Two nulls count as the same item, and one null does not. Otherwise items match when
            // they are identical or of the same class, so two items of one class are paired and
            // then checked by areContentsTheSame.
            if (oldItem == null || newItem == null) {
                return oldItem == newItem;
            }
            return oldItem == newItem || oldItem.getClass() == newItem.getClass();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            ListItem oldItem = oldList.get(oldItemPosition);
            ListItem newItem = newList.get(newItemPosition);
            // If either side is null, a change is reported; otherwise equals() decides.
            if (oldItem == null || newItem == null) {
                return false;
            }
            return oldItem.equals(newItem);
        }

    }
}
