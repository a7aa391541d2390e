/*
 * Shows a brand's sale goods as a two-column paged grid under a tab bar of activity types, and
 * renders the cards through a DinamicXEngine. onCreateView builds the engine first, then wires the
 * views and listeners, then starts loading: getTabData fills the tab bar while getSaleGoodsList
 * fetches page 1 for code 0. Tab switches, scroll-driven load-more and network-error reloads all
 * go through getSaleGoodsList. It shares mPageNo, hasMore, isRequesting and a request sequence
 * number, so only the newest response updates the grid and footer. A scroll listener drives a
 * floating page indicator from mTotalPageNum, and onDestroyView releases the engine and the
 * adapter observer.
 */
package com.quanoto.modules.brands.branddetail.ui;

import search.pelrito.SearchDxTwoColumnAdapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quanoto.base.ui.EmptyView;
import com.quanoto.base.ui.flex.BaseFlexibleContainer;
import com.quanoto.base.ui.flex.TabItem;
import com.quanoto.base.ui.flex.TabLayout;
import com.quanoto.base.ui.pulltorefresh.FlexRecycleView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.adapter.comm.ViewHolderRegistry;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.search.model.ActivitySchemeTypeVo;
import com.quanoto.modules.search.model.SearchResult;
import com.quanoto.modules.search.reconstruction.eventbus.ReinitPelriToEngineEvent;
import com.quanoto.modules.search.reconstruction.viewholder.SearchDxCommonItemTwoEachLineHolder;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.List;

import app.util.ActivityStack;
import app.util.DensityUtils;
import brand.list.BrandGoodsApi;
import brand.list.LoadMoreScroll;
import dxengine.PelriToEngineFactory;
import dynamicx.PelriToEngineHelper;
import brand.card.BrandDxGoodsCardHolder;
import search.brand.SaleTabAdapter;

/**
 * Acts as the end-of-list listener and the network-error listener for its own list and loading
 * view; onEnd does nothing, and onReloading reruns initData.
 */
public class BrandSaleFragment extends BrandBaseFragment implements PullToRefreshBase.OnEndOfListListener, LoadingView.NetWrongRefreshListener {
    private View mRootView;
    private TabLayout mTabLayout;
    private RecycleViewFlexiableContainer mGoodsListRecycleView;
    private LoadingView mLoadingView;
    private NestedScrollView mLoadingNestedScrollView;
    private FlexibleFootView mFooterView;
    private AlphaAnimationView mPageView;

    private SearchDxTwoColumnAdapter mGoodsListAdapter;
    private SaleTabAdapter mAdapter;
    private DinamicXEngine pelriToEngine;
    /**
     * Page last requested. getSaleGoodsList increments it before each call, so 0 means nothing has
     * been requested for the current tab and 1 is the first page. A success overwrites it with the
     * server's page number, and a failed later page steps it back.
     */
    private int mPageNo = 0;
    // 默认加载20行数据
    private int pageSize = 20;
    // 品牌id
    private String mBrandId;
    // 当前选中的活动ID
    private int mCurrentTabCode = 0;
    // 是否需要加载更多
    private int hasMore = 1;
    /**
     * True from the start of a goods request until its current response or failure arrives;
     * together with currentRequestTabPosition it suppresses repeated requests for the same tab.
     */
    private boolean isRequesting = false;
    // 商品总页数
    private int mTotalPageNum = 0;
    // 用于延时显示/隐藏页码
    private Handler mHandler = new Handler();

    /**
     * Tab position of the most recent goods request, -1 until the first one; load-more reuses it.
     */
    private int currentRequestTabPosition = -1;

    /**
     * Incremented for each goods request. Each callback keeps its own value and ignores itself
     * once a newer request has started, for example after a tab switch during a load.
     */
    private int mRequestSeq = 0;

    /**
     * Kept so the same instance can be unregistered from the engine on destroy or on re-init.
     */
    private IDXNotificationListener idxNotificationListener;

