/*
 * Shows the user's followed shops as a paged list, followed by recommended shops, with category
 * and coupon-first filters and a batch unfollow mode. FocusShopManager holds the list and paging
 * state. getShopList picks the request from the manager's list type, and both request paths end in
 * getShopListSuccess or getShopListFailure, which update the shared adapter, the loading view and
 * the footer. mIsLoading keeps getShopList from sending a second page request while one is
 * running. Edit mode, set through changeEditStatus, controls the bottom action bar and how focused
 * rows bind.
 */
package com.quanoto.modules.personalcenter.page;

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
import com.quanoto.modules.personalcenter.holder.shop.ShopBannerHolder;
import com.quanoto.modules.personalcenter.holder.shop.ShopEmptyHolder;
import com.quanoto.modules.personalcenter.holder.shop.ShopFocusedHolder;
import com.quanoto.modules.personalcenter.holder.shop.ShopRecommendHolder;
import com.quanoto.modules.personalcenter.holder.shop.ShopTitleHolder;
import com.quanoto.modules.personalcenter.model.brand.BrandCategoryModel;
import com.quanoto.modules.personalcenter.model.shop.ShopEmptyModel;
import com.quanoto.modules.personalcenter.model.shop.ShopFocusedModel;
import com.quanoto.modules.personalcenter.widget.focus.BrandSearchBar;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import com.quanoto.base.util.ActivityUtils;
import app.util.DensityUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.adapter.comm.ActionCallback;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import app.ui.corner.ListItem;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.personalcenter.cover.CoverController;
import com.quanoto.modules.personalcenter.manager.FocusShopManager;
import com.quanoto.R;

import java.util.ArrayList;
import java.util.List;

