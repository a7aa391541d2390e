/*
 * Hosts a goods-detail page split into three parts, all driven by a GoodsDataViewModel scoped to
 * the activity: a circle navigation, a scrolling content list and a draggable bottom price sheet.
 * onViewCreated observes the view model's detail, loading and error streams. Each detail update is
 * then either previewed from preload or cached data, or fully bound: the bind renders the content
 * templates, sizes the containers and fills the buy bar, the bottom strips and the share entry.
 * Scroll listeners on the content list and the price container keep the circle navigation and the
 * title tabs in step, while bottom-sheet state changes fan out to title fading, strip visibility
 * and navigation handlers. EventBus messages request reloads, drive the carousel and colour card,
 * and store animation frame data that embedded widgets read back through the provider getters.
 */
package com.quanoto.goodsdetail.dynamiccontainer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.AccountService;
import account.FootprintService;
import account.ServiceRegistry;

import app.activity2.ActivityResultListener;
import app.address.AddressPickerCallback;
import app.callback3.IndexListener;
import app.callback3.RequestDataListener;
import app.config.ConfigService;
import app.util.AppContextHolder;
import app.cursor.GoodsDetailPreviewLoader;
import app.cursor.ScrollSectionResolver;
import app.dialog.DialogFactory;
import app.garrarex.PelriToManager;
import app.garrarex.EngineReadyListener;
import app.garrarex.TemplateCallbackRegistry;
import app.goods.track.GoodsTrackListener;
import app.goodsdetail.TimedTaskManager;
import app.goodsdetail.sku.SkuMessageHandler;
import app.goodsdetail3.GoodsDetailViewModelProvider;
import app.image2.ImageLoaderManager;
import app.lifecycle.SkuDataModelProvider;
import app.log.KLog;
import app.popup2.AddressPopup;
import app.share2.ShareRequests;
import app.state.CategoryJsonParser;
import app.state.RequestState;
import app.track2.PageTracker;
import app.ui.card.CardViewFactory;
import app.ui.touch.ForbidFastClickListener;
import app.util.ActivityStack;
import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util.PreferenceUtils;
import app.util.StatusBarHelper;
import app.util.StatusBarUtils;
import app.util.StringHelper;
import app.util.TimeUtils2;
import app.util.ToastUtils;
import popup.ClosablePopupWindow;
import popup.ImageFlyPopupWindow;
import router.RouterInitializer;
import com.quanoto.base.util.LogUtils;
import ui.dimen.DimenConstants;
import goodsdetail.presenter.GoodsDetailWrapper;
import goodsdetail.presenter.ScrollToTopListener;
import goods.like.LikeButtonController;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.service.account.AccountErrorListener;
import com.quanoto.bottombuy.view.BottomBuyView422;
import com.quanoto.goodsdetail.categorydetail.AnimatorFrameProvider;
import com.quanoto.goodsdetail.categorydetail.CategoryDetailData;
import com.quanoto.goodsdetail.categorydetail.CategoryDetailJsonHelper;
import com.quanoto.goodsdetail.categorydetail.PelriToManagerProvider;
import com.quanoto.goodsdetail.categorydetail.RefreshListener;
import com.quanoto.goodsdetail.categorydetail.circlenavigation.CycleNavigationLayout;
import com.quanoto.goodsdetail.categorydetail.event.CategoryBottomSheetEvent;
import com.quanoto.goodsdetail.categorydetail.guide.GDCategoryGuideView;
import com.quanoto.goodsdetail.pelrito.msg.DXMessage;
import com.quanoto.goodsdetail.pelrito.view.GoodsDetailCarouselViewForCategory;
import com.quanoto.goodsdetail.dynamiccontainer.widget.BottomToTopView;
import com.quanoto.goodsdetail.fragment.GoodsDataViewModel;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.preload.PreloadDataBuilder;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.goodsdetail.widget.BottomAboveAmountLimitView;
import com.quanoto.goodsdetail.widget.BottomNoDeliveryView;
import com.quanoto.goodsdetail.widget.BottomTipView;
import com.quanoto.goodsdetail.widget.GDTabLayout;
import com.quanoto.goodsdetail.widget.GoodsDetailColorCardView424;
import com.quanoto.goodsdetail.widget.GoodsDetailRedPackView;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.component.CallbackHolder.Callback2;
import com.quanoto.modules.brick.component.CallbackHolder.SafeCallback;
import com.quanoto.modules.brick.component.basewindow.BaseWhiteBgPopupWindow;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.cart.CartService;
import com.quanoto.modules.dynamicContainer.PaddingListener;
import com.quanoto.modules.dynamicContainer.nestedscroll.ViewOffsetBehavior;
import com.quanoto.modules.jsbridge.event.JsObserverNativeEventBus;
import com.quanoto.modules.share.base.ShareCommissionWindow;
import com.quanoto.modules.share.base.ShareNavigator;
import com.quanoto.modules.share.model.ShareProfitNew;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.preload.PreRequestSwitches;
import com.quanoto.scroll.GDPriceModelView;
import com.quanoto.scroll.anchor.GDBottomSheetBehavior;
import com.quanoto.scroll.anchor.SmoothScrollerHelper;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.bradelor.title.TitleLayout;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

/**
 * Besides being a fragment, answers the provider interfaces that embedded widgets call; the
 * getters near the end return the SKU data model, the PelriToManager, frame and matrix data, the
 * listeners and the view model held here.
 */
