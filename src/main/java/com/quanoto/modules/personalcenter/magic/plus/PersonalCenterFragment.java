/*
 * Runs the personal center screen: a dynamic container filled from view model results, a title bar
 * that fades in and shows the user's avatar and name as the page scrolls, and a back-to-top
 * button. onCreate registers with the event buses, builds the view model and its observer and
 * starts a refresh. onCreateView then inflates and wires the layout once and attaches that
 * observer with observeForever; onDestroyView detaches it. SUCCESS or CACHE results pass through
 * renderData into either a full container render or a per-component diff refresh. Scroll and
 * padding callbacks share mMoveDistance, mFirstItemHeight and titleHasShow to drive the title, and
 * mFeedType picks which feed list back-to-top and brand events act on.
 */
package com.quanoto.modules.personalcenter.magic.plus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import account.AccountService;
import account.ServiceRegistry;

import app.dynamic.click.BindClickEvent;
import app.dynamic.click.CloseClickEvent;
import app.dynamic.click.OpenPersonalEvent;
import app.image2.ImageLoaderManager;
import app.log2.ErrorReporter;
import app.personal.PersonalInfoNavigator;
import app.util.DensityUtils;
import app.util.PreferenceUtils;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.interactor.ApiResult;
import com.quanoto.interactor.Status;
import com.quanoto.klpoplayer.KLEvneLorManager;
import com.quanoto.klpoplayer.PopShowInfo;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.pelrito.handler.DXRefreshEvent;
import com.quanoto.modules.dynamicContainer.DynamicConfig;
import com.quanoto.modules.dynamicContainer.KLDynamicContainerPlus;
import com.quanoto.modules.dynamicContainer.PaddingListener;
import com.quanoto.modules.dynamicContainer.nestedscroll.NestedScrollListener;
import com.quanoto.modules.dynamicContainer.nestedscroll.ViewOffsetBehavior;
import com.quanoto.modules.message.model.MessageCount;
import com.quanoto.modules.personalcenter.event.MyQuanotoEvent;
import com.quanoto.modules.personalcenter.magic.PersonalCenterMagicResponse;
import com.quanoto.modules.personalcenter.magic.PersonalCenterMagicViewModel;
import com.quanoto.modules.personalcenter.magic.widget.PersonalFeedContentWidget;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.SpmUtils;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.webview.QuanotoWebview;
import com.bradelor.loading.KLLoadingView;
import com.bradelor.refresh.SmartRefreshLayout;
import com.bradelor.refresh.header.QuanotoBearHeader;
import com.bradelor.title.TitleLayout;
import com.taobao.android.ultron.common.model.IDMComponent;

import de.greenrobot.event.EventBus;

import ralmerio.DXHomeExposureEventHandler;
import ralmerio.DXHomeTapEventHandler;

import logging.LogListener;

import personal.reddot.RedDotManager;

import personalcenter.ViewContextUtil;

import router.RouterInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.bradelor.refresh.api.RefreshHeader;
import com.bradelor.refresh.api.RefreshLayout;

import com.bradelor.refresh.listener.OnRefreshListener;
import com.bradelor.refresh.listener.OnRefreshLoadMoreListener;

/**
 * Serves as the loading view's retry callback (onReloading), the refresh layout's refresh and
 * load-more listener, and the click listener for the title avatar, name and back-to-top views; the
 * onEventMainThread methods receive bus events by parameter type.
 */
