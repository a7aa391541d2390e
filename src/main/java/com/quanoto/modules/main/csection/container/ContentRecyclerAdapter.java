/*
 * Extends MultiTypeAdapter with a single load-more footer model at the end of the list. Its mType
 * is set to 1 for loading, 2 for end, 3 for failed or 4 for removed. items2 is the base adapter's
 * item list under a ListItem type, so every edit here changes what the base adapter shows, and
 * each edit is paired with a matching notify call. The footer is added only when the list already
 * has items and is not added twice, because contains checks for it first. In a staggered grid the
 * footer spans all columns when it is attached.
 */
package com.quanoto.modules.main.csection.container;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.main.csection.holder.BaseHolder;
import com.quanoto.modules.main.csection.holder.LoadMoreHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.common.base.list.section.config.ContentAdapterConfig;
import app.ui.corner.ListItem;
import app.common.util.lang.ObjectUtils;

import java.util.List;

public class ContentRecyclerAdapter extends MultiTypeAdapter {

    /**
     * One model instance is shared by every footer state, so changing mType and notifying restyles
     * the footer without replacing it.
     */
    public LoadMoreHolder.CSctionLoadMoreModel loadMoreModel = new LoadMoreHolder.CSctionLoadMoreModel();
    public List<ListItem> items2;

    static {
        ReportUtil.addClassCallTime(-554805325);
    }

    public ContentRecyclerAdapter(ContentAdapterConfig config) {
        super(config);
        // Same list object as the base adapter's items, so additions and removals here are what
        // the base adapter displays.
        items2 = (List<ListItem>) this.items;
    }
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (this.isStaggeredItem(holder)) {
            // Only holders with staggered layout params can be full-span; for other layouts the
            // cast is skipped.
            setLoadMoreFullSpan(holder);
        }
    }
    public final void setLoadMoreFullSpan(RecyclerView.ViewHolder holder) {
        if (holder instanceof LoadMoreHolder) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)
                    (holder.itemView.getLayoutParams());
            layoutParams.setFullSpan(true);
        }

    }

    public final boolean isStaggeredItem(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        return params != null && params instanceof StaggeredGridLayoutManager.LayoutParams;
    }


    /***
     * 加载失败样式
     */
    public void setLoadMoreFailed() {
        // A failed state is shown only on a footer already in the list; it is refreshed in place
        // at its current index.
        if (ObjectUtils.isNotEmpty(items2) && items2.contains(loadMoreModel)) {
            loadMoreModel.mType = 3;
            notifyItemChanged(items2.lastIndexOf(loadMoreModel));
        }
    }

    /***
     * 加载完成样式
     */
    public void addLoadMoreEnd() {
        // With an empty list no footer is added, so an empty page shows no end marker.
        if (ObjectUtils.isNotEmpty(items2) && !items2.contains(loadMoreModel)) {
            loadMoreModel.mType = 2;
            insertItem(items2.size(), loadMoreModel);
        }
    }

    /***
     * 加载中样式
     */
    public void addLoadMoreLoading() {
        // Inserting at size places the footer last; insertItem accepts a position equal to size.
        if (ObjectUtils.isNotEmpty(items2) && !items2.contains(loadMoreModel)) {
            loadMoreModel.mType = 1;
            insertItem(items2.size(), loadMoreModel);
        }
    }

    /***
     * 移除loadMore样式
     */
    public void removeLoadMore() {
        if (ObjectUtils.isNotEmpty(items2) && items2.contains(loadMoreModel)) {
            loadMoreModel.mType = 4;
            // The index is taken before removal, because after remove the model can no longer be
            // found to report where it was.
            int pos = items2.lastIndexOf(loadMoreModel);
            items2.remove(loadMoreModel);
            notifyItemRemoved(pos);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);
        // Gives content holders a reference to this adapter as soon as they are created.
        if (baseViewHolder instanceof BaseHolder) {
            ((BaseHolder) baseViewHolder).onHolderCreated(this);
        }
       return baseViewHolder;
    }
    public void replaceItems2(List<ListItem> newItems) {
        // Replacing the list also drops any footer; one full refresh follows instead of per-item
        // notifications.
        items2.clear();
        items2.addAll(newItems);
        notifyDataChanged();
    }
    public boolean appendItems(List<ListItem> items) {
        boolean result = false;
        // Items append after the current end, footer included, and the inserted range starts at
        // the old size; for example, with 10 items, adding 5 notifies positions 10 to 14.
        int pos = items2.size();
        result = items2.addAll(items);
        if (result) {
            notifyItemRangeInserted(pos, items.size());
        }
        return result;
    }
    public ListItem getItem(int position) {
        ListItem result = null;
        // A negative position returns null; a position at or past the size is passed to List.get
        // unchecked.
        if (position >= 0 && items2 != null) {
            result = items2.get(position);
        }
        return result;
    }

    public boolean insertItem(int position, ListItem model) {
        // Positions 0 through size are valid; anything larger returns false without changing the
        // list.
        if (items2.size() < position) {
            return false;
        } else {
            items2.add(position, model);
            notifyItemInserted(position);
            return true;
        }
    }
}