    /**
     * Passes the Intent's extras straight through as fragment arguments; initView later reads the
     * long brandId from them.
     */
    public static BrandSaleFragment newInstance(Intent data) {
        BrandSaleFragment fragment = new BrandSaleFragment();
        Bundle arguments = data.getExtras();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public String getStatisticPageType() {
        return "brandPage";
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The engine must exist before initView, which hands it to the goods adapter. initView
        // must run before initData because the request path uses the footer, loading view and
        // adapter that initView creates.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.po_fragment_brand_detail_sale, container, false);
        mTabLayout = mRootView.findViewById(R.id.c6q);
        mGoodsListRecycleView = mRootView.findViewById(R.id.c6l);
        mLoadingView = mRootView.findViewById(R.id.bn8);
        mPageView = mRootView.findViewById(R.id.c6m);
        mLoadingNestedScrollView = mRootView.findViewById(R.id.cc6);

        pelriToInitStep();
        initView();
        initData();
        return mRootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * dinamicx引擎初始化
     */
    private void pelriToInitStep() {
        // Creates a fresh engine on each call; onDestroyView and onEventMainThread destroy the
        // previous one before calling this again.
        pelriToEngine = PelriToEngineFactory.create("search", getActivity());

        idxNotificationListener = result -> {
            // Redraws the grid when the engine reports templates updated or finished downloading,
            // but only once the adapter exists and the activity is alive. Templates that failed
            // are handed back to downLoadTemplates for another attempt.
            boolean needRefresh = result.templateUpdateRequestList.size() > 0 || result.finishedTemplateItems.size() > 0;

            if (needRefresh && mGoodsListAdapter != null && (ActivityStack.isActivityAlive(getActivity()))) {
                mGoodsListRecycleView.getFlexibleView().notifyDataSetChanged();
                mGoodsListAdapter.notifyDataChanged();
            }
            List<DXTemplateItem> failedList = result.failedTemplateItems;
            if (failedList != null && failedList.size() > 0 && pelriToEngine != null) {
                pelriToEngine.downLoadTemplates(result.failedTemplateItems);
            }
        };
        pelriToEngine.registerNotificationListener(idxNotificationListener);
    }

    private void initView() {
        mFooterView = new FlexibleFootView(getContext());
        // A missing brandId yields the Bundle default of 0, so requests then use "0".
        mBrandId = String.valueOf(getArguments().getLong("brandId"));
        mFooterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // This footer sits inside the list. The container also has its own foot view, and the
        // response handling picks between the two by full-screen state and row count.
        mGoodsListRecycleView.getFlexibleView().addFooterView(mFooterView);
        mGoodsListRecycleView.getFlexibleView().setPullToRefreshEnabled(false);
        // Two spans, matching GridSpacingDecoration and the span array in mOnScrollListener.
        // GAP_HANDLING_NONE stops the layout from moving items between spans to fill gaps.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mGoodsListRecycleView.getFlexibleView().setLayoutManager(gridLayoutManager);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT);
        // The empty view fills the loading area except for a bottom margin of 200 scaled units.
        params.bottomMargin = DensityUtils.scaleInt(200);
        mLoadingView.setEmptyView(generateEmptyView(), params);
        mGoodsListRecycleView.getFlexibleView().setOnEndOfListListener(this);
        //设置header高度
        mGoodsListRecycleView.setFlexY(0);
        //设置下拉临界值
        mGoodsListRecycleView.setFlexRatio(0.18f);
        mLoadingView.setOnNetWrongRefreshListener(this);
        mTabLayout.setOnTabItemClickListener(new TabLayout.OnTabItemClickListener() {
            @Override
            public void onItemSwitched(TabItem tabItem, TabItem currentItem, int currentPosition) {
                // A null target means there is no tab to load, so the switch is ignored.
                if (currentItem == null) return;
                ActivitySchemeTypeVo vo = (ActivitySchemeTypeVo) currentItem.getData();
                switchTab(vo, currentPosition);
            }
        });
        // Registers both holder types so the adapter can build either card kind; the engine is
        // attached right after.
        ViewHolderRegistry registry = new DefaultViewHolderRegistry().register(SearchDxCommonItemTwoEachLineHolder.class).register(BrandDxGoodsCardHolder.class);
        mGoodsListAdapter = new SearchDxTwoColumnAdapter(registry);
        mGoodsListAdapter.setPelriToEngine(pelriToEngine);
        // Any data change re-invalidates the decorations, so span offsets are recomputed after
        // items move between columns.
        mGoodsListAdapter.registerAdapterDataObserver(itemDecorationsDataObserver);
        mGoodsListRecycleView.getFlexibleView().addItemDecoration(new GridSpacingDecoration());
        mGoodsListRecycleView.getFlexibleView().setAdapter(mGoodsListAdapter);
        mGoodsListRecycleView.getFlexibleView().addOnScrollListener(LoadMoreScroll.createLoadMoreListener(mGoodsListAdapter, new LoadMoreScroll.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more fires only while the last response reported more data. It reuses the
                // current tab code and position, so the duplicate guard in getSaleGoodsList drops
                // repeat triggers while a request is running.
                if (hasMore == 1) {
                    getSaleGoodsList(mCurrentTabCode, currentRequestTabPosition);
                }
            }
        }));
        mGoodsListRecycleView.getFlexibleView().addOnScrollListener(mOnScrollListener);
        mGoodsListRecycleView.getFlexibleView().addOnScrollListener(new BackTopScrollListener(this));
        // Hidden at start; showLoading makes the loading area visible again for a first page.
        mLoadingView.setVisibility(View.GONE);
        mGoodsListRecycleView.setFlexibleListener(new BaseFlexibleContainer.FlexibleListener() {
            @Override
            public void onStateChanged(int state) {
                // State 2 shows one text; state 1 and every other state show the other.
                if (state == 1) {
                    showFlexText(getText(R.string.a2c).toString());
                } else if (state == 2) {
                    showFlexText(getText(R.string.a2b).toString());
                } else {
                    showFlexText(getText(R.string.a2c).toString());
                }
            }

            public final void showFlexText(String text) {
                // When the list fills the screen the in-list footer is visible; otherwise the
                // container's own foot view carries the text.
                if (mGoodsListRecycleView.isFullScreen()) {
                    mFooterView.setFlexText(text);
                } else {
                    ((FlexibleFootView) mGoodsListRecycleView.getFootView()).setFlexText(text);
                }
            }

            @Override
            public void onRefresh() {
                // Pulling past the end asks the tab layout to move to the next position.
                int currentPosition = mTabLayout.getCurrentPostion();
                mTabLayout.switchToPosition(currentPosition + 1);
            }
        });
        // The container's pull check defers to the host activity's header state through
        // isScrollToTop.
        mGoodsListRecycleView.getFlexibleView().setIsScrollToTop(new FlexRecycleView.ScrollToTopChecker() {
            @Override
            public boolean isScrolledToTop() {
                return isScrollToTop();
            }
        });
    }

