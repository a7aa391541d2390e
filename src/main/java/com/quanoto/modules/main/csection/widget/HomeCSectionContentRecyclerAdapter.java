/*
 * Multi-type adapter for the sectioned feed list, adding three things to its base class. It hands
 * each newly created section holder a reference back to this adapter. It makes the load-more
 * footer span every column of a staggered grid. It offers a bounds-checked insert that notifies
 * the view. The owning widget reads and writes mData and loadMoreModel directly to add, update and
 * remove the footer.
 */
package com.quanoto.modules.main.csection.widget;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import app.ui.corner.ListItem;
import com.quanoto.modules.main.csection.holder.CSectionBaseHolder;
import com.quanoto.modules.main.csection.holder.CSectionLoadMoreHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class HomeCSectionContentRecyclerAdapter extends MultiTypeAdapter {
    /**
     * One footer instance is reused for the adapter's whole lifetime; callers find it by identity
     * with contains and lastIndexOf, and set its mType before inserting or redrawing it.
     */
    CSectionLoadMoreHolder.CSctionLoadMoreModel loadMoreModel = new CSectionLoadMoreHolder.CSctionLoadMoreModel();
    /**
     * Captured from the inherited models after the superclass constructor has run, so it refers to
     * the list that models held at construction.
     */
    List<ListItem> mData = models;

    static {
        ReportUtil.addClassCallTime(-874473899);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = createHolder(parent, viewType);
        return baseViewHolder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        super.onViewAttachedToWindow(baseViewHolder);
        boolean isStaggeredGridLayout = baseViewHolder.itemView.getLayoutParams() != null
                && baseViewHolder.itemView.getLayoutParams()
                instanceof StaggeredGridLayoutManager.LayoutParams;
        // Only the footer is stretched across both columns, so it sits below the grid rather than
        // in one column; other layouts are left untouched.
        if (isStaggeredGridLayout && baseViewHolder instanceof CSectionLoadMoreHolder) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)
                    baseViewHolder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }
    }

    public HomeCSectionContentRecyclerAdapter(HolderTypeRegistry holderTypeMap) {
        super(holderTypeMap);
    }

    public final boolean insertItem(int position, ListItem item) {
        // Appending at position == size is allowed: with 5 items, position 5 appends, while 6
        // returns false and nothing is notified.
        if (mData.size() < position) {
            return false;
        }
        mData.add(position, item);
        notifyItemInserted(position);
        return true;
    }

    @Override
    public final BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.createHolder(parent, viewType);
        // Reached from onCreateViewHolder, so every section holder gets the adapter before it is
        // first bound.
        if (holder instanceof CSectionBaseHolder) {
            ((CSectionBaseHolder) holder).onHolderCreated(this);
        }
        return holder;
    }

}
