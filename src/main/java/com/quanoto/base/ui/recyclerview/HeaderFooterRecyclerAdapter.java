package com.quanoto.base.ui.recyclerview;

import android.view.ViewGroup;

import com.quanoto.base.ui.recyclerview.holder.BaseRecyclerViewHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class HeaderFooterRecyclerAdapter<T, HD, FD> extends BaseRecyclerViewAdapter<T, BaseRecyclerViewHolder<T>> {
    static final int ITEM_TYPE_START = 1000;
    static final int ITEM_TYPE_HEADER = ITEM_TYPE_START + 0;
    static final int ITEM_TYPE_FOOTER = ITEM_TYPE_START + 1;
    public HD headerData;
    public FD footerData;
    public BaseRecyclerViewHolder<HD> headerHolder;
    public FooterBinder<HD, FD> footerBinder;

    static {
        ReportUtil.addClassCallTime(1437704233);
    }

    @Override
    public int getItemCount() {
        int itemCount = getDataCount();
        if (hasHeader()) {
            itemCount++;
        }
        if (hasFooter()) {
            itemCount++;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && hasHeader()) {
            return ITEM_TYPE_HEADER;
        }
        if (position == getItemCount() - 1 && hasFooter()) {
            return ITEM_TYPE_FOOTER;
        }
        return getDataViewType(toDataPosition(position));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        int itemViewType = holder.getItemViewType();
        if (itemViewType == ITEM_TYPE_FOOTER) {
            holder.bindItem(footerData, position);
            if (footerBinder != null) {
                footerBinder.bindFooter(holder, footerData);
            }
        } else {
            bindDataItem(holder, toDataPosition(position));
        }
    }

    public int getDataCount() {
        return getData().size();
    }

    public int toDataPosition(int position) {
        return hasHeader() ? position - 1 : position;
    }

    public void bindDataItem(BaseRecyclerViewHolder<T> holder, int position) {
        holder.bindItem(getItem(position), position);
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            if (headerHolder == null) {
                headerHolder = createHeaderViewHolder(parent, viewType);
                setHeaderData(headerData);
            }
            return headerHolder;
        } else if (viewType == ITEM_TYPE_FOOTER){
            return createFooterViewHolder(parent, viewType);
        } else {
            return createItemViewHolder(parent, viewType);
        }
    }

    public abstract BaseRecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public void setHeaderData(HD headerData) {
        boolean hasHeader = hasHeader();
        this.headerData = headerData;
        if (headerHolder != null) {
            headerHolder.bindItem(headerData, 0);
        }
        if (hasHeader() != hasHeader) {
            notifyDataSetChanged();
        }
    }

    public boolean hasFooter() {
        return footerData != null;
    }

    public boolean hasHeader() {
        return headerData != null;
    }

    public abstract int getDataViewType(int position);
    public abstract BaseRecyclerViewHolder<HD> createHeaderViewHolder(ViewGroup parent, int itemViewType);
    public abstract BaseRecyclerViewHolder<FD> createFooterViewHolder(ViewGroup parent, int itemViewType);

    public interface FooterBinder<HD, FD> {
        void bindFooter(BaseRecyclerViewHolder<FD> footerHolder, FD footerData);
    }
}
