/*
 * Builds and runs the personal-center page: a collapsible header with avatar, nickname and
 * counters sits above a two-column staggered RecyclerView of page modules, followed by a paged
 * recommendation feed. initViewModel subscribes to six LiveData streams of
 * PersonalCenterViewModel. onResume, onRefresh and events ask the view model to reload, and the
 * observers turn the results into header counters, a module list built by PCTypeListHelper, and
 * appended recommendation items. VerticalNestedScrollLayout reports a scroll fraction, which
 * shrinks the avatar between the sizes and positions that initHeader computes once the info
 * container's height is known. onClick sends logged-out users through login, using request codes
 * that onActivityResult then continues from.
 */
package com.quanoto.modules.personalcenter;


import com.quanoto.modules.brick.adapter.comm.ActionCallback;
import android.annotation.SuppressLint;
import android.app.Activity;
import androidx.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.AppContextHolder;
import com.quanoto.app.HTApplication;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.ui.recyclerview.BaseSafetyRecyclerView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.pelrito.handler.DXRefreshEvent;
import com.quanoto.modules.main.csection.model.RecFeedResponse;
import com.quanoto.modules.personalcenter.dot.PersonalCenterDotHelper;
import com.quanoto.modules.personalcenter.model.MyQuanotoEvent;
import com.quanoto.modules.personalcenter.model.PCBottomTipModel;
import com.quanoto.modules.personalcenter.model.PCHeaderViewModel;
import com.quanoto.modules.personalcenter.model.PCInitializationUserInfo;
import com.quanoto.modules.personalcenter.model.PersonalCenterModel;
import com.quanoto.modules.personalcenter.model.PersonalCenterOrderItemModel;
import com.quanoto.modules.personalcenter.model.PersonalCenterPageProfile;
import com.quanoto.modules.personalcenter.model.excluderange.ExcludeRangeModel;
import com.quanoto.modules.personalcenter.model.recommend.PCRecommendTitleModel;
import com.quanoto.modules.personalcenter.mvvm.PersonalCenterViewModel;
import com.quanoto.modules.personalcenter.page.settings.QuanotoSettingsActivity;
import com.quanoto.modules.personalcenter.staggered.PCStaggeredAdapterDataObserver;
import com.quanoto.modules.personalcenter.staggered.PCStaggeredMarginItemDecoration;
import com.quanoto.modules.personalcenter.staggered.PCStaggeredMultiTypeAdapter;
import com.quanoto.modules.personalcenter.staggered.PCStaggeredOnScrollListener;
import com.quanoto.modules.personalcenter.viewholder.PCCommonTitleHolder;
import com.quanoto.modules.personalcenter.viewholder.PCCycleBannerHolder;
import com.quanoto.modules.personalcenter.viewholder.PCDividerHolder;
import com.quanoto.modules.personalcenter.viewholder.PCNewerEducateHolder;
import com.quanoto.modules.personalcenter.viewholder.blackcardrights.PCBlackCardRightsDXContainerView;
import com.quanoto.modules.personalcenter.viewholder.blackcardrights.PCBlackCardRightsModel;
import com.quanoto.modules.personalcenter.viewholder.bottomtip.PCBottomTipWidget;
import com.quanoto.modules.personalcenter.viewholder.excluderange.PCExcludeRangeHolder;
import com.quanoto.modules.personalcenter.viewholder.multibanner.PCMultiplePicBannerHolder;
import com.quanoto.modules.personalcenter.viewholder.mybrand.PCBrandItemHolder;
import com.quanoto.modules.personalcenter.viewholder.mycoupon.PCMyCouponHolder;
import com.quanoto.modules.personalcenter.viewholder.myservice.PCCircleBottomHolder;
import com.quanoto.modules.personalcenter.viewholder.myservice.PCCircleTopHolder;
import com.quanoto.modules.personalcenter.viewholder.myservice.PCServiceItemHolder;
import com.quanoto.modules.personalcenter.viewholder.myservice.PersonalCenterSignInHolder;
import com.quanoto.modules.personalcenter.viewholder.order.PCOrderItemHolder;
import com.quanoto.modules.personalcenter.viewholder.promotionbanner.PCPromotionBannerHolder;
import com.quanoto.modules.personalcenter.viewholder.prompt.PCOrderTipHolder;
import com.quanoto.modules.personalcenter.viewholder.recommend.PCDXRecommendHolder;
import com.quanoto.modules.personalcenter.viewholder.recommend.PCRecommendTitleHolder;
import com.quanoto.modules.personalcenter.viewholder.strategyflow.PCStrategyFlowHolder;
import com.quanoto.modules.personalcenter.viewholder.strategyflow.PCStrategyFlowOpenVipHolder;
import com.quanoto.modules.personalcenter.widget.PersonalCenterInfoView;
import com.bradelor.scroll.VerticalNestedScrollLayout;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.annotation.page.PageAnnotation;
import account.AccountService;
import account.ServiceRegistry;
import user.UserInfoHelper;
import com.quanoto.base.service.account.AccountErrorListener;
import com.quanoto.base.ui.backtop.BackTopable;
import app.util.DensityUtils;
import app.util.PreferenceUtils;
import app.util.StatusBarUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import app.ui.corner.ListItem;
import com.quanoto.modules.brick.adapter.model.LoadMoreModel;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import personalcenter2.PersonalCenterInfo;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.modules.track.SpmUtils;
import com.quanoto.modules.track.TrackUtils;
import config.AppConfig;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;
import app.log2.ErrorReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

/**
 * Acts as the click listener for the header views and the back-to-top button, and as BackTopable
 * so the host can return the page to its top through onBackTop.
 */
