/*
 * Adds an optional single header and footer around BaseRecyclerViewAdapter's items; each is
 * present exactly when headerData or footerData is non-null. Position 0 is the header when present
 * and the last position is the footer when present; data rows shift by one when a header exists.
 * The header holder is created once and kept, so setHeaderData can rebind it directly. Footers get
 * a new holder from each onCreateViewHolder call, and the optional FooterBinder runs after they
 * are bound.
 */
package com.quanoto.base.ui.recyclerview;

import android.view.ViewGroup;

import app.recycler.GenericViewHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class HeaderFooterRecyclerAdapter<T, HD, FD> extends BaseRecyclerViewAdapter<T, GenericViewHolder<T>> {
    /**
     * Data view types returned by getDataViewType must avoid 1000 and 1001, which are reserved for
     * the header and footer.
     */
    static final int ITEM_TYPE_START = 1000;
    static final int ITEM_TYPE_HEADER = ITEM_TYPE_START + 0;
    static final int ITEM_TYPE_FOOTER = ITEM_TYPE_START + 1;
    public HD headerData;
    public FD footerData;
    public GenericViewHolder<HD> headerHolder;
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
        // Example: a header, 3 items and a footer give 5 positions. Position 0 is the header, 4 is
        // the footer, and 1 to 3 map to data 0 to 2.
        if (position == getItemCount() - 1 && hasFooter()) {
            return ITEM_TYPE_FOOTER;
        }
        return getDataViewType(toDataPosition(position));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(GenericViewHolder holder, int position) {
        int itemViewType = holder.getItemViewType();
        if (itemViewType == ITEM_TYPE_HEADER) {
            holder.bind(headerData, position);
        } else if (itemViewType == ITEM_TYPE_FOOTER) {
            holder.bind(footerData, position);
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

    public void bindDataItem(GenericViewHolder<T> holder, int position) {
        holder.bind(getItem(position), position);
    }

    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            // Passing through setHeaderData binds the new holder to the current header data at
            // once. Header presence does not change there, so no refresh follows.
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

    public abstract GenericViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public void setHeaderData(HD headerData) {
        boolean hasHeader = hasHeader();
        this.headerData = headerData;
        if (headerHolder != null) {
            headerHolder.bind(headerData, 0);
        }
        // A full refresh is needed only when the header appears or disappears, since that shifts
        // every position; otherwise rebinding the kept holder is enough.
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
    public abstract GenericViewHolder<HD> createHeaderViewHolder(ViewGroup parent, int itemViewType);
    public abstract GenericViewHolder<FD> createFooterViewHolder(ViewGroup parent, int itemViewType);

    public interface FooterBinder<HD, FD> {
        void bindFooter(GenericViewHolder<FD> footerHolder, FD footerData);
    }
}
