/*
 * Adapts a multi-type list for a RecyclerView and redraws all rows whenever DxRefreshManager
 * signals a refresh while the adapter is attached. In a staggered grid, every holder except
 * OrderRecDxHolder spans the full width.
 */
package com.quanoto.order.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.order.holder.OrderRecDxHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.common.biz.brick.adapter.factory.TypeFactory;
import app.ui.corner.ListItem;
import app.common.biz.dynamic.refresh.DxRefreshManager;

import java.util.List;

public final class RecDxMultiTypeAdapter extends MultiTypeAdapter {

    static {
        ReportUtil.addClassCallTime(952465328);
    }

    public RecDxMultiTypeAdapter(TypeFactory recItemAdapter) {
        super(recItemAdapter);
    }

    /**
     * One listener instance is kept so that the same object is passed to register and unregister.
     */
    public final DxRefreshManager.RefreshListener refreshListener = new DxRefreshManager.RefreshListener() {
        @Override
        public final void refresh() {
            RecDxMultiTypeAdapter.this.notifyDataSetChanged();
        }
    };

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        DxRefreshManager.register(refreshListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Unregistering on detach stops a detached adapter from receiving refreshes.
        DxRefreshManager.unregister(refreshListener);
    }

    /**
     * Inserts at position using List.addAll, so position must lie between 0 and the current size;
     * when items is null the list is unchanged but still redrawn, and when the adapter's list is
     * null nothing happens.
     */
    public final <D extends ListItem> void insertItems(List<? extends D> items, int position) {
        List<ListItem> itemData = this.items;
        if (itemData != null) {
            if (items != null) {
                itemData.addAll(position, items);
            }
            notifyDataSetChanged();
        }

    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder<?> holder) {
        super.onViewAttachedToWindow(holder);
        // 推荐商品holder不占满一行，其余内容占满一行
        View itemView = holder.itemView;
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(!(holder instanceof OrderRecDxHolder));
        }
    }
}
