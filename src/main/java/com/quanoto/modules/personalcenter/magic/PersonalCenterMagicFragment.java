/*
 * Hosts the personal center page: a pull-to-refresh dynamic container fed by MagicPresenter and
 * MagicDataCache, a title bar that fades in the user's avatar and name as the list scrolls, and a
 * sticky brand feed title. Data enters through renderData, first from the cache when the view is
 * built and then from presenter loads started by pull-to-refresh, close clicks, network retry and
 * EventBus events. A scroll listener keeps the summed vertical offset in mMoveDistance and derives
 * the title-bar alpha, background translation, back-to-top button and brand title from it, while
 * resetTitleState returns all of these to the top-of-page state. Scroll and assistant-pop events
 * are forwarded to a web view found inside the activity window through callEvneLor.
 */
package com.quanoto.modules.personalcenter.magic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.klpoplayer.KLEvneLorManager;
import com.quanoto.klpoplayer.PopShowInfo;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.pelrito.handler.DXRefreshEvent;
import com.quanoto.modules.dynamicContainer.KLDynamicContainer;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.personalcenter.brandflow.BrandFeedTitleWidget;
import com.quanoto.modules.personalcenter.event.MyQuanotoEvent;
import com.quanoto.modules.personalcenter.page.settings.QuanotoSettingsActivity;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.webview.QuanotoWebview;
import com.bradelor.loading.KLLoadingView;
import com.bradelor.refresh.SmartRefreshLayout;
import com.bradelor.refresh.header.QuanotoBearHeader;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import account.AccountService;
import account.ServiceRegistry;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import app.log2.ErrorReporter;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.core.center.router.Router;
import config.AppConfig;
import com.quanoto.modules.dynamicContainer.DynamicConfig;
import ralmerio.DXHomeExposureEventHandler;
import ralmerio.DXHomeTapEventHandler;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import app.personal.PersonalInfoNavigator;
import lib.app.module.personal.brand.BrandFeedManager;
import lib.app.module.personal.brand.BrandFeedWidget;
import personal.reddot.RedDotManager;
import personalcenter.ViewContextUtil;
import app.dynamic.click.BindClickEvent;
import app.dynamic.click.CloseClickEvent;
import lib.app.module.personal.magic.MagicDataCache;
import lib.app.module.personal.magic.MagicPresenter;
import app.dynamic.click.OpenPersonalEvent;
import lib.app.module.personal.magic.widget.RecFeedContentWidget;
import lib.app.module.personal.magic.widget.RecFeedTitleWidget;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.track.SpmUtils;
import com.quanoto.modules.track.UTTrackHelper;
import com.bradelor.refresh.api.RefreshHeader;
import com.bradelor.refresh.api.RefreshLayout;
import com.bradelor.refresh.listener.OnRefreshListener;
import com.bradelor.refresh.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;

public class PersonalCenterMagicFragment extends BaseFragment implements KLLoadingView.OnNetWrongRefreshListener, OnRefreshLoadMoreListener, View.OnClickListener {

    static {
        ReportUtil.addClassCallTime(863444387);
        ReportUtil.addClassCallTime(1297993564);
        ReportUtil.addClassCallTime(439180112);
        ReportUtil.addClassCallTime(-1201612728);
    }

    private LoadingView mLoadingView;
    public SmartRefreshLayout mRefreshLayout;
    public ConstraintLayout mRootView;
    public QuanotoImageView ivBackGround;
    private BrandFeedTitleWidget brandFeedTitleWidget;
    public QuanotoImageView ivTitleUserIcon;
    public TextView tvTitleUserName;
    public View vTitleBarBg;
    public View mViewUpToHead;

