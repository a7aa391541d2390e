/*
 * Shows one C-section tab's module list, paged, and switches between a LoadingView and a ListView
 * that has a load-more footer. setData wraps the tab model and section model in a
 * HomeCSectionManager, and updateView then either renders modules already present or starts
 * loadData. loadData chooses a HomeSectionRequest by tab type, wraps its callback with the
 * manager's wrapCallback, and ends in loadDataSuccess or loadDataFail. Scrolling near the end and
 * the retry action of the loading view both go through loadMore, which returns early while
 * mIsLoading is set. While attached to a window, the widget is registered on the application event
 * bus, so InterestedEvent follow actions can update the manager and redraw the list.
 */
package com.quanoto.modules.main.dynamic.widget;

import android.arch.lifecycle.g;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.base.util.ActivityUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.albums.normal.AlbumApi;
import com.quanoto.modules.brands.branddetail.BrandFocusRequest;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.collection.CollectionApi;
import com.quanoto.modules.main.controller.HomeDynamicFragment;
import com.quanoto.modules.main.controller.HomeSectionAdapter;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.modules.main.manager.AlbumFollowCallback;
import com.quanoto.modules.main.manager.BrandFollowCallback;
import com.quanoto.modules.main.manager.CollectionFollowCallback;
import com.quanoto.modules.main.manager.HomeCSectionManager;
import com.quanoto.modules.main.manager.HomeSectionRequest;
import com.quanoto.modules.main.model.InterestedEvent;
import com.quanoto.modules.main.model.spring.HomeCSectionTabModel;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.track.exposure.ExposureTracker;

public class HomeCSectionContentWidget extends FrameLayout implements LoadingView.OnNetWrongRefreshListener {
    private LoadFootView mFooterView;
    private ListView mListView;

    private HomeSectionAdapter mAdapter;
    private LoadingView mLoadingView;
    /**
     * Null until setData runs; loadData, loadMore and the event handler read it without a null
     * check, so setData must come before any scroll, retry or event.
     */
    private HomeCSectionManager mManager;
    /**
     * Set in loadData and cleared by whichever callback finishes, including when the activity is
     * no longer alive, so loadMore skips while a request is pending.
     */
    private boolean mIsLoading;

    public HomeCSectionContentWidget(Context context) {
        super(context);
        init();
    }

