/*
 * Shows a paged list of brand feed items in a recycler view, then fetches extra per-brand details
 * to fill in items already on screen. onCreateView inflates the root view once and keeps it;
 * initViews wires the adapter, footer and scroll triggers, and initData reads the arguments and
 * requests page 1. getData guards against overlapping or useless requests, appends mapped items on
 * success, advances the page, and passes the page's brand ids to getDetailInfo, which patches
 * matching adapter items. On the first page for tab id -1 it also posts EventBus events carrying
 * the new-item count and the first brand's icon. A first-page failure shows a no-network view
 * whose reload restarts paging from page 1.
 */
package com.quanoto.modules.brands.feeds;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.base.ui.EmptyView;
import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshRecyclerView;
import com.quanoto.modules.brands.feeds.holder.AlbumItemHolder;
import com.quanoto.modules.brands.feeds.holder.FeedsItemHolder;
import com.quanoto.modules.brands.feeds.model.BrandFeedsIconEvent;
import com.quanoto.modules.brands.feeds.model.BrandFeedsInfoModel;
import com.quanoto.modules.brands.feeds.model.BrandFeedsModel;
import com.quanoto.modules.brands.feeds.model.BrandFeedsNewEvent;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.adapter.comm.ViewActionListener;
import com.quanoto.modules.brick.adapter.comm.ViewHolderRegistry;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.LoadingView;

import app.util.ToastUtils;

import de.greenrobot.event.EventBus;

import df.BrandFeedsApi;
import df.BrandFeedsMapper;

import app.util2.ListUtils;

import app.log2.ErrorReporter;

import app.ui.corner.ListItem;

