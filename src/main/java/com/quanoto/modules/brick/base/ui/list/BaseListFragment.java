/*
 * Fragment version of the paged-list base: a RecyclerView with a MultiTypeAdapter that keeps fixed
 * header and footer items around the loaded rows. bindView calls bindListView, which collects
 * headers and footers, runs the ListPage default binding and caches the view's adapter.
 * attachAdapter registers holder types from those lists. initData requests page 1, setAdapterData
 * either replaces the list or inserts before the footers, and onLoadMore requests the current
 * pageNo. Views are looked up under the fragment's root view, and the layout manager and divider
 * use the host activity as context.
 */
package com.quanoto.modules.brick.base.ui.list;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.brick.base.ui.BaseCompatFragment;
import com.bradelor.refresh.SmartRefreshLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import lib.base.app.brick.page.list.contract.ListPage;
import com.quanoto.base.ui.recyclerview.RecyclerDividers;
import com.bradelor.refresh.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<Data extends app.ui.corner.ListItem> extends BaseCompatFragment implements ListPage<Data, MultiTypeAdapter> {
    static {
        ReportUtil.addClassCallTime(-327005234);
        ReportUtil.addClassCallTime(-1339723134);
    }

    private List<ListItem<?, ?>> footers;
    private List<ListItem<?, ?>> headers;
    private MultiTypeAdapter adapter;
    /**
     * Next page to request; initData sets it to 1 when load-more is enabled, and each non-empty
     * page bumps it while load-more stays enabled.
     */
    private int pageNo;
    /**
     * Default of 10 items per page, available to subclasses through getPageSize.
     */
    private int pageSize = 10;

    public final MultiTypeAdapter getAdapter() {
        return adapter;
    }

    public final void setAdapter(MultiTypeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public RecyclerView findRecyclerView() {
        View view = getMRootView();
        // Returns null while the fragment has no root view, which leaves the cached adapter null
        // in bindListView.
        return view != null ? (RecyclerView) view.findViewById(R.id.brick_rv_list) : null;
    }

    public final List<ListItem<?, ?>> getHeaders() {
        return headers;
    }

    public final void setHeaders(List<ListItem<?, ?>> headers) {
        this.headers = headers;
    }

    public final List<ListItem<?, ?>> getFooters() {
        return footers;
    }

    public final void setFooters(List<ListItem<?, ?>> footers) {
        this.footers = footers;
    }

    public List<Class<? extends BaseViewHolder<?>>> getHolders() {
        return ListPage.DefaultImpls.getHolders(this);
    }

    public List<ListItem<?, ?>> attachHeaders() {
        return ListPage.DefaultImpls.attachHeaders(this);
    }

    public List<ListItem<?, ?>> attachFooters() {
        return ListPage.DefaultImpls.attachFooters(this);
    }

    public RecyclerView bindListView() {
        headers = attachHeaders();
        footers = attachFooters();
        RecyclerView recyclerView = ListPage.DefaultImpls.bindListView(this);
        // Uses the adapter already set on the list view; the cast throws ClassCastException for
        // any other adapter type.
        adapter = (MultiTypeAdapter) (recyclerView != null ? recyclerView.getAdapter() : null);
        return recyclerView;
    }

    @Override
    public MultiTypeAdapter attachAdapter() {
        // Headers are registered first, then subclass holders, then footers, matching the order in
        // which items appear.
        HolderTypeRegistry itemTypeRegistry = new HolderTypeRegistry();
        List<ListItem<?, ?>> headers = this.headers;
        if (headers != null) {
            for (ListItem<?, ?> item : headers) {
                itemTypeRegistry.register(item.holderClass);
            }
        }
        List<Class<? extends BaseViewHolder<?>>> holders = getHolders();
        if (holders != null) {
            for (Class<? extends BaseViewHolder<?>> item : holders) {
                itemTypeRegistry.register(item);
            }
        }
        List<ListItem<?, ?>> footers = this.footers;
        if (footers != null) {
            for (ListItem<?, ?> item : footers) {
                itemTypeRegistry.register(item.holderClass);
            }
        }
        return new MultiTypeAdapter(itemTypeRegistry);
    }

    private List<? extends app.ui.corner.ListItem> getRealData(List<Data> data) {
        // With no headers and no footers, the page list is returned as is, including null.
        if (headers == null && footers == null) {
            return data;
        }
        // Example: two headers, four rows and no footers give [h1, h2, r1, r2, r3, r4].
        List<app.ui.corner.ListItem> realData = new ArrayList<>();
        if (headers != null) {
            for (ListItem<?, ?> item : headers) {
                realData.add(item.data);
            }
        }
        // Treating null as empty keeps headers and footers visible when a first page returns
        // nothing.
        if (data == null) {
            data = new ArrayList<>();
        }
        realData.addAll(data);
        if (footers != null) {
            for (ListItem<?, ?> item : footers) {
                realData.add(item.data);
            }
        }
        return realData;
    }

    public void setAdapterData(List<Data> data) {
        // On a later page, an empty result means paging is finished: a message is shown and the
        // refresh layout is marked as having no more data. On the first page, the list is reset to
        // only headers and footers. The early return leaves pageNo unchanged.
        if (data == null || data.isEmpty()) {
            if (pageNo > 1) {
                showMsg("没有更多内容了");
                if (getRefreshLayout() != null) {
                    getRefreshLayout().setNoMoreData(true);
                }
            } else {
                if (adapter != null) {
                    adapter.replaceItems(getRealData(data));
                }
            }
            return;
        }

        if (pageNo > 1) {
            int size = 0;
            if (adapter != null && adapter.items != null) {
                size = adapter.items.size();
            }
            // Insertion starts just before the footers. Example: 8 items with 1 footer give index
            // 7, so 2 new rows go to 7 and 8, and the footer moves to 9.
            int index = size - (footers != null ? footers.size() : 0);
            for (int i = 0; i < data.size(); index++, i++) {
                if (adapter != null) {
                    adapter.insertItem(data.get(i), index);
                }
            }
        } else {
            if (adapter != null) {
                adapter.replaceItems(getRealData(data));
            }
        }
        // Only advances while load-more is enabled; loading page 2 moves pageNo to 3.
        if (getRefreshLayout() != null && getRefreshLayout().isEnableLoadMore()) {
            pageNo++;
        }
    }

    @Override
    public LinearLayoutManager getListLayoutMgt() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return RecyclerDividers.create(getActivity(), 1);
    }

    @Override
    public void bindView() {
        super.bindView();
        bindListView();
    }

    @Override
    public void initData() {
        super.initData();
        // Nothing is requested here unless load-more is enabled.
        if (enableLoadMore()) {
            pageNo = 1;
            initDataByPageNo(pageNo);
            // This resets a no-more-data flag set after an earlier empty page.
            SmartRefreshLayout srlContainer = getRefreshLayout();
            if (srlContainer != null) {
                srlContainer.setNoMoreData(false); //重置为还有更多数据
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        // Requests pageNo, which setAdapterData has already moved past the last page shown.
        initDataByPageNo(this.pageNo);
    }

    public final int getPageNo() {
        return pageNo;
    }

    public final void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public final int getPageSize() {
        return pageSize;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public abstract int inflateLayoutId();
}
