/*
 * Narrows the multi-type adapter to a single data view type with typed binding. Every data row
 * gets type 0, and bindDataViewHolder casts the holder to VH and passes the item at that data
 * index to bindItem.
 */
package com.quanoto.base.ui.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends BaseMultiViewTypeRecyclerAdapter<T> {
    static {
        ReportUtil.addClassCallTime(-1949837888);
    }

    @Override
    public int getDataItemType(int itemPosition) {
        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((VH) viewHolder, getItem(position));
    }

    public abstract void bindItem(VH viewHolder, T item);
}
