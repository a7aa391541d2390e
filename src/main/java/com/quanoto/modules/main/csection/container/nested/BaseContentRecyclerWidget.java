/*
 * Frame view that shows one tab's feed as a staggered list, backed by a RecFeedPresenter. The
 * constructor inflates the subclass layout, lets the subclass build the list in initRecyclerView,
 * then attaches a RecFeedAdapter and scroll listeners. initData starts the first load, and
 * scrolling near the end calls loadMore. The presenter reports back through getFeedsDataCallback,
 * which fills the adapter and switches the loading view or footer. setData must run before
 * getWidgetType, since it supplies the tab model and the click handler.
 */
package com.quanoto.modules.main.csection.container.nested;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.home.section.FragmentNames;
import app.home.section.PageSection;
import app.home.section.PageTrackInfo;

import app.garrarex.PelriToManager;

import app.util.ToastUtils;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.adapter.comm.ViewActionListener;
import com.quanoto.modules.brick.adapter.comm.ViewHolderRegistry;
import com.quanoto.modules.dalleno.KLAutoPlayManager;
import com.quanoto.modules.main.csection.container.RecFeedAdapter;
import com.quanoto.modules.main.csection.container.model.RecFeedContentWidgetParam;
import com.quanoto.modules.main.csection.container.model.RecFeedTabModel;
import com.quanoto.modules.main.csection.holder.ChoiceRegionHolder;
import com.quanoto.modules.main.csection.holder.PelriToHolder;
import com.quanoto.modules.main.csection.holder.LoadMoreHolder;
import com.quanoto.modules.main.csection.holder.RecFeedHolder2;
import com.quanoto.modules.main.csection.holder.SimilarHolder;
import com.quanoto.modules.main.csection.model.RecFeedModel;
import com.quanoto.modules.main.pelrito.event.PelriToHomeCRefreshEvent;
import com.quanoto.modules.main.manager.RecFeedManager2;
import com.quanoto.modules.net.LoadingView;

import feed.RecFeedPresenter;

import app.ui.corner.ListItem;

import java.util.List;

public abstract class BaseContentRecyclerWidget extends FrameLayout implements LoadingView.NetWrongRefreshListener, View.OnAttachStateChangeListener {
    protected final RecFeedContentWidgetParam param;
    protected NestedScrollCallback mRecommendCallback;
    private final PageTrackInfo mDotContextProxy = new PageTrackInfo();
    protected RecyclerView mRecyclerView;
    /**
     * Guards initData so the initial load is requested at most once per widget.
     */
    private boolean isInit = false;
    protected StaggeredGridLayoutManager mStaggeredGridLayoutManager;
    private PageSection mHomeCCellClickHandler;
    private LoadingView mLoadingView;
    private RecFeedAdapter mMultiTypeAdapter;
    protected RecFeedManager2 manager;
    private RecFeedTabModel.TabModel mTabModel;
    /**
     * Set when a load-more request starts and cleared in finishLoading, so repeated scroll events
     * do not start overlapping requests.
     */
    private boolean mIsLoading;
    /**
     * 视频播放控制
     */
    private KLAutoPlayManager klAutoPlayManager;

    public BaseContentRecyclerWidget(Context context, RecFeedContentWidgetParam param, RecFeedManager2 manager) {
        // Every field initializer, including the listener and callback objects declared further
        // down, runs before this body, so init can hand them to the presenter and adapter.
        super(context, null);
        this.param = param;
        this.manager = manager;
        init();
    }

