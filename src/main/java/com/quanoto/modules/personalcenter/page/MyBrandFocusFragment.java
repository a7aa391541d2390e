/*
 * Fragment that lists the user's followed brands, moves on to recommended brands once the followed
 * pages run out, and shows a brand-news header and a search bar with category and coupon-first
 * filters. BrandManager (mManager) holds the paging state and the shared brandList. Its pageState
 * picks what getBrandList requests: 1 loads followed brands, 3 loads recommendations, and 0 means
 * no more pages. mIsLoading stops a second page request from starting while one is pending. The
 * MultiTypeAdapter renders the same brandList, and each request callback refreshes the list, the
 * footer and the search bar from the manager. Edit status 2 hides the batch-delete bar; any other
 * value shows it with the selected count.
 */
package com.quanoto.modules.personalcenter.page;

import android.os.Bundle;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshRecyclerView;
import com.quanoto.base.ui.recyclerview.LinearLayoutManagerWrapper;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.personalcenter.event.MotionEvent;
import com.quanoto.modules.personalcenter.holder.brand.BrandEmptyHolder;
import com.quanoto.modules.personalcenter.holder.brand.BrandFocusedHolder;
import com.quanoto.modules.personalcenter.holder.brand.BrandRecommendHolder;
import com.quanoto.modules.personalcenter.holder.brand.BrandRecommendTitleHolder;
import com.quanoto.modules.personalcenter.model.brand.BrandCategoryModel;
import com.quanoto.modules.personalcenter.model.brand.BrandEmptyModel;
import com.quanoto.modules.personalcenter.model.brand.BrandFocusDynamicModel;
import com.quanoto.modules.personalcenter.model.brand.BrandFocusedModel;
import com.quanoto.modules.personalcenter.widget.focus.BrandDynamicView;
import com.quanoto.modules.personalcenter.widget.focus.BrandSearchBar;
import com.quanoto.modules.personalcenter.widget.focus.BrandTotalDynamicView;
import com.quanoto.modules.personalcenter.widget.focus.SmoothUpType;
import com.bradelor.scroll.VerticalNestedScrollLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.ActionCallback;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import app.ui.corner.ListItem;
import com.quanoto.modules.brick.component.RequestCallbacks;
import app.lib.modules.personal.dot.MyFocusDotHelper;
import com.quanoto.modules.personalcenter.cover.CoverController;
import app.lib.modules.personal.manager.BrandManager;
import com.quanoto.base.util.ActivityUtils;
import app.util.DensityUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;

import java.util.ArrayList;
import java.util.List;

