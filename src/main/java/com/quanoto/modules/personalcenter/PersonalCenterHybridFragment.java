/*
 * Builds and drives a personal-center page: a collapsing header with avatar, nickname, VIP tip and
 * shortcut counters sits above a two-column staggered list. The list holds resource modules
 * followed by a bottom feed, which is either a brand flow or a paged recommendation feed. A
 * PersonalCenterViewModel supplies all data through LiveData observers: page data goes to
 * parseData, user and header data refresh the header, and the two feed results are appended by
 * appendBrandFlowData or appendRecommendData. The nested scroll layout's callback animates the
 * header and sets mShouldScroll, which the list's scroll listener reads. That listener also calls
 * requestBottomList near the end, gated by mHasMore and mIsLoading. Login results, event-bus
 * messages and holder actions feed back into the same refresh and reload paths.
 */
package com.quanoto.modules.personalcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.taobao.windvane.webview.IWVWebView;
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

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import app.util.AppContextHolder;
import com.quanoto.app.HTApplication;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.ui.recyclerview.BaseSafetyRecyclerView;
import com.quanoto.klpoplayer.KLEvneLorManager;
import com.quanoto.klpoplayer.PopShowInfo;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.pelrito.handler.DXRefreshEvent;
import com.quanoto.modules.dalleno.KLAutoPlayManager;
import com.quanoto.modules.main.csection.model.RecFeedResponse;
import com.quanoto.modules.personalcenter.brandflow.BrandFeedDXModel;
import com.quanoto.modules.personalcenter.brandflow.BrandFlowResult;
import com.quanoto.modules.personalcenter.brandflow.PCBrandFlowExceptionHolder;
import com.quanoto.modules.personalcenter.brandflow.PCBrandFlowExceptionModel;
import com.quanoto.modules.personalcenter.brandflow.PCBrandFlowTitleHolder;
import com.quanoto.modules.personalcenter.brandflow.PCBrandFlowTitleModel;
import com.quanoto.modules.personalcenter.dot.PersonalCenterDotHelper;
import com.quanoto.modules.personalcenter.event.MyQuanotoEvent;
import com.quanoto.modules.personalcenter.model.CommonTitleModel;
import com.quanoto.modules.personalcenter.model.PCBottomTipModel;
import com.quanoto.modules.personalcenter.model.PCHeaderViewModel;
import com.quanoto.modules.personalcenter.model.PCInitializationUserInfo;
import com.quanoto.modules.personalcenter.model.PersonalCenterModel;
import com.quanoto.modules.personalcenter.model.PersonalCenterOrderItemModel;
import com.quanoto.modules.personalcenter.model.PersonalCenterPageProfile;
import com.quanoto.modules.personalcenter.model.PersonalCenterPromptView;
import com.quanoto.modules.personalcenter.model.excluderange.ExcludeRangeModel;
import com.quanoto.modules.personalcenter.model.recommend.PCRecommendTitleModel;
import com.quanoto.modules.personalcenter.page.settings.QuanotoSettingsActivity;
import com.quanoto.modules.personalcenter.staggered.PCStaggeredMultiTypeAdapter;
import com.quanoto.modules.personalcenter.viewholder.PCCommonTitleHolder;
import com.quanoto.modules.personalcenter.viewholder.PCCycleBannerHolder;
import com.quanoto.modules.personalcenter.viewholder.PCDividerHolder;
import com.quanoto.modules.personalcenter.viewholder.PCNewerEducateHolder;
import com.quanoto.modules.personalcenter.viewholder.blackcardrights.PCBlackCardRightsDXContainerView;
import com.quanoto.modules.personalcenter.viewholder.blackcardrights.PCBlackCardRightsModel;
import com.quanoto.modules.personalcenter.viewholder.bottomtip.PCBottomTipWidget;
import com.quanoto.modules.personalcenter.viewholder.multibanner.PCMultiplePicBannerHolder;
import com.quanoto.modules.personalcenter.viewholder.mybrand.PCBrandItemHolder;
import com.quanoto.modules.personalcenter.viewholder.mycoupon.PCMyCouponHolder;
import com.quanoto.modules.personalcenter.viewholder.myservice.PCCircleBottomHolder;
import com.quanoto.modules.personalcenter.viewholder.myservice.PCCircleTopHolder;
import com.quanoto.modules.personalcenter.viewholder.myservice.PCServiceItemHolder;
import com.quanoto.modules.personalcenter.viewholder.order.PCOrderItemHolder;
import com.quanoto.modules.personalcenter.viewholder.promotionbanner.PCPromotionBannerHolder;
import com.quanoto.modules.personalcenter.viewholder.prompt.PCOrderTipHolder;
import com.quanoto.modules.personalcenter.viewholder.recommend.PCRecommendTitleHolder;
import com.quanoto.modules.personalcenter.viewholder.strategyflow.PCStrategyFlowOpenVipHolder;
import com.quanoto.modules.personalcenter.widget.PersonalCenterInfoView;
import com.bradelor.scroll.VerticalNestedScrollLayout;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.webview.QuanotoWebview;
import com.quanoto.personalcenter.R;
import com.bradelor.title.TitleLayout;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;
import com.taobao.codetrack.sdk.util.ReportUtil;

import androidx.lifecycle.ViewModelProviders;

import config.AppConfig;
import account.AccountService;
import account.ServiceRegistry;
import app.config.ConfigListener;
import app.config.ConfigService;
import com.quanoto.base.service.account.AccountErrorListener;
import com.quanoto.base.ui.backtop.BackTopable;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import app.util.StatusBarUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import app.log2.ErrorReporter;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.adapter.comm.ActionCallback;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import app.ui.corner.ListItem;
import com.quanoto.modules.brick.adapter.model.LoadMoreModel;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.personalcenter.brandflow.PCBrandFlowHolder;
import com.quanoto.modules.personalcenter.magic.plus.BrandFeedDXViewHolder;
import com.quanoto.modules.personalcenter.staggered.PCStaggeredAdapterDataObserver;
import com.quanoto.modules.personalcenter.staggered.PCStaggeredMarginItemDecoration;
import com.quanoto.modules.personalcenter.staggered.PCStaggeredOnScrollListener;
import personalcenter2.PersonalCenterInfo;
import com.quanoto.modules.personalcenter.viewholder.couponblank.PCCouponBlankHolder;
import com.quanoto.modules.personalcenter.viewholder.couponvertical.PCCouponVerticalHolder;
import com.quanoto.modules.personalcenter.viewholder.goods.PCMyGoodsHolder;
import com.quanoto.modules.personalcenter.viewholder.servicerecommend.PCServiceRecommendHolder;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.modules.track.UTTrackHelper;
import user.UserInfoHelper;
import com.quanoto.modules.track.SpmUtils;
import com.quanoto.annotation.page.PageAnnotation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

/**
 * Serves as the click listener for the header shortcuts, avatar, name and back-to-top button, and
 * as a BackTopable so an outside back-to-top request runs the same upToHead path.
 */
@PageAnnotation
public class PersonalCenterHybridFragment extends BaseFragment implements View.OnClickListener, BackTopable {
    /**
     * Distance in pixels the list must move before the back-to-top button appears, fixed once when
     * the class loads. For example, a 2000 px screen gives 4000.
     */
    public static final int TWICE_SCREEN_HEIGHT;
    public FrameLayout mRootView;
    public View mViewUpToHead;
    public BaseSafetyRecyclerView mDataRv;
    public PersonalCenterPageProfile mPageProfile;
    private PersonalCenterOrderItemModel mOrderItemModel;
    /**
     * When false, the next onResume skips its refresh and sets this back to true, so exactly one
     * resume is skipped. Holder actions clear it so returning from their pages does not reload the
     * list.
     */
    public boolean isNeedRefreshData;
    public PCStaggeredMultiTypeAdapter mMultiTypeAdapter;
    public PersonalCenterDotHelper mDotHelper;
    private QuanotoImageView mAvatarView, mUserNameVipIconIv;
    private TextView mUserName,mVipTipTv;
    private PersonalCenterInfoView mIVCollection, mIVFollow, mIVFootPrint, mIvCoupon;
    private View mVipTipContainer;
    /**
     * List last handed to the adapter; it starts as the adapter's own item list and parseData
     * later replaces it with the rebuilt list.
     */
    public List<ListItem> mTypeList;
    /**
     * True forces the next parseData to clear and re-request the bottom feed; it starts true, is
     * set again on login success and drops to false once used.
     */
    private boolean mNeedRecommend = true;
    /**
     * Records the last login path: -1 while a login is pending, 10 after the avatar/name login
     * returns OK, and 0 once user info arrives.
     */
    private int mLoginTrigger = 0;
    /**
     * Next recommend page to request. It starts at 1, rises only after a page reporting more data,
     * and returns to 1 when the bottom list is cleared or reset.
     */
    private int mRecommendPageNo = 1;
    public boolean mHasMore = true;
    /**
     * Set by requestBottomList and cleared when a feed result arrives, so scroll callbacks cannot
     * start a second request while one is in flight.
     */
    public boolean mIsLoading = false;
    /**
     * Chooses the bottom feed: true means brand flow, false means recommendations; it follows
     * response.isShowBrandSubscription from the latest page data.
     */
    private boolean mIsBrandFlowShow = false;
    private PCInitializationUserInfo mUserInfo;
    /**
     * Resource modules from the last page response without any bottom-feed items; every full
     * rebuild starts from this prefix.
     */
    public List<ListItem> mResourceTypeList;
    /**
     * Bottom-feed items in display order, beginning with a title model once any data has been
     * added.
     */
    public List<ListItem> mBottomFlowItemList;
    //底部品牌流标题
    public PCBrandFlowTitleModel brandFlowTitleModel;
    //底部品牌流网络异常
    public PCBrandFlowExceptionModel brandFlowFailModel;

