/*
 * A vertical LinearLayout that builds the comment center screen and fills it from CommentApi. The
 * screen has two tabs (待评价 and 已评价), a banner, a pull-to-refresh paged list, and empty and loading
 * states. Tab switches, pull refresh, load-more and retry all lead to getCommentCenterData, which
 * requests page mPageNo for tab + 1 and passes the result to bindCommentGoodsList, bindBannerData
 * and showCommentDialog. Paging state (tab, mPageNo, hasMore) is reset by initTabData or
 * resetPage, and it advances only when a page adds items. Badge numbers and the popup go out
 * through the host's CommentViewCallback.
 */
package com.quanoto.modules.comment.order.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.quanoto.base.ui.SwitchTabLayout;
import com.quanoto.base.ui.ptr.PtrFrameLayout;
import com.quanoto.base.ui.ptr.PtrHandlerAdapter;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.adapter.comm.EndlessOnScrollListener;
import com.quanoto.modules.brick.adapter.comm.RecycleViewComponent;
import com.quanoto.modules.brick.adapter.comm.ViewHolderRegistry;
import com.quanoto.modules.brick.banner.Banner;
import com.quanoto.modules.cart.widget.CartRefreshLoadingLayout;
import com.quanoto.modules.comment.holder.CommentOrderGoodHolder;
import com.quanoto.modules.comment.holder.CommentWaitHolder;
import com.quanoto.modules.comment.model.UnCommentOrder;
import com.quanoto.modules.comment.order.model.CommentBannerView;
import com.quanoto.order.model.comment.CommentCenterView;
import com.quanoto.order.model.comment.CommentGoodsView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import app.comment.CommentApi;
import app.util.DensityUtils;
import app.util.NetworkUtils2;
import app.util.ObjectUtils;
import app.util.PreferenceUtils;
import app.ui.corner.ListItem;
import router.RouterInitializer;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：评论中心自定义View
 */
public class OrderCommentView extends LinearLayout implements OrderCommentContract {

    /**
     * One engine is reused for every page request, and getCommentCenterData cancels any request
     * still running on it before sending a new one.
     */
    private QuanotoRequestEngine mRequestEngine;
    /**
     * Full-screen loading and no-network view, shown by initData for the first load and hidden
     * after any success. While it is visible, getCommentCenterData does not show mLvLoadingView.
     */
    private LoadingView mLoadingView;
    /**
     * Inner loading view for later first-page loads such as tab switches. It also shows the
     * no-network state when a first page fails.
     */
    private LoadingView mLvLoadingView;
    private RecycleViewComponent mRecycleView;
    private BrickAdapter mMultiTypeAdapter;
    private GridLayoutManager layoutManager;
    private Banner mCommentOrderBanner;
    private PtrFrameLayout mPtrFrameLayout;
    private CartRefreshLoadingLayout mRefreshHeader;
    private AppBarLayout mBarLayout;
    private RelativeLayout mEmptyView;
    private TextView mEmptyDescTv;
    private TextView mEmptyJumpTv;
    private SwitchTabLayout mSwitchTabLayout;
    private CommentViewCallback commentViewCallback;
    /**
     * True until a request succeeds, and set true again by initData. While true, an offline start
     * or an error uses the full-screen mLoadingView.
     */
    boolean isInit = true;
    /**
     * Zero-based tab index: 0 is 待评价 and 1 is 已评价. The request sends tab + 1.
     */
    private int tab = 0;
    /**
     * Next page to request, starting at 1. It advances only after a page that adds items, so a
     * response with no items leaves it unchanged.
     */
    private int mPageNo = 1;
    /**
     * Set only from non-empty responses. Load-more sends a request only while it is true.
     */
    private boolean hasMore = true;
    /**
     * True only while the app bar is fully expanded (offset >= 0), and pull-to-refresh requires
     * it.
     */
    private boolean canPull = false;

    /**
     * 写评论引导按钮文案
     */
    public static String sWriteBtnText;
    /**
     * 写评论文案
     */
    public static String sWriteBubbleText;

    /**
     * Each constructor inflates and wires the whole screen through initView.
     */
    public OrderCommentView(Context context) {
        super(context);
        initView();
    }

