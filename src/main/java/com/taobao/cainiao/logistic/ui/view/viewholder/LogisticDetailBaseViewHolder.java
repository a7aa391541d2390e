/*
 * Wraps a list item in a RecyclerView holder, applying the item's four margins to its root view
 * and giving the item the adapter and RecyclerView.
 */
package com.taobao.cainiao.logistic.ui.view.viewholder;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.cainiao.logistic.ui.view.AbsLogisticListViewItem;

public class LogisticDetailBaseViewHolder extends RecyclerView.ViewHolder {
    public AbsLogisticListViewItem viewItem;

    public LogisticDetailBaseViewHolder(AbsLogisticListViewItem viewItem, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        super(viewItem.getView());
        this.viewItem = viewItem;
        // Existing params are converted by the layout manager so their width and height carry
        // over; a view without params gets the manager's defaults. Both branches cast to
        // MarginLayoutParams, so the manager must produce margin-capable params.
        if (itemView.getLayoutParams() != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)recyclerView.getLayoutManager().generateLayoutParams(itemView.getLayoutParams());
            params.rightMargin = viewItem.getRightMargin();
            params.leftMargin = viewItem.getLeftMargin();
            params.topMargin = viewItem.getTopMargin();
            params.bottomMargin = viewItem.getBottomMargin();
            itemView.setLayoutParams(params);
        } else {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)recyclerView.getLayoutManager().generateDefaultLayoutParams();
            params.rightMargin = viewItem.getRightMargin();
            params.leftMargin = viewItem.getLeftMargin();
            params.topMargin = viewItem.getTopMargin();
            params.bottomMargin = viewItem.getBottomMargin();
            itemView.setLayoutParams(params);
        }
        this.viewItem.setAdapter(adapter);
        this.viewItem.setRecyclerView(recyclerView);
    }
}