    private boolean isHeaderInit = false;
    /**
     * Last edge flags from the nested scroll layout: mIsTop is the state where the header is
     * hidden and the avatar is small, and mIsBottom is the fully expanded state.
     */
    private boolean mIsTop, mIsBottom;
    public View mInfoAndMenuContainer;
    private View mAvatarContainer,mHeadContainer;
    private View mUserInfoContainer;
    private View mHeadBackground;
    public PersonalCenterViewModel mViewModel;
    private VerticalNestedScrollLayout mVerticalNestedScrollLayout;
    /**
     * Running sum of the list's vertical scroll deltas, compared with TWICE_SCREEN_HEIGHT to show
     * or hide the back-to-top button.
     */
    public int mMoveDistance;

    /**
     * Mirrors mIsTop; while false the scroll listener pins the list to its first item.
     */
    public boolean mShouldScroll;

    /**
     * Tracking properties attached to skip actions and passed to helper calls; it collects scm,
     * isMember and isMemberEntrance.
     */
    public HashMap<String, String> mPropertiesMap = new HashMap<>();

    /**
     * Measured height of the info/menu container. It is saved in instance state, and initHeader
     * does nothing until it is positive.
     */
    public int mInfoAndMenuHeight;
    private int smallAvatarSize, bigAvatarSize;
    /**
     * Height of the black-card bar; half of it sets the head background's bottom edge to the bar's
     * middle.
     */
    public int blackCardBarHeight = DXScreenTool.ap2px(AppContextHolder.sApplication, 48);
    private int startAvatarTop, endAvatarTop;
    /**
     * Keeps the head-resource dot from firing again while the header stays in the top state; it is
     * reset as soon as the state is left.
     */
    private boolean mHeadResShow;
    private PromotionPresenter mPromotionPresenter = new PromotionPresenter();
    public PCStaggeredOnScrollListener pcStaggeredOnScrollListener;
    public BrandFlowFloatDecoration floatDecoration;

    public RecyclerView.LayoutManager mLayoutManager;
    private KLAutoPlayManager klAutoPlayManager;

    /**
     * Pending flag for the showAssistantPop event; callEvneLor clears it only when it reaches a
     * web view, and the pop listener retries while it is set.
     */
    public boolean showAssistantPop;

    /**
     * Callback given to the adapter. At bind time it pushes the promotion label into the holders
     * that show one, and after a holder action it adjusts refresh state or delegates.
     */
    public ActionCallback mHolderAction = new ActionCallback() {

        @Override
        public void onBindAction(BaseViewHolder holder, int position) {
            if (holder instanceof PCCommonTitleHolder) {
                PCCommonTitleHolder pcCommonTitleHolder = (PCCommonTitleHolder) holder;
                // The label comes from the latest page profile; before the profile observer has
                // fired the holder gets null.
                pcCommonTitleHolder.setPromotionUrl(mPageProfile == null ? null : mPageProfile.promotionLabel);
            } else if (holder instanceof PCBrandItemHolder) {
                PCBrandItemHolder holder1 = (PCBrandItemHolder) holder;
                holder1.setPromotionUrl(mPageProfile == null ? null : mPageProfile.promotionLabel);
            }
        }

        @Override
        public void onAfterAction(BaseViewHolder holder, int position, int action) {
            if (holder instanceof PCBrandItemHolder) {
                // Only action 1 from a brand item suppresses the next resume refresh; other
                // brand-item actions change nothing here.
                if (action == 1) isNeedRefreshData = false;
            } else if (holder instanceof PCMyCouponHolder || holder instanceof PCMyCouponHolder.MyHolder1 || holder instanceof PCMyCouponHolder.MyHolderLookMore) {
                isNeedRefreshData = false;
            } else if (holder instanceof PCCouponBlankHolder) {
                // The blank coupon row removes itself, so position must be its current index in
                // the adapter items for the removal and the notification to match.
                mMultiTypeAdapter.items.remove(position);
                mMultiTypeAdapter.notifyItemRemoved(position);
            } else {
                // All other holders go to PersonalCenterHelper with the dot builder, the tracking
                // map and the current header value, which is null before the first header
                // response.
                PersonalCenterHelper.INSTANCE.onHolderAction(PersonalCenterHybridFragment.this, holder, action, position, baseDotBuilder, mPropertiesMap,
                        mViewModel.headerData.getValue());
            }
        }
    };

    static {
        ReportUtil.addClassCallTime(1190319044);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(1340548499);
        // Screen height is read once at class load, so a later change of screen size does not
        // update this threshold.
        TWICE_SCREEN_HEIGHT = 2 * DensityUtils.getScreenHeight();
    }

    private int getLayoutResId() {
        return R.layout.personal_center_hybrid_fragment;
    }

    private <T extends View> T getView(View view, int id) {
        return view.findViewById(id);
    }

    /**
     * Order matters. initHeadContainer and initUserInfoViews assign the views that initHeader and
     * the nested-scroll callback use. initNestedView must run before initHeader, which sets the
     * retain height on the nested layout. initHeader runs directly only when a height was restored
     * from saved state; otherwise the layout listener from initBlackCardViews calls it after the
     * first measure.
     */
    private void initViews(View view) {
        initHeadContainer(view);
        initUserInfoViews(view);
        initBlackCardViews(view);
        initBindViews(view);
        initOpenBlackCardView(view);
        initRecyclerView(view);
        initUpToHead(view);
        initNestedView(view);
        initHeader();
        initPromotion(view);
        initDebugModel();
    }

