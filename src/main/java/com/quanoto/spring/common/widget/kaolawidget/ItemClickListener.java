/*
 * Carries a position and a flag fixed at creation into
 * HorizontalListView.OnItemClickListener.onItemClick when the view is clicked.
 */
package com.quanoto.spring.common.widget.kaolawidget;

import android.view.View;

import android.support.v7.widget.RecyclerView;

class ItemClickListener implements View.OnClickListener {

    final RecyclerView.ViewHolder scrollListener;
    final HorizontalListView.OnItemClickListener selectListener;
    /**
     * Passed as the isAll argument of onItemClick.
     */
    final boolean selected;
    final int position;

    ItemClickListener(RecyclerView.ViewHolder scrollListener, HorizontalListView.OnItemClickListener selectListener, int position, boolean selected) {
        this.scrollListener = scrollListener;
        this.selectListener = selectListener;
        this.position = position;
        this.selected = selected;
    }

    @Override
    public void onClick(View v) {
        // With a null listener the click does nothing.
        if (selectListener != null) {
            selectListener.onItemClick(v, position, selected);
        }
    }
}