public class PersonalCenterFragment extends BaseFragment implements KLLoadingView.OnNetWrongRefreshListener,
        OnRefreshLoadMoreListener, View.OnClickListener {
    /**
     * Passed to startAccountAction and matched again in onActivityResult, where a successful login
     * stores it in mLoginTrigger.
     */
    private static final int REQUEST_CODE_LOGIN = 10;
    /**
     * Kept across view recreation: onCreateView inflates and wires it only while it is null, so a
     * later call returns the same tree without repeating initView.
     */
    protected ConstraintLayout mRootView;
    protected SmartRefreshLayout mRefreshLayout;
    private QuanotoImageView ivBackGround;
    private QuanotoImageView ivTitleUserIcon;
    private TextView tvTitleUserName;
    /**
     * Back-to-top button; its visibility is set by handleIfShowUpToHead and hidden again by
     * upToHead.
     */
    private View mViewUpToHead;
    private KLDynamicContainerPlus mKLDynamicContainer;
    //位移的距离
    private int mMoveDistance = 0;
    /**
     * Stays 0 until the list has children while mMoveDistance is 0, then holds the first child's
     * height as the collapse threshold base.
     */
    private int mFirstItemHeight = 0;
    /**
     * True between the moment the title is revealed and the next hide or reset, so the reveal
     * animation plays once per crossing.
     */
    private boolean titleHasShow = false;
    protected RefreshHeader mNormalHeader;
    private View vTitleBarBg;
    /**
     * Created once so that the same instance is added in each onCreateView and removed in
     * onDestroyView.
     */
    private KLEvneLorManager.PopShowListener popListener;
    /**
     * Pending flag for the "showAssistantPop" web event: set in onCreateView and cleared by
     * callEvneLor only after a dispatch, so onViewAdded can retry later.
     */
    private boolean showAssistantPop;
    private PersonalCenterMagicViewModel viewModel;
    /**
     * Read here only as extra keys of the skip action built in trackLikeGoodsListEnter.
     */
    public HashMap<String, String> mPropertiesMap = new HashMap<>();
    /**
     * Built once in initData; attached with observeForever in onCreateView and removed in
     * onDestroyView, so it is not tied to a lifecycle owner.
     */
    private Observer<PersonalCenterMagicViewModel.MagicResultState> observer;
    /**
     * Set to -1 when a login flow starts; onActivityResult then writes Activity.RESULT_OK, which
     * is also -1, and REQUEST_CODE_LOGIN (10) when that request succeeds.
     */
    private int mLoginTrigger = 0;

    /**
     * Native widget for the brand feed, registered under "kl_personal_center_brand_feed_content";
     * released in onDestroy.
     */
    private BrandNativeViewCreator mBrandNativeViewCreator;
    /**
     * Native widget for the recommend feed, registered under the key from getFeedKey.
     */
    private PersonalFeedContainer mRecFeedCreator;

    @Override
    public boolean shouldFlowTrack() {
        return true;
    }

    /**
     * Only onViewAdded acts: when a pop view appears while the assistant event is still pending,
     * the dispatch is tried again; the other callbacks are empty.
     */
    private void addPopListener() {
        if (popListener == null) {
            popListener = new KLEvneLorManager.PopShowListener() {
                @Override
                public void onViewAdded(PopShowInfo info) {
                    if (showAssistantPop) {
                        callEvneLor("showAssistantPop");
                    }
                }

                @Override
                public void onDisplay(PopShowInfo info) {

                }

                @Override
                public void onViewRemoved(PopShowInfo info) {

                }

                @Override
                public void onClose(PopShowInfo info) {

                }
            };
        }
        KLEvneLorManager.getInstance().addListener(popListener);
    }

    /**
     * Removes the instance held in popListener, which addPopListener has set before any
     * onDestroyView can run.
     */
    private void removePopListener() {
        KLEvneLorManager.getInstance().removeListener(popListener);
    }

    /**
     * The target is the first child of the first child of webview_root. A QuanotoWebview gets the
     * event through its JS API, and any other IWVWebView gets a script posted to it. The pending
     * flag is cleared only when one of the two dispatches happens.
     */
    private void callEvneLor(String type) {
        // getActivity() is null once the fragment is detached, so the resulting exception, like
        // any other here, is caught and only reported in debug builds.
        try {
            Window window = getActivity().getWindow();
            View decorView = window.getDecorView();
            View webviewRoot = decorView.findViewById(R.id.webview_root);
            if (webviewRoot instanceof ViewGroup) {
                // KL_View_Index_First is 0, so both lookups take the first child.
                View web_parent = ((ViewGroup) webviewRoot).getChildAt(KLViewConstants.KL_View_Index_First);
                if (web_parent instanceof ViewGroup) {
                    View web_child = ((ViewGroup) web_parent).getChildAt(KLViewConstants.KL_View_Index_First);
                    if (web_child instanceof QuanotoWebview) {
                        ((QuanotoWebview) web_child).getJsApi().dispatchEvent(type, new JSONObject());
                        showAssistantPop = false;
                    } else if (web_child instanceof IWVWebView) {
                        IWVWebView iwvWebView = (IWVWebView) web_child;
                        // The call is posted to the web view, and the script checks
                        // window.quanotoWvEvents first, so a page without that object ignores it;
                        // type is placed inside a single-quoted JS string.
                        iwvWebView._post(() -> iwvWebView.evaluateJavascript("window.quanotoWvEvents && window.quanotoWvEvents.trigger('" + type + "',{})", null));
                        showAssistantPop = false;
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.printIfDebug(e);
        }
    }

    /**
     * The title bar is set up first because scroll and padding callbacks registered in
     * initMagicView read mTitleLayout, vTitleBarBg and the title views.
     */
    private void initView(Context context) {
        initTitleBar();
        initMagicView(context);
        initUpToTopView();
    }

    private void initTitleBar() {
        mTitleLayout = (TitleLayout) mRootView.findViewById(R.id.title_layout);
        // The two title icons are found by the same tag values that onTitleAction later receives
        // as action codes; both are tinted 0xFF333333.
        ImageView settingIcon = mTitleLayout.findViewWithTag(131072);
        ImageView mineMsgIcon = mTitleLayout.findViewWithTag(16384);
        settingIcon.setColorFilter(0xFF333333);
        mineMsgIcon.setColorFilter(0xFF333333);
        ivBackGround = (QuanotoImageView) mRootView.findViewById(R.id.iv_background);
        vTitleBarBg = mRootView.findViewById(R.id.view_title_bar_bg);
        ivTitleUserIcon = (QuanotoImageView) mRootView.findViewById(R.id.iv_title_user_icon);
        tvTitleUserName = (TextView) mRootView.findViewById(R.id.tv_title_user_name);
        // Taps on the title avatar and name go to onClick, which handles them the same way.
        ivTitleUserIcon.setOnClickListener(this);
        tvTitleUserName.setOnClickListener(this);
    }

    private void initUpToTopView() {
        mViewUpToHead = mRootView.findViewById(R.id.iv_to_top);
        mViewUpToHead.setOnClickListener(this);
    }

    private void initMagicView(Context context) {
        mKLDynamicContainer = mRootView.findViewById(R.id.magic_container);
        mRefreshLayout = mKLDynamicContainer.getRefreshLayout();
        // The container neither auto-refreshes nor shows its own loading state; data arrives
        // through the view model observer instead. Adding it as a lifecycle observer lets it
        // follow this fragment's lifecycle.
        DynamicConfig config = new DynamicConfig("personal_center");
        config.preloadEnabled = true;
        config.autoRefresh = false;
        config.showLoadingState = false;
        config.keepAliveEnabled = true;
        mKLDynamicContainer.initWithConfig(config);
        getLifecycle().addObserver(mKLDynamicContainer);
        mKLDynamicContainer.setDebug(false);
        // Handler ids are passed to the container as given.
        mKLDynamicContainer.registerDXEventHandler(-8384183129502862320L, new DXHomeExposureEventHandler());
        mKLDynamicContainer.registerDXEventHandler(4916450262571820373L, new DXHomeTapEventHandler());

        mBrandNativeViewCreator = new BrandNativeViewCreator(context);
        // The two keys registered here are the ones the extra view listener compares against to
        // set mFeedType, so they must stay in step with registerExtraViewListener and getFeedKey.
        mKLDynamicContainer.registerExtraNativeWidget("kl_personal_center_brand_feed_content", mBrandNativeViewCreator);
        mRecFeedCreator = new PersonalFeedContainer(context);
        mKLDynamicContainer.registerExtraNativeWidget(getFeedKey(), mRecFeedCreator);
        registerExtraViewListener();

        mKLDynamicContainer.registerEventSubscribers(new CloseClickEvent(new CloseClickEvent.CloseClickListener() {
            @Override
            public void onClose() {
                // Stores the dismiss time under "V439_BOTTOM_TIP_CANCEL_TIME", then reloads with
                // pullToRefresh false.
                PreferenceUtils.putLong("V439_BOTTOM_TIP_CANCEL_TIME", System.currentTimeMillis());
                reloadData(false);
            }
        }));
        mKLDynamicContainer.registerEventSubscribers(new BindClickEvent(new BindClickEvent.BindClickListener() {
            @Override
            public void onBind(int type, String url) {
                onBottomTipsClick(type, url);
            }
        }));
        mKLDynamicContainer.registerEventSubscribers(new OpenPersonalEvent(new OpenPersonalEvent.OpenPersonalListener() {
            @Override
            public void onClick() {
                onOpenPersonalClick();
            }
        }));
        // Two refresh paths are wired: this fragment's onRefresh calls loadData(false, false),
        // while the container listener below calls reloadData(true) and resets the title.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mKLDynamicContainer.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reloadData(true);
                resetTitleState();
            }
        });
        setRefreshHeader();
        mKLDynamicContainer.addOffsetOrScrollListener(buildOffsetOrScrollListener());
        mKLDynamicContainer.addScrollStateChangeListener(buildScrollChangeListener());
        // Registered last because it reads the container's nested behavior, which exists only
        // after initWithConfig.
        addBrandOffsetListener();
    }

    private void addBrandOffsetListener() {
        mKLDynamicContainer.getNestedBehavior().addOffsetListener(new ViewOffsetBehavior.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(int offset, int rawOffset) {
                // 2 is KL_FEED_TYPE_BRAND; only negative offsets pass rawOffset on to the brand
                // creator's handleLoadMore.
                if (mFeedType == 2) {
                    if (offset < 0 && mBrandNativeViewCreator != null) {
                        mBrandNativeViewCreator.handleLoadMore(rawOffset);
                    }
                }
            }
        });
    }

    /**
     * Every state change updates the back-to-top button. IDLE sends "onPageScrollEnd" and resets
     * the title once the container is at the very top (first offset 0 and the list cannot scroll
     * up). DRAGGING sends "onPageScrollStart", and SETTLING sends nothing.
     */
    private NestedScrollListener buildScrollChangeListener() {
        return new NestedScrollListener() {
            @Override
            public void onScrolled(int scrollState) {
                handleIfShowUpToHead(scrollState);
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    callEvneLor("onPageScrollEnd");
                    if (mKLDynamicContainer.getFirstRvOffset() == 0 && !mKLDynamicContainer.getRecyclerView().canScrollVertically(-1)) {
                        resetTitleState();
                    }
                } else if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    callEvneLor("onPageScrollStart");
                }
            }
        };
    }

    /**
     * The right padding value is used as the scroll distance; the handler is posted to the
     * container's queue, so it runs after the current callback rather than inside it.
     */
    private PaddingListener buildOffsetOrScrollListener() {
        return new PaddingListener() {
            @Override
            public void onPaddingChanged(int left, int top, int right, int bottom) {
                mKLDynamicContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        mMoveDistance = right;
                        handleIfShowTitleView();
                    }
                });
            }
        };
    }

    /**
     * Worked example: first item 600 px and title 150 px give distance 450. At mMoveDistance 90
     * the alpha is 90/450 + 0.2 = 0.4; at 400 it is 0.89 + 0.2, capped at 1.0; at 460 the title is
     * revealed. The division runs only when mMoveDistance is nonzero and not above distance.
     */
    private void handleIfShowTitleView() {
        // With no list children there is no first item to measure, so nothing changes.
        if (mKLDynamicContainer.getRecyclerView().getChildCount() == 0) {
            return;
        }
        // Measured only at offset 0, so the stored height is the uncollapsed one and is not
        // updated mid-scroll.
        if (mMoveDistance == 0) {
            mFirstItemHeight = mKLDynamicContainer.getRecyclerView().getChildAt(0).getHeight();
        }
        //背景跟随滑动
        ivBackGround.setTranslationY(-mMoveDistance);
        int distance = mFirstItemHeight - mTitleLayout.getHeight();//折叠时条件是高度都折叠完
        if (mMoveDistance > distance) {
            // 显示标题
            if (titleHasShow) {
                // Returning here keeps the reveal animation from restarting on every scroll step
                // while the title is already shown.
                return;
            }
            titleHasShow = true;
            vTitleBarBg.setAlpha(1);
            ivTitleUserIcon.setVisibility(View.VISIBLE);
            tvTitleUserName.setVisibility(View.VISIBLE);
            showTitleAnimation();
        } else {
            // 隐藏标题
            if (titleHasShow) {
                // Hiding happens without an animation; only the reveal is animated.
                titleHasShow = false;
                ivTitleUserIcon.setVisibility(View.GONE);
                tvTitleUserName.setVisibility(View.GONE);
            }
            if (mMoveDistance == 0) {
                vTitleBarBg.setAlpha(0f);
            } else {
                float alpha = (float) mMoveDistance / distance; //距离占总触发距离的距离
                alpha = Math.min(1.0f, 0.2f + alpha); //最低透明度0.2
                vTitleBarBg.setAlpha(alpha);
            }
        }
    }

    /**
     * Shown only when scrolling is idle, an extra view has been added and the "key_custom_header"
     * offset is at or above the title bar's height; any other state, including active scrolling,
     * hides it.
     */
    private void handleIfShowUpToHead(int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE
                && mKLDynamicContainer.hasExtraViewAdded()
                && mKLDynamicContainer.getTopAndBottomOffset("key_custom_header") <= mTitleLayout.getHeight()) {
            //新增的view在适当的时候显示回到顶部按钮
            mViewUpToHead.setVisibility(View.VISIBLE);
        } else {
            mViewUpToHead.setVisibility(View.GONE);
        }
    }

    public void setRefreshHeader() {
        setNormalHeader();
        mRefreshLayout.setEnableOverScrollBounce(false);
    }

    /**
     * Returns early when a QuanotoBearHeader is already set, and reuses one cached header instance
     * across calls.
     */
    private void setNormalHeader() {
        if (mRefreshLayout.getRefreshHeader() instanceof QuanotoBearHeader) {
            return;
        }
        if (mNormalHeader == null) {
            mNormalHeader = new QuanotoBearHeader(getContext());
        }
        mRefreshLayout.setRefreshHeader(mNormalHeader);
    }

    // 给标题栏用户名和头像添加显示动画
    private void showTitleAnimation() {
        // 设置动画集合
        AnimationSet animationSet = new AnimationSet(true);
        // 添加位移动画,并设置起始和结束位置（起始和结束为相对自己的位置）
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0f);
        // The translate starts one own height below (Y 1.0 relative to self) and ends in place
        // while the alpha goes 0 to 1; AnimationSet(true) shares one interpolator, and the same
        // set is started on both views over 500 ms.
        animationSet.addAnimation(translateAnimation);
        //添加透明动画，设置起始和结束的透明度
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        animationSet.addAnimation(alphaAnimation);
        //设置动画的持续时间
        animationSet.setDuration(500);
        ivTitleUserIcon.startAnimation(animationSet);
        tvTitleUserName.startAnimation(animationSet);
    }

    private void initData() {
        if (viewModel == null) {
            // ViewModelProvider(this) scopes the view model to this fragment, so it survives view
            // recreation along with its live data.
            viewModel = new ViewModelProvider(this).get(PersonalCenterMagicViewModel.class);
        }
        if (observer == null) {
            // Drops results while no view exists. Every non-LOADING status, failures included,
            // ends the refresh animation, but only SUCCESS and CACHE reach renderData, with
            // state.dynamicRefresh passed as pullToRefresh.
            observer = state -> {
                if (mRootView == null) {
                    return;
                }
                ApiResult apiResult = state.result;
                if (apiResult.status != Status.LOADING && mRefreshLayout != null) {
                    mRefreshLayout.finishRefresh();
                }
                if (apiResult.status == Status.SUCCESS
                        || apiResult.status == Status.CACHE) {
                    renderData((PersonalCenterMagicResponse) apiResult.data, state.dynamicRefresh);
                }
            };
        }
        // The refresh starts before the observer is attached; a value already held by the live
        // data is delivered when onCreateView attaches it.
        viewModel.refresh();
    }

    /**
     * Every click is tracked with its bind type. Type 0 and type 1 call different account service
     * methods, type 2 routes to the given url with a skip action, and any other type is only
     * tracked.
     */
    private void onBottomTipsClick(int type, String url) {
        TrackHelper.trackAction(getContext(), new UTClickAction().startBuild()
                .buildUTBlock("mobilebind")
                .builderUTPosition("bind")
                .buildUTKey("bindType", "" + type)
                .commit());
        if (type == 0) {
            ServiceRegistry.getService(AccountService.class).addAccountListener(null);
        } else if (type == 1) {
            ServiceRegistry.getService(AccountService.class).requestLogout(null);
        } else if (type == 2) {
            RouterInitializer.createRouter(getContext()).url(url)
                    .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                            .buildUTBlock("mobilebind")
                            .builderUTPosition("bind")
                            .buildUTKey("bindType", "" + type)
                            .commit()).start();
        }
    }

    /**
     * Logged in: tracks the avatar click and opens personal info. Otherwise it registers with the
     * red dot bus, marks a pending login with -1 and starts the account flow, with
     * onActivityResult as the result callback.
     */
    private void onOpenPersonalClick() {
        if (ServiceRegistry.getService(AccountService.class).isLogin()) {
            TrackHelper.trackAction(this.getContext(), new UTClickAction().startBuild()
                    .buildUTBlock("personal-information")
                    .builderUTPosition("avatar")
                    .commit());
            PersonalInfoNavigator.openPersonalInfo(getContext());
        } else {
            RedDotManager.INSTANCE.registerEventBus(this);
            mLoginTrigger = -1;
            ServiceRegistry.getService(AccountService.class).startAccountAction(getContext(), "login_trigger_login_btn", REQUEST_CODE_LOGIN, this::onActivityResult);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK returns early and leaves mLoginTrigger unchanged.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        mLoginTrigger = Activity.RESULT_OK;
        // Example: request 10 with RESULT_OK sets mLoginTrigger to 10; request 28 with RESULT_OK
        // leaves it at -1 and opens the like list.
        if (requestCode == REQUEST_CODE_LOGIN) {
            mLoginTrigger = REQUEST_CODE_LOGIN;
        } else if (requestCode == 28) {
            trackLikeGoodsListEnter();
        }
    }

    /**
     * Navigates to "likeContentListPage2" with a skip action that carries mPropertiesMap as extra
     * keys, then sends a separate click track.
     */
    private void trackLikeGoodsListEnter() {
        RouterInitializer.createRouter(getActivity()).page("likeContentListPage2").putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                .buildZone("个人信息")
                .buildPosition("收藏")
                .buildUTBlock("personal-information")
                .builderUTPosition("myLike")
                .buildExtKeys(mPropertiesMap)
                .commit())
                .start();
        TrackHelper.trackAction(getContext(), new UTClickAction().startBuild()
                .buildUTBlock("personal-information")
                .builderUTPosition("myLike")
                .commit());
    }

    private void refreshTitle(PersonalCenterMagicResponse.ProfileInfo profileInfo) {
        // The background is replaced only when a URL is present, sized to screen width by 268 dp;
        // otherwise the previous image stays.
        if (profileInfo != null && !TextUtils.isEmpty(profileInfo.topBackgroundImage)) {
            ImageOptions2 imageOptions2 = new ImageOptions2().setUrl(profileInfo.topBackgroundImage).
                    setDraweeView(ivBackGround);
            ImageLoaderManager.displayImageSized(imageOptions2, DensityUtils.getScreenWidth(), DensityUtils.dpToPx(268.0F));
        }
        if (profileInfo == null || TextUtils.isEmpty(profileInfo.nickname)) {
            tvTitleUserName.setText("我的考拉");
        } else {
            tvTitleUserName.setText(profileInfo.nickname);
        }
        // 2131231744: 默认头像
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            ivTitleUserIcon.setImageResource(2131231744);
            updateNameAuthInfo(null);
            return;
        }
        // Logged in with no profile: the previous avatar and hint are left untouched.
        if (profileInfo == null) {
            return;
        }
        updateNameAuthInfo(profileInfo);
        ImageOptions2 imageOptions = new ImageOptions2().setUrl(profileInfo.headImgUrl).
                setProgressiveRender(true).
                setRoundingColor(2131231744).
                setPlaceholderImageResId(2131231744).
                setFailureImageResId(2131231744).
                setDraweeView(ivTitleUserIcon);
        // Loads the avatar at 28 scaled units square; the same resource serves as placeholder and
        // failure image.
        ImageLoaderManager.displayImageSized(imageOptions, DensityUtils.scaleInt(28), DensityUtils.scaleInt(28));

    }

    /**
     * Toggles the hint on the title item with tag 131072: shown with a 3-unit scaled offset when
     * RedDotManager approves nameAuthCount, cleared for a null profile or otherwise.
     */
    private void updateNameAuthInfo(PersonalCenterMagicResponse.ProfileInfo profileInfo) {
        if (profileInfo == null) {
            mTitleLayout.setHint(131072, false, null);
            return;
        }
        if (RedDotManager.INSTANCE.shouldShowRedDot(profileInfo.nameAuthCount)) {
            mTitleLayout.setHint(131072, true, null, DensityUtils.scaleInt(3), 0);
        } else {
            mTitleLayout.setHint(131072, false, null);
        }
    }

    /**
     * Defaults pullToRefresh to true.
     */
    public void renderData(PersonalCenterMagicResponse response) {
        renderData(response, true);
    }

    /**
     * A null response is ignored; otherwise the title is always refreshed, while null or empty
     * pageData leaves the container as it is. Depends on viewModel, which initData sets.
     */
    public void renderData(PersonalCenterMagicResponse response, boolean pullToRefresh) {
        if (response == null) {
            return;
        }
        refreshTitle(response.profileInfo);
        if (response.pageData != null && response.pageData.size() > 0) {
            // A full render passes !pullToRefresh to the container; otherwise only changed
            // components are patched by diffRefresh.
            if (viewModel.lastDynamicRefresh) {
                mKLDynamicContainer.renderData(response.pageData, !pullToRefresh);
            } else {
                diffRefresh(response.pageData);
            }
        }
    }

    /**
     * dx数据对比刷新
     */
    private void diffRefresh(@NonNull JSONObject pageData) {
        // Example: container components A, B and C with data keys B and X refresh only B; X has no
        // matching component and A and C keep their data. A payload without "data" returns with
        // nothing refreshed.
        List<IDMComponent> dmComponents = mKLDynamicContainer.getAllData();
        List<IDMComponent> changedComponents = new ArrayList<>();
        JSONObject data = pageData.getJSONObject("data");
        if (data == null) {
            return;
        }
        for (IDMComponent component : dmComponents) {
            if (data.get(component.getKey()) != null) {
                JSONObject dmData = component.getData();
                JSONObject localData = data.getJSONObject(component.getKey());
                // Clearing before copying replaces the component's fields in place rather than
                // merging, so fields missing from the new payload disappear.
                dmData.clear();
                for (String dataKey : localData.keySet()) {
                    dmData.put(dataKey, localData.get(dataKey));
                }
                changedComponents.add(component);
            }
        }
        // Called even when no component matched, in which case the list is empty.
        mKLDynamicContainer.mUltronInstance.refreshComponents(changedComponents);
    }

    @Override
    public void onTitleAction(int action) {
        super.onTitleAction(action);
        // 131072 opens the settings page with a skip action; 16384 routes through MessageCount
        // with block "upper-right-corner" and position "2"; other actions get only the base
        // handling.
        if (action == 131072) {
            RouterInitializer.createRouter(getActivity()).page("quanotoSettingsPage")
                    .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                            .buildUTBlock("upper-right-corner")
                            .builderUTPosition("1")
                            .buildZone("右上角按钮区")
                            .buildPosition("设置")
                            .commit()).start();
        } else if (action == 16384) {
            MessageCount.getInstance().route(getActivity(), "upper-right-corner", "2");
        }
    }

    @Override
    public void onReloading() {
        // Retry from the network-error view loads with arguments (true, false).
        viewModel.loadData(true, false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh-layout callback loads with arguments (false, false).
        viewModel.loadData(false, false);
    }

    /**
     * Left empty; this fragment does no load-more work of its own.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
    }

    /**
     * Always passes false as the second loadData argument; callers choose only pullToRefresh.
     */
    public void reloadData(boolean pullToRefresh) {
        viewModel.loadData(pullToRefresh, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Re-added on every view creation to pair with the removal in onDestroyView.
        addPopListener();
        if (mRootView == null) {
            // Inflated without a parent, so no layout params come from the container.
            mRootView = (ConstraintLayout) inflater.inflate(R.layout.kl_fragment_magic_layout_view, null);
            initView(inflater.getContext());
        }
        // Needs viewModel and observer from initData, so onCreate must have run first.
        viewModel.resultLiveData.observeForever(observer);
        showAssistantPop = true;
        // If the web view is not found yet, showAssistantPop stays true and the pop listener's
        // onViewAdded retries the dispatch.
        callEvneLor("showAssistantPop");
        return mRootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // registerSticky also delivers the last posted sticky event of each handled type right
        // away.
        EventBus.getDefault().registerSticky(this);
        initData();
        RedDotManager.INSTANCE.registerEventBus(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page properties for tracking are set again on each resume before the view model is told.
        HashMap<String, String> mapObject = new HashMap<>();
        mapObject.put("dynamicViewVersion", "2");
        mapObject.put("pageStyle", "cube");
        UTTrackHelper.updateObjectProperties(this, mapObject);
        viewModel.onResume();
    }

    public void finishRefresh() {
        mRefreshLayout.finishRefresh();
    }

    public void autoRefresh() {
        mRefreshLayout.autoRefresh();
    }

    /**
     * Undoes both bus registrations made in onCreate and releases the brand creator; the view
     * model itself stays scoped to the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        RedDotManager.INSTANCE.unregisterEventBus(this);
        if (mBrandNativeViewCreator != null)
            mBrandNativeViewCreator.release();
    }

    @Override
    public void onDestroyView() {
        // Both removals come before super so no pop callback or result reaches the views after
        // this point; mRootView is kept for the next onCreateView.
        removePopListener();
        viewModel.resultLiveData.removeObserver(observer);
        super.onDestroyView();
    }

    @Override
    public String getSpmbPageID() {
        return "page_kla_personalpage";
    }

    @Override
    public String getStatisticPageType() {
        return "personalPage";
    }

    /**
     * Returns the title to its top-of-page look: transparent bar, untranslated background, avatar
     * and name hidden. Clearing titleHasShow lets the next crossing animate again, while
     * mMoveDistance is left as it is.
     */
    private void resetTitleState() {
        vTitleBarBg.setAlpha(0f);
        ivBackGround.setTranslationY(0);
        titleHasShow = false;
        ivTitleUserIcon.setVisibility(View.GONE);
        tvTitleUserName.setVisibility(View.GONE);
    }

    /**
     * Reloads only when the block extracted from spm equals this page's id
     * "page_kla_personalpage"; a null event, empty spm or empty block is ignored.
     */
    public void onEventMainThread(DXRefreshEvent dxRefreshEvent) {
        if (dxRefreshEvent == null) {
            return;
        }
        String spm = dxRefreshEvent.spm;
        if (TextUtils.isEmpty(spm)) {
            return;
        }
        String spmBlock = SpmUtils.getSpmBlock(spm);
        if (TextUtils.isEmpty(spmBlock)) {
            return;
        }
        if (spmBlock.equals(getSpmbPageID())) {
            reloadData(false);
        }
    }

    /**
     * Avatar and name taps follow the same login branch as onOpenPersonalClick, but the logged-in
     * branch calls ViewContextUtil.ensureContext instead of opening personal info.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_user_icon || v.getId() == R.id.tv_title_user_name) {
            if (ServiceRegistry.getService(AccountService.class).isLogin()) {
                TrackHelper.trackAction(v.getContext(), new UTClickAction().startBuild()
                        .buildUTBlock("personal-information")
                        .builderUTPosition("avatar")
                        .commit());
                ViewContextUtil.ensureContext(v);
            } else {
                RedDotManager.INSTANCE.registerEventBus(this);
                mLoginTrigger = -1;
                ServiceRegistry.getService(AccountService.class).startAccountAction(getContext(), "login_trigger_login_btn", REQUEST_CODE_LOGIN, this::onActivityResult);
            }
        } else if (v.getId() == R.id.iv_to_top) {
            upToHead();
        }
    }

    /**
     * Hides the button, scrolls the container to the top, scrolls the active feed list to position
     * 0 when one is found, then resets the title.
     */
    private void upToHead() {
        if (mViewUpToHead != null) {
            mViewUpToHead.setVisibility(View.GONE);
        }
        mKLDynamicContainer.scrollToTop();
        RecyclerView rvFeed = getFeedRecyclerView();
        if (rvFeed != null) {
            rvFeed.scrollToPosition(0);
        }
        resetTitleState();
    }

    /**
     * 获取推荐流RecyclerView
     */
    private RecyclerView getFeedRecyclerView() {
        // NONE gives null. RECOMMEND gives the recommend widget's nested scroll view when it is a
        // RecyclerView, and BRAND gives the brand widget's list. Any missing piece falls through
        // to null.
        if (mFeedType == KL_FEED_TYPE_NONE) {
            return null;
        }
        PersonalFeedContentWidget contentWidget = null;
        if (mFeedType == KL_FEED_TYPE_RECOMMEND) {
            if (mBrandNativeViewCreator != null)
                contentWidget = mRecFeedCreator.contentWidget;
            if (contentWidget != null && contentWidget.getNestedScrollView() != null) {
                View rv = contentWidget.getNestedScrollView();
                if (rv instanceof RecyclerView) {
                    return (RecyclerView) rv;
                }
            }
        }
        if (mFeedType == KL_FEED_TYPE_BRAND) {
            if (mBrandNativeViewCreator != null && mBrandNativeViewCreator.getContentWidget() != null
                    && mBrandNativeViewCreator.getContentWidget().getRecyclerView() != null) {
                return mBrandNativeViewCreator.getContentWidget().getRecyclerView();
            }
        }
        return null;
    }

    public void onEventMainThread(MyQuanotoEvent myQuanotoEvent) {
        if (myQuanotoEvent == null) {
            return;
        }
        // Opt type 4 makes the brand feed manager load its feed again.
        if (myQuanotoEvent.getOptType() == 4) {
            mBrandNativeViewCreator.getBrandFeedManager().loadFeed();
        }
    }

    public void onEventMainThread(QuanotoMessage quanotoMessage) {
        if (quanotoMessage == null)
            return;
        // What code 100 scrolls back to the top, then loads with arguments (true, true).
        if (quanotoMessage.mWhat == 100) {
            upToHead();
            viewModel.loadData(true, true);
        }
    }

    @Keep
    public void onEventMainThread(PCBrandDXTemplateReadyEvent pGBrandDXTemplateReadyEvent) {
        if (mBrandNativeViewCreator != null && mFeedType == KL_FEED_TYPE_BRAND) {
            mBrandNativeViewCreator.refreshContent();
        }
    }

    /**
     * Yields "kl_personal_center_recfeed_title&kl_personal_center_recfeed_content"; used both to
     * register the recommend widget and to match it in the extra view listener.
     */
    private String getFeedKey() {
        return KLViewConstants.KL_KEY_MINE_RECFEED_TITLE + KLViewConstants.KL_CONTAINER_KEY_STR_SPLIT +
                KLViewConstants.KL_KEY_MINE_RECFEED_CONTENT;
    }

    /**
     * 监控动态化加载 标识当前布局流状态
     */
    // 默认状态
    private static final int KL_FEED_TYPE_NONE = 0;
    // 普通推荐流
    private static final int KL_FEED_TYPE_RECOMMEND = 1;
    // 入驻品牌流
    private static final int KL_FEED_TYPE_BRAND = 2;
    /**
     * Package-private; stays NONE until the extra view listener reports one of the two registered
     * keys.
     */
    int mFeedType = KL_FEED_TYPE_NONE;

    /**
     * onError sets the feed type for the recommend or brand key and leaves it unchanged for any
     * other key; onInfo resets it to NONE for every key.
     */
    private void registerExtraViewListener() {
        mKLDynamicContainer.setExtraViewUpdateListener(new LogListener() {
            @Override
            public void onError(String key) {
                if (key.equals(getFeedKey())) {
                    mFeedType = KL_FEED_TYPE_RECOMMEND;
                } else if (key.equals("kl_personal_center_brand_feed_content")) {
                    mFeedType = KL_FEED_TYPE_BRAND;
                }
            }

            @Override
            public void onInfo(String key) {
                mFeedType = KL_FEED_TYPE_NONE;
            }
        });
    }

    /**
     * Child index and container keys shared by callEvneLor, getFeedKey and
     * registerExtraViewListener.
     */
    private static class KLViewConstants {
        public static final int KL_View_Index_First = 0;
        // 我的考拉页面推荐流筛选器key
        public static final String KL_KEY_MINE_RECFEED_TITLE = "kl_personal_center_recfeed_title";
        // 我的考拉页面推荐流内容key
        public static final String KL_KEY_MINE_RECFEED_CONTENT = "kl_personal_center_recfeed_content";
        // 容器key分隔符
        public static final String KL_CONTAINER_KEY_STR_SPLIT = "&";
    }

}