@PageAnnotation
public class PersonalCenterFragment extends BaseFragment
        implements View.OnClickListener, BackTopable {

    /**
     * Scroll distance after which the back-to-top button appears. It is computed once at class
     * load, so a 1200 px tall screen gives 2400 px.
     */
    public static final int TWICE_SCREEN_HEIGHT;

    /**
     * Top of the member card in this page, which the member welcome page lines its card up with.
     * Nothing in this version of the page sets it, so it stays 0.
     */
    public static int cardTopOffset;

    static {
        ReportUtil.addClassCallTime(-699192408);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(1340548499);
        // Because this runs in the static initializer, later changes to screen height, such as
        // rotation, do not change the threshold.
        TWICE_SCREEN_HEIGHT = DensityUtils.getScreenHeight() * 2;
    }

    /**
     * Kept across view recreation: onCreateView reuses this root instead of inflating again, so
     * views, adapter and view model are set up only once per fragment instance.
     */
    public FrameLayout mRootView;

    public BaseSafetyRecyclerView mDataRv;
    /**
     * Back-to-top button. The scroll listener shows it past TWICE_SCREEN_HEIGHT, and upToHead
     * hides it.
     */
    public View mViewUpToHead;

    private QuanotoImageView mAvatarView;
    private View mAvatarContainer;
    private TextView mUserName;
    private QuanotoImageView mUserNameVipIconIv;
    private View mHeadContainer;
    public View mInfoAndMenuContainer;
    private View mUserInfoContainer;
    private PersonalCenterInfoView mIVCollection;
    private PersonalCenterInfoView mIVFollow;
    private PersonalCenterInfoView mIVFootPrint;
    private PersonalCenterInfoView mIvCoupon;
    /**
     * Running total of vertical scroll, built from onScrolled dy values. upToHead resets it to the
     * list's current Y rather than to zero.
     */
    public int mMoveDistance;
    private View mVipTipContainer;
    private TextView mVipTipTv;
    private View mHeadBackground;
    /**
     * Created once in initData, with the cached items of PersonalCenterCache as its first
     * contents.
     */
    public PCStaggeredMultiTypeAdapter mMultiTypeAdapter;
    public RecyclerView.LayoutManager mLayoutManager;
    private VerticalNestedScrollLayout mVerticalNestedScrollLayout;

    /**
     * Also assigned to baseDotBuilder in initData, so tracking done through either name goes to
     * the same helper.
     */
    public PersonalCenterDotHelper mDotHelper;
    private PCBottomTipWidget pcBottomTipView;
    /**
     * Holds the latest profile from the view model. Its promotionLabel is passed to title and
     * brand holders when they bind, and stays null until a profile arrives.
     */
    public PersonalCenterPageProfile mPageProfile;

    /**
     * Starts as the adapter's own item list (set in initData). parseData later replaces it with a
     * freshly built list that it hands to replaceItems.
     */
    private List<ListItem> mTypeList;
    /**
     * Every recommendation item received across pages. parseData re-appends these to a rebuilt
     * module list when no new feed request is needed, and clearRecommendList removes them again.
     */
    private List<ListItem> mRecommendGoodItemList;
    /**
     * onResume reloads only while this is true. Some holder actions clear it so that coming back
     * from their pages skips one reload, and onResume then sets it again.
     */
    public boolean isNeedRefreshData;

    // 头部资源位曝光及滑动状态
    private boolean mHeadResShow;
    /**
     * Mirrors the header's istop state from onHeaderScroll. While it is false, onScrolled snaps
     * the list back to position 0, so the list only scrolls once the header has collapsed.
     */
    public boolean mShouldScroll;
    private boolean mIsTop;
    private boolean mIsBottom;

    /**
     * Forces parseData to restart the recommendation feed from page 1. It is set again when a
     * MyQuanotoEvent reports new user info.
     */
    private boolean mNeedRecommend = true;

    /**
     * Set by the login flows: -1 before a login request, 10 after a successful login-button
     * result, and 0 once user info arrives.
     */
    private int mLoginTrigger = 0;

    /**
     * One-based page number of the next feed request. onRecommendLoaded increments it only when
     * the server reports more pages, and clearRecommendList and parseData reset it to 1.
     */
    private int mRecommendPageNo = 1;

    /**
     * mHasMore and mIsLoading together gate feed requests: a new page is fetched only while more
     * exist and no request is in flight.
     */
    public boolean mHasMore = true;
    public boolean mIsLoading = false;
    /**
     * Bound to the root view in initPromotion. Its lifecycle observer is added in onCreateView and
     * removed in onDestroyView.
     */
    private PromotionPresenter mPromotionPresenter = new PromotionPresenter();

    /**
     * Registered as a logout listener in onCreate and removed in onDestroy. Login status 1 or 2
     * drops the loaded recommendations.
     */
    private AccountErrorListener mOnLoginResultListener = ((loginStatus, loginTrigger, token)
            -> onLoginStatusChanged(loginStatus, loginTrigger, token));

    /**
     * Measured height of the info-and-menu container. It is saved in instance state so initHeader
     * can run right away after recreation instead of waiting for a layout pass.
     */
    public int mInfoAndMenuHeight;
    /**
     * Makes initHeader run once per fragment instance, even though both initViews and the global
     * layout listener call it.
     */
    private boolean isHeaderInit = false;

    /**
     * startAvatarTop and endAvatarTop are the avatar's top margin with the header expanded and
     * collapsed. onHeaderScroll interpolates between them, and between the two avatar sizes below.
     */
    private int startAvatarTop;
    private int endAvatarTop;
    private int smallAvatarSize;
    private int bigAvatarSize;
    private int offsetY;
    /**
     * Height of the black-card rights bar in pixels. Half of it sets the head background to end at
     * the middle of that bar.
     */
    public int blackCardBarHeight = DXScreenTool.ap2px(AppContextHolder.sApplication, 48.0f);

    private PCInitializationUserInfo mUserInfo;
    private PCBlackCardRightsDXContainerView mBlackCardRightsContainer;
    private PersonalCenterOrderItemModel mOrderItemModel;
    /**
     * Obtained in initViewModel. Several paths check it for null because they can run before it is
     * set.
     */
    public PersonalCenterViewModel mViewModel;

    private int getLayoutResId() {
        return R.layout.a9l;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restoring the saved height before initViews lets initHeader lay out the header on the
        // first pass after the fragment is recreated.
        super.onCreate(savedInstanceState);
        Log.e("PCFragment", "onCreate");
        if (savedInstanceState != null) {
            mInfoAndMenuHeight = savedInstanceState.getInt("head_info_and_menu_height");
        }

        isHeaderInit = false;
        mPropertiesMap.put("scm", PersonalCenterConfigMgr.getScmInfo());
        // Paired with the removal in onDestroy, so the listener lives exactly as long as the
        // fragment.
        ServiceRegistry.get(AccountService.class).addLogoutListener(mOnLoginResultListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.e("PCFragment", "onCreateView");
        // On the first call the root is inflated and views, data and view model are set up in that
        // order: initData attaches the adapter to the RecyclerView that initViews created, and the
        // observers registered last find everything ready. On later calls the cached root is
        // detached from its old parent first, because a view with a parent cannot be added to a
        // new container.
        if (mRootView == null) {
            mRootView = (FrameLayout) inflater.inflate(getLayoutResId(), container, false);
            initViews(mRootView);
            initData();
            initViewModel();
        } else {
            ViewParent viewParent = mRootView.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(mRootView);
            }
        }
        // Added on every onCreateView and removed in onDestroyView, so the observer is never
        // registered twice.
        getLifecycle().addObserver(mPromotionPresenter.lifecycleObserver);
        PersonalCenterHelper.INSTANCE.bindFragment(this);
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("PCFragment", "onResume");
        // initData sets the flag, so the first resume always loads data. If a holder action
        // cleared it, this resume skips the reload and sets the flag again, so the next resume
        // reloads.
        if (isNeedRefreshData) {
            onRefresh();
        } else {
            isNeedRefreshData = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("PCFragment", "onPause");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("PCFragment", "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("PCFragment", "onStop");
    }

    /**
     * Places the avatar and user-info container for the expanded header and records the avatar
     * geometry that onHeaderScroll uses. On a fresh create mInfoAndMenuHeight is still 0 when
     * initViews calls this, so it returns early. The one-shot layout listener then calls it again
     * with the measured height.
     */
    public void initHeader() {
        if (isHeaderInit) {
            return;
        }
        if (mInfoAndMenuHeight <= 0) {
            return;
        }
        isHeaderInit = true;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getAvatarLayoutParams();
        layoutParams.leftMargin = DensityUtils.dp2px(15f);
        layoutParams.topMargin = ScreenUtil.getHeaderOffset() - DensityUtils.dp2px(12f);
        updateAvatarLayoutParams(layoutParams);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                mUserInfoContainer.getLayoutParams();
        int old = params.topMargin;
        params.topMargin = ScreenUtil.getHeaderOffset() - DensityUtils.dp2px(15f);
        mUserInfoContainer.setLayoutParams(params);
        // Records how far the user-info container moved from its layout-file margin.
        offsetY = params.topMargin - old;
        smallAvatarSize = DensityUtils.dp2px(30f);
        bigAvatarSize = DensityUtils.dp2px(45f);
        // The start position equals the expanded avatar margin set above. The end position centers
        // the small avatar in the title bar below the top inset: an inset of 24, a bar of 44 and
        // an avatar of 30 give 24 + 7 = 31 px.
        startAvatarTop = ScreenUtil.getHeaderOffset() - DensityUtils.dp2px(12f);
        endAvatarTop = ScreenUtil.getTopInset() + ((ScreenUtil.getTitleBarHeight() - smallAvatarSize)
                / 2);

        ViewGroup.LayoutParams headBgLayoutParams = mHeadBackground.getLayoutParams();
        if (headBgLayoutParams != null) {
            // Background height is the top inset, plus the info-and-menu height, plus 12 dp and 24
            // ap, so it reaches past the info area.
            headBgLayoutParams.height = ScreenUtil.getTopInset() + mInfoAndMenuHeight
                    + DensityUtils.dp2px(12f) + DXScreenTool.ap2px(AppContextHolder.sApplication, 24.0f);
            mHeadBackground.setLayoutParams(headBgLayoutParams);
        }
        // When the header is fully expanded, this may override that height so the background ends
        // halfway down the black-card rights bar.
        updateHeadBgImageToBlackCardRightsMiddlePosition();
        mVerticalNestedScrollLayout.setHeaderRetainHeight(ScreenUtil.getHeaderOffset());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Cancelled logins leave the page unchanged.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        // Marks that a login-related result arrived; case 10 overrides this value.
        mLoginTrigger = -1;
        switch (requestCode) {
            // Request code 28 comes from onClick when a logged-out user taps the collection
            // counter. After login it continues to the liked-content page with the same tracking
            // as a direct tap.
            case 28:
                RouterBuilder request = Router.from(getActivity()).page("likeContentListPage2");
                request.putExtra("com_quanoto_modules_track_skip_action",
                        new SkipAction().startBuild()
                                .buildZone("个人信息")
                                .buildPosition("收藏")
                                .buildUTBlock("personal-information")
                                .builderUTPosition("myLike")
                                .buildExtKeys(mPropertiesMap)
                                .commit());
                request.start();
                TrackUtils.trackClick(getContext(), new UTClickAction().startBuild().buildUTBlock("personal-information").builderUTPosition("myLike").commit());
                break;
            // Request code 10 comes from the login started by tapping the avatar or the nickname.
            case 10:
                mLoginTrigger = 10;
                break;
            default:
                // Any other request code is handled by the helper, which gets the current header
                // data and tracking properties.
                PersonalCenterHelper.INSTANCE.handleActivityResult(getActivity(), requestCode, mPropertiesMap,
                        mUserInfo, mViewModel.headerData.getValue(), mDotHelper, mRootView);
                break;
        }
    }

    private void onLoginStatusChanged(int loginStatus, String loginTrigger, String token) {
        // The listener is registered for logout, and statuses 1 and 2 both drop the feed. Clearing
        // the list makes the next parseData request page 1 again, because the saved list is then
        // empty.
        if (loginStatus == 1 || loginStatus == 2) {
            clearRecommendList();
        }
    }

    /**
     * Returns Unit because the close listener is a Kotlin function type.
     */
    private Unit onBottomTipClosed(PCBottomTipModel t) {
        pcBottomTipView.setVisibility(View.GONE);
        return Unit.INSTANCE;
    }

    @Override
    public String getStatisticPageType() {
        return "personalPage";
    }

    @Override
    public String getSpmbPageID() {
        return "page_kla_personalpage";
    }

    @Override
    public boolean shouldFlowTrack() {
        return true;
    }

    @Override
    public void onBackTop() {
        upToHead();
    }

    private void refreshTypeList() {
        // Posted from parseData, so the adapter swap happens on a later main-thread pass and not
        // in the middle of the current layout.
        mMultiTypeAdapter.replaceItems(mTypeList);
    }

    private void onCouponLoginResult(String url, int requestCode, int resultCode, Intent intent) {
        // Continues to the coupon page only if the login succeeded.
        if (Activity.RESULT_OK == resultCode) {
            startCouponActivity(url);
        }
    }

    /**
     * Uses the voucher page URL that updateUserHeadInfo tags onto the coupon counter when that tag
     * is a non-empty string, and otherwise a fixed coupon page. Logged-out users are sent to login
     * first and continue in onCouponLoginResult.
     */
    private void startCouponActivity() {
        String url = "http://m.shop.example/coupon.html";
        if (mIvCoupon != null) {
            Object value = mIvCoupon.getTag(R.id.em0);
            if (value instanceof String) {
                if (!TextUtils.isEmpty((String) value)) {
                    url = (String) value;
                }
            }
        }
        String finalUrl = url;
        if(ServiceRegistry.get(AccountService.class).isLogin()) {
            startCouponActivity(finalUrl);
        }else {
            ServiceRegistry.get(AccountService.class).login(getContext(), (requestCode, resultCode, intent) -> {
                onCouponLoginResult(finalUrl, requestCode, resultCode, intent);
            });
        }
    }

    /**
     * Clears the coupon counter's tip dot before opening the page, so the dot is gone when the
     * user comes back.
     */
    private void startCouponActivity(String url) {
        if (mIvCoupon != null) {
            mIvCoupon.setTipsStatus(false);
        }
        RouterBuilder request = Router.from(getContext()).url(url);
        request.putExtra("com_quanoto_modules_track_skip_action",
                new SkipAction().startBuild()
                        .buildActionType("page")
                        .buildUTBlock("personal-information")
                        .builderUTPosition("coupon")
                        .buildZone("个人信息")
                        .buildPosition("优惠券")
                        .buildScm(PersonalCenterConfigMgr.getScmInfo())
                        .commit());
        request.start();
        TrackUtils.trackClick(getContext(),
                    new UTClickAction().startBuild()
                            .buildUTBlock("personal-information")
                            .builderUTPosition("coupon")
                            .commit());
    }


    /**
     * Opens the link carried by the user info that produced the tip and records the click under
     * the same block and position as its exposure.
     */
    private void onVipTipClicked(PCInitializationUserInfo userInfo, View view) {
        RouterBuilder request = Router.from(getContext()).url(userInfo.getVipTipIconLinkUrl());
        request.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                .buildUTBlock("personal-information")
                .builderUTPosition("status")
                .commit());
        request.start();
        TrackUtils.trackClick(getContext(),
                new UTClickAction().startBuild()
                        .buildUTBlock("personal-information")
                        .builderUTPosition("status")
                        .commit());
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initDebugModel() {
        if (AppConfig.isDebug || AppConfig.isTestEnv()) {
            if (mTitleLayout != null) {
                mTitleLayout.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        QuanotoSettingsActivity.sDebugCount++;
                        if (QuanotoSettingsActivity.sDebugCount >= 10) {
                            Router.from(getContext()).page("debugPage").start();
                            QuanotoSettingsActivity.sDebugCount = 0;
                        }
                    }
                    return false;
                });
            }
        }
    }

    /**
     * Finds where the first recommendation sits before removing anything, so the exact range can
     * be animated out. For example, with 20 modules followed by 10 recommendations, it notifies a
     * removal of 10 items from position 20. If the position is unknown, or the notification
     * throws, the whole adapter is refreshed.
     */
    private void clearRecommendList() {
        if (mRecommendGoodItemList != null && mRecommendGoodItemList.size() > 0) {
            ListItem firstItemModel = mRecommendGoodItemList.get(0);
            int listSize = mRecommendGoodItemList.size();
            int index = -1;
            if (mTypeList != null && mTypeList.size() > 0) {
                index = mTypeList.indexOf(firstItemModel);
            }
            if (mTypeList != null) {
                mTypeList.removeAll(mRecommendGoodItemList);
            }
            // Items are removed from both mTypeList and the adapter's list, because parseData may
            // have made them separate lists. When they are still the same list, the second removal
            // finds nothing left.
            mMultiTypeAdapter.items.removeAll(mRecommendGoodItemList);
            mRecommendGoodItemList.clear();
            mRecommendPageNo = 1;
            if (index != -1) {
                try {
                    mMultiTypeAdapter.notifyItemRangeRemoved(index, listSize);
                } catch (Exception e) {
                    mMultiTypeAdapter.refreshAll();
                }
            } else {
                mMultiTypeAdapter.refreshAll();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cqm) {
            startCouponActivity();
        } else if (id == R.id.cqj) {
            if (!ServiceRegistry.get(AccountService.class).isLogin()) {
                ServiceRegistry.get(AccountService.class).login(getContext(), "my_like_click", 28, this::onActivityResult);
                return;
            }
            RouterBuilder request = Router.from(getActivity()).page("likeContentListPage2");
            request.putExtra("com_quanoto_modules_track_skip_action",
                    new SkipAction().startBuild()
                            .buildZone("个人信息")
                            .buildPosition("收藏")
                            .buildUTBlock("personal-information")
                            .builderUTPosition("myLike")
                            .buildExtKeys(mPropertiesMap)
                            .commit());
            request.start();
            TrackUtils.trackClick(getContext(), new UTClickAction().startBuild().buildUTBlock("personal-information").builderUTPosition("myLike").commit());
        } else if (id == R.id.crc) {
            upToHead();
        } else if (!ServiceRegistry.get(AccountService.class).isLogin()) {
            PersonalCenterHelper.INSTANCE.bindFragment(this);
            // The avatar and the nickname start a plain login with request code 10. Other views
            // log in through the helper and then jump to the target derived from the view.
            if (v.getId() == R.id.cq4 || v.getId() == R.id.cre) {
                mLoginTrigger = -1;
                ServiceRegistry.get(AccountService.class).login(getContext(), "login_trigger_login_btn", 10, this::onActivityResult);
            } else {
                PersonalCenterHelper.INSTANCE.loginAndJump(this, PersonalCenterHelper.INSTANCE.getJumpKey(v));
            }
        } else {
            dispatchJumpPage(v);
        }
    }

    private void dispatchJumpPage(View v) {
        PersonalCenterHelper.INSTANCE.dispatchClick(v, getActivity(), mPropertiesMap, mUserInfo, mDotHelper);
    }

    /**
     * Scrolls the list to its first item and then expands the header through autoDownScroll, so
     * the page returns to its fully open state.
     */
    private void upToHead() {
        if (mDataRv == null) {
            return;
        }
        mMoveDistance = (int) mDataRv.getY();
        if (mDataRv == null || mDataRv.getLayoutManager() == null) {
            return;
        }
        mDataRv.getLayoutManager().scrollToPosition(0);
        mVerticalNestedScrollLayout.autoDownScroll();
        if (mViewUpToHead != null) {
            mViewUpToHead.setVisibility(View.GONE);
        }
    }

    /**
     * The container takes the new params. The inner avatar copies the size only when both values
     * are positive, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) are not copied onto it.
     */
    private void updateAvatarLayoutParams(ViewGroup.LayoutParams lp) {
        if (mAvatarContainer != null) {
            mAvatarContainer.setLayoutParams(lp);
            if (mAvatarView.getLayoutParams() != null && lp.height > 0 && lp.width > 0) {
                mAvatarView.getLayoutParams().height = lp.height;
                mAvatarView.getLayoutParams().width = lp.width;
            }
        } else {
            mAvatarView.setLayoutParams(lp);
        }
    }

    private ViewGroup.LayoutParams getAvatarLayoutParams() {
        return mAvatarContainer.getLayoutParams();
    }

    /**
     * Generic findViewById wrapper. The result is cast to whatever type the caller assigns it to.
     */
    private <T extends View> T getView(View parent, int id) {
        return parent.findViewById(id);
    }

    /**
     * Order matters: initHeader reads the avatar container, the user-info container, the head
     * background and the nested scroll layout, so it runs after all of them are found.
     * initDebugModel needs mTitleLayout, which initHeadContainer sets.
     */
    private void initViews(View root) {
        initHeadContainer(root);
        initUserInfoViews(root);
        initBlackCardViews(root);
        initBindViews(root);
        initOpenBlackCardView(root);
        initRecyclerView(root);
        initUpToHead(root);
        initNestedView(root);
        initHeader();
        initPromotion(root);
        initDebugModel();
    }

    private void initHeadContainer(View root) {
        mTitleLayout = root.findViewById(R.id.cqi);
        mHeadBackground = getView(root, R.id.cqh);
        mHeadContainer = root.findViewById(R.id.b_t);
        mInfoAndMenuContainer = getView(root, R.id.crg);
        mUserInfoContainer = getView(root, R.id.crd);
    }


    private void initBindViews(View view) {
        pcBottomTipView = view.findViewById(R.id.cq5);
    }

    /**
     * Waits for the first global layout, removes itself at once so it fires only one time, records
     * the measured info-and-menu height and then runs initHeader.
     */
    private void initBlackCardViews(View view) {
        mRootView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        mInfoAndMenuHeight = mInfoAndMenuContainer.getHeight();
                        initHeader();
                    }
                });
    }


    private void initOpenBlackCardView(View view) {
        mBlackCardRightsContainer = view.findViewById(R.id.co3);
    }

    private void initUpToHead(View root) {
        mViewUpToHead = root.findViewById(R.id.crc);
        mViewUpToHead.setOnClickListener(this);
    }

    private void initUserInfoViews(View root) {
        mAvatarContainer = getView(root, R.id.cq3);
        ExposureTracker.track(mAvatarContainer, "personal-information", "avatar", null);
        mAvatarView = getView(root, R.id.cq4);
        mUserName = getView(root, R.id.cre);
        mUserNameVipIconIv = getView(root, R.id.crh);
        mIvCoupon = root.findViewById(R.id.cqm);
        mIVCollection = root.findViewById(R.id.cqj);
        mIVFollow = getView(root, R.id.cqn);
        mIVFootPrint = getView(root, R.id.cqo);
        mIVCollection.setOnClickListener(this);
        mIVFollow.setOnClickListener(this);
        mIVFootPrint.setOnClickListener(this);
        if (mIvCoupon != null) {
            mIvCoupon.setOnClickListener(this);
        }
        mAvatarView.setOnClickListener(this);
        mUserName.setOnClickListener(this);
        mVipTipContainer = getView(root, R.id.cp4);
        mVipTipTv = getView(root, R.id.cp5);
    }

    private void initPromotion(View root) {
        mPromotionPresenter.bindView(root);
    }

    /**
     * Two vertical spans. GAP_HANDLING_NONE stops the layout manager from moving items between
     * spans to close gaps, so items do not jump while scrolling.
     */
    private void initRecyclerView(View view) {
        mDataRv = view.findViewById(R.id.cqe);
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        ((StaggeredGridLayoutManager) mLayoutManager).setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mDataRv.setLayoutManager(mLayoutManager);
        mDataRv.addItemDecoration(new PCStaggeredMarginItemDecoration());
        setScrollListener();
    }

    /**
     * The layout scrolls down only when the list's first item is at the top. Its scroll callback
     * drives the header collapse in onHeaderScroll.
     */
    private void initNestedView(View view) {
        mVerticalNestedScrollLayout = view.findViewById(R.id.cbk);
        mVerticalNestedScrollLayout.setScrollDownWhenFirstItemIsTop(true);
        mVerticalNestedScrollLayout.setOnScrollYListener((scrollY, dy, fraction, istop, isbottom) -> {
            onHeaderScroll(scrollY, dy, fraction, istop, isbottom);
        });
    }

    private void setScrollListener() {
        mDataRv.addOnScrollListener(new PCStaggeredOnScrollListener());
        mDataRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Keeps the list pinned at its top while the header is not fully collapsed, so the
                // header collapses before the list content moves.
                if (!mShouldScroll) {
                    mDataRv.getLayoutManager().scrollToPosition(0);
                }

                // The back-to-top button's visibility follows the running distance on every scroll
                // callback.
                mMoveDistance += dy;
                if (mMoveDistance > TWICE_SCREEN_HEIGHT) {
                    mViewUpToHead.setVisibility(View.VISIBLE);
                } else {
                    mViewUpToHead.setVisibility(View.GONE);
                }
                if (mLayoutManager instanceof LinearLayoutManager) {
                    if (dy > 0) {
                        int lastVisibleItemPosition = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition() + 1;
                        if (lastVisibleItemPosition == mLayoutManager.getItemCount() && mHasMore && !mIsLoading) {
                            mMultiTypeAdapter.showLoadMoreIdle();
                            requestRecommendList();
                        }
                    }
                } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
                    // Returns one last-visible position per span. Taking the largest plus one and
                    // comparing it to the item count means, for example, that positions [37, 38]
                    // with 39 items give 39 ≥ 39 and trigger the next page. Because dy must be
                    // positive, only downward scrolling loads more.
                    int[] first = ((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(null);
                    int lastVisibleItemPosition = findMax(first) + 1;
                    if (dy > 0 && lastVisibleItemPosition >= mLayoutManager.getItemCount() && mHasMore && !mIsLoading) {
                        mMultiTypeAdapter.showLoadMoreIdle();
                        requestRecommendList();
                    }
                }
            }

            // Largest value in the per-span position array. The array always has one entry per
            // span, so first[0] exists.
            public final int findMax(int[] first) {
                int max = first[0];
                for (int value : first) {
                    if (value > max) {
                        max = value;
                    }
                }
                return max;
            }
        });
    }

    /**
     * Exposes the live list, not a copy, so callers see and can change the same items.
     */
    public List<ListItem> getRecommendGoodItemList() {
        return mRecommendGoodItemList;
    }

    /**
     * The in-flight flag is set before the call, and onRecommendLoaded clears it for every
     * response, which prevents the scroll listener from sending duplicate page requests.
     */
    public void requestRecommendList() {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        if (mViewModel != null) {
            mViewModel.loadRecFeed(mRecommendPageNo);
        }
    }

    /**
     * Hides the bottom tip for expireDays after it was closed. For example, expireDays 3 gives
     * 259,200,000 ms. -1 means no close time was stored. Once the window has passed, the stored
     * time is deleted and the tip shows again.
     */
    private boolean shouldShowBindView(PCBottomTipModel guideData) {
        if (guideData == null) {
            return false;
        }
        long canceledTime = PreferenceUtils.getLong("V439_BOTTOM_TIP_CANCEL_TIME", -1L);
        long now = System.currentTimeMillis();
        long expireTime = (long) (guideData.expireDays * 24.0d * 60.0d * 60.0d * 1000d);//毫秒

        if (canceledTime != -1L && now - canceledTime <= expireTime) {
            return false;
        }
        if (canceledTime != -1L) {
            PreferenceUtils.remove3("V439_BOTTOM_TIP_CANCEL_TIME");
        }
        return true;
    }

    /**
     * True when the fragment's activity is gone or not alive, or the root view was never created.
     * UI updates use it to return early.
     */
    private boolean checkNotAlive() {
        return getActivity() == null || !activityIsAlive() || mRootView == null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("PCFragment", "onDetach");
    }

    @Override
    public void onDestroy() {
        // The listener is removed before super.onDestroy, so no login callback reaches a destroyed
        // fragment.
        ServiceRegistry.get(AccountService.class).removeLogoutListener(mOnLoginResultListener);
        super.onDestroy();
        Log.e("PCFragment", "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("PCFragment", "onDestroyView");
        PersonalCenterHelper.INSTANCE.unbindFragment(this);
        getLifecycle().removeObserver(mPromotionPresenter.lifecycleObserver);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("PCFragment", "onAttach");
    }

    @Override
    public void onSaveInstanceState(Bundle saveState) {
        // Saved so onCreate can restore it and initHeader can run without waiting for a layout
        // pass.
        saveState.putInt("head_info_and_menu_height", mInfoAndMenuHeight);
        super.onSaveInstanceState(saveState);
        Log.e("PCFragment", "onSaveInstanceState");
    }

    /**
     * The event is sticky, so it is removed first to stop it being delivered again. Type 1 carries
     * new user info: the feed is restarted and the page model reloaded. Type 2 resets the page to
     * its logged-out state.
     */
    public void onEventMainThread(MyQuanotoEvent event) {
        if (event == null) {
            return;
        }
        HTApplication.getEventBus().removeStickyEvent(event);
        PersonalCenterHelper.INSTANCE.unbindFragment(this);

        int optType = event.getOptType();
        if (optType == 1) {
            mNeedRecommend = true;
            updateUserInfoSuccess((PCInitializationUserInfo) event.getEvent());
            if (mViewModel != null) {
                mViewModel.loadModel();
            }
        } else if (optType == 2) {
            updateUserInfoFail();
        }
    }

    /**
     * Three header states. Collapsed (istop) gives the small avatar in the title bar with the info
     * views hidden. Fully expanded (isbottom) restores the large avatar. Between them, size and
     * margin are interpolated by fraction: with a 135 px large avatar, a 90 px small one and
     * fraction 0.5, the size is 135 − 45 × 0.5 = 112 px.
     */
    private void onHeaderScroll(int scrollY, int dy, float fraction, boolean istop,
                                boolean isbottom) {
        mIsTop = istop;
        mIsBottom = isbottom;
        mShouldScroll = istop;
        if (mShouldScroll) {
            // Logs the head-resource exposure once each time the header reaches its collapsed
            // state. mHeadResShow resets when it leaves that state.
            if (!mHeadResShow) {
                mHeadResShow = true;
                // 头部资源位曝光
                mDotHelper.response("头部资源位", null);
            }
        }
        if (!mShouldScroll) {
            mHeadResShow = false;
        }
        // 缩放头像相关
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getAvatarLayoutParams();
        if (istop) {
            if (AppConfig.isDebug) {
                String message = "onScrolling: istop:" + istop + " dy:" + dy + " scrollY:" + scrollY;
            }
            layoutParams.height = layoutParams.width = smallAvatarSize;
            layoutParams.topMargin = endAvatarTop;
            mUserInfoContainer.setAlpha(0);
            mHeadContainer.setAlpha(0);
            mInfoAndMenuContainer.setAlpha(0);
        } else if (isbottom) {
            // Returns early when the avatar is already at its expanded position, so repeated
            // callbacks at the bottom skip the re-layout.
            if (layoutParams.topMargin == startAvatarTop) {
                return;
            }
            if (AppConfig.isDebug) {
                String message = "onScrolling: isbottom:" + isbottom + " dy:" + dy + " scrollY:" + scrollY;
            }
            layoutParams.height = layoutParams.width = bigAvatarSize;
            layoutParams.topMargin = startAvatarTop;
            mHeadContainer.setTranslationY(0);
            mUserInfoContainer.setAlpha(1);
            mHeadContainer.setAlpha(1);
            mInfoAndMenuContainer.setAlpha(1);
        } else {
            if (AppConfig.isDebug) {
                String message = "onScrolling:  dy:" + dy + " scrollY:" + scrollY;
            }
            layoutParams.height = layoutParams.width =
                    (int) (bigAvatarSize - (bigAvatarSize - smallAvatarSize) * fraction);
            layoutParams.topMargin =
                    (int) (startAvatarTop - (startAvatarTop - endAvatarTop) * fraction);
            // The interpolated margin is clamped to 12 dp above the title bar's bottom, the left
            // margin to at least 15 dp and the size to at most 45 dp, so rounding or overshoot
            // cannot push the avatar outside the header.
            int realTop = mTitleLayout.getBottom() - DensityUtils.dp2px(12f);
            if (layoutParams.topMargin > realTop) {
                layoutParams.topMargin = realTop;
            }
            if (layoutParams.leftMargin < DensityUtils.dp2px(15f)) {
                layoutParams.leftMargin = DensityUtils.dp2px(15f);
            }
            int maxSize = DensityUtils.dp2px(45f);
            if (layoutParams.width > maxSize) {
                layoutParams.width = maxSize;
                layoutParams.height = maxSize;
            }
            // The head container moves at 0.8 × scrollY for a parallax effect while the three
            // containers fade at different rates. At fraction 1 the user info is fully transparent
            // and the head container is at 0.9 opacity.
            mHeadContainer.setTranslationY(scrollY * 0.8f);
            mHeadContainer.setAlpha(1 - 0.1f * fraction);
            mInfoAndMenuContainer.setAlpha(1 - 0.9f * fraction);
            mUserInfoContainer.setAlpha(1 - fraction);
        }
        updateAvatarLayoutParams(layoutParams);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        requestData();
    }

    /**
     * Loads user data before the page model. Both need the view model, so nothing is requested
     * before initViewModel runs.
     */
    private void requestData() {
        if (mViewModel != null) {
            requestUserData();
            mViewModel.loadModel();
        }
    }

    /**
     * Logged-out users get the logged-out header, no VIP ring and only the header request.
     * Logged-in users see the account's avatar and nickname at once, and loadContent then delivers
     * full user info through onUserInfoChanged.
     */
    private void requestUserData() {
        updateAvatarBackground();
        if (!ServiceRegistry.get(AccountService.class).isLogin()) {
            mIVFollow.setTipsStatus(false);
            mPromotionPresenter.refresh();
            updateUserInfoFail();
            updateCardInfoView(null);
            if (mViewModel != null) {
                mViewModel.loadHeader();
            }
            updateNameAuthInfo();
            return;
        }

        AccountService loginService = ServiceRegistry.get(AccountService.class);
        String headImgUrl = loginService.getUserAvatar();
        PersonalCenterHelper.INSTANCE.loadAvatar(headImgUrl, mAvatarView);
        mUserName.setText(loginService.getNickName());

        mPromotionPresenter.refresh();
        if (mViewModel != null) {
            mViewModel.loadContent();
        }
    }

    /**
     * Only a PCInitializationUserInfo replaces mUserInfo; any other type leaves the previous info
     * in place. The cached page items are cleared after the view is updated.
     */
    private void updateUserInfoSuccess(PersonalCenterInfo t) {
        if (t instanceof PCInitializationUserInfo) {
            mUserInfo = (PCInitializationUserInfo) t;
        }
        saveAndUpdateUserInfoView();
        mLoginTrigger = 0;
        updateAvatarBackground();
        PersonalCenterCache.getInstance().clear();
    }

    /**
     * Drops the user info and returns the header, VIP ring and VIP tip to their logged-out state.
     */
    private void updateUserInfoFail() {
        mUserInfo = null;
        updateNotLoginView();
        updateAvatarBackground();
        updateVipTip(null);
        PersonalCenterCache.getInstance().clear();
    }

    /**
     * With no user info but a logged-in account, only a placeholder nickname is shown. Otherwise
     * the isMember flag ("1" or "0") goes to both the tracking helper and mPropertiesMap, which
     * later jumps attach to their tracking.
     */
    private void saveAndUpdateUserInfoView() {
        if (checkNotAlive()) {
            return;
        }

        if (mUserInfo == null) {
            if (ServiceRegistry.get(AccountService.class).isLogin()) {
                mUserName.setText("我的商城");
            }
            return;
        }

        UserInfoHelper.applyUserInfo(mUserInfo);
        mPromotionPresenter.refresh();
        mDotHelper.pageProperty(getStatisticPageType(), "isMember", mUserInfo.getIsVip() ? "1" : "0");
        mPropertiesMap.put("isMember", mUserInfo.getIsVip() ? "1" : "0");
        PersonalCenterHelper.INSTANCE.loadAvatar(mUserInfo.getHeadImgUrl(), mAvatarView);
        updateCardInfoView(mUserInfo.getPersonalCenterBlackCardInfo());
        mUserName.setText(mUserInfo.getNickname());
        // Stores the deposit-order notice in preferences for later reads under the same key.
        PreferenceUtils.putString("key_hint_to_pay_all", mUserInfo.getDepositOrderNotice());
        updateNameAuthInfo();
    }

    /**
     * 131072 is the action value that onTitleAction routes to the settings page, so the hint dot
     * appears on that title-bar item.
     */
    private void updateNameAuthInfo() {
        if (PersonalCenterHelper.INSTANCE.needNameAuth(mUserInfo)) {
            mTitleLayout.setHint(131072, true, null,
                    DensityUtils.dp2px(3), 0);
        } else {
            mTitleLayout.setHint(131072, false, null);
        }
    }

    /**
     * A null card hides the nickname VIP icon and records the member entrance as "0". Otherwise
     * the entrance is "1", and the icon is shown only for VIP accounts with a non-empty icon URL,
     * at 16 dp high with a width from the helper.
     */
    private void updateCardInfoView(PersonalCenterModel.PersonalCenterBlackCardViewBean blackCardView) {
        if (blackCardView == null) {
            mUserNameVipIconIv.setVisibility(View.GONE);
            mDotHelper.pageProperty(getStatisticPageType(), "isMemberEntrance", "0");
            mPropertiesMap.put("isMemberEntrance", "0");
        } else {
            mDotHelper.pageProperty(getStatisticPageType(), "isMemberEntrance", "1");
            mPropertiesMap.put("isMemberEntrance", "1");
            if (mInfoAndMenuContainer != null) {
                ExposureTracker.track(mInfoAndMenuContainer, "personal-information", "vip-information", null);
            }
            int iconHeight = DensityUtils.dp2px(16);
            if (ServiceRegistry.get(AccountService.class).isVip()) {
                String vipIcon = blackCardView.getNicknameIcon();
                if (!TextUtils.isEmpty(vipIcon)) {
                    mUserNameVipIconIv.setVisibility(View.VISIBLE);
                    int iconWidth = PersonalCenterHelper.INSTANCE.getIconWidth(vipIcon, iconHeight, 2.8f);
                    mUserNameVipIconIv.getLayoutParams().height = iconHeight;
                    mUserNameVipIconIv.getLayoutParams().width = iconWidth;
                    ImageRequest request = new ImageRequest(mUserNameVipIconIv, vipIcon);
                    request.setCornerRadius(0);
                    ImageLoader.load(request, iconWidth, iconHeight);
                }
            } else {
                mUserNameVipIconIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resets the avatar, nickname and all four counters to zero with no tip dots.
     */
    private void updateNotLoginView() {
        if (checkNotAlive()) return;
        mAvatarView.setImageResource(R.drawable.axy);
        mUserName.setText(R.string.a1r);
        mIVCollection.setCount(0);
        mIVCollection.setTipsStatus(false);
        mIVFollow.setCount(0);
        mIVFollow.setTipsStatus(false);
        mIVFootPrint.setCount(0);
        mIVFootPrint.setTipsStatus(false);
        if (mIvCoupon != null) {
            mIvCoupon.setCount(0);
            mIvCoupon.setTipsStatus(false);
        }
        mPromotionPresenter.refresh();
    }

    /**
     * Logged-in VIP accounts get a 2 dp padded ring, and VIP type 3 uses a different drawable. All
     * others have padding and background removed, so a former ring does not stay after logout.
     */
    private void updateAvatarBackground() {
        if(mAvatarView == null) {
            return;
        }
        AccountService loginService = ServiceRegistry.get(AccountService.class);
        if (null != loginService && loginService.isLogin() && loginService.isVip()) {
            int padding = DensityUtils.dp2px(2f);
            mAvatarView.setPadding(padding, padding, padding, padding);
            if (3 == loginService.getVipType()) {
                mAvatarView.setBackgroundResource(R.drawable.ta);
            } else {
                mAvatarView.setBackgroundResource(R.drawable.t_);
            }
        } else {
            mAvatarView.setPadding(0, 0, 0, 0);
            mAvatarView.setBackground(null);
        }
    }

    /**
     * Shows the tip only for a PCInitializationUserInfo with a non-empty tip. The tip is rendered
     * as HTML, and a parsing exception is reported while the container stays visible. The
     * visibility checks skip setVisibility when the state already matches.
     */
    private void updateVipTip(PersonalCenterInfo model) {
        if (model instanceof PCInitializationUserInfo) {
            PCInitializationUserInfo initializationUserInfo = (PCInitializationUserInfo) model;
            if (TextUtils.isEmpty(initializationUserInfo.getVipTip())) {
                mVipTipTv.setText("");
                if (mVipTipContainer.getVisibility() != View.GONE) {
                    mVipTipContainer.setVisibility(View.GONE);
                }
            } else {
                if (mVipTipContainer.getVisibility() != View.VISIBLE) {
                    mVipTipContainer.setVisibility(View.VISIBLE);
                }
                try {
                    mVipTipTv.setText(Html.fromHtml(initializationUserInfo.getVipTip()));
                } catch (Exception e) {
                    ErrorReporter.reportException(e);
                }
                ExposureTracker.track(mVipTipContainer, "personal-information", "status",
                        null);
                mVipTipContainer.setOnClickListener(view -> onVipTipClicked(initializationUserInfo, view));
            }
        } else {
            mVipTipTv.setText("");
            if (mVipTipContainer.getVisibility() != View.GONE) {
                mVipTipContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs only while the header is fully expanded and the rights container lies below the top of
     * the screen. The height is the container's screen Y plus half the bar: a Y of 600 and a 144
     * px bar give 672.
     */
    private void updateHeadBgImageToBlackCardRightsMiddlePosition() {
        // 重新刷新下背景图的高度
        if (null != mBlackCardRightsContainer && null != mHeadBackground && mIsBottom) {
            int[] location = new int[2];
            mBlackCardRightsContainer.getLocationOnScreen(location);
            if (location[1] <= 0) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = mHeadBackground.getLayoutParams();
            if (layoutParams != null) {
                int height = location[1] + blackCardBarHeight / 2;
                // Before Android M, with no top inset, the status bar height is subtracted,
                // because getLocationOnScreen measures from the top of the screen.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && ScreenUtil.getTopInset() == 0) {
                    // 减去状态栏的高度
                    height -= getStatusBarHeight();
                }
                if (height != layoutParams.height) {
                    layoutParams.height = height;
                    mHeadBackground.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * Returns 0 when the lookup throws, so the background height is then left unadjusted.
     */
    private int getStatusBarHeight() {
        // 获取状态栏高度
        int statusBarHeight = 0;
        try {
            statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
        } catch (Exception e) {

        }
        return statusBarHeight;
    }

    @Override
    public void onTitleAction(int action) {
        super.onTitleAction(action);
        RouterBuilder request;
        // 16384 opens the message center and 131072 opens settings. Each carries tracking for the
        // top-right button area.
        switch (action) {
            case 16384:
                request = Router.from(getActivity()).url("http://m.shop.example/messageCenter.html");
                request.putExtra("com_quanoto_modules_track_skip_action",
                        new SkipAction().startBuild()
                                .buildUTBlock("upper-right-corner")
                                .builderUTPosition("2")
                                .buildZone("右上角按钮区")
                                .buildPosition("消息")
                                .commit());
                request.start();
                break;
            case 131072:
                request = Router.from(getActivity()).page("quanotoSettingsPage");
                request.putExtra("com_quanoto_modules_track_skip_action",
                        new SkipAction().startBuild()
                                .buildUTBlock("upper-right-corner")
                                .builderUTPosition("1")
                                .buildZone("右上角按钮区")
                                .buildPosition("设置")
                                .commit());
                request.start();
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(QuanotoMessage msg) {
        if (msg == null) {
            return;
        }
        int msgWhat = msg.mWhat;
    }

    /**
     * Sets the refresh flag so the first onResume loads data. The adapter is built only once, with
     * every holder type registered before construction and the cached items shown at first.
     * mTypeList is pointed at the adapter's own list. The flow tracker and the action callback are
     * attached on every call.
     */
    private void initData() {
        isNeedRefreshData = true;
        baseDotBuilder = mDotHelper = new PersonalCenterDotHelper();
        if (mMultiTypeAdapter == null) {
            HolderTypeRegistry holderRegistry = new HolderTypeRegistry();
            holderRegistry.register(PCCycleBannerHolder.class);
            holderRegistry.register(PCPromotionBannerHolder.class);
            holderRegistry.register(PCDividerHolder.class);
            holderRegistry.register(PCOrderItemHolder.class);
            holderRegistry.register(PCOrderTipHolder.class);
            holderRegistry.register(PCRecommendTitleHolder.class);
            holderRegistry.register(PCDXRecommendHolder.class);
            holderRegistry.register(PCCommonTitleHolder.class);
            holderRegistry.register(PCCircleBottomHolder.class);
            holderRegistry.register(PCCircleTopHolder.class);
            holderRegistry.register(PCMultiplePicBannerHolder.class);
            holderRegistry.register(PCServiceItemHolder.class);
            holderRegistry.register(PCBrandItemHolder.class);
            holderRegistry.register(PCMyCouponHolder.class);
            holderRegistry.register(PCNewerEducateHolder.class);
            holderRegistry.register(PCExcludeRangeHolder.class);
            holderRegistry.register(PersonalCenterSignInHolder.class);
            holderRegistry.register(PCStrategyFlowHolder.class);
            holderRegistry.register(PCStrategyFlowOpenVipHolder.class);
            mMultiTypeAdapter = new PCStaggeredMultiTypeAdapter(PersonalCenterCache.getItems(), holderRegistry);
            // The data observer gets the RecyclerView that initRecyclerView found, so initViews
            // must run first.
            mMultiTypeAdapter.registerAdapterDataObserver(new PCStaggeredAdapterDataObserver(mDataRv));
            mMultiTypeAdapter.setItemListener(this);
            mTypeList = mMultiTypeAdapter.items;
            mDataRv.setAdapter(mMultiTypeAdapter);
        }
        FlowTracker.INSTANCE.attach(this, mDataRv);
        mMultiTypeAdapter.actionCallback = mHolderAction;
        fixWeex9PatchView();
    }

    /**
     * Tracking properties shared across the page (scm, isMember, isMemberEntrance, isBanner1,
     * isBanner2). They are passed to the helper and attached to SkipAction extras when jumping.
     */
    public HashMap<String, String> mPropertiesMap = new HashMap<>();

    /**
     * Returns the bg_coupon drawable id when the fragment is alive and the drawable resolves, and
     * 0 otherwise.
     */
    private int fixWeex9PatchView() {
        if (isAlive()) {
            if (getResources().getDrawable(
                    R.drawable.bg_coupon) != null) {
                return R.drawable.bg_coupon;
            }
        }
        return 0;
    }

    /**
     * The brand holder's action 1 and any coupon holder action clear isNeedRefreshData, so
     * returning from their pages skips one reload. The sign-in holder is removed from the list at
     * its own position. Other holders are handled by the helper.
     */
    public ActionCallback mHolderAction = new ActionCallback() {
        @Override
        public void onAfterAction(BaseViewHolder holder, int itemPosition, int action) {
            if (holder instanceof PCBrandItemHolder) {
                if (action == 1) {
                    isNeedRefreshData = false;
                }
            } else if (holder instanceof PCMyCouponHolder
                    || holder instanceof PCMyCouponHolder.MyHolder1
                    || holder instanceof PCMyCouponHolder.MyHolderLookMore) {
                isNeedRefreshData = false;
            } else if (holder instanceof PersonalCenterSignInHolder) {
                mMultiTypeAdapter.items.remove(itemPosition);
                mMultiTypeAdapter.notifyItemRemoved(itemPosition);
            } else {
                PersonalCenterHelper.INSTANCE.onHolderAction(PersonalCenterFragment.this, holder, action, itemPosition, baseDotBuilder, mPropertiesMap, mViewModel.headerData.getValue());
            }
        }

        @Override
        public void onBindAction(BaseViewHolder holder, int itemPosition) {
            // Passes the page profile's promotion label, or null when no profile has arrived yet,
            // to title and brand holders as they bind.
            if (holder instanceof PCCommonTitleHolder) {
                ((PCCommonTitleHolder) holder).setPromotionUrl(
                        mPageProfile != null ? mPageProfile.promotionLabel : null);
            } else if (holder instanceof PCBrandItemHolder) {
                ((PCBrandItemHolder) holder).setPromotionUrl(
                        mPageProfile != null ? mPageProfile.promotionLabel : null);
            }
        }
    };

    /**
     * The helper updates or inserts the order item in mTypeList. Only that row is redrawn when it
     * is found. The item is kept so parseData can carry it into the next rebuilt list.
     */
    private void updateOrderView(PCHeaderViewModel headerViewModel) {
        if (checkNotAlive() || mTypeList == null) {
            return;
        }

        mOrderItemModel = PersonalCenterHelper.INSTANCE.updateOrderItem(mTypeList, headerViewModel);
        if (mMultiTypeAdapter != null) {
            int index = mTypeList.indexOf(mOrderItemModel);
            if (index >= 0) {
                mMultiTypeAdapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * When voucherPageUrl is non-empty, the coupon counter shows the voucher count, voucher unread
     * state and voucher label. Otherwise it shows coupon values. The URL is tagged on the view for
     * startCouponActivity. The unread-voucher flag is written every time, but the coupon flag only
     * when it changes.
     */
    private void updateUserHeadInfo(PCHeaderViewModel headerViewModel) {
        mIVFollow.setCount(headerViewModel.getUserFocusSumCount());
        boolean existUnreadVoucher = headerViewModel.unReadVoucherCount > 0;
        PreferenceUtils.putBoolean("exist_unread_voucher_count", existUnreadVoucher);
        boolean savedHasCoupon = PreferenceUtils.getBoolean("exist_unread_coupon", false);
        boolean isHasCoupon;
        if (headerViewModel.getUnReadCouponCount() > 0) {
            isHasCoupon = true;
        } else {
            isHasCoupon = false;
        }
        if (isHasCoupon != savedHasCoupon) {
            PreferenceUtils.putBoolean("exist_unread_coupon", isHasCoupon);
        }
        if (mIvCoupon != null) {
            final boolean voucher = !TextUtils.isEmpty(headerViewModel.voucherPageUrl);
            mIvCoupon.setCount(voucher ? headerViewModel.usableVoucherCount : headerViewModel.getUsableCouponCount());
            mIvCoupon.setTipsStatus(voucher ? headerViewModel.unReadVoucherCount > 0 : headerViewModel.getUnReadCouponCount() > 0);
            mIvCoupon.setLabel(voucher ? headerViewModel.voucherDisplayName : "优惠券");
            mIvCoupon.setTag(R.id.em0, headerViewModel.voucherPageUrl);
        }
        mIVFootPrint.setCountString(headerViewModel.getFootprintCount());
        // The collection count and focus URL are updated only for logged-in users, so logged-out
        // views keep the zero that updateNotLoginView set.
        if (ServiceRegistry.get(AccountService.class).isLogin()) {
            mIVCollection.setCount(headerViewModel.getMyLikeCount());
            PersonalCenterHelper.INSTANCE.updateFocusUrl(headerViewModel.getFocusUrl());
        }
    }

    /**
     * Refreshes only when the event's spm block equals this page's spmb id. Events with empty spm
     * values are ignored.
     */
    public void onEventMainThread(DXRefreshEvent mEvent) {
        if (mEvent == null) {
            return;
        }
        String spmStr = mEvent.spm;
        if (TextUtils.isEmpty(spmStr)) {
            return;
        }
        String pageId = SpmUtils.getSpmBlock(spmStr);
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        if (pageId.equals(getSpmbPageID())) {
            onRefresh();
        }
    }

    /**
     * A null header clears the focus URL but still passes through updateOrderView, so the helper
     * also sees the missing data.
     */
    private void onHeaderModelChanged(PCHeaderViewModel t) {
        if (t != null) {
            updateUserHeadInfo(t);
        } else {
            PersonalCenterHelper.INSTANCE.updateFocusUrl("");
        }
        updateOrderView(t);
    }

    /**
     * Rebuilds the module list from the model, carrying over the order item. When a restart is
     * needed or no recommendations are saved, the feed restarts at page 1. Otherwise the saved
     * items are re-appended after a title, with an end-of-list footer (state 3) added when
     * mHasMore is false and the last item is not already a LoadMoreModel.
     */
    private void parseData(PersonalCenterModel personalCenterModel) {
        if (personalCenterModel == null) {
            return;
        }
        parseBindModule(personalCenterModel);
        parseOpenBlackCardModule(personalCenterModel);
        if (mOrderItemModel != null) {
            personalCenterModel.setOrderItemModel(mOrderItemModel);
        }
        mTypeList = PCTypeListHelper.buildTypeList(personalCenterModel);
        // 不请求推荐的时候, 拼接上刷新前的商品列表
        if (mNeedRecommend
                || CollectionUtils.isEmpty(mRecommendGoodItemList)) {
            mNeedRecommend = false;
            mRecommendPageNo = 1;
            if (mRecommendGoodItemList == null) {
                mRecommendGoodItemList = new ArrayList<>();
            }
            mRecommendGoodItemList.clear();
            requestRecommendList();
        } else {
            if (!CollectionUtils.isEmpty(mRecommendGoodItemList)) {
                mTypeList.add(new PCRecommendTitleModel());
                mTypeList.addAll(mRecommendGoodItemList);
                ListItem lastItem = mTypeList.get(mTypeList.size() - 1);
                if (!mHasMore && !(lastItem instanceof LoadMoreModel)) {
                    LoadMoreModel endTipModel = new LoadMoreModel();
                    endTipModel.state = 3;
                    mTypeList.add(endTipModel);
                }
            }
        }
        // Posted so replaceItems runs after the current message and not during a layout or scroll
        // callback.
        mDataRv.post(this::refreshTypeList);

        updateCardInfoView(personalCenterModel.getPersonalCenterBlackCard());

        // Banner presence is recorded as "1" or "0" both in the tracking helper and in
        // mPropertiesMap, so later jumps carry the same flags.
        mDotHelper.pageProperty(getStatisticPageType(), "isBanner1", personalCenterModel.getPersonalCenterBannerP1() != null ? "1" : "0");
        mDotHelper.pageProperty(getStatisticPageType(), "isBanner2", personalCenterModel.getPersonalCenterBannerP2() != null ? "1" : "0");
        if (personalCenterModel.getPersonalCenterBrandNewsView() != null) {
            mDotHelper.response("个人信息", "新品牌动态");
        }
        mPropertiesMap.put("isBanner1", personalCenterModel.getPersonalCenterBannerP1() != null ? "1" : "0");
        mPropertiesMap.put("isBanner2", personalCenterModel.getPersonalCenterBannerP2() != null ? "1" : "0");
    }

    private void parseBindModule(PersonalCenterModel personalCenterModel) {
        PCBottomTipModel bottomTip = personalCenterModel.getBindModelView();
        // Shows the bottom tip with its data and close handler only when shouldShowBindView allows
        // it. Otherwise it is hidden.
        if (shouldShowBindView(bottomTip)) {
            pcBottomTipView.setVisibility(View.VISIBLE);
            pcBottomTipView.setData(bottomTip);
            pcBottomTipView.setOnClosedListener(model -> onBottomTipClosed(model));
        } else {
            pcBottomTipView.setVisibility(View.GONE);
        }
    }

    private void parseOpenBlackCardModule(PersonalCenterModel personalCenterModel) {
        PCBlackCardRightsModel blackCardRights = personalCenterModel.getBlackCardRightsView();
        // Passes the rights model when both it and the container exist, and null otherwise. The
        // background is then resized to follow the container's new position.
        if (blackCardRights != null && mBlackCardRightsContainer != null) {
            mBlackCardRightsContainer.setData(blackCardRights);
        } else {
            mBlackCardRightsContainer.setData(null);
        }
        updateHeadBgImageToBlackCardRightsMiddlePosition();
    }

    private void onPersonalCenterLoaded(PersonalCenterModel t) {
        if (t != null) {
            parseData(t);
        }
    }

    /**
     * Observers use the fragment as lifecycle owner. They receive values only while it is started
     * and are removed when it is destroyed. This method runs only on the first onCreateView, so
     * each observer is registered once.
     */
    private void initViewModel() {
        mViewModel = ViewModelProviders.of(this).get(PersonalCenterViewModel.class);
        mViewModel.recFeedData.observe(this, rsp -> onRecommendLoaded(rsp));
        mViewModel.modelData.observe(this, t -> onPersonalCenterLoaded(t));
        mViewModel.contentData.observe(this, userInfo -> onUserInfoChanged(userInfo));
        mViewModel.profileData.observe(this, profile -> onPageProfileChanged(profile));
        mViewModel.headerData.observe(this, headerViewModel -> onHeaderModelChanged(headerViewModel));
        mViewModel.excludeRangeData.observe(this, excludeRange -> onExcludeRangeChanged(excludeRange));
    }

    /**
     * Null user info is ignored here; the logged-out path resets the header through
     * requestUserData.
     */
    private void onUserInfoChanged(PersonalCenterInfo t) {
        if (t != null) {
            updateUserInfoSuccess(t);
            updateVipTip(t);
        }
    }

    /**
     * Clears the in-flight flag first, so both the error path and the empty path allow the next
     * request. A non-zero code reports an error, and a null or empty list reports an empty result.
     * The recommendation title is added only before the first items. For example, page 1 with 20
     * items and hasMore 1 adds a title and 20 items, and the page number becomes 2.
     */
    private void onRecommendLoaded(RecFeedResponse response) {
        mIsLoading = false;
        if (response != null && response.code != 0) {
            mMultiTypeAdapter.hideLoadMore();
            PersonalCenterHelper.INSTANCE.onLoadError(getContext(), response.code, response.msg);
            return;
        }
        if (response == null || response.recList == null
                || response.recList.size() == 0) {
            mMultiTypeAdapter.hideLoadMore();
            PersonalCenterHelper.INSTANCE.onLoadEmpty(getContext());
            return;
        }
        if (mRecommendGoodItemList == null) {
            mRecommendGoodItemList = new ArrayList<>();
        }
        mHasMore = response.hasMore == 1 ? true : false;
        List<ListItem> recommendGoodItemList =
                response.recList == null ?
                        new ArrayList<>() : response.recList;
        if (CollectionUtils.isEmpty(mRecommendGoodItemList)
                && !CollectionUtils.isEmpty(recommendGoodItemList)) {
            PCRecommendTitleModel titleModel = new PCRecommendTitleModel();
            mMultiTypeAdapter.addItem(titleModel);
        }
        mRecommendGoodItemList.addAll(recommendGoodItemList);
        mMultiTypeAdapter.addAll(recommendGoodItemList);
        mMultiTypeAdapter.hideLoadMore();
        // With no more pages, the load-more footer is shown again as the end-of-list marker, but
        // only if some items exist. The page number advances only while more pages remain.
        if (!mHasMore) {
            if (!CollectionUtils.isEmpty(mRecommendGoodItemList)) {
                mMultiTypeAdapter.showLoadMore();
            }
        } else {
            mRecommendPageNo++;
        }
    }

    /**
     * Stored for onBindAction. Holders bound before this arrives get a null promotion label.
     */
    private void onPageProfileChanged(PersonalCenterPageProfile profile) {
        this.mPageProfile = profile;
    }

    private void onExcludeRangeChanged(ExcludeRangeModel model) {
        if (model == null) {
            return;
        }
        // The adapter is replaced only when applyExcludeRange reports a change to mTypeList. A
        // null model is ignored.
        if (PCTypeListHelper.applyExcludeRange(
                this.mTypeList, model)) {
            mMultiTypeAdapter.replaceItems(mTypeList);
        }
    }
}
