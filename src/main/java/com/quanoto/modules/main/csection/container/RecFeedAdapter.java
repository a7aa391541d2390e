/*
 * Adapter for a two-column staggered feed that keeps one shared footer model at the end of the
 * list to show load-more state. Items come in through replaceFeeds, appendFeeds and insertFeed.
 * The showLoadMore and removeLoadMore methods add, restate or remove that footer and send the
 * matching RecyclerView change notice. When views attach, footers and type-1 feed models are
 * stretched across all spans.
 */
package com.quanoto.modules.main.csection.container;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ViewHolderRegistry;
import com.quanoto.modules.main.csection.holder.BaseCellHolder;
import com.quanoto.modules.main.csection.holder.LoadMoreHolder;
import com.quanoto.modules.main.csection.holder.RecFeedHolder;
import com.quanoto.modules.main.csection.model.RecFeedModel;

import app.util.ObjectUtils;

import app.ui.corner.ListItem;

import java.util.List;

public class RecFeedAdapter extends BrickAdapter {
    /**
     * One footer instance is reused for every load-more state. It is found in the list with
     * contains and lastIndexOf, which rely on the model's equals, and the show methods add it only
     * when it is absent.
     */
    public LoadMoreHolder.CSctionLoadMoreModel loadMoreModel = new LoadMoreHolder.CSctionLoadMoreModel();
    /**
     * Field initializers run after the superclass constructor, so feeds refers to the list object
     * that items holds at that point. Edits made through either name change the adapter's data.
     */
    public List<ListItem> feeds = items;

    public RecFeedAdapter(ViewHolderRegistry holderRegistry) {
        super(holderRegistry);
    }

    public final boolean isStaggeredItem(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params != null && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            return true;
        }
        return false;
    }

    /**
     * Only restates a footer that is already present; with no footer in the list nothing changes.
     * When it is present, the footer is rebound at its current position.
     */
    public void showLoadMoreFailed() {
        if (!ObjectUtils.isNotEmpty(feeds)) {
            return;
        }
        if (!feeds.contains(loadMoreModel)) {
            return;
        }
        loadMoreModel.mType = 3;
        notifyItemChanged(feeds.lastIndexOf(loadMoreModel));
    }

    /**
     * Adds the footer at the end only when the list has items and no footer yet; a footer already
     * in the list keeps its current mType.
     */
    public void showLoadMoreEnd() {
        if (!ObjectUtils.isNotEmpty(feeds)) {
            return;
        }
        if (feeds.contains(loadMoreModel)) {
            return;
        }
        loadMoreModel.mType = 2;
        insertFeed(feeds.size(), loadMoreModel);
    }

    public void showLoadMoreLoading() {
        if (!ObjectUtils.isNotEmpty(feeds)) {
            return;
        }
        if (feeds.contains(loadMoreModel)) {
            return;
        }
        loadMoreModel.mType = 1;
        insertFeed(feeds.size(), loadMoreModel);
    }

    public void removeLoadMore() {
        if (!ObjectUtils.isNotEmpty(feeds)) {
            return;
        }
        if (!feeds.contains(loadMoreModel)) {
            return;
        }
        loadMoreModel.mType = 4;
        // The position is read before removal because the footer cannot be located once it is
        // gone, and notifyItemRemoved needs its old index.
        int index = feeds.lastIndexOf(loadMoreModel);
        feeds.remove(loadMoreModel);
        notifyItemRemoved(index);
    }

    @Override
    public void onViewAttachedToWindow(CommViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Full-span is set on every attach because holders are recycled. A RecFeedModel of type 1
        // spans both columns; any other type gets false and returns to one column.
        if (isStaggeredItem(holder)) {
            setFullSpanIfLoadMore(holder);
            ListItem data = holder.getT();
            if (data instanceof RecFeedModel && holder instanceof RecFeedHolder) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setFullSpan(((RecFeedModel) data).type() == 1);
            }
        }
    }

    /**
     * 替换现在数据集合
     */
    public void replaceFeeds(List<ListItem> list) {
        // Clears and refills the existing list instead of assigning a new one, so feeds and items
        // stay the same object. Any footer in the old list is dropped by the clear.
        feeds.clear();
        feeds.addAll(list);
        notifyDataChanged();
    }

    @Override
    public CommViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder instanceof BaseCellHolder) {
            BaseCellHolder cellHolder = (BaseCellHolder) holder;
            cellHolder.onHolderCreated(this);
        }
        return holder;
    }

    public boolean appendFeeds(List<ListItem> list) {
        // Example: with 10 feeds, appending 4 gives notifyItemRangeInserted(10, 4). An empty list
        // makes addAll return false, and nothing is notified.
        int startIndex = feeds.size();
        if (feeds.addAll(list)) {
            notifyItemRangeInserted(startIndex, list.size());
            return true;
        }
        return false;
    }

    public ListItem getFeed(int position) {
        // Out-of-range positions such as -1 or feeds.size() yield null instead of throwing.
        if (position >= 0
            && feeds != null
            && position < feeds.size()) {
            return feeds.get(position);
        }
        return null;
    }

    public final void setFullSpanIfLoadMore(RecyclerView.ViewHolder holder) {
        // Casts without checking, so the caller must know the layout params are staggered, as
        // onViewAttachedToWindow does through isStaggeredItem.
        if (holder instanceof LoadMoreHolder) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    /**
     * 插入feed
     */
    public boolean insertFeed(int index, ListItem item) {
        // index may equal the size, which appends; a larger index returns false instead of
        // throwing.
        if (this.feeds.size() < index) {
            return false;
        }
        this.feeds.add(index, item);
        notifyItemInserted(index);
        return true;
    }
}
