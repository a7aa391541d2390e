/*
 * Lays out adapter positions as headers, then the data list, then footers, then an optional empty
 * slot, and encodes each region in its view type. Headers use 0–999 by header index, footers
 * 1000–1999 by footer index, the empty slot 2000, and data rows 2001 plus the subclass's data
 * type. Subclasses supply data view types, holders and binding, while headers, footers and the
 * empty view reuse holders stored here. appendData, setData, showEmptyView, hideEmptyView and
 * notifyHeaderAdded send numbered messages to an AdapterMessenger built around ItemUpdateHandler.
 * That handler's switch edits dataList and issues the matching notify call, offset by headerCount.
 * Grid and staggered layouts give every non-data row the full width.
 */
package com.quanoto.base.ui.recyclerview;

import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.common.base.handler.AdapterMessenger;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Header、Footer数据、Empty Holder区分更细的adapter。
 *
 */
public abstract class BaseMultiViewTypeRecyclerAdapter<Data> extends RecyclerView.Adapter {
    public static final int EMPTY_HOLDER = 2000;
    public static final int FOOTER_HOLDER = 1000;
    public static final int HEADER_HOLDER = 0;
    public static final int DATA_HOLDER = 2001;
    /**
     * Header holders in order; header i has view type i, and onCreateViewHolder hands back this
     * stored instance.
     */
    public List<RecyclerView.ViewHolder> headers = new ArrayList<>();
    public Map<View, RecyclerView.ViewHolder> viewHolderMap = new HashMap<>();
    public List<RecyclerView.ViewHolder> footers = new ArrayList<>();
    public List<Data> dataList;
    public RecyclerView.ViewHolder emptyHolder;
    /**
     * Cached header count, reset to headers.size() by addHeaderHolder; position and view-type
     * arithmetic read this field instead of the list.
     */
    public int headerCount;
    public AdapterMessenger dispatcher;
    /**
     * When true, getItemCount reserves one slot after the footers for the empty holder, whether or
     * not that view is currently visible.
     */
    public boolean emptyShown = false;
    public int footerCount;

    static {
        ReportUtil.addClassCallTime(-796578456);
    }

    public BaseMultiViewTypeRecyclerAdapter() {
        new HashMap<>();
        dispatcher = new AdapterMessenger(new ItemUpdateHandler());
        dataList = new ArrayList<>();
    }

    public void enableEmptyView() {
        this.emptyShown = true;
    }

    public void setEmptyView(View view) {
        emptyHolder = new RecyclerView.ViewHolder(view) {
        };
    }

    public void showEmptyView() {
        dispatcher.sendEmptyMessage(11);
    }

    /**
     * Takes a data index and adds headerCount, because getDataAt expects an adapter position.
     * Example: with 2 headers, getItem(0) calls getDataAt(2), which returns dataList.get(0).
     */
    public Data getItem(int position) {
        return getDataAt(position + headerCount);
    }

    /**
     * Example: 2 headers, 3 items, 1 footer and the empty slot enabled give 7 positions.
     */
    public final int getItemCount() {
        return headerCount + footerCount + getDataSize() + (emptyShown ? 1 : 0);
    }

    @Override
    public long getItemId(int position) {
        // Data rows report their data index as id; every other row gets -1, RecyclerView's NO_ID.
        if (isDataPosition(position)) {
            return position - headerCount;
        }
        return -1;
    }

    /**
     * Continuing the 7-position example: positions 0 and 1 give types 0 and 1, positions 2 to 4
     * give 2001 plus the subclass type, position 5 gives 1000 and position 6 gives 2000.
     */
    @Override
    public final int getItemViewType(int position) {
        if (headerCount > 0 && position < headerCount) {
            return HEADER_HOLDER + position;
        } else if (position >= headerCount
                && position < headerCount + getDataSize()) {
            int dataItemType = getDataItemType(position - headerCount);
            if (dataItemType == -1) {
                return -1;
            } else {
                return DATA_HOLDER + dataItemType;
            }
        } else if (footerCount > 0
                && position >= headerCount + getDataSize()
                && position < headerCount + getDataSize() + footerCount) {
            return FOOTER_HOLDER + position - headerCount - getDataSize();
        } else if (position == headerCount + getDataSize() + footerCount) {
            return EMPTY_HOLDER;
        }
        return -1;
    }

