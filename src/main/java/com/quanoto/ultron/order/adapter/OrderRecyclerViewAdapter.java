/*
 * Ultron view-engine adapter for the order list that lays out recommendation cards in a staggered
 * grid. When an item view is attached, any holder whose inner holder is not an
 * OrderRecCardViewHolder is made full span, so only those cards share columns. While the adapter
 * is attached to a RecyclerView, it listens to GridSpaceUtil and redraws every item on each
 * refresh.
 */
package com.quanoto.ultron.order.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.ultron.vfw.adapter.RecyclerViewAdapter;
import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.android.ultron.vfw.viewholder.RecyclerViewHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.shared.core.ultron.holder.OrderRecCardViewHolder;
import app.shared.core.grid.util.GridSpaceUtil;

public final class OrderRecyclerViewAdapter extends RecyclerViewAdapter {
    static {
        ReportUtil.addClassCallTime(1567758378);
    }

    /**
     * Held in a field so that the same instance is both registered and unregistered.
     */
    public final GridSpaceUtil.RefreshListener refreshListener = new GridSpaceUtil.RefreshListener() {
        @Override
        public final void refresh() {
            OrderRecyclerViewAdapter.this.notifyDataSetChanged();
        }
    };

    @Override
    public void onViewAttachedToWindow(RecyclerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        View itemView = holder.itemView;
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // Set on every attach, so a reused holder's span matches the inner holder it has at that
        // moment.
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(!(holder.getInnerViewHolder() instanceof OrderRecCardViewHolder));
        }
    }

    public OrderRecyclerViewAdapter(ViewEngine viewEngine) {
        super(viewEngine);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Paired with unregistering on detach, so a detached adapter stops receiving refreshes.
        GridSpaceUtil.registerRefreshListener(refreshListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        GridSpaceUtil.unregisterRefreshListener(refreshListener);
    }
}
