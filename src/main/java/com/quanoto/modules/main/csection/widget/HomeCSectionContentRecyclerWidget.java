/*
 * Shows one tab of a feed as a two-column staggered grid with a full-screen loading view on top,
 * and pages through the data with HomeCSectionDataPresenter. The presenter reports back through
 * getFeedsDataCallback, which fills the shared adapter list and moves a single load-more footer in
 * and out of it. The scroll listener calls loadMore when the last item is visible, and mIsLoading
 * blocks repeat requests until onLoadFinished. setData must run before initData and getWidgetType,
 * because both read the tab model it stores. Attaching registers the list with the tab manager and
 * the event bus, and detaching undoes both.
 */
package com.quanoto.modules.main.csection.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanoto.R;
import com.quanoto.base.util.collections.CollectionUtils;
import app.util.ToastUtils;
import com.quanoto.modules.brick.adapter.comm.ActionCallback;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import app.ui.corner.ListItem;
import com.quanoto.modules.dai.recommond.DaiRecommendDelegate;
import com.quanoto.modules.main.csection.HomeCSectionWidget;
import com.quanoto.modules.main.csection.helper.DotContextProxy;
import com.quanoto.modules.main.csection.helper.HomeCCellClickHandler;
import com.quanoto.modules.main.csection.holder.CSectionBaseHolder;
import com.quanoto.modules.main.csection.holder.CSectionDimens;
import com.quanoto.modules.main.csection.holder.CSectionHolderAlbum;
import com.quanoto.modules.main.csection.holder.CSectionHolderBillboard;
import com.quanoto.modules.main.csection.holder.CSectionHolderBrand;
import com.quanoto.modules.main.csection.holder.CSectionHolderBuyerItem;
import com.quanoto.modules.main.csection.holder.CSectionHolderChoiceRegion;
import com.quanoto.modules.main.csection.holder.CSectionHolderPelriTo;
import com.quanoto.modules.main.csection.holder.CSectionHolderGoods;
import com.quanoto.modules.main.csection.holder.CSectionHolderGuide;
import com.quanoto.modules.main.csection.holder.CSectionHolderImage;
import com.quanoto.modules.main.csection.holder.CSectionHolderLabels;
import com.quanoto.modules.main.csection.holder.CSectionHolderMakeUp;
import com.quanoto.modules.main.csection.holder.CSectionHolderNYNJ;
import com.quanoto.modules.main.csection.holder.CSectionHolderOneThing;
import com.quanoto.modules.main.csection.holder.CSectionHolderPromotion;
import com.quanoto.modules.main.csection.holder.CSectionHolderRankingItem;
import com.quanoto.modules.main.csection.holder.CSectionHolderSimilar;
import com.quanoto.modules.main.csection.holder.CSectionHolderThemeSelection;
import com.quanoto.modules.main.csection.holder.CSectionLoadMoreHolder;
import com.quanoto.modules.main.csection.model.HomeCSectionNewTabModel;
import com.quanoto.modules.main.csection.model.RecFeedResponse;
import com.quanoto.modules.main.csection.presenter.HomeCSectionDataPresenter;
import com.quanoto.modules.main.csection.widget.tab.HomeCTabManager;
import com.quanoto.modules.main.csection.widget.tab.HomeCTabStatusListener;
import com.quanoto.modules.main.pelrito.event.PelriToHomeCRefreshEvent;
import com.quanoto.modules.main.manager.CartSpacingHelper;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

