/*
 * Base activity for a paged RecyclerView list whose MultiTypeAdapter mixes fixed header and footer
 * items with loaded rows. bindView calls bindListView, which assigns headers and footers before
 * running the ListPage default binding and then caches the adapter from the list view.
 * attachAdapter registers a holder type for every header, holder class and footer, so those lists
 * must be in place first. initData starts paging at page 1, each result goes through
 * setAdapterData, and onLoadMore asks for the page number that setAdapterData has already
 * advanced.
 */
package com.quanoto.modules.brick.base.ui.list;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.brick.base.ui.BaseCompatActivity;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import lib.base.app.brick.page.list.contract.ListPage;
import com.quanoto.base.ui.recyclerview.RecyclerDividers;
import com.bradelor.refresh.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListActivity<Data extends app.ui.corner.ListItem> extends BaseCompatActivity implements ListPage<Data, MultiTypeAdapter> {
    static {
        ReportUtil.addClassCallTime(-332702579);
        ReportUtil.addClassCallTime(-1339723134);
    }

    private List<ListItem<?, ?>> footers;
    private List<ListItem<?, ?>> headers;
    private MultiTypeAdapter adapter;
    /**
     * Next page to request: 0 until initData sets it to 1, then advanced by one after each
     * non-empty page while load-more is enabled.
     */
    private int pageNo;
    /**
     * Page size defaults to 10 items and is exposed to subclasses through getPageSize.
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
        return (RecyclerView) this.findViewById(R.id.brick_rv_list);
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
        // The adapter is read back from the view instead of being built here; it is null when no
        // list view is found, and the cast throws ClassCastException if the view holds another
        // adapter type.
        adapter = (MultiTypeAdapter) (recyclerView != null ? recyclerView.getAdapter() : null);
        return recyclerView;
    }

    @Override
    public MultiTypeAdapter attachAdapter() {
        // Types are registered in display order: headers first, then the subclass holders, then
        // footers.
        HolderTypeRegistry itemTypeRegistry = new HolderTypeRegistry();
        List<ListItem<?, ?>> headers = this.headers;
        if (headers != null) {
            for (ListItem<?, ?> item : headers) {
                itemTypeRegistry.register(item.holderClass);
            }
        }
        List<Class<? extends BaseViewHolder<?>>> holders = this.getHolders();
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

    /**
     * 得到真正的数据
     */
    private List<? extends app.ui.corner.ListItem> getRealData(List<Data> data) {
        // With neither headers nor footers, the list is passed through unchanged, so null stays
        // null.
        if (headers == null && footers == null) {
            return data;
        }
        // Example: one header, three rows and one footer give [header, row1, row2, row3, footer].
        List<app.ui.corner.ListItem> realData = new ArrayList<>();
        if (headers != null) {
            for (ListItem<?, ?> item : headers) {
                realData.add(item.data);
            }
        }
        // A null page becomes empty, so only header and footer items remain.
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
        // An empty later page shows a no-more-content message and tells the refresh layout that no
        // more data exists. An empty first page replaces the list with just the headers and
        // footers, clearing old rows. Returning here keeps pageNo from advancing.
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
        //加载更多：新数据插入到 footer 之前
        if (pageNo > 1) {
            int size = 0;
            if (adapter != null && adapter.items != null) {
                size = adapter.items.size();
            }
            // New rows go before the footers. Example: 12 adapter items with 2 footers give index
            // 10, so 3 new rows land at 10, 11 and 12, and the footers shift to 13 and 14.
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
        // After page 1 loads with load-more on, pageNo becomes 2, so the next onLoadMore requests
        // page 2.
        if (getRefreshLayout() != null && getRefreshLayout().isEnableLoadMore()) {
            pageNo++;
        }
    }

    @Override
    public LinearLayoutManager getListLayoutMgt() {
        return new LinearLayoutManager(this);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return RecyclerDividers.create(this, 1);
    }

    @Override
    public void bindView() {
        super.bindView();
        bindListView();
    }

    @Override
    public void initData() {
        super.initData();
        // Paging starts here only when load-more is enabled; otherwise this method requests
        // nothing.
        if (enableLoadMore()) {
            pageNo = 1;
            initDataByPageNo(pageNo);
            if (getRefreshLayout() != null) {
                // Clears any no-more-data state left by an earlier empty page, so load-more works
                // again after a reload.
                getRefreshLayout().setNoMoreData(false);
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        // pageNo already points past the last loaded page, because setAdapterData advanced it.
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
