/*
 * Shows a brand's new goods as a list that loads one page at a time, reading the brand id from the
 * fragment arguments. onCreateView builds the views, then initData starts page 1; later pages are
 * requested by the load-more scroll listener through getNewGoodsData. The pageNo, hasMore and
 * isRequesting fields are shared by the request callbacks and the scroll listener, so only one
 * request runs at a time. The results decide between a full-screen loading, empty or no-network
 * state and the footer's loading or all-loaded state.
 */
package com.quanoto.modules.brands.branddetail.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.base.ui.EmptyView;
import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshRecyclerView;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.search.model.BrandNewGoods;

import app.util.DensityUtils;

import search.brand.BrandNewGoodsAdapter;
import brand.list.BrandGoodsApi;
import brand.list.LoadMoreScroll;
import callbacks.StyleNumListener;

public class BrandNewStyleFragment extends BrandBaseFragment implements PullToRefreshBase.OnEndOfListListener, LoadingView.NetWrongRefreshListener {
    private LoadingView mLoadingView;
    private PullToRefreshRecyclerView mRecyclerView;
    private LoadFootView mFooterView;
    private BrandNewGoodsAdapter mAdapter;
    /**
     * Last page requested, counted from 1; it is 0 before the first request, goes up before each
     * request and back down when a later page fails.
     */
    private int pageNo;
    private int pageSize = 20;
    private String brandId;
    private boolean hasMore = true;
    /**
     * Set while a request is in flight so that scroll events arriving meanwhile do not start a
     * second request.
     */
    private boolean isRequesting = false;
    private NestedScrollView mNestedScrollView;

    /**
     * The intent extras become the arguments, so the intent must carry the "brandId" long that
     * initView reads.
     */
    public static BrandNewStyleFragment newInstance(Intent intent) {
        Bundle extras = intent.getExtras();
        BrandNewStyleFragment fragment = new BrandNewStyleFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public String getStatisticPageType() {
        return "brandPage";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.brand_fragment_new_style, container, false);
        initView(view);
        initData();
        return view;
    }

    private View generateEmptyView() {
        RelativeLayout layout = new RelativeLayout(getContext());
        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setEmptyImage(R.drawable.brand_empty_icon);
        emptyView.setEmptyText(getString(R.string.no_new_style));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.addView(emptyView, layoutParams);
        return layout;
    }

    private void initView(View view) {
        // Bundle.getLong gives 0 when the key is missing, so brandId is then the string "0".
        brandId = String.valueOf(getArguments().getLong("brandId"));

        mRecyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.pull_list);
        mLoadingView = (LoadingView) view.findViewById(R.id.loading_view);
        mNestedScrollView = view.findViewById(R.id.empty_layout);

        // Pull-down refresh is off; new data arrives only by scrolling to the end.
        mRecyclerView.setPullToRefreshEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ViewGroup.MarginLayoutParams emptyParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Lifts the empty image up from the bottom by 200 units, scaled through DensityUtils.
        emptyParams.bottomMargin = DensityUtils.scaleInt(200);
        mLoadingView.setEmptyView(generateEmptyView(), emptyParams);

