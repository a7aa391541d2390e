/*
 * A two-tab order comment center: each tab is its own paged list, and the view also holds a
 * banner, a shared empty view, two loading views and pull-to-refresh. Selecting a tab or pulling
 * to refresh calls initTabData to reset paging, then getCommentCenterData to fetch page 1.
 * Scrolling to the end of a list fetches the next page. Each response is bound to the current
 * tab's adapter, the banner, the tab labels and the host callback. All fetches share the fields
 * tab, mPageNo, hasMore, isLoading, isInit and mRequestSeq. Hosts call initData before the first
 * fetch, and onResume and onPause to start and stop the banner.
 */
package com.quanoto.modules.comment.order.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.core.router.Router;
import com.quanoto.core.router.request.RouteRequest;
import com.quanoto.base.ui.ptr.PtrFrameLayout;
import com.quanoto.base.ui.ptr.PtrHandler;
import com.quanoto.base.ui.recyclerview.widget.RefreshLoadingLayout;
import com.bradelor.tab.SmartTabLayout;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.modules.brick.adapter.comm.EndlessOnScrollListener;
import com.quanoto.modules.brick.adapter.comm.RecycleViewComponent;
import com.quanoto.modules.brick.adapter.comm.ViewPagerComponent;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.model.ListItem;
import com.quanoto.modules.brick.banner.Banner;
import com.quanoto.modules.comment.order.CommentApi;
import com.quanoto.modules.comment.order.adapter.CommentOrderPagerAdapter;
import com.quanoto.modules.comment.order.holder.CommentGoodsHolder;
import com.quanoto.modules.comment.order.holder.CommentQuanotoHolder;
import com.quanoto.modules.comment.order.model.CommentBannerView;
import com.quanoto.order.model.comment.CommentCenterView;
import com.quanoto.order.model.comment.CommentGoodsView;
import com.quanoto.modules.comment.order.model.CommentQuanotoBean;
import com.quanoto.order.model.comment.CommentTemplateInfo;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.NetApi;
import com.quanoto.modules.order.OrderTrack;
import com.quanoto.modules.order.model.StatusStatic;

import java.util.ArrayList;
import java.util.List;

public class OrderCommnetView extends LinearLayout {
    private SmartTabLayout mCommentOrderTbl;
    private ViewPagerComponent mCommentOrderVp;
    private Banner mCommentOrderBanner;
    private PtrFrameLayout mPtrFrameLayout;
    private RefreshLoadingLayout mRefreshHeader;
    private LoadingView mLoadingView;
    /**
     * List-area loader. It is used for first-page loads when the full-screen mLoadingView is
     * already hidden.
     */
    private LoadingView mLvLoadingView;
    private TextView mQuanotoBeanTv;
    private List<String> mTitles = new ArrayList<>();
    /**
     * mViews and mTypeAdapters are parallel lists indexed by tab position, 0 or 1. Index i of one
     * matches index i of the other because both are filled in the same loop iteration.
     */
    private List<RecycleViewComponent> mViews = new ArrayList<>();
    private List<MultiTypeAdapter> mTypeAdapters = new ArrayList<>();
    /**
     * Stays true until the first successful response. While it is true, being offline or getting
     * an error shows the full-screen no-network state.
     */
    boolean isInit = true;
    /**
     * Keeps more than one fetch from starting at a time. It is cleared on success, on error, and
     * by initTabData.
     */
    boolean isLoading = false;
    /**
     * Current tab position. Requests send tab + 1.
     */
    private int tab = 0;
    /**
     * Next page to request. It starts at 1 and advances only when a page returns at least one
     * goods item.
     */
    private int mPageNo = 1;
    private boolean hasMore = true;
    /**
     * Bumped whenever paging is reset, so responses to requests made before the reset are ignored.
     */
    private int mRequestSeq = 0;
    private Dialog mDialog;

    private GridLayoutManager layoutManager;
    private PagerAdapter mPagerAdapter;
    private boolean canPull = false;
    private AppBarLayout mBarLayout;
    private RelativeLayout mEmptyView;
    private TextView mEmptyDescTv;
    private TextView mEmptyJumpTv;

    public int getTab() {
        return tab;
    }

    /**
     * One retry listener shared by both loading views. It refetches using the current tab and
     * paging state.
     */
    private LoadingView.OnReloadListener mRefreshListener = new LoadingView.OnReloadListener() {
        @Override
        public void onReloading() {
            getCommentCenterData();
        }
    };

    private CommentViewCallback commentViewCallback;

