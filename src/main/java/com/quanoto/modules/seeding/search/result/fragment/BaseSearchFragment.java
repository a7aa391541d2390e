/*
 * Drives one tab of a paged search-result list. It reads the query and tab position from the
 * fragment arguments, builds a JSON request in mParam, posts it to the search endpoint and fills a
 * staggered-grid RecyclerView with the returned items. Subclasses supply the layout, column count
 * and screen-fill threshold, and create the adapter and set the type key in their initData
 * override. The first onCreateView runs initView, initData and postInitData in that order, and
 * later calls reuse the cached root view. Paging copies each response's context into mParam for
 * the next request, while mIsLoading and mHasMore decide whether a new request may start.
 */
package com.quanoto.modules.seeding.search.result.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshRecyclerView;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.LoadingView;
import app.feed.LoadMoreScrollListeners;
import app.seeding.search.SeedingTagApi;
import brand.BrandSearchResult;
import com.quanoto.modules.seeding.search.result.SeedingSearchResultActivity;
import com.quanoto.modules.seeding.search.result.model.SeedingSearchResultData;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.seeding.SeedingR;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;

public abstract class BaseSearchFragment extends BaseFragment {
    /**
     * Values for the request's type key; each subclass's initData puts one of them into mParam.
     */
    public static final int TYPE_ARTICLE = 1;
    public static final int TYPE_QUESTION = 2;
    public static final int TYPE_USER = 3;

    /**
     * Caps the automatic follow-up loads from getDataManually. initData resets mRequestTimes,
     * so the cap counts per search.
     */
    private static final int MAX_REQUEST_TIMES = 5;

    /**
     * Text inside the no-results view; setEmptyViewText fills it with the tab name or the chosen
     * filter name.
     */
    protected TextView mEmptyView;
    private StaggeredGridLayoutManager mLayoutManager;

    protected LoadingView mLoadingView;
    /**
     * Request body reused across pages: keyword, type, optional tag and pinnedIds, plus the paging
     * context from the last response. A response is applied only if its param string equals this
     * object's current string, so changing it while a request is in flight causes that response to
     * be ignored.
     */
    protected JSONObject mParam = new JSONObject();
    protected PullToRefreshRecyclerView mPtrRecyclerView;
    LoadFootView mLoadFooterView;
    protected BaseRvAdapter mAdapter;

    protected String mSearchKey;
    protected String mTabName;
    /**
     * Index of this fragment's tab, where 0 is the article tab. mSelectedPosition is the tab
     * currently shown, set through setSelectedPosition.
     */
    protected int mPosition;
    protected int mSelectedPosition;
    /**
     * ID sent as pinnedIds with the first request of a search. It is cleared after the first
     * accepted response so that later pages do not send it again.
     */
    protected String mArticleId;
    protected boolean mIsLabel;

    /**
     * Cached so that a recreated view hierarchy reuses the loaded list instead of inflating it and
     * requesting again.
     */
    private View mRootView;

    /**
     * mHasMore comes from the last response and mIsLoading blocks overlapping requests. mIsSearch
     * marks that the next accepted response is the first of a search, which sets the tracking IDs.
     */
    boolean mHasMore = true;
    boolean mIsLoading;
    boolean mIsSearch = true;

    /**
     * Counts automatic follow-up loads and is compared with MAX_REQUEST_TIMES.
     */
    private int mRequestTimes = 0;

