/*
 * Shows a brand's seeding items in a two-column staggered grid and pages through them using a
 * seeding service. initView builds the list, footer, empty view and loading view; initData then
 * fills mParam and starts the first request. getData sends mParam, and onSuccess uses a reply only
 * when its param string equals mParam. It then stores the reply's context in mParam for the next
 * page. Later pages come from the end-of-list listener, the adapter callback, or getDataManually
 * while the results fill less than a screen.
 */
package com.quanoto.modules.brands.branddetail.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import account.ServiceRegistry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshRecyclerView;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.LoadingView;

import app.util.DensityUtils;

import app.util2.ListUtils;

import brand.BrandSearchResult;

import app.seeding2.SeedingView;

public class BrandSeedingFragment extends BrandBaseFragment {
    /**
     * Set while a request is in flight; getData does nothing while it is true, so overlapping
     * triggers cannot start a second request.
     */
    private boolean mIsLoading;
    private LoadFootView mLoadFooterView;
    private BaseRvAdapter mAdapter;
    private long mBrandId;
    private boolean mShowIns;
    /**
     * Sent with every request and also used to match replies: a reply is used only if its param
     * string equals mParam.toString() when it arrives.
     */
    protected JSONObject mParam = new JSONObject();
    private BrandSearchResult mSearchResult;
    private String mBrandName;
    private View mRootView;
    private PullToRefreshRecyclerView brandSeedingList;
    /**
     * Cleared when a reply reports no more pages; after that getData sends nothing for the rest of
     * this fragment's life.
     */
    private boolean mHasMore = true;
    /**
     * Counts requests made by getDataManually; it only grows, so its cap of five covers the whole
     * fragment.
     */
    private int mRequestTimes = 0;
    private StaggeredGridLayoutManager mLayoutManager;
    // Re-assigns spans when scrolling back up near the top, so the staggered grid leaves no gaps.
    RecyclerView.OnScrollListener mWaterfallRepair = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy < 0) {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                int[] firstVisibleItems = layoutManager.findFirstVisibleItemPositions(null);
                // With two spans the repair runs while the first column's first visible position
                // is 3 or less: position 2 triggers it, position 4 does not.
                if (firstVisibleItems != null && firstVisibleItems[0] <= getSpanCount() + 1) {
                    mLayoutManager.invalidateSpanAssignments();
                }
            }
        }
    };

    /**
     * true starts from the first page by showing the full loading view, setting showFeed from the
     * arguments and clearing context; false keeps the context stored by the last reply.
     */
    private void getData(boolean showLoadingView) {
        if (!mIsLoading && mHasMore) {
            this.mIsLoading = true;
            this.mLoadFooterView.loadMore();
            if (showLoadingView) {
                showLoadingNoTranslate();
                mParam.put("showFeed", mShowIns);
                mParam.put("context", null);
            }
            ServiceRegistry.getService(SeedingView.class).bindItem(mSearchResult, mParam, new CallbackHolder.Callback2<BrandSearchResult>() {
                @Override
                public void onSuccess(BrandSearchResult searchResult) {
                    String paramString = searchResult.getParamString();
                    // A mismatched reply only clears the loading flag; the footer stays in its
                    // loading state.
                    if (!mParam.toString().equals(paramString)) {
                        mIsLoading = false;
                        return;
                    }
                    // "showFeed" is reset after the comparison above, so only the first request
                    // carries the argument value.
                    mParam.put("showFeed", false);
                    mSearchResult = searchResult;
                    mAdapter.setItems(searchResult.getBaseItemList(), true);
                    brandSeedingList.notifyDataSetChanged();
                    endLoading();
                    if (ListUtils.isEmptyCollection(mAdapter.getItems())) {
                        mLoadFooterView.setVisibility(View.GONE);
                    } else {
                        mLoadFooterView.setVisibility(View.VISIBLE);
                    }
                    if (showLoadingView) {
                        // Only a fresh load scrolls back to the top; appended pages keep the
                        // scroll position.
                        mLayoutManager.scrollToPositionWithOffset(0, 0);
                    }
                    // The reply's context string is parsed into a JSON object, so the next
                    // getData(false) sends it.
                    mParam.put("context", JSON.parseObject(searchResult.getContext()));
                    mIsLoading = false;
                    mHasMore = searchResult.isHasMore();
                    if (!mHasMore) {
                        mLoadFooterView.loadAll();
                    } else {
                        // When more pages exist, getDataManually may chain another request at once
                        // if the list is still short.
                        getDataManually();
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMessage) {
                    // With the full loading view up or no items, the whole no-network page shows,
                    // and its retry calls getData(true); otherwise the list stays and only the
                    // footer shows no network.
                    if (mLoadingView.getVisibility() == View.VISIBLE || ListUtils.isEmptyCollection(mAdapter.getItems())) {
                        showLoadingNoNetwork();
                    } else {
                        endLoading();
                        mLoadFooterView.noNetwork();
                    }
                    // Clearing the flag lets the end-of-list listener try again.
                    mIsLoading = false;
                }
            }, this);
        }
    }

    // Keeps loading while the items don't fill one screen, at most five extra requests.
    private void getDataManually() {
        // Example: a first page of 4 items gives 4 ≤ 5, so with mRequestTimes at 0 it becomes 1
        // and getData(false) runs; an empty list or 6 items stops the chain.
        if (!ListUtils.isEmptyCollection(mAdapter.getItems()) && mAdapter.getItems().size() <= getItemNumInOneScreen()) {
            if (mRequestTimes < 5) {
                mRequestTimes++;
                getData(false);
            }
        }
    }


    private int getItemNumInOneScreen() {
        return 5;
    }

    private int getSpanCount() {
        return 2;
    }

    /**
     * Must run after initView: createAdapter needs brandSeedingList, and getData uses the footer,
     * layout manager and loading view set there.
     */
    private void initData() {
        mParam.put("brandId", mBrandId);
        mParam.put("brand", mBrandName);
        mParam.put("type", ServiceRegistry.getService(SeedingView.class).getSourceType());
        mAdapter = ServiceRegistry.getService(SeedingView.class).createAdapter(brandSeedingList, () -> getData(false));
        getData(true);
    }

    private void initView(View view) {
        brandSeedingList = view.findViewById(R.id.alc);

        mLayoutManager = new StaggeredGridLayoutManager(getSpanCount(), StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off the manager does not rebalance columns itself, which is why
        // mWaterfallRepair invalidates span assignments near the top.
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        brandSeedingList.setLayoutManager(mLayoutManager);
        brandSeedingList.addOnScrollListener(mWaterfallRepair);
        brandSeedingList.setPullToRefreshEnabled(false);
        brandSeedingList.getItemAnimator().setChangeDuration(0);
        brandSeedingList.setOnEndOfListListener(() -> getData(false));
        mLoadFooterView = new LoadFootView(getActivity());
        mLoadFooterView.getChildAt(0).setBackgroundColor(0xfff0f0f0);
        brandSeedingList.addFooterView(mLoadFooterView);
        View emptyView = View.inflate(getActivity(), R.layout.aal, null);
        TextView emptyText = emptyView.findViewById(R.id.dp8);
        emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ab7, 0, 0);
        emptyText.setText("没有相关种草");
        // The empty view gets a top padding of a fifth of the screen height and a height of two
        // thirds: 384 px and 1280 px on a 1920 px screen.
        emptyView.setPadding(0, DensityUtils.getScreenHeight() / 5, 0, 0);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.getScreenHeight() * 2 / 3);
        brandSeedingList.setEmptyView(emptyView, params);
        // mLoadingView comes from the root layout; getData and onFail read it.
        mLoadingView = mRootView.findViewById(R.id.bwx);

        setNoNetworkLoadingListener(() -> getData(true));
        brandSeedingList.addOnScrollListener(new BackTopScrollListener(this));
    }

    @Override
    public RecyclerView getRecyclerView() {
        if (brandSeedingList != null) {
            return brandSeedingList.getRefreshableView();
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the id stays 0, the name null and showFeed false; initData copies
        // these into mParam.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mBrandId = bundle.getLong("brandId");
            mBrandName = bundle.getString("brand");
            mShowIns = bundle.getBoolean("showFeed");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built and data loaded once per fragment instance; later calls reuse it
        // with its loaded pages.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.abq, container, false);
            initView(mRootView);
            initData();
        } else {
            // A view can have only one parent, so the cached root is detached from its old
            // container before being returned.
            ViewParent viewGroup = mRootView.getParent();
            if (viewGroup != null && viewGroup instanceof ViewGroup) {
                ((ViewGroup) viewGroup).removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public String getStatisticPageType() {
        return "brandPage";
    }
}
