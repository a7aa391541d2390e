/*
 * Shows the user's favorited goods as a paged list that can be filtered by "on promotion", "in
 * stock only" and a second-level category chosen from a popup. Each filter change edits
 * filterParams, resets the paging flags to page 1 and calls loadData. On page 1, loadData clears
 * the list and bumps mLoadGeneration, then sends a 10-per-page request. Its callback drops replies
 * from an older generation, appends new goods, rebuilds the category names and updates the
 * end-of-list flags and footer. Scrolling to the footer requests the next page, guarded by
 * mIsLoading. A MotionEvent posted on the event bus hides item covers while the fragment is
 * visible.
 */
package com.quanoto.modules.personalcenter.page;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.base.ui.EmptyView;
import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshListView;
import app.util.DeviceInfo;
import com.quanoto.base.util.ObjectUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ViewUtils3;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.collection.FavorGoods;
import com.quanoto.modules.collection.FavorGoodsResponseListener;
import com.quanoto.modules.collection.FavorGoodsResponseParser;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.NetConfig;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.personalcenter.adapter.CollectGoodsAdapter;
import com.quanoto.modules.personalcenter.event.MotionEvent;
import com.quanoto.modules.personalcenter.cover.CoverController;
import com.quanoto.modules.personalcenter.widget.CategorySelectPopWindow;
import com.quanoto.spring.model.category.HobbyCategory;
import com.quanoto.modules.statistics.StatisticsTracker;
import com.quanoto.modules.track.exposure.ExposureTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsCollectFragment extends BaseFragment {
    /**
     * Pull-to-refresh is limited to manual refresh below, so new pages come only from the scroll
     * listener in onCreateView.
     */
    PullToRefreshListView listView;
    LoadingView mLoadingView;
    LoadFootView mLoadFootView;
    // 分类选择箭头
    CheckBox categoryArrowCb;
    // 分类清除
    ImageView categoryClearIv;
    // 商品列表
    List<ListSingleGoods> goodsList = new ArrayList<>();
    /**
     * Replaced by each non-empty response; mSubItem is rebuilt from it in the same order, so an
     * index into one is valid for the other.
     */
    List<HobbyCategory> categoryList = new ArrayList<>();
    // 二级分类名称
    List<String> mSubItem = new ArrayList<>();
    // 收藏商品筛选
    Map<String, String> filterParams = new HashMap<>();
    /**
     * Built over the same goodsList instance, so clearing or appending to goodsList and notifying
     * is enough to refresh rows.
     */
    private CollectGoodsAdapter goodsAdapter;
    CheckBox mCategoryCb;
    /**
     * Created on the first category click with the mSubItem list as its items, reused after that,
     * and dismissed and cleared in onDestroy.
     */
    CategorySelectPopWindow mCategorySelectPopWindow;
    //正在促销
    private CheckBox activityCb;
    // 仅看有货
    private CheckBox storageCb;
    // 筛选布局
    LinearLayout mSelectLl;
    /**
     * Its height is switched to 46dp while the popup is open and back to 33dp when the popup
     * reports dismiss.
     */
    RelativeLayout mCategoryRl;
    // 是否选中了二级分类
    boolean mIsSelectCategory = false;
    // 加载是否显示全部
    boolean mIsShowAll = false;
    // 是否加载完成
    boolean mIsFinish = false;
    //是否正在加载数据
    boolean mIsLoading = false;
    // 页码
    int mPageNo = 1;
    // 每次从第一页重新加载时递增，用于丢弃旧结果集的响应
    int mLoadGeneration = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off tracking on the base fragment's dot builder for this page.
        baseDotBuilder.track = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.su, container, false);
        listView = (PullToRefreshListView)rootView.findViewById(R.id.bhi);
        // Pulling does not trigger a refresh; pages are fetched only by the bottom-of-list check.
        listView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        mLoadingView = (LoadingView)rootView.findViewById(R.id.rj);

        mLoadFootView = new LoadFootView(getActivity());
        mCategoryCb = (CheckBox)rootView.findViewById(R.id.bhh);
        activityCb = (CheckBox)rootView.findViewById(R.id.bhk);
        storageCb = (CheckBox)rootView.findViewById(R.id.bhj);
        categoryArrowCb = (CheckBox)rootView.findViewById(R.id.aim);
        mSelectLl = (LinearLayout)rootView.findViewById(R.id.bhg);
        categoryClearIv = (ImageView)rootView.findViewById(R.id.ain);
        mCategoryRl = (RelativeLayout)rootView.findViewById(R.id.aik);

        // The footer is added before setAdapter, which older Android versions require for footers
        // to appear.
        listView.getRefreshableView().addFooterView(mLoadFootView);

        EmptyView emptyView = new EmptyView(getActivity());
        emptyView.setEmptyImage(R.drawable.b5i);
        emptyView.setNoUsedEmptyText(getString(R.string.a0k));
        mLoadingView.setEmptyView(emptyView);
        // The loading state stays until the first response switches to content, empty or
        // no-network.
        mLoadingView.loadingShow();

        goodsAdapter = new CollectGoodsAdapter(getContext(), goodsList);
        // Item cover impressions are reported through a listener that holds this fragment.
        goodsAdapter.coverImpressionListener = new CoverImpressionListener(this);
        ListView listView1 = listView.getRefreshableView();
        // Exposure tracking is attached to the inner ListView, the same view that gets the adapter
        // and scroll listener.
        ExposureTracker.INSTANCE.attach(this, listView1);
        listView1.setAdapter(goodsAdapter);
        final AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 监听底部加载更多动作
                if (view.getLastVisiblePosition() == view.getCount() - 1 && !mIsShowAll && !mIsFinish && !mIsLoading) {
                    // Set before the request so later scroll-state changes cannot send a second
                    // request for the same page.
                    mIsLoading = true;
                    mLoadFootView.loadMore();
                    loadData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        };
        PullToRefreshListView pullToRefreshListView = listView;
        if (pullToRefreshListView != null) {
            ListView listView2 = pullToRefreshListView.getRefreshableView();
            if (listView2 != null) {
                listView2.setOnScrollListener(onScrollListener);
            }
        }
        // Retry reuses the current mPageNo, which is not advanced by a failed load.
        mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public void onReloading() {
                loadData();
            }
        });
        mCategoryRl.setOnClickListener(new CategoryClickListener());
        activityCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Only the value "1" is sent; unchecking removes the key so the request leaves
                    // the filter out.
                    filterParams.put("onlyShowHasActivity", "1");
                } else {
                    filterParams.remove("onlyShowHasActivity");
                }
                StatisticsTracker.trackEvent("收藏的商品页", "正在促销", isChecked ? "正在促销" :"取消正在促销");
                // mPageNo must be 1 before loadData so the old results are cleared and the
                // generation is bumped, instead of appending filtered goods to the unfiltered
                // list.
                mIsFinish = false;
                mPageNo = 1;
                mIsShowAll = false;
                mLoadFootView.finish();
                loadData();
            }
        });
        storageCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    filterParams.put("onlyShowHasStorage", "1");
                } else {
                    filterParams.remove("onlyShowHasStorage");
                }
                StatisticsTracker.trackEvent("收藏的商品页", "仅看有货", isChecked ? "仅看有货" : "取消仅看有货");
                mIsFinish = false;
                mPageNo = 1;
                mIsShowAll = false;
                mLoadFootView.finish();
                loadData();
            }
        });
        loadData();
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while its view exists.
        HTApplication.getEventBus().register(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the popup from staying on screen after the fragment is gone.
        if (ObjectUtils.isNotEmpty(mCategorySelectPopWindow)) {
            mCategorySelectPopWindow.dismiss();
            mCategorySelectPopWindow = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HTApplication.getEventBus().unregister(this);
    }

    public void onEventMainThread(MotionEvent motionEvent) {
        // Events are ignored while the fragment's user-visible hint is false, so a hidden page
        // does not react.
        if (motionEvent == null || listView == null || listView.getRefreshableView() == null || !getUserVisibleHint()) {
            return;
        }
        switch (motionEvent.action) {
            case 0:
                // 隐藏商品遮罩
                ListView listView1 = listView.getRefreshableView();
                int childCount = listView1.getChildCount();
                // Only rows currently attached to the ListView are touched; a row whose view
                // implements CoverController has its cover hidden.
                if (childCount > 0) {
                    for (int i = 0; i < childCount; i++) {
                        View itemView = listView1.getChildAt(i);
                        if (itemView != null && itemView instanceof CoverController) {
                            ((CoverController) itemView).hideCover(true);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 加载数据
     */
    final void loadData() {
        // A new result set starts here. Example: generation is 3 and a page-2 request is in
        // flight; checking a filter sets page 1 and generation 4, so the late page-2 reply sees 3
        // != 4 and is dropped.
        if (mPageNo == 1 && goodsList != null) {
            goodsList.clear();
            goodsAdapter.notifyDataSetChanged();
            mLoadGeneration++;
        }
        final int generation = mLoadGeneration;
        // The page number and load generation are captured here. params refers to the same map as
        // filterParams and is copied into requestParams only when the request is built.
        int pageNo = mPageNo;
        Map<String, String> params = filterParams;
        RequestCallbacks.RequestCallback2 callback = new RequestCallbacks.RequestCallback2() {
            @Override
            public void onSuccess(Object result) {
                // Stale replies are dropped before they touch any shared state, including
                // mIsLoading.
                if (generation != mLoadGeneration) {
                    return;
                }
                FavorGoods favorGoods = (FavorGoods) result;
                // On an empty page, mPageNo is not advanced, and the empty view is shown only if
                // nothing has been loaded at all.
                if (favorGoods == null || CollectionUtils.isEmpty(favorGoods.getResult())) {
                    if (favorGoods != null) {
                        mIsFinish = favorGoods.getTotalPage() == mPageNo;
                    }
                    if (goodsList.size() == 0) {
                        mLoadingView.emptyShow();
                        mLoadFootView.finish();
                    }
                    mIsLoading = false;
                    return;
                }
                mLoadingView.setVisibility(View.GONE);
                goodsList.addAll(favorGoods.getResult());
                // Category names come with every page, so the popup's source list tracks the
                // latest reply.
                categoryList = favorGoods.getLevelTwocategoryList();
                mSubItem.clear();
                if (ObjectUtils.isNotEmpty(categoryList)) {
                    for (HobbyCategory hobbyCategory : categoryList) {
                        mSubItem.add(hobbyCategory.getCategoryName());
                    }
                }
                goodsAdapter.mGoodsList = goodsList;
                goodsAdapter.notifyDataSetChanged();
                // Example: totalPage 3 and mPageNo 3 gives mIsFinish true; mPageNo then becomes 4.
                mIsFinish = (favorGoods.getTotalPage() == mPageNo);
                mPageNo ++;
                // The filter bar is visible only when the reply's enableFilter equals 1.
                mSelectLl.setVisibility(favorGoods.getEnableFilter() == 1 ? View.VISIBLE : View.GONE);
                // More than 10 goods means more than one page was loaded, so the "all loaded"
                // footer shows and mIsShowAll stops further scroll loads; 10 or fewer only ends
                // the footer.
                if (mIsFinish && goodsList.size() > 10) {
                    mLoadFootView.loadAll();
                    mIsShowAll = true;
                } else if (goodsList.size() == 0) {
                    mLoadingView.emptyShow();
                    mLoadFootView.finish();
                } else if (mIsFinish && goodsList.size() <= 10) {
                    mLoadFootView.finish();
                }
                mIsLoading = false;
            }

            @Override
            public void onFail(int errorCode, String msg) {
                if (generation != mLoadGeneration) {
                    return;
                }
                if (goodsList.size() == 0) {
                    mLoadingView.noNetworkShow();
                }
                mIsLoading = false;
            }
        };
        // Filter entries are added after the fixed keys, so putAll would overwrite a fixed key of
        // the same name.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("pageNo", String.valueOf(pageNo));
        requestParams.put("pageSize", "10");
        requestParams.put("token", "YOUR_TOKEN");
        if (params != null) {
            requestParams.putAll(params);
        }
        RequestBuilder requestBuilder = new RequestBuilder<>();
        requestBuilder.setResponseParser(new FavorGoodsResponseParser());
        requestBuilder.setResponseCallback(new FavorGoodsResponseListener(callback));
        QuanotoRequestEngine netClient = new QuanotoRequestEngine();
        // 网关开关决定请求的接口与方式
        if (NetConfig.getInstance().isGatewayEnabled("enshrine")) {
            requestBuilder.setPath("/gw/mykaola/goods/favorFilter");
            requestBuilder.setBody(requestParams);
            requestBuilder.setHost(ApiHosts.getGatewayHost());
            netClient.post(requestBuilder);
        } else {
            requestBuilder.setPath("/api/goods/favorFilter");
            requestBuilder.setParams(requestParams);
            netClient.get(requestBuilder);
        }
    }

    /**
     * 分类点击事件
     */
    class CategoryClickListener implements View.OnClickListener {
        // 弹框是否显示
        boolean isPopShow = false;
        // 弹框高度
        int height = 0;
        /**
         * Index of the last selected category; clearing the category reads it to report which one
         * was removed.
         */
        int dotPos = 0;

        @Override
        public void onClick(View v) {
            // With no category selected, a click opens the popup; with one selected, the same
            // click clears it and reloads.
            if (!mIsSelectCategory) {
                // isPopShow stays true for 200 ms after the popup dismisses (see
                // ResetPopShowRunnable), so a click in that window is ignored instead of reopening
                // it.
                if (isPopShow) {
                    return;
                }
                mCategoryCb.setChecked(false);
                if (mCategorySelectPopWindow == null) {
                    if (DeviceInfo.hasNavigationBar()) {
                        // The popup fills the screen below the filter bar. Example: screen height
                        // 1920, bar top at 300 and bar height 100 gives 1520; with a 120px
                        // navigation bar it gives 1400. It is computed only when the popup is
                        // first created.
                        height = DensityUtils.getScreenHeight(getContext()) - (ViewUtils3.getScreenY(mSelectLl) + mSelectLl.getMeasuredHeight() + DeviceInfo.getNavigationBarHeight(getContext()));
                    } else {
                        height = DensityUtils.getScreenHeight(getContext()) - (ViewUtils3.getScreenY(mSelectLl) + mSelectLl.getMeasuredHeight());
                    }
                    mCategorySelectPopWindow = new CategorySelectPopWindow(getActivity(), height);
                    mCategorySelectPopWindow.setItems(mSubItem);
                    mCategorySelectPopWindow.setOnCategorySelectListener(new CategoryPopListener(this));
                }
                if (!mCategorySelectPopWindow.isShowing()) {
                    // Shown at the screen y of the filter bar's bottom edge, directly below it.
                    mCategorySelectPopWindow.showAtLocation(mSelectLl, Gravity.TOP, 0, ViewUtils3.getScreenY(mSelectLl) + mSelectLl.getMeasuredHeight());
                    isPopShow = true;
                    categoryArrowCb.setChecked(true);
                    // -2 is WRAP_CONTENT; the row grows to 46dp while the popup is open.
                    mCategoryRl.setLayoutParams(new LinearLayout.LayoutParams(-2,DensityUtils.dpToPx(46)));
                }
            } else {
                mCategoryCb.setText(R.string.ayw);
                mIsSelectCategory = false;
                categoryClearIv.setVisibility(View.GONE);
                mCategoryCb.setChecked(false);
                categoryArrowCb.setVisibility(View.VISIBLE);
                // The removed key must match the one put in onCategorySelected, and both follow
                // the same gateway switch.
                if (NetConfig.getInstance().isGatewayEnabled("enshrine")) {
                    filterParams.remove("categoryId");
                } else {
                    filterParams.remove("catrgroyId");
                }
                // The bound is checked on mSubItem but categoryList is indexed; both have the same
                // size because mSubItem is rebuilt from categoryList.
                if (ObjectUtils.isNotEmpty(mSubItem) && mSubItem.size() > dotPos) {
                    Map<String, String> trackExtMap = new HashMap<>();
                    trackExtMap.put("目标二级分类", categoryList.get(dotPos).getCategoryId());
                    StatisticsTracker.trackEvent("收藏的商品页", "取消分类", null, trackExtMap);
                }
                // Same page-1 reset as the checkbox filters, so the uncategorized list replaces
                // the filtered one.
                mIsFinish = false;
                mPageNo = 1;
                mIsShowAll = false;
                mLoadFootView.finish();
                loadData();
            }
        }
    }

    /**
     * 重置弹框显示状态
     */
    class ResetPopShowRunnable implements Runnable {
        /**
         * Holds the popup listener only to reach the click listener's isPopShow flag.
         */
        final CategoryPopListener popListener;

        ResetPopShowRunnable(CategoryPopListener popListener) {
            this.popListener = popListener;
        }

        @Override
        public void run() {
            popListener.clickListener.isPopShow = false;
        }
    }

    /**
     * 分类筛选弹框监听
     */
    class CategoryPopListener implements CategorySelectPopWindow.OnCategorySelectListener {
        /**
         * Shares the click listener so a selection can record dotPos and the dismiss can reset
         * isPopShow.
         */
        final CategoryClickListener clickListener;

        CategoryPopListener(CategoryClickListener clickListener) {
            this.clickListener = clickListener;
        }
        @Override
        public void onCategorySelected(int position) {
            // Positions outside the name list, or entries with an empty name, are ignored: nothing
            // changes and no reload happens.
            if (ObjectUtils.isNotEmpty(mSubItem) && mSubItem.size() > position && StringUtils.isNotEmpty(categoryList.get(position).getCategoryName())) {
                mIsSelectCategory = true;
                categoryClearIv.setVisibility(View.VISIBLE);
                mCategoryCb.setText(categoryList.get(position).getCategoryName());
                mCategorySelectPopWindow.dismiss();
                mCategoryCb.setChecked(true);
                categoryArrowCb.setVisibility(View.GONE);
                if (NetConfig.getInstance().isGatewayEnabled("enshrine")) {
                    // The category id is stored under the key matching the current gateway mode.
                    filterParams.put("categoryId", categoryList.get(position).getCategoryId());
                } else {
                    filterParams.put("catrgroyId", categoryList.get(position).getCategoryId());
                }
                // Saved so the clear branch of CategoryClickListener can report which category was
                // removed.
                clickListener.dotPos = position;
                Map<String, String> trackExtMap = new HashMap<>();
                trackExtMap.put("目标二级分类", categoryList.get(position).getCategoryId());
                // The event label is the category name and position joined by "-", e.g. "Shoes-2".
                StatisticsTracker.trackEvent("收藏的商品页", "商品分类", categoryList.get(position).getCategoryName() + "-" + position, trackExtMap);
                mIsFinish = false;
                mPageNo = 1;
                mIsShowAll = false;
                mLoadFootView.finish();
                loadData();
            }
        }

        @Override
        public void dismiss() {
            // Restores the arrow and the 33dp row height, then resets isPopShow 200 ms later on
            // mCategoryCb's message queue.
            categoryArrowCb.setChecked(false);
            mCategoryRl.setLayoutParams(new LinearLayout.LayoutParams(-2,DensityUtils.dpToPx(33)));
            mCategoryCb.postDelayed(new ResetPopShowRunnable(this), 200);
        }
    }
}