    private PCBottomTipWidget pcBottomTip;
    private void initBindViews(View view) {
        pcBottomTip = (PCBottomTipWidget) view.findViewById(R.id.personal_bottom_tip_widget);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initDebugModel() {
        // Only in debug or test builds: ten ACTION_DOWNs on the title layout open the debug page.
        // The counter is static and shared with QuanotoSettingsActivity. It resets after opening.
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
                    // Returning false leaves the touch unconsumed, so the title layout still
                    // handles its own buttons while taps are counted.
                    return false;
                });
            }
        }
    }

    private void initOpenBlackCardView(View view) {
        mBlackCardRightsContainer = (PCBlackCardRightsDXContainerView) view.findViewById(R.id.pc_black_card_view);
    }

    private PCBlackCardRightsDXContainerView mBlackCardRightsContainer;

    /**
     * Connects the outer nested scroll layout, whose scroll-Y callback drives all header animation
     * through onNestedScrollY.
     */
    private void initNestedView(View view) {
        mVerticalNestedScrollLayout = (VerticalNestedScrollLayout) view.findViewById(R.id.personal_center_vertical_nested_layout);
        mVerticalNestedScrollLayout.setScrollDownWhenFirstItemIsTop(true);
        mVerticalNestedScrollLayout.setOnScrollYListener(this::onNestedScrollY);
    }

    /**
     * Runs on each nested scroll step and sets the avatar size, avatar position and header alpha
     * from three cases. In the top state it uses the small avatar with everything faded out, and
     * in the bottom state the big avatar with everything opaque. Between them it interpolates by
     * scrollFraction: with a big size of 135 px, a small size of 90 px and a fraction of 0.5, the
     * size becomes 135 - 45 * 0.5 = 112.5, truncated to 112.
     */
    private void onNestedScrollY(int scrollY, int dy, float scrollFraction, boolean isTop, boolean isBottom) {
        mIsTop = isTop;
        mIsBottom = isBottom;
        mShouldScroll = mIsTop;
        // The head-resource response dot fires once each time the top state is entered.
        if (mIsTop && !mHeadResShow) {
            mHeadResShow = true;
            mDotHelper.response("头部资源位", null);
        }
        if (!mShouldScroll) {
            mHeadResShow = false;
        }
        // The avatar container's layout params must be margin params, since top and left margins
        // are written below.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getAvatarLayoutParams();
        if (mIsTop) {
            params.height = params.width = smallAvatarSize;
            params.topMargin = endAvatarTop;
            mUserInfoContainer.setAlpha(0f);
            mHeadContainer.setAlpha(0f);
            mInfoAndMenuContainer.setAlpha(0f);
        } else if (mIsBottom) {
            // In the expanded state, if the avatar is already at its start position the method
            // returns early. This skips both the reset and the layout update on repeated
            // callbacks.
            if (params.topMargin == startAvatarTop) {
                return;
            }
            params.height = params.width = bigAvatarSize;
            params.topMargin = startAvatarTop;
            mHeadContainer.setTranslationY(0);
            mUserInfoContainer.setAlpha(1f);
            mHeadContainer.setAlpha(1f);
            mInfoAndMenuContainer.setAlpha(1f);
        } else {
            params.height = params.width = (int) (bigAvatarSize - (bigAvatarSize - smallAvatarSize) * scrollFraction);
            params.topMargin = (int) (startAvatarTop - (startAvatarTop - endAvatarTop) * scrollFraction);
            // The interpolated top margin is capped at 12 dp above the title layout's bottom, so
            // the avatar never drops below the title bar while moving.
            int maxTop = mTitleLayout.getBottom() - DensityUtils.dpToPx(12);
            if (params.topMargin > maxTop) {
                params.topMargin = maxTop;
            }
            // Keeps at least a 15 dp left margin during the transition.
            if (params.leftMargin < DensityUtils.dpToPx(15.0f)) {
                params.leftMargin = DensityUtils.dpToPx(15);
            }
            // Caps the interpolated size at 45 dp, the same value as bigAvatarSize.
            int maxSize = DensityUtils.dpToPx(45);
            if (params.width > maxSize) {
                params.width = params.height = maxSize;
            }
            // The head container moves down at 80% of the scroll. The three parts fade at
            // different rates: at a fraction of 1 the head keeps alpha 0.9, the menu 0.1, and the
            // user info 0.
            mHeadContainer.setTranslationY(scrollY * 0.8f);
            mHeadContainer.setAlpha(1 - scrollFraction * 0.1f);
            mInfoAndMenuContainer.setAlpha(1 - scrollFraction * 0.9f);
            mUserInfoContainer.setAlpha(1 - scrollFraction);
        }
        updateAvatarLayoutParams(params);
    }

    /**
     * With a container, the params go on the container and any positive size is copied into the
     * avatar's own params in place. The avatar picks that size up in the relayout the container
     * update causes. Without a container, the avatar itself takes the params.
     */
    private void updateAvatarLayoutParams(ViewGroup.LayoutParams params) {
        if (mAvatarContainer != null) {
            mAvatarContainer.setLayoutParams(params);
            if (mAvatarView.getLayoutParams() != null && params.height > 0 && params.width > 0) {
                mAvatarView.getLayoutParams().height = params.height;
                mAvatarView.getLayoutParams().width = params.width;
            }
        } else {
            mAvatarView.setLayoutParams(params);
        }
    }

    private ViewGroup.LayoutParams getAvatarLayoutParams() {
        return mAvatarContainer.getLayoutParams();
    }

    /**
     * One-time header geometry setup. It needs mInfoAndMenuHeight > 0 and flips isHeaderInit so it
     * cannot repeat; onCreate resets that flag. It sets the avatar start position, the user-info
     * offset, the avatar sizes and start/end tops, and a head-background height of top inset plus
     * info height plus 12 dp plus 24 ap.
     */
    public void initHeader() {
        if (!isHeaderInit && mInfoAndMenuHeight > 0) {
            isHeaderInit = true;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getAvatarLayoutParams();
            params.leftMargin = DensityUtils.dpToPx(15);
            params.topMargin = ScreenUtil.getHeaderOffset() - DensityUtils.dpToPx(12.0f);
            updateAvatarLayoutParams(params);

            ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams) mUserInfoContainer.getLayoutParams();
            containerParams.topMargin = ScreenUtil.getHeaderOffset() - DensityUtils.dpToPx(15.0f);
            mUserInfoContainer.setLayoutParams(containerParams);

            smallAvatarSize = DensityUtils.dpToPx(30.0f);
            bigAvatarSize = DensityUtils.dpToPx(45);
            startAvatarTop = ScreenUtil.getHeaderOffset() - DensityUtils.dpToPx(12.0f);
            // Centres the small avatar vertically in the title bar below the top inset. For
            // example, an inset of 72, a bar of 132 and an avatar of 90 give 72 + 21 = 93.
            endAvatarTop = ScreenUtil.getTopInset() + (ScreenUtil.getTitleBarHeight() - smallAvatarSize) / 2;
            ViewGroup.LayoutParams layoutParams = mHeadBackground.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = ScreenUtil.getTopInset() + mInfoAndMenuHeight + DensityUtils.dpToPx(12.0f) + DXScreenTool.ap2px(AppContextHolder.sApplication, 24);
                mHeadBackground.setLayoutParams(layoutParams);
            }

            // This only changes the background when mIsBottom is already true; otherwise the later
            // parseOpenBlackCardModule call repositions it.
            updateHeadBgImageToBlackCardRightsMiddlePosition();
            // The nested layout keeps the header offset visible when scrolled, which matches the
            // top margin the avatar starts from.
            mVerticalNestedScrollLayout.setHeaderRetainHeight(ScreenUtil.getHeaderOffset());
        }
    }

    private void initPromotion(View view) {
        mPromotionPresenter.bindView(view);
    }

    private void initHeadContainer(View view) {
        mTitleLayout = (TitleLayout) view.findViewById(R.id.title_layout);
        mHeadBackground = getView(view, R.id.pf_head_bg);
        mHeadContainer = view.findViewById(R.id.head_container);
        mInfoAndMenuContainer = getView(view, R.id.personal_title);
        mUserInfoContainer = getView(view, R.id.info_container);
    }

    /**
     * Registers a one-shot global layout listener on the root. It removes itself first so it runs
     * only once, then reads the measured info/menu height and runs initHeader, which could not run
     * before measuring.
     */
    private void initBlackCardViews(View view) {
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mInfoAndMenuHeight = mInfoAndMenuContainer.getHeight();
                initHeader();
            }
        });
    }

    /**
     * 初始化显示recyclerview
     */
    private void initRecyclerView(View view) {
        // Two vertical spans. GAP_HANDLING_NONE keeps the manager from moving items between spans
        // to fill gaps, so rows stay where they were first laid out.
        mDataRv = view.findViewById(R.id.recyclerView);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mLayoutManager = layoutManager;
        mDataRv.setLayoutManager(layoutManager);
        mDataRv.addItemDecoration(new PCStaggeredMarginItemDecoration());
        setScrollListener();
        if (klAutoPlayManager == null) {
            // The auto-play manager is created once and asks isEvaluationItem, by adapter
            // position, which rows qualify for auto play.
            klAutoPlayManager = new KLAutoPlayManager(mDataRv, (position) -> isEvaluationItem(position), true, "PersonalCenterHybridFragment");
        }
    }

    /**
     * True only for a BrandFeedDXModel with type 1 whose brandSubscriptFeeds.evaluationDTO has
     * type 2. Positions outside the adapter's item range return false.
     */
    private boolean isEvaluationItem(int position) {
        boolean isEvaluation = false;
        if (position >= 0 && position <= mMultiTypeAdapter.items.size() - 1) {
            ListItem adapterItem = mMultiTypeAdapter.items.get(position);
            if (adapterItem instanceof BrandFeedDXModel && ((BrandFeedDXModel) adapterItem).getInteger("type") == 1) {
                JSONObject data = ((BrandFeedDXModel) adapterItem).getJSONObject("brandSubscriptFeeds");
                if (data != null) {
                    JSONObject evaluationDTO = data.getJSONObject("evaluationDTO");
                    if (evaluationDTO != null && evaluationDTO.getInteger("type") == 2) {
                        isEvaluation = true;
                    }
                }
            }
        }
        return isEvaluation;
    }

    public void disablePlayerManagerWatch() {
        if (klAutoPlayManager != null) {
            klAutoPlayManager.stopAutoPlay();
        }
    }

    public void enablePlayerManagerWatch() {
        if (klAutoPlayManager != null) {
            klAutoPlayManager.startAutoPlay();
        }
    }

    /**
     * Adds the shared staggered listener, created once and reused, plus a listener that forwards
     * scroll state, pins the list, toggles the back-to-top button and triggers paging. The second
     * listener is created on every call; only initRecyclerView calls this method.
     */
    private void setScrollListener() {
        if (pcStaggeredOnScrollListener == null) {
            pcStaggeredOnScrollListener = new PCStaggeredOnScrollListener();
        }
        mDataRv.addOnScrollListener(pcStaggeredOnScrollListener);
        mDataRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scroll end and drag start are forwarded to the hosted web view as page events;
                // settling states send nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    callEvneLor("onPageScrollEnd");
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    callEvneLor("onPageScrollStart");
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // While the header is not in its top state the list is held at its first item, so
                // only the outer layout scrolls.
                if (!mShouldScroll) {
                    mDataRv.getLayoutManager().scrollToPosition(0);
                }
                // For example, on a 2000 px screen the button shows once the summed deltas pass
                // 4000 and hides again when they fall back to or below it.
                mMoveDistance += dy;
                if (mMoveDistance > TWICE_SCREEN_HEIGHT) {
                    mViewUpToHead.setVisibility(View.VISIBLE);
                } else {
                    mViewUpToHead.setVisibility(View.GONE);
                }

                // initRecyclerView installs a StaggeredGridLayoutManager, so the second branch is
                // the one that runs for the list built here.
                if (mLayoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mLayoutManager;
                    if (dy > 0 && (layoutManager.findLastVisibleItemPosition() + 1 == mLayoutManager.getItemCount())) {
                        if (mHasMore && !mIsLoading) {
                            mMultiTypeAdapter.showLoadMore();
                            requestBottomList();
                        }
                    }
                } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
                    // Takes the furthest last-visible position across spans. With spans at 17 and
                    // 18 and 19 items, 18 + 1 >= 19 triggers a load when scrolling down.
                    int position = findMax(((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(null));
                    if (dy > 0 && ((position + 1) >= mLayoutManager.getItemCount())) {
                        if (mHasMore && !mIsLoading) {
                            mMultiTypeAdapter.showLoadMore();
                            requestBottomList();
                        }
                    }
                }
            }
        });
    }

    /**
     * 找到positions数组中的最大值
     */
    private int findMax(int[] positions) {
        int max = positions[0];
        for (int value : positions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Finds the web view hosted under the view with id order_list_head_holder_view_1 by taking the
     * first child three times, then sends the named event through whichever web-view API the found
     * view offers. showAssistantPop is cleared only when one of the two branches runs. Any
     * exception is reported and the event is dropped.
     */
    public void callEvneLor(String event) {
        try {
            View activityView = getActivity().getWindow().getDecorView().findViewById(R.id.order_list_head_holder_view_1);
            if (activityView instanceof ViewGroup) {
                activityView = ((ViewGroup) activityView).getChildAt(0);
                if (activityView instanceof ViewGroup) {
                    activityView = ((ViewGroup) activityView).getChildAt(0);
                    if (activityView instanceof ViewGroup) {
                        activityView = ((ViewGroup) activityView).getChildAt(0);
                        if (activityView instanceof QuanotoWebview) {
                            ((QuanotoWebview) activityView).getJsApi().dispatchEvent(event, new JSONObject());
                            showAssistantPop = false;
                        } else if (activityView instanceof IWVWebView) {
                            IWVWebView webView = (IWVWebView) activityView;
                            // The guard makes the script a no-op when the page has not defined
                            // quanotoWvEvents yet, so an early event does not raise a script error.
                            String jsStr = "window.quanotoWvEvents && window.quanotoWvEvents.trigger('" + event + "',{})";
                            // Posting runs the script on the web view's message queue instead of
                            // inside the scroll or lifecycle callback that sent the event.
                            webView.getView().post(() -> webView.evaluateJavascript(jsStr, null));
                            showAssistantPop = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.reportError(e);
        }
    }

    private void initUpToHead(View view) {
        mViewUpToHead = view.findViewById(R.id.personal_up_to_head);
        mViewUpToHead.setOnClickListener(this);
    }

    /**
     * The ViewModel is scoped to this fragment, and its observers use the fragment as lifecycle
     * owner. LiveData delivers values only once that lifecycle is started, so mResourceTypeList
     * exists before parseData first runs.
     */
    private void initViewModel() {
        mViewModel = ViewModelProviders.of(this).get(PersonalCenterViewModel.class);
        mViewModel.pageData.observe(this, this::onResponseReceived);
        mResourceTypeList = new ArrayList<>();
        mViewModel.userInfoData.observe(this, this::onUserInfoChanged);
        mViewModel.profileData.observe(this, this::setPageProfile);
        mViewModel.headerData.observe(this, this::onHeaderModelChanged);
    }
    /**
     * 初始化控件
     */
    private void initUserInfoViews(View view) {
        // Bound for exposure tracking under the personal-information block.
        mAvatarContainer = getView(view, R.id.iv_avatar_container);
        ExposureTracker.bindExposure(mAvatarContainer, "personal-information", "avatar", null);
        mAvatarView = getView(view, R.id.iv_avatar);
        mUserName = getView(view, R.id.account_name);
        mUserNameVipIconIv = getView(view,R.id.pf_username_vip_icon);

        mIvCoupon = view.findViewById(R.id.iv_coupon);
        mIVCollection = view.findViewById(R.id.iv_collection);
        mIVFollow = getView(view, R.id.iv_follow);
        mIVFootPrint = getView(view, R.id.iv_footprint);


        mIVCollection.setOnClickListener(this);
        mIVFollow.setOnClickListener(this);
        mIVFootPrint.setOnClickListener(this);
        // The coupon shortcut is null-checked here and wherever it is used below; the other three
        // counters are not.
        if (mIvCoupon != null) {
            mIvCoupon.setOnClickListener(this);
        }
        mAvatarView.setOnClickListener(this);
        mUserName.setOnClickListener(this);
        mVipTipContainer = getView(view, R.id.pf_vip_tip_container);
        mVipTipTv = getView(view, R.id.pf_vip_tip);
    }

    /**
     * Creates the dot helper and, only once per instance, the adapter with every holder type it
     * can show. The adapter is seeded from PersonalCenterCache so earlier items appear before the
     * network responds. mTypeList starts as the adapter's own list. The action callback and
     * FlowTracker are attached on every call.
     */
    private void initData() {
        isNeedRefreshData = true;
        mDotHelper = new PersonalCenterDotHelper();
        baseDotBuilder = mDotHelper;
        if (mMultiTypeAdapter == null) {
            HolderTypeRegistry itemTypeRegistry = new HolderTypeRegistry();
            itemTypeRegistry.register(PCCycleBannerHolder.class);
            itemTypeRegistry.register(PCPromotionBannerHolder.class);
            itemTypeRegistry.register(PCDividerHolder.class);
            itemTypeRegistry.register(PCOrderItemHolder.class);
            itemTypeRegistry.register(PCOrderTipHolder.class);
            itemTypeRegistry.register(PCRecommendTitleHolder.class);
            itemTypeRegistry.register(PCMyGoodsHolder.class);
            itemTypeRegistry.register(PCCommonTitleHolder.class);
            itemTypeRegistry.register(PCCircleBottomHolder.class);
            itemTypeRegistry.register(PCCircleTopHolder.class);
            itemTypeRegistry.register(PCMultiplePicBannerHolder.class);
            itemTypeRegistry.register(PCServiceItemHolder.class);
            itemTypeRegistry.register(PCBrandItemHolder.class);
            itemTypeRegistry.register(PCMyCouponHolder.class);
            itemTypeRegistry.register(PCNewerEducateHolder.class);
            itemTypeRegistry.register(PCCouponVerticalHolder.class);
            itemTypeRegistry.register(PCCouponBlankHolder.class);
            itemTypeRegistry.register(PCServiceRecommendHolder.class);
            itemTypeRegistry.register(PCStrategyFlowOpenVipHolder.class);
            itemTypeRegistry.register(PCBrandFlowHolder.class);
            itemTypeRegistry.register(PCBrandFlowExceptionHolder.class);
            itemTypeRegistry.register(PCBrandFlowTitleHolder.class);
            itemTypeRegistry.register(BrandFeedDXViewHolder.class);
            mMultiTypeAdapter = new PCStaggeredMultiTypeAdapter(PersonalCenterCache.getItems(), itemTypeRegistry);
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
     * Does nothing until the ViewModel exists. User data is requested before page data, and page
     * data is skipped when the fragment has no activity.
     */
    private void requestData() {
        if (mViewModel != null) {
            requestUserData();
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity != null) {
                mViewModel.requestPageData(fragmentActivity);
            }
        }
    }

    /**
     * Logged out, it clears counters, user info, card info and the header model, then returns
     * without a network call. Logged in, it shows the account's cached avatar and nickname at once
     * and requests fresh user info, which arrives in onUserInfoChanged.
     */
    private void requestUserData() {
        updateAvatarBackground();
        if (!ServiceRegistry.get(AccountService.class).isLogin()) {
            mIVFollow.setTipsStatus(false);
            mPromotionPresenter.refresh();
            updateUserInfoFail();
            updateCardInfoView(null);
            if (mViewModel != null) {
                mViewModel.resetHeader();
            }
            updateNameAuthInfo();
            return;
        }
        AccountService loginService = ServiceRegistry.get(AccountService.class);
        PersonalCenterHelper.INSTANCE.loadAvatar(loginService.getUserAvatar(), mAvatarView);
        mUserName.setText(loginService.getNickName());
        mPromotionPresenter.refresh();
        if (mViewModel != null) {
            mViewModel.requestUserInfo();
        }
    }

    /**
     * Null emissions are ignored, so a failed user-info load leaves the header as it was.
     */
    private void onUserInfoChanged(PersonalCenterInfo user) {
        if (user != null) {
            updateUserInfoSuccess(user);
            updateVipTip(user);
        }
    }

    private void setPageProfile(PersonalCenterPageProfile model) {
        mPageProfile = model;
    }

    /**
     * A null header model only clears the focus URL to an empty string; counters keep their last
     * values.
     */
    private void onHeaderModelChanged(PCHeaderViewModel headerModel) {
        if(headerModel != null){
            updateUserHeadInfo(headerModel);
        } else {
            PersonalCenterHelper.INSTANCE.updateFocusUrl("");
        }
    }

    private void onResponseReceived(PersonalCenterHybridResponse personalCenterHybridResponse) {
        parseData(personalCenterHybridResponse);
    }

    /**
     * Writes both unread flags to preferences and fills the counters. The coupon slot switches to
     * voucher mode when voucherPageUrl is non-empty: for example, a URL with usableVoucherCount 3
     * shows 3 under voucherDisplayName. The URL is stored as a tag that startCouponActivity reads.
     * Collection count and focus URL update only while logged in.
     */
    private void updateUserHeadInfo(PCHeaderViewModel headerModel) {
        mIVFollow.setCount(headerModel.getUserFocusSumCount());
        boolean isExistUnreadVoucher = headerModel.unReadVoucherCount > 0;
        PreferenceUtils.saveBoolean("exist_unread_voucher_count", isExistUnreadVoucher);
        boolean existUnreadCoupon = headerModel.getUnReadCouponCount() > 0;
        boolean isExistUnreadCoupon = PreferenceUtils.getBoolean("exist_unread_coupon", false);
        // The coupon flag is written only when it changes.
        if(existUnreadCoupon != isExistUnreadCoupon) {
            PreferenceUtils.saveBoolean("exist_unread_coupon", existUnreadCoupon);
        }
        if (mIvCoupon != null) {
            boolean isVoucher = !TextUtils.isEmpty(headerModel.voucherPageUrl);
            mIvCoupon.setCount(isVoucher ? headerModel.usableVoucherCount : headerModel.getUsableCouponCount());
            boolean isTip = isVoucher ? headerModel.unReadVoucherCount > 0 : headerModel.getUnReadCouponCount() > 0;
            mIvCoupon.setTipsStatus(isTip);
            mIvCoupon.setLabel(isVoucher ? headerModel.voucherDisplayName : "优惠券");
            mIvCoupon.setTag(R.id.system_voucher_page_url, headerModel.voucherPageUrl);
        }
        mIVFootPrint.setCountString(headerModel.getFootprintCount());
        if (ServiceRegistry.get(AccountService.class).isLogin()) {
            mIVCollection.setCount(headerModel.getMyLikeCount());
            PersonalCenterHelper.INSTANCE.updateFocusUrl(headerModel.getFocusUrl());
        }
    }

    /**
     * Handles both real activity results and the login callbacks passed to AccountService.login.
     * Non-OK results return before mLoginTrigger is touched. Request 28 is the collection login
     * from onClick and opens the like list exactly as a logged-in click would. Request 10 is the
     * avatar/name login, and every other code goes to PersonalCenterHelper.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK != resultCode) return;
        mLoginTrigger = -1;
        switch (requestCode) {
            case 28:
                RouterBuilder request = Router.from(getActivity()).page("likeContentListPage2");
                request.putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                        .startBuild()
                        .buildZone("个人信息")
                        .buildPosition("收藏")
                        .buildUTBlock("personal-information")
                        .builderUTPosition("myLike")
                        .buildExtKeys(mPropertiesMap)
                        .commit()
                );
                request.start();
                TrackUtils.trackClick(getContext(), new UTClickAction()
                        .startBuild()
                        .buildUTBlock("personal-information")
                        .builderUTPosition("myLike")
                        .commit()
                );
                break;
            case 10:
                mLoginTrigger = 10;
                break;
            default:
                PersonalCenterHelper.INSTANCE.handleActivityResult(getActivity(), requestCode, mPropertiesMap, mUserInfo, mViewModel.headerData.getValue(), mDotHelper, mRootView);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        HashMap<String, String> map = new HashMap<>();
        map.put("pageStyle", "old");
        UTTrackHelper.updateObjectProperties(getActivity(), map);
        Log.e("PCHybridFragment","onResume");
        // A cleared flag skips this resume only, then re-arms so the next resume refreshes again.
        if (isNeedRefreshData) {
            onRefresh();
        } else {
            isNeedRefreshData = true;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        requestData();
    }

    /**
     * Resets the header to the logged-out state and notifies UserStateNotifier listeners.
     */
    private void updateUserInfoFail() {
        mUserInfo = null;
        updateNotLoginView();
        updateAvatarBackground();
        updateVipTip(null);
        UserStateNotifier.getInstance().notifyChanged();
    }

    /**
     * A user object of another type still refreshes the view, but with the previous mUserInfo;
     * mLoginTrigger returns to 0.
     */
    private void updateUserInfoSuccess(PersonalCenterInfo user) {
        if (user instanceof PCInitializationUserInfo) {
            mUserInfo = (PCInitializationUserInfo) user;
        }
        saveAndUpdateUserInfoView();
        mLoginTrigger = 0;
        updateAvatarBackground();
        UserStateNotifier.getInstance().notifyChanged();
    }

    /**
     * Logged-in VIP users get a 2 dp padding with a ring background, chosen by VIP type 3 or any
     * other type. Everyone else gets no padding and no background.
     */
    private void updateAvatarBackground() {
        if (mAvatarView == null) {
            return;
        }
        AccountService loginService = ServiceRegistry.get(AccountService.class);
        if (loginService != null && loginService.isLogin() && loginService.isVip()) {
            int padding = DensityUtils.dpToPx(2.0f);
            mAvatarView.setPadding(padding, padding, padding, padding);
            if (mUserInfo != null && 3 == mUserInfo.getUserVipType()) {
                mAvatarView.setBackgroundResource(R.drawable.y9);
            } else {
                mAvatarView.setBackgroundResource(R.drawable.y4);
            }
            return;
        }
        mAvatarView.setPadding(0, 0, 0, 0);
        mAvatarView.setBackground(null);
    }

    /**
     * 131072 is the same title action that onTitleAction treats as the settings button, so the
     * hint is shown or hidden on that button.
     */
    private void updateNameAuthInfo() {
        if (PersonalCenterHelper.INSTANCE.needNameAuth(mUserInfo)) {
            mTitleLayout.setHint(131072, true, null, DensityUtils.dipToPx(3), 0);
        } else {
            mTitleLayout.setHint(131072, false, null);
        }
    }

    private boolean checkNotAlive() {
        return getActivity() == null || !activityIsAlive() || mRootView == null;
    }

    /**
     * Stops if the page is gone. A logged-in user without info gets a placeholder name; otherwise
     * it applies the info globally, records isMember for the dot helper and the tracking map, and
     * loads avatar, card info and nickname.
     */
    private void saveAndUpdateUserInfoView() {
        if (checkNotAlive()) {
            return;
        }
        if (mUserInfo == null) {
            if (ServiceRegistry.get(AccountService.class).isLogin()) {
                this.mUserName.setText("我的商城");
            }
            return;
        }
        UserInfoHelper.applyUserInfo(mUserInfo);
        mPromotionPresenter.refresh();

        mDotHelper.pageProperty(getStatisticPageType(), "isMember", mUserInfo.getIsVip() ? "1" : "0");
        mPropertiesMap.put("isMember", !mUserInfo.getIsVip() ? "0" : "1");
        PersonalCenterHelper.INSTANCE.loadAvatar(mUserInfo.getHeadImgUrl(), mAvatarView);
        updateCardInfoView(mUserInfo.getPersonalCenterBlackCardInfo());
        this.mUserName.setText(mUserInfo.getNickname());
        PreferenceUtils.putString("key_hint_to_pay_all", mUserInfo.getDepositOrderNotice());
        updateNameAuthInfo();
    }

    /**
     * Null info hides the VIP icon and records isMemberEntrance as "0". Otherwise it records "1"
     * and, for VIP accounts with an icon URL, sizes the icon to 16 dp high with a width from
     * getIconWidth using ratio 2.8. A VIP with an empty URL leaves the icon's visibility
     * unchanged.
     */
    private void updateCardInfoView(PersonalCenterModel.PersonalCenterBlackCardViewBean info) {
        if (info == null) {
            mUserNameVipIconIv.setVisibility(View.GONE);
            mDotHelper.pageProperty(getStatisticPageType(), "isMemberEntrance", "0");
            mPropertiesMap.put("isMemberEntrance", "0");
            return ;
        }
        mDotHelper.pageProperty(getStatisticPageType(), "isMemberEntrance", "1");
        mPropertiesMap.put("isMemberEntrance", "1");
        if (mInfoAndMenuContainer != null) {
            ExposureTracker.bindExposure(mInfoAndMenuContainer, "personal-information", "vip-information", null);
        }
        int height =  DensityUtils.dipToPx(16);
        //vip图标
        if(ServiceRegistry.get(AccountService.class).isVip()) {
            String vipIconUrl = info.getNicknameIcon();
            if (!TextUtils.isEmpty(vipIconUrl)) {
                int width = 0;
                mUserNameVipIconIv.setVisibility(View.VISIBLE);
                final float radio = 2.8f;
                width = PersonalCenterHelper.INSTANCE.getIconWidth(vipIconUrl, height, radio);
                mUserNameVipIconIv.getLayoutParams().height = height;
                mUserNameVipIconIv.getLayoutParams().width = width;
                ImageRequest request = new ImageRequest(mUserNameVipIconIv, vipIconUrl);
                request.setDefaultImage(0);
                ImageLoader.load(request, width, height);
            }
        } else {
            mUserNameVipIconIv.setVisibility(View.GONE);
        }
    }

    /**
     * Resets avatar, name and every counter and red dot to the logged-out look.
     */
    private void updateNotLoginView() {
        if (checkNotAlive()) {
            return;
        }
        mAvatarView.setImageResource(R.drawable.ic_default_avatar);
        this.mUserName.setText(R.string.not_login);
        this.mIVCollection.setCount(0);
        this.mIVCollection.setTipsStatus(false);
        this.mIVFollow.setCount(0);
        this.mIVFollow.setTipsStatus(false);
        this.mIVFootPrint.setCount(0);
        this.mIVFootPrint.setTipsStatus(false);
        if (mIvCoupon != null) {
            mIvCoupon.setCount(0);
            mIvCoupon.setTipsStatus(false);
        }
        mPromotionPresenter.refresh();
    }

    /**
     * Shows the tip as parsed HTML when present and hides the container otherwise. A parse failure
     * is reported and the text is left unchanged. The click listener is replaced on each update
     * and captures the current info's link URL.
     */
    private void updateVipTip(PersonalCenterInfo user) {
        if (user instanceof PCInitializationUserInfo) {
            final PCInitializationUserInfo info = (PCInitializationUserInfo) user;
            if (TextUtils.isEmpty(info.getVipTip())) {
                mVipTipTv.setText("");
                if (mVipTipContainer.getVisibility() != View.GONE) {
                    mVipTipContainer.setVisibility(View.GONE);
                }
            } else {
                if (mVipTipContainer.getVisibility() != View.VISIBLE) {
                    mVipTipContainer.setVisibility(View.VISIBLE);
                }
                try {
                    mVipTipTv.setText(Html.fromHtml(info.getVipTip()));
                } catch (Exception e) {
                    ErrorReporter.reportException(e);
                }
                ExposureTracker.bindExposure(mVipTipContainer, "personal-information", "status", null);
                mVipTipContainer.setOnClickListener(v -> {
                    RouterBuilder request = Router.from(getContext()).url(info.getVipTipIconLinkUrl());
                    request.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTBlock("personal-information").builderUTPosition("status").commit());
                    request.start();
                    TrackUtils.trackClick(getContext(), new UTClickAction()
                            .startBuild()
                            .buildUTBlock("personal-information")
                            .builderUTPosition("status")
                            .commit());
                });
            }
        } else {
            mVipTipTv.setText("");
            if (mVipTipContainer.getVisibility() != View.GONE) {
                mVipTipContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns 0 when the height cannot be read, which leaves the head height unadjusted.
     */
    private int getStatusBarHeight() {
        try {
            return StatusBarUtils.getStatusBarHeight(getActivity());
        } catch (Exception ignore) {
        }
        return 0;
    }

    /**
     * The server value is only stored in preferences, so a callback after the page has gone
     * touches no views.
     */
    private void getMyFocusKLShopSwitch() {
        ServiceRegistry.get(ConfigService.class).getConfigGroup("showKLShop", "quanoto_android_page_config", Boolean.class, new ConfigListener<Boolean>() {
            @Override
            public void onServerConfigUpdate(Boolean aBoolean) {
                PreferenceUtils.saveBoolean("show_my_focus_kl_shop", aBoolean);
            }
        });
    }

    /**
     * Returns the coupon background's resource id while the fragment is alive and the drawable
     * resolves, otherwise 0.
     */
    private int fixWeex9PatchView() {
        if (isAlive() && getResources().getDrawable(R.drawable.bg_coupon) != null) {
            return R.drawable.bg_coupon;
        }
        return 0;
    }

    /**
     * The coupon and back-to-top buttons work without login, and collection asks for login under
     * request 28. Every other view opens its page directly when logged in. When logged out, avatar
     * and name start login under request 10, and other shortcuts log in and then jump through the
     * helper's key for the view.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_coupon) {
            startCouponActivity();
        } else if (id == R.id.iv_collection) {
            if (!ServiceRegistry.get(AccountService.class).isLogin()) {
                ServiceRegistry.get(AccountService.class).login(
                        getContext(), "my_like_click", 28,
                        PersonalCenterHybridFragment.this::onActivityResult
                );
                return;
            }
            RouterBuilder request = Router.from(getActivity()).page("likeContentListPage2");
            request.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                    .buildZone("个人信息")
                    .buildPosition("收藏")
                    .buildUTBlock("personal-information")
                    .builderUTPosition("myLike")
                    .buildExtKeys(mPropertiesMap)
                    .commit());
            request.start();

            TrackUtils.trackClick(getContext(), new UTClickAction()
                    .startBuild()
                    .buildUTBlock("personal-information")
                    .builderUTPosition("myLike")
                    .commit()
            );

        } else if (id == R.id.personal_up_to_head) {
            upToHead();
        } else {
            if (ServiceRegistry.get(AccountService.class).isLogin()) {
                dispatchJumpPage(v);
            } else {
                PersonalCenterHelper monitor = PersonalCenterHelper.INSTANCE;
                monitor.bindFragment(PersonalCenterHybridFragment.this);
                if (v.getId() == R.id.iv_avatar || v.getId() == R.id.account_name) {
                    mLoginTrigger = -1;
                    ServiceRegistry.get(AccountService.class).login(getContext(), "login_trigger_login_btn", 10, PersonalCenterHybridFragment.this::onActivityResult);
                } else {
                    monitor.loginAndJump(PersonalCenterHybridFragment.this, monitor.getJumpKey(v));
                }
            }
        }
    }

    private void dispatchJumpPage(View view) {
        PersonalCenterHelper.INSTANCE.dispatchClick(view, getActivity(), mPropertiesMap, mUserInfo, mDotHelper);
    }

    /**
     * Scrolls the list to its first item, asks the nested layout to scroll back down and hides the
     * button. mMoveDistance is reset to the list's Y position, not to zero.
     */
    private void upToHead() {
        if (mDataRv == null) return;
        mMoveDistance = (int) mDataRv.getY();
        if (mDataRv != null && mDataRv.getLayoutManager() != null) {
            mDataRv.getLayoutManager().scrollToPosition(0);
            mVerticalNestedScrollLayout.autoDownScroll();
            if (mViewUpToHead != null) {
                mViewUpToHead.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackTop() {
        upToHead();
    }

    public List<ListItem> getRecommendGoodItemList() {
        return mBottomFlowItemList;
    }

    /**
     * Runs once per fragment instance; hasBindData is never reset, so the feed observers are
     * attached only once.
     */
    public void bindBottomData() {
        if (hasBindData) return;
        hasBindData = true;
        bindBrandFlowData();
        bindRecommendData();
    }

    private boolean hasBindData;

    /**
     * The title and failure models are created before the observer is attached, because
     * appendBrandFlowData adds and compares these exact instances.
     */
    private void bindBrandFlowData() {
        if (brandFlowTitleModel == null) {
            brandFlowTitleModel = new PCBrandFlowTitleModel();
        }
        if (brandFlowFailModel == null) {
            brandFlowFailModel = new PCBrandFlowExceptionModel(2);
        }
        mViewModel.brandFlowData.observe(this, this::appendBrandFlowData);
    }

    private void bindRecommendData() {
        mViewModel.recommendData.observe(this, this::appendRecommendData);
    }

    /**
     * Message 100 resets the brand tab to 0 and clears the bottom feed; other message codes are
     * ignored.
     */
    public void onEventMainThread(QuanotoMessage event) {
        if (event == null) {
            return;
        }
        if (event.mWhat == 100) {
            brandFlowTitleModel.selectType = 0;
            mViewModel.switchBrandFlowTab(0);
            clearBottomList();
        }
    }

    public void onEventMainThread(DXRefreshEvent event) {
        if (event == null) {
            return;
        }
        String spm = event.spm;
        if (TextUtils.isEmpty(spm)) {
            return;
        }
        String spmb = SpmUtils.getSpmBlock(spm);
        // Refreshes only when the event's spm block matches this page's id, page_kla_personalpage.
        if (!TextUtils.isEmpty(spmb) && spmb.equals(getSpmbPageID())) {
            onRefresh();
        }
    }

    /**
     * Uses the voucher URL stored on the coupon view when it is a non-empty string, otherwise the
     * default page. If logged out, the chosen URL is captured in the login callback so it opens
     * after a successful login.
     */
    private void startCouponActivity() {
        String url = "https://s.shop.example/allowance/pages/index/index.html";
        if (mIvCoupon != null) {
            Object couponUrl = mIvCoupon.getTag(R.id.system_voucher_page_url);
            if (couponUrl instanceof String && !TextUtils.isEmpty((String) couponUrl)) {
                url = (String) couponUrl;
            }
        }
        if (ServiceRegistry.get(AccountService.class).isLogin()) {
            startCouponActivity(url);
        } else {
            String finalUrl = url;
            ServiceRegistry.get(AccountService.class).login(
                    getContext(), (requestCode, resultCode, data) -> onCouponLoginResult(finalUrl, requestCode, resultCode, data)
            );
        }
    }

    private void onCouponLoginResult(String url, int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK != resultCode) return;
        startCouponActivity(url);
    }

    private void startCouponActivity(String url) {
        if (mIvCoupon != null) {
            // The red dot is cleared before navigating.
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
     * When the feed holds items, it empties them, resets paging to page 1 and shows only the
     * resource modules; the adapter update is posted to the list's queue. Auto play stops in every
     * case and is re-enabled after a later brand-flow layout.
     */
    private void clearBottomList() {
        if (mBottomFlowItemList != null && mBottomFlowItemList.size() > 0) {
            mBottomFlowItemList.clear();
            mRecommendPageNo = 1;
            mDataRv.post(new Runnable() {
                @Override
                public void run() {
                    mMultiTypeAdapter.replaceItems(mResourceTypeList);
                }
            });
        }
        disablePlayerManagerWatch();
    }

    /**
     * mIsLoading is set before the request and cleared when a result callback runs. Brand flow
     * asks for the full list each time, while recommendations ask for mRecommendPageNo.
     */
    public void requestBottomList() {
        if (mIsLoading) return;
        mIsLoading = true;
        if (mViewModel != null) {
            if (mIsBrandFlowShow) {
                //底部品牌流全量请求
                mViewModel.requestBrandFlow();
            } else {
                mViewModel.requestRecommend(mRecommendPageNo);
            }
        }
    }

    //品牌流请求返回
    private boolean needClearData;

    /**
     * Results arriving in recommend mode are dropped. Otherwise it rebuilds the whole list as the
     * resource modules plus the bottom feed. failCode >= 0 with data removes the failure row and
     * appends; an empty result adds the failure row as type 1; a null result or negative failCode
     * adds it as type 2. The failure model is a single instance, so the contains checks keep at
     * most one failure row.
     */
    private void appendBrandFlowData(BrandFlowResult brandFlowResult) {
        if (!mIsBrandFlowShow) return;
        mIsLoading = false;
        List<ListItem> result = new ArrayList<>();
        result.addAll(mResourceTypeList);
        if (needClearData) {
            mBottomFlowItemList.clear();
            needClearData = false;
        }
        if (mBottomFlowItemList == null || mBottomFlowItemList.size() == 0) {
            mBottomFlowItemList = new ArrayList<>();
            mBottomFlowItemList.add(brandFlowTitleModel);
        }
        if (brandFlowResult != null && brandFlowResult.failCode >= 0) {
            if (brandFlowResult.dataList != null && brandFlowResult.dataList.size() != 0) {
                if (mBottomFlowItemList.contains(brandFlowFailModel)) {
                    mBottomFlowItemList.remove(brandFlowFailModel);
                }
                // isFinished alone decides paging here; brand-flow results are never numbered.
                mHasMore = !brandFlowResult.isFinished;
                mBottomFlowItemList.addAll(brandFlowResult.dataList);
            } else {
                //没有获取到更多数据
                brandFlowFailModel.type = 1;
                if (!mBottomFlowItemList.contains(brandFlowFailModel)) {
                    mBottomFlowItemList.add(brandFlowFailModel);
                }
                PersonalCenterHelper.INSTANCE.onLoadEmpty(getContext());
            }
        } else {
            brandFlowFailModel.type = 2;
            if (!mBottomFlowItemList.contains(brandFlowFailModel)) {
                mBottomFlowItemList.add(brandFlowFailModel);
            }
        }
        result.addAll(mBottomFlowItemList);
        // The adapter is updated on the list's queue. It shows the idle footer only when nothing
        // more remains, the feed is non-empty and no failure row is shown.
        mDataRv.post(new Runnable() {
            @Override
            public void run() {
                mMultiTypeAdapter.replaceItems(result);
                mMultiTypeAdapter.hideLoadMore();
                if (!mHasMore && !CollectionUtils.isEmpty(mBottomFlowItemList) && !mBottomFlowItemList.contains(brandFlowFailModel)) {
                    mMultiTypeAdapter.showLoadMoreIdle();
                }
                if (result.contains(brandFlowTitleModel)) {
                    // The floating title decoration is created once with the title's index at that
                    // moment. For example, with two resource rows before the title the index is 2.
                    int i = result.indexOf(brandFlowTitleModel);
                    if (floatDecoration == null) {
                        floatDecoration = new BrandFlowFloatDecoration(brandFlowTitleModel, i);
                    }
                    mDataRv.addItemDecoration(floatDecoration);
                }
                // A one-shot layout listener turns auto play back on after the new items are laid
                // out, pairing with the stops in clearBottomList and brand switching.
                mDataRv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int left, int top, int right, int bottom, int leftWrapping, int topWrapping, int rightWrapping, int bottomWrapping) {
                        enablePlayerManagerWatch();
                        mDataRv.removeOnLayoutChangeListener(this);
                    }
                });
            }
        });
    }

    //推荐流请求返回
    private void appendRecommendData(RecFeedResponse result) {
        mIsLoading = false;
        if (mIsBrandFlowShow) return;
        if (result == null || result.code == 0 && (result.recList == null || result.recList.size() == 0)) {
            mMultiTypeAdapter.hideLoadMore();
            PersonalCenterHelper.INSTANCE.onLoadEmpty(getContext());
            return;
        }
        if (result.code != 0) {
            mMultiTypeAdapter.hideLoadMore();
            PersonalCenterHelper.INSTANCE.onLoadError(getContext(), result.code, result.msg);
        } else {
            if (mBottomFlowItemList == null) {
                mBottomFlowItemList = new ArrayList<>();
            }
            mHasMore = result.hasMore == 1;
            List<ListItem> tempList = result.recList == null ? new ArrayList<>() : result.recList;
            // A recommend title is added first only when the feed is empty and this page has
            // items. For example, a first page of 20 items with hasMore 1 leaves title plus 20
            // items and advances to page 2.
            if (CollectionUtils.isEmpty(mBottomFlowItemList) && !CollectionUtils.isEmpty(tempList)) {
                PCRecommendTitleModel pcRecommendTitleModel = new PCRecommendTitleModel();
                mBottomFlowItemList.add(pcRecommendTitleModel);
                mMultiTypeAdapter.addItem(pcRecommendTitleModel);
            }
            mBottomFlowItemList.addAll(tempList);
            mMultiTypeAdapter.addAll(tempList);
            mMultiTypeAdapter.hideLoadMore();
            if (!mHasMore) {
                if (!CollectionUtils.isEmpty(mBottomFlowItemList)) {
                    mMultiTypeAdapter.showLoadMoreIdle();
                }
            } else {
                mRecommendPageNo++;
            }
        }
    }

    /**
     * Converts expireDays to milliseconds in double arithmetic, so large day counts do not
     * overflow int math; 7 days gives 604,800,000.
     */
    private long getExpirationTime(PCBottomTipModel model) {
        return (long) (model.expireDays * 24.0 * 60.0 * 60.0 * 1000.0);
    }

    /**
     * Returns Unit because the close listener is a Kotlin function type; closing only hides the
     * widget.
     */
    private Unit onBottomTipClosed(PCBottomTipModel model) {
        pcBottomTip.setVisibility(View.GONE);
        return Unit.INSTANCE;
    }

    /**
     * Shown unless a cancel time is stored and still within the expiry window. For example, a
     * cancel at time T with expireDays 3 hides it until T plus 259,200,000 ms. After the window
     * the stored time is removed and the tip shows again. -1 means no cancel was stored.
     */
    private boolean shouldShowBindView(PCBottomTipModel model) {
        if (model == null) {
            return false;
        }
        final long cancelTimestamp = PreferenceUtils.getLong("V439_BOTTOM_TIP_CANCEL_TIME", -1L);

        long currentTime = System.currentTimeMillis();
        long expirationTime = getExpirationTime(model);
        if (cancelTimestamp != -1L && (currentTime - cancelTimestamp) <= expirationTime) {
            return false;
        }
        if (cancelTimestamp != -1L) {
            PreferenceUtils.remove3("V439_BOTTOM_TIP_CANCEL_TIME");
        }
        return true;
    }

    private void parseBottomTipModule(PCBottomTipModel model) {
        if(model == null) {
            pcBottomTip.setVisibility(View.GONE);
            return;
        }
        if (shouldShowBindView(model)) {
            pcBottomTip.setVisibility(View.VISIBLE);
            pcBottomTip.setData(model);
            pcBottomTip.setOnClosedListener(this::onBottomTipClosed);
        } else {
            pcBottomTip.setVisibility(View.GONE);
        }
    }

    /**
     * A null response treats the adapter's current items, such as cached ones, as the resource
     * list, then binds and requests the bottom feed. Otherwise it applies the feed mode, bottom
     * tip and black-card module. An empty resource list returns before the list changes. The
     * rebuilt module list is then either combined with the existing feed or shown while a fresh
     * feed is requested.
     */
    private void parseData(PersonalCenterHybridResponse response) {
        if (response == null) {
            if (mMultiTypeAdapter != null) {
                mResourceTypeList.clear();
                mResourceTypeList.addAll(mMultiTypeAdapter.items);
            }
            bindBottomData();
            requestBottomList();
            return;
        }
        // Any change between brand flow and recommendations drops the old feed and clears
        // mIsLoading, so the new feed's first request is not blocked.
        if (response.isShowBrandSubscription != mIsBrandFlowShow) {
            //只要切换visibility都要重置底部列表
            clearBottomList();
            mIsLoading = false;
        }
        mIsBrandFlowShow = response.isShowBrandSubscription;
        if (pcStaggeredOnScrollListener != null) {
            // The staggered scroll listener is active only in recommend mode.
            pcStaggeredOnScrollListener.enabled = !mIsBrandFlowShow;
        }
        //异步加载底部list
        bindBottomData();

        parseBottomTipModule(response.bottomTip);

        parseOpenBlackCardModule(response.blackCardRights);
        List<PersonalCenterHybridModule> list = response.resourceList;
        if (list == null || list.size() == 0) return;
        List<ListItem> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            PersonalCenterHybridModule hybridModule = list.get(i);
            // Only type-0 modules whose id matches the special-goods or order module get a
            // generated title row before their data; all other modules add their data as is.
            if (hybridModule.moduleType == 0
                    && PersonalCenterHybridModule.HybridModule.MODULE_SPECIAL_GOODS.moduleId == hybridModule.moduleId) {
                result.add(getMySpecialGoodsTitle(hybridModule));
                result.add(hybridModule.moduleData);
            } else if (hybridModule.moduleType == 0
                    && PersonalCenterHybridModule.HybridModule.MODULE_MYORDER.moduleId == hybridModule.moduleId) {
                result.add(getOrderTitle(hybridModule));
                result.add(hybridModule.moduleData);
                if (hybridModule.moduleData instanceof PersonalCenterOrderItemModel) {
                    PersonalCenterOrderItemModel orderItemModel = (PersonalCenterOrderItemModel) hybridModule.moduleData;
                    // The order prompt row is added only when hasPrompt is set and a prompt object
                    // exists.
                    if (orderItemModel.hasPrompt && orderItemModel.prompt != null) {
                        PersonalCenterPromptView promptView = new PersonalCenterPromptView();
                        promptView.setPromptMessage(orderItemModel.prompt.promptMessage);

                        promptView.setPromptUrl(orderItemModel.prompt.promptUrl);
                        result.add(promptView);
                    }
                }
            } else {
                result.add(hybridModule.moduleData);
            }
        }
        mResourceTypeList.clear();
        mResourceTypeList.addAll(result);
        // A first load, a login or an empty feed resets the feed. Brand mode reissues the current
        // tab's query, while recommend mode restarts at page 1. The list is then shown without
        // feed items until the result arrives.
        if (mNeedRecommend || CollectionUtils.isEmpty(mBottomFlowItemList)) {
            if (mIsBrandFlowShow) {
                mViewModel.switchBrandFlowTab(mViewModel.brandFlowQuery.tabType);
            } else{
                mRecommendPageNo = 1;
            }
            mNeedRecommend = false;
            if (mBottomFlowItemList == null) {
                mBottomFlowItemList = new ArrayList<>();
            }
            mBottomFlowItemList.clear();
            requestBottomList();
        } else {
            // Otherwise the existing feed items are appended again after the new modules. When
            // nothing more remains, a footer with state 3 is added unless the list already ends
            // with a LoadMoreModel.
            if (!CollectionUtils.isEmpty(mBottomFlowItemList)) {
                result.addAll(mBottomFlowItemList);
                ListItem last = result.get(result.size() - 1);
                if (!mHasMore && !(last instanceof LoadMoreModel)) {
                    LoadMoreModel model = new LoadMoreModel();
                    model.state = 3;
                    result.add(model);
                }
            }

        }
        mTypeList = result;
        mDataRv.post(new Runnable() {
            @Override
            public void run() {
                mMultiTypeAdapter.replaceItems(mTypeList);
                // A one-pixel scroll 100 ms after the replacement produces a scroll callback, so
                // the scroll listeners, including the auto-load check, run against the new items
                // without user input.
                mDataRv.postDelayed(PersonalCenterHybridFragment.this::scrollNudge, 100);
            }
        });
    }

    /**
     * Any exception from the nudge is swallowed; the list simply stays where it is.
     */
    private void scrollNudge() {
        try {
            mDataRv.scrollBy(0, 1);
        } catch (Exception ignore) {
        }
    }

    /**
     * A null model clears the black-card view; afterwards the head background is realigned to the
     * bar's new position.
     */
    private void parseOpenBlackCardModule(PCBlackCardRightsModel model) {
        if (model != null && mBlackCardRightsContainer != null) {
            mBlackCardRightsContainer.setData(model);
        } else {
            mBlackCardRightsContainer.setData(null);
        }
        updateHeadBgImageToBlackCardRightsMiddlePosition();
    }

    /**
     * Acts only when the header is fully expanded and the black-card view is on screen below the
     * top edge. The background is set to end at the bar's middle: a view at Y 600 with a 144 px
     * bar gives 672. Before Android M with no top inset the status bar height is subtracted, and
     * the params are written only when the height changes.
     */
    private void updateHeadBgImageToBlackCardRightsMiddlePosition() {
        if (mBlackCardRightsContainer == null || mHeadBackground == null) {
            return;
        }
        if (!mIsBottom) {
            return;
        }
        int[] positionOnScreen = new int[2];
        mBlackCardRightsContainer.getLocationOnScreen(positionOnScreen);
        if (positionOnScreen[1] <= 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mHeadBackground.getLayoutParams();
        if (layoutParams != null) {
            int headHeight = positionOnScreen[1] + blackCardBarHeight / 2;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (ScreenUtil.getTopInset() == 0) {
                    headHeight -= getStatusBarHeight();
                }
            }
            if (headHeight != layoutParams.height) {
                layoutParams.height = headHeight;
                mHeadBackground.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Fixed title with no arrow, link or divider; actionClickType 5 is what the title holder
     * receives for this row.
     */
    private CommonTitleModel getMySpecialGoodsTitle(PersonalCenterHybridModule model) {
        CommonTitleModel modelTitle = new CommonTitleModel();
        modelTitle.menuName = "我的优惠动态";
        modelTitle.drawableRight = false;
        modelTitle.rightLookMore = "";
        modelTitle.hasViewLine = false;
        modelTitle.actionClickType = 5;
        return modelTitle;
    }

    /**
     * Fixed title with an arrow, an "全部" link and a divider; actionClickType 1 is passed to the
     * title holder.
     */
    private CommonTitleModel getOrderTitle(PersonalCenterHybridModule model) {
        CommonTitleModel modelTitle = new CommonTitleModel();
        modelTitle.menuName = "我的订单";
        modelTitle.drawableRight = true;
        modelTitle.rightLookMore = "全部";
        modelTitle.hasViewLine = true;
        modelTitle.actionClickType = 1;
        return modelTitle;
    }

    /**
     * moduleData must be an ExcludeRangeModel or the cast throws. The look-more arrow and text
     * appear only when the total URL is non-empty.
     */
    private CommonTitleModel getExcludeRangeTitle(PersonalCenterHybridModule model) {
        ExcludeRangeModel rangeModel = (ExcludeRangeModel) model.moduleData;
        CommonTitleModel modelTitle = new CommonTitleModel();
        modelTitle.menuName = "我的专属榜单";
        modelTitle.jumpUrl = rangeModel.getTotalUrl();
        if (TextUtils.isEmpty(rangeModel.getTotalUrl())) {
            modelTitle.drawableRight = false;
            modelTitle.rightLookMore = null;
        } else {
            modelTitle.drawableRight = true;
            modelTitle.rightLookMore = "查看更多";
        }
        modelTitle.actionClickType = 16;
        return modelTitle;
    }

    /**
     * Restores the measured header height so initHeader can run directly in onCreateView. It
     * records scm for tracking and registers the logout listener that onDestroy removes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("PCHybridFragment", "onCreate");
        if (savedInstanceState != null) {
            mInfoAndMenuHeight = savedInstanceState.getInt("head_info_and_menu_height");
        }
        isHeaderInit = false;
        mPropertiesMap.put("scm", PersonalCenterConfigMgr.getScmInfo());
        ServiceRegistry.get(AccountService.class).addLogoutListener(mOnLoginResultListener);
        getMyFocusKLShopSwitch();
    }

    /**
     * The first call inflates and sets up views, then data, then the ViewModel; initData needs
     * mDataRv, and parseData needs the adapter. Later calls reuse the root after detaching it from
     * its old parent and resend the assistant-pop event. The pop listener and the promotion
     * lifecycle observer are attached on every call and removed in onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e("PCHybridFragment","onCreateView");
        addPopListener();
        if (mRootView == null) {
            mRootView = (FrameLayout) inflater.inflate(getLayoutResId(), container, false);
            initViews(mRootView);
            initData();
            initViewModel();
        } else {
            ViewParent viewParent = mRootView.getParent();
            if(viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(mRootView);
            }
            // When the view is re-created, the flag stays true until callEvneLor actually reaches
            // a web view. If the web view is not found now, onPopDismiss retries the same event
            // later.
            showAssistantPop = true;
            callEvneLor("showAssistantPop");
        }
        getLifecycle().addObserver(mPromotionPresenter.lifecycleObserver);
        PersonalCenterHelper.INSTANCE.bindFragment(this);
        return mRootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the measured header height so a re-created fragment can set up its header without
        // waiting for layout.
        outState.putInt("head_info_and_menu_height", mInfoAndMenuHeight);
        super.onSaveInstanceState(outState);
        Log.e("PCHybridFragment","onSaveInstanceState");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("PCHybridFragment", "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("PCHybridFragment", "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("PCHybridFragment","onDestroyView");
        // Undoes the bindings made in onCreateView, so a later onCreateView can add them again
        // without duplicates.
        PersonalCenterHelper.INSTANCE.unbindFragment(this);
        getLifecycle().removeObserver(mPromotionPresenter.lifecycleObserver);
        removePopListener();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("PCHybridFragment","onDetach");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("PCHybridFragment","onAttach");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("PCHybridFragment","onPause");
    }

    /**
     * 16384 opens the message center and 131072 opens settings, each with its own tracking block
     * and position; other actions only reach the base class.
     */
    @Override
    public void onTitleAction(int action) {
        super.onTitleAction(action);
        if (action == 16384) {
            RouterBuilder request = Router.from(getActivity()).url("http://m.shop.example/messageCenter.html");
            request.putExtra("com_quanoto_modules_track_skip_action",
                    new SkipAction().startBuild()
                            .buildUTBlock("upper-right-corner")
                            .builderUTPosition("2")
                            .buildZone("右上角按钮区")
                            .buildPosition("消息")
                            .commit());
            request.start();
        } else if (action == 131072) {
            RouterBuilder request = Router.from(getActivity()).page("quanotoSettingsPage");
            request.putExtra("com_quanoto_modules_track_skip_action",
                    new SkipAction().startBuild()
                            .buildUTBlock("upper-right-corner")
                            .builderUTPosition("1")
                            .buildZone("右上角按钮区")
                            .buildPosition("设置")
                            .commit());
            request.start();
        }
    }

    @Override
    public boolean shouldFlowTrack() {
        return true;
    }

    /**
     * Compared with the spm block of DXRefreshEvent to decide whether that event refreshes this
     * page.
     */
    @Override
    public String getSpmbPageID() {
        return "page_kla_personalpage";
    }

    @Override
    public String getStatisticPageType() {
        return "personalPage";
    }

    @Override
    public void onDestroy() {
        ServiceRegistry.get(AccountService.class).removeLogoutListener(mOnLoginResultListener);
        super.onDestroy();
        Log.e("PCHybridFragment","onDestroy");
    }

    //登录监听
    private AccountErrorListener mOnLoginResultListener = (type, params, state) -> {
        onLoginResult(type, params, state);
    };

    /**
     * Types 1 and 2 clear and reload the bottom feed; other types are ignored.
     */
    private void onLoginResult(int type, String params, String state) {
        if (type == 1 || type == 2) {
            clearBottomList();
            requestBottomList();
        }
    }

    /**
     * The sticky event is removed first so it is handled only once. Case 1 expects a
     * PCInitializationUserInfo payload and forces a feed reset with new page data. Case 3 expects
     * an Integer tab type. Case 4 removes the failure row from both lists before retrying.
     */
    public void onEventMainThread(MyQuanotoEvent event) {
        if (event == null) {
            return;
        }
        HTApplication.getEventBus().removeStickyEvent(event);
        switch (event.getOptType()) {
            //login_success
            case 1:
                mNeedRecommend = true;
                updateUserInfoSuccess((PCInitializationUserInfo) event.getEvent());
                if (mViewModel != null) {
                    FragmentActivity fragmentActivity = getActivity();
                    if (fragmentActivity != null) {
                        mViewModel.requestPageData(fragmentActivity);
                    }
                }
                break;
            case 2:
                //logout
                updateUserInfoFail();
                break;
            case 3:
                //用户品牌切换
                disablePlayerManagerWatch();
                reloadBrandFlow((Integer) event.getEvent());
                mDataRv.invalidateItemDecorations();
                if (floatDecoration != null) {
                    floatDecoration.reset();
                }
                break;
            case 4:
                //联网获取
                if (mMultiTypeAdapter != null) {
                    if (mMultiTypeAdapter.items.contains(brandFlowFailModel)) {
                        mMultiTypeAdapter.items.remove(brandFlowFailModel);
                        mBottomFlowItemList.remove(brandFlowFailModel);
                        mMultiTypeAdapter.notifyDataSetChanged();
                    }
                }
                requestBottomList();
                break;
            default:
        }
    }

    /**
     * Ignored in recommend mode. It switches the ViewModel's tab, marks the next result to replace
     * old items, rebinds the title row to show the new selection, and requests the feed.
     */
    private void reloadBrandFlow(int selectType) {
        if (!mIsBrandFlowShow) return;
        if (mViewModel != null) {
            mViewModel.switchBrandFlowTab(selectType);
        }
        brandFlowTitleModel.selectType = selectType;
        needClearData = true;
        if (mMultiTypeAdapter.items.contains(brandFlowTitleModel)) {
            mMultiTypeAdapter.notifyItemChanged(mMultiTypeAdapter.items.indexOf(brandFlowTitleModel));
        }
        //调用底部接口
        requestBottomList();
    }


    private KLEvneLorManager.PopShowListener popListener;

    /**
     * The listener is created once and reused; only onClose acts, retrying the assistant-pop event
     * while it is still pending.
     */
    private void addPopListener() {
        if (popListener == null) {
            popListener = new KLEvneLorManager.PopShowListener() {
                @Override
                public void onClose(PopShowInfo info) {
                    if (showAssistantPop) {
                        callEvneLor("showAssistantPop");
                    }
                }

                @Override
                public void onViewAdded(PopShowInfo info) {
                }

                @Override
                public void onDisplay(PopShowInfo info) {
                }

                @Override
                public void onViewRemoved(PopShowInfo info) {
                }
            };
        }
        KLEvneLorManager.getInstance().addListener(popListener);
    }

    /**
     * Removes the same listener instance that addPopListener registered.
     */
    private void removePopListener() {
        KLEvneLorManager.getInstance().removeListener(popListener);
    }
}