public class GDCategoryFragment extends BaseFragment implements ScrollToTopListener, RequestDataListener,
        SkuDataModelProvider, ShareCommissionWindow.ShareProfitMemberClickListener,
        AddressPopup.AddressCallback, PelriToManagerProvider, AnimatorFrameProvider,
        GoodsDetailViewModelProvider, DynamicContainerProvider {

    private RelativeLayout mContainerView;
    private LinearLayout llTitleRightContainer;
    private FrameLayout mBackIconContainer;
    private View mCartContainer;
    private ImageView mBackIcon;
    private ImageView mCartIv;
    private ImageView mLikeIv;
    private ImageView mShareIv;
    private QuanotoImageView mRedIconIv;
    private GDTabLayout mTabLayout;
    private BottomToTopView mToTopView;
    private SmoothScrollerHelper mScrollerHelper;
    private CycleNavigationLayout mCircleNavigationLayout;

    private GDPriceModelView priceTagContainer;

    private BottomBuyView422 mBottomBuyView;
    /**
     * Starts at DimenConstants.cardRadius and is overwritten with the index the bottom buy view
     * reports through its IndexListener; getBottomBarHeight returns it.
     */
    private int mBottomBarHeight = DimenConstants.cardRadius;

    private GDDynamicContainerViewV2 mDynamicContainerView;

    private BottomTipView mTipView;
    /**
     * Set by initData and cleared by the first bindBottomData call, so the bottom tip may
     * auto-show on the first bind only.
     */
    private boolean mFirstShowTip = false;

    private BottomAboveAmountLimitView mAmountLimitView;
    private BottomNoDeliveryView mNoDeliveryView;
    private GoodsDetailRedPackView mGoodsDetailRedPackView;

    private ShareProfitNew mShareProfitNew;

    private PopupWindow shareTipPopupWindow;

    /**
     * Selects the strip that updateBottomView shows: 0 no-delivery, 1 amount limit, 2 tip, 3 red
     * pack, -1 none. Written by bindBottomData and by the red pack ready callback.
     */
    private int mBottomShowType = -1;

    private ClosablePopupWindow mBackToBuyPopupWindow;

    private GoodsDataViewModel mGoodsViewModel;

    private ImageFlyPopupWindow mAddCartPopupWindow;
    /**
     * Main-thread handler for the delayed share tip; onDestroyView removes all its pending
     * callbacks.
     */
    private Handler mHandler = new Handler();
    /**
     * Screen coordinates of the cart icon, captured after layout in bindData and used as the
     * target of the add-to-cart fly animation.
     */
    private int[] mCartLocation = new int[2];
    /**
     * Blocks a second fly animation until the cart icon's wobble has ended.
     */
    private boolean mIsAddCartAnimating = false;
    /**
     * Ensures the guide overlay is added to the container at most once.
     */
    private boolean hasShowGuide = false;

    private boolean hasBindData = false;

    private GDCategoryGuideView mGuideView;

    private CategoryDetailData mCommonDataHelper;

    private LikeButtonController mLikeActionHelper;
    /**
     * Lets onResume skip the resume that follows creation, so the red pack refresh only runs when
     * the user comes back to the page.
     */
    private boolean isFirstResume = true;

    /**
     * Set when a template message reports a touch, exposed through hasCancelAnimatorByTouch and
     * not reset anywhere in this class.
     */
    private boolean mCancelAnimatorByTouch = false;
    private PelriToManager mPelriToManager;

    /**
     * Last frame index reported by template message 12, -1 until one arrives.
     */
    private int mCurrentFrame = -1;

    /**
     * Last matrix reported by template message 13, null until one arrives.
     */
    private Matrix mMatrix = null;

    /**
     * Title bar height, including the status bar when the title is immersive; used as the offset
     * for the scroller, the circle margin and section detection.
     */
    private int mTitleLayoutHeight;

    /**
     * Show and hide animators for the sticky title; both are created lazily, reused, and cancelled
     * in onDestroyView.
     */
    ValueAnimator titleShowAnimator;

    ValueAnimator titleHideAnimator;

    /**
     * Latches once a full bind has sized the dynamic container, so later posts skip the
     * measurement; previews never set it.
     */
    private boolean hasConfigContainer = false;

    /**
     * Called when received data has no category container; while it is null the page renders the
     * data anyway.
     */
    private RefreshListener mDowngradeListener;

    /**
     * Each callback becomes a view-model request with its own request code: page 4, click 6 with
     * the address fields, exposure 5 and index 3. onSendAddress, template message 5 and
     * getOnRefreshListener all route through this object.
     */
    private final GoodsTrackListener mOnRefreshListener = new GoodsTrackListener() {

        @Override
        public void trackPage(String goodsId) {
            mGoodsViewModel.mGoodsId = goodsId;
            mGoodsViewModel.requestData(getContext(), 4, false, 0, false);
        }

        @Override
        public void trackClick(String regionCode, String streetCode, int addressType, String jingwei, String jingdu) {
            mGoodsViewModel.requestData(getContext(), 6, false, regionCode, streetCode, addressType, jingwei, jingdu, 1, false, 1);
        }

        @Override
        public void trackExposure(int position) {
            mGoodsViewModel.requestData(getContext(), 5, true, 1, false);
        }

        @Override
        public void trackIndex(int index) {
            mGoodsViewModel.requestData(getContext(), 3, true, index, false);
        }
    };
    /**
     * Activity result handler given to the bottom buy view; forwards every result to
     * excuteAddCart.
     */
    private ActivityResultListener mAddCartListener = (requestCode, resultCode, data) -> {
        excuteAddCart(requestCode, resultCode, data);
    };

    /**
     * Binds to the view model of the hosting activity, so other fragments of that activity share
     * the same goods data. Copies the expected card type into the SKU model before any bind reads
     * it, and arms the first-show tip flag.
     */
    private void initData() {
        mGoodsViewModel = ViewModelProviders.of(getActivity()).get(GoodsDataViewModel.class);
        mGoodsViewModel.mSkuDataModel.expectedOpenCardType = mGoodsViewModel.mExpectedOpenCardType;

        mFirstShowTip = true;
    }

    /**
     * Flies the product image to the cart, then wobbles the cart icon. Skipped while a previous
     * run is animating, when the activity is gone, or when no detail is loaded yet.
     */
    private void addCartViewAnimation() {
        if (mIsAddCartAnimating || !activityIsAlive() || null == mGoodsViewModel.getGoodsDetail()) {
            return;
        }
        mIsAddCartAnimating = true;
        mAddCartPopupWindow = new ImageFlyPopupWindow(getContext());
        mAddCartPopupWindow.show(mCartLocation, DensityUtils.dpToPx(35.0F), mGoodsViewModel.getGoodsDetail().imgUrl, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Rotation keyframes 0, -30, 0, 30, 0 over 320 ms; the animating flag is cleared
                // only when this wobble ends, which blocks overlapping runs.
                ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(mCartIv, "rotation", 0, -30, 0, 30, 0);
                rotateAnimator.setDuration(320);
                rotateAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mIsAddCartAnimating = false;
                    }
                });
                rotateAnimator.start();
            }
        });
        mAddCartPopupWindow.showAtLocation(mBottomBuyView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Full bind of a loaded detail. Stops when there is no context or when the view model handles
     * a redirect to another page. Otherwise it initialises the view model for this refresh, resets
     * SKU and view state, renders the circle and content templates, and binds the price and bottom
     * data according to requestType. It then fills the buy bar and ends with tracking setup.
     */
    private void bindData(int refreshSource, GoodsDetail goodsDetail, int requestType) {
        if (getContext() == null) {
            return;
        }
        boolean isGoGoodsDetailOld = mGoodsViewModel.handleRedirectPage(((Activity) getContext()));
        if (isGoGoodsDetailOld) {
            return;
        }
        hasBindData = true;
        mGoodsViewModel.initGoodsDetailInfo(refreshSource, requestType);

        mCartContainer.setVisibility(View.VISIBLE);
        // Posted so the location is read after the cart container, just made visible, has been
        // laid out.
        mContainerView.post(() -> {
            mCartContainer.getLocationOnScreen(mCartLocation);
        });

        mGoodsViewModel.resetSku(getContext());

        mGoodsViewModel.postGoodsDetailChangeEvent();

        renderContentBlock(goodsDetail);

        mGoodsViewModel.resetViewState();
        // Only request types 0 and 1 bind the price container and the bottom data; other types
        // leave them as they were.
        if (requestType == 0) {
            requestAllData(goodsDetail);
        } else if (requestType == 1) {
            requestBaseData(goodsDetail);
        }

        // The index listener updates the bottom bar value and, when liking is enabled, refreshes
        // the like state against the buy view.
        mBottomBuyView.setData(goodsDetail, mGoodsViewModel.mSkuDataModel, new IndexListener() {
                    @Override
                    public void onIndexChanged(int index) {
                        mBottomBarHeight = index;
                        if (LikeButtonController.isEnabled() && null != mLikeActionHelper) {
                            mLikeActionHelper.updateLikeState(goodsDetail.goodsId, goodsDetail.likeView, mBottomBuyView.getBuyView());
                        }
                    }
                },
                mAddCartListener, this, null, 4, null);

        // Tracking runs last so it sees the detail as initialised above; page properties are
        // updated only while an activity is attached.
        mGoodsViewModel.cacheTitleAndMainPic();
        mGoodsViewModel.handleGlobalTrackInfo(getContext());
        mGoodsViewModel.initTrackInfo();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            PageTracker.updatePageProperties(activity, mGoodsViewModel.getTrackInfo());
        }
    }

    /**
     * Shows a failure from the error stream. Codes from -1 to -89,999 open a non-cancelable dialog
     * whose button leaves the page. Any other code shows the inline network error view, with a
     * toast unless the code is 429. Every code except -1000 is also reported to monitoring.
     */
    private void bindFail(int code, String msg) {
        if (!activityIsAlive()) {
            return;
        }
        onHideLoading();
        // Example: -2 with a blank msg gives the dialog with the common hint; -90000 or 500 takes
        // the network error branch instead.
        if (code < 0 && code > -90_000) {
            if (StringHelper.isBlank(msg)) {
                msg = StringHelper.getStringRes(R.string.gd_err_hint_common);
            }
            DialogFactory.getInstance().createMessageDialog(getContext(), msg, () -> back()).setCancelableValue(false).show();
            mLoadingView.setVisibility(View.GONE);
        } else {
            if (code != 429) {
                ToastUtils.showTextToast(StringHelper.getStringRes(R.string.gd_err_hint_net_broken));
            }
            mLoadingView.showNetError(code);
        }
        if (code != -1_000) {
            TrackHelper.sendMonitorAlarmBoxed(getContext(), "goodsdetail", "goods_chain",
                    "GoodsDetail_Show_Fail", "GoodsDetailActivity::bindFail",
                    String.valueOf(code), "goodsId:" + mGoodsViewModel.mGoodsId + ";code:" + code + ";msg:" + msg,
                    Boolean.FALSE, false);
        }
    }

    /**
     * Feeds the price container only the category-detail part stripped out of the detail's
     * template data; without template data the container is left untouched.
     */
    private void bindFirstData(GoodsDetail goodsDetail) {
        if (goodsDetail.dx != null) {
            mDynamicContainerView.getPriceDynamicContainer().renderData(CategoryDetailJsonHelper.stripCategoryDetailContainer(goodsDetail.dx));
        }
    }

    /**
     * Second stage of binding, which the callers skip for cached data: back-to-top view, bottom
     * strips, share commission and, for a logged-in user, the footprint source.
     */
    private void bindOtherData(GoodsDetail goodsDetail) {
        mToTopView.setData(this);
        bindBottomData(goodsDetail);

        requestShareCommission();
        if (ServiceRegistry.getService(AccountService.class).isLogin()) {
            ServiceRegistry.getService(FootprintService.class).setFootprintSource(String.valueOf(goodsDetail.goodsId));
        }
    }

    /**
     * Opens the cart page with a skip action carrying the goods id, or an empty string when no
     * detail is loaded yet.
     */
    private void cartClick() {
        RouterInitializer.createRouter(getContext()).to("cartPage")
                        .putExtra("com_quanoto_modules_track_skip_action",
                                new SkipAction().startBuild()
                                        .buildUTKey("page_id", mGoodsViewModel.getGoodsDetail() != null ? String.valueOf(mGoodsViewModel.getGoodsDetail().goodsId) : "")
                                        .buildUTBlock("titlebar")
                                        .builderUTPosition("cart")
                                        .commit())
                        .open();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root becomes mContainerView, which the private findViewById searches.
        mContainerView = (RelativeLayout) inflater.inflate(R.layout.a_, container, false);
        return mContainerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with unregister in onDestroyView; the onEventMainThread methods receive posts
        // only in between.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        // With preloading on, a preview is rendered before any detail arrives; previewData accepts
        // the null detail.
        if (mGoodsViewModel.mPreload) {
            previewData(null);
        }
        // Each detail update goes through three steps: a downgrade check, restoring SKU and view
        // state, then a choice between previewing and binding.
        mGoodsViewModel.mGoodsDetail.observe(getViewLifecycleOwner(), goodsDetailWrapper -> {
            // The downgrade check runs only for dynamic, pre-cache or cached data, and not for
            // refresh source 1. Data without a category container is reported to monitoring and
            // handed to the downgrade listener, which ends handling; with no listener the page
            // still renders it.
            if ((goodsDetailWrapper.goodsDetail.mDynamicDataLoaded ||
                    goodsDetailWrapper.goodsDetail.mDynamicPreCacheLoaded ||
                    goodsDetailWrapper.goodsDetail.mDynamicPreNoCacheLoaded ||
                    goodsDetailWrapper.goodsDetail.mDataFromCache) && goodsDetailWrapper.refreshSource != 1) {
                getCommonDataHelper().parseData(goodsDetailWrapper.goodsDetail.dx);
                if (!getCommonDataHelper().hasCategoryContainer) {
                    TrackHelper.sendMonitor(getContext(), "detail",
                            "downgradeForCategory", "GoodsDetailFragmentForCategory", null, null, false);
                    if (null != mDowngradeListener) {
                        mDowngradeListener.onRefresh();
                        return;
                    }
                }
            }
            // Reset and reapply happen before either branch renders, so both branches see the
            // cached view state and SKU data.
            mGoodsViewModel.resetViewState();
            GoodsDetailDxHelper.applySkuAndViewState(goodsDetailWrapper.goodsDetail, mGoodsViewModel.getViewStateCache(), mGoodsViewModel.mSkuDataModel);
            // Binds when neither static nor pre-no-cache data has loaded, or when dynamic data has
            // arrived; everything else goes to previewData. Example: static loaded and dynamic not
            // loaded gives a preview.
            if ((!goodsDetailWrapper.goodsDetail.mStaticDataLoaded
                    && !goodsDetailWrapper.goodsDetail.mDynamicPreNoCacheLoaded) || goodsDetailWrapper.goodsDetail.mDynamicDataLoaded) {
                // Pre-cache data that still lacks the dynamic response only renders content and
                // price, yet still marks the container as ready.
                if (goodsDetailWrapper.goodsDetail.mDynamicPreCacheLoaded && !goodsDetailWrapper.goodsDetail.mDynamicDataLoaded) {
                    previewDataByDynamicInterface(goodsDetailWrapper.goodsDetail, goodsDetailWrapper);
                    mDynamicContainerView.setDataReady(true);
                } else {
                    bindData(goodsDetailWrapper.refreshSource, goodsDetailWrapper.goodsDetail, goodsDetailWrapper.requestType);
                    mDynamicContainerView.setDataReady(true);
                }
            } else {
                previewData(goodsDetailWrapper.goodsDetail);
            }
        });
        // Loading updates choose between the background style and the translucent style.
        mGoodsViewModel.mLoading.observe(getViewLifecycleOwner(), loadingWrapper -> {
            if (loadingWrapper.loading) {
                onShowLoading(loadingWrapper.needBackground);
            } else {
                onHideLoading();
            }
        });
        mGoodsViewModel.mError.observe(getViewLifecycleOwner(), errorWrapper -> {
            bindFail(errorWrapper.code, errorWrapper.msg);
        });
    }

    /**
     * Order matters here. The title bar is found first because its height feeds the scroller
     * helper. The dynamic container must exist before the state listener is registered and before
     * initTitleAlpha changes its corner alpha.
     */
    private void initView() {
        initTitleBar();
        mScrollerHelper = new SmoothScrollerHelper(getContext(), mTitleLayoutHeight);
        // Rebinds the root to this view; every later findViewById call searches under it.
        mContainerView = findViewById(R.id.af_);
        priceTagContainer = findViewById(R.id.qz);
        mLoadingView = findViewById(R.id.sf);
        mBackIconContainer = findViewById(R.id.v1);
        mCircleNavigationLayout = findViewById(R.id.sj);
        mCircleNavigationLayout.setScrollHelper(mScrollerHelper);
        // The right-hand title views are found by an integer tag on the title layout, then by id
        // inside that view.
        View rightContainer = mTitleLayout.findViewWithTag(8388608);
        mCartContainer = rightContainer.findViewById(R.id.or);
        mCartIv = rightContainer.findViewById(R.id.oz);
        mLikeIv = rightContainer.findViewById(R.id.rp);
        mShareIv = rightContainer.findViewById(R.id.w2);
        mRedIconIv = rightContainer.findViewById(R.id.uf);
        llTitleRightContainer = rightContainer.findViewById(R.id.r3);
        mTabLayout = rightContainer.findViewById(R.id.tab_layout_2);

        initDynamicContainer();

        registerStateChangeListener();

        mToTopView = findViewById(R.id.to_top_view_2);

        mTipView = findViewById(R.id.tw);

        mAmountLimitView = findViewById(R.id.f_);
        mNoDeliveryView = findViewById(R.id.qv);
        mGoodsDetailRedPackView = findViewById(R.id.se);

        mBottomBuyView = findViewById(R.id.ff);
        initTitleAlpha();

        mLikeActionHelper = new LikeButtonController(getContext(), mLikeIv);
        mLikeIv.setImageResource(R.drawable.akf);
        mLikeIv.setVisibility(View.VISIBLE);

        initGuideViewIfNeed();

        initPelriToManager();
    }

    /**
     * Without a title layout, the height is the base plus the extra height. Non-immersive titles,
     * or API levels below 23, get the base height alone. Otherwise the status bar height is added
     * to the base: a 132 px base with a 72 px status bar gives 204 px.
     */
    private int getTitleHeight(TitleLayout titleLayout) {
        if (titleLayout == null) {
            return StatusBarHelper.getBaseHeight() + StatusBarHelper.getExtraHeight();
        }
        if (!titleLayout.getTitleConfig().immersive || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return StatusBarHelper.getBaseHeight();
        }

        return StatusBarHelper.getBaseHeight() + getStatusBarHeight(titleLayout.getContext());
    }

    private void initListener() {
        // Consuming every touch keeps taps from reaching the views underneath the loading cover.
        mLoadingView.setOnTouchListener((v, event) -> true);
        // Retrying from the network error view issues request code 7.
        mLoadingView.setOnNetWrongRefreshListener(() -> {
            mGoodsViewModel.requestData(getContext(), 7, true, true, 0, false);
        });
        mCartContainer.setOnClickListener(new ForbidFastClickListener() {
            @Override
            public void onForbidFastClick(View v) {
                cartClick();
            }
        });
        mShareIv.setOnClickListener(new ForbidFastClickListener() {
            @Override
            public void onForbidFastClick(View v) {
                shareClick();
            }
        });
        // Each tab scrolls its section and sends a click event naming it. Tab 0 resets the
        // container to the start, switches to the circle scroller and expands the circle at
        // position 0. Tabs 1 and 2 scroll to keyed widgets. Tab 3 lazy-loads the recommendation
        // feed and then scrolls to the bottom widget.
        mTabLayout.setOnSelectListener(new GDTabLayout.OnSelectListener() {
            @Override
            public void onTabSelected(int position, boolean forceSetTab) {
                BaseAction.ActionBuilder utClickAction = new UTClickAction().startBuild().buildUTBlock("guidetab");
                switch (position) {
                    case 0:
                        utClickAction.builderUTPosition("goods");
                        mDynamicContainerView.setStateInit();
                        mDynamicContainerView.getPriceDynamicContainer().scrollToPosition(0, false, 0);
                        mScrollerHelper.useCircleScroller();
                        mCircleNavigationLayout.scrollToPosition(0);
                        mCircleNavigationLayout.expend();
                        break;
                    case 1:
                        utClickAction.builderUTPosition("comment");
                        mDynamicContainerView.getPriceDynamicContainer().scrollToKey("goodsdetailComment", false, 0);
                        break;
                    case 2:
                        utClickAction.builderUTPosition("detail");
                        mDynamicContainerView.getPriceDynamicContainer().scrollToKey("goodsdetailWebDescription", false, 1);
                        break;
                    case 3:
                        utClickAction.builderUTPosition("rec");
                        DynamicContainerHelper.lazyLoadRecFeed(mDynamicContainerView.getPriceDynamicContainer(), getContext(), mGoodsViewModel.getGoodsId());
                        mDynamicContainerView.getPriceDynamicContainer().scrollToBottomWidget(0);
                        break;
                    default:
                        break;
                }
                TrackHelper.trackAction(getContext(), utClickAction.commit());
            }
        });
        // A ready red pack takes the bottom slot as type 3; unavailability leaves the current
        // strip in place.
        mGoodsDetailRedPackView.setRedPackageReadyListener(new GoodsDetailRedPackView.RedPackReadyListener() {
            @Override
            public void onRedPackReady() {
                mBottomShowType = 3;
                updateBottomView();
            }

            @Override
            public void onRedPackUnavailable() {
            }
        });

        // Paired with removeLogoutListener in onDestroyView.
        ServiceRegistry.getService(AccountService.class).addLogoutListener(mOnLoginResultListener);
    }

    private void back() {
        GoodsDetailUtils.finishFragmentActivity(this);
    }

    private static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    /**
     * Handles the buy view's activity result. A map under the flutter result key is first copied
     * into plain extras, so both result formats are read the same way below. Only click code 303
     * with a true result and a non-blank SKU id goes on to the cart tip check and the fly
     * animation. Example: clickCode 303 with result false returns early.
     */
    private void excuteAddCart(int requestCode, int resultCode, Intent data) {
        if (null == mGoodsViewModel.getGoodsDetail() || null == mBottomBuyView) {
            return;
        }
        if (data == null) {
            return;
        }
        Map<String, Object> addCartMap = (Map<String, Object>) data.getSerializableExtra("_flutter_result_");
        if (addCartMap != null) {
            data.putExtra("clickCode", (int) addCartMap.get("clickCode"));
            data.putExtra("result", (boolean) addCartMap.get("result"));
            data.putExtra("skuId", (String) addCartMap.get("skuId"));
        }
        int clickCode = data.getIntExtra("clickCode", 0);

        if (clickCode != 303) {
            return;
        }
        boolean result = data.getBooleanExtra("result", false);
        if (result == false) {
            return;
        }
        String skuId = data.getStringExtra("skuId");
        if (StringHelper.isBlank(skuId)) {
            return;
        }

        if (ServiceRegistry.getService(CartService.class).getUserId() >= 8) {
            showCartTip();
        }
        addCartViewAnimation();
    }

    /**
     * Searches only under mContainerView, so it depends on onCreateView and on the reassignment in
     * initView.
     */
    private <T extends View> T findViewById(int id) {
        return mContainerView.findViewById(id);
    }

    /**
     * The title background must be a LayerDrawable. Layer 0 follows the content list scroll; layer
     * 1 is faded by the sticky title animators. Calling mutate before setAlpha keeps the change
     * off other drawables that share the same state.
     */
    private Drawable getTitleDrawable() {
        return ((LayerDrawable) mTitleLayout.getBackground()).getDrawable(0);
    }

    private Drawable getTitleDrawableForSticky() {
        return ((LayerDrawable) mTitleLayout.getBackground()).getDrawable(1);
    }

    /**
     * Starts with layer 0 and all the sticky title controls fully transparent.
     */
    private void initTitleAlpha() {
        getTitleDrawable().mutate().setAlpha(0);
        updateAlpha(0);
    }

    private void initTitleBar() {
        mTitleLayout = findViewById(R.id.yt);
        mTitleLayoutHeight = getTitleHeight(mTitleLayout);
        mBackIcon = findViewById(R.id.i6);
        mBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    /**
     * Shows the back-to-buy tip under the cart when the config switch is on and more than
     * 604,800,000 ms (seven days) have passed since the last showing. Returns false if it was
     * shown within that window, if the switch is off, or if the popup has no content view.
     */
    private boolean showCartTip() {
        long lastAlertShowTime = PreferenceUtils.getLong("lastAlertShowTime", 0);
        Boolean switchValue = ServiceRegistry.getService(ConfigService.class).observeConfigGroup("orangeShowAddToCartGuide", "quanoto_android_goodsdetail_config", Boolean.class, null);
        // A missing config value counts as enabled.
        boolean orangeSwitchForCartGuide = null != switchValue ? switchValue : true;
        if (orangeSwitchForCartGuide && System.currentTimeMillis() - lastAlertShowTime > 604800000L) {
            if (null == mBackToBuyPopupWindow) {
                mBackToBuyPopupWindow = new ClosablePopupWindow(getContext(), R.drawable.aid);
            }
            if (null == mBackToBuyPopupWindow.getContentView()) {
                return false;
            }

            View contentView = mBackToBuyPopupWindow.getContentView();
            // Measured without constraints so its width is known before it is positioned.
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // The x offset is cart width / 2 - tip width + 130 px; for example, a 60 px cart and a
            // 300 px tip give 30 - 300 + 130 = -140.
            mBackToBuyPopupWindow.showAsDropDown(mCartContainer, mCartContainer.getMeasuredWidth() / 2 - contentView.getMeasuredWidth() + 130, DensityUtils.dpToPx(4.0F));
            // Stored after showing, so the seven-day window starts from this showing.
            PreferenceUtils.putLong("lastAlertShowTime", System.currentTimeMillis());
            return true;
        }
        return false;
    }

    /**
     * Binds the price data; the bottom, share and footprint data are bound only for details that
     * did not come from cache.
     */
    private void requestAllData(GoodsDetail goodsDetail) {
        bindFirstData(goodsDetail);
        if (!goodsDetail.mDataFromCache) {
            bindOtherData(goodsDetail);
        }
    }

    /**
     * Takes the same steps as requestAllData: price data first, then the remaining data only for
     * non-cached details.
     */
    private void requestBaseData(GoodsDetail goodsDetail) {
        bindFirstData(goodsDetail);
        if (!goodsDetail.mDataFromCache) {
            bindOtherData(goodsDetail);
        }
    }

    /**
     * Creates the guide overlay while the preference flag is true or unset; addGuideViewIfNeed
     * attaches it later, and while it exists the bottom tip may not auto-show.
     */
    private void initGuideViewIfNeed() {
        // 没有缓存，说明是第一次进入
        boolean showGuide = PreferenceUtils.getBoolean("goods_detail_category_guide_show", true);
        if (showGuide) {
            mGuideView = new GDCategoryGuideView(getContext());
        }
    }

    /**
     * Adds the overlay over the whole container, and only once.
     */
    private void addGuideViewIfNeed() {
        if (mGuideView == null || hasShowGuide) {
            return;
        }
        hasShowGuide = true;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContainerView.addView(mGuideView, params);
    }

    /**
     * Lazily creates the parsed category data that the detail observer and setContainerBg share.
     */
    private CategoryDetailData getCommonDataHelper() {
        if (null == mCommonDataHelper) {
            mCommonDataHelper = new CategoryDetailData();
        }
        return mCommonDataHelper;
    }

    /**
     * Dismisses the share tip first, then stops if no detail is loaded. When share profit data is
     * held, the member center is opened with its scm before the commission share is loaded and
     * shown.
     */
    private void shareClick() {
        dismissShareTipPopupWindow();
        if (mGoodsViewModel.getGoodsDetail() == null) {
            return;
        }
        UTTrackHelper.sendUTClick(getContext(), "titlebar", "share");
        if (mShareProfitNew != null) {
            ShareNavigator.openMemberCenter(getContext(), mShareProfitNew.utScm);
        }
        GoodsDetailUtils.loadAndShowCommission(getContext(), mGoodsViewModel.mGoodsId, 1, mGoodsViewModel.getGoodsDetail().isTimeSale(), mContainerView, mLoadingView);
    }

    /**
     * Asks for share profit only for goods with online status 1 that are not deposit goods. A
     * successful reply with bubble text is kept; it then sizes and loads the red icon, shows the
     * share tip and tracks the goods page. Failures are ignored.
     */
    private void requestShareCommission() {
        GoodsDetail goodsDetail = mGoodsViewModel.getGoodsDetail();
        if (goodsDetail == null) {
            return;
        }
        if (1 != mGoodsViewModel.getGoodsDetail().onlineStatus || goodsDetail.isDepositGoods()) {
            return;
        }
        ShareRequests.checkShareProfit(mGoodsViewModel.mGoodsId, 1, new SafeCallback<>(new Callback2<ShareProfitNew>() {
            @Override
            public void onSuccess(ShareProfitNew shareProfitNew) {
                // The reply arrives asynchronously; a finished activity turns it into a no-op.
                if (!activityIsAlive()) {
                    return;
                }
                if (StringHelper.isNotEmpty(shareProfitNew.pdBubbleTxt)) {
                    mShareProfitNew = shareProfitNew;
                    if (mRedIconIv != null && StringHelper.isNotEmpty("https://img.shop.example/share_red_icon.png")) {
                        float ratio = StringHelper.getImageRatio("https://img.shop.example/share_red_icon.png");
                        int height = DensityUtils.dpToPx(15.0F);
                        // Width follows the image ratio at a fixed 15 dp height; for example,
                        // ratio 2.0 at a 45 px height gives 90 px.
                        int width = (int) (height * ratio);
                        ViewGroup.LayoutParams params = mRedIconIv.getLayoutParams();
                        params.height = height;
                        params.width = width;
                        mRedIconIv.setLayoutParams(params);
                        ImageOptions2 imageOptions = new ImageOptions2().setUrl("https://img.shop.example/share_red_icon.png").setDraweeView(mRedIconIv);
                        ImageLoaderManager.displayImageSized(imageOptions, width, height);
                    }
                    showShareTip();
                    ShareNavigator.openGoodsDetail(getContext(), shareProfitNew.utScm, mGoodsViewModel.mGoodsId);
                }
            }

            @Override
            public void onFail(int code, String msg) {
            }
        }, this));
    }

    /**
     * Shows the share bubble under the share icon unless there is no bubble text, or the server
     * time is not yet past the stored close time. After scheduling, the close time becomes server
     * time plus 259,200,000 ms (three days), so the bubble shows at most once in that span.
     */
    private void showShareTip() {
        if (null == mShareProfitNew) {
            return;
        }
        if (StringHelper.isBlank(mShareProfitNew.pdBubbleTxt)) {
            return;
        }
        long closeTheTime = PreferenceUtils.getLong("closeShareProfit", 0);
        if (TimeUtils2.getServerTime() <= closeTheTime) {
            return;
        }

        shareTipPopupWindow = new BaseWhiteBgPopupWindow();
        shareTipPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        shareTipPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        shareTipPopupWindow.setFocusable(false);
        shareTipPopupWindow.setOutsideTouchable(false);

        View shareProfitTipView = LayoutInflater.from(getContext()).inflate(R.layout.abq, null, false);

        shareProfitTipView.measure(0, 0);
        shareProfitTipView.setBackgroundResource(R.drawable.ako);
        TextView tvNum = shareProfitTipView.findViewById(R.id.w1);
        tvNum.setText(mShareProfitNew.pdBubbleTxt);

        // Measured again after the background and text are set, because the offset below needs the
        // final width.
        shareProfitTipView.measure(0, 0);

        shareTipPopupWindow.setContentView(shareProfitTipView);
        shareTipPopupWindow.setAnimationStyle(R.style.hl);

        // Right-aligns the bubble with the share icon; for example, a 48 px icon and a 200 px
        // bubble give -152.
        final int offsetX = mShareIv.getMeasuredWidth() - shareProfitTipView.getMeasuredWidth();
        // Delayed by 500 ms on mHandler, whose callbacks onDestroyView removes, so no show runs
        // once the view is gone.
        mHandler.postDelayed(() -> shareTipPopupWindow.showAsDropDown(mShareIv, offsetX, DensityUtils.dpToPx(4.0F)), 500L);
        PreferenceUtils.putLong("closeShareProfit", TimeUtils2.getServerTime() + 259200000L);
    }

    private void dismissShareTipPopupWindow() {
        if (null != shareTipPopupWindow) {
            shareTipPopupWindow.dismiss();
        }
    }

    /**
     * Wires the container. The circle and content list listeners come first, then the content
     * container is created. After that come lifecycle observers for both inner containers, widget
     * registration, scroll type 3 for the price container, and its scroll listener.
     */
    private void initDynamicContainer() {
        mDynamicContainerView = findViewById(R.id.a5c);
        addCircleSelectListener();
        addContentRecyclerViewListener();
        mDynamicContainerView.initContentDynamicContainer();
        getLifecycle().addObserver(mDynamicContainerView.getCtContainer());
        DynamicContainerHelper.registerDxWidgets(mDynamicContainerView.getCtContainer());

        getLifecycle().addObserver(mDynamicContainerView.getPriceDynamicContainer());
        /**
         * 设置price scroll的type
         */
        mDynamicContainerView.getPriceDynamicContainer().setScrollType(3);
        registerScrollListener();
    }

    /**
     * Selecting a circle tracks its key, collapses the container and scrolls the content list to
     * that circle's index.
     */
    private void addCircleSelectListener() {
        mCircleNavigationLayout.setCircleSelectListener(new CycleNavigationLayout.CircleSelectListener() {
            @Override
            public void onCircleSelected(int position, RequestState requestState) {
                TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("circleNavigation").builderUTPosition(requestState.key).commit());
                mDynamicContainerView.collapsed();
                // Posted so the scroll starts after the collapse has been laid out.
                mDynamicContainerView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollContentRv(position);
                    }
                });
            }
        });
    }

    /**
     * Links the content list to the circle navigation. When the list goes idle after a scroll the
     * user drove, a circle in state 0 collapses, and the bottom sheet may settle. A touch drag
     * switches to the content scroller. Vertical movement updates the selected circle and the
     * title background.
     */
    private void addContentRecyclerViewListener() {
        mDynamicContainerView.getCtContainer().getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (mScrollerHelper.contentScrollActive) {
                        if (mCircleNavigationLayout.getState() == 0) {
                            mCircleNavigationLayout.collapsed();
                        }
                    }
                    handleBottomState();
                } else if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    mScrollerHelper.useContentScroller();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy != 0) {
                    handleContentScroll();
                    handleTitleBg();
                }
            }
        });
        // Hides the circle once the bottom of the content rises above the sheet's peek line.
        // Example: offset -300, content height 1800, container 2000 and peek 200 give 1500 < 1800,
        // so the circle hides; otherwise a circle in state 2 collapses.
        mDynamicContainerView.getContentBehavior().addOffsetListener(new ViewOffsetBehavior.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(int offset, int heightUsed) {
                int currentBottom = offset + mDynamicContainerView.getCtContainer().getHeight();
                int h = mDynamicContainerView.getHeight();
                int b = mDynamicContainerView.getBottomBehavior().peekOffset;
                if (currentBottom < h - b) {
                    mCircleNavigationLayout.hide();
                } else if (mCircleNavigationLayout.getState() == 2) {
                    mCircleNavigationLayout.collapsed();
                }
            }
        });
    }

    /**
     * Skipped while the circle scroller drives the list, so a scroll the circle started does not
     * move the circle again.
     */
    private void handleContentScroll() {
        if (mScrollerHelper.circleScrollActive) {
            return;
        }
        int position = calculateTargetPosition();
        if (position == -1) {
            return;
        }

        mCircleNavigationLayout.scrollToPosition(position);
    }

    /**
     * After layout, moves the sheet from state 7 to 4 when the content list can still scroll up
     * and the content offset is 0.
     */
    private void handleBottomState() {
        mDynamicContainerView.post(new Runnable() {
            @Override
            public void run() {
                GDBottomSheetBehavior bottomBehavior = mDynamicContainerView.getBottomBehavior();
                ViewOffsetBehavior contentBehavior = mDynamicContainerView.getContentBehavior();
                if (mDynamicContainerView.getCtContainer().getRecyclerView().canScrollVertically(-1)
                        && contentBehavior.getTopAndBottomOffset() == 0 && bottomBehavior.state == 7) {
                    bottomBehavior.setState(4);
                }
            }
        });
    }

    /**
     * Walks the circles from last to first and returns the state minus 1 of the first circle whose
     * list item has reached the title bar; the circle index doubles as the list position. Example:
     * with a 150 px title, item 3 at top 400 and item 2 at top 100, circle 2 is chosen. Returns -1
     * when no item qualifies.
     */
    private int calculateTargetPosition() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mDynamicContainerView.getCtContainer().getRecyclerView().getLayoutManager();
        List<RequestState> requestStates = mCircleNavigationLayout.getValidCircleData();
        for (int i = requestStates.size() - 1; i >= 0; i--) {
            View view = linearLayoutManager.findViewByPosition(i);
            if (view != null && view.getTop() <= mTitleLayoutHeight) {
                return requestStates.get(i).state - 1;
            }
        }
        return -1;
    }

    /**
     * Every offset or scroll change of the price container syncs the selected tab and the
     * back-to-top view.
     */
    private void registerScrollListener() {
        mDynamicContainerView.getPriceDynamicContainer().addOffsetOrScrollListener(new PaddingListener() {
            @Override
            public void onPaddingChanged(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
                handleNavigation();
                handleBottomToTopView();
            }
        });
    }

    /**
     * Selects the tab of the section found at the top of the price container; -1 leaves the tab
     * unchanged.
     */
    private void handleNavigation() {
        int position = ScrollSectionResolver.resolveSectionIndex(mDynamicContainerView.getPriceDynamicContainer(), 0, true);
        if (position == -1) {
            return;
        }
        mTabLayout.selectTab(position);
    }

    private void handleBottomToTopView() {
        int position = mTabLayout.getSelectPosition();
        mToTopView.handleVisible(position);
    }

    /**
     * Runs every handler on each sheet state change, in this order. handlePriceModel comes before
     * handleBottomView, so updateBottomView reads the new price tag visibility. States 3 and 8
     * also send a drag or an auto expand event.
     */
    private void registerStateChangeListener() {
        mDynamicContainerView.addBottomStateListener(new GDBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int oldState, int newState) {
                LogUtils.d("category_goodsonStateChanged: " + newState);
                handleNavigation(newState);
                handleResetBottomRv(newState);
                handlePriceModel(newState);
                handleCircleNavigation(oldState, newState);
                handleHandRail(newState);
                handleBackToTopView(newState);
                handleBottomView(newState);
                handleVideoPlay(newState);

                if (newState == 3) {
                    TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("expandStickBottomPriceView").builderUTPosition("drag").commit());
                } else if (newState == 8) {
                    TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("expandStickBottomPriceView").builderUTPosition("auto").commit());
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
    }

    private void handleResetBottomRv(int newState) {
        if (newState == 4) {
            mDynamicContainerView.getPriceDynamicContainer();
        }
    }

    /**
     * The hand rail hides in states 8 and 9 and shows in every other state.
     */
    private void handleHandRail(int newState) {
        if (newState == 8 || newState == 9) {
            mDynamicContainerView.setHandRailVisible(false);
        } else {
            mDynamicContainerView.setHandRailVisible(true);
        }
    }

    /**
     * Expanded states hide the circle. Reaching state 4 from state 8 collapses a circle in state
     * 2; reaching state 4 from any other state expands the circle only if the last stable state
     * was 3.
     */
    private void handleCircleNavigation(int oldState, int newState) {
        if (isExpanded(newState)) {
            mCircleNavigationLayout.hide();
        } else if (newState == 4) {
            if (oldState == 8) {
                if (mCircleNavigationLayout.getState() == 2) {
                    mCircleNavigationLayout.collapsed();
                }
            } else {
                if (mDynamicContainerView.getBottomBehavior().lastStableState == 3) {
                    mCircleNavigationLayout.expend();
                }
            }
        }
    }

    /**
     * Fades the sticky title in for expanded states and out for all others.
     */
    private void handleNavigation(int newState) {
        if (isExpanded(newState)) {
            showNavigation();
        } else {
            hideNavigation();
        }
    }

    private void showNavigation() {
        startTitleShowAnimator();
    }

    private void hideNavigation() {
        startTitleHideAnimator();
    }

    /**
     * States 9, 3 and 6 count as expanded for the title, circle and back-to-top handling.
     */
    private boolean isExpanded(int newState) {
        return newState == 9
                || newState == 3 || newState == 6;
    }

    /**
     * The price tag shows only in state 4.
     */
    private void handlePriceModel(int newState) {
        if (newState == 4) {
            priceTagContainer.setVisibility(View.VISIBLE);
        } else {
            priceTagContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Outside expanded states the back-to-top view is updated with false.
     */
    private void handleBackToTopView(int newState) {
        if (!isExpanded(newState)) {
            mToTopView.updateView(false);
        }
    }

    /**
     * State 3 posts a CategoryBottomSheetEvent to any other subscribers.
     */
    private void handleVideoPlay(int newState) {
        if (newState == 3) {
            EventBus.getDefault().post(new CategoryBottomSheetEvent());
        }
    }

    /**
     * States 1 and 2 leave the bottom strips as they are.
     */
    private void handleBottomView(int newState) {
        if (newState != 1 && newState != 2) {
            updateBottomView();
        }
    }

    /**
     * Layer 0 is transparent while the first list item is the first visible one, and opaque once
     * it scrolls past.
     */
    private void handleTitleBg() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mDynamicContainerView.getCtContainer().getRecyclerView().getLayoutManager();
        int index = linearLayoutManager.findFirstVisibleItemPosition();
        if (index == 0) {
            getTitleDrawable().mutate().setAlpha(0);
        } else {
            getTitleDrawable().mutate().setAlpha(255);
        }
    }

    /**
     * Picks one bottom strip by priority: no-delivery, then amount limit, then the tip, where a
     * setData returning true claims the slot. The tip may auto-show only on the first bind with no
     * guide. If nothing claims the slot, the type becomes -1 and the red pack may show later
     * through its ready callback.
     */
    private void bindBottomData(GoodsDetail goodsDetail) {
        boolean isShow = false;
        if (mNoDeliveryView.setData(goodsDetail)) {
            mBottomShowType = 0;
            isShow = true;
        }
        if (!isShow && mAmountLimitView.setData(goodsDetail)) {
            mBottomShowType = 1;
            isShow = true;
        }
        boolean mayShow = mFirstShowTip && mGuideView == null;
        if (!isShow && mTipView.setData(goodsDetail, mayShow, DensityUtils.dpToPx(60.0F))) {
            mBottomShowType = 2;
            isShow = true;
        }
        if (!isShow) {
            mBottomShowType = -1;
            mGoodsDetailRedPackView.tryShowRedPackView();
        } else {
            mGoodsDetailRedPackView.hideRedPackView();
            updateBottomView();
        }
        mFirstShowTip = false;
    }

    /**
     * A visible price tag hides all strips whatever the type. Otherwise types 0 to 3 each show
     * their one strip, and any other type hides all of them.
     */
    private void updateBottomView() {
        if (priceTagContainer.getVisibility() == View.VISIBLE) {
            hideAllBottomView();
            return;
        }

        switch (mBottomShowType) {
            case 0:
                mNoDeliveryView.setVisibility(View.VISIBLE);
                mAmountLimitView.setVisibility(View.GONE);
                mGoodsDetailRedPackView.setVisibility(View.GONE);
                mTipView.setVisibility(View.GONE);
                break;
            case 1:
                mNoDeliveryView.setVisibility(View.GONE);
                mAmountLimitView.setVisibility(View.VISIBLE);
                mGoodsDetailRedPackView.setVisibility(View.GONE);
                mTipView.setVisibility(View.GONE);
                break;
            case 2:
                mNoDeliveryView.setVisibility(View.GONE);
                mAmountLimitView.setVisibility(View.GONE);
                mGoodsDetailRedPackView.setVisibility(View.GONE);
                mTipView.setVisibility(View.VISIBLE);
                break;
            case 3:
                mNoDeliveryView.setVisibility(View.GONE);
                mAmountLimitView.setVisibility(View.GONE);
                mGoodsDetailRedPackView.setVisibility(View.VISIBLE);
                mTipView.setVisibility(View.GONE);
                break;
            default:
                hideAllBottomView();
                break;
        }
    }

    private void hideAllBottomView() {
        mNoDeliveryView.setVisibility(View.GONE);
        mAmountLimitView.setVisibility(View.GONE);
        mGoodsDetailRedPackView.setVisibility(View.GONE);
        mTipView.setVisibility(View.GONE);
    }

    /**
     * Updates back-to-top with false and selects tab 0 manually; does nothing before the tab
     * layout exists.
     */
    @Override
    public void onScrollToTop() {
        if (mTabLayout != null) {
            mToTopView.updateView(false);
            mTabLayout.selectTabByManual(0, false, true);
        }
    }

    /**
     * Applies the backgroundColor field of the parsed category data. A missing field leaves the
     * background as it is; a value Color.parseColor rejects is logged and ignored.
     */
    private void setContainerBg() {
        String backgroundColor = getCommonDataHelper().getField("backgroundColor");
        if (backgroundColor != null) {
            try {
                int color = Color.parseColor(backgroundColor);
                mDynamicContainerView.setBackgroundColor(color);
            } catch (Exception e) {
                KLog.errorWithThrowable("goodsdetail", "category_goods", "bg parse error", e);
            }
        }

    }

    /**
     * Releases everything tied to the view: delayed callbacks, the share tip, observers, the
     * EventBus registration, the logout listener, timed tasks keyed by the context hash, both
     * title animators and the red pack view.
     */
    @Override
    public void onDestroyView() {
        mHandler.removeCallbacksAndMessages(null);
        dismissShareTipPopupWindow();
        mGoodsViewModel.mGoodsDetail.removeObservers(this);
        mGoodsViewModel.mError.removeObservers(this);
        mGoodsViewModel.mLoading.removeObservers(this);
        EventBus.getDefault().unregister(this);
        ServiceRegistry.getService(AccountService.class).removeLogoutListener(mOnLoginResultListener);
        TimedTaskManager.getInstance().removeById(getContext().hashCode());
        if (titleShowAnimator != null) {
            titleShowAnimator.cancel();
        }
        if (titleHideAnimator != null) {
            titleHideAnimator.cancel();
        }
        mGoodsDetailRedPackView.release();
        super.onDestroyView();
    }

    @Override
    public PelriToManager getPelriToManager() {
        return mPelriToManager;
    }

    /**
     * Only type 20 triggers a request, using code 5.
     */
    @Override
    public void onRequestData(int type) {
        if (type == 20) {
            mGoodsViewModel.requestData(getContext(), 5, true, 1, false);
        }
    }

    @Override
    public int getBottomBarHeight() {
        return mBottomBarHeight;
    }

    @Override
    public SkuDataModel getSkuDataModel() {
        return mGoodsViewModel.mSkuDataModel;
    }

    @Override
    public int getTitleLayoutHeight() {
        return mTitleLayoutHeight;
    }

    /**
     * Syncs the like icon with a like event from the web bridge. Only key LIKEGoodsLike for the
     * goods id held by the like controller is applied: the status is written into the detail's
     * like view, and status 1 selects the icon. Parse or cast failures are printed and dropped.
     */
    public void onEventMainThread(JsObserverNativeEventBus.KlEvent event) {
        if (mLikeActionHelper == null) {
            return;
        }
        if (event == null || !TextUtils.equals("LIKEGoodsLike", event.eventKey)) {
            return;
        }
        if (event.eventContent == null) {
            return;
        }
        try {
            // Parsed from the content's string form, so the content can be any object whose
            // toString yields JSON.
            Map object = JSON.parseObject(event.eventContent.toString(), Map.class);
            if (object.get("goodsId") == null) {
                return;
            }
            long goodsId = Long.parseLong(object.get("goodsId").toString());
            if (goodsId != mLikeActionHelper.goodsId) {
                return;
            }
            int likeStatus = ((Integer) object.get("likeStatus")).intValue();
            if (mGoodsViewModel.getGoodsDetail() != null && mGoodsViewModel.getGoodsDetail().likeView != null) {
                mGoodsViewModel.getGoodsDetail().likeView.status = likeStatus;
            }
            mLikeIv.setSelected(likeStatus == 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHideLoading() {
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.setLoadingNoTransLate();
    }

    /**
     * Later resumes refresh the red pack data once the detail is ready, but only when the slot is
     * empty or already holds the red pack; a shown no-delivery, limit or tip strip is kept.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        if (!mGoodsDetailRedPackView.isDetailReady()) {
            return;
        }
        if (mBottomShowType == -1 || mBottomShowType == 3) {
            mGoodsDetailRedPackView.requestRedPackData();
        }
    }

    /**
     * Smooth-scrolls the content list with the content scroller. Returns false for -1 or for a
     * position past the last item, e.g. 5 with 5 items.
     */
    private boolean scrollContentRv(int position) {
        RecyclerView recyclerView = mDynamicContainerView.getCtContainer().getRecyclerView();
        int count = recyclerView.getAdapter().getItemCount();
        if (position >= count || position == -1) {
            return false;
        }

        mScrollerHelper.getContentScroller().setTargetPosition(position);
        recyclerView.getLayoutManager().startSmoothScroll(mScrollerHelper.getContentScroller());
        return true;
    }

    /**
     * Opens the address card only while the activity is alive. A picked address clears
     * defaultDistrict and stores the city and street codes. It then reloads through onSendAddress
     * with empty coordinates and dismisses the window that was passed in.
     */
    @Override
    public void onShowAddressDialog(PopupWindow addressWindow) {
        if (ActivityStack.isActivityAlive(getContext())) {
            ServiceRegistry.getService(CardViewFactory.class).bindCard(getContext(), "配送至", new AddressPickerCallback() {
                @Override
                public void onAddressPicked(String province, String city, String district, String street, String provinceCode, String cityCode, String districtCode, String streeCode) {
                    PreferenceUtils.putInt("defaultDistrict", 0);
                    String code = cityCode;
                    PreferenceUtils.putString("selected_address_code", code);
                    PreferenceUtils.putString("address_street_code", streeCode);
                    onSendAddress(code, streeCode, "", "");
                    if (addressWindow != null) {
                        addressWindow.dismiss();
                    }
                }

                @Override
                public void onDismiss() {
                }
            });
        }
    }

    /**
     * Shows the window at the bottom of the buy view while the activity is alive.
     */
    @Override
    public void onShowAddressPopWindow(PopupWindow addressWindow) {
        if (!ActivityStack.isActivityAlive(getContext())) {
            return;
        }

        if (addressWindow != null) {
            addressWindow.showAtLocation(mBottomBuyView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * The background style is used when asked for; otherwise the translucent style.
     */
    public void onShowLoading(boolean needBackGround) {
        if (needBackGround) {
            showLoadingNeedBg();
        } else {
            mLoadingView.setLoadingTransLate();
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onShowLoading() {
        onShowLoading(false);
    }

    /**
     * Routes through the refresh listener, which issues request code 6 with address type 1.
     */
    @Override
    public void onSendAddress(String regionCode, String streetCode, String jingwei, String jingdu) {
        mOnRefreshListener.trackClick(regionCode, streetCode, 1, jingwei, jingdu);
    }

    /**
     * Action 16 leaves the page; other actions are ignored.
     */
    @Override
    public void onTitleAction(int actionId) {
        if (actionId == 16) {
            back();
        }
    }

    /**
     * Creates the manager under the detail key and, if a ready listener is registered under the
     * same key, hands it the engine router at once.
     */
    private void initPelriToManager() {
        mPelriToManager = new PelriToManager(getContext(), "detail");
        EngineReadyListener engineReadyListener = TemplateCallbackRegistry.lookup("detail");
        if (null != engineReadyListener) {
            engineReadyListener.onEngineReady(mPelriToManager.engineRouter);
        }
    }

    /**
     * After the content container's next layout pass, sizes the dynamic container from the title
     * height and the first list child's height, then loads the price tag template. A full bind
     * (flag false) latches the size; previews leave it open for the real data.
     */
    private void initDynamicViewDimension(GoodsDetail goodsDetail, Boolean flag) {
        mDynamicContainerView.getCtContainer().post(new Runnable() {
            @Override
            public void run() {
                if (!hasConfigContainer) {
                    int defaultPriceModel = DXScreenTool.ap2px(AppContextHolder.appContext, 460.0F);

                    View child = mDynamicContainerView.getCtContainer().getRecyclerView().getChildAt(0);
                    // Falls back to 460 converted to pixels when there is no first child or the
                    // child has zero height.
                    int priceModelHeight = child != null ? (child.getHeight() != 0 ? child.getHeight() : defaultPriceModel) : defaultPriceModel;
                    mDynamicContainerView.initDimension(mTitleLayoutHeight, priceModelHeight);
                    if (!flag) {
                        hasConfigContainer = true;
                    }
                }

                // Skipped for the initial preload, where the detail is null.
                if (goodsDetail != null)
                    priceTagContainer.loadDx(getPelriToManager(), goodsDetail.dx);
            }
        });
    }

    public void showLoadingNeedBg() {
        mLoadingView.setLoadingTransLateNeedBg();
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Goods-level messages: 5 and 14 reload with request code 8, 122 and 114 pass SKU and
     * insurance results to SkuMessageHandler, and other values are ignored.
     */
    public void onEventMainThread(QuanotoMessage m) {
        if (m == null) {
            return;
        }
        switch (m.mWhat) {
            case 5:
            case 14:
                mGoodsViewModel.requestData(getContext(), 8, true, 1, false);
                break;
            case 122:
                SkuMessageHandler.handleSkuReturn(getContext(), m, mGoodsViewModel, mDynamicContainerView.getPriceDynamicContainer());
                break;
            case 114:
                SkuMessageHandler.handleInsuranceReturn(m, mGoodsViewModel);
                break;
        }

    }

    /**
     * Handles messages from template widgets, matched by this context's hash so that messages
     * carrying any other hash are ignored. The cases drive the carousel and colour card found by
     * tag, update price container widgets, reload exposure data, move the circle navigation, or
     * store touch and frame data for the provider getters.
     */
    public void onEventMainThread(DXMessage m) {
        if (null == m) {
            return;
        }
        if (getContext().hashCode() != m.hashCode) {
            return;
        }
        GoodsDetailCarouselViewForCategory picForCategoryBlock;
        GoodsDetailColorCardView424 goodsDetailColorCardView;
        switch (m.mWhat) {
            case 1:
                scrollToGraphicDetail();
                break;
            case 3:
                // The carousel gets the selected colour position and flag written into its
                // original JSON, then re-renders.
                picForCategoryBlock = (GoodsDetailCarouselViewForCategory) mContainerView.findViewWithTag("GoodsDetailCarouselView");
                if (picForCategoryBlock != null) {
                    JSONObject picJson = picForCategoryBlock.getOriginCarouselObjectJsonData();
                    if (picJson != null) {
                        picJson.put("selectColorPosition", m.mArg1);
                        picJson.put("isOther", m.mArg2);
                        picForCategoryBlock.setData(picJson);
                    }
                }
                break;
            case 2:
                goodsDetailColorCardView = (GoodsDetailColorCardView424) mContainerView.findViewWithTag(GoodsDetailColorCardView424.viewTag);
                if (goodsDetailColorCardView != null) {
                    goodsDetailColorCardView.onColorScrolled(m.mArg1);
                }
                break;
            // Switches the carousel between the panorama and the normal main picture; a panorama
            // also selects 3D on the colour card.
            case 10:
                picForCategoryBlock = (GoodsDetailCarouselViewForCategory) mContainerView.findViewWithTag("GoodsDetailCarouselView");
                if (picForCategoryBlock != null) {
                    if (m.mArg2) {
                        picForCategoryBlock.showPanoramaMainPic();
                    } else {
                        picForCategoryBlock.showNormalMainPic();
                    }

                }

                goodsDetailColorCardView = (GoodsDetailColorCardView424) mContainerView.findViewWithTag(GoodsDetailColorCardView424.viewTag);
                if (goodsDetailColorCardView != null && m.mArg2) {
                    goodsDetailColorCardView.on3DSelected();
                }
                break;
            case 14:
                DynamicContainerHelper.lazyLoadRecFeed(mDynamicContainerView.getPriceDynamicContainer(), getContext(), mGoodsViewModel.getGoodsId());
                break;
            case 4:
                GoodsDetailDxHelper.updateSubTitleFold(m, mDynamicContainerView.getPriceDynamicContainer(), mGoodsViewModel.getViewStateCache());
                break;
            case 6:
                GoodsDetailDxHelper.refreshPromotionBelts(m, mDynamicContainerView.getPriceDynamicContainer());
                break;
            case 7:
                GoodsDetailDxHelper.updateEffectUnfold(m, mDynamicContainerView.getPriceDynamicContainer(), mGoodsViewModel.getViewStateCache());
                break;
            case 5:
                mOnRefreshListener.trackExposure(m.mArg1);
                break;
            // Expands the circle, moves the sheet to state 4, scrolls the circle to position 1
            // with the circle scroller and tracks the jump.
            case 8:
                mCircleNavigationLayout.expend();
                mDynamicContainerView.setBottomState(4);
                mScrollerHelper.useCircleScroller();
                mCircleNavigationLayout.scrollToPosition(1);
                TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("carouselForCategory").builderUTPosition("scrollToCategoryContent").commit());
                break;
            case 9:
                mCircleNavigationLayout.collapsed();
                break;
            case 11:
                // A touch collapses a circle in state 0 and records that an animator was cancelled
                // by touch.
                if (mCircleNavigationLayout.getState() == 0) {
                    mCircleNavigationLayout.collapsed();
                }
                mCancelAnimatorByTouch = true;
                break;
            case 12:
                mCurrentFrame = m.mArg1;
                break;
            case 13:
                mMatrix = (Matrix) m.mObj;
                break;
        }
    }

    @Override
    public void onShareProfitMemberClickResume(ShareCommissionWindow shareCommissionWindow) {
        mGoodsViewModel.requestData(getContext(), 3, false, 1, false);
    }

    @Override
    public int getCurrentFrame() {
        return mCurrentFrame;
    }

    @Override
    public boolean hasCancelAnimatorByTouch() {
        return mCancelAnimatorByTouch;
    }

    @Override
    public Matrix getCurrentMatrix() {
        return mMatrix;
    }

    @Override
    public ActivityResultListener getAddCartListener() {
        return mAddCartListener;
    }

    @Override
    public GoodsTrackListener getOnRefreshListener() {
        return mOnRefreshListener;
    }

    /**
     * Set by the host; the detail observer reads it when data lacks a category container.
     */
    public void setDowngradeListener(RefreshListener mDowngradeListener) {
        this.mDowngradeListener = mDowngradeListener;
    }

    @Override
    public GoodsDataViewModel getDetailViewModel() {
        return mGoodsViewModel;
    }

    /**
     * Extends the container, then selects tab 2 manually; a no-op before the views exist.
     */
    public void scrollToGraphicDetail() {
        if (mTabLayout != null && mDynamicContainerView != null) {
            mDynamicContainerView.extend();
            mTabLayout.selectTabByManual(2, false, true);
        }
    }

    /**
     * Applies one alpha to the sticky title layer, the back and right icon backgrounds, the tab
     * layout and the container corners. Example: 128 gives the tabs 128 / 255, about 0.5.
     */
    private void updateAlpha(int alpha) {
        getTitleDrawableForSticky().mutate().setAlpha(alpha);
        mBackIconContainer.getBackground().mutate().setAlpha(alpha);
        mTabLayout.setAlpha(alpha / 255f);
        llTitleRightContainer.getBackground().mutate().setAlpha(alpha);
        mDynamicContainerView.changeCornerBgAlpha(alpha);
    }

    /**
     * Fades the sticky title up to 255. A running hide animator is cancelled and the fade starts
     * from its current value, e.g. 140 to 255; otherwise it starts from 0. Nothing starts while a
     * show is running or once the layer is already at 255.
     */
    private void startTitleShowAnimator() {
        if (titleShowAnimator == null) {
            titleShowAnimator = new ValueAnimator();
        }
        int startAlpha;
        if (titleHideAnimator != null && titleHideAnimator.isRunning()) {
            startAlpha = (int) titleHideAnimator.getAnimatedValue();
            titleHideAnimator.cancel();
        } else {
            startAlpha = 0;
        }
        if (!titleShowAnimator.isRunning() && getTitleDrawableForSticky().getAlpha() != 255) {
            titleShowAnimator.setIntValues(startAlpha, 255);
            // The animator is reused, so its listeners are replaced rather than stacked.
            titleShowAnimator.removeAllUpdateListeners();
            titleShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int alpha = (int) animation.getAnimatedValue();
                    updateAlpha(alpha);
                }
            });
            titleShowAnimator.start();
        }
    }

    /**
     * Mirror of the show animator: fades down to 0, starting from the show animator's current
     * value when that one is cancelled part-way, else from 255. Skipped when the layer is already
     * 0 or a hide is running.
     */
    private void startTitleHideAnimator() {
        if (titleHideAnimator == null) {
            titleHideAnimator = new ValueAnimator();
        }

        int startAlpha;
        if (titleShowAnimator != null && titleShowAnimator.isRunning()) {
            startAlpha = (int) titleShowAnimator.getAnimatedValue();
            titleShowAnimator.cancel();
        } else {
            startAlpha = 255;
        }

        if (getTitleDrawableForSticky().mutate().getAlpha() != 0 && !titleHideAnimator.isRunning()) {
            titleHideAnimator.setIntValues(startAlpha, 0);
            titleHideAnimator.removeAllUpdateListeners();
            titleHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int alpha = (int) animation.getAnimatedValue();
                    updateAlpha(alpha);
                }
            });
            titleHideAnimator.start();
        }
    }

    /**
     * Reloads with request code 2 when the account listener reports type 1; added in initListener
     * and removed in onDestroyView.
     */
    private AccountErrorListener mOnLoginResultListener = (type, result, msg) -> {
        if (type == 1) {
            mGoodsViewModel.requestData(getContext(), 2, true, 0, false);
        }
    };

    /**
     * Renders preload JSON into the content container, only when the only-dynamic switch is on. It
     * is called with null before any data and with a partial detail later; the price layer renders
     * only for a non-null detail. Errors are logged and the page waits for the real data.
     */
    private void previewData(GoodsDetail goodsDetail) {
        if (!PreRequestSwitches.isGoodsDetailOnlyUseDynamic()) {
            return;
        }
        try {
            JSONObject preloadJson = PreloadDataBuilder.buildPreloadJson(getContext(), mGoodsViewModel, goodsDetail);
            if (preloadJson != null) {
                mDynamicContainerView.getCtContainer().renderData(preloadJson);
                mDynamicContainerView.getPriceDynamicContainer().setBackgroundColor(ColorDrawables.getColorRes(R.color.tv));
                initDynamicViewDimension(goodsDetail, true);
                previewPriceLayer(goodsDetail);
            }
        } catch (Exception exception) {
            KLog.errorWithThrowable("goodsdetail", "GoodsDetailFragmentForCategory", "previewData",
                    exception);
        }
    }

    /**
     * Partial bind for pre-cache data: renders the content block, initialises the view model and
     * binds the price container, but leaves the buy bar and bottom data alone.
     */
    private void previewDataByDynamicInterface(GoodsDetail goodsDetail, GoodsDetailWrapper goodsDetailWrapper) {
        if (goodsDetail == null) {
            return;
        }

        renderContentBlock(goodsDetail);
        handlePreLoadData(goodsDetail, goodsDetailWrapper);

    }

    private void handlePreLoadData(GoodsDetail goodsDetail, GoodsDetailWrapper goodsDetailWrapper) {
        if (goodsDetail == null) {
            return;
        }
        mGoodsViewModel.initGoodsDetailInfo(goodsDetailWrapper.refreshSource, goodsDetailWrapper.requestType);
        bindFirstData(goodsDetail);
    }

    /**
     * Without template data nothing renders. Otherwise it computes the circle margin, adds the
     * guide once, builds the circles from the parsed categories and renders the content.
     */
    private void renderContentBlock(GoodsDetail goodsDetail) {
        if (goodsDetail.dx == null) {
            return;
        }
        int topMargin = calculateCircleTopMargin();
        addGuideViewIfNeed();
        List<RequestState> requestStates = CategoryJsonParser.INSTANCE.parseCategories(goodsDetail.dx);
        mCircleNavigationLayout.initCircleData(requestStates, topMargin);
        renderContentBaseData(goodsDetail);
    }

    /**
     * Centres the circle list in a 525-unit container, but never lets it start above the title
     * bar. Example: container 1000, root 800, list margin 20, title 150 gives 100 + 20 = 120 <
     * 150, so the result is 150 - 20 = 130; with a 100 px title the result is 100.
     */
    private int calculateCircleTopMargin() {
        int circleContainerHeight = DXScreenTool.ap2px(AppContextHolder.appContext, 525);
        int realHeight = mCircleNavigationLayout.getRootHeight();
        int heightDelta = circleContainerHeight - realHeight;
        int circleMarginTop = heightDelta / 2 + mCircleNavigationLayout.getRvMarginTop();
        if (circleMarginTop < mTitleLayoutHeight) {
            circleMarginTop = mTitleLayoutHeight - mCircleNavigationLayout.getRvMarginTop();
        } else {
            circleMarginTop = heightDelta / 2;
        }
        return circleMarginTop;
    }

    /**
     * Builds the content template from the detail data and attaches the SKU model object to its
     * picture block. It then renders the template, applies the parsed background colour and sizes
     * the containers with the latch enabled.
     */
    private void renderContentBaseData(GoodsDetail goodsDetail) {
        JSONObject jsonObject = CategoryDetailJsonHelper.buildCategoryDetailTemplate(goodsDetail.dx);
        JSONObject picVo = CategoryDetailJsonHelper.extractPerfumePicVo(jsonObject);
        if (picVo != null) {
            picVo.put("skuDataModel", mGoodsViewModel.mSkuDataModel);
        }
        mDynamicContainerView.getPriceDynamicContainer().setBackgroundColor(Color.parseColor("#F4F4F4"));
        mDynamicContainerView.getCtContainer().renderData(jsonObject);
        setContainerBg();
        initDynamicViewDimension(goodsDetail, false);
    }

    /**
     * Renders a price container preview built from the detail; a missing context, view model,
     * detail or JSON leaves the container as it is.
     */
    private void previewPriceLayer(GoodsDetail goodsDetail) {
        if (goodsDetail == null || mGoodsViewModel == null || getContext() == null) {
            return;
        }
        JSONObject priceJson = GoodsDetailPreviewLoader.buildPreviewJson(getContext(), mGoodsViewModel, goodsDetail, true);
        if (priceJson == null) {
            return;
        }
        mDynamicContainerView.getPriceDynamicContainer().renderData(priceJson);
    }



}