    private void bindView() {
        // The subclass must set mRecyclerView here; setAdapter below dereferences it. The loading
        // view is looked up in the layout that getLayoutId supplied.
        initRecyclerView();
        mLoadingView = (LoadingView) findViewById(R.id.loading_view_5);
        mLoadingView.setLoadingTransLate();
        View emptyMsg = mLoadingView.findViewById(R.id.empty_msg);
        if (emptyMsg != null) {
            // Clears the background of the empty message's container so the widget's own
            // background color shows through.
            if (emptyMsg.getParent() instanceof View) {
                View parent = (View) emptyMsg.getParent();
                parent.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        mLoadingView.setOnNetWrongRefreshListener(this);
        if (mMultiTypeAdapter == null) {
            ViewHolderRegistry holderRegistry = new DefaultViewHolderRegistry()
                    .register(LoadMoreHolder.class)
                    .register(SimilarHolder.class)
                    .register(ChoiceRegionHolder.class)
                    .register(RecFeedHolder2.class)
                    .register(PelriToHolder.class);
            mMultiTypeAdapter = new RecFeedAdapter(holderRegistry);
            mMultiTypeAdapter.setConfig(mDotContextProxy);
            mMultiTypeAdapter.itemListener = mHolderAction;
            mRecyclerView.setAdapter(mMultiTypeAdapter);
            mRecyclerView.addOnScrollListener(mWaterfallRepair);
            // Triggers loadMore when the furthest last-visible position in either column reaches
            // the item count minus param.loadMoreCount.
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                public final int findMaxPosition(int[] array) {
                    int max = array[0];
                    for (int value : array) {
                        if (value > max) {
                            max = value;
                        }
                    }
                    return max;
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (mHomeCCellClickHandler != null) {
                        mHomeCCellClickHandler.reset();
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The array has two slots, matching the two spans the nested subclass
                    // configures; findLastVisibleItemPositions rejects an array shorter than the
                    // span count.
                    int[] into = new int[2];
                    StaggeredGridLayoutManager layoutManager = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager());
                    layoutManager.findLastVisibleItemPositions(into);
                    if (mMultiTypeAdapter != null && mMultiTypeAdapter.getItemCount() > 0) {
                        // Example: with 20 items and loadMoreCount 1, the limit is 19, so loading
                        // starts once the last item is visible. With loadMoreCount 3, it starts at
                        // position 17.
                        int limitPosition = mMultiTypeAdapter.getItemCount() - param.loadMoreCount;
                        if (limitPosition <= findMaxPosition(into)) {
                            loadMore();
                        }
                    }
                }
            });
            // Decides per position whether auto-play applies. Only a RecFeedModel whose component
            // data has isVideo equal to 1 counts; positions that getFeed cannot resolve return
            // null and so give false.
            klAutoPlayManager = new KLAutoPlayManager(mRecyclerView, position -> {
                ListItem item = mMultiTypeAdapter.getFeed(position);
                if (item instanceof RecFeedModel) {
                    int isVideo = ((RecFeedModel) item).component.getData().getIntValue("isVideo");
                    return isVideo == 1;
                }
                return false;
            }, true, FragmentNames.getFragmentName(param.feedType));
        }
    }

    private void init() {
        // The presenter is created before the views because bindView and later calls route every
        // load through it.
        mDataPresenter = new RecFeedPresenter(getFeedsDataCallback, getContext(), param);
        initView();
        bindView();

        int backgroundColor = this.param.backgroundColor;
        // A background color of 0 counts as unset and falls back to the fixed color, so a fully
        // transparent background cannot be requested through param.
        if (backgroundColor != 0) {
            setBackgroundColor(backgroundColor);
        } else {
            setBackgroundColor(Color.parseColor("#f0f0f0"));
        }
    }

    /**
     * Must assign mRecyclerView and may assign mStaggeredGridLayoutManager. It runs from this
     * class's constructor, before any subclass constructor body.
     */
    public abstract void initRecyclerView();

    private void initView() {
        removeAllViews();
        inflate(getContext(), getLayoutId(), this);
        addOnAttachStateChangeListener(this);
    }

    private void loadMore() {
        // A request is skipped while one is still running or when the presenter reports no more
        // pages.
        if (!mIsLoading && mDataPresenter.hasMore) {
            mIsLoading = true;
            mDataPresenter.loadMore();
        }
    }

    @Override
    public void onReloading() {
        mDataPresenter.refresh();
    }

    public void disablePlayerManagerWatch() {
        if (klAutoPlayManager != null) {
            klAutoPlayManager.stopAutoPlay();
        }
    }

    public void enablePlayerManagerWatch() {
        if (klAutoPlayManager != null) {
            klAutoPlayManager.startAutoPlay();
        }
    }

    public void initData() {
        if (!isInit) {
            this.isInit = true;
            mDataPresenter.loadInitial();
        }
    }