    /**
     * view将会使用一个自定义的ViewHolder来包裹。
     */
    public void addHeaderView(View view) {
        addHeaderItem(view, true);
    }

    public <VH extends RecyclerView.ViewHolder> void addHeaderHolder(View view, VH viewHolder, boolean update) {
        // The same holder instance is returned from onCreateViewHolder every time, so it must stay
        // out of RecyclerView's recycled pool.
        viewHolder.setIsRecyclable(false);
        viewHolderMap.put(view, viewHolder);
        headers.add(viewHolder);
        headerCount = headers.size();
        // When update is false no notify is sent, and the caller must refresh the list itself.
        if (update) {
            notifyHeaderAdded(headerCount);
        }
    }

    public void addHeaderItem(View view, boolean update) {
        RecyclerView.ViewHolder headerHolder = new RecyclerView.ViewHolder(view) {
        };
        addHeaderHolder(view, headerHolder, update);
    }

    public void appendData(List<Data> data) {
        dispatcher.sendObjectMessage(4, data);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            // Data rows take one span, while headers, footers and the empty row take the whole
            // row. This applies only if the layout manager is set before the adapter is attached.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isDataPosition(position) ? 1 : gridManager.getSpanCount();
                }
            });
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only data rows are bound, using the position minus headerCount; header and footer
        // holders are prebuilt and get no binding here.
        if (isDataPosition(position)) {
            bindDataViewHolder(holder, position - headerCount);
        } else if (isEmptyViewType(position)) {
            bindEmptyView(holder, position - headerCount - getDataSize() - footerCount);
        }
    }

    /**
     * Hook for subclasses; the default does nothing.
     */
    public void bindEmptyView(RecyclerView.ViewHolder holder, int offset) {

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Data types are checked first because they start at 2001 and have no upper bound.
        if (isDataViewType(viewType)) {
            return createDataViewHolder(parent, viewType - DATA_HOLDER);
        } else if (isHeaderViewType(viewType)) {
            // A header's view type equals its index in headers, since HEADER_HOLDER is 0.
            return headers.get(viewType + HEADER_HOLDER);
        } else if (isFooterViewType(viewType)) {
            // Subtracting 1000 from a footer type gives the footer's index.
            return footers.get(viewType - FOOTER_HOLDER);
        } else if (isEmptyViewType(viewType)) {
            return emptyHolder;
        }
        LogUtils.e("No available view holder match! Internal view type: " + viewType);
        return null;
    }

    public boolean isEmptyViewType(int viewType) {
        return viewType == EMPTY_HOLDER;
    }

    public boolean isFooterViewType(int viewType) {
        return viewType >= FOOTER_HOLDER && viewType < EMPTY_HOLDER;
    }

    public boolean isHeaderViewType(int viewType) {
        return viewType >= HEADER_HOLDER && viewType < FOOTER_HOLDER;
    }

    public boolean isDataViewType(int viewType) {
        return viewType >= DATA_HOLDER;
    }

    public abstract int getDataItemType(int itemPosition);

    public int getDataSize() {
        return dataList.size();
    }

    /**
     * Takes an adapter position that includes the header offset, and returns null for headers,
     * footers and the empty slot.
     */
    public Data getDataAt(int dataPosition) {
        if (isDataPosition(dataPosition)) {
            return dataList.get(dataPosition - headerCount);
        }
        return null;
    }

    public abstract RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int type);

    public void hideEmptyView() {
        dispatcher.sendEmptyMessage(12);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // In staggered grids, header, footer and empty rows become full width; other layout params
        // are left unchanged.
        if (!isDataPosition(holder.getLayoutPosition())) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }

    public abstract void bindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position);

    public void setData(List<Data> data) {
        dispatcher.sendObjectMessage(10, data);
    }

    public void notifyHeaderAdded(int count) {
        // Sends code 5 with no item and arg1 set to count - 1, which the handler turns into
        // notifyItemInserted at the new header's position. Example: a third header gives count 3
        // and position 2.
        dispatcher.sendMessage(5, count - 1, -1, null);
    }

    /** Whether the list asks for more pages: the load-more footer shows only while it does. */
    public boolean mLoadMoreEnable;
    private RecyclerView.ViewHolder mLoadMoreHolder;

    /** The footer that tells of the next page loading (or that there is none). */
    public void setLoadMoreView(View view) {
        // The previous holder is removed from the footers first, because once replaced it could no
        // longer be found and removed.
        hideLoadMoreView();
        mLoadMoreHolder = new RecyclerView.ViewHolder(view) {
        };
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        mLoadMoreEnable = loadMoreEnable;
        if (!loadMoreEnable) {
            hideLoadMoreView();
        }
    }

    public void showLoadMoreView() {
        // The contains check keeps the footer from being added twice.
        if (mLoadMoreHolder != null && !footers.contains(mLoadMoreHolder)) {
            footers.add(mLoadMoreHolder);
            footerCount = footers.size();
            notifyDataSetChanged();
        }
    }

    public void hideLoadMoreView() {
        // remove returns false when the holder is not among the footers, and in that case no
        // refresh is made.
        if (mLoadMoreHolder != null && footers.remove(mLoadMoreHolder)) {
            footerCount = footers.size();
            notifyDataSetChanged();
        }
    }

    public int getDataCount() {
        return getDataSize();
    }

    /**
     * Example: with 2 headers and 3 items, positions 2 to 4 are data positions and map to indices
     * 0 to 2.
     */
    public boolean isDataPosition(int position) {
        int index = position - headerCount;
        return index >= 0 && index < dataList.size();
    }

    public class ItemUpdateHandler implements Handler.Callback {
        {
            ReportUtil.addClassCallTime(168180307);
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg) {

            Object obj = msg.obj;
            int arg = msg.arg1;

            // Codes: 1 to 4 prepend or append one item or a list. 5 inserts an item at data index
            // arg1, or with no item only notifies an insert at adapter position arg1. 6 and 7
            // update or remove by item or by index. 8 clears, 9 refreshes everything, 10 replaces
            // the list, and 11 and 12 show or hide the empty view.
            switch (msg.what) {
                case 1:
                    if (ObjectUtils.isNotNull(obj)) {
                        prependItem((Data) msg.obj);
                    }
                    break;
                case 2:
                    if (ObjectUtils.isNotNull(obj)) {
                        prependItems((List<Data>) obj);
                    }
                    break;
                case 3:
                    if (ObjectUtils.isNotNull(obj)) {
                        appendItem((Data) msg.obj);
                    }
                    break;
                case 4:
                    if (ObjectUtils.isNotNull(obj)) {
                        appendItems((List<Data>) obj);
                    }
                    break;
                case 5:
                    if (ObjectUtils.isNotNull(obj)) {
                        insertItem((Data) obj, arg);
                    } else if (arg >= 0) {
                        notifyItemAdded(arg);
                    }
                    break;
                case 6:
                    if (ObjectUtils.isNotNull(obj)) {
                        updateItem((Data) obj);
                    } else if (arg >= 0) {
                        updateItemAt(arg);
                    }
                    break;
                case 7:
                    if (ObjectUtils.isNotNull(obj)) {
                        removeItem((Data) obj);
                    } else if (arg >= 0) {
                        removeItemAt(arg);
                    }
                    break;
                case 8:
                    clearItems();
                    break;
                case 11:
                    showEmptyHolder();
                    break;
                case 12:
                    hideEmptyHolder();
                    break;
                case 10:
                    if (ObjectUtils.isNotNull(msg.obj)) {
                        replaceItems((List<Data>) msg.obj);
                    }
                    break;
                case 9:
                    notifyDataChanged();
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage for the same
            // message.
            return false;
        }

		public void notifyDataChanged() {
			notifyDataSetChanged();
		}

        public void notifyItemAdded(int position) {
            // If the fine-grained notify throws, for example RecyclerView's IllegalStateException
            // while it computes a layout, a full refresh is used instead. The other helpers below
            // fall back the same way.
            try {
                BaseMultiViewTypeRecyclerAdapter.this.notifyItemInserted(position);
            } catch (Exception e) {
                LogUtils.e("notifyItemInserted failure");
                e.printStackTrace();
                BaseMultiViewTypeRecyclerAdapter.this.notifyDataSetChanged();
            }
        }

        public void prependItems(List<Data> data) {
            insertItems(data, 0);
        }

        public void prependItem(Data item) {
            insertItem(item, 0);
        }

        public void appendItem(Data item) {
            insertItem(item, dataList.size());
        }

        public void appendItems(List<Data> datas) {
            insertItems(datas, dataList.size());
        }

        public void clearItems() {
            // The size is read before clearing so the removed range covers every former item.
            int itemCount = dataList.size();
            dataList.clear();
            try {
                notifyItemRangeRemoved(headerCount, itemCount);
            } catch (Exception e) {
                LogUtils.e("notifyItemRangeRemoved failure");
                e.printStackTrace();
                notifyDataSetChanged();
            }
        }

        public void showEmptyHolder() {
            // Does nothing unless enableEmptyView and setEmptyView have both been called.
            if (emptyShown) {
                if (emptyHolder == null) {
                    return;
                }
                emptyHolder.itemView.setVisibility(View.VISIBLE);
                notifyDataSetChanged();
            }
        }

        public void hideEmptyHolder() {
            // Hides the view but keeps its slot, because the item count depends only on
            // emptyShown.
            if (emptyHolder == null) {
                return;
            }
            emptyHolder.itemView.setVisibility(View.GONE);
            notifyDataSetChanged();
        }

        public void replaceItems(List<Data> data) {
            dataList.clear();
            // A null or empty list leaves dataList empty.
            if (!CollectionUtils.isEmpty(data)) {
                dataList.addAll(data);
            }
            notifyDataSetChanged();
        }

        public void updateItem(Data data) {
            // indexOf uses equals; an item that is not in the list gives -1, which updateItemAt
            // ignores.
            int position = dataList.indexOf(data);
            updateItemAt(position);
        }

        public void updateItemAt(int position) {
            if (position >= 0 && position < dataList.size()) {
                try {
                    notifyItemChanged(headerCount + position);
                } catch (Exception e) {
                    LogUtils.e("notifyItemChanged update failure");
                    e.printStackTrace();
                    notifyDataSetChanged();
                }
            }
        }

        public Data removeItem(Data data) {
            // An item that is not in the list gives -1, so nothing is removed and null is
            // returned.
            int removeAt = dataList.indexOf(data);
            return removeItemAt(removeAt);
        }

        public Data removeItemAt(int index) {
            if (index >= 0 && index < dataList.size()) {
                Data remove = dataList.remove(index);

                try {
                    notifyItemRemoved(headerCount + index);
                } catch (Exception e) {
                    LogUtils.e("notifyItemRemoved remove failure");
                    e.printStackTrace();
                    notifyDataSetChanged();
                }

                return remove;
            }
            return null;
        }

        public void insertItem(Data item, int position) {
            // A null item is dropped. A position equal to the list size appends the item.
            if (item == null) {
                return;
            }
            if (position < 0 || position > dataList.size()) {
                LogUtils.e("Position is out of bounds in the list");
            } else {
                dataList.add(position, item);
                // The data index is shifted by headerCount to get the adapter position.
                notifyItemAdded(headerCount + position);
            }
        }

        public void insertItems(List<Data> datas, int position) {
            if (datas != null && !datas.isEmpty()) {
                if (position < 0 || position > dataList.size()) {
                    LogUtils.e("The given position is out of bounds " + position + "/" + dataList.size());
                }

                dataList.addAll(position, datas);

                try {
                    // Example: with 2 headers and 5 items, appending 3 inserts at index 5, so
                    // positions 7 to 9 are notified.
                    notifyItemRangeInserted(headerCount + position, datas.size());
                } catch (Exception e) {
                    LogUtils.e("notifyItemRangeInserted insertList failure");
                    e.printStackTrace();
                    notifyDataSetChanged();
                }
            } else {
                LogUtils.e("The given list is empty.");
            }
        }
    }
}