public class HomeCSectionContentRecyclerWidget extends FrameLayout implements View.OnAttachStateChangeListener,
        HomeCSectionWidget, LoadingView.OnNetWrongRefreshListener {
    private MainTabNestedRecyclerView mRecyclerView;
    private LoadingView mLoadingView;
    private HomeCSectionContentRecyclerAdapter mMultiTypeAdapter;
    private StaggeredGridLayoutManager mStaggeredGridLayoutManager;
    private DotContextProxy mDotContextProxy = new DotContextProxy();
    private HomeCCellClickHandler mHomeCCellClickHandler;
    private HomeCSectionDataPresenter mDataPresenter;
    /**
     * Makes later initData calls no-ops, so the first page is loaded at most once per widget;
     * onReloading neither checks nor resets it.
     */
    private boolean isInit = false;
    private HomeCSectionNewTabModel.TabModel mTabModel;
    private DaiRecommendDelegate homeRecommendListItemDAIDelegate;

    static {
        ReportUtil.addClassCallTime(744877694);
        ReportUtil.addClassCallTime(1028097729);
        ReportUtil.addClassCallTime(-1032179276);
        ReportUtil.addClassCallTime(-1859085092);
    }

    public HomeCSectionContentRecyclerWidget(Context context) {
        this(context, null);
    }

    public HomeCSectionContentRecyclerWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeCSectionContentRecyclerWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mDataPresenter = new HomeCSectionDataPresenter(getFeedsDataCallback, getContext());
        // initView must run before bindView, because bindView looks up the views that the inflate
        // in initView adds.
        initView();
        bindView();
        setBackgroundColor(Color.parseColor("#f0f0f0"));
    }

    private void initView() {
        // Clearing children first keeps repeated inflation from stacking a second copy of the
        // layout inside this frame.
        removeAllViews();
        inflate(getContext(), R.layout.xh, this);
        // The widget listens to its own attach state; the two handlers below pair registration
        // with removal.
        addOnAttachStateChangeListener(this);
    }

    public MainTabNestedRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void initData() {
        if (!isInit) {
            isInit = true;
            HomeCSectionDataPresenter dataPresenter = mDataPresenter;
            // Restarts at page 1, then either parses the tab's cached feed string or requests the
            // first page; both paths hand the presenter the same code 3.
            dataPresenter.mCurPageIndex = 1;
            // use the cached feeds of the tab if present, otherwise request them
            if (dataPresenter.mTabModel.mFeedsListStr != null) {
                RecFeedResponse response = HomeCSectionDataPresenter.parseResponse(
                        dataPresenter.mTabModel.mFeedsListStr, dataPresenter.mContext);
                // The cache is cleared before the response is handled, so the cached string is
                // consumed once.
                dataPresenter.mTabModel.clearCache();
                dataPresenter.new FeedsResponseHandler(3).handleResponse(response);
            } else {
                dataPresenter.loadData(3);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        HomeCTabManager tabManager = HomeCTabManager.getInstance();
        // The list itself implements HomeCTabStatusListener.
        HomeCTabStatusListener listener = mRecyclerView;
        // The contains check prevents registering twice when the view is attached again. A new
        // listener is immediately told the current ratio, with the flag true only when the ratio
        // is exactly 1.0.
        if (listener != null && !tabManager.mListeners.contains(listener)) {
            tabManager.mListeners.addElement(listener);
            listener.onHomeCTabStatusChanged(tabManager.mStatusRatio == 1.0F, tabManager.mStatusRatio);
        }
        if (mHomeCCellClickHandler != null) {
            mHomeCCellClickHandler.setAttached(true);
        }
        if (homeRecommendListItemDAIDelegate != null) {
            homeRecommendListItemDAIDelegate.mIsAttached = true;
        }
        // Registering here and unregistering on detach ties the EventBus subscription to
        // attachment, so onEventMainThread is delivered only while attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        ExposureTracker tracker = ExposureTracker.INSTANCE;

        // This mirrors the attach handler step by step: exposure tracking, the tab listener, the
        // click handler and the delegate are switched off, then the bus is unsubscribed.
        ExposureTracker.onRecyclerViewDetached(mRecyclerView);
        HomeCTabManager.getInstance().mListeners.removeElement(mRecyclerView);
        if (mHomeCCellClickHandler != null) {
            mHomeCCellClickHandler.setAttached(false);
        }
        if (homeRecommendListItemDAIDelegate != null) {
            homeRecommendListItemDAIDelegate.mIsAttached = false;
        }
        EventBus.getDefault().unregister(this);
    }

    private void bindView() {
        mRecyclerView = (MainTabNestedRecyclerView) this.findViewById(R.id.c6z);
        // The margins from CSectionDimens are written into the list's existing layout params,
        // which must be MarginLayoutParams for this cast to succeed.
        ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) mRecyclerView.getLayoutParams();
        lp.leftMargin = CSectionDimens.LEFT_MARGIN;
        lp.rightMargin = CSectionDimens.RIGHT_MARGIN;
        mLoadingView = (LoadingView) this.findViewById(R.id.c70);
        mLoadingView.setLoadingTransLate();
        // make the background of the loading view's inner parent transparent
        View childView = mLoadingView.findViewById(R.id.bw4);
        // The background is cleared only when the inner view exists and its parent is a View.
        if (childView != null && childView.getParent() instanceof View) {
            View parentView = (View) childView.getParent();
            parentView.setBackgroundColor(Color.TRANSPARENT);
        }
        mLoadingView.setOnNetWrongRefreshListener(this);
        // The adapter, layout manager and scroll listeners are built once. bindView runs from
        // init, so mMultiTypeAdapter is null on this first pass.
        if (mMultiTypeAdapter == null) {
            HolderTypeRegistry registry = new HolderTypeRegistry();
            HolderTypeRegistry holderTypeMap = registry.register(CSectionHolderGoods.class)
                    .register(CSectionHolderAlbum.class)
                    .register(CSectionHolderLabels.class)
                    .register(CSectionHolderBillboard.class)
                    .register(CSectionHolderGuide.class)
                    .register(CSectionHolderBrand.class)
                    .register(CSectionHolderImage.class)
                    .register(CSectionHolderMakeUp.class)
                    .register(CSectionHolderPromotion.class)
                    .register(CSectionHolderBuyerItem.class)
                    .register(CSectionLoadMoreHolder.class)
                    .register(CSectionHolderOneThing.class)
                    .register(CSectionHolderChoiceRegion.class)
                    .register(CSectionHolderThemeSelection.class)
                    .register(CSectionHolderNYNJ.class)
                    .register(CSectionHolderRankingItem.class)
                    .register(CSectionHolderSimilar.class)
                    .register(CSectionHolderPelriTo.class);
            mMultiTypeAdapter = new HomeCSectionContentRecyclerAdapter(holderTypeMap);
            mMultiTypeAdapter.setDotContext(mDotContextProxy);
            // Lets holders ask for their own row to be removed through onAfterAction.
            mMultiTypeAdapter.holderAction = mHolderAction;
            mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            // With GAP_HANDLING_NONE the manager does not move items between spans on its own, so
            // mWaterfallRepair calls invalidateSpanAssignments when rebalancing is wanted.
            mStaggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            mRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);
            mRecyclerView.setAdapter(mMultiTypeAdapter);
            mRecyclerView.addOnScrollListener(mWaterfallRepair);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (mHomeCCellClickHandler != null) {
                        mHomeCCellClickHandler.onScrollStateChanged();
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // findLastVisibleItemPositions fills one entry per span, so the array length
                    // matches the two spans set above.
                    int[] lastPositions = new int[2];
                    ((StaggeredGridLayoutManager) recyclerView.getLayoutManager())
                            .findLastVisibleItemPositions(lastPositions);
                    // The next page loads when the largest last-visible position across spans is
                    // the last adapter item. With 21 items and last positions {19, 20}, max is 20
                    // == lastCount, so loadMore runs. This fires on every scroll event, so the
                    // guard in loadMore keeps it to one request.
                    if (mMultiTypeAdapter != null && mMultiTypeAdapter.getItemCount() > 0) {
                        int lastCount = mMultiTypeAdapter.getItemCount() - 1;
                        int max = lastPositions[0];
                        int len = lastPositions.length;

                        for (int i = 0; i < len; ++i) {
                            int value = lastPositions[i];
                            if (value > max) {
                                max = value;
                            }
                        }

                        if (lastCount == max) {
                            loadMore();
                        }
                    }

                }
            });
        }

    }

    @Override
    public void onReloading() {
        // Retry from the loading view's no-network state: the feed restarts at page 1 with code 1,
        // and isInit is left as is.
        HomeCSectionDataPresenter dataPresenter = mDataPresenter;
        dataPresenter.mCurPageIndex = 1;
        dataPresenter.loadData(1);
    }

    @Override
    public void setData(HomeCSectionNewTabModel.TabModel info, HomeCSectionNewTabModel homeCSectionNewTabModel, int currPosition) {
        mTabModel = info;
        // The tab type is passed to the presenter as a string, and the same type also goes to the
        // click handler, the delegate and the tracking tag.
        mDataPresenter.mTabType = "" + info.type;
        mDataPresenter.mTabModel = info;
        // Both helpers take the adapter, which bindView already built in the constructor. Calling
        // setData again replaces them, and the new objects are not given the attach state until
        // onViewAttachedToWindow runs again.
        mHomeCCellClickHandler = new HomeCCellClickHandler(info.type, mMultiTypeAdapter);
        homeRecommendListItemDAIDelegate = new DaiRecommendDelegate(info.type, mMultiTypeAdapter);
        mDotContextProxy.mDotTag = "home_area_c_item_" + info.type;
        mDotContextProxy.mType = "首页C区-" + info.title;
        mDotContextProxy.mId = "tab1-推荐";
        mDotContextProxy.mTabType = info.type;
        mDotContextProxy.mCanRealTimeRecommend = info.canRealTimeRecommend == 1;
        // The proxy holds these through weak references, so it does not keep them alive by itself;
        // this widget's fields are the strong references.
        mDotContextProxy.mClickHandlerRef = new WeakReference<>(mHomeCCellClickHandler);
        mDotContextProxy.mDaiDelegateRef = new WeakReference<>(homeRecommendListItemDAIDelegate);
    }

    @Override
    public View getContentView() {
        return this;
    }

    @Override
    public void scrollToPosition(int position) {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(position);
        }
    }

    @Override
    public void onDestroyFromViewPager() {

    }

    @Override
    public HomeCCellClickHandler getHomeCCellClickHandler() {
        return mHomeCCellClickHandler;
    }

    @Override
    public int getWidgetType() {
        // Throws NullPointerException if called before setData, because mTabModel is still null.
        return mTabModel.type;
    }

    /**
     * True from the moment loadMore starts a request until onLoadFinished clears it.
     */
    private boolean mIsLoading;
    private void loadMore() {
        // A next page is requested only when none is in flight and the presenter reports more
        // pages.
        if (!mIsLoading && mDataPresenter.mHasMore) {
            mIsLoading = true;
            mDataPresenter.loadData(2);
        }
    }

    /**
     * 滚动条跳跃时，重新计算瀑布流Item排布
     */
    private RecyclerView.OnScrollListener mWaterfallRepair = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (mStaggeredGridLayoutManager != null) {
                // Spans are recomputed on an upward scroll of more than 200 pixels in one event,
                // or on any upward scroll while the first span shows item 0 or 1. For example, dy
                // = -250 triggers it at once, while dy = -30 triggers it only near the top.
                // Downward scrolls never trigger it.
                if (dy < -200) {
                    mStaggeredGridLayoutManager.invalidateSpanAssignments();
                } else if (dy < 0) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager =
                            (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                    // Passing null lets the manager allocate the array; only the first span's
                    // entry is checked.
                    int[] visibleItemPosition = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
                    if (visibleItemPosition != null) {
                        int minPos = visibleItemPosition[0];
                        if (minPos <= 1 && mStaggeredGridLayoutManager != null) {
                            mStaggeredGridLayoutManager.invalidateSpanAssignments();
                        }
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                // Records the time each drag starts in CartSpacingHelper.
                CartSpacingHelper.setLastScrollTime(System.currentTimeMillis());
            }
        }
    };

    private ActionCallback mHolderAction = new ActionCallback() {
        @Override
        public void onBindAction(BaseViewHolder holder, int position) {

        }

        @Override
        public void onAfterAction(BaseViewHolder holder, int position, int act) {
            if (holder instanceof CSectionBaseHolder) {
                if (act == 1) {
                    //删除一行
                    mMultiTypeAdapter.models.remove(position);
                    mMultiTypeAdapter.notifyItemRemoved(position);
                }
            }
        }
    };

    private HomeCSectionDataPresenter.DataCallback getFeedsDataCallback = new HomeCSectionDataPresenter.DataCallback() {

        @Override
        public void onLoadingStateChanged(boolean refresh) {
            // With refresh true, a footer with mType 1 is appended if the list has rows and no
            // footer yet; with refresh false, the full-screen loading view is shown instead.
            if (refresh) {
                HomeCSectionContentRecyclerAdapter adapter = mMultiTypeAdapter;
                if (CollectionUtils.isNotEmpty(adapter.mData) && !adapter.mData.contains(adapter.loadMoreModel)) {
                    adapter.loadMoreModel.mType = 1;
                    adapter.insertItem(adapter.mData.size(), adapter.loadMoreModel);
                }
            } else {
                mLoadingView.loadingShow();
            }
        }

        @Override
        public void onNoNetwork() {
            mLoadingView.noNetworkShow();
        }

        @Override
        public void onDataLoaded(boolean mNeedAddLoadingItem, List<ListItem> list) {
            mLoadingView.setVisibility(View.GONE);
            HomeCSectionContentRecyclerAdapter adapter = mMultiTypeAdapter;
            // When appending, only the new range is notified: 20 rows plus 10 new ones gives
            // notifyItemRangeInserted(20, 10). Otherwise the list is replaced and fully refreshed.
            if (mNeedAddLoadingItem) {
                int size = adapter.mData.size();
                if (adapter.mData.addAll(list)) {
                    adapter.notifyItemRangeInserted(size, list.size());
                }
            } else {
                adapter.mData.clear();
                adapter.mData.addAll(list);
                adapter.notifyDataChanged();
            }
            // The footer appended when loading started now sits before the appended rows, so it is
            // found by identity, given mType 4, and removed at its own index.
            if (CollectionUtils.isNotEmpty(adapter.mData) && adapter.mData.contains(adapter.loadMoreModel)) {
                adapter.loadMoreModel.mType = 4;
                int lastIndexOf = adapter.mData.lastIndexOf(adapter.loadMoreModel);
                adapter.mData.remove(adapter.loadMoreModel);
                adapter.notifyItemRemoved(lastIndexOf);
            }
        }

        @Override
        public void onLoadFailed(boolean mNeedAddLoadingItem, String errorMsg) {
            // Null or empty messages are not toasted.
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtils.show(errorMsg);
            }
            // A failed next-page load keeps the footer in place, sets its mType to 3 and redraws
            // it. A failed first load shows the no-network view, whose refresh action calls
            // onReloading.
            if (mNeedAddLoadingItem) {
                HomeCSectionContentRecyclerAdapter adapter = mMultiTypeAdapter;
                if (CollectionUtils.isNotEmpty(adapter.mData) && adapter.mData.contains(adapter.loadMoreModel)) {
                    adapter.loadMoreModel.mType = 3;
                    adapter.notifyItemChanged(adapter.mData.lastIndexOf(adapter.loadMoreModel));
                }
            } else {
                mLoadingView.noNetworkShow();
            }
        }

        @Override
        public void onLoadFinished() {
            // When rows exist and no more pages remain, a footer with mType 2 is appended; the
            // contains check keeps a second copy out.
            if (mMultiTypeAdapter.models.size() > 0 && !mDataPresenter.mHasMore) {
                HomeCSectionContentRecyclerAdapter adapter = mMultiTypeAdapter;
                if (CollectionUtils.isNotEmpty(adapter.mData) && !adapter.mData.contains(adapter.loadMoreModel)) {
                    adapter.loadMoreModel.mType = 2;
                    adapter.insertItem(adapter.mData.size(), adapter.loadMoreModel);
                }
            }
            // Cleared after each finished load, so the scroll listener can request the next page
            // again.
            mIsLoading = false;
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHomeCCellClickHandler != null) {
            mHomeCCellClickHandler.setAttached(false);
        }
        if (homeRecommendListItemDAIDelegate != null) {
            // Release is a static call, made whenever this widget has created a delegate.
            DaiRecommendDelegate.release();
        }
    }

    public void onEventMainThread(PelriToHomeCRefreshEvent event) {
        // Any PelriToHomeCRefreshEvent posted on the default bus while attached redraws all rows;
        // EventBus runs this method on the main thread because of its name.
        mMultiTypeAdapter.notifyDataChanged();
    }
}
