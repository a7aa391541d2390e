/*
 * Edits the inherited items list of the search result list and reports changes to RecyclerView
 * with ranged notify calls, so rows animate instead of all rebinding. A single LoadMoreModel
 * instance serves as the footer: the show methods append it with a state value, and the hide
 * method removes it. The insert and replace methods do nothing when items is null. clear and the
 * footer methods act only when ObjectUtils.isNotEmpty holds for it.
 */
package com.quanoto.modules.search.reconstruction.adapter;

import com.quanoto.modules.search.holder.SearchMultiAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.tao.log.TLog;

import com.quanoto.base.util.ObjectUtils;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.model.LoadMoreModel;
import app.ui.corner.ListItem;
import java.util.List;

public class SearchDxAdapter extends SearchMultiAdapter {
    /**
     * The same footer object is reused every time, so contains() tells whether it is currently in
     * the list.
     */
    public LoadMoreModel footerItem = new LoadMoreModel();
    public int count = 0;
    /**
     * Template engine of the hosting screen; set once the screen has created it.
     */
    public DinamicXEngine pelriToEngine;

    static {
        ReportUtil.addClassCallTime(991537624);
    }

    public SearchDxAdapter(HolderTypeRegistry holderFactory) {
        super(holderFactory);
    }

    @Override
    public void clear() {
        if (ObjectUtils.isNotEmpty(this.items)) {
            // The size is read before clearing so that the reported removal covers every old
            // position.
            int size = this.items.size();
            this.items.clear();
            notifyItemRangeRemoved(0, size);
        }
    }

    @Override
    public void refreshAll() {
        List<ListItem> list = this.items;
        if (list == null) {
            return;
        }
        notifyItemRangeChanged(0, list.size());
    }

    @Override
    public <D extends ListItem> void insertItem(D d, int i) {
        List<ListItem> list = this.items;
        if (list != null) {
            // i must lie between 0 and the current size, or List.add throws.
            list.add(i, d);
            notifyItemInserted(i);
        }
    }

    @Override
    public <D extends ListItem> void addItem(D d) {
        List<ListItem> list = this.items;
        if (list != null) {
            // The old size is the new item's index: with 5 items, the new one lands at 5.
            int size = list.size();
            this.items.add(d);
            notifyItemInserted(size);
        }
    }

    @Override
    public <D extends ListItem> void addAll(List<D> list) {
        List<ListItem> current = this.items;
        if (current != null) {
            // With 10 items and 4 added, positions 10 to 13 are reported as inserted; a null
            // argument leaves everything unchanged.
            int size = current.size();
            if (list == null) {
                return;
            }
            this.items.addAll(list);
            notifyItemRangeInserted(size, list.size());
        }
    }

    @Override
    public void hideLoadMore() {
        if (ObjectUtils.isNotEmpty(this.items) && this.items.contains(this.footerItem)) {
            // The removal is reported at the last index, so the footer must be the last element
            // when this runs.
            int size = this.items.size() - 1;
            this.footerItem.state = 2;
            this.items.remove(this.footerItem);
            notifyItemRemoved(size);
        }
    }

    @Override
    public void showLoadMore() {
        // An empty list never gets a footer, and the contains check keeps the footer from being
        // added twice.
        if (ObjectUtils.isNotEmpty(this.items) && !this.items.contains(this.footerItem)) {
            int size = this.items.size();
            this.footerItem.state = 3;
            this.items.add(this.footerItem);
            notifyItemInserted(size);
        }
    }

    @Override
    public void showLoadMoreIdle() {
        // Same as showLoadMore but with state 0; any exception is logged under the tag Search and
        // not rethrown.
        try {
            if (ObjectUtils.isNotEmpty(this.items) && !this.items.contains(this.footerItem)) {
                int size = this.items.size();
                this.footerItem.state = 0;
                this.items.add(this.footerItem);
                notifyItemInserted(size);
            }
        } catch (Exception e) {
            TLog.loge("Search", "SearchDxAdapter", e.getMessage());
        }
    }

    public void setPelriToEngine(DinamicXEngine pelriToEngine) {
        this.pelriToEngine = pelriToEngine;
    }

    /**
     * Rebinds everything with no item animations; the targeted methods above avoid this when the
     * changed range is known.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public <D extends ListItem> void replaceItems(List<D> list) {
        List<ListItem> current = this.items;
        if (current != null) {
            // Old rows are reported as removed before the new ones are inserted: 8 old and 3 new
            // give a removal of 0 to 7, then an insertion of 0 to 2. A null list leaves the
            // adapter empty after the removal.
            int size = current.size();
            this.items.clear();
            notifyItemRangeRemoved(0, size);
            if (list == null) {
                return;
            }
            this.items.addAll(list);
            notifyItemRangeInserted(0, list.size());
        }
    }
}
