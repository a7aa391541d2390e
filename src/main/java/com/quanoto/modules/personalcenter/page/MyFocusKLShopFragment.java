/*
 * Shows the user's followed shops in a pull-to-refresh list that a FocusShopManager pages, with a
 * sort and filter bar above it. The first onCreateView builds the view, creates the manager and
 * requests the first shop page and the categories. Later calls reuse that view. Each finished shop
 * load runs getShopListSuccess or getShopListFailure, which update the list, the empty state and
 * the footer. When a shop load leaves page status 3, syncRequest asks the manager for brand and
 * recommendation data, which comes back through a ShopListCallback. Filter bar callbacks store the
 * chosen categories or coupon-first flag and request the shop list again.
 */
package com.quanoto.modules.personalcenter.page;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshRecyclerView;
import com.quanoto.base.ui.recyclerview.LinearLayoutManagerWrapper;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.personalcenter.event.MotionEvent;
import com.quanoto.modules.personalcenter.holder.brand.BrandFocusedBottomHolder;
import com.quanoto.modules.personalcenter.holder.brand.BrandFocusedHolder;
import com.quanoto.modules.personalcenter.holder.shop.KLRecommendTitleHolder;
import com.quanoto.modules.personalcenter.holder.shop.KLShopFocusedHolder;
import com.quanoto.modules.personalcenter.holder.shop.ShopBannerHolder;
import com.quanoto.modules.personalcenter.holder.shop.ShopEmptyHolder;
import com.quanoto.modules.personalcenter.model.brand.BrandCategoryModel;
import com.quanoto.modules.personalcenter.model.shop.KLShopFocusedModel;
import com.quanoto.modules.personalcenter.widget.ShopSortBar;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import app.util.DensityUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ActionCallback;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import app.ui.corner.ListItem;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.personalcenter.cover.CoverController;
import com.quanoto.modules.personalcenter.manager.FocusShopManager;
import com.quanoto.R;

import java.util.ArrayList;
import java.util.List;

public class MyFocusKLShopFragment extends BaseFragment implements View.OnClickListener, ShopSortBar.BrandSearchBarAction {

    private LoadingView mLoadingView;
    private RelativeLayout mBottomActionContainer;
    private TextView mSelectLabelTxt;
    private TextView mDeleteBtn;
    private PullToRefreshRecyclerView mShopListView;
    private MultiTypeAdapter mAdapter;
    private LoadFootView mLoadFootView;
    public ShopSortBar mBrandSearchBar;
    public FocusShopManager mFocusShopManager;
    /**
     * Stays null until the bar reports a category choice, and is passed unchanged to every
     * loadShopList call.
     */
    private List<String> mCategoryId = null;
    private boolean mCouponFirst = false;
    /**
     * Set before a guarded shop request and cleared by both the success and failure handlers, so
     * end-of-list and retry cannot start a second request while one is running.
     */
    private boolean mIsLoading;
    /**
     * Kept across view recreation so list contents and manager state survive.
     */
    private View mRootView;