    public HomeCSectionContentWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeCSectionContentWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void bindView() {
        // These views come from the layout inflated in initView, which is why init calls initView
        // before bindView.
        mListView = findViewById(R.id.byr);
        mLoadingView = findViewById(R.id.byq);
        mLoadingView.setOnNetWrongRefreshListener(this);
        mFooterView = new LoadFootView(getContext());
        // The footer is added before setAdapter further down, because ListView on older platform
        // versions rejects addFooterView once an adapter is set.
        mListView.addFooterView(mFooterView);
        mFooterView.hide();
        // Fragment-level exposure tracking is attached only when the context is a MainActivity
        // whose current fragment is a HomeDynamicFragment; the class-based track call below runs
        // in every case.
        if(getContext() instanceof g){
            Context context = getContext();
            if(context instanceof MainActivity) {
                Fragment fragment = ((MainActivity)context).getCurrentFragment();
                if(fragment instanceof HomeDynamicFragment) {
                    ExposureTracker.INSTANCE.trackFragment(fragment, mListView);
                }
            }
        }
        ExposureTracker.INSTANCE.track(HomeDynamicFragment.class, mListView, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int lastVisibleItem = view.getLastVisiblePosition();
                int totalItemCount = view.getCount();
                // Checked only on scroll-state changes, not in onScroll. With 30 rows including
                // the footer, loadMore fires once the last visible position reaches 25.
                if (lastVisibleItem >= totalItemCount - 5) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The adapter starts with no data and is configured through the fields below before it is
        // attached to the list.
        mAdapter = new HomeSectionAdapter(getContext(), null);
        mAdapter.mTabIndex = -1;
        mAdapter.mInCSection = true;
        mAdapter.mDisplayPosition = 1;
        mListView.setAdapter(mAdapter);
    }

    /**
     * 显示加载列表
     */
    private void displayListView() {
        mLoadingView.setVisibility(GONE);
        mListView.setVisibility(VISIBLE);
    }

    /**
     * 显示加载动画
     */
    private void displayLoadingView(int state) {
        mListView.setVisibility(GONE);
        mLoadingView.setVisibility(VISIBLE);
        // updateView passes 2 or 3; state 3 shows the no-network view and any other value shows
        // the loading animation.
        if (3 == state) {
            mLoadingView.noNetworkShow();
        } else {
            mLoadingView.loadingShow();
        }
    }

    private void init() {
        initView();
        bindView();
    }

    private void initView() {
        removeAllViews();
        inflate(getContext(), R.layout.ya, this);
    }

    private void loadData() {
        mIsLoading = true;
        RequestCallbacks.RequestCallback<Void> callback = new RequestCallbacks.RequestCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // When the activity is gone, only the loading flag is cleared and no view is
                // touched.
                if (!ActivityUtils.isAlive(getContext())) {
                    mIsLoading = false;
                    return;
                }
                loadDataSuccess();
            }

            @Override
            public void onFail(int errorCode, String errMsg) {
                if (!ActivityUtils.isAlive(getContext())) {
                    mIsLoading = false;
                    return;
                }
                loadDataFail(errorCode, errMsg);
            }
        };
        // Type 1 also needs the section's style, while types 2 and 3 need only the page number. An
        // unknown type or a missing model fails at once with code -1 and a null message, so
        // loadDataFail runs synchronously and shows no toast.
        if (mManager.mTabModel != null && mManager.mCSectionTabModel != null) {
            switch (mManager.mTabModel.type) {
                case 1:
                    HomeSectionRequest.requestStyledTabPage(mManager.mTabModel.pageNo, mManager.mCSectionTabModel.style,
                            mManager.wrapCallback(callback, mManager.mTabModel.type));
                    break;
                case 2:
                    HomeSectionRequest.requestTabPage(mManager.mTabModel.pageNo,
                            mManager.wrapCallback(callback, mManager.mTabModel.type));
                    break;
                case 3:
                    HomeSectionRequest.requestAlternateTabPage(mManager.mTabModel.pageNo,
                            mManager.wrapCallback(callback, mManager.mTabModel.type));
                    break;
                default:
                    callback.onFail(-1, null);
                    break;
            }
        } else {
            callback.onFail(-1, null);
        }
    }

    private void loadDataFail(int errorCode, String errorMsg) {
        mIsLoading = false;
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(errorMsg);
        }
        // With no modules yet, the whole area switches to the no-network view; if modules are
        // already listed, they stay visible and only the footer shows the network error.
        if (mManager != null && mManager.mTabModel != null
                && CollectionUtils.isEmpty(mManager.mTabModel.moduleList)) {
            mLoadingView.setVisibility(VISIBLE);
            mLoadingView.noNetworkShow();
            mListView.setVisibility(GONE);
        } else {
            mLoadingView.setVisibility(GONE);
            mListView.setVisibility(VISIBLE);
            mFooterView.noNetwork();
        }
    }

    private void loadDataSuccess() {
        mIsLoading = false;
        if (mLoadingView.getVisibility() == VISIBLE) {
            mLoadingView.setVisibility(GONE);
        }
        if (mListView.getVisibility() != VISIBLE) {
            mListView.setVisibility(VISIBLE);
        }
        // The callback result is Void, so the rows are read back from the manager's tab model once
        // the request completes.
        mAdapter.setData(mManager.mTabModel.moduleList);
        mAdapter.notifyDataSetChanged();
    }

    private void loadMore() {
        if (mIsLoading) {
            return;
        }
        // With no tab model or hasMore false, the footer shows the finished state and no request
        // is made.
        boolean hasMore = mManager.mTabModel != null && mManager.mTabModel.hasMore;
        if (hasMore) {
            mFooterView.loadMore();
            loadData();
        } else {
            mFooterView.finish();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to window attach and detach; the isRegistered checks make repeated
        // register or unregister calls harmless.
        registerEventBus();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterEventBus();
    }

    public void onEventMainThread(final InterestedEvent event) {
        // Only tab type 1 reacts to follow events. Opt types 1, 2 and 3 call the collection, album
        // and brand follow APIs, each only with a non-empty id; on success, a toast matching the
        // type is shown and the list is redrawn.
        if (1 == (mManager.mTabModel == null ? -1 : mManager.mTabModel.type)) {
            RequestCallbacks.RequestCallback<Void> callback = new RequestCallbacks.RequestCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    switch (event.getOptType()) {
                        case 1:
                            ToastUtils.show(getResources().getString(R.string.a5y));
                            break;
                        case 2:
                            ToastUtils.show(getResources().getString(R.string.a5w));
                            break;
                        case 3:
                            ToastUtils.show(getResources().getString(R.string.a5x));
                            break;
                        default:
                            break;
                    }
                    // The list is rebuilt from the manager's getModules rather than from the tab
                    // model's moduleList.
                    mAdapter.setData(mManager.getModules());
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFail(int errorCode, String errMsg) {
                    if (!TextUtils.isEmpty(errMsg)) {
                        ToastUtils.show(errMsg);
                    }
                }
            };
            switch (event.getOptType()) {
                case 1: {
                    String id = event.getId();
                    if (!TextUtils.isEmpty(id)) {
                        CollectionApi.collect(id, new CollectionFollowCallback(mManager, id, callback));
                    }
                    break;
                }
                case 2: {
                    String id = event.getId();
                    if (!TextUtils.isEmpty(id)) {
                        AlbumApi.follow(id, new AlbumFollowCallback(mManager, id, callback));
                    }
                    break;
                }
                case 3: {
                    String id = event.getId();
                    if (!TextUtils.isEmpty(id)) {
                        BrandFocusRequest.follow(id, new BrandFollowCallback(mManager, id, callback));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onReloading() {
        // Retry reuses loadMore, so it requests only when more pages exist; otherwise it only
        // marks the footer as finished.
        loadMore();
    }

    public void registerEventBus() {
        if (!HTApplication.getEventBus().isRegistered(this)) {
            HTApplication.getEventBus().register(this);
        }
    }

    public void setData(HomeCSectionTabModel.TabModel model, HomeCSectionTabModel tabModel) {
        // Each call replaces the manager, so state from an earlier tab model is not kept.
        mManager = new HomeCSectionManager(model, tabModel);
        updateView();
    }

    public void unregisterEventBus() {
        if (HTApplication.getEventBus().isRegistered(this)) {
            HTApplication.getEventBus().unregister(this);
        }
    }

    private void updateView() {
        HomeCSectionTabModel.TabModel model = mManager.mTabModel;
        // A missing tab model goes straight to the no-network view without making a request.
        if (model == null) {
            displayLoadingView(3);
            return;
        }
        int state = model.state;
        if (CollectionUtils.isEmpty(model.moduleList)) {
            // An empty list in state 1 or 2 shows the loading animation and fetches; state 3 shows
            // the no-network view; any other state leaves the views unchanged.
            if (1 == state || 2 == state) {
                displayLoadingView(2);
                loadData();
            } else if (3 == state) {
                displayLoadingView(3);
            }
        } else {
            mAdapter.setData(model.moduleList);
            mAdapter.notifyDataSetChanged();
            displayListView();
        }
    }
}