    public PageSection getHomeCCellClickHandler() {
        return mHomeCCellClickHandler;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHomeCCellClickHandler != null) {
            // Pauses the click handler when the widget leaves the window; the view-level attach
            // listener below re-enables it.
            mHomeCCellClickHandler.suspend();
        }
    }

    public abstract void bindParent();

    public void onDestroyFromViewPager() {
    }

    public abstract int getLayoutId();

    private RecFeedPresenter mDataPresenter;

    public void onEventMainThread(PelriToHomeCRefreshEvent event) {
        // Rebinds every item and requests a fresh layout of the list.
        mMultiTypeAdapter.notifyDataChanged();
        mRecyclerView.requestLayout();
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Runs as the widget's own attach-state listener, registered in initView. It re-enables
        // the click handler and passes this widget to the manager.
        if (mHomeCCellClickHandler != null) {
            mHomeCCellClickHandler.setEnabled(true);
        }
        manager.addContentWidget(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // On detach, the click handler is disabled and the widget is passed to
        // manager.registerContentWidget.
        if (mHomeCCellClickHandler != null) {
            mHomeCCellClickHandler.setEnabled(false);
        }
        manager.registerContentWidget(this);
    }

    public void setData(RecFeedTabModel.TabModel tabModel) {
        mTabModel = tabModel;
        // Replaces any earlier click handler, and builds the new one around the adapter that
        // bindView has already created. Example: tab type 3 gives the page name
        // home_area_c_item_3.
        mDataPresenter.selectTab(mTabModel);
        mHomeCCellClickHandler = new PageSection(tabModel.type, mMultiTypeAdapter, manager);
        mDotContextProxy.pageName = "home_area_c_item_" + tabModel.type;
        mDotContextProxy.pageType = tabModel.type;
        mDotContextProxy.setPage(mHomeCCellClickHandler);
    }

    /**
     * Starting a drag posts a feedback event stamped with the current time. Scrolling back up
     * re-checks the staggered span layout.
     */
    private RecyclerView.OnScrollListener mWaterfallRepair = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    RecFeedManager2.postFeedbackEvent(System.currentTimeMillis());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (mStaggeredGridLayoutManager == null) {
                return;
            }
            // A large upward jump, more than 200 pixels, always re-assigns spans. A smaller upward
            // scroll does so only when the first column's first visible position is 0 or 1.
            // Example: dy -250 re-assigns spans; dy -50 with first position 5 does nothing.
            if (dy < -200) {
                mStaggeredGridLayoutManager.invalidateSpanAssignments();
            } else if (dy < 0) {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                int[] first = layoutManager.findFirstVisibleItemPositions(null);
                if (first != null && first[0] <= 1) {
                    if (mStaggeredGridLayoutManager != null) {
                        mStaggeredGridLayoutManager.invalidateSpanAssignments();
                    }
                }
            }
        }
    };
    private ViewActionListener mHolderAction = new ViewActionListener() {
        @Override
        public void onBindAction(CommViewHolder holder, int position) {

        }

        @Override
        public void onAfterAction(CommViewHolder holder, int position, int flag) {

        }
    };
    private RecFeedPresenter.RecFeedView getFeedsDataCallback = new RecFeedPresenter.RecFeedView() {

        @Override
        public void finishLoading(boolean isLoadMore) {
            // The end footer is added only when the list has items and the presenter has no more
            // pages. Clearing mIsLoading afterwards lets the next scroll near the end request
            // again.
            if (mMultiTypeAdapter.items.size() > 0 && !mDataPresenter.hasMore) {
                mMultiTypeAdapter.showLoadMoreEnd();
            }
            if (mRecommendCallback != null) {
                mRecommendCallback.onToggle(mDataPresenter.hasMore);
            }
            mIsLoading = false;
        }

        @Override
        public void showLoading(boolean isLoadMore) {
            // A load-more request shows the footer, while a first load or refresh shows the
            // full-screen loading view.
            if (isLoadMore) {
                mMultiTypeAdapter.showLoadMoreLoading();
            } else {
                mLoadingView.loadingShow();
            }
        }

        @Override
        public void showList(boolean isLoadMore, List<ListItem> data) {
            if (mRecommendCallback instanceof AbstractNestedScrollCallback) {
                ((AbstractNestedScrollCallback) mRecommendCallback).onNestedScrollEnd();
            }
            mLoadingView.setVisibility(GONE);
            // Example: 10 feeds with the footer at 10, plus 4 appended, puts the new items at
            // 11..14. removeLoadMore then finds the footer at 10 and removes it. After a replace,
            // the footer is already gone and removeLoadMore returns early.
            if (isLoadMore) {
                mMultiTypeAdapter.appendFeeds(data);
            } else {
                mMultiTypeAdapter.replaceFeeds(data);
            }
            mMultiTypeAdapter.removeLoadMore();
        }

        @Override
        public void showEmpty() {
            // A first load or refresh without items.
            mLoadingView.emptyShow();
        }

        @Override
        public void showError(boolean isLoadMore, String errorMsg) {
            // The toast appears only for a non-empty message. The footer's failed state is used
            // for load-more errors, and the full no-network view for first loads and refreshes.
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtils.showTextToast(errorMsg);
            }
            if (mRecommendCallback != null) {
                mRecommendCallback.onResult(isLoadMore, errorMsg);
            }
            if (isLoadMore) {
                mMultiTypeAdapter.showLoadMoreFailed();
            } else {
                mLoadingView.noNetworkShow();
            }
        }
    };

    public int getWidgetType() {
        // Requires setData to have run; before that mTabModel is null.
        return mTabModel.type;
    }

    public abstract void onRecFeedCanScroll(boolean canScroll);

    public abstract void onRecFeedScrollToInit();

    public void setPelriToManager(PelriToManager pelriToManager) {
        // The same manager object is given both to the tracking info and to the presenter.
        mDotContextProxy.statInfo = pelriToManager;
        mDataPresenter.adapter = pelriToManager;
    }

    public View getContentView() {
        return this;
    }
}