    public OrderCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Builds a single-column list (GridLayoutManager with span count 1) for the two registered
     * holder types, then attaches load-more and the empty view.
     */
    private void buildListData() {
        ViewHolderRegistry registry = new DefaultViewHolderRegistry().register(CommentOrderGoodHolder.class).register(CommentWaitHolder.class);//注册商品元素

        mMultiTypeAdapter = new BrickAdapter(new ArrayList(), registry);

        mMultiTypeAdapter.setCallbackHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        });

        layoutManager = new GridLayoutManager(getContext(), 1);
        mRecycleView.setAdapter(mMultiTypeAdapter);
        mRecycleView.setLayoutManager(layoutManager);
        // Load-more calls getCommentCenterData with the current mPageNo. Once a response sets
        // hasMore to false, reaching the end requests nothing.
        mRecycleView.addOnScrollListener(new EndlessOnScrollListener() {
            @Override
            public void onLoadMore(View currentView) {
                super.onLoadMore(currentView);
                if (hasMore) {
                    getCommentCenterData();
                }
            }
        });
        mRecycleView.setEmptyView(mEmptyView);
    }

    /**
     * A pull refresh resets paging for the current tab and then reloads page 1.
     */
    private void initPtr() {
        mPtrFrameLayout.setPtrHandler(new PtrHandlerAdapter() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                initTabData(tab);
                getCommentCenterData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh starts only when the app bar is fully expanded and the list cannot
                // scroll further up.
                return canPull && !mRecycleView.canScrollVertically(-1);
            }
        });
        mPtrFrameLayout.addPtrUIHandler(mRefreshHeader);
    }

    /**
     * Inflates the layout into this view and looks up the child views. It then sets the default
     * empty texts, tracks the app bar offset for canPull and sizes the banner before wiring the
     * data in initViewData.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.buy_comment_fragment, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        mSwitchTabLayout = (SwitchTabLayout) findViewById(R.id.buy_comment_switch_tab);
        mCommentOrderBanner = (Banner) findViewById(R.id.banner_comment_order);
        mRecycleView = (RecycleViewComponent) findViewById(R.id.comment_center_rl);
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.comment_center_ptr);
        mRefreshHeader = (CartRefreshLoadingLayout) findViewById(R.id.comment_center_load);
        mLoadingView = (LoadingView) findViewById(R.id.buy_comment_lv);
        mLvLoadingView = (LoadingView) findViewById(R.id.buy_comment_lv_loading);
        mBarLayout = (AppBarLayout) findViewById(R.id.buy_comment_abl);
        mEmptyView = (RelativeLayout) findViewById(R.id.order_comment_empty_view);

        mEmptyDescTv = (TextView) mEmptyView.findViewById(R.id.text_desc);
        mEmptyJumpTv = (TextView) mEmptyView.findViewById(R.id.tv_jump);
        mEmptyDescTv.setText(getContext().getString(R.string.order_comment_empty_desc));
        mEmptyJumpTv.setText(R.string.order_comment_empty_text_2);
        mBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                canPull = verticalOffset >= 0;
            }
        });

        ViewGroup.LayoutParams params = mCommentOrderBanner.getLayoutParams();
        // The banner height keeps a 345:960 ratio to screen width. For a screen 1080 px wide that
        // is (int)(1080 * 345 / 960) = (int)388.125 = 388 px.
        params.height = (int) (DensityUtils.getScreenWidth() * 345F / 960F);
        mCommentOrderBanner.setLayoutParams(params);
        initViewData();
    }

    /**
     * mRequestEngine is created before the list, tabs and refresh handler, whose callbacks all
     * call getCommentCenterData. Both loading views retry through the same listener.
     */
    private void initViewData() {
        mRequestEngine = new QuanotoRequestEngine();
        buildListData();
        initTab();
        initPtr();
        mLoadingView.setOnNetWrongRefreshListener(mRefreshListener);
        mLvLoadingView.setOnNetWrongRefreshListener(mRefreshListener);
    }


    /**
     * Every tab switch logs a click event with a 1-based position, resets paging to the chosen tab
     * and fetches its first page. Switching to tab 0 first scrolls the list and the app bar back
     * to the top.
     */
    private void initTab() {
        mSwitchTabLayout
                .setTabs(true, new String[]{"待评价", "已评价"})
                .setTabTextSize(15)
                .setOnSwitchListener(tab -> {
                    TrackHelper.trackAction(getContext(), new UTClickAction().startBuild()
                            .buildUTBlock("comment_list_click_tab")
                            .builderUTPosition(Integer.toString(tab + 1))
                            .commit());
                    initTabData(tab);
                    if (tab == 0) {
                        mRecycleView.scrollToPosition(0);
                        resetToTop();
                    }
                    getCommentCenterData();
                });
    }

    /**
     * 将AppBarLayout重置到顶部
     */
    private void resetToTop() {
        // Moves the app bar back to offset 0 through its CoordinatorLayout behavior, without
        // animation and only if it is not already there. Any exception is ignored, so a missing or
        // different behavior leaves the layout unchanged.
        try {
            if (mBarLayout.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mBarLayout.getLayoutParams();
                CoordinatorLayout.Behavior behavior = params.getBehavior();
                if (behavior instanceof AppBarLayout.Behavior) {
                    AppBarLayout.Behavior behaviour = (AppBarLayout.Behavior) behavior;
                    int topAndBottomOffset = behaviour.getTopAndBottomOffset();
                    if (topAndBottomOffset != 0) {
                        behaviour.setTopAndBottomOffset(0);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * A null or empty list hides the banner. Otherwise each item's pic becomes one banner page,
     * and a click opens that item's link through the router.
     */
    public void bindBannerData(final List<CommentBannerView> bannerViewList) {
        if (ObjectUtils.notEmpty(bannerViewList)) {
            List<String> urlList = new ArrayList<>();
            for (CommentBannerView bannerItem : bannerViewList) {
                urlList.add(bannerItem.getPic());
            }
            mCommentOrderBanner.setVisibility(View.VISIBLE);
            mCommentOrderBanner.setUrlList(urlList, 0);
            mCommentOrderBanner.setOnItemClickListener(new Banner.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // position indexes the list captured when the banner was bound, which keeps
                    // each page paired with its link.
                    CommentBannerView bannerView = ObjectUtils.notEmpty(bannerViewList) ? bannerViewList.get(position) : null;
                    if (bannerView == null) {
                        return;
                    }
                    RouterInitializer.createRouter(getContext()).url(bannerView.getLink()).start();
                }
            });
            mCommentOrderBanner.fixPtrRefreshConflict(mPtrFrameLayout);
        } else {
            mCommentOrderBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Appends one page from a response. Page 1 first clears the list and refreshes both tab labels
     * and the host's badge numbers.
     */
    public void bindCommentGoodsList(CommentCenterView commentCenterView) {
        List<CommentGoodsView> goodsViews = commentCenterView.getGoodsViewList();
        List<UnCommentOrder> unCommentOrderList = commentCenterView.getUnCommentOrderList();
        // 第一页刷新
        if (mPageNo == 1) {
            mMultiTypeAdapter.clearItems();
            updateTab(commentCenterView, true);
            updateOrderTabNum(commentCenterView);
        }
        //有待评价商品
        if (ObjectUtils.notEmpty(unCommentOrderList)) {
            // Orders waiting for comments take precedence: if both lists are present, only
            // unCommentOrderList is shown. Each item is tagged with the current tab before it is
            // added.
            for (UnCommentOrder order : unCommentOrderList) {
                order.setTab(tab);
            }
            mMultiTypeAdapter.addItems(unCommentOrderList);
            if (mPageNo == 1) {
                mRecycleView.scrollToPosition(0);
                resetToTop();
            }
            // Advances only after items were added. A page with neither list leaves mPageNo as it
            // was, and on page 1 the list stays cleared.
            mPageNo++;
        } else if (ObjectUtils.notEmpty(goodsViews)) {
            // 评价中心数据刷新
            // 我的评价、待评价返回的商品列表
            for (CommentGoodsView goods : goodsViews) {
                goods.setTab(tab);
            }
            mMultiTypeAdapter.addItems(goodsViews);
            if (mPageNo == 1) {
                mRecycleView.scrollToPosition(0);
                resetToTop();
            }
            mPageNo++;
        }
    }

    @Override
    public void getFrameWorkData() {
        // Fetches counts only and then updates the 已评价 label and indicator, leaving the 待评价 label
        // unchanged. Errors are ignored.
        CommentApi.fetchCommentCenterCount(new QuanotoRequestEngine.AbstractResponseCallback<CommentCenterView>() {

            @Override
            public void onSuccessWithFlag(CommentCenterView commentCenterView, boolean extraData) {
                updateTab(commentCenterView, false);
            }

            @Override
            public void onErrorWithFlag(int code, String msg, Object extra, boolean extraData) {

            }

        });
    }

    @Override
    public void getCommentCenterData() {
        // Being offline on the first load shows the full-screen no-network view and ends any pull
        // refresh without sending a request. After the first success, offline requests are still
        // sent and fail through onError.
        if (!NetworkUtils2.isConnected() && isInit) {
            mLoadingView.noNetworkShow();
            mPtrFrameLayout.refreshComplete();
            return;
        }
        // Any request still running on the shared engine is cancelled, and resetCanceled runs
        // before the new request is issued.
        mRequestEngine.cancel();
        // 非首次加载且不在下拉刷新时，显示加载视图
        if (mLoadingView.getVisibility() == View.GONE && mPageNo == 1 && !mPtrFrameLayout.isRefreshing()) {
            // Clearing the adapter lets the inner loading view replace the old tab's items, and
            // the app bar snaps open without animation.
            mMultiTypeAdapter.clearItems();
            mLvLoadingView.loadingShow();
            mBarLayout.setExpanded(true, false);
        }
        mRequestEngine.resetCanceled();
        // The shared texts are cleared before every request, so after a failed request they stay
        // null instead of keeping an earlier response's values.
        OrderCommentView.sWriteBtnText = null;
        OrderCommentView.sWriteBubbleText = null;
        // The server tab type is tab + 1, so tab 0 requests type 1 and tab 1 requests type 2, each
        // at page mPageNo.
        CommentApi.requestCommentCenter(mRequestEngine, tab + 1, mPageNo, new QuanotoRequestEngine.ResponseCallback<CommentCenterView>() {
            @Override
            public void onError(int code, String msg, Object extra) {
                // An error with code -90008 returns without touching any view or the refresh
                // state.
                if (code == -90008) {
                    return;
                }
                // A first-load failure shows the full-screen no-network view. A failed first page
                // also empties the list and shows the inner no-network view. A failed later page
                // only hides the footer and ends refresh.
                if (isInit) {
                    mLoadingView.noNetworkShow();
                }
                if (mPageNo == 1) {
                    mLvLoadingView.noNetworkShow();
                    mMultiTypeAdapter.clearItems();
                }
                mMultiTypeAdapter.hideFooter();
                mPtrFrameLayout.refreshComplete();
            }

            @Override
            public void onSuccess2(CommentCenterView commentCenterView) {
                // A null or empty response keeps the previous hasMore and list, but the loading
                // views are still hidden and refresh still ends.
                if (ObjectUtils.notEmpty(commentCenterView)) {
                    hasMore = commentCenterView.isHasMore();
                    final List<CommentBannerView> bannerViewList = commentCenterView.getBannerViewList();
                    OrderCommentView.sWriteBubbleText = commentCenterView.getWriteBubbleText();
                    OrderCommentView.sWriteBtnText = commentCenterView.getWriteBtnText();
                    bindCommentGoodsList(commentCenterView);
                    bindBannerData(bannerViewList);
                    showCommentDialog(commentCenterView);
                }
                mMultiTypeAdapter.hideFooter();
                mLoadingView.setVisibility(View.GONE);
                mLvLoadingView.setVisibility(View.GONE);
                mPtrFrameLayout.refreshComplete();
                // When no more pages remain, the plain footer is shown. Otherwise a loading footer
                // stays at the end for load-more.
                if (!hasMore) {
                    mMultiTypeAdapter.showFooter();
                } else {
                    mMultiTypeAdapter.showLoadingFooter();
                }
                // After the first success, offline checks and errors stop using the full-screen
                // loading view.
                isInit = false;
            }
        });
    }

    /**
     * A retry from either loading view re-requests the current tab and page.
     */
    private LoadingView.NetWrongRefreshListener mRefreshListener = new LoadingView.NetWrongRefreshListener() {
        @Override
        public void onReloading() {
            getCommentCenterData();
        }
    };

    @Override
    public void initData(int tabPosition) {
        // Shows the full-screen loading view and resets paging to tabPosition, then selects that
        // tab in the switch layout.
        isInit = true;
        mLoadingView.loadingShow();
        initTabData(tabPosition);
        mSwitchTabLayout.setCurrentTab(tabPosition);
    }

    @Override
    public void initTabData(int tab) {
        // Resets paging to page 1 with hasMore set to true. The empty view's text and button
        // depend on the tab, and the button switches to the other tab (0 to 1, 1 to 0).
        this.tab = tab;
        hasMore = true;
        mPageNo = 1;
        mEmptyDescTv.setText(tab == 0 ? getContext().getString(R.string.order_comment_empty_desc) : getContext().getString(R.string.order_comment_empty_desc_1));
        mEmptyJumpTv.setText(tab == 0 ? getContext().getString(R.string.order_comment_empty_text_1) : getContext().getString(R.string.order_comment_empty_text));
        mEmptyJumpTv.setOnClickListener(v -> mSwitchTabLayout.setCurrentTab(tab == 0 ? 1 : 0));
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void hideGuide() {
        // Acts only on tab 0 and only once. The first call flips the stored sp_comment_show_guide
        // flag to false and refreshes the list; later calls find it false and do nothing.
        if (tab == 0) {
            if (PreferenceUtils.getBoolean("sp_comment_show_guide", true)) {
                PreferenceUtils.putBoolean("sp_comment_show_guide", false);
                mMultiTypeAdapter.notifyDataChanged();
            }
        }
    }

    /**
     * 回调展示评价弹层
     */
    public void showCommentDialog(CommentCenterView commentCenterView) {
        // The popup is requested only when the response carries float data and a host callback is
        // set. The waiting-comment count is passed along with it.
        if (commentCenterView.getCommentFloatView() != null && commentViewCallback != null) {
            commentViewCallback.showCommentFloat(commentCenterView.getCommentFloatView(),commentCenterView.getWaitCommentItem());
        }
    }

    @Override
    public void updateAppenCommentState(String orderId, String goodsCommentId) {
        // Marks the first list item matching both ids as no longer appendable and refreshes the
        // list. Both ids must be non-null because equals is called on them, and no match changes
        // nothing.
        for (ListItem item : mMultiTypeAdapter.items) {
            if (!(item instanceof CommentGoodsView)) {
                continue;
            }
            CommentGoodsView goodsView = (CommentGoodsView) item;
            if (orderId.equals(goodsView.getOrderId()) && goodsCommentId.equals(goodsView.getGoodsCommentId())) {
                goodsView.setCanAppend(false);
                mMultiTypeAdapter.notifyDataChanged();
                break;
            }
        }
    }

    @Override
    public void resetPage() {
        // Unlike initTabData, this keeps the current tab and the empty-view texts.
        hasMore = true;
        mPageNo = 1;
    }

    public void updateOrderTabNum(CommentCenterView commentCenterView) {
        // Passes the paid, unpaid, sent and waiting-comment counts, in that order, as the host's
        // four badge numbers.
        if (commentViewCallback != null) {
            commentViewCallback.updateTabNum(commentCenterView.getStatusPaid(),
                    commentCenterView.getStatusUnpaid(),
                    commentCenterView.getStatusSend(),
                    commentCenterView.getWaitCommentItem());
        }
    }

    public void updateTab(CommentCenterView commentCenterView, boolean updateCount) {
        // A label shows a count only when it is above zero: 3 waiting gives 待评价(3) and 0 gives
        // 待评价. The 待评价 label changes only when updateCount is true, while the 已评价 label and its
        // indicator text change on every call.
        if (mSwitchTabLayout != null && commentCenterView != null) {
            if (updateCount) {
                mSwitchTabLayout.updateTab(0, commentCenterView.getWaitCommentItem() > 0 ? "待评价(" + commentCenterView.getWaitCommentItem() + ")" : "待评价");
            }
            mSwitchTabLayout.updateTab(1, commentCenterView.getCommentedCount() > 0 ? "已评价(" + commentCenterView.getCommentedCount() + ")" : "已评价");
            mSwitchTabLayout.updateIndicator(1, commentCenterView.getShowText());
        }
    }

    public int getTab() {
        return tab;
    }

    /**
     * Banner auto-scroll follows the host's lifecycle, and handleResume and handlePause forward
     * here.
     */
    public void onResume(Activity activity) {
        mCommentOrderBanner.startScroll();
    }

    public void onPause(Activity activity) {
        mCommentOrderBanner.stopScroll();
    }

    @Override
    public void handleResume(Activity activity) {
        onResume(activity);
    }

    @Override
    public void handlePause(Activity activity) {
        onPause(activity);
    }

    public void handleVisibility(int visibility) {
        setVisibility(visibility);
    }

    /**
     * Only one callback is kept: a later call replaces it, and null stops badge and popup updates.
     */
    @Override
    public void setCommentViewCallback(CommentViewCallback callback) {
        commentViewCallback = callback;
    }
}
