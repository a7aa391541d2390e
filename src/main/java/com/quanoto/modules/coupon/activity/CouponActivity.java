/*
 * Shows the user's coupons in three tabs (unused, used, expired) as a paged ListView, followed on
 * the first two tabs by paged recommended goods. Tab switches, scrolling to the bottom and the
 * retry button all go through getCouponData, which asks for one page of ten coupons. A single
 * mLoading flag blocks overlapping requests, and every callback drops a result whose tab no longer
 * equals mType. After the last coupon page arrives, getRecommendData pages goods into the
 * CouponsDataManager lists, which the adapter shares. A remote switch read in onCreate picks the
 * gateway or the default API and decides where a code is redeemed: in a title dialog or in the
 * list header.
 */
package com.quanoto.modules.coupon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.annotation.page.ActivityRoute;
import com.quanoto.annotation.page.AutoTrack;
import com.quanoto.app.HTApplication;
import com.quanoto.base.ui.SwitchTabLayout;
import com.quanoto.base.ui.edittext.ClearEditText;
import com.quanoto.base.ui.loading.BottomLoadingView;
import app.util.KeyboardUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.cart.guide.GoodsWithCommentModel;
import com.quanoto.modules.coupon.adapter.CouponAdapter;
import com.quanoto.modules.coupon.manager.CouponListCallback;
import com.quanoto.modules.coupon.manager.CouponListParser;
import com.quanoto.modules.coupon.manager.CouponsDataManager;
import com.quanoto.modules.coupon.manager.RecommendParser;
import com.quanoto.modules.coupon.manager.RecommendRequestCallback;
import com.quanoto.modules.coupon.manager.RedeemCodeParser;
import com.quanoto.modules.coupon.model.CouponRecommendModule;
import com.quanoto.modules.coupon.model.CouponResponseModule;
import com.quanoto.modules.coupon.model.CouponTips;
import com.quanoto.modules.coupon.model.CouponTyped;
import com.quanoto.modules.coupon.model.NoCouponTips;
import com.quanoto.modules.coupon.widget.CouponEmptyView;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.NetConfig;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.netlive.event.CouponEvent;
import com.quanoto.modules.notification.widgets.NotificationBannerView;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.StatisticsTracker;
import com.quanoto.modules.statistics.track.ExposureManager2;
import com.quanoto.modules.statistics.track.ExposureRecyclerListener;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ActivityRoute(sc = "myCouponPage")
@AutoTrack
public class CouponActivity extends BaseActivity {
    /**
     * Tab values double as the "type" parameter sent with each coupon request, so a tab index and
     * its server-side list type must stay in step.
     */
    public static final int TAB_NO_USED_COUPON = 0;
    public static final int TAB_HAVE_USED_COUPON = 1;
    public static final int TAB_EXPIRED_COUPON = 2;
    private LoadingView mLoadingView;
    private CouponEmptyView mEmptyView;
    private CouponEmptyView mHeaderEmptyView;
    private ListView mCouponLv;
    private CouponAdapter mCouponAdapter;
    private CouponsDataManager mCouponsDataManager;
    /**
     * Current tab. Every callback compares its captured type against it to throw away responses
     * for a tab the user has left.
     */
    private int mType = TAB_NO_USED_COUPON;
    /**
     * Highest adapter browse count seen on the unused tab across all of its visits. It is reported
     * once from onDestroy.
     */
    private int mNoUsedBrowseCount = 0;
    private int mHaveUsedBrowseCount = 0;
    /**
     * One guard shared by coupon and recommendation requests. While true, both getCouponData and
     * getRecommendData return without sending anything.
     */
    private boolean mLoading = false;
    /**
     * Read once in onCreate, before initView, because the title, the header bar, the adapter and
     * every request branch on it.
     */
    private boolean mAbTestFlag = false;
    private ExposureManager2 mExposureManager;
    private BottomLoadingView mBottomLoadingView;
    private NotificationBannerView mNotificationBannerView;
    private SwitchTabLayout mSwitchTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Page-view tracking stays off until pageViewDot switches it on, so the view is only
        // counted once the first page of a tab has loaded.
        baseDotBuilder.track = false;
        this.mAbTestFlag = NetConfig.getInstance().isSwitchOn("couponCenter");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.b9);
        // Clears the stored unread-coupon flag each time this page is created.
        PreferenceUtils.saveBoolean("exist_unread_coupon", false);
        Intent intent = getIntent();
        if (intent != null) {
            String msgId = intent.getStringExtra("msgId");
            // A message id passed in the intent is reported only when it is not blank.
            if (StringUtils.isNotBlank(msgId)) {
                StatisticsTracker.trackEvent("", "", msgId);
            }
        }
        // The data manager and exposure manager must exist before initView, which wires both into
        // the list and starts the first request.
        mCouponsDataManager = new CouponsDataManager();
        mExposureManager = new ExposureManager2();
        initView();
        // Registration pairs with the unregister in onDestroy so that onEventMainThread gets the
        // CouponEvent posts made by the redeem dialog.
        HTApplication.getEventBus().register(this);
    }

    @Override
    public String getStatisticPageType() {
        return "myCouponPage";
    }

    @Override
    protected void onDestroy() {
        HTApplication.getEventBus().unregister(this);
        // The current tab's browse count is folded in first; the counts of tabs left earlier were
        // already folded in by changeTab.
        calculateBrowseCount(mType);
        maxBrowseCountResponseDot();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNotificationBannerView.checkShouldShowTips();
        // The adapter sets mNeedRefresh. Only the unused tab reloads page 1 on return, but the
        // flag is cleared on every resume, so a request raised while another tab is showing is
        // dropped.
        if (mType == 0 && mCouponAdapter.mNeedRefresh) {
            getCouponData(1, TAB_NO_USED_COUPON);
        }
        mCouponAdapter.mNeedRefresh = false;
    }

    /**
     * Keeps the maximum, not the sum. If the unused tab is browsed to 4 items on one visit and 7
     * on a later one, mNoUsedBrowseCount ends at 7. Nothing is recorded while the recommended
     * goods list is empty, and the expired tab is never counted.
     */
    private void calculateBrowseCount(int type) {
        if (TAB_EXPIRED_COUPON == type) {
            return;
        }
        if (!CollectionUtils.isEmpty(mCouponsDataManager.mGoodsList)) {
            if (type == CouponActivity.TAB_NO_USED_COUPON) {
                mNoUsedBrowseCount = Math.max(mNoUsedBrowseCount, mCouponAdapter.getBrowseCount());
            }
            else if (CouponActivity.TAB_HAVE_USED_COUPON == type) {
                mHaveUsedBrowseCount = Math.max(mHaveUsedBrowseCount, mCouponAdapter.getBrowseCount());
            }

        }
    }

    private void changeTab(int type) {
        // Cleared so the request for the new tab is not blocked by an old tab's request still in
        // flight. The old tab's late answer is then ignored by the type check in its callback.
        mLoading = false;

        // Must run before mType changes and before the browsed positions are cleared, otherwise
        // the old tab's count would be lost.
        calculateBrowseCount(mType);

        // The new tab starts its browse count from zero.
        mCouponAdapter.mBrowsedPositions.clear();

        //取消ListView当前的触摸事件序列
        MotionEvent cancelEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
        mCouponLv.dispatchTouchEvent(cancelEvent);

        // The full-screen loader covers the old tab's rows until the new first page replaces them.
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.loadingShow();

        mType = type;
        // The adapter keeps its own copy of the tab, so both must be updated together.
        mCouponAdapter.mType = mType;
        getCouponData(1, mType);
        // Drops the old tab's coupons, goods and paging so the adapter, refreshed next, stops
        // showing them.
        mCouponsDataManager.reset();
        mCouponAdapter.notifyDataSetChanged();
    }

    private void initView() {
        mTitleLayout = findViewById(R.id.pc);
        // The title views are looked up by numeric tags, which must match the ones the title
        // layout sets.
        TextView center = mTitleLayout.findViewWithTag(524288);
        ImageView rmi = mTitleLayout.findViewWithTag(131072);

        View headerBar = findViewById(R.id.pg);
        View beanSigninEntryLayout = headerBar.findViewById(R.id.pi);
        // Both header entries send the same click event and open a fixed web page through the
        // router.
        beanSigninEntryLayout.setOnClickListener(v -> {
            TrackUtils.track(this, new ClickAction().startBuild().buildActionType("点击领券中心").buildID(getDotID()).buildZone("").buildPosition("")
                    .commit());
            Router.from(this).url("https://huodong.shop.example/activity/couponcenter/index.shtml?navId=undefined").start();
        });

        View beanCouponEntryLayout = headerBar.findViewById(R.id.pj);
        beanCouponEntryLayout.setOnClickListener(v -> {
            TrackUtils.track(this, new ClickAction().startBuild().buildActionType("点击领券中心").buildID(getDotID()).buildZone("").buildPosition("")
                    .commit());
            Router.from(this).url("https://m-user.shop.example/app/bean-signin").start();
        });

        // With the switch on, the title text is cleared, the tag 131072 image and the header bar
        // are shown, and redeeming moves to the title dialog. With it off, the plain title is
        // shown and the header stays hidden.
        if (mAbTestFlag) {
            center.setText("");
            rmi.setVisibility(View.VISIBLE);
            headerBar.setVisibility(View.VISIBLE);
        } else {
            center.setText(getString(R.string.o3));
            rmi.setVisibility(View.GONE);
            headerBar.setVisibility(View.GONE);
        }

        mSwitchTabLayout = findViewById(R.id.pe);
        mNotificationBannerView = findViewById(R.id.pd);
        mNotificationBannerView.setType("我的优惠券页");
        // Tab order here must match the TAB_ constants, because changeTab receives the switched
        // value and uses it directly as mType.
        mSwitchTabLayout.setTabs(new String[]{getString(R.string.abk), getString(R.string.a0p), getString(R.string.a0h)})
                .setTabTextSize(15)
                .setOnSwitchListener(this::changeTab);

        mCouponLv = findViewById(R.id.pf);
        // The header empty view sits above the coupons as a list header. It carries the exchange
        // box and the empty guide, so a tab with no coupons can still show them above recommended
        // goods.
        mHeaderEmptyView = new CouponEmptyView(this);
        mCouponLv.addHeaderView(mHeaderEmptyView);
        mEmptyView = new CouponEmptyView(this);
        // This full-size empty view is shown by the loading view only when the whole page is
        // empty.
        mEmptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mLoadingView = findViewById(R.id.ph);
        mLoadingView.setEmptyView(mEmptyView);
        mLoadingView.loadingShow();
        // Retry always reloads page 1 of whichever tab is current.
        mLoadingView.setOnNetWrongRefreshListener(() -> getCouponData(1, mType));

        mBottomLoadingView = new BottomLoadingView(this);
        mCouponLv.addFooterView(mBottomLoadingView);
        mCouponLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                boolean hasMorePage;
                boolean hasMoreRecommend;
                // Starting a touch scroll drops focus, for example from the header's code input
                // box.
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    View currentFocus = getCurrentFocus();
                    if (currentFocus != null) {
                        currentFocus.clearFocus();
                    }
                }

                if (mExposureManager != null) {
                    mExposureManager.onScrollStateChanged(view, scrollState);
                }

                // Paging is judged only when scrolling stops. The last visible position is
                // compared with getCount() - 1, which includes the header and the footer, so a
                // request fires only when the footer loader itself is in view.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // With mPageNo 2 and mTotalPage 3 the next coupon page, 3, is requested. With
                    // 3 of 3 and mRecommendHasMore equal to 1, the next page of recommendations is
                    // requested. With 3 of 3 and no more recommendations, the footer shows the
                    // end-of-list state.
                    hasMorePage = (mCouponsDataManager.mPageNo < mCouponsDataManager.mTotalPage);
                    hasMoreRecommend = (mCouponsDataManager.mRecommendHasMore == 1);
                    if (mCouponLv.getLastVisiblePosition() == mCouponLv.getCount() - 1) {
                        if (!hasMorePage && !hasMoreRecommend) {
                            mBottomLoadingView.showAll();
                        } else {
                            mBottomLoadingView.showLoading();
                            if (hasMorePage) {
                                getCouponData(mCouponsDataManager.mPageNo + 1, mType);
                            } else {
                                //如果到了最后一页则分页请求推荐商品
                                getRecommendData(mType);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mExposureManager != null) {
                    mExposureManager.onScroll(view, firstVisibleItem, totalItemCount);
                }
            }
        });

        if (mCouponLv != null) {
            // Rows being recycled are reported to the exposure manager so they are not counted as
            // exposed.
            mCouponLv.setRecyclerListener(new ExposureRecyclerListener(mExposureManager));
        }
        // The adapter is created with the current tab and switch and shares the exposure manager
        // used by the scroll listener. The first page of the default unused tab is requested right
        // after.
        mCouponAdapter = new CouponAdapter(this, mType, mAbTestFlag);
        mCouponAdapter.setExposureManager(mExposureManager);
        mCouponLv.setAdapter(mCouponAdapter);
        getCouponData(1, mType);
    }

    /**
     * Reloads only when the unused tab is showing, since a redeemed code can only add unused
     * coupons.
     */
    private void exchangeCouponSuccess() {
        if (mType == TAB_NO_USED_COUPON) {
            getCouponData(1, TAB_NO_USED_COUPON);
        }
    }

    /**
     * The tips entry is appended to the end of the given list, and only on the unused tab when the
     * server sent tips and the tips report that they should show.
     */
    private void addExchangeBeansCoupon(List<CouponTyped> couponTypedList, CouponTips couponTips) {
        if (mType == TAB_NO_USED_COUPON && couponTips != null) {
            if (couponTips.show()) {
                couponTypedList.add(couponTips);
            }
        }
    }

    /**
     * Yields the click-tracking id for the current tab. The click events from the header entries
     * and title actions use it.
     */
    private String getDotID() {
        String dotId;
        switch (mType) {
            case TAB_NO_USED_COUPON:
                dotId = "";
                break;
            case TAB_HAVE_USED_COUPON:
                dotId = "";
                break;
            case TAB_EXPIRED_COUPON:
                dotId = "";
                break;
            default:
                dotId = "";
                break;
        }
        return dotId;
    }

    /**
     * Does nothing while another request is pending, so duplicate scroll events cannot ask for the
     * same page twice. Both callbacks clear mLoading before the tab check, so a dropped result
     * still frees the guard.
     */
    private void getCouponData(int pageNo, final int type) {
        if (!mLoading) {
            mLoading = true;
            // The local copy shadows the field, so every part of one request uses the same switch
            // value.
            final boolean mAbTestFlag = this.mAbTestFlag;
            RequestCallbacks.RequestCallback2 requestCallback2 = new RequestCallbacks.RequestCallback2() {
                @Override
                public void onSuccess(Object result) {
                    CouponResponseModule couponResponseModule = (CouponResponseModule) result;
                    mLoading = false;
                    if (type == mType) {
                        getCouponListSuccess(couponResponseModule, pageNo);
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMessage) {
                    mLoading = false;
                    if (type == mType) {
                        getCouponListFailed(errorCode, errorMessage);
                    }
                }
            };
            HashMap<String, String> params = new HashMap<>();
            params.put("type", String.valueOf(type));
            params.put("pageNo", String.valueOf(pageNo));
            // Page size is fixed at ten. The server's pageNo and totalPage drive the paging in the
            // scroll listener.
            params.put("pageSize", String.valueOf(10));
            RequestBuilder requestBuilder = new RequestBuilder();
            // With the switch on, the parameters go as a body through sendRequest to the gateway
            // path. Otherwise they go as form parameters through post to the default host.
            if (mAbTestFlag) {
                requestBuilder.setBody(params);
            } else {
                requestBuilder.setParams(params);
            }
            requestBuilder.setHost(mAbTestFlag ? ApiHosts.getGatewayHost() : ApiHosts.getDefaultHost())
                         .setPath(mAbTestFlag ? "/gw/coupon/getUserCouponList" : "/api/user/coupon")
                         .setParser(new CouponListParser()).setCallback(new CouponListCallback(requestCallback2));
            QuanotoRequestEngine netClient = new QuanotoRequestEngine();
            if (mAbTestFlag) {
                netClient.sendRequest(requestBuilder);
            } else {
                netClient.post(requestBuilder);
            }
        }
    }

    /**
     * An error while the adapter has rows only shows a toast, so the loaded rows stay. With no
     * rows, the full no-network screen appears with its retry action.
     */
    private void getCouponListFailed(int code, String desc) {
        if (mCouponAdapter.getCount() > 0) {
            ToastUtils.show(getString(R.string.hk));
        } else {
            mLoadingView.noNetworkShow();
        }
    }

    private void getCouponListSuccess(CouponResponseModule module, int pageNo) {
        // A null parsed result is treated like a failed request.
        if (module == null) {
            getCouponListFailed(-1, getString(R.string.ahf));
        } else {
            // Page 1 resets the manager, so a refresh or a tab switch replaces the list rather
            // than appending to it.
            if (1 == pageNo) {
                mCouponsDataManager.reset();
            }
            // Later pages append into the same list object that the adapter already holds.
            List<CouponTyped> couponTypedList = mCouponsDataManager.mCouponList;
            if (CollectionUtils.isEmpty(couponTypedList)) {
                couponTypedList = new ArrayList<>();
            }
            // Paging comes from the response, not from the requested pageNo, so the scroll
            // listener follows the server's numbering.
            mCouponsDataManager.mPageNo = module.getPageNo();
            mCouponsDataManager.mTotalPage = module.getTotalPage();
            if (!CollectionUtils.isEmpty(module.getCouponList())) {
                couponTypedList.addAll(module.getCouponList());
            }
            mCouponsDataManager.mCouponList = couponTypedList;
            if (1 == pageNo) {
                pageViewDot();
                // A non-empty first page hides the loader, shows the list, and appends the tips
                // entry last. When the first page is empty, the list is hidden and both empty
                // views are filled. Only the expired tab shows the full-screen empty state here;
                // the other two tabs wait for recommendations to decide.
                if (!CollectionUtils.isEmpty(mCouponsDataManager.mCouponList)) {
                    mLoadingView.setVisibility(View.GONE);
                    mCouponLv.setVisibility(View.VISIBLE);
                    addExchangeBeansCoupon(couponTypedList, module.getCouponTips());
                    mCouponAdapter.mCouponVipInfo = module.couponVipInfo;
                    mCouponAdapter.mCouponList = couponTypedList;
                    mCouponAdapter.notifyDataSetChanged();
                } else {
                    mCouponLv.setVisibility(View.GONE);
                    buildEmptyView(module.getNoCouponTips(), mEmptyView);
                    buildEmptyView(module.getNoCouponTips(), mHeaderEmptyView);
                    if (TAB_EXPIRED_COUPON == mType) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mLoadingView.setVisibility(View.VISIBLE);
                        mLoadingView.emptyShow();
                    }
                }
                // More than one page means the footer keeps its loading state, which the scroll
                // listener later turns into a next-page request.
                if (mCouponsDataManager.mTotalPage > 1) {
                    mBottomLoadingView.showLoading();
                } else {
                    mBottomLoadingView.showNormal();
                }
            } else {
                // The exchange entry shown by an earlier page is moved back to the end.
                CouponTips shownTips = null;
                // Walking from the end removes every tips entry. shownTips ends up holding the one
                // nearest the start. For example, [c1, c2, tips] plus page 2 [c3, c4] becomes [c1,
                // c2, c3, c4] and then [c1, c2, c3, c4, tips]. The server's new tips win over the
                // old entry.
                for (int i = couponTypedList.size() - 1; i >= 0; i--) {
                    if (couponTypedList.get(i) instanceof CouponTips) {
                        shownTips = (CouponTips) couponTypedList.remove(i);
                    }
                }
                addExchangeBeansCoupon(couponTypedList, module.getCouponTips() != null ? module.getCouponTips() : shownTips);
                mCouponAdapter.mCouponList = couponTypedList;
                mCouponAdapter.notifyDataSetChanged();
            }

            // Only the unused and used tabs get recommendations. mLoading was cleared in onSuccess
            // before this method ran, so the recommendation request that follows the last page is
            // not blocked.
            if (mType == TAB_NO_USED_COUPON || TAB_HAVE_USED_COUPON == mType) {
                displayListViewHeader();
                if (mCouponsDataManager.mPageNo >= mCouponsDataManager.mTotalPage) {
                    getRecommendData(mType);
                }
            } else {
                // The expired tab never shows the header's guide or exchange box.
                mHeaderEmptyView.displayEmptyGuide(View.GONE);
                mHeaderEmptyView.displayExchangeInputBox(View.GONE);
            }
            // Only a first page scrolls back to the top; appended pages keep the user's position.
            if (pageNo == 1) {
                mCouponLv.scrollTo(0, 0);
            }
        }
    }

    private void displayListViewHeader() {
        switch (mType) {
            case TAB_NO_USED_COUPON:
                // The header exchange box appears on the unused tab only when the switch is off,
                // since with the switch on the title dialog does the redeeming. On both the unused
                // and used tabs, the guide shows only while the manager reports no coupons.
                mHeaderEmptyView.displayExchangeInputBox(mAbTestFlag ? View.GONE : View.VISIBLE);
                mHeaderEmptyView.displayEmptyGuide(!mCouponsDataManager.hasCoupon() ? View.VISIBLE : View.GONE);
                break;
            case TAB_HAVE_USED_COUPON:
                mHeaderEmptyView.displayExchangeInputBox(View.GONE);
                mHeaderEmptyView.displayEmptyGuide(mCouponsDataManager.hasCoupon() ? View.GONE : View.VISIBLE);
                break;
            case TAB_EXPIRED_COUPON:
                mHeaderEmptyView.displayExchangeInputBox(View.GONE);
                mHeaderEmptyView.displayEmptyGuide(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Fills one empty view for the current tab. It is called for both the header and the
     * full-screen empty view, so both show the same text. The used and expired tabs get fixed text
     * with the share and look buttons turned off. The unused tab shows the exchange box, and it
     * shows guide text and a button only when the server sent tips.
     */
    private void buildEmptyView(final NoCouponTips noCouponTips, CouponEmptyView couponEmptyView) {
        if (TAB_HAVE_USED_COUPON == mType) {
            couponEmptyView.setEmptyText(getString(R.string.cx));
            couponEmptyView.buildShareDesc("", false);
            couponEmptyView.buildHaveALook("", false, null);
            couponEmptyView.displayExchangeInputBox(View.GONE);
        } else if (TAB_EXPIRED_COUPON == mType) {
            couponEmptyView.setEmptyText(getString(R.string.cx));
            couponEmptyView.buildShareDesc("", false);
            couponEmptyView.buildHaveALook("", false, null);
            couponEmptyView.displayEmptyGuide(View.VISIBLE);
            couponEmptyView.displayExchangeInputBox(View.GONE);
        } else {
            couponEmptyView.displayExchangeInputBox(View.VISIBLE);
            couponEmptyView.setEmptyText(getString(R.string.o1));
            if (!ObjectUtils.isNull(noCouponTips)) {
                couponEmptyView.buildShareDesc(noCouponTips.getGuidePoint(), true);
                couponEmptyView.buildHaveALook(noCouponTips.getButtonTitle(), true, v -> {
                    // jumpAttributeMap is a static map on BaseDotBuilder, so these values are set
                    // just before the router navigation that follows.
                    BaseDotBuilder.jumpAttributeMap.put("Zone", "");
                    BaseDotBuilder.jumpAttributeMap.put("isCoupon", "1");

                    if (mType == TAB_NO_USED_COUPON) {
                        BaseDotBuilder.jumpAttributeMap.put("", "");
                    }

                    Router.from(CouponActivity.this).url(noCouponTips.getButtonLink()).start();
                    Map<String, String> trackMap = new HashMap<String, String>();
                    trackMap.put("", noCouponTips.getButtonLink());
                    StatisticsTracker.trackEvent("我的优惠券页", "", null, trackMap);
                });
            }
        }
    }

    /**
     * 页面曝光打点
     */
    private void pageViewDot() {
        // Switches on tracking that was turned off in onCreate. Runs for every first page, so each
        // tab switch or page-1 refresh reports a page view.
        this.baseDotBuilder.track = true;
        String position = "";
        if (TAB_HAVE_USED_COUPON == mType) {
            position = "";
        } else if (TAB_EXPIRED_COUPON == mType) {
            position = "";
        } else {
            // On the unused tab, isCoupon is 1 when the first page brought at least one coupon,
            // counting a tips entry only if one was already added.
            int isCoupon = CollectionUtils.isEmpty(mCouponsDataManager.mCouponList) ? 0 : 1;
            this.baseDotBuilder.attributeMap.put("isCoupon", String.valueOf(isCoupon));
        }

        this.baseDotBuilder.attributeMap.put("", position);

        statisticsTrack();
    }

    /**
     * 大类别优惠券浏览个数打点
     */
    private void maxBrowseCountResponseDot() {
        // One builder sends two response events. The second reuses the isCoupon value from the
        // first and overwrites actionType and content with the used tab's count.
        BaseDotBuilder dot = new BaseDotBuilder();
        dot.attributeMap.put("actionType", "");
        dot.attributeMap.put("", "");
        int isCoupon = CollectionUtils.isEmpty(mCouponsDataManager.mCouponList) ? 0 : 1;
        dot.attributeMap.put("isCoupon", String.valueOf(isCoupon));
        dot.attributeMap.put("content", String.valueOf(mNoUsedBrowseCount));
        dot.responseDot("myCouponPage");
        dot.attributeMap.put("actionType", "");
        dot.attributeMap.put("", "");
        dot.attributeMap.put("content", String.valueOf(mHaveUsedBrowseCount));
        dot.responseDot("myCouponPage");
    }

    /**
     * 获取推荐商品信息
     */
    private void getRecommendData(final int type) {
        // Recommendations exist only for the unused and used tabs. For any other tab
        // mRecommendHasMore is set to 0, so the scroll listener shows the end state instead of
        // asking again.
        if (type == TAB_NO_USED_COUPON || TAB_HAVE_USED_COUPON == type) {
            if (!mLoading) {
                mLoading = true;
                // The page is captured before sending. Only a successful response advances
                // mRecommendPageNo, so a failed page is asked for again on the next attempt.
                final int pageNum = mCouponsDataManager.mRecommendPageNo;
                RequestCallbacks.RequestCallback2 requestCallback2 = new RequestCallbacks.RequestCallback2() {
                    @Override
                    public void onSuccess(Object result) {
                        CouponRecommendModule couponRecommendModule = (CouponRecommendModule) result;
                        mLoading = false;
                        if (type == mType) {
                            if (mExposureManager != null) {
                                // Exposure tracking is reset before new goods are bound, because
                                // appended rows change which positions are visible.
                                mExposureManager.reset();
                            }
                            getRecommendDataSuccess(couponRecommendModule);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        mLoading = false;
                        if (type == mType) {
                            if (!TextUtils.isEmpty(errorMessage))
                                ToastUtils.show(errorMessage);
                            // An error message, if any, is shown as a toast before the failure
                            // handling runs.
                            getRecommendDataFailure();
                        }
                    }
                };
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("pageNum", String.valueOf(pageNum));
                RequestBuilder requestBuilder = new RequestBuilder();
                requestBuilder.setPath("/api/user/coupon/recGoods?V360");
                requestBuilder.setParams(params);
                requestBuilder.setParser(new RecommendParser());
                requestBuilder.setCallback(new RecommendRequestCallback(requestCallback2));
                QuanotoRequestEngine netClient = new QuanotoRequestEngine();
                netClient.get(requestBuilder);
            }
        } else {
            mCouponsDataManager.mRecommendHasMore = 0;
        }
    }

    /**
     * 获取推荐商品失败
     */
    private void getRecommendDataFailure() {
        // The no-network screen appears only when neither coupons nor goods are loaded. Otherwise
        // the loader is hidden and existing rows stay visible.
        if (CollectionUtils.isEmpty(mCouponsDataManager.mCouponList) && CollectionUtils.isEmpty(mCouponsDataManager.mGoodsList)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.noNetworkShow();
        } else {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取推荐商品成功
     */
    private void getRecommendDataSuccess(CouponRecommendModule couponRecommendModule) {
        if (couponRecommendModule == null) {
            getRecommendDataFailure();
        } else {
            List<GoodsWithCommentModel> goodsWithCommentModelList = mCouponsDataManager.mGoodsList;
            // Goods are appended across pages. A null list, as after a reset, starts a new one.
            if (goodsWithCommentModelList == null) {
                goodsWithCommentModelList = new ArrayList<GoodsWithCommentModel>();
            }
            if (!CollectionUtils.isEmpty(couponRecommendModule.getGoodsList())) {
                goodsWithCommentModelList.addAll(couponRecommendModule.getGoodsList());
            }
            mCouponsDataManager.mGoodsList = goodsWithCommentModelList;
            mCouponsDataManager.mRecommendHasMore = couponRecommendModule.getHasMore();
            // The next request asks for the page after the one the server returned: a response
            // with page 2 makes the next pageNum 3.
            mCouponsDataManager.mRecommendPageNo = couponRecommendModule.getPageNo() + 1;
            mCouponAdapter.mGoodsList = goodsWithCommentModelList;
            // initView sets the adapter before any request is sent, so normally only
            // notifyDataSetChanged runs.
            if (mCouponLv.getAdapter() == null) {
                mCouponLv.setAdapter(mCouponAdapter);
            } else {
                mCouponAdapter.notifyDataSetChanged();
            }
            // With no coupons and no goods the tab shows the full-screen empty state. Any content
            // at all makes the list visible again, which undoes the hiding done for an empty first
            // coupon page.
            if (CollectionUtils.isEmpty(mCouponsDataManager.mCouponList) && CollectionUtils.isEmpty(mCouponsDataManager.mGoodsList)) {
                mCouponLv.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.emptyShow();
            } else {
                mCouponLv.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Takes the CouponEvent objects posted on the application bus, including the ones posted by
     * the redeem dialog in onTitleAction. A click event is sent for every non-null event, but only
     * optType 1, which the dialog posts on success, reloads the list.
     */
    public void onEventMainThread(CouponEvent couponEvent) {
        if (couponEvent != null) {
            BaseDotBuilder baseDotBuilder = new BaseDotBuilder();
            baseDotBuilder.attributeMap.put("isCoupon", mCouponsDataManager.hasCoupon() ? "1" : "0");
            baseDotBuilder.attributeMap.put("zone", "");
            baseDotBuilder.attributeMap.put("", "");
            baseDotBuilder.attributeMap.put("actionType", "");
            baseDotBuilder.clickDot("myCouponPage");
            switch (couponEvent.getOptType()) {
                case 1:
                    exchangeCouponSuccess();
                    break;
            }
        }
    }

    @Override
    public void onTitleAction(int from) {
        super.onTitleAction(from);
        switch (from) {
            // Action 131072 sends a click event and opens the description page. Action 524288
            // opens the redeem dialog when the switch is on and otherwise goes on to the
            // description page below.
            case 131072:
                TrackUtils.track(this, new ClickAction().startBuild().buildActionType("点击优惠券说明").buildID(getDotID()).buildZone("").commit());
                jumpCouponDescPage();
                break;

            case 524288:
                if (mAbTestFlag) {
                    TrackUtils.track(this, new ClickAction().startBuild().buildActionType("").buildID(getDotID()).buildZone("").commit());
                    ClearEditText couponCodeEdt = new ClearEditText(CouponActivity.this);
                    // The input box gets a height of 40 dp and 15 dp side padding, converted to
                    // pixels with DensityUtils.
                    couponCodeEdt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPxInt(40)));
                    couponCodeEdt.setPadding(DensityUtils.dpToPxInt(15), 0, DensityUtils.dpToPxInt(15), 0);
                    couponCodeEdt.setBackgroundResource(R.drawable.ig);
                    couponCodeEdt.setHint("");
                    couponCodeEdt.setHintTextColor(ContextCompat.getColor(CouponActivity.this, R.color.o1));
                    couponCodeEdt.setTextColor(ContextCompat.getColor(CouponActivity.this, R.color.nv));
                    couponCodeEdt.setTextSize(15);
                    couponCodeEdt.setSingleLine();
                    DialogUtils.getInstance();
                    CommonDialog couponCodeVerifyDialog = DialogUtils.createCustomDialog(
                            CouponActivity.this,
                            "",
                            "",
                            couponCodeEdt,
                            getString(R.string.jd),
                            ""
                    );
                    // Confirm sends the typed code to the gateway. Success posts optType 1, which
                    // refreshes the unused tab through onEventMainThread, and closes the dialog.
                    // Failure posts optType 2 and shows any error as a toast, leaving the dialog
                    // open so the code can be fixed.
                    couponCodeVerifyDialog.setPositiveClickListener(v -> {
                        String inputCode = couponCodeEdt.getText().toString();
                        // A monitor event recording the code entered is sent before the request
                        // goes out.
                        TrackUtils.track(CouponActivity.this, new MonitorAction().startBuild().buildID("coupon").buildNextId("exchangeCoupon").buildPosition("").buildZone("CouponActivity:onTitleAction").buildContent("个人中心兑换优惠券：" + inputCode).commit());
                        final CouponEvent couponEvent = new CouponEvent();
                        QuanotoRequestEngine.NetCallback2 netCallback = new QuanotoRequestEngine.NetCallback2() {
                            @Override
                            public void onFailure(int errorCode, String errorMessage, Object originalResult) {
                                couponEvent.setOptType(2);
                                HTApplication.getEventBus().post(couponEvent);
                                if (!TextUtils.isEmpty(errorMessage))
                                    ToastUtils.show(errorMessage);
                            }

                            @Override
                            public void onSuccess(Object originalResult) {
                                couponEvent.setOptType(1);
                                HTApplication.getEventBus().post(couponEvent);
                                ToastUtils.show(CouponActivity.this.getResources().getString(R.string.amk));
                                couponCodeVerifyDialog.dismiss();
                            }
                        };

                        RequestBuilder couponExchangeRequestBuilder = new RequestBuilder();
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("redeemCode", inputCode);
                        couponExchangeRequestBuilder.setHost(ApiHosts.getGatewayHost()).setPath("/gw/coupon/dispatchCoupon"). //网关api
                                setBody(params).
                                setParser(new RedeemCodeParser()).setCallback(netCallback);
                        QuanotoRequestEngine netClient = new QuanotoRequestEngine();
                        netClient.sendRequest(couponExchangeRequestBuilder);
                    });
                    couponCodeVerifyDialog.messageView.setVisibility(View.GONE);
                    // Confirm starts disabled and the watcher below turns it on only while the box
                    // holds at least one character, so an empty code is never sent.
                    couponCodeVerifyDialog.confirmButton.setEnabled(false);
                    couponCodeEdt.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            couponCodeVerifyDialog.confirmButton.setEnabled(s.length() != 0);
                        }
                    });
                    // The keyboard is asked to show for the new input box just before the dialog
                    // opens.
                    KeyboardUtils.showKeyboard(couponCodeEdt);
                    couponCodeVerifyDialog.show();
                    break;
                }

                jumpCouponDescPage();
                break;

            default:
                break;
        }
    }

    /**
     * The description link comes from preferences. When no link is stored the title action does
     * nothing.
     */
    private void jumpCouponDescPage() {
        String link = PreferenceUtils.getString("couponDescLinkUrl", "");
        if (!TextUtils.isEmpty(link)) {
            Router.from(this).url(link).start();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only passes the focus change to the base class.
        super.onWindowFocusChanged(hasFocus);
    }
}