    private void invalidateItemDecorations() {
        if (mGoodsListRecycleView == null) {
            return;
        }
        // Posted so the invalidation runs after the current adapter update. It is skipped while
        // the list is scrolling, and any Throwable from the chain is caught and dropped.
        mGoodsListRecycleView.post(() -> {
            try {
                if (mGoodsListRecycleView.getFlexibleView() != null && mGoodsListRecycleView.getFlexibleView().getRefreshableView() != null) {
                    if (mGoodsListRecycleView.getFlexibleView().getRefreshableView().getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                        mGoodsListRecycleView.getFlexibleView().getRefreshableView().invalidateItemDecorations();
                    }
                }
            } catch (Throwable e) {
            }
        });
    }

    private void initData() {
        getTabData();
        // Resetting these makes a reload, including from the network-error view, start again at
        // page 1 of code 0, the tab that the reloaded tab bar selects.
        hasMore = 1;
        mPageNo = 0;
        mCurrentTabCode = 0;
        getSaleGoodsList(0, 0);
    }

    private void getSaleGoodsList(int code, final int position) {
        // Drops the call only when a request is already running for the same tab position. A
        // request for another tab goes ahead, and the position it records becomes the one later
        // duplicates are checked against. Only the latest request's response is applied.
        if (this.isRequesting && position == currentRequestTabPosition) {
            return;
        }
        currentRequestTabPosition = position;
        this.isRequesting = true;
        final int requestSeq = ++mRequestSeq;
        // The page to fetch is computed before the call. After initData or switchTab set mPageNo
        // to 0, this gives 1 and shows the full loading view; later calls show the footer's
        // load-more state instead.
        mPageNo++;
        if (mPageNo == 1) {
            showLoading();
            mFooterView.hide();
        } else {
            mFooterView.loadMore();
        }
        // Treated as full screen while loading; the response recomputes it.
        mGoodsListRecycleView.setIsFullScreen(true);

        BrandGoodsApi.requestBrandSearchGoods(mBrandId, true, code, pageSize, mPageNo, new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<SearchResult>() {
            @Override
            public void onSuccess(SearchResult result) {
                if (requestSeq != mRequestSeq) {
                    return;
                }
                // A first-page response hides the back-to-top icon, since the list starts again
                // from the top.
                if (mPageNo <= 1) {
                    hideBackTopIcon();
                }

                // Estimates rows before the new items are added: the current adapter count plus
                // half the new items, rounded up. For example, 0 existing items plus 5 new ones
                // gives 3. More than one row counts as full screen.
                int nCount = mGoodsListAdapter.getItemCount();
                if (result != null && result.typeList != null) {
                    nCount += ((result.typeList.size() + 1) / 2);
                }
                mGoodsListRecycleView.setIsFullScreen(nCount > 1);

                mFooterView.finish();
                isRequesting = false;

                hideLoading();
                mGoodsListRecycleView.getFlexibleView().onRefreshComplete();

                if (result != null && result.typeList != null && result.typeList.size() > 0) {
                    int total = result.getTotal();
                    // Ceiling division: a total of 41 with pageSize 20 gives 41 % 20 = 1, so 2 + 1
                    // = 3 pages.
                    mTotalPageNum = total % pageSize == 0 ? total / pageSize : total / pageSize + 1;
                    hasMore = result.getHasMore();
                    // The footer pull area is shown only when this tab is exhausted and a next tab
                    // exists.
                    mGoodsListRecycleView.getFlexibleView().shouldFooterShow(hasMore != 1 && !isLastTabSelected());

                    // The server's page number replaces the local one.
                    mPageNo = result.getPageNo();
                    mGoodsListAdapter.addItems(result.typeList);
                    mGoodsListRecycleView.getFlexibleView().notifyDataSetChanged();
                    // For an exhausted tab, the last tab shows a load-all state and any other tab
                    // shows the flex view that invites pulling to the next tab. nCount decides
                    // which footer gets it: with one row, the container's foot view is enabled
                    // instead of the in-list one.
                    if (hasMore == 0) {
                        if (isLastTabSelected()) {
                            if (nCount > 1) {
                                mFooterView.loadAll();
                                mGoodsListRecycleView.disableFooter();
                            } else {
                                mGoodsListRecycleView.enableFooter();
                                ((FlexibleFootView) mGoodsListRecycleView.getFootView()).loadAll();
                                mFooterView.hide();
                            }
                        } else {
                            if (nCount == 1) {
                                mFooterView.hide();
                                mGoodsListRecycleView.enableFooter();
                                ((FlexibleFootView) mGoodsListRecycleView.getFootView()).showFlexView();
                            } else {
                                mFooterView.showFlexView();
                                mGoodsListRecycleView.disableFooter();
                            }
                        }
                    } else {
                        mFooterView.hide();
                    }
                } else {
                    // For an empty or missing list, page 1 replaces the grid with the empty view.
                    // Later pages show load-all in the footer on the last tab, or the flex view
                    // otherwise.
                    mGoodsListRecycleView.getFlexibleView().shouldFooterShow(!isLastTabSelected());
                    if (mPageNo == 1) {
                        emptyShow();
                        mGoodsListRecycleView.disableFooter();
                        mFooterView.hide();
                    } else {
                        if (isLastTabSelected()) {
                            mFooterView.loadAll();
                        } else {
                            mFooterView.showFlexView();
                        }
                    }
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if (requestSeq != mRequestSeq) {
                    return;
                }
                isRequesting = false;
                mGoodsListRecycleView.getFlexibleView().onRefreshComplete();
                // A first-page failure swaps in the network-error view and hides the tab bar; its
                // reload calls onReloading, which rebuilds both tabs and list. A later-page
                // failure steps mPageNo back, so the next load-more retries the same page.
                if (mPageNo == 1) {
                    noNetWorkShow();
                    if (mTabLayout != null) {
                        mTabLayout.setVisibility(View.GONE);
                    }
                } else {
                    mPageNo--;
                    mFooterView.noNetwork();
                }
            }
        }, this));
    }