public class MyBrandFocusFragment extends BaseFragment implements View.OnClickListener,
        MyFollowingActivity.EditableTabFragment, BrandSearchBar.BrandSearchBarAction,
        BrandDynamicView.OnBrandItemClickListener {

    /**
     * Edit mode value: 2 hides the action bar in changeActionBarStatus, and checkIfShowSearchBar
     * forces it back to 2 whenever the search bar is hidden.
     */
    public int mEditStatus = 2;
    private LoadingView mLoadingView;
    public BrandSearchBar mBrandSearchBar;
    private PullToRefreshRecyclerView mBrandLv;
    private LoadFootView mLoadFootView;
    private View mRootView;
    private View mActionContainer;
    private TextView mDeleteBtn;
    private TextView mSelectLabelTxt;
    /**
     * Created by initData on the first onCreateView, so it is null only before the first view is
     * built; several callbacks null-check it, others assume it.
     */
    public BrandManager mManager;
    /**
     * Set to true just before a followed or recommended request starts and cleared in both
     * callbacks; getBrandList returns early while it is true.
     */
    public boolean mIsLoading = false;
    //是否优惠券优先
    private boolean mCouponFirst = false;
    //品类id 默认-1
    private String mCategoryId = "-1";
    /**
     * Replaced with a new helper on every onCreateView, including when the root view is reused.
     */
    public MyFocusDotHelper mMyFocusDotHelper;
    /**
     * Action deferred until the scroll layout reaches its edge after autoUpScroll; flip means
     * nothing is pending, and the scroll listener resets it to flip after running the action.
     */
    public SmoothUpType mSmoothUpType = SmoothUpType.flip;
    private VerticalNestedScrollLayout mScrollLayout;

    /**
     * Created lazily, the first time dynamic data arrives with at least three news entries; null
     * until then.
     */
    public BrandTotalDynamicView mTotalDynamicView;
    public NestedScrollView mNestedScrollView;
    /**
     * Built on the first non-empty success; later successes only swap its items and notify.
     */
    private MultiTypeAdapter mBrandAdapter;

    static {
        // Registers class call times with ReportUtil once, when the class loads.
        ReportUtil.addClassCallTime(1075119914);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-24320963);
        ReportUtil.addClassCallTime(1088595482);
        ReportUtil.addClassCallTime(-162068375);
    }

    /**
     * The root view is kept across view recreation, so data and views are initialised only the
     * first time. The page-view attribute, the dot helper and the event-bus registration run on
     * every call; the registration is paired with the unregister in onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.home_brand_focus, container, false);
            // Must run before initViews, which calls getBrandDynamicData; that method dereferences
            // mManager without a null check.
            initData();
            initViews(mRootView);
        } else {
            // A reused root may still be attached to its previous container, and a View can have
            // only one parent, so it is detached before being returned.
            final ViewParent viewParent = mRootView.getParent();
            if (null != viewParent && viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(mRootView);
            }
        }
        pageViewDot();
        mMyFocusDotHelper = new MyFocusDotHelper();
        HTApplication.getEventBus().register(this);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register in onCreateView, so events stop reaching this fragment once its
        // view is gone.
        HTApplication.getEventBus().unregister(this);
    }

    private void initData() {
        // Also starts the category request, whose result fills the search bar.
        mManager = new BrandManager();
        getCategory();
    }

    private void initViews(View contentView) {
        // Batch-delete bar: the container, its delete button (handled in onClick) and the
        // selected-count label.
        mActionContainer = contentView.findViewById(R.id.cqf);
        mDeleteBtn = (TextView) contentView.findViewById(R.id.cq1);
        mSelectLabelTxt = (TextView) contentView.findViewById(R.id.cq2);
        mDeleteBtn.setOnClickListener(this);

        mLoadingView = (LoadingView) contentView.findViewById(R.id.c0g);
        // The spinner stays until the first list success hides it, or until an empty result or a
        // failure switches it to the no-network state.
        mLoadingView.loadingShow();
        mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public void onReloading() {
                if (mManager != null) {
                    // A retry clears all manager state first, so the list, header and categories
                    // reload from scratch.
                    mManager.resetAll();
                }
                getBrandDynamicData();
                getCategory();
                getBrandList();
            }
        });

        mLoadFootView = new LoadFootView(getActivity());
        mBrandLv = contentView.findViewById(R.id.c2r);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManagerWrapper(getContext());
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        mBrandLv.setLayoutManager(layoutManager);
        mBrandLv.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        mBrandLv.addFooterView(mLoadFootView, new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        mBrandLv.setOnEndOfListListener(new PullToRefreshBase.OnEndOfListListener() {
            @Override
            public void onEnd() {
                // pageState 0 means there are no more pages (displayLoadFooter treats it the same
                // way), so reaching the end does nothing.
                if (mManager != null && mManager.pageState != 0) {
                    getBrandList();
                }
            }
        });

        mNestedScrollView = contentView.findViewById(R.id.v2);

        mBrandSearchBar = contentView.findViewById(R.id.y7);
        mBrandSearchBar.setOnBrandSearchBarActionListener(this);

        mScrollLayout = contentView.findViewById(R.id.xl);

        // Initial loads: the first page of brands and the news header, in parallel with the
        // category request started in initData.
        getBrandList();
        getBrandDynamicData();

        mScrollLayout.setOnScrollYListener(new VerticalNestedScrollLayout.ScrollYListener() {
            @Override
            public void onScrolling(int oldCurrentScrollY, int currentScrollY, float scrollRatio, boolean hitEdge, boolean fromZhunTa) {
                // Runs the action that onCategoryContainerClick or onCouponFirstCheck deferred
                // until the auto scroll-up finished, then resets the type so the action runs only
                // once per scroll-up.
                if (hitEdge) {
                    //品类或优惠券操作置顶
                    if (mSmoothUpType == SmoothUpType.category) {
                        mBrandSearchBar.handleCategoryClick();
                    } else if (mSmoothUpType == SmoothUpType.coupon) {
                        getBrandList();
                    }
                    mSmoothUpType = SmoothUpType.flip;
                }
            }
        });
    }

    @Override
    public String getStatisticPageType() {
        return "followPage";
    }


    private void pageViewDot() {
        // Tags the tracking attributes of this page with the brand tab ID.
        baseDotBuilder.commAttributeMap.put("ID", "品牌");
    }


    /**
     * Counts the selected brands (0 when there is no manager or no selection). In edit status 2
     * the bar is hidden. In any other status, 3 selected enables delete with color tj and puts 3
     * into the label; 0 selected disables it with color te.
     */
    public void changeActionBarStatus() {
        int brandCount = 0;
        if (null != mManager && !CollectionUtils.isEmpty(mManager.selectedBrands)) {
            brandCount = mManager.selectedBrands.size();
        }
        if (2 == mEditStatus) {
            mActionContainer.setVisibility(View.GONE);
        } else {
            mDeleteBtn.setEnabled(0 != brandCount);
            mDeleteBtn.setBackgroundColor(0 == brandCount
                    ? getResources().getColor(R.color.te)
                    : getResources().getColor(R.color.tj));
            // The formatted string is parsed as HTML, so any markup in the resource is rendered.
            mSelectLabelTxt.setText(Html.fromHtml(getString(R.string.a_l, brandCount)));
            mActionContainer.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void changeEditStatus(int pageStatus) {
        mEditStatus = pageStatus;
        changeActionBarStatus();
        notifyBrandListStatusChanged();
    }

    @Override
    public int getEditStatus() {
        return mEditStatus;
    }

    @Override
    public boolean shouldShowOrHide() {
        return null != mManager;
    }

    @Override
    public boolean getShowOrHide() {
        return null != mManager && mManager.hasFocusedBrands();
    }

    /**
     * Dispatches on pageState. With 1 it requests followed brands, with 3 recommended brands, and
     * with 0 or any other value it starts nothing. The early return while loading drops a call
     * instead of queueing it.
     */
    public void getBrandList() {
        if (mIsLoading || null == mManager) {
            return;
        }

        int type = mManager.pageState;
        if (1 == type) {
            mIsLoading = true;
            getFocusedBrandList();
        } else if (3 == type) {
            mIsLoading = true;
            getRecommendBrandList();
        } else {
            mIsLoading = false;
        }
    }

    /**
     * Requires mManager, which initData sets before initViews first calls this. Success builds or
     * updates the news header; failure only shows the server message.
     */
    public void getBrandDynamicData() {
        mManager.loadDynamicData(new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.DataCallback<BrandFocusDynamicModel>() {
            @Override
            public void onSuccess(BrandFocusDynamicModel model) {
                if (null != model) {
                    // The header is created only when there are at least three entries. Once
                    // created, it is updated on every later success, even with fewer entries.
                    if (null != model.getBrandNewsView()
                            && null != model.getBrandNewsView().getBrandNewsViewList()
                            && model.getBrandNewsView().getBrandNewsViewList().size() >= 3) {
                        if (null == mTotalDynamicView) {
                            mTotalDynamicView = new BrandTotalDynamicView(getContext());
                            mTotalDynamicView.setOnBrandItemClickListener(MyBrandFocusFragment.this);
                            mNestedScrollView.addView(mTotalDynamicView);
                            // Exposure is tracked only when the header is first created, not on
                            // later updates.
                            mMyFocusDotHelper.trackExposure(model.getBrandNewsView().getBrandNewsViewList());
                        }
                    }
                    if (null != mTotalDynamicView) {
                        mTotalDynamicView.update(model);
                    }
                }
            }

            @Override
            public void onFail(int errCode, String errMessage) {
                ToastUtils.show(errMessage);
            }
        }, this));
    }

    private void getFocusedBrandList() {
        // Sends the current category filter ("-1" by default) and the coupon-first flag with the
        // request.
        mManager.loadFocusedBrands(mCategoryId, mCouponFirst,
                new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.DataCallback<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        mIsLoading = false;
                        getBrandListSuccess();
                        checkIfShowSearchBar();
                        //关注列表加载后转入推荐状态时，继续加载推荐品牌
                        if (3 == mManager.pageState) {
                            // The flag is set again before chaining, so no getBrandList call can
                            // start a parallel request while the recommendations load.
                            mIsLoading = true;
                            getRecommendBrandList();
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMessage) {
                        // The flag is cleared before the failure handling, so a retry from the
                        // list end or the filters is possible right away.
                        mIsLoading = false;
                        getBrandListFailure(errCode, errMessage);
                        checkIfShowSearchBar();
                    }
                }, this));
    }

    public void getRecommendBrandList() {
        mManager.loadRecommendBrands(new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.DataCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                mIsLoading = false;
                getBrandListSuccess();
            }

            @Override
            public void onFail(int errCode, String errMessage) {
                mIsLoading = false;
                getBrandListFailure(errCode, errMessage);
            }
        }, this));
    }

    /**
     * An empty brandList hides the list and shows the no-network state. It returns before the
     * footer update, so the footer keeps its previous state. A non-empty list is shown, and the
     * adapter is built once with the four row holder types around the manager's list.
     */
    public void getBrandListSuccess() {
        List<ListItem> brandList = mManager.brandList;
        if (CollectionUtils.isEmpty(brandList)) {
            mBrandLv.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.noNetworkShow();
            return;
        } else {
            if (View.GONE != mLoadingView.getVisibility()) {
                mLoadingView.setVisibility(View.GONE);
            }
            if (mBrandLv.getVisibility() != View.VISIBLE) {
                mBrandLv.setVisibility(View.VISIBLE);
                mBrandLv.getRefreshableView().setVisibility(View.VISIBLE);
            }
            if (mBrandAdapter == null) {
                HolderTypeRegistry holderFactory = new HolderTypeRegistry();
                holderFactory.register(BrandEmptyHolder.class);
                holderFactory.register(BrandRecommendTitleHolder.class);
                holderFactory.register(BrandFocusedHolder.class);
                holderFactory.register(BrandRecommendHolder.class);
                mBrandAdapter = new MultiTypeAdapter(brandList, holderFactory);
                // onBindAction keeps followed rows in the current edit mode. onAfterAction handles
                // row actions: type 1 toggles a selection, type 2 removes a followed brand, and
                // type 3 from a recommended row refreshes categories and the search bar.
                mBrandAdapter.actionCallback = new ActionCallback() {
                    @Override
                    public void onBindAction(BaseViewHolder viewHolder, int position) {
                        if (HolderTypeRegistry.unwrap(viewHolder) instanceof BrandFocusedHolder) {
                            BrandFocusedHolder focusedHolder = (BrandFocusedHolder) HolderTypeRegistry.unwrap(viewHolder);
                            focusedHolder.changeEditStatus(mEditStatus);
                        }
                    }

                    @Override
                    public void onAfterAction(BaseViewHolder viewHolder, int position, int type) {
                        if (HolderTypeRegistry.unwrap(viewHolder) instanceof BrandFocusedHolder) {
                            BrandFocusedHolder holder = (BrandFocusedHolder) HolderTypeRegistry.unwrap(viewHolder);
                            BrandFocusedModel model = holder.getT();
                            switch (type) {
                                case 1:
                                    mManager.toggleSelect(model);
                                    changeActionBarStatus();
                                    break;
                                case 2:
                                    mManager.removeBrand(model);
                                    List<ListItem> focusedBrandList = mManager.brandList;
                                    // Refills when fewer than 8 rows remain, e.g. 7 rows left
                                    // after a removal requests the next page, subject to
                                    // mIsLoading and pageState.
                                    if (focusedBrandList != null && focusedBrandList.size() < 8) {
                                        getBrandList();
                                    }
                                    getCategory();
                                    checkIfShowSearchBar();
                                    // With no followed brands left, an empty-state row is inserted
                                    // at index 0 so it shows above any recommended rows.
                                    if (!mManager.hasFocusedBrands()) {
                                        List<ListItem> list = mManager.brandList;
                                        if (list != null) {
                                            list.add(0, new BrandEmptyModel());
                                        }
                                    }
                                    notifyBrandListStatusChanged();
                                    break;
                                default:
                                    break;
                            }
                        } else if (viewHolder instanceof BrandRecommendHolder){
                            if (type == 3){
                                getCategory();
                                checkIfShowSearchBar();
                            }
                        }
                    }
                };
                mBrandLv.setAdapter(mBrandAdapter);
            } else {
                // The manager may hold a new list object, so the adapter is pointed at the current
                // one before the notify.
                mBrandAdapter.items = brandList;
                notifyBrandListStatusChanged();
            }
        }

        // Only reached with a non-empty list; the empty branch returns earlier.
        displayLoadFooter();
    }

    public void checkIfShowSearchBar() {
        // The bar shows when the user follows any brand or categories are loaded. Showing it
        // pushes the list 50dp down; hiding it removes the margin and leaves edit mode, since
        // nothing can be edited. The host activity is cast to MyFollowingActivity to show or hide
        // its edit title.
        if (mManager.hasFocusedBrands() || !CollectionUtils.isEmpty(mBrandSearchBar.getData())) {
            mBrandSearchBar.setVisibility(View.VISIBLE);
            if (null != getActivity()) {
                ((MyFollowingActivity) getActivity()).hideOrShowEditTitleLable(this, 0);
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mBrandLv.getLayoutParams();
            params.topMargin = DensityUtils.dpToPx(50);
            mBrandLv.setLayoutParams(params);
        } else {
            mBrandSearchBar.setVisibility(View.GONE);
            if (null != getActivity()) {
                ((MyFollowingActivity) getActivity()).hideOrShowEditTitleLable(this, View.INVISIBLE);
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mBrandLv.getLayoutParams();
            params.topMargin = 0;
            mBrandLv.setLayoutParams(params);
            mEditStatus = 2;
            changeActionBarStatus();
        }
    }

    public void getCategory() {
        // Failures are ignored, so the search bar keeps whatever category data it had.
        BrandManager.loadCategory(new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.DataCallback<BrandCategoryModel>() {
            @Override
            public void onSuccess(BrandCategoryModel data) {
                mBrandSearchBar.setData(data);
            }

            @Override
            public void onFail(int errCode, String errMessage) {
            }
        }, this));
    }

    public void getBrandListFailure(int errCode, String errMessage) {
        // Runs first so the search bar and edit state reflect the manager even when the request
        // failed.
        checkIfShowSearchBar();
        // With no message, no toast is shown.
        if (!TextUtils.isEmpty(errMessage)) {
            ToastUtils.show(errMessage);
        }

        // The no-network state replaces the list only when nothing is loaded; rows that are
        // already shown stay visible after a failed page.
        if (null == mManager || CollectionUtils.isEmpty(mManager.brandList)) {
            mBrandLv.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.noNetworkShow();
        }

        displayLoadFooter();
    }

    private void displayLoadFooter() {
        // A null manager counts as finished with an empty list. Traces: finished with 10 rows
        // calls finish and with 11 calls loadAll; not finished with 9 rows calls finish and with
        // 10 calls loadMore.
        boolean isEnd = (mManager == null || mManager.pageState == 0);
        List<ListItem> brandList = mManager == null ? new ArrayList<ListItem>() : mManager.brandList;
        if (isEnd) {
            if (brandList.size() <= 10) {
                mLoadFootView.finish();
            } else {
                mLoadFootView.loadAll();
            }
        } else {
            if (brandList.size() < 10) {
                mLoadFootView.finish();
            } else {
                mLoadFootView.loadMore();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (null == view) {
            return;
        }
        int id = view.getId();
        // Only the batch-delete button is handled; other ids are ignored.
        if (id == R.id.cq1) {
            cancelFocusBatch();
        }
    }

    private void cancelFocusBatch() {
        if (mManager == null) {
            return;
        }
        // Sends the manager's current selection to the server; local state changes only after
        // success.
        mManager.cancelFocusBatch(new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.DataCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                // The response may arrive after the activity has gone, so the UI work is skipped
                // then.
                if (!ActivityUtils.isActivityAlive(getActivity())) {
                    return;
                }
                getCategory();
                ToastUtils.show(getString(R.string.aip));
                // Drops the selected brands from brandList locally, then refills below 8 rows and
                // inserts the empty-state row when no followed brands remain, as a single-row
                // removal does.
                mManager.removeSelected();
                changeActionBarStatus();
                if (mManager.brandList.size() < 8) {
                    getBrandList();
                }
                if (!mManager.hasFocusedBrands()) {
                    mManager.brandList.add(0, new BrandEmptyModel());
                }
                notifyBrandListStatusChanged();
            }

            @Override
            public void onFail(int code, String msg) {
                // A failure keeps the selection as it was and only shows the server message, if
                // any.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
            }
        }, this));
    }

    @Override
    public void onCategoryChoose(String mCategoryId) {
        // Paging is reset before the new category is stored and loaded, so the next request starts
        // from the first page with the new filter. The parameter shadows the field, hence the
        // explicit this.
        mManager.resetPaging();
        changeActionBarStatus();
        this.mCategoryId = mCategoryId;
        getBrandList();
    }

    @Override
    public void onCategoryContainerClick(boolean isExpand) {
        // Expanding reloads from the first page at once. Collapsing either handles the click now,
        // if the layout is already fully scrolled up, or defers it to the scroll listener through
        // mSmoothUpType.
        if (isExpand) {
            mManager.resetPaging();
            mBrandSearchBar.handleCategoryClick();
            getBrandList();
        } else {
            //已滑到最大位置时直接处理品类点击，否则先自动上滑，滑动结束后再处理
            if (mScrollLayout.isMaxScroll()) {
                mBrandSearchBar.handleCategoryClick();
            } else {
                mSmoothUpType = SmoothUpType.category;
                mScrollLayout.autoUpScroll();
            }
        }
    }

    @Override
    public void onCouponFirstCheck(boolean isCouponFirstCheck) {
        // Resets paging and stores the flag before any reload. When the layout is not fully
        // scrolled up, the scroll-edge handler calls getBrandList again. The unconditional call at
        // the end also runs; the mIsLoading guard turns the later of these calls into a no-op
        // while a request is pending.
        mManager.resetPaging();
        changeActionBarStatus();
        this.mCouponFirst = isCouponFirstCheck;
        //点击优惠券优先状态 需要先上滑到位，再调用获取关注的数据
        if (mScrollLayout.isMaxScroll()) {
            getBrandList();
        } else {
            mSmoothUpType = SmoothUpType.coupon;
            mScrollLayout.autoUpScroll();
        }
        getBrandList();
    }

    @Override
    public void onSearchClick() {
        BrandFocusSearchActivity.launch(getContext());
    }

    public void notifyBrandListStatusChanged() {
        // Nothing to refresh before the first non-empty load has built the adapter.
        if (null == mBrandAdapter) {
            return;
        }
        mBrandLv.notifyDataSetChanged();
    }

    /**
     * Event-bus delivery on the main thread. It acts only while the list exists and the fragment
     * is visible to the user, and only for action 0.
     */
    public void onEventMainThread(MotionEvent motionEvent) {
        if (null == motionEvent || null == mBrandLv || !getUserVisibleHint()) {
            return;
        }
        if (motionEvent.action == 0) {
            refreshFocusCoverView();
        }
    }

    public void onEvent(QuanotoMessage msg) {
        // A message with mWhat 8 carries a Long id in mObj. The manager updates the follow status
        // for that id, and the list is redrawn.
        if (msg != null && msg.mWhat == 8) {
            if (null == mManager) {
                return;
            }
            Long distId = (Long) msg.mObj;
            mManager.updateFollowStatus(distId);
            notifyBrandListStatusChanged();
        }
    }

    /**
     * Walks only the rows currently attached to the list and hides the cover of each row whose
     * R.id.ely tag holds a CoverController.
     */
    private void refreshFocusCoverView() {
        int count = mBrandLv.getChildCount();
        if (count <= 0) {
            return;
        }

        for (int i = 0; i < count; i++) {
            View childView = mBrandLv.getChildAt(i);
            if (null == childView || !(childView.getTag(R.id.ely) instanceof CoverController)) {
                continue;
            }
            ((CoverController) childView.getTag(R.id.ely)).hideCover(true);
        }
    }

    @Override
    public void onItemClick(List<Integer> items, BrandDynamicView.ClickPositionEnum positionEnum) {
        boolean empty = CollectionUtils.isEmpty(items);
        RouterBuilder request = Router.with(getActivity()).route("brandDynamicPage");
        request.putExtra("key_top_id_list", !empty ? TextUtils.join(",", items) : null);
        request.start();
        mBrandSearchBar.postDelayed(() -> {
            clearDynamicNum();
        }, 1000);

        if (null != mManager.dynamicModel && null != mManager.dynamicModel.getBrandNewsView()
                && !CollectionUtils.isEmpty(mManager.dynamicModel.getBrandNewsView().getBrandNewsViewList())) {
            mMyFocusDotHelper.trackClick(positionEnum, mManager.dynamicModel.getBrandNewsView().getBrandNewsViewList());
        }
    }

    /**
     * Sets the count shown on the news header to 0.
     */
    private void clearDynamicNum() {
        mTotalDynamicView.updateDynamicNum(0);
    }
}