    static {
        ReportUtil.addClassCallTime(1933293256);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSearchKey = bundle.getString("query");
            mTabName = bundle.getString("SEEDING_SEARCH_TAB_NAME");
            mPosition = bundle.getInt("SEEDING_SEARCH_POSITION");
            // Label and pinned-article arguments are read only for the article tab, so other tabs
            // start with mIsLabel false and no pinned ID.
            if (isArticleTab()) {
                mIsLabel = bundle.getBoolean("isLabel");
                mArticleId = bundle.getString("articleId");
            }
        }
        // Registered so that subclasses can receive events, such as ArticleFragment's WeexMessage
        // handler; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters. The initData of ArticleFragment and UserFragment uses views found in
        // initView, and postInitData binds the adapter that initData creates.
        if (mRootView == null) {
            mRootView = inflater.inflate(getContentViewId(), container, false);
            initView(mRootView);
            initData();
            postInitData();
        } else {
            // The cached root is detached from its old parent first, because an Android view can
            // have only one parent and adding it to the new container would throw.
            ViewParent viewParent = mRootView.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(mRootView);
            }
        }
        return mRootView;
    }

    protected void initView(View contentView) {
        // With GAP_HANDLING_NONE the grid does not rebalance spans by itself; mWaterfallRepair
        // invalidates span assignments instead when the user scrolls up near the top.
        mLayoutManager = new StaggeredGridLayoutManager(getSpanCount(), StaggeredGridLayoutManager.VERTICAL);
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        mPtrRecyclerView = (PullToRefreshRecyclerView) contentView.findViewById(SeedingR.SeedingIdRes.seeding_search_result_ptr);
        mPtrRecyclerView.setLayoutManager(mLayoutManager);
        mPtrRecyclerView.addOnScrollListener(mWaterfallRepair);
        // Pull-to-refresh is turned off, and reaching the end of the list asks for the next page.
        mPtrRecyclerView.setPullToRefreshEnabled(false);
        mPtrRecyclerView.getItemAnimator().setChangeDuration(0);
        mPtrRecyclerView.setOnEndOfListListener(() -> getData(false));

        //加载更多
        mLoadFooterView = new LoadFootView(getActivity());
        mLoadFooterView.getChildAt(0).setBackground(null);
        mPtrRecyclerView.addFooterView(mLoadFooterView);
        //增加头部空布局
        mPtrRecyclerView.addHeaderView(new View(getActivity()));

        //空布局
        View noResultView = View.inflate(getActivity(), SeedingR.SeedingLayoutRes.seeding_search_no_result, null);
        mEmptyView = (TextView) noResultView.findViewById(SeedingR.SeedingIdRes.search_seeding_empty);
        int topMargin = 0;
        if (mPtrRecyclerView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)
                    mPtrRecyclerView.getLayoutParams();
            topMargin = marginLayoutParams.topMargin;
        }
        // The no-result view is pushed down about a quarter of the screen height, less the list's
        // own top margin. For example, on a 2000 px screen with a 100 px margin the padding is 500
        // - 100 = 400 px.
        noResultView.setPadding(0, DensityUtils.getScreenHeight() / 4 - topMargin, 0, 0);
        // The empty view is two-thirds of the screen tall; 2000 px gives 4000 / 3 = 1333 px after
        // integer division.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.getScreenHeight() * 2 / 3);
        mPtrRecyclerView.setEmptyView(noResultView, params);

        mLoadingView = (LoadingView) contentView.findViewById(SeedingR.SeedingIdRes.seeding_search_result_loading);
        // Retrying from the network-error state forces a reload from the first page.
        mLoadingView.setOnNetWrongRefreshListener(() -> getData(true));
        if (isArticleTab() && isArticleTabSelected()) {//进入的是图文tab时，更新写心得入口
            showWriteIdeaView();
        }
    }

    protected void initData() {
        // Tracking stays off until the first accepted response has set the IDs and switches it
        // back on.
        baseDotBuilder.track = false;
        // Resetting these makes every new search, including one started by researchData, get its
        // own five follow-up loads and its own first-load tracking.
        mRequestTimes = 0;
        // Clearing mIsLoading lets researchData start a new request even while an earlier one is
        // still outstanding.
        mIsLoading = false;
        mIsSearch = true;
        setEmptyViewText(mTabName);
        mParam.put("keyword", mSearchKey);
        // Label search sends tag=true with the keyword.
        if (mIsLabel) {//按标签搜索时
            mParam.put("tag", true);
        }
        // A pinned article is sent as a one-element JSON array; otherwise any earlier pinnedIds
        // key is dropped.
        if (!StringUtils.isEmpty(mArticleId)) {
            JSONArray jsonArray = new JSONArray();
            jsonArray.add(mArticleId);
            mParam.put("pinnedIds", jsonArray);
        } else {
            mParam.remove("pinnedIds");
        }
    }

    private void postInitData() {
        // This adds a second load-more path alongside the end-of-list listener from initView;
        // duplicate getData(false) calls are stopped by the mIsLoading check.
        mPtrRecyclerView.setAdapter(mAdapter);
        mPtrRecyclerView.addOnScrollListener(LoadMoreScrollListeners.createLoadMoreListener(getSpanCount(),
                mAdapter, () -> getData(false)));
        getData(true);
    }

    /**
     * Only position 0, the article tab, reads the label and pinned arguments and puts the filter
     * name into the statistics ID.
     */
    final boolean isArticleTab() {
        return mPosition == 0;
    }

    private boolean isArticleTabSelected() {
        return mSelectedPosition == 0;
    }

    /**
     * 强制刷新
     */
    public void researchData(String searchKey) {
        // The pinned article is dropped so the new keyword is searched without it; initData then
        // resets the counters and keys before the forced refresh.
        mSearchKey = searchKey;
        mArticleId = null;
        initData();
        getData(true);
    }

    protected void setEmptyViewText(String tabName) {
        // The empty text is the format resource with the given name filled in.
        mEmptyView.setText(getString(SeedingR.SeedingStringRes.seeding_search_empty_result, tabName));
    }

    /**
     * Hook called after each accepted response, before the items are set; the base version does
     * nothing.
     */
    protected void setFilterBar(SeedingSearchResultData resultData, boolean isSearch, boolean isLabel) {

    }

    /**
     * Returning null here makes getData build the ID from the tab name and keyword only.
     */
    public String getCurFilterItemName() {
        return null;
    }

    protected void setArticleNum(int num) {

    }

    /**
     * Called when the shown tab changes, so the write-idea entry can be updated for the new tab.
     */
    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
        showWriteIdeaView();
    }

    /**
     * Only the fragment whose position equals the selected tab changes the write-idea view: it is
     * visible for label search and hidden otherwise. If the host is not a
     * SeedingSearchResultActivity, nothing changes.
     */
    private void showWriteIdeaView() {
        if (getActivity() != null && getActivity() instanceof SeedingSearchResultActivity) {
            View view = ((SeedingSearchResultActivity) getActivity()).getWriteIdeaView();
            if (mSelectedPosition == mPosition) {
                view.setVisibility(mIsLabel ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void getData(boolean isForcedRefresh) {
        showWriteIdeaView();
        // A request starts only when none is running and either more pages remain or the caller
        // forces a refresh. A forced refresh reloads from the first page even after the last page
        // was reached.
        if (!mIsLoading && (mHasMore || isForcedRefresh)) {
            mIsLoading = true;
            if (isForcedRefresh) {
                mLoadingView.setVisibility(View.VISIBLE);
                // A null context asks the server for the first page.
                mParam.put("context", null);
                String id;
                // Statistics ID built from tab name, filter name and keyword. For example, tab
                // Articles, filter Latest and keyword shoes give Articles-Latest-shoes; without a
                // filter name the ID is Articles-shoes.
                if (isArticleTab() && getCurFilterItemName() != null) {
                    id = mTabName + "-" + getCurFilterItemName() + "-" + mSearchKey;
                } else {
                    id = mTabName + "-" + mSearchKey;
                }
                // The static jump map is shared through the BaseDotBuilder class, so only the
                // visible tab with a non-blank keyword writes it; the instance map is always
                // updated.
                if (StringUtils.isNotBlank(mSearchKey) && mPosition == mSelectedPosition) {
                    BaseDotBuilder.jumpAttributeMap.put("ID", id);
                }
                baseDotBuilder.commAttributeMap.put("ID", id);
            } else {
                mLoadFooterView.loadMore();
            }
            SeedingTagApi.searchSeedingResults(null, mParam, "/api/search/result",
                    new CallbackHolder.SafeCallback<BrandSearchResult>(new CallbackHolder.Callback2<BrandSearchResult>() {
                        @Override
                        public void onSuccess(BrandSearchResult object) {
                            final SeedingSearchResultData resultData = (SeedingSearchResultData) object;
                            // The response is applied only if mParam still serializes to the
                            // string the request carried. Results of a request sent before a
                            // filter change, a new keyword or a new context are therefore
                            // discarded.
                            if (mParam.toString().equals(resultData.getParamString())) {
                                // A jumpUrl in the result means a redirect: the URL is opened with
                                // a skip action that carries the keyword, and the search activity
                                // is finished.
                                if (resultData != null && StringUtils.isNotBlank(resultData.jumpUrl)) {//跳转
                                    Router.from(BaseSearchFragment.this.getActivity()).url(resultData.jumpUrl).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildActionType("关键词搜索").buildZone("搜索框").buildPosition("1").buildNextUrl(resultData.jumpUrl).buildID(mSearchKey).commit()).start();
                                    getActivity().finish();
                                } else {//正常
                                    setFilterBar(resultData, mIsSearch, mIsLabel);
                                    mAdapter.setItems(resultData.getBaseItemList(), isForcedRefresh);
                                    mPtrRecyclerView.notifyDataSetChanged();
                                    mLoadingView.setLoadingTransLate();
                                    mLoadingView.setVisibility(View.GONE);
                                    // An empty result hides the footer, reports zero articles and
                                    // sends a no-result statistics event.
                                    if (CollectionUtils.isEmpty(mAdapter.getItems())) {
                                        mLoadFooterView.setVisibility(View.GONE);
                                        // 搜索无数据埋点
                                        setArticleNum(0);
                                        BaseSearchFragment.this.baseDotBuilder.responseDot(BaseSearchFragment.this.getStatisticPageType(), new DotParamsCallback() {
                                            @Override
                                            public void fillParams(Map<String, String> map) {
                                                super.fillParams(map);
                                                map.put("actionType", "出现");
                                                map.put("zone", "搜索无结果");
                                            }
                                        });
                                    } else {
                                        mLoadFooterView.setVisibility(View.VISIBLE);
                                    }

                                    // After a forced refresh the new first page is shown from its
                                    // top.
                                    if (isForcedRefresh) {
                                        scrollToTop();
                                    }
                                    // The returned context string is parsed into mParam so the
                                    // next getData(false) continues after this page.
                                    mParam.put("context", JSON.parseObject(resultData.getContext()));
                                    mIsLoading = false;
                                    mHasMore = resultData.isHasMore();
                                    // When this is the last page the footer shows that all items
                                    // are loaded; otherwise getDataManually may chain another load
                                    // right away.
                                    if (!mHasMore) {
                                        mLoadFooterView.loadAll();
                                    } else {
                                        mLoadFooterView.loadMore();
                                        getDataManually();
                                    }

                                    // On the first accepted load of a search, the ID is rebuilt,
                                    // because setFilterBar above may have changed the bar's
                                    // selection, and the result's track ID is added. Tracking is
                                    // then enabled and the page is reported.
                                    if (mIsSearch) {
                                        mIsSearch = false;
                                        String id;
                                        if (isArticleTab() && getCurFilterItemName() != null) {
                                            id = mTabName + "-" + getCurFilterItemName() + "-" + mSearchKey;
                                        } else {
                                            id = mTabName + "-" + mSearchKey;
                                        }
                                        if (StringUtils.isNotBlank(mSearchKey) && mPosition == mSelectedPosition) {
                                            BaseDotBuilder.jumpAttributeMap.put("ID", id);
                                        }
                                        baseDotBuilder.commAttributeMap.put("ID", id);
                                        if (StringUtils.isNotBlank(mSearchKey) && mPosition == mSelectedPosition) {
                                            BaseDotBuilder.jumpAttributeMap.put("trackid", resultData.getSrId());
                                        }
                                        baseDotBuilder.commAttributeMap.put("trackid", resultData.getSrId());

                                        BaseSearchFragment.this.baseDotBuilder.track = true;
                                        BaseSearchFragment.this.statisticsTrack();
                                    }
                                    // The pinned ID goes only with the first accepted request of a
                                    // search.
                                    if (!StringUtils.isEmpty(mArticleId)) {
                                        mArticleId = null;
                                        mParam.remove("pinnedIds");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFail(int errorCode, String msg) {
                            // If the list already has items and the full-screen loader is hidden,
                            // the error appears in the footer and the list stays. Otherwise the
                            // loader shows its no-network state, whose retry forces a refresh.
                            if (mLoadingView.getVisibility() != View.VISIBLE && !CollectionUtils.isEmpty(mAdapter.getItems())) {
                                mLoadingView.setVisibility(View.GONE);
                                mLoadFooterView.noNetwork();
                            } else {
                                mLoadingView.noNetworkShow();
                            }
                            // Cleared on failure so that a later scroll or retry can request
                            // again.
                            mIsLoading = false;

                        }
                    }, this));
        }
    }

    /**
     * When scrolling upward and the first column's first visible position is at most
     * getSpanCount() + 1 (3 for the two-column article grid, 2 for the single-column tabs), span
     * assignments are recomputed so the grid can re-lay its top items.
     */
    RecyclerView.OnScrollListener mWaterfallRepair = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy < 0) {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager)
                        recyclerView.getLayoutManager();
                int[] positions = layoutManager.findFirstVisibleItemPositions(null);
                if (positions != null && positions[0] <= getSpanCount() + 1) {
                    mLayoutManager.invalidateSpanAssignments();
                }
            }
        }
    };

    /**
     * 直至解决数据请求后不满一屏导致上拉加载更多不可用的情况
     */
    final void getDataManually() {
        // An empty list never triggers follow-up loads.
        if (CollectionUtils.isEmpty(mAdapter.getItems())) {
            return;
        }
        // Example for articles, with threshold 5: a first page of 4 items calls getData(false),
        // and each accepted response calls this again. This continues until the list has more than
        // 5 items, no pages remain, or five follow-ups have run in this search.
        if (mAdapter.getItems().size() <= getItemNumInOneScreen() && mRequestTimes < MAX_REQUEST_TIMES) {
            ++mRequestTimes;
            getData(false);
        }
    }

    protected abstract int getItemNumInOneScreen();

    protected abstract int getContentViewId();

    protected abstract int getSpanCount();

    /**
     * Replaces mParam with a new object that holds only context and keyword, so type, tag and
     * pinnedIds are dropped.
     */
    protected JSONObject geneParam(String context) {
        mParam = new JSONObject();
        mParam.put("context", context);
        mParam.put("keyword", mSearchKey);
        return mParam;
    }

    protected void scrollToTop() {
        // Scrolls to position 0 with no offset, which puts the first item flush with the top.
        mLayoutManager.scrollToPositionWithOffset(0, 0);
    }

    public void notifyDataSetChanged() {
        mPtrRecyclerView.notifyDataSetChanged();
    }

    @Override
    public  void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getStatisticPageType() {
        // Statistics page type shared by all three tab fragments.
        return "communitySearchPage";
    }


}