    /**
     * 两列网格的左右间距
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            // Full-span items get no horizontal offsets.
            if (layoutParams.isFullSpan()) {
                return;
            }

            // The left column gets 6 outside and 3 inside, and the right column mirrors it. The
            // gap between columns is then 3 + 3 = 6 scaled units, equal to the outer edges.
            if (layoutParams.getSpanIndex() == 0) {
                outRect.left = DensityUtils.scaleInt(6);
                outRect.right = DensityUtils.scaleInt(3);
            } else {
                outRect.left = DensityUtils.scaleInt(3);
                outRect.right = DensityUtils.scaleInt(6);
            }
        }
    }

    /**
     * 头部TAB活动切换触发
     */
    private void switchTab(ActivitySchemeTypeVo vo, int nPosition) {
        if (vo == null) {
            return;
        }
        // Clears the old items and resets paging before requesting, so the new request is page 1
        // and shows the loading view.
        mGoodsListAdapter.clearItems();
        mCurrentTabCode = vo.getCode();
        mPageNo = 0;
        // 商品列表数据更新
        mGoodsListRecycleView.getFlexibleView().notifyDataSetChanged();
        getSaleGoodsList(mCurrentTabCode, nPosition);
        // Only a BrandDetailActivity host is scrolled to the top; other hosts are left as they
        // are.
        if (getActivity() != null && getActivity() instanceof BrandDetailActivity) {
            BrandDetailActivity brandDetailActivity = (BrandDetailActivity) getActivity();
            brandDetailActivity.smoothScrollToTop();
        }
    }