    public RefreshHeader mNormalHeader;
    /**
     * Summed dy of every non-zero scroll callback since the last resetTitleState, so it tracks the
     * list offset only as long as no callback is missed; resetting it whenever the list is idle at
     * the top keeps drift from building up.
     */
    public int mMoveDistance = 0;
    public KLDynamicContainer mKLDynamicContainer;
    /**
     * Guards the avatar and name reveal so the slide-in animation starts once per crossing of the
     * title threshold rather than on every scroll callback.
     */
    public boolean titleHasShow = false;
    /**
     * Same guard for the sticky brand title, so refreshBrandTitle binds data or resets
     * BrandFeedManager only when visibility actually changes.
     */
    private boolean brandTitleHasShow = false;

    private MagicPresenter mPresenter;
    /**
     * Set to -1 before each login starts, and to 10 by onActivityResult once a login with request
     * code 10 returns RESULT_OK.
     */
    private int mLoginTrigger = 0;
    /**
     * Extra tracking keys attached to the like-list skip action built in onActivityResult.
     */
    public HashMap<String, String> mPropertiesMap = new HashMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before any view exists, so every presenter call made from view
        // code relies on onCreate having run first.
        mPresenter = new MagicPresenter(this);
        // Sticky registration also delivers the last sticky event of each type at once; the
        // onEventMainThread handlers below receive events on the main thread until onDestroy
        // unregisters.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs on every view creation; onDestroyView removes the same listener instance, so each
        // add is balanced by a remove.
        addPopListener();
        // The inflated root is kept across view recreation, so initView and its listener and
        // widget registrations run only for the first view.
        if (mRootView == null) {
            mRootView = (ConstraintLayout) inflater.inflate(R.layout.fragment_personal_center_magic, null);
            initView(inflater.getContext());
        }
        // Setting the flag before calling callEvneLor lets onPopShow retry later. callEvneLor
        // clears the flag only once it reaches a web view.
        showAssistantPop = true;
        callEvneLor("showAssistantPop");
        // Balanced by unregisterEventBus in onDestroyView.
        RedDotManager.INSTANCE.registerEventBus(this);
        return mRootView;
    }

    /**
     * Created once and reused, so removePopListener hands KLEvneLorManager the same instance that
     * was added.
     */
    private KLEvneLorManager.PopShowListener popListener;
    private void addPopListener() {
        if (popListener == null) {
            popListener = new KLEvneLorManager.PopShowListener() {
                @Override
                public void onDisplay(PopShowInfo popShowInfo) {

                }

                @Override
                public void onViewAdded(PopShowInfo popShowInfo) {
                    // A new pop view may mean the web view now exists, so the assistant event is
                    // retried while it is still owed.
                    if (showAssistantPop) {
                        callEvneLor("showAssistantPop");
                    }
                }

                @Override
                public void onClose(PopShowInfo popShowInfo) {

                }

                @Override
                public void onViewRemoved(PopShowInfo popShowInfo) {

                }
            };
        }
        KLEvneLorManager.getInstance().addListener(popListener);
    }

    @Override
    public String getStatisticPageType() {
        return "personalPage";
    }

    @Override
    public boolean shouldFlowTrack() {
        return true;
    }

    @Override
    public String getSpmbPageID() {
        return "page_kla_personalpage";
    }

    private void initView(Context context) {
        initTitleBar();
        initMagicView(context);
        initDebugModel();
        initUpToTopView();
    }

    private void initUpToTopView() {
        mViewUpToHead = mRootView.findViewById(R.id.v_up_to_head);
        mViewUpToHead.setOnClickListener(this);
    }

    private void initTitleBar() {
        mTitleLayout = mRootView.findViewById(R.id.title_bar);
        // Title icons are looked up by tag; the same tag values arrive as actions in onTitleAction
        // and as hint targets in updateNameAuthInfo.
        ImageView back = (ImageView) mTitleLayout.findViewWithTag(131072);
        ImageView right = (ImageView) mTitleLayout.findViewWithTag(16384);
        back.setColorFilter(Color.parseColor("#333333"));
        right.setColorFilter(Color.parseColor("#333333"));

        ivBackGround = mRootView.findViewById(R.id.iv_bg_magic_personal);
        vTitleBarBg = mRootView.findViewById(R.id.v_bar_bg_magic_personal);
        ivTitleUserIcon = mRootView.findViewById(R.id.iv_title_icon_icon_magic_personal);
        tvTitleUserName = mRootView.findViewById(R.id.tv_title_name_magic_personal);
        ivTitleUserIcon.setOnClickListener(this);
        tvTitleUserName.setOnClickListener(this);

        brandFeedTitleWidget = mRootView.findViewById(R.id.btFeedTitleMagic);

        // Fires on every layout pass, not once, so the brand feed height follows title bar size
        // changes.
        mTitleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getContext() == null) {
                    return;
                }

                // Example with a usable height of 2200 px, 100 dp at 300 px and a 150 px title
                // bar: maxHeight = 2200 - 300 - 150 = 1750. renderData writes the same field too,
                // and whichever runs last wins.
                BrandFeedManager.getInstance().maxHeight = DensityUtils.getUsableHeight(getContext()) - DensityUtils.dpToPx(100) - mTitleLayout.getHeight();
            }
        });
    }

    private void initMagicView(Context context) {
        mRefreshLayout = (SmartRefreshLayout) mRootView.getViewById(R.id.refresh_magic_personal);
        mKLDynamicContainer = new KLDynamicContainer(context);
        // Both -1 values are MATCH_PARENT, so the container fills the refresh layout as its
        // content.
        mRefreshLayout.addView(mKLDynamicContainer, -1, -1);

        mKLDynamicContainer.initWithConfig(new DynamicConfig("personal_center"));
        // Ties the container to this fragment's lifecycle so it receives the same lifecycle
        // events.
        getLifecycle().addObserver(mKLDynamicContainer);
        mKLDynamicContainer.setDebug(true);

        mKLDynamicContainer.registerDXEventHandler(-8384183129502862320L, new DXHomeExposureEventHandler());
        mKLDynamicContainer.registerDXEventHandler(4916450262571820373L, new DXHomeTapEventHandler());

        // Components with these keys are drawn by native widgets built through the given
        // constructors instead of by templates; the brand feed key is also checked in onScrolled.
        mKLDynamicContainer.registerNativeWidget("kl_personal_center_brand_feed_content", BrandFeedWidget::new);
        mKLDynamicContainer.registerNativeWidget("kl_personal_center_recfeed_title", RecFeedTitleWidget::new);
        mKLDynamicContainer.registerNativeWidget("kl_personal_center_recfeed_content", RecFeedContentWidget::new);

        mKLDynamicContainer.registerEventSubscribers(new CloseClickEvent(new CloseClickEvent.CloseClickListener() {
            @Override
            public void onClose() {
                // Records when the bottom tip was closed, then reloads without the loading
                // indicator so the page data can reflect the closed tip.
                PreferenceUtils.putLong("V439_BOTTOM_TIP_CANCEL_TIME", System.currentTimeMillis());
                reloadData(false);
            }
        }));

        mKLDynamicContainer.registerEventSubscribers(new BindClickEvent(new BindClickEvent.BindClickListener() {
            @Override
            public void onBind(int tippingType, String route) {
                onBottomTipsClick(tippingType, route);
            }
        }));

        mKLDynamicContainer.registerEventSubscribers(new OpenPersonalEvent(new OpenPersonalEvent.OpenPersonalListener() {
            @Override
            public void onClick() {
                onOpenPersonalClick();
            }
        }));

        mRefreshLayout.setEnableRefresh(true);
        // Only pull-to-refresh is used; onLoadMore is empty, so load-more stays disabled.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Registered after setOnRefreshLoadMoreListener; this listener reloads with a loading
        // indicator and also puts the title back in its top state.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reloadData(true);
                resetTitleState();
            }
        });
        setRefreshHeader();
        // Drives every scroll-derived view state from the container's own RecyclerView.
        mKLDynamicContainer.getRecyclerView().addOnScrollListener(buildScrollListener());

        // Draws cached data as soon as the views exist; renderData returns early on a null cache
        // after ending the refresh.
        renderData(MagicDataCache.getInstance().getData());
    }

    private RecyclerView.OnScrollListener buildScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops the web view gets onPageScrollEnd, and if the list cannot
                // move further up it is at the top, so the accumulated offset is zeroed.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    callEvneLor("onPageScrollEnd");
                    if (!recyclerView.canScrollVertically(-1)) {
                        resetTitleState();
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Only the start of a drag is reported; fling and settle states send nothing.
                    callEvneLor("onPageScrollStart");
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy == 0) return; // 忽略 dy 为 0 的滚动回调
                mMoveDistance += dy;

                // Example with a 2000 px screen: the back-to-top button appears once the offset
                // passes 4000 px and hides again below it.
                if (mMoveDistance > DensityUtils.getScreenHeight() * 2) {
                    mViewUpToHead.setVisibility(View.VISIBLE);
                } else {
                    mViewUpToHead.setVisibility(View.GONE);
                }

                // Moving the background up by the full offset makes it scroll with the content
                // rather than stay pinned.
                ivBackGround.setTranslationY(-mMoveDistance);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Index of the last visible item, used as a position in the container's data list,
                // so that list must match the adapter order.
                int lastCompletelyVisiblePos = layoutManager.findLastVisibleItemPosition();
                IDMComponent last = mKLDynamicContainer.getAllData().get(lastCompletelyVisiblePos);

                // The sticky brand title appears only while the brand feed is the last visible
                // component and the top of the last child has scrolled up to or under the title
                // bar's bottom edge.
                if ("kl_personal_center_brand_feed_content".equals(last.getKey())) {
                    View lastView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                    if (lastView.getY() <= mTitleLayout.getHeight()) {
                        refreshBrandTitle(true);
                    } else {
                        refreshBrandTitle(false);
                    }
                } else {
                    refreshBrandTitle(false);
                }

                String log = "top = " + layoutManager.findFirstVisibleItemPosition() + "  scrollY = " + mMoveDistance;

                // Title fading depends only on the first item; once it leaves the screen the alpha
                // and title views keep their last state.
                if (layoutManager.findFirstVisibleItemPosition() == 0 && mMoveDistance > 0) {
                    // Distance at which the first item's bottom reaches the title bar; a 600 px
                    // header under a 150 px title bar gives 450.
                    int titlebarHeight = recyclerView.getChildAt(0).getHeight() - mTitleLayout.getHeight();

                    if (mMoveDistance > titlebarHeight) {
                        // Returning here also skips the rest of the callback, which is only title
                        // work.
                        if (titleHasShow) return;

                        titleHasShow = true;
                        vTitleBarBg.setAlpha(1);

                        ivTitleUserIcon.setVisibility(View.VISIBLE);
                        tvTitleUserName.setVisibility(View.VISIBLE);
                        showTitleAnimation();
                    } else {
                        if (titleHasShow) {
                            titleHasShow = false;
                            ivTitleUserIcon.setVisibility(View.GONE);
                            tvTitleUserName.setVisibility(View.GONE);
                        }

                        // With a 450 px threshold, an offset of 90 gives 0.2 + 0.2 = 0.4; the
                        // value reaches 1 at 360 and is capped there until the title reveal at
                        // 450.
                        float alpha = (0.2f + mMoveDistance / (float) titlebarHeight);
                        String dxLog = "alpha = " + Math.min(1, alpha);

                        vTitleBarBg.setAlpha(Math.min(1, alpha));
                    }
                } else if (layoutManager.findFirstVisibleItemPosition() == 0 && mMoveDistance <= 0) {
                    vTitleBarBg.setAlpha(0);
                }
            }
        };
    }


    /**
     * Counts touch-downs on the title bar in a counter shared through QuanotoSettingsActivity; the
     * tenth opens the debug page and restarts the count. Returning false leaves the touch
     * unconsumed, so title clicks still work.
     */
    private boolean onTitleTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                QuanotoSettingsActivity.sDebugCount++;
                if (QuanotoSettingsActivity.sDebugCount >= 10) {
                    Router.from(getContext()).page("debugPage").start();
                    QuanotoSettingsActivity.sDebugCount = 0;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initDebugModel() {
        // The debug gesture is wired only in debug builds or the test environment.
        if (AppConfig.isDebug || AppConfig.isTestEnv()) {
            if (mTitleLayout != null) {
                mTitleLayout.setOnTouchListener(this::onTitleTouch);
            }
        }
    }

    @Override
    public void onReloading() {
        // Network-retry path; passes the same arguments as reloadData(true).
        mPresenter.loadData(true, true);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Passes the same arguments as reloadData(false).
        mPresenter.loadData(false, true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    public void showLoadingNoNet() {
        mRefreshLayout.setVisibility(View.GONE);
        mLoadingView.noNetworkShow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances registerSticky in onCreate; the presenter is released with the fragment, not
        // with its view.
        EventBus.getDefault().unregister(this);
        mPresenter.release();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RedDotManager.INSTANCE.unregisterEventBus(this);
        removePopListener();
    }

    private void removePopListener() {
        // Uses the instance created in addPopListener.
        KLEvneLorManager.getInstance().removeListener(popListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        HashMap<String, String> params = new HashMap<>();
        // Marks the page style on the activity's tracking properties on every resume, before the
        // presenter's resume work.
        params.put("pageStyle", "cube");
        UTTrackHelper.updateObjectProperties(getActivity(), params);
        mPresenter.onResume();
    }

    @Override
    public void onTitleAction(int action) {
        super.onTitleAction(action);
        switch (action) {
            // Right title icon: opens the message center with a skip action describing the click
            // for tracking.
            case 16384:
                RouterBuilder request = Router.from(getActivity()).url("http://m.shop.example/messageCenter.html");
                request.putExtra("com_quanoto_modules_track_skip_action",
                        new SkipAction().startBuild()
                                .buildZone("右上角按钮区")
                                .buildPosition("消息")
                                .buildUTBlock("upper-right-corner")
                                .builderUTPosition("2")
                                .commit());
                request.start();
                break;
            // Back-tagged title icon: opens the settings page, tracked the same way with its own
            // position.
            case 131072:
                RouterBuilder settingRequest = Router.from(getActivity()).page("quanotoSettingsPage");
                settingRequest.putExtra("com_quanoto_modules_track_skip_action",
                        new SkipAction().startBuild()
                                .buildZone("右上角按钮区")
                                .buildPosition("设置")
                                .buildUTBlock("upper-right-corner")
                                .builderUTPosition("1")
                                .commit());
                settingRequest.start();
                break;
        }
    }

    public void onOpenPersonalClick() {
        // Logged-in users get a click track and the personal info page; otherwise a login starts
        // with request code 10 whose result is sent to onActivityResult.
        if (ServiceRegistry.get(AccountService.class).isLogin()) {
            TrackUtils.trackClick(getContext(),
                    new UTClickAction().startBuild()
                            .buildUTBlock("personal-information")
                            .builderUTPosition("avatar")
                            .commit());
            PersonalInfoNavigator.openPersonalInfo(getContext());
        } else {
            // Registered again before login, presumably so red dots can react to account events
            // while the login screen is open.
            RedDotManager.INSTANCE.registerEventBus(this);
            mLoginTrigger = -1;
            ServiceRegistry.get(AccountService.class).login(getContext(), "login_trigger_login_btn",
                    10, (requestCode, resultCode, data) -> onActivityResult(requestCode, resultCode, data));
        }
    }

    public void onBottomTipsClick(int tippingType, String mRoute) {
        TrackUtils.trackClick(getContext(),
                new UTClickAction().startBuild()
                        .buildUTBlock("mobilebind")
                        .builderUTPosition("bind")
                        .buildUTKey("bindType", tippingType + "")
                        .commit());
        // Type 0 opens phone binding, type 1 binding by code, type 2 the route given by the
        // component; any other type is only tracked.
        if (tippingType == 0) {
            AccountService loginService = ServiceRegistry.get(AccountService.class);
            loginService.openBindPhone(null);
        } else if (tippingType == 1) {
            AccountService loginService = ServiceRegistry.get(AccountService.class);
            loginService.openBindPhoneByCode(null);
        } else if (tippingType == 2) {
            RouterBuilder request = Router.from(getContext()).url(mRoute);
            request.putExtra("com_quanoto_modules_track_skip_action",
                    new SkipAction().startBuild()
                            .buildUTBlock("mobilebind")
                            .builderUTPosition("bind")
                            .buildUTKey("bindType", tippingType + "")
                            .commit());
            request.start();
        }
    }

    public void resetTitleState() {
        // Returns every scroll-derived state to the top of the page, including clearing
        // titleHasShow so the next threshold crossing animates again.
        mMoveDistance = 0;
        vTitleBarBg.setAlpha(0);
        ivBackGround.setTranslationY(mMoveDistance);
        titleHasShow = false;
        ivTitleUserIcon.setVisibility(View.GONE);
        tvTitleUserName.setVisibility(View.GONE);
    }

    public void reloadData(boolean showLoading) {
        mPresenter.loadData(showLoading, true);
    }

    public void renderData(PersonalCenterMagicResponse mData) {
        // Ending the refresh first stops the pull indicator even when data is null or rendering
        // throws.
        mRefreshLayout.finishRefresh();

        if (mData == null) return;

        try {
            refreshTitle(mData.profileInfo);

            // Null or empty page data keeps whatever the container already shows.
            if (mData.pageData != null && mData.pageData.size() > 0) {
                mKLDynamicContainer.renderData(mData.pageData);
            }

            // Example with 2200 px usable, 50 dp at 150 px and a 150 px title bar: 1900, or 1750
            // when brand subscription is shown, the same value the layout listener computes.
            int recHeight = DensityUtils.getUsableHeight(getContext()) - DensityUtils.dpToPx(50) - mTitleLayout.getHeight();
            if (mData.isShowBrandSubscription) {
                recHeight = recHeight - DensityUtils.dpToPx(50);
            }
            BrandFeedManager.getInstance().maxHeight = recHeight;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshTitle(PersonalCenterMagicResponse.ProfileInfo profileInfo) {
        // Logged-out users always get the default background, icon and title text, whatever
        // profile data arrived.
        if (!ServiceRegistry.get(AccountService.class).isLogin()) {
            ivBackGround.setImageResource(R.drawable.bg_magic_person_title);
            ivTitleUserIcon.setImageResource(R.drawable.icon_magic_person_title_mine);
            tvTitleUserName.setText("我的主页");

            updateNameAuthInfo(null);
        } else {
            // Logged in but without profile data, the title keeps its current images, text and
            // hint.
            if (profileInfo == null) return;

            updateNameAuthInfo(profileInfo);
            tvTitleUserName.setText(profileInfo.nickname);

            ImageRequest uriRequest = new ImageRequest();
            uriRequest.setUrl(profileInfo.headImgUrl);
            uriRequest.setCircle(true);
            uriRequest.setDefaultImageId(R.drawable.icon_magic_person_title_mine);
            uriRequest.setLoadingImageId(R.drawable.icon_magic_person_title_mine);
            uriRequest.setFailureImageId(R.drawable.icon_magic_person_title_mine);
            uriRequest.setImageView(ivTitleUserIcon);
            // Avatar is decoded at 28 dp square and cropped to a circle, with the default icon
            // shown while loading and on failure.
            ImageLoader.load(uriRequest, DensityUtils.dpToPx(28), DensityUtils.dpToPx(28));

            ImageRequest bgRequest = new ImageRequest();
            bgRequest.setUrl(profileInfo.topBackgroundImage);
            bgRequest.setDefaultImageId(R.drawable.bg_magic_person_title);
            bgRequest.setLoadingImageId(R.drawable.bg_magic_person_title);
            bgRequest.setFailureImageId(R.drawable.bg_magic_person_title);
            bgRequest.setImageView(ivBackGround);
            // Background is requested at full screen width by 268 dp, falling back to the default
            // background.
            ImageLoader.load(bgRequest, DensityUtils.getScreenWidth(), DensityUtils.dipToPx(268));
        }
    }

    private void updateNameAuthInfo(PersonalCenterMagicResponse.ProfileInfo profileInfo) {
        // Null profile data clears the hint on the back-tagged title icon.
        if (profileInfo == null) {
            mTitleLayout.setHint(131072, false, null);
            return;
        }
        // RedDotManager decides from the name-auth count whether that icon shows its dot.
        if (RedDotManager.INSTANCE.shouldShowCertificationDot(profileInfo.nameAuthCount)) {
            mTitleLayout.setHint(131072, true, null, DensityUtils.dpToPx(3), 0);
        } else {
            mTitleLayout.setHint(131072, false, null);
        }
    }

    public void setRefreshHeader() {
        setNormalHeader();
        mRefreshLayout.setEnableOverScrollBounce(false);
    }

    private void setNormalHeader() {
        // A bear header already in place is kept, so repeated calls do not replace it.
        if (mRefreshLayout.getRefreshHeader() instanceof QuanotoBearHeader) {
            return;
        }
        // The header is created once and reused.
        if (mNormalHeader == null) {
            mNormalHeader = new QuanotoBearHeader(getContext());
        }
        mRefreshLayout.setRefreshHeader(mNormalHeader);
    }

    public void autoRefresh() {
        mRefreshLayout.autoRefresh();
    }

    public void finishRefresh() {
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        mLoginTrigger = -1;
        switch (requestCode) {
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
                TrackUtils.trackClick(getContext(),
                        new UTClickAction().startBuild()
                                .buildUTBlock("personal-information")
                                .builderUTPosition("myLike")
                                .commit());
                break;
            case 10:
                mLoginTrigger = 10;
                break;
            default:
                break;
        }
    }

    public void showTitleAnimation() {
        // The shared flag makes both animations use the set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        // Slides from one own height below its place up to its final position.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        animationSet.addAnimation(translateAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        animationSet.addAnimation(alphaAnimation);

        // The 500 ms duration applies to the slide and the fade together.
        animationSet.setDuration(500);

        // Both title views run the same set, so they move and fade in step.
        ivTitleUserIcon.startAnimation(animationSet);
        tvTitleUserName.startAnimation(animationSet);
    }

    @Override
    public void onClick(View view) {
        // Avatar and name clicks only check context when logged in; when logged out they start the
        // same login flow as onOpenPersonalClick.
        switch (view.getId()) {
            case R.id.v_up_to_head:
                upToHead();
                break;
            case R.id.tv_title_name_magic_personal:
            case R.id.iv_title_icon_icon_magic_personal:
                if (ServiceRegistry.get(AccountService.class).isLogin()) {
                    ViewContextUtil.ensureContext(view);
                } else {
                    RedDotManager.INSTANCE.registerEventBus(this);
                    mLoginTrigger = -1;
                    ServiceRegistry.get(AccountService.class).login(getContext(), "login_trigger_login_btn",
                            10, (requestCode, resultCode, data) -> onActivityResult(requestCode, resultCode, data));
                }
                break;
            default:
                break;
        }
    }


    private void upToHead() {
        // Without a RecyclerView there is nothing to scroll and the title state is left untouched.
        if (mKLDynamicContainer.getRecyclerView() == null) {
            return;
        }
        mMoveDistance = (int)mKLDynamicContainer.getRecyclerView().getY();
        if (mKLDynamicContainer.getRecyclerView() != null && mKLDynamicContainer.getRecyclerView().getLayoutManager() != null) {
            // Jumps to the first item without smooth scrolling and hides the button straight away.
            mKLDynamicContainer.getRecyclerView().getLayoutManager().scrollToPosition(0);
            if (mViewUpToHead != null) {
                mViewUpToHead.setVisibility(View.GONE);
            }
        }
        // Runs after the jump so the title bar, background offset and mMoveDistance match the top
        // of the list.
        resetTitleState();
    }

    public void onEventMainThread(QuanotoMessage event) {
        if (event == null) {
            return;
        }
        // Scrolls to the top, clears the cache and reloads with a loading indicator; logged-out
        // users see the cleared cache's data at once instead of waiting for the load.
        if (event.mWhat == 100) {
            this.upToHead();

            MagicDataCache.getInstance().clear();
            if (!ServiceRegistry.get(AccountService.class).isLogin()) {
                renderData(MagicDataCache.getInstance().getData());
            }
            this.reloadData(true);
        }
    }

    public void onEventMainThread(MyQuanotoEvent event) {
        if (event == null) {
            return;
        }
        // Only option type 4 refreshes the brand feed; every other type is ignored.
        if (event.getOptType() == 4) {
            BrandFeedManager.getInstance().refresh();
        }
    }

    public void onEventMainThread(DXRefreshEvent event) {
        if (event == null) {
            return;
        }

        // Reloads quietly only when the block that SpmUtils takes from the event spm equals this
        // page's spmb ID; empty values are ignored.
        String spm = event.spm;
        if (TextUtils.isEmpty(spm)) {
            return;
        }
        String page = SpmUtils.getSpmBlock(spm);
        if (TextUtils.isEmpty(page)) {
            return;
        }
        if (page.equals(getSpmbPageID())) {
            reloadData(false);
        }

    }

    public void refreshBrandTitle(boolean isShow) {
        if (isShow) {
            // Showing binds the current title, icon and text from BrandFeedManager once per
            // reveal.
            if (brandTitleHasShow) return;
            brandTitleHasShow = true;

            brandFeedTitleWidget.setVisibility(View.VISIBLE);
            brandFeedTitleWidget.bindData(BrandFeedManager.getInstance().brandTitle, BrandFeedManager.getInstance().brandIcon);
            brandFeedTitleWidget.refreshTitle(BrandFeedManager.getInstance().getTitleText());
        } else {
            if (!brandTitleHasShow) return;
            brandTitleHasShow = false;
            // Hiding also resets BrandFeedManager's state before the widget is hidden.
            BrandFeedManager.getInstance().reset();
            brandFeedTitleWidget.setVisibility(View.GONE);
        }
    }

    public void callEvneLor(String key) {
        // Walks from the view with this ID down three first children to a web view. The event
        // reaches a QuanotoWebview through its JS API, or another IWVWebView through script posted
        // to it. Failures such as a missing activity are reported, not thrown.
        try {
            View view = getActivity().getWindow().getDecorView();
            view = view.findViewById(R.id.order_list_head_holder_view_1);
            if (!(view instanceof ViewGroup)) {
                return;
            }
            ViewGroup group = (ViewGroup) view;
            view = group.getChildAt(0);

            if (view instanceof ViewGroup) {
                group = (ViewGroup) view;
                view = group.getChildAt(0);

                if (view instanceof ViewGroup) {
                    group = (ViewGroup) view;
                    view = group.getChildAt(0);

                    if (view instanceof QuanotoWebview) {
                        QuanotoWebview webView = (QuanotoWebview) view;
                        JSONObject eventParamsObj = new JSONObject();
                        webView.getJsApi().dispatchEvent(key,eventParamsObj);
                        showAssistantPop = false;
                    } else if (view instanceof IWVWebView) {
                        IWVWebView webView = (IWVWebView) view;
                        // The key is placed inside single quotes in the script, and the trigger
                        // only runs if the page defines quanotoWvEvents.
                        String js = "window.quanotoWvEvents && window.quanotoWvEvents.trigger('" +
                                key +
                                "',"
                                + "{" + "})";
                        webView._post(() -> {
                            webView.evaluateJavascript(js, null);
                        });
                        showAssistantPop = false;
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * True while the assistant event is still owed to the web view. It is set in onCreateView and
     * cleared by callEvneLor.
     */
    public boolean showAssistantPop;
}