public class MyFocusShopFragment extends BaseFragment implements View.OnClickListener,
        MyFollowingActivity.EditableTabFragment, BrandSearchBar.BrandSearchBarAction{
    public BrandSearchBar mBrandSearchBar;

    public PullToRefreshRecyclerView mShopListView;
    private MultiTypeAdapter mAdapter;
    public FocusShopManager mFocusShopManager;
    private LoadFootView mLoadFootView;
    /**
     * Set by getShopList before a request and cleared in getShopListSuccess and
     * getShopListFailure; while true, end-of-list and reload calls to getShopList do nothing.
     */
    private boolean mIsLoading;
    private LoadingView mLoadingView;
    private View mRootView;
    private TextView mDeleteBtn;
    private TextView mSelectLabelTxt;
    private RelativeLayout mBottomActionContainer;
    /**
     * The value 2 is the non-edit state: the bottom bar is hidden and focused rows bind with edit
     * mode off. Any other value shows the bar.
     */
    public int mEditStatus = 2;
    private boolean mCouponFirst = false;
    /**
     * The category filter sent with each focused-shop request; onCategoryChoose replaces it.
     */
    private String mCategoryId = "-1";

    static {
        ReportUtil.addClassCallTime(-1626563819);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-24320963);
        ReportUtil.addClassCallTime(1088595482);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built once and reused each time the view is recreated, so the list,
        // adapter and manager survive view teardown.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.personalcenter_shop_following_layout, container, false);
            initView(mRootView);
            initData();
        } else {
            // A view cannot be added while it still has a parent, so the cached root is detached
            // from its previous container before it is returned.
            ViewParent parent = mRootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mRootView);
            }
        }
        pageViewDot();
        // Registration runs on every view creation; onDestroyView unregisters, keeping the two
        // calls paired.
        EventBus.getDefault().register(this);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The manager must exist before either request, since both methods read mFocusShopManager.
     */
    private void initData() {
        mFocusShopManager = new FocusShopManager();
        getShopList();
        getCategory();
    }

    private void initView(View mRootView) {
        mLoadingView = mRootView.findViewById(R.id.ll_my_focus_list_loading);
        this.mDeleteBtn = mRootView.findViewById(R.id.btn_cancel_focus);
        this.mSelectLabelTxt = mRootView.findViewById(R.id.txt_has_selected_label);
        this.mBottomActionContainer = mRootView.findViewById(R.id.edit_mode_cancel_focus_container);
        mShopListView = mRootView.findViewById(R.id.prv_my_focus_list);

        LinearLayoutManager layoutManager = new LinearLayoutManagerWrapper(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mShopListView.setLayoutManager(layoutManager);
        // Pull-to-refresh is manual only; further pages load through the end-of-list listener
        // below.
        mShopListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        mLoadFootView = new LoadFootView(getActivity());
        mLoadFootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mShopListView.addFooterView(mLoadFootView);

        this.mDeleteBtn.setOnClickListener(this);
        // On retry after a network error the manager is reset first, so the next load starts over
        // from the first page.
        mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public void onReloading() {
                if (mFocusShopManager != null) {
                    mFocusShopManager.reset();
                }
                getCategory();
                getShopList();
            }
        });

        mBrandSearchBar = mRootView.findViewById(R.id.brand_search_bar);
        mBrandSearchBar.setOnBrandSearchBarActionListener(this);

        mShopListView.setOnEndOfListListener(new PullToRefreshBase.OnEndOfListListener() {
            @Override
            public void onEnd() {
                getShopList();
            }
        });

        // Starts the selected-count label at zero until changeActionBarStatus updates it.
        mSelectLabelTxt.setText(Html.fromHtml(getString(R.string.txt_has_selected_label, 0)));
    }

    private void pageViewDot() {
        // Tags this page's statistics attributes with a fixed ID value.
        baseDotBuilder.commAttributeMap.put("ID", "店铺");
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (v.getId() == R.id.btn_cancel_focus) {
            cancelFocusBatch();
        }
    }

    /**
     * Unfollows every shop selected in the manager. On success it clears the selection, refreshes
     * the categories and action bar, and tops the list up if too few rows remain.
     */
    private void cancelFocusBatch() {
        if (mFocusShopManager == null) {
            return;
        }
        mFocusShopManager.cancelFocus(new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // The callback may arrive after the activity has finished, so UI work stops here.
                if (!ActivityUtils.isActivityAlive(getActivity())) return;
                ToastUtils.show(getString(R.string.cancel_focus_success));
                getCategory();
                mFocusShopManager.clearSelection();
                notifyShopListStatusChanged();
                changeActionBarStatus();
                // Fewer than 8 rows left after removal is too few to fill the screen, so the next
                // page is requested.
                if (mFocusShopManager.getShopList().size() < 8) {
                    getShopList();
                }
                checkIfShowSearchBar();

                // Once no followed shops remain, an empty-state row (shopType 0) is put at the top
                // so the list shows a placeholder.
                if (!mFocusShopManager.hasShops()) {
                    ShopEmptyModel shopEmptyModel = new ShopEmptyModel();
                    shopEmptyModel.shopType = 0;
                    mFocusShopManager.getShopList().add(0, shopEmptyModel);
                    mShopListView.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (!ActivityUtils.isActivityAlive(getActivity())) return;
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.show(errorMsg);
                }
            }
        }, MyFocusShopFragment.this));
    }

    /**
     * Counts the selected shops, treating a null manager or empty selection as 0. Outside non-edit
     * mode it uses that count to enable the delete button and set its color and label. Example: 3
     * selected gives an enabled button and a label built from 3.
     */
    public void changeActionBarStatus() {
        int selectedCount = 0;
        if (mFocusShopManager != null && !CollectionUtils.isEmpty(mFocusShopManager.getSelectedShops())) {
            selectedCount = mFocusShopManager.getSelectedShops().size();
        }

        if (2 == mEditStatus) {
            mBottomActionContainer.setVisibility(View.GONE);
        } else {
            mDeleteBtn.setEnabled(selectedCount != 0);
            mDeleteBtn.setBackgroundColor(selectedCount == 0 ? getResources().getColor(R.color.js_cc) : getResources().getColor(R.color.address_color));
            mSelectLabelTxt.setText(Html.fromHtml(getString(R.string.txt_has_selected_label, selectedCount)));
            mBottomActionContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the next page of followed shops using the current category and coupon-first filters.
     * It does not check or set mIsLoading itself.
     */
    private void getFocusedShopList() {
        mFocusShopManager.loadFocusedShops(mCategoryId, mCouponFirst, new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                getShopListSuccess();
                checkIfShowSearchBar();
                // list type 3: focused list exhausted, continue with recommendations
                if (3 == mFocusShopManager.getListType()) {
                    getRecommendShopList();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                getShopListFailure(errorCode, errorMsg);
                checkIfShowSearchBar();
            }
        }, this));
    }

    /**
     * Loads recommended shops into the same manager list and shares the success and failure
     * handling of the focused path.
     */
    public void getRecommendShopList() {
        mFocusShopManager.loadRecommendShops(new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                getShopListSuccess();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                getShopListFailure(errorCode, errorMsg);
            }
        }, this));
    }

    /**
     * Fetches the category filter data for the search bar. A failure is ignored and the bar keeps
     * its previous data.
     */
    public void getCategory() {
        mFocusShopManager.loadCategories(new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<BrandCategoryModel>() {
            @Override
            public void onSuccess(BrandCategoryModel brandCategoryModel) {
                mBrandSearchBar.setData(brandCategoryModel);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
            }
        }, this));
    }


    /**
     * Sends a page request only when no request is running. List type 1 loads followed shops and 3
     * loads recommendations; any other type, including 0, sends nothing.
     */
    public void getShopList() {
        if (mFocusShopManager == null) {
            return;
        }
        if (mIsLoading) {
            return;
        }
        int listType = mFocusShopManager.getListType();
        if (1 == listType) {
            mIsLoading = true;
            getFocusedShopList();
        } else if (3 == listType) {
            mIsLoading = true;
            getRecommendShopList();
        }
    }

    /**
     * Shows the manager's current list. An empty list hides the list and bottom bar and shows the
     * loading view's network state. Otherwise it builds the adapter on the first call, refreshes
     * it on later calls and then updates the footer.
     */
    public void getShopListSuccess() {
        mIsLoading = false;
        List<ListItem> data = mFocusShopManager.getShopList();
        if (CollectionUtils.isEmpty(data)) {
            mBottomActionContainer.setVisibility(View.GONE);
            mShopListView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.noNetworkShow();
            return;
        } else {
            if (View.GONE != mLoadingView.getVisibility()) {
                mLoadingView.setVisibility(View.GONE);
            }
            if (mShopListView.getVisibility() != View.VISIBLE) {
                mShopListView.setVisibility(View.VISIBLE);
                mShopListView.getRefreshableView().setVisibility(View.VISIBLE);
            }
        }

        // The five holder types are registered only once, together with the adapter and its action
        // callback.
        if (mAdapter == null) {
            HolderTypeRegistry registry = new HolderTypeRegistry();
            registry.register(ShopEmptyHolder.class);
            registry.register(ShopTitleHolder.class);
            registry.register(ShopFocusedHolder.class);
            registry.register(ShopRecommendHolder.class);
            registry.register(ShopBannerHolder.class);
            mAdapter = new MultiTypeAdapter(data, registry);
            mShopListView.setAdapter(mAdapter);
            mAdapter.setActionCallback(new ActionCallback() {
                @Override
                public void onBindAction(BaseViewHolder holder, int action) {
                    // ShopFocusedHolder rows come wrapped in the adapter's slot for such holders.
                    Object target = HolderTypeRegistry.unwrap(holder);
                    if (target instanceof ShopFocusedHolder) {
                        ShopFocusedHolder focusedHolder = (ShopFocusedHolder) target;
                        // Each focused row is bound with edit mode on unless mEditStatus is 2.
                        focusedHolder.changeEditStatus(2 != mEditStatus);
                    }
                }

                @Override
                public void onAfterAction(BaseViewHolder holder, int position, int action) {
                    // ShopFocusedHolder rows come wrapped in the adapter's slot for such holders.
                    Object target = HolderTypeRegistry.unwrap(holder);
                    if (target instanceof ShopFocusedHolder) {
                        ShopFocusedHolder focusedHolder = (ShopFocusedHolder) target;
                        ShopFocusedModel data = focusedHolder.getT();
                        // Action 1 toggles the row's selection and refreshes the bar. Action 2
                        // unfollows that single shop.
                        if (1 == action) {
                            mFocusShopManager.toggleSelect(data);
                            changeActionBarStatus();
                            getCategory();
                            checkIfShowSearchBar();
                        } else if (2 == action) {
                            mFocusShopManager.unfollowShop(data);
                            List<ListItem> models = mFocusShopManager.getShopList();
                            // Uses the same rule as batch unfollow: fewer than 8 rows left
                            // triggers the next page request.
                            if (models != null && mFocusShopManager.getShopList().size() < 8) {
                                getShopList();
                            }
                            getCategory();
                            checkIfShowSearchBar();
                            // Adds the empty-state row at index 0 when no followed shops remain,
                            // before the list is refreshed.
                            if (!mFocusShopManager.hasShops() && mFocusShopManager.getShopList() != null) {
                                ShopEmptyModel shopEmptyModel = new ShopEmptyModel();
                                shopEmptyModel.shopType = 0;
                                mFocusShopManager.getShopList().add(0, shopEmptyModel);
                            }
                            notifyShopListStatusChanged();
                        }
                    } else if (holder instanceof ShopRecommendHolder){
                        // Action 3 from a recommended row refreshes the categories and search bar
                        // visibility.
                        if (3 == action) {
                            getCategory();
                            checkIfShowSearchBar();
                        }
                    }
                }
            });
        } else {
            // Later calls pass the manager's current list to the adapter and redraw.
            mAdapter.setItems(data);
            notifyShopListStatusChanged();
        }
        displayLoadFooter();
    }

    /**
     * Clears the loading flag, updates the search bar, and shows the error message when there is
     * one.
     */
    public void getShopListFailure(int errorCode, String errorMsg) {
        mIsLoading = false;
        checkIfShowSearchBar();

        // Without a message, no toast is shown.
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(errorMsg);
        }
        //do not hint failure if some data already exist
        if (mFocusShopManager == null || CollectionUtils.isEmpty(mFocusShopManager.getShopList())) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.noNetworkShow();
            mShopListView.setVisibility(View.GONE);
        }
        displayLoadFooter();
    }

    /**
     * Does nothing until the first successful load has created the adapter.
     */
    public void notifyShopListStatusChanged() {
        if (mAdapter == null) {
            return;
        }
        mShopListView.notifyDataSetChanged();
    }

    /**
     * Sets the footer from the list type and row count. With list type 0, more than 10 rows shows
     * loadAll, otherwise finish. With any other type, fewer than 10 rows gives finish and 10 or
     * more gives loadMore. Example: type 1 with 15 rows gives loadMore.
     */
    private void displayLoadFooter() {
        boolean noMoreShops = mFocusShopManager == null || mFocusShopManager.getListType() == 0;
        List<ListItem> data = mFocusShopManager == null ? new ArrayList<ListItem>() : mFocusShopManager.getShopList();
        if (noMoreShops) {
            if (data.size() > 10) {
                mLoadFootView.loadAll();
            } else {
                mLoadFootView.finish();
            }
        } else if (data.size() < 10) {
            mLoadFootView.finish();
        } else {
            mLoadFootView.loadMore();
        }
    }

    public void checkIfShowSearchBar() {
        // The search bar hides only when there are no followed shops and the bar has no category
        // data. Hiding also removes the list's top margin, hides the edit title and forces
        // non-edit mode.
        if (!mFocusShopManager.hasShops() && CollectionUtils.isEmpty(mBrandSearchBar.getData())) {
            mBrandSearchBar.setVisibility(View.GONE);
            if (getActivity() != null) {
                ((MyFollowingActivity)getActivity()).hideOrShowEditTitleLable(this, View.INVISIBLE);
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mShopListView.getLayoutParams();
            params.topMargin = 0;
            mShopListView.setLayoutParams(params);

            // Without shops there is nothing to edit, so edit mode is left and the bottom bar is
            // hidden.
            mEditStatus = 2;
            changeActionBarStatus();
        } else {
            mBrandSearchBar.setVisibility(View.VISIBLE);
            if (getActivity() != null) {
                ((MyFollowingActivity)getActivity()).hideOrShowEditTitleLable(this, View.VISIBLE);
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mShopListView.getLayoutParams();
            // Leaves 50dp at the top of the list for the visible search bar.
            params.topMargin = DensityUtils.dpToPx(50);
            mShopListView.setLayoutParams(params);
        }
    }

    /**
     * True once initData has created the manager.
     */
    @Override
    public boolean shouldShowOrHide() {
        return mFocusShopManager != null ;
    }

    //edit
    @Override
    public void changeEditStatus(int editStatus) {
        // The bar is updated first, then the list is redrawn so each focused row rebinds with the
        // new edit state.
        mEditStatus = editStatus;
        changeActionBarStatus();
        notifyShopListStatusChanged();
    }

    @Override
    public int getEditStatus() {
        return mEditStatus;
    }

    /**
     * False before the manager exists, otherwise whether any followed shops are loaded.
     */
    @Override
    public boolean getShowOrHide() {
        if (mFocusShopManager != null) {
            return mFocusShopManager.hasShops();
        }
        return false;
    }

    // hide item covers when a touch starts on the visible page
    public void onEventMainThread(MotionEvent motionEvent) {
        // Reacts only to touch-down events while this fragment is visible and its list exists.
        if (motionEvent != null && mShopListView != null && getUserVisibleHint() && motionEvent.action == android.view.MotionEvent.ACTION_DOWN) {
            refreshFocusCoverView();
        }
    }

    /**
     * Goes through the rows currently attached to the RecyclerView and hides the cover on each row
     * whose tagged holder supports it.
     */
    private void refreshFocusCoverView() {
        RecyclerView refreshableView = mShopListView.getRefreshableView();
        int count = refreshableView.getChildCount();
        if (count <= 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            View view = refreshableView.getChildAt(i);
            if (view == null) {
                continue;
            }
            // Only rows whose holder, stored under tag_holder, is a CoverController have a cover to
            // hide.
            if (view.getTag(R.id.tag_holder) instanceof CoverController) {
                ((CoverController) view.getTag(R.id.tag_holder)).hideCover(true);
            }
        }
    }

    @Override
    public String getStatisticPageType() {
        return "followPage";
    }

    //search
    @Override
    public void onSearchClick() {
        ShopFocusSearchActivity.launch(getContext());
    }

    @Override
    public void onCategoryContainerClick(boolean show) {
        mBrandSearchBar.handleCategoryClick();
    }

    @Override
    public void onCouponFirstCheck(boolean check) {
        // Paging restarts before the request, so the filtered result loads from the first page.
        mFocusShopManager.resetPaging();
        mCouponFirst = check;
        getFocusedShopList();
        changeActionBarStatus();
    }

    /**
     * Stores the new category and reloads from the first page with it; the category data on the
     * search bar is left unchanged.
     */
    @Override
    public void onCategoryChoose(String categoryId) {
        mFocusShopManager.resetPaging();
        mCategoryId = categoryId;
        getFocusedShopList();
        changeActionBarStatus();
    }
}