    static {
        ReportUtil.addClassCallTime(-1636043978);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-1088441355);
    }

    @Override
    public String getStatisticPageType() {
        return "followPage";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only once. On later calls the cached root is detached from its
        // old parent, because Android throws when a view that already has a parent is added to
        // another.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.activity_my_focus_shop, container, false);
            initView(mRootView);
            initData();
        } else {
            ViewParent parent = mRootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mRootView);
            }
        }
        pageViewDot();

        // Registers on every onCreateView. The unregister in onDestroyView keeps the registrations
        // paired.
        EventBus.getDefault().register(this);
        return mRootView;
    }

    private void pageViewDot() {
        baseDotBuilder.commAttributeMap.put("ID", "店铺");
    }

    private void initView(View mView) {
        mLoadingView = mView.findViewById(R.id.a6v);
        mDeleteBtn = mView.findViewById(R.id.d34);
        mSelectLabelTxt = mView.findViewById(R.id.d35);
        mBottomActionContainer = mView.findViewById(R.id.d36);
        mShopListView = mView.findViewById(R.id.a6u);
        LinearLayoutManagerWrapper linearLayoutManager = new LinearLayoutManagerWrapper(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mShopListView.setLayoutManager(linearLayoutManager);
        mShopListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        mBrandSearchBar = mView.findViewById(R.id.ekw);
        initSearchBar();

        mLoadFootView = new LoadFootView(getActivity());
        mLoadFootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // This footer is the view that displayLoadFooter switches between its loadAll, finish and
        // loadMore states.
        mShopListView.addFooterView(mLoadFootView);
        mDeleteBtn.setOnClickListener(this);

        mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public void onReloading() {
                // Retry resets the manager before both lists are requested again.
                if (mFocusShopManager != null) {
                    mFocusShopManager.reset();
                }
                getShopList();
                getCategory();
            }
        });
        mShopListView.setOnEndOfListListener(new PullToRefreshBase.OnEndOfListListener() {
            @Override
            public void onEnd() {
                getShopList();
            }
        });
        // The selection label starts with a count of zero, formatted into an HTML string resource.
        mSelectLabelTxt.setText(Html.fromHtml(getString(R.string.bd3, 0)));
    }

    private void initSearchBar() {
        mBrandSearchBar.setOnBrandSearchBarActionListener(this);
    }

    private void initData() {
        // The manager is created only with the first view, so reusing the cached view keeps its
        // paging state.
        mFocusShopManager = new FocusShopManager();
        getShopList();
        getCategory();
    }

    public void getCategory() {
        mFocusShopManager.loadCategories(new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<BrandCategoryModel>() {
            @Override
            public void onSuccess(BrandCategoryModel data) {
                mBrandSearchBar.setData(data);
            }

            @Override
            public void onFail(int code, String msg) {

            }
        }, this));
    }

    public void getShopList() {
        // Returns early when there is no manager, a request is in flight, or the page status is
        // not 1. For example, once a load ends with status 3, end-of-list calls do nothing.
        if (mFocusShopManager == null || mIsLoading || 1 != mFocusShopManager.getPageStatus()) {
            return;
        }
        mIsLoading = true;
        getFocusedShopList();
    }

    private void getFocusedShopList() {
        mFocusShopManager.loadShopList(mCategoryId, mCouponFirst, new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<Void>() {
            @Override
            public void onSuccess(Void data) {
                getShopListSuccess();
                checkIfShowSearchBar();
                // Status 3 after a shop page starts the brand and recommendation loads.
                if (3 == mFocusShopManager.getPageStatus()) {
                    syncRequest();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                getShopListFailure(msg);
                checkIfShowSearchBar();
            }
        }, this));
    }

    private void getFocusedBrandList() {
        mFocusShopManager.loadBrandList();
    }

    private void getRecommendShopList() {
        mFocusShopManager.loadRecommendShops();
    }

    public void syncRequest() {
        // The callback is installed once and reused. The manager reports later loads through it,
        // and each report reruns the success or failure handler.
        if (mFocusShopManager.shopListCallback == null) {
            mFocusShopManager.shopListCallback = new FocusShopManager.ShopListCallback() {
                @Override
                public void onFail(String msg) {
                    getShopListFailure(msg);
                }

                @Override
                public void onSuccess() {
                    getShopListSuccess();
                    displayLoadFooter();
                }
            };
        }
        // Brands are reloaded only when the manager sets needsBrandRefresh. Recommendations are
        // requested on every call.
        if (mFocusShopManager.needsBrandRefresh) {
            getFocusedBrandList();
        }
        getRecommendShopList();
    }

    public void checkIfShowSearchBar() {
        // Runs after every load, success or failure, and after an unfocus. It shows the bar and
        // sets the list's top margin to 50dp so the list sits below it.
        mBrandSearchBar.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mShopListView.getLayoutParams();
        layoutParams.topMargin = DensityUtils.dip2px(50);
        mShopListView.setLayoutParams(layoutParams);
    }

    public void getShopListSuccess() {
        mIsLoading = false;
        List<ListItem> shopList = mFocusShopManager.getShopList();
        // An empty result is treated like a network failure: the list and bottom bar are hidden
        // and the loading view shows its no-network state.
        if (CollectionUtils.isEmpty(shopList)) {
            mBottomActionContainer.setVisibility(View.GONE);
            mShopListView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.noNetworkShow();
            return;
        }
        if (View.GONE != mLoadingView.getVisibility()) {
            mLoadingView.setVisibility(View.GONE);
        }
        // Both the pull-to-refresh wrapper and the RecyclerView inside it must be made visible.
        if (mShopListView.getVisibility() != View.VISIBLE) {
            mShopListView.setVisibility(View.VISIBLE);
            RecyclerView refreshableView = mShopListView.getRefreshableView();
            refreshableView.setVisibility(View.VISIBLE);
        }
        // The adapter is built once, over the first list, with six holder types registered. Later
        // results go through setItems and a refresh instead.
        if (mAdapter == null) {
            HolderTypeRegistry holderRegistry = new HolderTypeRegistry();
            holderRegistry.register(ShopEmptyHolder.class);
            holderRegistry.register(KLRecommendTitleHolder.class);
            holderRegistry.register(KLShopFocusedHolder.class);
            holderRegistry.register(BrandFocusedHolder.class);
            holderRegistry.register(BrandFocusedBottomHolder.class);
            holderRegistry.register(ShopBannerHolder.class);
            mAdapter = new MultiTypeAdapter(shopList, holderRegistry);
            mShopListView.setAdapter(mAdapter);
            mAdapter.setActionCallback(new ActionCallback() {
                @Override
                public void onBindAction(BaseViewHolder holder, int pos) {

                }

                @Override
                public void onAfterAction(BaseViewHolder holder, int pos, int action) {
                    // Only actions from focused-shop rows are handled; other holders are ignored.
                    if (holder instanceof KLShopFocusedHolder) {
                        KLShopFocusedModel data = ((KLShopFocusedHolder) holder).getT();
                        // action 1 removes the shop from the focused list, 2 and 4 only change its state
                        switch (action) {
                            case 1: {
                                // After an unfocus, the action bar is hidden, categories are
                                // requested again and the bar is shown again.
                                mFocusShopManager.unfocusShop(data);
                                changeActionBarStatus();
                                getCategory();
                                checkIfShowSearchBar();
                            }
                            break;
                            case 2:
                            case 4:
                                notifyShopListStatusChanged();
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        } else {
            mAdapter.setItems(shopList);
            notifyShopListStatusChanged();
        }
        displayLoadFooter();
    }

    public void getShopListFailure(String msg) {
        mIsLoading = false;
        checkIfShowSearchBar();
        // An empty message shows no toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(msg);
        }
        // The loading view replaces the list only when nothing is loaded. A failed later page
        // keeps the rows already shown.
        if (mFocusShopManager == null || CollectionUtils.isEmpty(mFocusShopManager.getShopList())) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.noNetworkShow();
            mShopListView.setVisibility(View.GONE);
        }
        displayLoadFooter();
    }

    public void displayLoadFooter() {
        // Status 0 means no more pages. For example, status 0 with 12 rows gives loadAll and with
        // 10 rows gives finish; a non-zero status with 9 rows gives finish and with 10 rows gives
        // loadMore.
        boolean hasMoreData = mFocusShopManager != null && mFocusShopManager.getPageStatus() != 0;
        List<ListItem> shopList = mFocusShopManager == null ? new ArrayList<ListItem>() : mFocusShopManager.getShopList();
        mLoadFootView.setBackgroundColor(Color.parseColor("#F5F5F5"));
        if (!hasMoreData) {
            if (shopList.size() > 10) {
                mLoadFootView.loadAll();
            } else {
                mLoadFootView.finish();
            }
        } else {
            if (shopList.size() < 10) {
                mLoadFootView.finish();
            } else {
                mLoadFootView.loadMore();
            }
        }
    }

    public void changeActionBarStatus() {
        if (mFocusShopManager != null && !CollectionUtils.isEmpty(mFocusShopManager.getSelectedShops())) {
            mFocusShopManager.getSelectedShops().size();
        }
        // The bottom action container ends up hidden whatever the selection holds.
        mBottomActionContainer.setVisibility(View.GONE);
    }

    public void notifyShopListStatusChanged() {
        if (mAdapter == null) {
            return;
        }
        // The change notice goes through the pull-to-refresh view, not straight to the adapter.
        mShopListView.notifyDataSetChanged();
    }

    private void cancelFocusBatch() {
        if (mFocusShopManager == null) {
            return;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.d34) {
            cancelFocusBatch();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onEventMainThread(MotionEvent event) {
        if (event == null) return;
        // Reacts only while the list exists and the fragment is visible to the user, and only to
        // action 0.
        if (mShopListView != null && getUserVisibleHint()) {
            if (event.action == 0) {
                refreshCoverController();
            }
        }
    }

    private void refreshCoverController() {
        RecyclerView mRecyclerView = mShopListView.getRefreshableView();
        int count = mRecyclerView.getChildCount();
        // Only rows currently attached to the RecyclerView are visited; off-screen rows are not
        // touched.
        if (count <= 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            View child = mRecyclerView.getChildAt(i);
            // Only children tagged under R.id.ccg with a CoverController have a cover to hide.
            // Other children are skipped.
            if (child != null && child.getTag(R.id.ccg) instanceof CoverController) {
                ((CoverController) (child.getTag(R.id.ccg))).hideCover(true);
            }
        }
    }

    @Override
    public void onCategoryChoose(List<String> categoryIds) {
        // Clears the selection and stores the filter, then calls getFocusedShopList directly,
        // without getShopList's loading and page-status check.
        mFocusShopManager.clearSelection();
        mCategoryId = categoryIds;
        getFocusedShopList();
        changeActionBarStatus();
    }

    @Override
    public void onCouponFirstCheck(boolean couponFirst) {
        // Same sequence as a category choice, but it stores the coupon-first flag.
        mFocusShopManager.clearSelection();
        mCouponFirst = couponFirst;
        getFocusedShopList();
        changeActionBarStatus();
    }

    @Override
    public void onCategoryContainerClick(boolean notifyFlag) {
        // The click is forwarded to the bar, and notifyFlag is not used.
        mBrandSearchBar.handleCategoryClick();
    }
}