    /**
     * 设置商品列表显示的Loading
     */
    public void showLoading() {
        // The loading, network-error and empty states all share the loading view inside
        // mLoadingNestedScrollView, and each of them makes that view visible; hideLoading hides
        // both.
        mLoadingView.loadingShow();
        mLoadingNestedScrollView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置商品列表隐藏Loading
     */
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
        mLoadingNestedScrollView.setVisibility(View.GONE);
    }

    /**
     * 设置商品列表显示的noNetwork
     */
    public void noNetWorkShow() {
        mLoadingView.noNetworkShow();
        mLoadingNestedScrollView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置商品列表显示的空视图
     */
    public void emptyShow() {
        mLoadingView.emptyShow();
        mLoadingNestedScrollView.setVisibility(View.VISIBLE);
    }

    /**
     * 商品列表的滚动监听
     */
    RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // This branch applies only to a LinearLayoutManager and counts 10 items per page.
            if (layoutManager instanceof LinearLayoutManager) {
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                //超过1页才显示
                if (mTotalPageNum > 1) {
                    int totalPageNo = lastItemPosition / 10 + 1;
                    if (totalPageNo > mTotalPageNum) {
                        totalPageNo = mTotalPageNum;
                    }
                    mPageView.setText(totalPageNo, mTotalPageNum);
                }
            }
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                final StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // The array length pageSize / 10 is 2 with the default pageSize, one slot per
                // span. The indicator uses the first span's last visible position: position 45
                // gives 45 / 20 + 1 = 3, capped at mTotalPageNum.
                int[] lastVisibleItems = staggeredGridLayoutManager.findLastVisibleItemPositions(new int[pageSize / 10]);
                int max = lastVisibleItems[0];
                if (mTotalPageNum > 1) {
                    int totalPageNo = max / pageSize + 1;
                    if (totalPageNo > mTotalPageNum) {
                        totalPageNo = mTotalPageNum;
                    }
                    mPageView.setText(totalPageNo, mTotalPageNum);
                }

            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Idle hides the indicator after 60 ms. Any other state shows it after 50 ms, but only
            // when there is more than one page.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPageView.startAnimationOut();
                    }
                }, 60);
            } else {
                if (mTotalPageNum > 1) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPageView.startAnimationIn();
                        }
                    }, 50);
                }
            }
        }
    };

    @Override
    public RecyclerView getRecyclerView() {
        // Returns the inner RecyclerView, or null when the container or its flexible view is
        // absent.
        return mGoodsListRecycleView != null ? (mGoodsListRecycleView.getFlexibleView() != null ? mGoodsListRecycleView.getFlexibleView().getRefreshableView() : null) : null;
    }

    @Override
    public void onEnd() {

    }

    @Override
    public void onReloading() {
        // A network-error reload restarts both the tab request and the first goods page.
        initData();
    }

    @Override
    public void onDestroyView() {
        // The listener is removed and the engine unregistered before the engine is destroyed. The
        // adapter observer is removed so later adapter changes no longer post decoration updates.
        if (pelriToEngine != null) {
            if (idxNotificationListener != null) {
                pelriToEngine.unRegisterNotificationListener(idxNotificationListener);
            }
            PelriToEngineHelper.unregisterEngine(pelriToEngine);
            pelriToEngine.onDestroy();
        }
        if (mGoodsListAdapter != null) {
            mGoodsListAdapter.unregisterAdapterDataObserver(itemDecorationsDataObserver);
        }
        super.onDestroyView();
    }

    /**
     * Swaps in a new engine. The old one is torn down as in onDestroyView, pelriToInitStep builds
     * a new one and listens to it, and the adapter is pointed at it.
     */
    public void onEventMainThread(ReinitPelriToEngineEvent event) {
        if (pelriToEngine != null) {
            if (idxNotificationListener != null) {
                pelriToEngine.unRegisterNotificationListener(idxNotificationListener);
            }
            PelriToEngineHelper.unregisterEngine(pelriToEngine);
            pelriToEngine.onDestroy();
        }
        pelriToInitStep();
        mGoodsListAdapter.setPelriToEngine(pelriToEngine);
    }

    private View generateEmptyView() {
        // Wraps the EmptyView in a RelativeLayout that fills its parent; initView passes it to the
        // loading view with the bottom margin.
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setEmptyImage(R.drawable.b_y);
        emptyView.setEmptyText(getString(R.string.a_e));
        relativeLayout.addView(emptyView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return relativeLayout;
    }

    /**
     * Every kind of change routes to invalidateItemDecorations, since staggered items can change
     * columns and then need new span offsets.
     */
    private RecyclerView.AdapterDataObserver itemDecorationsDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            invalidateItemDecorations();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            invalidateItemDecorations();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            invalidateItemDecorations();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            invalidateItemDecorations();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            invalidateItemDecorations();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
            invalidateItemDecorations();
        }
    };

    private void getTabData() {
        BrandGoodsApi.requestActivitySchemeTypes(mBrandId, new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<List<ActivitySchemeTypeVo>>() {
            @Override
            public void onSuccess(List<ActivitySchemeTypeVo> list) {
                if (list != null && list.size() > 0) {
                    // The first list creates the adapter; later lists replace its tabs field and
                    // rely on refreshView to redraw.
                    if (mAdapter == null) {
                        mAdapter = new SaleTabAdapter(getContext(), list);
                        mTabLayout.setAdapter(mAdapter);
                    } else {
                        mAdapter.tabs = list;
                    }
                    mTabLayout.refreshView();
                    // A single tab or none hides the bar, as does a failed request.
                    if (list.size() <= 1) {
                        mTabLayout.setVisibility(View.GONE);
                    } else {
                        mTabLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    mTabLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                mTabLayout.setVisibility(View.GONE);
            }
        }, this));
    }

    private boolean isLastTabSelected() {
        // False while the tab bar or its adapter is absent, for example before tabs load.
        // Exhausted lists then show the flex view rather than load-all.
        return mTabLayout != null && mAdapter != null && (mTabLayout.getCurrentPostion() + 1) == mAdapter.getCount();
    }

    private boolean isScrollToTop() {
        // Hosts other than BrandDetailActivity always count as scrolled to the top.
        if (getActivity() != null && getActivity() instanceof BrandDetailActivity) {
            BrandDetailActivity brandDetailActivity = (BrandDetailActivity) getActivity();
            return brandDetailActivity.isScrollToTop();
        } else {
            return true;
        }
    }
}