    public void setCommentViewCallback(CommentViewCallback commentViewCallback) {
        this.commentViewCallback = commentViewCallback;
    }

    public OrderCommnetView(Context context) {
        super(context);
        initView();
    }

    public OrderCommnetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderCommnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The empty view must be looked up before initViewData runs, because each list registers it as
     * its empty view.
     */
    private void initView() {
        LayoutInflater from = LayoutInflater.from(getContext());
        View rootView = from.inflate(R.layout.comment_order_fragment, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Each response dismisses this dialog.
        mDialog = DialogUtils.createLoadingDialog(getContext(), 190);
        mCommentOrderTbl = (SmartTabLayout) rootView.findViewById(R.id.comment_order_tbl);
        mCommentOrderVp = (ViewPagerComponent) rootView.findViewById(R.id.comment_order_vp);
        mCommentOrderBanner = (Banner) rootView.findViewById(R.id.comment_order_banner);
        mPtrFrameLayout = (PtrFrameLayout) rootView.findViewById(R.id.commet_order_ptr);
        mRefreshHeader = (RefreshLoadingLayout) rootView.findViewById(R.id.refresh_loading_layout);
        mLoadingView = (LoadingView) rootView.findViewById(R.id.order_comment_loader);
        mLvLoadingView = (LoadingView) rootView.findViewById(R.id.lv_loading_view);
        mBarLayout = (AppBarLayout) rootView.findViewById(R.id.order_comment_abl);

        mEmptyView = (RelativeLayout) rootView.findViewById(R.id.empty);
        mEmptyDescTv = (TextView) mEmptyView.findViewById(R.id.desc_empty);
        mEmptyJumpTv = (TextView) mEmptyView.findViewById(R.id.jump_empty);
        mQuanotoBeanTv = (TextView) mEmptyView.findViewById(R.id.comment_order_quanoto_bean_tv);
        mEmptyDescTv.setText(getContext().getString(R.string.comment_order_empty_view_title_1));
        mEmptyJumpTv.setText(R.string.comment_order_watch_the_comment);

        // Pull-to-refresh is only allowed while the app bar is fully expanded
        mBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                canPull = verticalOffset >= 0 ? true : false;
            }
        });
        // Builds the pages, tabs and pull-to-refresh only after every child view is bound.
        initViewData(from);
    }

    /**
     * Creates two list pages, each with its own adapter from buildListData. Both pages share the
     * single mEmptyView.
     */
    private void initViewData(LayoutInflater from) {
        for (int i = 0; i < 2; i++) {
            View view = from.inflate(R.layout.comment_order_list, null);
            RecycleViewComponent mRvCpt = (RecycleViewComponent) view.findViewById(R.id.rv_cpt);
            buildListData(mRvCpt);
            mRvCpt.setEmptyView(mEmptyView);
            // Because the loop runs in order, add(i, ...) appends.
            mViews.add(i, mRvCpt);
        }

        mTitles.add("待评价");
        mTitles.add("已评价");
        initTab();

        initPtr();
        mLoadingView.setOnNetWrongRefreshListener(mRefreshListener);
        mLvLoadingView.setOnNetWrongRefreshListener(mRefreshListener);
    }

    /**
     * A refresh resets the current tab to page 1 and fetches it. initTabData clears isLoading, so
     * a load already in flight does not block the refresh; that older response is then dropped by
     * the sequence check.
     */
    private void initPtr() {
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                initTabData(tab);
                getCommentCenterData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh starts only when the app bar is fully expanded and the current list
                // cannot scroll further up, meaning it sits at its top.
                return canPull && !mViews.get(tab).canScrollVertically(-1);
            }
        });
        mPtrFrameLayout.addPtrUIHandler(mRefreshHeader);
    }

    private void initTab() {
        mCommentOrderTbl.setCustomTabView(R.layout.comment_order_tab_view, R.id.tab_text);
        mPagerAdapter = new CommentOrderPagerAdapter(mViews, mTitles);
        mCommentOrderVp.setAdapter(mPagerAdapter);
        // Keeps both pages attached so neither list is rebuilt when switching tabs.
        mCommentOrderVp.setOffscreenPageLimit(mViews.size());
        mCommentOrderTbl.setViewPager(mCommentOrderVp);

        // Swiping between pages is disabled; tabs switch pages
        mCommentOrderVp.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Choosing a tab resets paging for that tab and fetches its first page.
        mCommentOrderTbl.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                initTabData(position);
                getCommentCenterData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Resets paging for position and bumps mRequestSeq so earlier responses are discarded. It also
     * sets the empty-view texts for that tab. It does not fetch; callers follow it with
     * getCommentCenterData.
     */
    public void initTabData(final int position) {
        this.tab = position;
        hasMore = true;
        mPageNo = 1;
        mRequestSeq++;
        // Clearing the flag lets the next getCommentCenterData start a request even while an older
        // one is pending.
        isLoading = false;
        mEmptyDescTv.setText(position == 0 ? getContext().getString(R.string.comment_order_empty_view_title_1) : getContext().getString(R.string.comment_order_temporary_no_commented_good));
        mEmptyJumpTv.setText(position == 0 ? getContext().getString(R.string.comment_order_view_my_commments) : getContext().getString(R.string.comment_order_to_comment));
        mEmptyJumpTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty view's button flips to the other tab: 0 goes to 1 and 1 goes to 0.
                mCommentOrderVp.setCurrentItem(position == 0 ? 1 : 0);
            }
        });
        // Keeps the empty view hidden until the new tab's data is bound.
        mEmptyView.setVisibility(GONE);
    }

    /**
     * Sets up one list: a multi-type adapter for the goods and header holders, a one-column grid,
     * and end-of-list paging.
     */
    private void buildListData(RecyclerView rvCpt) {
        HolderTypeRegistry itemTypes = new HolderTypeRegistry()
                .addType(CommentGoodsHolder.class)
                .addType(CommentQuanotoHolder.class);
        final MultiTypeAdapter adapter = new MultiTypeAdapter(new ArrayList(), itemTypes);
        adapter.setHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        });

        layoutManager = new GridLayoutManager(getContext(), 1);
        rvCpt.setAdapter(adapter);
        rvCpt.setLayoutManager(layoutManager);
        rvCpt.addOnScrollListener(new EndlessOnScrollListener(){
            @Override
            public void onLoadMore(View currentView) {
                super.onLoadMore(currentView);
                // When hasMore is false, reaching the end does nothing. Otherwise it shows the
                // load-more footer and fetches after 800 ms. That fetch is ignored if isLoading is
                // set, and it always loads for the current tab.
                if (hasMore) {
                    adapter.showLoadMoreView();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getCommentCenterData();
                        }
                    }, 800);
                }
            }
        });

        // Appended in creation order, so the adapter's index equals its page's index in mViews.
        mTypeAdapters.add(adapter);
    }

    /**
     * Has three cases. Offline during the initial load shows the full-screen no-network state and
     * ends any refresh. A fetch already running means nothing happens. Otherwise it requests page
     * mPageNo for tab. Once isInit is false, being offline falls through to the request path.
     */
    public void getCommentCenterData() {
        if (!NetworkUtils.isNetworkConnected() && isInit) {
            mLoadingView.noNetworkShow();
            mPtrFrameLayout.refreshComplete();
        } else if (!isLoading) {
            isLoading = true;

            // This case covers a first-page load that is not a pull-refresh and has no full-screen
            // loader, such as a tab switch after startup. It empties the list, shows the list
            // loader and expands the app bar without animation.
            if (mLoadingView.getVisibility() == GONE && mPageNo == 1 && !mPtrFrameLayout.isRefreshing()) {
                getMultiTypeAdapterByPos(tab).clear();
                mLvLoadingView.loadingShow();
                mBarLayout.setExpanded(true, false);
            }

            // Captured so the callbacks can tell whether paging was reset after this request was
            // sent.
            final int requestSeq = mRequestSeq;
            // The server's tab index is 1-based: tab 0 is sent as 1.
            CommentApi.fetchCommentCenter(tab + 1, mPageNo, new NetApi.Callback() {
                @Override
                public void onSuccess(Object result) {
                    if (requestSeq != mRequestSeq) {
                        return;
                    }
                    CommentCenterView commentCenterView = (CommentCenterView) result;
                    bindCenterData(commentCenterView);
                }

                @Override
                public void onError(int code, String msg, Object errMessage) {
                    if (requestSeq != mRequestSeq) {
                        return;
                    }
                    // During the initial load, an error shows the full-screen no-network state. A
                    // page-1 error clears the list and shows the list-level state. A later-page
                    // error keeps the items already shown.
                    if (isInit) {
                        mLoadingView.noNetworkShow();
                    }
                    if (mPageNo == 1) {
                        mLvLoadingView.noNetworkShow();
                        getMultiTypeAdapterByPos(tab).clear();
                    }
                    mPtrFrameLayout.refreshComplete();
                    isLoading = false;
                    DialogUtils.dismissDialog((DialogInterface) mDialog);
                }

                // hasMore is stored first so the end-of-list check below sees this page's value.
                // bindCommentGoodsList still reads mPageNo before it is advanced.
                public void bindCenterData(CommentCenterView commentCenterView) {
                    if (ObjectUtils.isNotEmpty(commentCenterView)) {
                        hasMore = commentCenterView.isHasMore();
                        List<CommentBannerView> bannerViewList = commentCenterView.getBannerViewList();
                        bindCommentGoodsList(commentCenterView);
                        bindBannerData(bannerViewList);
                        showCommentDialog(commentCenterView);
                        mQuanotoBeanTv.setText("已累计奖励" + commentCenterView.getReceivedQuanoToBeanCount() + "豆");
                    }
                    // Ends the load-more footer, hides both loaders and releases the loading flag.
                    // loadAll then marks the list exhausted when the server reports no more pages.
                    getMultiTypeAdapterByPos(tab).notifyLoadComplete();
                    mLoadingView.setVisibility(GONE);
                    mLvLoadingView.setVisibility(GONE);
                    mPtrFrameLayout.refreshComplete();
                    isLoading = false;
                    DialogUtils.dismissDialog((DialogInterface) mDialog);
                    if (!hasMore) {
                        getMultiTypeAdapterByPos(tab).loadAll();
                    }
                    mCommentOrderVp.setCurrentItem(tab);
                    // After the first success, later offline fetches use the list-level states
                    // instead of the full-screen one.
                    isInit = false;
                }
            });
        }
    }

    /**
     * Passes the float template info to the host only when the response has it and a callback is
     * set.
     */
    public void showCommentDialog(CommentCenterView commentCenterView) {
        if (commentCenterView.getCommentFloatView() != null) {
            if (commentViewCallback != null) {
                commentViewCallback.onCommentTemplateInfo(commentCenterView.getCommentFloatView());
            }
        }
    }

    /**
     * Copies the order-status counts into a StatusStatic for the host. It is called only when
     * binding page 1.
     */
    public void updateOrderTabNum(CommentCenterView commentCenterView) {
        if (commentViewCallback != null) {
            StatusStatic statusStatic = new StatusStatic();
            statusStatic.setStatusPaid(commentCenterView.getStatusPaid());
            statusStatic.setStatusSend(commentCenterView.getStatusSend());
            statusStatic.setStatusUnpaid(commentCenterView.getStatusUnpaid());
            statusStatic.setWaitCommentItem(commentCenterView.getWaitCommentItem());
            commentViewCallback.onStatusUpdated(statusStatic);
        }
    }

    /**
     * On page 1 it clears the list, updates both tab labels, reports status counts and inserts a
     * header item at index 0, but only if goods exist. Each goods page is tagged with the tab and
     * appended. For example, page 1 with 10 goods gives 11 items and mPageNo 2; an empty page 2
     * leaves mPageNo at 2.
     */
    public void bindCommentGoodsList(CommentCenterView commentCenterView) {
        List<CommentGoodsView> goodsViewList = commentCenterView.getGoodsViewList();
        if (mPageNo == 1) {
            getMultiTypeAdapterByPos(tab).clear();
            updateTab(commentCenterView, true);
            updateOrderTabNum(commentCenterView);
            if (ObjectUtils.isNotEmpty(goodsViewList)) {
                getMultiTypeAdapterByPos(tab).addItem(new CommentQuanotoBean().setT(commentCenterView), 0);
            }
        }
        if (ObjectUtils.isNotEmpty(goodsViewList)) {
            for (CommentGoodsView commentGoodsView : goodsViewList) {
                commentGoodsView.setTab(tab);
            }
            getMultiTypeAdapterByPos(tab).appendItems(goodsViewList);
            if (mPageNo == 1) {
                mViews.get(tab).scrollToPosition(0);
            }
            mPageNo++;
        }
    }

    /**
     * An empty or missing list leaves the current banner as it is. Otherwise it loads the picture
     * URLs and routes a click to that banner's link, then records the click.
     */
    public void bindBannerData(List<CommentBannerView> commentBannerViewList) {
        if (ObjectUtils.isNotEmpty(commentBannerViewList)) {
            List<String> banners = new ArrayList<>();
            for (CommentBannerView commentBannerView : commentBannerViewList) {
                banners.add(commentBannerView.getPic());
            }
            mCommentOrderBanner.setUrlList(banners, 0);
            // Final copy so the click listener can index the banners by position.
            final List<CommentBannerView> commentBannerViews = commentBannerViewList;
            mCommentOrderBanner.setOnItemClickListener(new Banner.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    CommentBannerView commentBannerView = null;
                    if (ObjectUtils.isNotEmpty(commentBannerViews)) {
                        commentBannerView = commentBannerViews.get(position);
                    }
                    if (commentBannerView != null) {
                        Router.open(new RouteRequest(getContext(), commentBannerView.getLink()));
                        OrderTrack.trackBannerClick(position, commentBannerView, tab);
                    }
                }
            });
        }
    }

    /**
     * pos must be 0 or 1, the index into mTypeAdapters.
     */
    public MultiTypeAdapter getMultiTypeAdapterByPos(int pos) {
        return mTypeAdapters.get(pos);
    }

    /**
     * needAll false leaves the first tab's label untouched. Labels add the count in parentheses
     * only when it is above zero. The bubble on the second tab shows only when the show text is
     * non-empty.
     */
    public void updateTab(CommentCenterView commentCenterView, boolean needAll) {
        if (mCommentOrderTbl != null && commentCenterView != null) {
            if (needAll) {
                TextView tab0Text = (TextView) mCommentOrderTbl.getTabAt(0).findViewById(R.id.tab_text);
                tab0Text.setText(commentCenterView.getWaitCommentItem() > 0 ? "待评价(" + commentCenterView.getWaitCommentItem() + ")" : "待评价");
            }
            TextView tab1Text = (TextView) mCommentOrderTbl.getTabAt(1).findViewById(R.id.tab_text);
            tab1Text.setText(commentCenterView.getCommentedCount() > 0 ? "已评价(" + commentCenterView.getCommentedCount() + ")" : "已评价");
            TextView bubbleTv = (TextView) mCommentOrderTbl.getTabAt(1).findViewById(R.id.tab_indicator);
            if (ObjectUtils.isNotEmpty(commentCenterView.getShowText())) {
                bubbleTv.setVisibility(VISIBLE);
                bubbleTv.setText(commentCenterView.getShowText());
            } else {
                bubbleTv.setVisibility(GONE);
            }
        }
    }

    /**
     * Paired with onPause so the banner scrolls only while the host is resumed.
     */
    public void onResume(Activity mActivity) {
        mCommentOrderBanner.startScroll();
    }

    /**
     * Fetches summary data that updates only the second tab's label and bubble. Cached and network
     * results are both applied.
     */
    public void getFrameWorkData() {
        CommentApi.fetchFrameWorkData(new NetApi.ResultCallback() {
            @Override
            public void onSuccess(Object result, boolean isCacheData) {
                CommentCenterView commentCenterView = (CommentCenterView) result;
                updateTabFromResult(commentCenterView, isCacheData);
            }

            @Override
            public void onError(int code, String msg, Object errMessage, boolean isCacheData) {

            }

            public void updateTabFromResult(CommentCenterView commentCenterView, boolean isCacheData) {
                updateTab(commentCenterView, false);
            }
        });
    }

    public void onPause(Activity mActivity) {
        mCommentOrderBanner.stopScroll();
    }

    /**
     * Marks an initial load, shows the full-screen loader and resets paging for position. With
     * that loader visible, the next fetch skips the list-clearing branch in getCommentCenterData.
     */
    public void initData(int position) {
        isInit = true;
        mLoadingView.setVisibility(VISIBLE);
        initTabData(position);
    }

    /**
     * Host hooks. Both are called only from responses bound in getCommentCenterData.
     */
    public interface CommentViewCallback {
        void onCommentTemplateInfo(CommentTemplateInfo commentFloatView);

        void onStatusUpdated(StatusStatic statusStatic);
    }

    /**
     * Marks the first goods item in the current tab whose order id and goods comment id both match
     * as no longer appendable, refreshes the list, and stops.
     */
    public void updateAppenCommentState(String orderId, String goodsCommentId) {
        for (ListItem listItem : getMultiTypeAdapterByPos(tab).getItems()) {
            if (!(listItem instanceof CommentGoodsView)) {
                continue;
            }

            CommentGoodsView commentGoodsView = (CommentGoodsView) listItem;

            if (orderId.equals(commentGoodsView.getOrderId())
                    && goodsCommentId.equals(commentGoodsView.getGoodsCommentId())) {
                commentGoodsView.setCanAppend(false);
                getMultiTypeAdapterByPos(tab).notifyItemChanged();
                break;
            }
        }
    }
}