        mLoadingView.loadingShow();
        mRecyclerView.setOnEndOfListListener(this);
        mAdapter = new BrandNewGoodsAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);

        mFooterView = new LoadFootView(getContext());
        mLoadingView.setOnNetWrongRefreshListener(this);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        mFooterView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        mRecyclerView.addFooterView(mFooterView);
        mRecyclerView.addOnScrollListener(new BackTopScrollListener(this));
        mRecyclerView.addOnScrollListener(LoadMoreScroll.createLoadMoreListener(mAdapter, new LoadMoreScroll.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Once hasMore is false, reaching the end only re-shows the all-loaded footer and
                // sends no request.
                if (hasMore) {
                    getNewGoodsData();
                } else {
                    mFooterView.loadAll();
                }
            }
        }));
        mLoadingView.setVisibility(View.GONE);
        mAdapter.setListener(new BrandNewGoodsAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(BrandNewGoodsAdapter.RowItem item, boolean isSelected) {
            }
        });
    }

    /**
     * Resets paging so that the next request fetches page 1 with the full-screen loading state.
     */
    private void initData() {
        if (TextUtils.isEmpty(brandId)) {
            return;
        }
        pageNo = 0;
        hasMore = true;
        getNewGoodsData();
    }


    @Override
    public void onReloading() {
        // Called from the loading view's retry after a failed first page, which restarts paging
        // from page 1.
        initData();
    }

    private void getNewGoodsData() {
        if (isRequesting) {
            return;
        }
        pageNo++;
        isRequesting = true;
        // The first page uses the full-screen loading view; later pages show loading in the footer
        // so the loaded rows stay visible.
        if (pageNo == 1) {
            loadingShow();
            mFooterView.hide();
        } else {
            mFooterView.loadMore();
        }
        BrandGoodsApi.requestBrandNewGoods(brandId, pageSize, pageNo, new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<BrandNewGoods>() {
            @Override
            public void onSuccess(BrandNewGoods goods) {
                isRequesting = false;
                loadingHide();
                mRecyclerView.onRefreshComplete();
                // No goods in this page: show empty state, fetch the next page, or mark the list as complete
                if (goods == null || (goods.getReleaseThisMonth().size() <= 0 && goods.getReleaseThisWeek().size() <= 0
                        && goods.getReleaseToday().size() <= 0)) {
                    if (goods != null) {
                        hasMore = goods.isHasMore();
                    } else {
                        hasMore = false;
                    }
                    if (mAdapter.getItemCount() == 0 && !hasMore) {
                        emptyShow();
                        mFooterView.hide();
                    } else if (hasMore) {
                        // isRequesting was already cleared above, so this call goes through and
                        // keeps requesting past empty pages until one has goods or the server
                        // reports no more.
                        getNewGoodsData();
                    } else {
                        loadingHide();
                        mFooterView.loadAll();
                    }
                }
                // Runs even when the page was empty, so the adapter still receives the (empty)
                // result and hasMore is read again.
                if (goods != null) {
                    mAdapter.setGoods(goods);
                    mRecyclerView.notifyDataSetChanged();
                    hasMore = goods.isHasMore();
                    if (hasMore) {
                        mFooterView.hide();
                    } else if (pageNo == 1 && goods.getTotalGoodsNum() < 4) {
                        mFooterView.hide();
                    } else {
                        mFooterView.loadAll();
                    }
                    // The host activity, if it implements StyleNumListener, receives the total
                    // count as a string.
                    if (getActivity()!=null&&getActivity() instanceof StyleNumListener){
                        ((StyleNumListener) getActivity()).onNewStyleNumChange(goods.getTotalGoodsNum()+"");
                    }
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                isRequesting = false;
                mRecyclerView.onRefreshComplete();

                // A failed first page takes over the screen with the no-network view, whose retry
                // goes through onReloading.
                if (pageNo == 1) {
                    noNetWorkShow();
                } else {
                    // Undoing the increment makes the next load-more request the same page again.
                    pageNo--;
                    mFooterView.noNetwork();
                }
            }
        }, this));

    }

    @Override
    public void onEnd() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The view with id empty_layout is shown together with the loading, empty and no-network
     * states and hidden with loadingHide.
     */
    public void loadingShow(){
        mLoadingView.loadingShow();
        mNestedScrollView.setVisibility(View.VISIBLE);
    }

    public void loadingHide(){
        mLoadingView.setVisibility(View.GONE);
        mNestedScrollView.setVisibility(View.GONE);
    }

    public void noNetWorkShow(){
        mLoadingView.noNetworkShow();
        mNestedScrollView.setVisibility(View.VISIBLE);
    }

    public void emptyShow(){
        mLoadingView.emptyShow();
        mNestedScrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public RecyclerView getRecyclerView() {
        // Returns null before initView has run; otherwise it returns the RecyclerView inside the
        // pull-to-refresh wrapper.
        RecyclerView listView = null;
        if (mRecyclerView != null) {
            listView = mRecyclerView.getRefreshableView();
        }
        return listView;
    }

}