import res.ResourceUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandFeedsFragment extends BaseFragment implements ViewActionListener, LoadingView.NetWrongRefreshListener {
    private PullToRefreshRecyclerView mDataRv;
    private LoadFootView mFooterView;
    private NestedScrollView mLoadingNestedSV;
    /**
     * Sent with every page request; when non-empty it also allows the first-brand icon event on
     * page 1.
     */
    private String mTopIds;
    private BrickAdapter mAdapter;
    private View mRootView;
    /**
     * One-based number of the next page to request; it only advances after a successful, non-empty
     * page.
     */
    private int mCurrentPage;
    /**
     * Turns false on an empty page or when the server reports no more; getData then does nothing
     * until onReloading resets it.
     */
    private boolean mHasMore = true;
    /**
     * Prevents a second request while one is in flight, since both the end-of-list listener and
     * the scroll listener can ask for the next page.
     */
    private boolean mIsLoading = false;
    /**
     * Defaults to 0 when the argument is missing; only -1 enables the first-page events.
     */
    private long mTabId;
    private String mTabName;

    @Override
    public String getStatisticPageType() {
        return "brandDynamicPage";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is built once and reused when the view is recreated; a reused view must
        // first be detached from its old parent, because Android throws if a view with a parent is
        // added to another.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.brand_feeds_fragment, container, false);
            initViews(mRootView);
            initData();
        } else {
            ViewParent parent = mRootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mRootView);
            }
        }
        return mRootView;
    }

    private void initData() {
        if (getArguments() != null) {
            mTopIds = getArguments().getString("key_top_id_list");
            mTabId = getArguments().getLong("key_tab_id", 0);
            mTabName = getArguments().getString("key_tab_name");
        }
        // Page 1 makes getData show the full loading view instead of the footer spinner.
        mCurrentPage = 1;
        getData();
    }

    private void initViews(View rootView) {
        mDataRv = rootView.findViewById(R.id.data_rv);
        mDataRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // With pull-to-refresh off, new pages are requested only through the end-of-list and
        // scroll triggers below.
        mDataRv.setPullToRefreshEnabled(false);
        ViewHolderRegistry registry = new DefaultViewHolderRegistry()
                .register(FeedsItemHolder.class)
                .register(AlbumItemHolder.class);
        mAdapter = new BrickAdapter(registry);
        // Adapter actions are reported back to this fragment, whose two listener methods are
        // empty.
        mAdapter.itemListener = this;
        mDataRv.setAdapter(mAdapter);
        mAdapter.setConfig(this);
        mFooterView = new LoadFootView(getContext());
        // Tints the footer's first child only when it has one.
        if (mFooterView.getChildAt(0) != null) {
            mFooterView.getChildAt(0).setBackgroundColor(ResourceUtils.getColor(mFooterView.getContext(), R.color.fk));
        }
        mDataRv.addFooterView(mFooterView, new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Both this listener and the scroll listener call loadNextPage; the mIsLoading check in
        // getData drops a duplicate request.
        mDataRv.setOnEndOfListListener(() -> loadNextPage());
        mDataRv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast relies on the LinearLayoutManager set on the list above.
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // Load the next page early once the item three from the end is reached while scrolling down
                if (mAdapter != null
                        && mAdapter.getItemCount() - 3 > 0
                        && mAdapter.getItemCount() - 3 == lastVisibleItemPosition
                        && dy > 0) {
                    // With 20 items this fires only while position 17 is the last visible one and
                    // dy is positive; because the test is equality, a later position does not
                    // trigger it.
                    loadNextPage();
                }
            }
        });

        mLoadingNestedSV = rootView.findViewById(R.id.loading_nested_sv);
        mLoadingView = rootView.findViewById(R.id.loading_view_4);
        // This empty view is what showEmptyView displays when page 1 has no items.
        mLoadingView.setEmptyView(generateEmptyView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Registers onReloading as the action for the no-network view.
        setNoNetworkLoadingListener(this);
    }

    /**
     * Once every page is loaded, reaching the end only shows the all-loaded footer.
     */
    private void loadNextPage() {
        if (mHasMore) {
            getData();
        } else {
            mFooterView.loadAll();
        }
    }

    private View generateEmptyView() {
        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setEmptyImage(R.drawable.brand_feeds_fragment_img_1);
        emptyView.setEmptyText(getString(R.string.brand_feeds_fragment_text_2));
        return emptyView;
    }

    /**
     * Requests mCurrentPage and handles the reply; the state fields are changed only here and in
     * onReloading.
     */
    private void getData() {
        if (mIsLoading || !mHasMore) {
            return;
        }
        mIsLoading = true;
        if (mCurrentPage == 1) {
            mFooterView.hide();
            showLoading();
        } else {
            mFooterView.loadMore();
        }
        BrandFeedsApi.loadFeeds(mCurrentPage, mTopIds, mTabId, new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<BrandFeedsModel>() {
            @Override
            public void onSuccess(BrandFeedsModel result) {
                mIsLoading = false;
                // An empty first page shows the empty view, while an empty later page just shows
                // all-loaded; either way paging stops, and mCurrentPage stays where it was.
                if (result == null || ListUtils.isEmptyCollection(result.brandNewsViewList)) {
                    if (mCurrentPage == 1) {
                        showEmptyView();
                        mFooterView.hide();
                    } else {
                        mFooterView.loadAll();
                    }
                    mHasMore = false;
                    return;
                }

                // Clearing on page 1 makes a reload replace the list rather than add to it.
                if (mCurrentPage == 1) {
                    mAdapter.clearItems();
                }
                hideLoading();
                // Both events fire only on page 1 of tab -1; the icon event also needs mTopIds to
                // be set.
                if (mCurrentPage == 1 && mTabId == -1 && result.newBrandDynamicNum > 0) {
                    postNewsFeedsEvent(result.newBrandDynamicNum);
                }
                if (mCurrentPage == 1 && mTabId == -1 && !TextUtils.isEmpty(mTopIds) && !ListUtils.isEmptyCollection(result.brandNewsViewList) && result.brandNewsViewList.get(0) != null) {
                    postFirstBrandIconEvent(result.brandNewsViewList.get(0).brandPicUrl, result.brandNewsViewList.get(0).brandId);
                }
                mAdapter.addItems(BrandFeedsMapper.toFeedItems(result, mTabName));
                mDataRv.notifyDataSetChanged();
                // The server's hasMore flag decides whether the next trigger makes a request.
                mHasMore = result.hasMore;
                mCurrentPage++;
                if (!mHasMore) {
                    mFooterView.loadAll();
                }
                // Builds one object per item on this page only, holding brandId and, when present,
                // brandActivityType; if a JSON error is logged, the entries added so far are still
                // sent.
                JSONArray jsonArray = new JSONArray();
                try {
                    for (BrandFeedsModel.BrandNewsViewListBean brandFeedBean : result.brandNewsViewList) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("brandId", brandFeedBean.brandId);
                        if (brandFeedBean.brandRecTagView != null) {
                            jsonObject.put("brandActivityType", brandFeedBean.brandRecTagView.recType);
                        }
                        jsonArray.put(jsonObject);
                    }
                } catch (JSONException e) {
                    ErrorReporter.printIfDebug(e);
                }
                getDetailInfo(jsonArray);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // The page is not advanced and mHasMore is unchanged, so the next trigger retries
                // the same page; only a first-page failure replaces the list with the no-network
                // view.
                mIsLoading = false;
                mFooterView.finish();
                ToastUtils.showTextToast(errMsg);
                if (mCurrentPage == 1) {
                    showNoNetworkView();
                }
            }
        }, this));
    }

    private void postNewsFeedsEvent(long number) {
        if (number > 0) {
            // A count of 5 is shown as "5", and 150 is capped to "99+".
            String numberStr = number > 99 ? "99+" : String.valueOf(number);
            EventBus.getDefault().post(new BrandFeedsNewEvent(getString(R.string.brand_feeds_fragment_text_1, numberStr)));
        }
    }

    private void postFirstBrandIconEvent(String brandPicUrl, long brandId) {
        // No icon event is posted when the first item has no picture URL.
        if (!TextUtils.isEmpty(brandPicUrl)) {
            EventBus.getDefault().post(new BrandFeedsIconEvent(brandPicUrl, brandId));
        }
    }

    private void showLoading() {
        mLoadingNestedSV.setVisibility(View.VISIBLE);
        mLoadingView.loadingShow();
    }

    /**
     * Hides the loading container; endLoading is inherited from the base fragment.
     */
    private void hideLoading() {
        mLoadingNestedSV.setVisibility(View.GONE);
        endLoading();
    }

    private void showEmptyView() {
        mLoadingNestedSV.setVisibility(View.VISIBLE);
        mLoadingView.emptyShow();
    }

    private void showNoNetworkView() {
        mLoadingNestedSV.setVisibility(View.VISIBLE);
        showLoadingNoNetwork();
    }

    @Override
    public void onReloading() {
        // Resetting both fields lets getData pass its guard again; the old items are removed only
        // once page 1 succeeds.
        mCurrentPage = 1;
        mHasMore = true;
        getData();
    }

    @Override
    public void onBindAction(CommViewHolder viewHolder, int position) {
    }

    @Override
    public void onAfterAction(CommViewHolder viewHolder, int attr, int position) {

    }

    /**
     * Sends the brand ids of one page and merges the returned details into adapter items of the
     * same brand.
     */
    private void getDetailInfo(JSONArray jsonArray) {
        BrandFeedsApi.loadNewsInfo(jsonArray, new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<BrandFeedsInfoModel>() {
            @Override
            public void onSuccess(BrandFeedsInfoModel result) {
                // The reply may carry its list under either of two fields; the first non-empty one
                // is used.
                List<BrandFeedsInfoModel.BrandFeedsInfoBean> brandNewsAsyViews = null;
                if (result != null && !ListUtils.isEmptyCollection(result.brandNewsAsyViewList)) {
                    brandNewsAsyViews = result.brandNewsAsyViewList;
                } else if (result != null && !ListUtils.isEmptyCollection(result.brandNewsAsyViews)) {
                    brandNewsAsyViews = result.brandNewsAsyViews;
                }
                // Nothing is merged when the reply is empty or the adapter holds no items, for
                // example after clearing.
                if (result == null || ListUtils.isEmptyCollection(brandNewsAsyViews) || ListUtils.isEmptyCollection(mAdapter.items)) {
                    return;
                }
                List<ListItem> existBrands = mAdapter.items;
                // Each detail entry is checked against every adapter item, not just the latest
                // page, so every item with that brandId is updated.
                for (BrandFeedsInfoModel.BrandFeedsInfoBean feedsInfoBean : brandNewsAsyViews) {
                    for (ListItem item : existBrands) {
                        if (item instanceof BrandFeedsModel.BrandFeedsListBean) {
                            BrandFeedsModel.BrandNewsViewListBean data = ((BrandFeedsModel.BrandFeedsListBean) item).data;
                            if (data != null && data.brandId == feedsInfoBean.brandId) {
                                data.couponMessageList = feedsInfoBean.couponMessageList;
                                data.onSaleGoodsNum = feedsInfoBean.onSaleGoodsNum;
                                data.onActivityGoodsInfo = feedsInfoBean.onActivityGoodsInfo;
                                data.focusNum = feedsInfoBean.focusNum;
                            }
                        } else if (item instanceof BrandFeedsModel.BrandAlbumListBean) {
                            BrandFeedsModel.BrandNewsViewListBean data = ((BrandFeedsModel.BrandAlbumListBean) item).data;
                            if (data != null && data.brandId == feedsInfoBean.brandId) {
                                data.couponMessageList = feedsInfoBean.couponMessageList;
                                data.onSaleGoodsNum = feedsInfoBean.onSaleGoodsNum;
                                data.focusNum = feedsInfoBean.focusNum;
                            }
                        }
                    }
                }
                // One refresh after all merges redraws the patched items.
                mDataRv.notifyDataSetChanged();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // On failure the items keep their base data; only a toast is shown.
                ToastUtils.showTextToast(errMsg);
            }
        }, this));
    }
}
