/*
 * Shows one goods-detail page as a single two-column RecyclerView, with a tab strip, a fading
 * title bar, a bottom buy bar and several popups around it. Its rows are built into mDataList and
 * handed to a multi-type adapter. Data arrives through the activity-scoped GoodsDataViewModel. Its
 * detail observer chooses a preview path or bindData, which rebuilds the rows in a fixed order and
 * starts side requests whose results are later spliced in at placeholder rows. mIndexMap ties each
 * DetailFragmentPosition key to a row index, and every insertion or removal must shift it so tab
 * scrolling, scroll-driven tab selection and in-place row updates keep hitting the right rows.
 * EventBus messages from SKU layers, template rows and the JS bridge update shared state such as
 * mSkuDataModel and fold flags, then re-request data or refresh single rows.
 */
package com.quanoto.goodsdetail.fragment;

import router.RouterInitializer;
import com.quanoto.goodsdetail.adapter.GoodsDetailMultiAdapter;
import com.quanoto.goodsdetail.widget.BottomRecDxDecoration;
import com.quanoto.goodsdetail.categorydetail.CategoryDetailData;
import com.quanoto.goodsdetail.preload.PreviewRows;
import com.quanoto.goodsdetail.holder.PelriToHolder1;
import com.quanoto.goodsdetail.holder.PlaceHolder;
import com.quanoto.goodsdetail.holder.TitleHolder424;
import com.quanoto.goodsdetail.holder.SubTitleHolder424;
import com.quanoto.goodsdetail.holder.PriceHolder424;
import com.quanoto.goodsdetail.holder.MemberHolder424;
import com.quanoto.goodsdetail.holder.MemberPriceHolder424;
import com.quanoto.goodsdetail.holder.TaxHolder424;
import com.quanoto.goodsdetail.holder.LabelHolder424;
import com.quanoto.goodsdetail.holder.KeyPropertyHolder424;
import com.quanoto.goodsdetail.holder.DepositHolder424;
import com.quanoto.goodsdetail.holder.DepositRuleHolder424;
import com.quanoto.goodsdetail.holder.DepositRelatedHolder424;
import com.quanoto.goodsdetail.holder.AppointmentHolder424;
import com.quanoto.goodsdetail.holder.AppointRuleHolder424;
import com.quanoto.goodsdetail.holder.LogisticsTraceHolder424;
import com.quanoto.goodsdetail.holder.SkuEntranceHolder417;
import com.quanoto.goodsdetail.holder.DeliveryHolder424;
import com.quanoto.goodsdetail.holder.FreightageHolder424;
import com.quanoto.goodsdetail.holder.NoWorryHolder424;
import com.quanoto.goodsdetail.holder.NoticeHolder417;
import com.quanoto.goodsdetail.holder.SaleInfoHolder424;
import com.quanoto.goodsdetail.holder.SaleInfoHolder429;
import com.quanoto.goodsdetail.holder.CommentHolder424;
import com.quanoto.goodsdetail.holder.AskHolder424;
import com.quanoto.goodsdetail.holder.BrandFlagShipHolder424;
import com.quanoto.goodsdetail.holder.PopShopHolder424;
import com.quanoto.goodsdetail.holder.BrandHolder424;
import com.quanoto.goodsdetail.holder.RecommendHolder424;
import com.quanoto.goodsdetail.holder.RecommendHolder448;
import com.quanoto.goodsdetail.holder.ComboHolder424;
import com.quanoto.goodsdetail.holder.WebDetailHolder;
import com.quanoto.goodsdetail.holder.WebQualityHolder;
import com.quanoto.goodsdetail.holder.BottomRecTitleHolder;
import com.quanoto.goodsdetail.holder.BottomRecDxHolder;
import com.quanoto.goodsdetail.holder.LoadingHolder;
import com.quanoto.goodsdetail.holder.GenuineMindHolder;
import app.ultron.presenter.ComponentPresenter;
import app.garrarex.EngineReadyListener;
import app.garrarex.TemplateCallbackRegistry;
import app.event.ultron.OpenKeyPropertyWindowAction;
import app.event.ultron.ShowSaveMoneyDialogAction;
import app.event.ultron.BuyWithCardAction;
import app.event.ultron.OpenTaxLayerAction;
import app.event.ultron.OpenNoWorryLayerAction;
import app.event.ultron.OpenAddressLayerAction;
import app.event.ultron.OpenShippingLayerAction;
import app.event.ultron.OpenVipFirstOrderDescAction;
import app.event.ultron.OpenPromotionLayerAction;
import app.event.ultron.OpenTraceLayerAction;
import app.event.ultron.UnfoldEffectAction;
import app.dynamic.event.BottomDxLayerEvent;
import com.quanoto.goodsdetail.holder.model.DinamicXModel1;
import com.quanoto.goodsdetail.holder.model.PlaceModel;
import com.quanoto.goodsdetail.holder.model.InstallmentModel;
import com.quanoto.goodsdetail.holder.model.InnerLineModel;
import com.quanoto.goodsdetail.holder.model.LineModel;
import com.quanoto.goodsdetail.holder.model.FreightageModel;
import com.quanoto.goodsdetail.holder.model.NoWorryModel;
import com.quanoto.goodsdetail.holder.model.CommentModel;
import com.quanoto.goodsdetail.holder.model.RecommendTabModel;
import com.quanoto.goodsdetail.holder.model.RecommendGridModel;
import com.quanoto.goodsdetail.holder.model.ComboModel;
import com.quanoto.goodsdetail.holder.model.BrandModel;
import com.quanoto.goodsdetail.holder.model.BrandFlagShipModel;
import com.quanoto.goodsdetail.holder.model.PopShopModel;
import com.quanoto.goodsdetail.holder.model.DeliveryModel;
import com.quanoto.goodsdetail.holder.model.CouponModel;
import com.quanoto.goodsdetail.holder.model.GoodsDetailWrapper;
import goodsdetail.GoodsDetailNetManager;
import com.quanoto.goods.GoodsDetailApi;
import com.quanoto.goodsdetail.utils.RecommendGoodsLoader;
import app.sku.SkuBuyLayerHelper;
import androidx.core.content.ContextCompat;
import app.dialog.DialogFactory;
import app.image2.ImageLoaderManager;
import com.quanoto.modules.brick.image.ImageOptions2;
import app.address.AddressPickerCallback;
import app.log.KLog;
import goodsdetail.presenter.ScrollToTopListener;
import app.callback3.RequestDataListener;
import app.lifecycle.SkuDataModelProvider;
import app.popup2.AddressPopup;
import app.handler.ForwardingHandler;
import com.quanoto.goodsdetail.categorydetail.PelriToManagerProvider;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.main.manager.RecFeedManager2;
import com.quanoto.modules.brick.component.CallbackHolder;
import app.tracing.SpanTimestamps;
import app.goodsdetail.TimedTaskManager;
import com.quanoto.modules.share.base.ShareNavigator;
import app.share2.ShareRequests;
import com.quanoto.preload.PreRequestFlagResolver;
import com.quanoto.goodsdetail.utils.GoodsDataViewModelCache;
import com.quanoto.goodsdetail.categorydetail.RefreshListener;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import app.ui.corner.ListItem;
import section.TimedSection;
import goods.GoodsService;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util.PreferenceUtils;
import app.util.TimeUtils2;
import app.util.StatusBarHelper;
import app.util.StatusBarUtils;
import app.util.ActivityStack;
import com.quanoto.base.util.RecyclerViewUtils;
import account.ServiceRegistry;
import account.AccountService;
import account.FootprintService;
import app.ui.card.CardViewFactory;
import app.config.ConfigService;
import com.quanoto.modules.cart.CartService;
import com.quanoto.modules.track.TrackHelper;
import app.track2.PageTracker;
import app.ui.touch.ForbidFastClickListener;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observer;
import goods.like.LikeButtonController;
import app.callback3.IndexListener;
import app.activity2.ActivityResultListener;
import com.quanoto.base.service.account.AccountErrorListener;
import popup.ImageFlyPopupWindow;
import popup.ClosablePopupWindow;
import app.pager.StringPagerAdapter;
import app.goods.track.GoodsTrackListener;
import app.garrarex.PelriToManager;
import app.sku.SkuButtonManager;
import app.tracing.ProductTracer;
import com.quanoto.goodsdetail.widget.GoodsDetailItemDecoration;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.bottombuy.view.BottomBuyView422;
import com.quanoto.goodsdetail.pelrito.msg.DXMessage;
import com.quanoto.goodsdetail.holder.InnerLineHolder417;
import com.quanoto.goodsdetail.holder.LineHolder417;
import com.quanoto.goodsdetail.holder.model.BottomRectTitleModel;
import com.quanoto.goodsdetail.holder.model.LoadingModel;
import com.quanoto.goodsdetail.list.GoodsDetailArrayList;
import com.quanoto.goodsdetail.model.BottomRecDxModel;
import com.quanoto.goodsdetail.model.GoodsBrand;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsDetailAsk;
import com.quanoto.goodsdetail.model.GoodsDetailComment;
import com.quanoto.goodsdetail.model.LikeModel;
import com.quanoto.goodsdetail.model.PostageIllustrate;
import com.quanoto.goodsdetail.model.RecommendGoods;
import com.quanoto.goodsdetail.model.RecommendSingleGoods;
import com.quanoto.goodsdetail.model.SaleInformation;
import com.quanoto.goodsdetail.model.SkuReturn;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.goodsdetail.widget.BottomAboveAmountLimitView;
import com.quanoto.goodsdetail.widget.BottomNoDeliveryView;
import com.quanoto.goodsdetail.widget.BottomTipView;
import com.quanoto.goodsdetail.widget.BottomToTopView424;
import com.quanoto.goodsdetail.widget.GoodsDetailColorCardView424;
import com.quanoto.goodsdetail.widget.GoodsDetailDetailView;
import com.quanoto.goodsdetail.widget.GoodsDetailPelriToView1;
import com.quanoto.goodsdetail.widget.GoodsDetailQualityView;
import com.quanoto.goodsdetail.widget.GoodsDetailRedPackView;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.component.basewindow.BaseWhiteBgPopupWindow;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.init.TitleBarPromotionConfig;
import com.quanoto.modules.init.TitleBarPromotionManager;
import com.quanoto.modules.jsbridge.event.JsObserverNativeEventBus;
import com.quanoto.modules.main.csection.model.RecFeedModel;
import com.quanoto.modules.main.csection.model.RecFeedResponse;
import com.quanoto.modules.packages.model.ComboListModel;
import com.quanoto.modules.share.base.ShareCommissionWindow;
import com.quanoto.modules.share.model.ShareProfitNew;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.quanoto.sku.datamodel.InsuranceDataModel;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.bradelor.tab.SmartTabLayout;
import com.bradelor.title.TitleLayout;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.android.ultron.datamodel.imp.DMComponent;
import com.taobao.monitor.impl.processor.IReceivePerformResult;



import de.greenrobot.event.EventBus;


import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;




/**
 * The fragment passes itself to the bottom buy bar, the back-to-top view, the delivery row, its
 * ForwardingHandler and the share-profit callback wrapper. The interface methods below are
 * therefore reached from those objects rather than from separate listener instances.
 */
public class GoodsDetailFragment424 extends BaseFragment implements ScrollToTopListener, RequestDataListener, SkuDataModelProvider, AddressPopup.AddressCallback, ShareCommissionWindow.ShareProfitMemberClickListener, ForwardingHandler.MessageListener, IReceivePerformResult, PelriToManagerProvider {
    private View mTitleBottomLine;
    private CategoryDetailData mCommonDataHelper;
    private ComponentPresenter mUltronHelper;

    private List<RecommendSingleGoods> mPopGoodsList;
    private GoodsDetailComment mGoodsDetailComment;
    private GoodsDetailAsk mGoodsDetailAsk;
    private ComboListModel mComboListModel;
    private GoodsBrand mGoodsBrand;
    private RecommendGoods mRecommend;
    private RecFeedResponse mBottomRecModel;
    private ImageFlyPopupWindow mAddCartPopupWindow;

    /**
     * Holds the buy buttons derived from mSkuDataModel. bindData clears them on a full reload
     * (states 4 and 7) and rebuilds them with initButtons after every bind.
     */
    private SkuButtonManager mSkuProcessor = new SkuButtonManager();
    /**
     * Current SKU selection, shared with rows, the bottom buy bar and other screens through
     * getSkuDataModel. EventBus messages 110, 118 and 122 assign a new value to this field. Rows
     * built earlier keep the reference they were given until they are rebuilt or, for the SKU row
     * on message 122, re-pointed explicitly.
     */
    private SkuDataModel mSkuDataModel = new SkuDataModel();
    private FalcoBusinessSpan mBusinessSpan;
    /**
     * Collects the Disposable of each side request (middle recommendations, combo, comments, shop
     * goods, brand). This lets onDestroyView cancel every outstanding callback with a single
     * clear().
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Activity-scoped view model obtained in initData. It carries the goods id, carried SKU id,
     * shop id and the LiveData streams that drive preview, bind, loading and error handling.
     */
    private GoodsDataViewModel mGoodsViewModel;
    /**
     * ForwardingHandler that delivers to handleMessage. It is created in initData, which runs in
     * onCreate, so it exists before initAdapter hands it to the adapter in onViewCreated.
     */
    private Handler mSafeHandler;

    /**
     * Which icon set (0 or 1) the title bar shows under a promotion config. Starting at 0 assumes
     * the layout's initial drawables are set 0, so updatePromotionBarIcon swaps drawables only
     * when the banner crosses half its fade range.
     */
    private int mCurrentIcon = 0;
    /**
     * Last banner offset given to updatePromotionBarIcon. Offsets passed there are never negative,
     * so the -1 start keeps the first call from being skipped as a repeat.
     */
    private float mCurrentTop = -1.0f;

    /**
     * Cart icon's on-screen x and y, filled by a post in bindData after layout. It is used as the
     * target handed to the add-to-cart fly animation.
     */
    private int[] mCartLocation = new int[2];
    /**
     * Set while the fly and wiggle animations run, so a second add-to-cart result during that time
     * starts no overlapping animation. It is cleared when the rotation animator ends.
     */
    private boolean mIsAddCartAnimating = false;
    private View mContainerView;

    /**
     * True from initData until the first bindOtherData. The bottom tip view is therefore told it
     * is the first show only once per fragment.
     */
    private boolean mFirstShowTip = false;

    private GoodsDetailRedPackView mGoodsDetailRedPackView;

    private io.reactivex.disposables.Disposable mRequestBrandDataDisposable;                      //请求品牌数据
    private io.reactivex.disposables.Disposable mRequestComboDataDisposable;                      //请求组合购买数据
    private io.reactivex.disposables.Disposable mRequestCommentDataDisposable;                    //请求评论数据
    private io.reactivex.disposables.Disposable mRequestBrandFlagShipRecommendDataDisposable;     //请求旗舰店推荐商品数据
    private io.reactivex.disposables.Disposable mRequestMiddleRecDataDisposable;                  //请求中部推荐数据

    /**
     * Detail most recently passed to configGoodsDetailInfo. It stays null until the first preview
     * or bind with data, which is why click and event handlers test it before use.
     */
    private GoodsDetail mGoodsDetail;

    /**
     * Runs the delayed notice refresh and the delayed share tip. onDestroyView removes all its
     * callbacks so none fires against a destroyed view.
     */
    private Handler mHandler = new Handler();

    /**
     * Rows in display order. The span lookup in initView reads it by adapter position, so every
     * change must be mirrored in the adapter's items at the same index.
     */
    private GoodsDetailArrayList<TimedSection> mDataList = new GoodsDetailArrayList<>();

    /**
     * Second ComponentPresenter, used only by PreviewRows.build. Preview rows rendered before real
     * data therefore do not disturb the components held by mUltronHelper.
     */
    private ComponentPresenter mPreLoadUltronHelper;

    private RecyclerView mRecyclerView;

    private GridLayoutManager mLayoutManager;

    private MultiTypeAdapter mAdapter;

    /**
     * Maps a DetailFragmentPosition value to the row index where that section starts. Entries are
     * written as rows are appended and must be shifted whenever rows are inserted or removed ahead
     * of them. Lookups return null for sections the current goods does not have.
     */
    private Map<Integer, Integer> mIndexMap = new HashMap<>();

    private BottomToTopView424 mToTopView;
    private BottomTipView mTipView;
    private BottomAboveAmountLimitView mAmountLimitView;
    private BottomNoDeliveryView mNoDeliveryView;
    private GoodsDetailQualityView mQualityView;
    private GoodsDetailDetailView mDetailView;

    private BottomBuyView422 mBottomBuyView;
    /**
     * Title-bar alpha above which, while a banner video is showing, applyImmersiveMode gets 1
     * instead of 0.
     */
    private static final float Q_ALPHA_MIN_DISTANCE = 0.2f;

    // 上一次标题栏透明度值
    private float mCurrAlphaFloat = -1.0f;

    private ShareCommissionWindow mShareCommissionWindow;

    /**
     * Scroll range over which the title bar fades in. It stays 0 until getBannerView measures a
     * laid-out banner, and while it is 0 the fade code changes nothing.
     */
    private int mQuanotoBannerHeight;
    /**
     * Height of the bottom buy bar. It starts at 60dp and is replaced by the bar's callback in
     * bindData; it sizes the bottom-recommendation section and is handed to the detail web row.
     */
    private int mBottomBarHeight = DensityUtils.dpToPx(60.0f);
    /**
     * Activity status computed by TopCardRows in bindFirstData and passed back into addTopRows.
     */
    private int mActivityStatus;
    /**
     * Title bar height from getTitleHeight. It is the scroll offset in scrollTo and the threshold
     * at which scroll listener two selects a tab.
     */
    private int mTitleLayoutHeight;
    /**
     * Title-bar promotion config for the "otherPage" key, read once at construction. When its
     * element color is 2, the tabs turn white and updatePromotionBarIcon swaps icon sets.
     */
    private TitleBarPromotionConfig mPromotionConfig = TitleBarPromotionManager.getInstance().getConfig("otherPage");
    private PopupWindow shareTipPopupWindow;//分享赚tip
    /**
     * Share-profit data, kept only when it has bubble text; shareClick and showShareTip read it.
     */
    private ShareProfitNew mShareProfitNew;

    private RefreshListener mDowngradeListener;
    private QuanotoImageView mRedIconIv;
    private ImageView mBackIcon;
    private View mCartContainer;
    private ImageView mCartIv;
    /**
     * Created on first use by showCartTip and reused afterwards; dismissed in onDestroyView.
     */
    private ClosablePopupWindow mBackToBuyPopupWindow;
    private PelriToManager mPelriToManager;        // Dx模板框架管理类
    private ImageView mShareIv;
    private ImageView mLikeIv;
    /**
     * Exists only when LikeButtonController.isEnabled() is true at initView, so every use is
     * null-checked.
     */
    private LikeButtonController mLikeActionHelper;
    /**
     * Set by EventBus messages 116 and 117. While true, setTitleLayoutAlpha also switches the
     * immersive mode.
     */
    private boolean mBannerVideoDisplay;

    /**
     * Page last selected through the tab ViewPager. bindData creates a new ViewPager each time and
     * restores this index when it is within range.
     */
    private int mTabIndex;

    private SmartTabLayout mSmartTabLayout;
    private ViewPager mViewPager;
    private StringPagerAdapter mTabAdapter;

    /**
     * Refresh callbacks handed to rows and used by DXMessage 5. Each method maps to a requestData
     * type: trackExposure to 5 or the delayed path, trackPage to 4 for a new goods id, trackClick
     * to 6 for an address change, and trackIndex to 3 for a SKU id.
     */
    private final GoodsTrackListener mOnRefreshListener = new GoodsTrackListener() {
        // Re-requests with the carried SKU id, goods id and expected card type, plus the current
        // SKU model and presenter. It is used only by the delayed notice path below.
        private void f() {
            mGoodsViewModel.requestData(getContext(), mGoodsViewModel.mCarrySkuId, mGoodsViewModel.mGoodsId, mGoodsViewModel.mExpectedOpenCardType, mSkuDataModel, mUltronHelper);
        }

        @Override
        public void trackExposure(int needUpdateNoticeTimeType) {
            // Types 14 and 15 show the translucent loading overlay first. The
            // "useFullDataRefreshWhenNoticeChange" preference (default true) then chooses between
            // a full refresh and f() after the detail's delayRefreshMs.
            if (needUpdateNoticeTimeType == 14 || needUpdateNoticeTimeType == 15) {
                onShowLoading(false);
                boolean useFullDataRefresh = PreferenceUtils.getBoolean("useFullDataRefreshWhenNoticeChange", true);
                if (useFullDataRefresh) {
                    mGoodsViewModel.requestData(getContext(), 5, true, 1, false);
                } else {
                    // With no bound detail the delay is 0 ms. The post goes through mHandler so
                    // onDestroyView can cancel it.
                    mHandler.postDelayed(() -> f(), mGoodsDetail != null ? mGoodsDetail.delayRefreshMs : 0);
                }
            } else {
                mGoodsViewModel.requestData(getContext(), 5, true, 1, false);
            }
        }

        @Override
        public void trackPage(String goodsId) {
            // The goods id is replaced before the request so the view model loads the new goods.
            mGoodsViewModel.mGoodsId = goodsId;
            mGoodsViewModel.requestData(getContext(), 4, false, 0, false);
        }

        @Override
        public void trackClick(String oldAddrCode, String afterAddrCode, int addrType, String street, String maskPhoneNumber) {
            mGoodsViewModel.requestData(getContext(), 6, false, oldAddrCode, afterAddrCode, addrType, street, maskPhoneNumber, 1, false, 1);
        }

        @Override
        public void trackIndex(int skuId) {
            mGoodsViewModel.requestData(getContext(), 3, true, skuId, false);
        }
    };

    /**
     * Skips the first resume, leaving the red packet to the initial bind. Later resumes re-fetch
     * red packet data only once the view reports the detail is ready, and hide it instead while
     * any bottom notice is on screen.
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
        if (shouldHideRedPackage()) {
            mGoodsDetailRedPackView.hideRedPackView();
            return;
        }
        mGoodsDetailRedPackView.requestRedPackData();
    }

    /**
     * Add-to-cart result hook given to the bottom buy bar and the SKU row; excuteAddCart filters
     * the result before animating.
     */
    private ActivityResultListener mAddCartListener = (requestCode, resultCode, data) -> excuteAddCart(requestCode, resultCode, data);
    /**
     * Registered with AccountService as a logout listener in initListener. A status of 1 triggers
     * a refresh with request type 2.
     */
    private AccountErrorListener mOnLoginResultListener = (status, message, extra) -> {
        if (status == 1) {
            mGoodsViewModel.requestData(getContext(), 2, true, 0, false);
        }
    };

    @Override
    public void onShowLoading() {
        onShowLoading(false);
    }

    /**
     * With a placeholder the overlay gets a background; otherwise it is shown in its translucent
     * mode over the current content.
     */
    public void onShowLoading(boolean usePlaceHolder) {
        if (usePlaceHolder)
            showLoadingNeedBg();
        else {
            mLoadingView.setLoadingTransLate();
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    public void showLoadingNeedBg() {
        mLoadingView.setLoadingTransLateNeedBg();
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Finishes the host activity through GoodsDetailUtils. It is used by the title back action and
     * by the fatal-error dialog.
     */
    private void back() {
        GoodsDetailUtils.finishFragmentActivity(this);
    }

    /**
     * Looks up views under mContainerView, so it only works after onCreateView has stored the
     * inflated root.
     */
    private <T extends View> T findViewById(int id) {
        return mContainerView.findViewById(id);
    }

    @Override
    public void onHideLoading() {
        // Hides the overlay and then resets its translate mode. The next show therefore starts
        // from the non-translucent state unless a caller sets it again.
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.setLoadingNoTransLate();
    }

    @Override
    public void onTitleAction(int type) {
        // Type 16 is the only title action handled here; other types are ignored.
        if (type == 16) {
            back();
        }
    }
    @Override
    public void onRequestData(int type) {
        // Request type 20 maps to a full refresh with request type 5; other types are ignored.
        if (type == 20) {
            mGoodsViewModel.requestData(getContext(), 5, true, 1, false);
        }
    }

    @Override
    public void onSendAddress(String afterAddrCode, String street, String maskPhoneNumber, String maskName) {
        // Forwards the picked address to trackClick, which re-requests the detail with request
        // type 6.
        mOnRefreshListener.trackClick(afterAddrCode, street, 1, maskPhoneNumber, maskName);
    }

    @Override
    public PelriToManager getPelriToManager() {
        return mPelriToManager;
    }

    @Override
    public SkuDataModel getSkuDataModel() {
        return mSkuDataModel;
    }

    private boolean mIsTabScollIng;
    /**
     * Jumps the list to the section behind a tab: 0 is the banner, 1 comments, 2 the detail web
     * row and 3 bottom recommendations. A missing index, as for goods without that section, leaves
     * the list where it is. The flag only blocks calls made while this method is still running,
     * since it is reset before returning.
     */
    private void scrollTo(int position) {
        if (mIsTabScollIng) {
            return;
        }
        mIsTabScollIng = true;
        mRecyclerView.stopScroll();
        switch (position) {
            case 0: {
                // The banner uses offset 0 so the page returns to its very top.
                Integer bannerIndex = mIndexMap.get(DetailFragmentPosition.BANNER.value);
                if (bannerIndex != null)
                    mLayoutManager.scrollToPositionWithOffset(bannerIndex, 0);
                break;
            }
            case 1: {
                // Comments and bottom recommendations stop just under the title bar, offset by its
                // height. This matches the <= mTitleLayoutHeight test that scroll listener two
                // uses for those tabs.
                Integer commentIndex = mIndexMap.get(DetailFragmentPosition.COMMENT.value);
                if (commentIndex != null)
                    mLayoutManager.scrollToPositionWithOffset(commentIndex, mTitleLayoutHeight);
                break;
            }
            case 2: {
                Integer detailIndex = mIndexMap.get(DetailFragmentPosition.DETAIL_WEB.value);
                // The extra pixel puts the detail row's top at mTitleLayoutHeight + 1. That is
                // exactly what scroll listener two treats as reached, since its threshold allows
                // scrollNextGap past the title bar.
                if (detailIndex != null)
                    mLayoutManager.scrollToPositionWithOffset(detailIndex, mTitleLayoutHeight + 1);
                break;
            }
            case 3: {
                Integer bottomRecIndex = mIndexMap.get(DetailFragmentPosition.BOTTOM_REC.value);
                if (bottomRecIndex != null)
                    mLayoutManager.scrollToPositionWithOffset(bottomRecIndex, mTitleLayoutHeight);
                break;
            }
        }
        mIsTabScollIng = false;
    }

    /**
     * Clicks tab 2 instead of calling scrollTo directly, so the tab click listener's tracking and
     * scrolling both run as for a user tap.
     */
    public void scrollToGraphicDetail() {
        View tabAt = mSmartTabLayout.getTabAt(2);
        if (tabAt != null) {
            tabAt.performClick();
        }
    }

    /**
     * True only for factory goods whose factory store data has a non-empty detechTabUrl. It gates
     * both the quality web row and its view lookup.
     */
    public boolean hasQualityWeb() {
        return mGoodsDetail != null && mGoodsDetail.isFactoryGoods() && StringHelper.isNotEmpty(mGoodsDetail.factoryStoreGoods.detechTabUrl);
    }

    /**
     * Created on first call and reused afterwards.
     */
    private CategoryDetailData getCommonDataHelper() {
        if (mCommonDataHelper == null) {
            mCommonDataHelper = new CategoryDetailData();
        }
        return mCommonDataHelper;
    }

    /**
     * Drops the results of earlier side requests. requestBaseData reuses these fields when they
     * are non-null, so after clearing, a base rebuild omits the brand and recommendation rows and
     * shows the bottom section in its no-network state until new data arrives.
     */
    private void clearDataModel() {
        mComboListModel = null;
        mGoodsDetailComment = null;
        mGoodsDetailAsk = null;
        mPopGoodsList = null;
        mGoodsBrand = null;
        mRecommend = null;
        mBottomRecModel = null;
    }

    /**
     * Stores the detail and copies its goods id, shop id (empty when there is no pop shop) and
     * business label into the view model, where later requests and tracking read them.
     */
    private void configGoodsDetailInfo(GoodsDetail goodsDetail) {
        mGoodsDetail = goodsDetail;
        mGoodsViewModel.mGoodsId = String.valueOf(goodsDetail.goodsId);
        mGoodsViewModel.mShopId = goodsDetail.popShop != null ? goodsDetail.popShop.shopId : "";
        mGoodsViewModel.businessLabel = goodsDetail.businessLabel;
    }

    /**
     * Derives per-goods flags before any rows are built. These are: deposit goods, which skips the
     * share-profit request; the new brand-shop switch and shop-before-comment ordering, which pick
     * row types and order; and whether the promotion belt section exists.
     */
    private void bindBaseData(GoodsDetail goodsDetail) {
        mIsDepositGoods = goodsDetail.isDepositGoods();
        mNewBrandShopSwitch = goodsDetail.newBrandShopSwitch();
        mShopAndCommentPriority = goodsDetail.shopAndCommentPriority();
        mHasDXBeltFor443 = mUltronHelper.hasSection("promotionNewBeltContainer");
    }

    /**
     * Used by insertLine when it drops a row while the adapter already holds the list. The adapter
     * row at index is collapsed to zero height if it is a LineModel rather than removed; any other
     * case only raises a monitor alarm.
     */
    private void notifyDataRemoved(int index) {
        if (mRecyclerView == null) {
            return;
        }
        List<ListItem> list = mAdapter.items;
        int size = list.size();
        if (index < size && list.get(index) instanceof LineModel) {
            LineModel l = (LineModel) list.get(index);
            l.height = 0;
            notifyDataChanged(index);
        } else {
            TrackHelper.sendMonitorAlarmWithTotal(
                    getContext(),
                    "GoodsDetail",
                    "notifyDataRemoved",
                    null,
                    "positionIndex:" + index + ";size=" + size,
                    null,
                    false,
                    1);
        }
    }

    /**
     * Splices rows into the adapter's own item list and notifies that range. An empty list or a
     * missing RecyclerView does nothing.
     */
    private void notifyDataInserted(int position, List<TimedSection> dataList) {
        if (CollectionUtils.isEmpty(dataList) || mRecyclerView == null) {
            return;
        }
        int size = dataList.size();
        int adapterSize = mAdapter.items.size();
        // A position past the end is reported and clamped. For example, inserting at 30 into 25
        // adapter items raises an alarm and inserts at 25.
        if (position > adapterSize) {
            TrackHelper.sendMonitorAlarmWithTotal(
                    getContext(),
                    "GoodsDetail",
                    "notifyDataInserted",
                    null,
                    "positionIndex:" + position + ";size=" + adapterSize,
                    null,
                    false,
                    1);
            position = adapterSize;
        }
        mAdapter.items.addAll(position, dataList);
        mAdapter.notifyItemRangeInserted(position, size);
    }

    private void notifyDataChanged(int position) {
        mAdapter.notifyItemChanged(position);
    }

    /**
     * Shifts every recorded section start at or after startIndex by addSize. For example, with
     * COMMENT at 12 and ASK at 15, notifyIndexByIndex(13, 1) moves ASK to 16 and leaves COMMENT at
     * 12. Replacing the values of existing keys is not a structural change to the HashMap, so
     * doing it inside the entry loop does not throw.
     */
    private void notifyIndexByIndex(int startIndex, int addSize) {
        for (Map.Entry<Integer, Integer> entry : mIndexMap.entrySet()) {
            Integer oldIndex = entry.getValue();
            if (oldIndex != null && oldIndex >= startIndex) {
                mIndexMap.put(entry.getKey(), oldIndex + addSize);
            }
        }
    }

    /**
     * Set in bindBaseData; requestShareCommission returns early for deposit goods.
     */
    private boolean mIsDepositGoods;
    public Boolean mNewBrandShopSwitch = false;   //品牌店切换开关
    public boolean mShopAndCommentPriority = false;  //店铺和评价优先展示
    /**
     * Set in bindBaseData from whether the presenter has the "promotionNewBeltContainer" section,
     * and passed to TopCardRows.
     */
    private boolean mHasDXBeltFor443 = false;

    /**
     * Applies a goods detail delivered by the view model. state is the event's refreshSource and
     * options its requestType. Options 0 rebuilds every row and starts the side requests, 1
     * rebuilds from the results already held, and any other value keeps the rows as they are. The
     * method also rebuilds the tab strip, SKU buttons and bottom bar, and sends exposure tracking
     * for non-cached data.
     */
    private void bindData(int state, GoodsDetail goodsDetail, int options) {
        // Only a fresh state-7 response with a whitelisted redirect URL leaves the page. It is
        // tracked, routed and the activity finished before hasBindData is set, so no rows are
        // bound.
        if (state == 7 && !goodsDetail.mDataFromCache && StringHelper.isNotEmpty(goodsDetail.redirectUrl) && ServiceRegistry.getService(GoodsService.class).isWhiteListedUrl(goodsDetail.redirectUrl)) {

            //redirect_url的上报
            TrackHelper.trackAction(getContext(), new UTResponseAction()
                    .startBuild()
                    .buildUTBlock("redirect")
                    .builderUTPositionEmpty()
                    .buildUTKey("redirect_url", goodsDetail.redirectUrl)
                    .commit());
            RouterInitializer.createRouter(getContext()).url(goodsDetail.redirectUrl)
                    .putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                            .startBuild()
                            .buildUTBlock("redirect")
                            .builderUTPositionEmpty()
                            .commit()).start();
            getActivity().finish();
            return;
        }
        // The three scroll listeners pass this flag to PreRequestFlagResolver.resolveDynamicFlag,
        // which decides whether they run.
        hasBindData = true;

        openTracingRenderRecord(state, goodsDetail);

        configGoodsDetailInfo(goodsDetail);

        // The four tab titles match scrollTo's positions 0 to 3. A fresh adapter and ViewPager are
        // created on every bind, and the ViewPager serves as the model behind the tab strip.
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add("商品");
        tabTitles.add("评价");
        tabTitles.add("详情");
        tabTitles.add("推荐");
        mTabAdapter = new StringPagerAdapter(tabTitles);
        mViewPager = new ViewPager(getContext());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Remembers the selected page so the next bind can restore it.
                mTabIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setAdapter(mTabAdapter);
        if (mTabIndex >= 0 && mTabIndex < mTabAdapter.getCount()) {
            mViewPager.setCurrentItem(mTabIndex);
        }
        mCartContainer.setVisibility(View.VISIBLE);
        // Read after the next layout pass, once the now-visible cart container has a position on
        // screen.
        mContainerView.post(() -> mCartContainer.getLocationOnScreen(mCartLocation));
        mSmartTabLayout.setTranslationX(-DensityUtils.dpToPx(40.0f));
        mSmartTabLayout.setViewPager(mViewPager);
        // Element color 2 switches the indicator, and every tab label stored as a TextView tag, to
        // white.
        if (mPromotionConfig != null && mPromotionConfig.getElementColor() != null && mPromotionConfig.getElementColor().intValue() == 2) {
            mSmartTabLayout.setSelectedIndicatorColors(Color.WHITE);
            for (View tabView : mSmartTabLayout.getTabViewList()) {
                if (tabView.getTag() instanceof TextView) {
                    ((TextView) tabView.getTag()).setTextColor(Color.WHITE);
                }
            }
        }

        // States 4 and 7 reset SKU and insurance initialisation and clear the buttons before
        // re-selecting from the carried SKU id. Other states re-select without that reset.
        if (state == 4 || state == 7) {
            mSkuDataModel.skuHasInit = false;
            mSkuDataModel.insuranceDataModel.insuranceHasInit = false;
            mSkuProcessor.clearButtons();
            mSkuDataModel.notifyGoodsDetailBySelectedSkuId(goodsDetail, true, mGoodsViewModel.mCarrySkuId);
        } else {
            mSkuDataModel.notifyGoodsDetailBySelectedSkuId(goodsDetail, false, mGoodsViewModel.mCarrySkuId);
        }
        mSkuProcessor.initButtons(getContext(), mSkuDataModel);

        // States 2 and 8 broadcast the updated SKU model on EventBus as message 111.
        if (state == 2 || state == 8) {
            QuanotoMessage msg = new QuanotoMessage();
            msg.mWhat = 111;
            msg.mObj = mSkuDataModel;
            EventBus.getDefault().post(msg);
        }

        // Must run before the row builders below, since they query the presenter's components and
        // sections for the new detail.
        mUltronHelper.refresh(goodsDetail.dx);

        // A full reload (state 7 or 4) drops the subtitle and effect fold state, which
        // bindFirstData otherwise carries across rebuilds.
        if (state == 7 || state == 4) {
            mSubTitleIsFold = 0;
            mSubTitleMaxLines = 0;
            mEffectIsFold = 0;
        }

        // Any options value other than 0 or 1 leaves the existing rows unchanged.
        if (options == 0) {   //表示需要加载所有数据
            requestAllData(goodsDetail);
        } else if (options == 1) {  //表示只需要加载静态数据
            requestBaseData(goodsDetail);
        }

        // Runs after the rows are built, so a bind that builds rows still sizes the bottom section
        // with the previous bar height (60dp before the first callback). The callback stores the
        // new height and refreshes the like button.
        mBottomBuyView.setData(goodsDetail, mSkuDataModel, new IndexListener() {
            @Override
            public void onIndexChanged(int height) {
                mBottomBarHeight = height;
                if (LikeButtonController.isEnabled() && mLikeActionHelper != null) {
                    mLikeActionHelper.updateLikeState(goodsDetail.goodsId, goodsDetail.likeView, mBottomBuyView.getBuyView());
                }
            }
        }, mAddCartListener, this, null, 1, mUltronHelper);

        // State 7 caches the first banner image and the title under the goods id in
        // GoodsDataViewModelCache.
        if (state == 7) {
            GoodsDataViewModel dataViewModel = new GoodsDataViewModel();
            if (CollectionUtils.isNotEmpty(goodsDetail.bannerImgUrlList)) {
                dataViewModel.mPreloadPicUrl = goodsDetail.bannerImgUrlList.get(0);
            }
            dataViewModel.mPreloadTitle = goodsDetail.title;
            GoodsDataViewModelCache.getInstance().putViewModel(String.valueOf(goodsDetail.goodsId), dataViewModel);
        }

        // Exposure tracking is sent only for data that did not come from cache. It sends one event
        // per globalUtScm component field, then the ab_global_info event with the key-property scm
        // or an empty string.
        if (!goodsDetail.mDataFromCache) {
            List<DMComponent> globalUtScmComponents = mUltronHelper.getSectionComponents("globalUtScmContainer");
            if (CollectionUtils.isNotEmpty(globalUtScmComponents)) {
                for (DMComponent dmComponent : globalUtScmComponents) {
                    JSONObject fields = dmComponent.getFields();
                    if (fields != null && fields.containsKey("globalUtScm")) {
                        String globalUtScm = fields.getString("globalUtScm");
                        TrackHelper.trackAction(getContext(), new UTResponseAction()
                                .startBuild()
                                .buildUTBlock("gd_page")
                                .builderUTPositionEmpty()
                                .buildUTScm(globalUtScm)
                                .commit());
                    }
                }
            }
            TrackHelper.trackAction(getContext(), new UTResponseAction().startBuild().buildUTBlock("ab_global_info").builderUTPosition("ab_global_info").buildUTScm(goodsDetail.goodsDetailScm != null ? goodsDetail.goodsDetailScm.keyPropertyUtScm : "").commit());
        }

        // Page tracking properties are refreshed after each bind. If the activity is gone, only
        // the view model's track info is rebuilt.
        FragmentActivity activity = getActivity();
        mGoodsViewModel.initTrackInfo();
        if (activity != null) {
            PageTracker.updatePageProperties(activity, mGoodsViewModel.getTrackInfo());
        }

    }

    /**
     * Marks the start of rendering on the business span for state 7 only, separating cached data
     * from dynamic data.
     */
    private void openTracingRenderRecord(int state, GoodsDetail goodsDetail) {
        if (goodsDetail != null && state == 7) {
            if (goodsDetail.mDataFromCache) {
                ProductTracer.ProductSpanHelper.markCacheRenderedStart(mBusinessSpan);
            } else {
                ProductTracer.ProductSpanHelper.markDynamicRenderedStart(mBusinessSpan);
            }
        }
    }

    /**
     * Appends the top card of the page in this order: carousel, rows from TopCardRows, the effect
     * card under priority display, trace, SKU entry, logistics or delivery, shipping or
     * freightage, no-worry service, the effect card otherwise, daily parity, online notice and
     * sale information. Each optional block is added only when its component or field is present.
     */
    private void bindFirstData(GoodsDetail goodsDetail) {
        mActivityStatus = TopCardRows.activityStatus(mUltronHelper, goodsDetail);
        // The carousel goes first, so the BANNER index is the top of the list for scrollTo tab 0
        // and for the title fade.
        addCarouselModule();
        TopCardRows.addTopRows(mDataList, mHasDXBeltFor443, mIndexMap,
                mOnRefreshListener, mSkuDataModel, mSubTitleIsFold,
                mSubTitleMaxLines, mUltronHelper, goodsDetail, mActivityStatus, getContext(), false);
        if (goodsDetail.priorityDisplay()) {
            addEffectModule(true);
        }

        // Template rows from the "secondCardContainer" section use section 5 and 10dp side
        // margins. insertLine therefore adds no separators between them and the native section-5
        // rows beside them.
        if (mUltronHelper.getComponent("trace") != null) {
            DinamicXModel1 tmp = new DinamicXModel1(mUltronHelper, "secondCardContainer", "trace", 5);
            tmp.setAvailable(true);
            tmp.setLeftMargin(DensityUtils.dpToPx(10));
            tmp.setRightMargin(DensityUtils.dpToPx(10));
            mDataList.add(tmp);
        }

        // Goods marked not for sale (flag 1) get no SKU row. Otherwise the row appears for
        // multi-SKU goods or when the selected SKU lists insurance.
        if (!(goodsDetail.not4SaleGoodsItem != null && goodsDetail.not4SaleGoodsItem.getIsNot4SaleGoods() == 1)) {
            if (mSkuDataModel.hasMultiSku || (mSkuDataModel.currSelectedSku != null && CollectionUtils.isNotEmpty(mSkuDataModel.currSelectedSku.insuranceList))) {
                // SKU records its index before the row is appended; EventBus message 122 uses it
                // to update this row in place.
                mIndexMap.put(DetailFragmentPosition.SKU.value, mDataList.getIndex());
                InstallmentModel model = new InstallmentModel();
                model.modelType = 17;
                model.skuDataModel = mSkuDataModel;
                model.addCartListener = mAddCartListener;
                model.setLeftMargin(DensityUtils.dpToPx(10));
                model.setRightMargin(DensityUtils.dpToPx(10));
                model.setAvailable(true);
                model.section = 5;
                mDataList.add(model);
            }
        }

        // Each template-backed row (logistics, shipping, no-worry) is preceded by a 12dp
        // InnerLineModel of section 5. When the template component is absent, a native model is
        // used instead if the detail has the needed data.
        if (mUltronHelper.getComponent("logistics") != null) {
            InnerLineModel tmp = new InnerLineModel();
            tmp.height = DensityUtils.dpToPx(12);
            tmp.setLeftMargin(DensityUtils.dpToPx(10));
            tmp.setRightMargin(DensityUtils.dpToPx(10));
            tmp.setAvailable(true);
            tmp.section = 5;
            mDataList.add(tmp);
            DinamicXModel1 tmp2 = new DinamicXModel1(mUltronHelper, "secondCardContainer", "logistics", 5);
            tmp2.setAvailable(true);
            tmp2.setLeftMargin(DensityUtils.dpToPx(10));
            tmp2.setRightMargin(DensityUtils.dpToPx(10));
            mDataList.add(tmp2);
        } else if (goodsDetail.showDelivery == 1 && goodsDetail.delivery != null) {
            DeliveryModel tmp = new DeliveryModel();
            tmp.goodsDetail = goodsDetail;
            tmp.skuDataModel = this;
            tmp.extraData = mOnRefreshListener;
            tmp.modelType = 20;
            tmp.setLeftMargin(DensityUtils.dpToPx(10));
            tmp.setRightMargin(DensityUtils.dpToPx(10));
            tmp.setAvailable(true);
            tmp.section = 5;
            mDataList.add(tmp);
        }

        if (mUltronHelper.getComponent("shipping") != null) {
            InnerLineModel tmp = new InnerLineModel();
            tmp.height = DensityUtils.dpToPx(12);
            tmp.setLeftMargin(DensityUtils.dpToPx(10));
            tmp.setRightMargin(DensityUtils.dpToPx(10));
            tmp.setAvailable(true);
            tmp.section = 5;
            mDataList.add(tmp);
            DinamicXModel1 tmp2 = new DinamicXModel1(mUltronHelper, "secondCardContainer", "shipping", 5);
            tmp2.setAvailable(true);
            tmp2.setLeftMargin(DensityUtils.dpToPx(10));
            tmp2.setRightMargin(DensityUtils.dpToPx(10));
            mDataList.add(tmp2);
        } else if (goodsDetail.showDelivery == 1 && goodsDetail.delivery != null && goodsDetail.delivery.postageIllustrate != null) {
            PostageIllustrate tmpItem = goodsDetail.delivery.postageIllustrate;
            List<String> content = tmpItem.content;
            if (CollectionUtils.isNotEmpty(content) && StringHelper.isNotEmpty(content.get(0))) {
                FreightageModel tmp = new FreightageModel();
                tmp.deliveryInfo = goodsDetail;
                tmp.freightageInfo = goodsDetail.delivery;
                tmp.modelType = 21;
                tmp.setLeftMargin(DensityUtils.dpToPx(10));
                tmp.setRightMargin(DensityUtils.dpToPx(10));
                tmp.setAvailable(true);
                mDataList.add(tmp);
            }
        }

        if (mUltronHelper.getComponent("noWorry") != null) {
            InnerLineModel tmp = new InnerLineModel();
            tmp.height = DensityUtils.dpToPx(12);
            tmp.setLeftMargin(DensityUtils.dpToPx(10));
            tmp.setRightMargin(DensityUtils.dpToPx(10));
            tmp.setAvailable(true);
            tmp.section = 5;
            mDataList.add(tmp);
            DinamicXModel1 tmp2 = new DinamicXModel1(mUltronHelper, "secondCardContainer", "noWorry", 5);
            tmp2.setAvailable(true);
            tmp2.setLeftMargin(DensityUtils.dpToPx(10));
            tmp2.setRightMargin(DensityUtils.dpToPx(10));
            mDataList.add(tmp2);
        } else if (goodsDetail.goodsNoWorryInfo != null && CollectionUtils.isNotEmpty(goodsDetail.goodsNoWorryInfo.goodsNoWorryItemInfoList)
                || goodsDetail.illustrate != null && CollectionUtils.isNotEmpty(goodsDetail.illustrate.detailContents)) {
            // Shown when either the no-worry item list or the illustrate detail contents are
            // non-empty. Unlike the template row, it has no section set here.
            NoWorryModel tmp = new NoWorryModel();
            tmp.serviceConfig = goodsDetail.goodsId;
            tmp.utScm = goodsDetail.goodsDetailScm != null ? goodsDetail.goodsDetailScm.genuineMindUtScm : "";
            tmp.serviceInfo = goodsDetail.goodsNoWorryInfo;
            tmp.serviceTitle = goodsDetail.illustrate;
            tmp.setLeftMargin(DensityUtils.dpToPx(10));
            tmp.setRightMargin(DensityUtils.dpToPx(10));
            tmp.setAvailable(true);
            mDataList.add(tmp);
        }

        // Without priority display, the effect card comes after the service rows instead of near
        // the top.
        if (!goodsDetail.priorityDisplay()) {
            addEffectModule(false);
        }

        // The detail supplies this row object ready-made, so it is added as is.
        if (goodsDetail.dailyParityView != null) {
            mDataList.add(goodsDetail.dailyParityView);
        }

        if (goodsDetail.onlineNotice != null) {
            CouponModel noticeItem = new CouponModel();
            noticeItem.goodsDetail = goodsDetail;
            noticeItem.modelType = 16;
            // Notices with contentType 2 are marked unavailable, which keeps insertLine from
            // rounding them. Other notices are rounded at top and bottom as their own card.
            if (goodsDetail.onlineNotice.contentType == 2) {
                noticeItem.setAvailable(false);
            } else {
                noticeItem.setAvailable(true);
                noticeItem.setTopRounded(true);
                noticeItem.setBottomRounded(true);
            }
            noticeItem.setLeftMargin(DensityUtils.dpToPx(10));
            noticeItem.setRightMargin(DensityUtils.dpToPx(10));
            noticeItem.section = 3;
            mDataList.add(noticeItem);
        }

        if (goodsDetail.saleInformation != null) {
            if (!CollectionUtils.isEmpty(goodsDetail.saleInformation.informationItemNewList)) {
                SaleInformation.SaleInformationItemNew saleInformationItem = goodsDetail.saleInformation.informationItemNewList.get(0);
                GoodsDetailWrapper sale = new GoodsDetailWrapper();
                sale.goodsDetail = goodsDetail;
                // Model type 46 is chosen when the first sale item has at least three images, and
                // 12 otherwise. For example, two images give 12.
                if (saleInformationItem != null && CollectionUtils.isNotEmpty(saleInformationItem.goodsImageUrlList) && saleInformationItem.goodsImageUrlList.size() >= 3) {
                    sale.modelType = 46;
                } else {
                    sale.modelType = 12;
                }
                sale.setLeftMargin(DensityUtils.dpToPx(10));
                sale.setRightMargin(DensityUtils.dpToPx(10));
                sale.setTopRounded(true);
                sale.setBottomRounded(true);
                sale.setAvailable(true);
                sale.section = 23;
                mDataList.add(sale);
            }
        }
    }



    /**
     * Records COMMENT at the next index and appends the comment row. The row starts with the last
     * stored comment response, which is null after clearDataModel. requestCommentData keeps the
     * returned model to fill it in place later.
     */
    private CommentModel addCommentModel(GoodsDetail goodsDetail) {
        mIndexMap.put(DetailFragmentPosition.COMMENT.value, mDataList.getIndex());
        CommentModel model = new CommentModel();
        model.goodsDetail = goodsDetail;
        model.commentData = mSkuDataModel;
        model.skuDataModel = mGoodsDetailComment;
        model.extraParams = true;
        mDataList.add(model);
        return model;
    }

    /**
     * Appends the web detail row when there is a detail URL, and the quality web row when
     * hasQualityWeb is true. Their indexes are recorded for tab scrolling and view lookup.
     */
    private void bindLastData(GoodsDetail goodsDetail) {
        if (StringHelper.isNotEmpty(goodsDetail.goodsDetailUrl)) {
            mIndexMap.put(DetailFragmentPosition.DETAIL_WEB.value, mDataList.getIndex());
            GoodsDetailWrapper webItem = new GoodsDetailWrapper();
            webItem.goodsDetail = goodsDetail;
            webItem.modelType = 24;
            // The row receives the title bar and bottom bar heights current at build time.
            webItem.memberData = mTitleLayoutHeight;
            webItem.styleData = mBottomBarHeight;
            webItem.section = 12;
            mDataList.add(webItem);
        }

        if (hasQualityWeb()) {
            mIndexMap.put(DetailFragmentPosition.QUALITY_WEB.value, mDataList.getIndex());
            GoodsDetailWrapper webItem = new GoodsDetailWrapper();
            webItem.goodsDetail = goodsDetail;
            webItem.modelType = 25;
            webItem.section = 12;
            mDataList.add(webItem);
        }
    }

    /**
     * Runs only for non-cached data, after the rows are in the adapter. It fills the bottom notice
     * views, shows the red packet only when none of them has data, starts the share-profit request
     * and records a footprint for logged-in users.
     */
    private void bindOtherData(GoodsDetail goodsDetail) {
        mToTopView.setData(goodsDetail, this);

        boolean hasDataNoDelivery = mNoDeliveryView.setData(goodsDetail);
        boolean hasDataAmountLimit = mAmountLimitView.setData(goodsDetail);
        boolean hasDataTips = mTipView.setData(goodsDetail, mFirstShowTip, DensityUtils.dpToPx(60));
        // The tip view sees the first-show flag on the first call only.
        mFirstShowTip = false;

        if (hasDataNoDelivery || hasDataAmountLimit || hasDataTips) {
            mGoodsDetailRedPackView.hideRedPackView();
        } else {
            mGoodsDetailRedPackView.tryShowRedPackView();
        }

        requestShareCommission();

        if (ServiceRegistry.getService(AccountService.class).isLogin()) {
            ServiceRegistry.getService(FootprintService.class).setFootprintSource(String.valueOf(goodsDetail.goodsId));
        }

    }

    /**
     * Full rebuild. handlePreLoadData clears and rebuilds the top card; then each section is
     * appended in page order, with placeholder rows marking where asynchronous results will be
     * inserted. The sections are ask, brand or shop, recommendations, combo, web detail, and the
     * bottom recommendation title and loading rows. Comments come before ask normally, or after
     * the recommendation placeholder when shop-and-comment priority is on.
     */
    private void requestAllData(GoodsDetail goodsDetail) {
        handlePreLoadData(goodsDetail);
        if (!mShopAndCommentPriority) {
            requestCommentData(goodsDetail);
        }
        requestAskData(goodsDetail);
        requestBrandOrPopData(goodsDetail);
        // The recommendation placeholder is recorded and added even when requestMiddleRecData will
        // not request anything.
        mIndexMap.put(DetailFragmentPosition.RECOMMEND.value, mDataList.getIndex());
        mDataList.add(new PlaceModel(10));
        requestMiddleRecData(goodsDetail);
        if (mShopAndCommentPriority) {
            requestCommentData(goodsDetail);
        }
        requestComboData(goodsDetail);
        bindLastData(goodsDetail);
        // A full rebuild forgets the earlier bottom recommendation load. lazyLoadBottomRecData may
        // then request again, and lazy() stops subtracting old cards.
        mBottomRecDataSize = 0;
        mLazyBottomRecLoad = false;
        // For example, with b0_2.j(...) of 2000, a title of 210, a bottom bar of 180 and
        // DensityUtils.dpToPx(50.0f) of 150, the height is 1461.
        int height = DensityUtils.getScreenHeight() - mTitleLayoutHeight - mBottomBarHeight - DensityUtils.dpToPx(50.0f) + 1;
        // The title row and the loading row each get the height computed above. The loading row
        // retries with entrance 3, which bypasses the lazy checks.
        mIndexMap.put(DetailFragmentPosition.BOTTOM_REC.value, mDataList.getIndex());
        BottomRectTitleModel titleModel = new BottomRectTitleModel();
        titleModel.height = height;
        mDataList.add(titleModel);
        mIndexMap.put(DetailFragmentPosition.BOTTOM_REC_LOADING.value, mDataList.getIndex());
        LoadingModel loadingModel = new LoadingModel();
        loadingModel.minHeight = height;
        loadingModel.loadingListener = () -> lazyLoadBottomRecData(3);
        mDataList.add(loadingModel);
        // No notifications are sent here, since replaceItems hands the whole list to the adapter
        // right after.
        insertLine(false);
        mAdapter.replaceItems(mDataList);
        // Cached data skips the bottom notices, red packet, share-profit request and footprint.
        if (!goodsDetail.mDataFromCache) {
            bindOtherData(goodsDetail);
        }
    }

    /**
     * Loads middle recommendations for non-cached data when the new brand-shop switch is on or the
     * goods is not a factory goods. The result is inserted at the RECOMMEND placeholder, as a tab
     * model when the switch is on and a grid model otherwise.
     */
    private void requestMiddleRecData(final GoodsDetail goodsDetail) {
        if (mGoodsViewModel == null) {
            return;
        }
        if (goodsDetail.mDataFromCache) {
            return;
        }
        // A request still running from an earlier bind is cancelled before a new one starts.
        if (mRequestMiddleRecDataDisposable != null && !mRequestMiddleRecDataDisposable.isDisposed()) {
            mRequestMiddleRecDataDisposable.dispose();
        }
        if (mNewBrandShopSwitch || !goodsDetail.isFactoryGoods()) {
            new RecommendGoodsLoader().fetchRecommendGoods(getActivity(), goodsDetail.goodsId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<RecommendGoods>() {
                        @Override
                        public void onError(Throwable throwable) {
                            mRecommend = null;
                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                            mRequestMiddleRecDataDisposable = disposable;
                            mCompositeDisposable.add(mRequestMiddleRecDataDisposable);
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onNext(RecommendGoods recommendGoods) {
                            // A result arriving after its Disposable was disposed is dropped.
                            if (mRequestMiddleRecDataDisposable != null
                                    && mRequestMiddleRecDataDisposable.isDisposed()) {
                                return;
                            }
                            // The result is kept even when null, so requestBaseData later shows no
                            // recommendation row.
                            mRecommend = recommendGoods;
                            if (recommendGoods == null) {
                                return;
                            }
                            if (mNewBrandShopSwitch) {
                                RecommendTabModel recommend = new RecommendTabModel();
                                recommend.recommendItem = goodsDetail;
                                recommend.recommendData = recommendGoods;
                                insertData(DetailFragmentPosition.RECOMMEND.value, Arrays.<TimedSection>asList(recommend));
                            } else {
                                RecommendGridModel recommend = new RecommendGridModel();
                                recommend.recommendItem = goodsDetail;
                                recommend.recommendData = recommendGoods;
                                insertData(DetailFragmentPosition.RECOMMEND.value, Arrays.<TimedSection>asList(recommend));
                            }
                        }
                    });
        }
    }

    /**
     * Non-cached data only: records COMBO, appends placeholder 6 and requests the combo list. A
     * response with a non-empty combo list is inserted at the placeholder.
     */
    private void requestComboData(final GoodsDetail goodsDetail) {
        if (goodsDetail.mDataFromCache) {
            return;
        }
        mIndexMap.put(DetailFragmentPosition.COMBO.value, mDataList.getIndex());
        mDataList.add(new PlaceModel(6));
        if (mRequestComboDataDisposable != null && !mRequestComboDataDisposable.isDisposed()) {
            mRequestComboDataDisposable.dispose();
        }
        GoodsDetailApi.getComboList(String.valueOf(goodsDetail.goodsId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComboListModel>() {
                    @Override
                    public void onError(Throwable throwable) {
                        mComboListModel = null;
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        mRequestComboDataDisposable = disposable;
                        mCompositeDisposable.add(mRequestComboDataDisposable);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(ComboListModel comboListModel) {
                        if (mRequestComboDataDisposable != null && mRequestComboDataDisposable.isDisposed()) {
                            return;
                        }
                        mComboListModel = comboListModel;
                        if (comboListModel != null && CollectionUtils.isNotEmpty(comboListModel.getComboList())) {
                            ComboModel combo = new ComboModel();
                            combo.goodsDetail = goodsDetail;
                            combo.comboData = comboListModel;
                            insertData(DetailFragmentPosition.COMBO.value, Arrays.<TimedSection>asList(combo));
                        }
                    }
                });
    }

    /**
     * For non-cached data, the comment row is appended right away, before the request, so its
     * place is fixed. The response is written into that same model and only its row is refreshed.
     */
    private void requestCommentData(final GoodsDetail goodsDetail) {
        if (goodsDetail.mDataFromCache) {
            return;
        }
        final CommentModel loadingCommentModel = addCommentModel(goodsDetail);
        if (mRequestCommentDataDisposable != null && !mRequestCommentDataDisposable.isDisposed()) {
            mRequestCommentDataDisposable.dispose();
        }
        GoodsDetailNetManager.loadGoodsComment(goodsDetail.goodsId, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GoodsDetailComment>() {
                    @Override
                    public void onError(Throwable throwable) {
                        mGoodsDetailComment = null;
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        mRequestCommentDataDisposable = disposable;
                        mCompositeDisposable.add(mRequestCommentDataDisposable);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(GoodsDetailComment goodsDetailComment) {
                        if (mRequestCommentDataDisposable != null && mRequestCommentDataDisposable.isDisposed()) {
                            return;
                        }
                        mGoodsDetailComment = goodsDetailComment;
                        if (goodsDetailComment != null) {
                            // If COMMENT is not mapped, the response is stored but no row is
                            // refreshed.
                            if (mIndexMap.get(DetailFragmentPosition.COMMENT.value) == null) {
                                return;
                            }
                            int pos = mIndexMap.get(DetailFragmentPosition.COMMENT.value);
                            // A fresh timestamp is set before the comment data is swapped and the
                            // row is notified, as the other in-place updates here do.
                            loadingCommentModel.time = System.nanoTime();
                            loadingCommentModel.skuDataModel = goodsDetailComment;
                            notifyDataChanged(pos);
                        }
                    }
                });
    }

    /**
     * Always records ASK and appends placeholder 8. The "qAEntry" template row follows as a
     * rounded card when the component exists.
     */
    private void requestAskData(GoodsDetail goodsDetail) {
        mIndexMap.put(DetailFragmentPosition.ASK.value, mDataList.getIndex());
        mDataList.add(new PlaceModel(8));
        if (mUltronHelper.getComponent("qAEntry") != null) {
            DinamicXModel1 tmp = new DinamicXModel1(mUltronHelper, "qAEntryContainer", "qAEntry", 8);
            tmp.setRightMargin(DensityUtils.dpToPx(10));
            tmp.setLeftMargin(DensityUtils.dpToPx(10));
            tmp.setAvailable(true);
            tmp.setTopRounded(true);
            tmp.setBottomRounded(true);
            mDataList.add(tmp);
        }
    }

    /**
     * Picks one of four shop rows: the "brandShop" template when present; a flagship row filled by
     * a shop-recommend request when the pop shop shows shop goods; a plain pop-shop row when it
     * does not; otherwise a brand placeholder filled by a brand request. For cached data, the two
     * request-backed branches return without adding a row.
     */
    private void requestBrandOrPopData(final GoodsDetail goodsDetail) {
        if (mUltronHelper.getComponent("brandShop") != null) {
            DinamicXModel1 tmp = new DinamicXModel1(mUltronHelper, "brandShopContainer", "brandShop", 9);
            tmp.setRightMargin(DensityUtils.dpToPx(10));
            tmp.setLeftMargin(DensityUtils.dpToPx(10));
            tmp.setAvailable(true);
            tmp.setBottomRounded(true);
            tmp.setBackgroundColor(R.color.s_);
            mDataList.add(tmp);
        } else {
            if (goodsDetail.popShop != null && goodsDetail.popShop.showShopGoods) {
                if (goodsDetail.mDataFromCache) {
                    return;
                }
                mIndexMap.put(DetailFragmentPosition.BRAND_FLAGSHIP.value, mDataList.getIndex());
                final BrandFlagShipModel popShopModel = new BrandFlagShipModel();
                popShopModel.modelType = 37;
                popShopModel.goodsDetail = goodsDetail;
                mDataList.add(popShopModel);
                if (mRequestBrandFlagShipRecommendDataDisposable != null && !mRequestBrandFlagShipRecommendDataDisposable.isDisposed()) {
                    mRequestBrandFlagShipRecommendDataDisposable.dispose();
                }
                GoodsDetailNetManager.loadShopRecommend(getActivity(), String.valueOf(goodsDetail.goodsId), goodsDetail.popShop.originShopId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<List<RecommendSingleGoods>>() {
                            @Override
                            public void onError(Throwable throwable) {
                                mPopGoodsList = null;
                            }

                            @Override
                            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                                mRequestBrandFlagShipRecommendDataDisposable = disposable;
                                mCompositeDisposable.add(mRequestBrandFlagShipRecommendDataDisposable);
                            }

                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onNext(List<RecommendSingleGoods> recommendSingleGoods) {
                                if (mRequestBrandFlagShipRecommendDataDisposable != null && mRequestBrandFlagShipRecommendDataDisposable.isDisposed()) {
                                    return;
                                }
                                mPopGoodsList = recommendSingleGoods;
                                // The list is kept, but the row is only updated while the activity
                                // is alive.
                                if (!ActivityStack.isActivityAlive(getActivity())) {
                                    return;
                                }
                                if (CollectionUtils.isNotEmpty(recommendSingleGoods)) {
                                    // The flagship row is updated in place at its recorded index,
                                    // with a fresh timestamp and the shop goods list.
                                    int popShopModelPosition = mIndexMap.get(DetailFragmentPosition.BRAND_FLAGSHIP.value);
                                    popShopModel.time = System.nanoTime();
                                    popShopModel.skuDataModel = recommendSingleGoods;
                                    notifyDataChanged(popShopModelPosition);
                                }
                            }

                        });
            } else if (goodsDetail.popShop != null) {
                final PopShopModel popShopModel = new PopShopModel();
                popShopModel.modelType = 36;
                popShopModel.goodsDetail = goodsDetail;
                mDataList.add(popShopModel);
            } else {
                if (goodsDetail.mDataFromCache) {
                    return;
                }
                mIndexMap.put(DetailFragmentPosition.BRAND.value, mDataList.getIndex());
                mDataList.add(new PlaceModel(9));
                if (mRequestBrandDataDisposable != null && !mRequestBrandDataDisposable.isDisposed()) {
                    mRequestBrandDataDisposable.dispose();
                }
                GoodsDetailNetManager.loadGoodsBrand(getActivity(), goodsDetail.brandId, String.valueOf(goodsDetail.goodsId))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<GoodsBrand>() {
                            @Override
                            public void onError(Throwable throwable) {
                                mGoodsBrand = null;
                            }

                            @Override
                            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                                mRequestBrandDataDisposable = disposable;
                                mCompositeDisposable.add(mRequestBrandDataDisposable);
                            }

                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onNext(GoodsBrand goodsBrand) {
                                if (mRequestBrandDataDisposable != null && mRequestBrandDataDisposable.isDisposed()) {
                                    return;
                                }

                                // A null brand is ignored and leaves mGoodsBrand unchanged.
                                if (goodsBrand == null) {
                                    return;
                                }

                                mGoodsBrand = goodsBrand;
                                BrandModel brand = new BrandModel();
                                brand.goodsDetail = goodsDetail;
                                brand.skuDataModel = goodsBrand;
                                insertData(DetailFragmentPosition.BRAND.value, Arrays.<TimedSection>asList(brand));
                            }

                        });
            }
        }
    }

    /**
     * Rebuilds every row without new shop, brand, recommendation or bottom-recommendation
     * requests, using the results held in mPopGoodsList, mGoodsBrand, mRecommend and
     * mBottomRecModel. Unlike handlePreLoadData, it does not call clearDataModel, so those results
     * survive. Comments are still added through addCommentModel without a request, and
     * requestComboData still fetches for non-cached data.
     */
    private void requestBaseData(GoodsDetail goodsDetail) {
        bindBaseData(goodsDetail);
        mDataList.clear();
        mIndexMap.clear();
        bindFirstData(goodsDetail);
        if (!mShopAndCommentPriority) {
            addCommentModel(goodsDetail);
        }
        requestAskData(goodsDetail);
        if (mUltronHelper.getComponent("brandShop") != null) {
            DinamicXModel1 tmp = new DinamicXModel1(mUltronHelper, "brandShopContainer", "brandShop", 9);
            tmp.setRightMargin(DensityUtils.dpToPx(10));
            tmp.setLeftMargin(DensityUtils.dpToPx(10));
            tmp.setAvailable(true);
            tmp.setBottomRounded(true);
            tmp.setBackgroundColor(R.color.s_);
            mDataList.add(tmp);
        } else {
            if (goodsDetail.popShop != null && goodsDetail.popShop.showShopGoods) {
                mIndexMap.put(DetailFragmentPosition.BRAND_FLAGSHIP.value, mDataList.getIndex());
                final BrandFlagShipModel popShopModel = new BrandFlagShipModel();
                popShopModel.modelType = 37;
                popShopModel.goodsDetail = goodsDetail;
                // The flagship row reuses the earlier shop goods list when it is non-empty;
                // otherwise it is built without goods.
                if (CollectionUtils.isNotEmpty(mPopGoodsList)) {
                    popShopModel.skuDataModel = mPopGoodsList;
                }
                mDataList.add(popShopModel);
            } else if (goodsDetail.popShop != null) {
                PopShopModel popShopModel = new PopShopModel();
                popShopModel.modelType = 36;
                popShopModel.goodsDetail = goodsDetail;
                mDataList.add(popShopModel);
            } else if (mGoodsBrand != null) {
                mIndexMap.put(DetailFragmentPosition.BRAND.value, mDataList.getIndex());
                BrandModel brand = new BrandModel();
                brand.goodsDetail = goodsDetail;
                brand.skuDataModel = mGoodsBrand;
                mDataList.add(brand);
            }
        }

        // Same recommendation row type choice as requestMiddleRecData, but only when an earlier
        // response is held.
        if ((mNewBrandShopSwitch || !goodsDetail.isFactoryGoods()) && mRecommend != null) {
            mIndexMap.put(DetailFragmentPosition.RECOMMEND.value, mDataList.getIndex());
            if (mNewBrandShopSwitch) {
                RecommendTabModel recommendModel = new RecommendTabModel();
                recommendModel.recommendItem = goodsDetail;
                recommendModel.recommendData = mRecommend;
                mDataList.add(recommendModel);
            } else {
                RecommendGridModel recommendModel = new RecommendGridModel();
                recommendModel.recommendItem = goodsDetail;
                recommendModel.recommendData = mRecommend;
                mDataList.add(recommendModel);
            }
        }

        if (mShopAndCommentPriority) {
            addCommentModel(goodsDetail);
        }

        requestComboData(goodsDetail);
        bindLastData(goodsDetail);
        int height = DensityUtils.getScreenHeight() - mTitleLayoutHeight - mBottomBarHeight - DensityUtils.dpToPx(50.0f) + 1;
        // With held bottom recommendations, the title and loading rows are rebuilt in their
        // finished state (EMPTY for an empty list, GONE otherwise). The cards are appended after
        // the loading row.
        if (mBottomRecModel != null) {
            mIndexMap.put(DetailFragmentPosition.BOTTOM_REC.value, mDataList.getIndex());
            BottomRectTitleModel titleModel = new BottomRectTitleModel();
            titleModel.status = BottomRectTitleModel.Status.NORMAL;
            titleModel.height = height;
            mDataList.add(titleModel);
            mIndexMap.put(DetailFragmentPosition.BOTTOM_REC_LOADING.value, mDataList.getIndex());
            LoadingModel loadingModel = new LoadingModel();
            if (CollectionUtils.isEmpty(mBottomRecModel.recList)) {
                loadingModel.status = LoadingModel.Status.EMPTY;
            } else {
                loadingModel.status = LoadingModel.Status.GONE;
            }
            loadingModel.minHeight = height;
            loadingModel.loadingListener = () -> lazyLoadBottomRecData(3);
            mDataList.add(loadingModel);

            if (CollectionUtils.isNotEmpty(mBottomRecModel.recList)) {
                for (ListItem commonRecFeedModel : mBottomRecModel.recList) {
                    mDataList.add(new BottomRecDxModel((RecFeedModel) commonRecFeedModel));
                }
            }

        } else {
            // Without held data, the loading row starts in NO_NET_WORK and its listener retries
            // with entrance 3.
            mIndexMap.put(DetailFragmentPosition.BOTTOM_REC.value, mDataList.getIndex());
            BottomRectTitleModel titleModel = new BottomRectTitleModel();
            titleModel.status = BottomRectTitleModel.Status.NORMAL;
            titleModel.height = height;
            mDataList.add(titleModel);
            mIndexMap.put(DetailFragmentPosition.BOTTOM_REC_LOADING.value, mDataList.getIndex());
            LoadingModel loadingModel = new LoadingModel();
            loadingModel.minHeight = height;
            loadingModel.status = LoadingModel.Status.NO_NET_WORK;
            loadingModel.loadingListener = () -> lazyLoadBottomRecData(3);
            mDataList.add(loadingModel);

        }
        insertLine(false);
        mAdapter.replaceItems(mDataList);
        if (!goodsDetail.mDataFromCache) {
            bindOtherData(goodsDetail);
        }
    }

    // 在不同分区之间插入分隔行并设置圆角
    private void insertLine(boolean inserted) {
        // Walks the list from index 1, comparing each row with the nearest earlier non-placeholder
        // row. Where the section changes, the earlier row's card is closed with bottom rounding
        // and 15dp padding, the later one is opened with top rounding, and a 10dp LineModel goes
        // between them unless the pair is exempt. mIndexMap is shifted in both modes; with
        // inserted true, the adapter is also notified of each change.
        int index = 1;
        int size = mDataList.size();
        while (index > 0 && index < size) {
            TimedSection item = mDataList.get(index);
            // Section-25 rows and placeholders are skipped as the current row; a placeholder
            // before a row is looked past by the inner loop below.
            if (item.section() == 25 || item instanceof PlaceModel) {
                index++;
                continue;
            }

            int preIndex = index - 1;
            // Steps back over placeholders so separators depend on the real neighbouring rows. A
            // placeholder whose result arrives later is re-evaluated when insertData calls this
            // again.
            while (mDataList.get(preIndex) instanceof PlaceModel) {
                --preIndex;
            }

            TimedSection preItem = mDataList.get(preIndex);

            // For two adjacent section-14 rows, the earlier one is removed and the indexes after
            // it move back by one. With inserted true, the adapter row at index is collapsed if it
            // is a LineModel; otherwise an alarm is raised.
            if (preItem.section() == 14 && item.section() == 14) {
                mDataList.remove(preItem);
                notifyIndexByIndex(preIndex + 1, -1);
                if (inserted) {
                    notifyDataRemoved(index);
                }
                index++;
                size = mDataList.size();
                continue;
            }

            // Any other pair involving section 14 gets no separator and no rounding.
            if (preItem.section() == 14
                    || item.section() == 14) {
                index++;
                continue;
            }

            // Rows of the same section form one card, so nothing changes between them.
            if (preItem.section() == item.section()) {
                index++;
                continue;
            }

            // After a section-25 row, the next row is only given a rounded top, with no separator.
            if (preItem.section() == 25
                    && item.section() != 25) {
                item.setTopRounded(true);
                index++;
                continue;
            }

            // Only available rows get rounded, and a row already rounded at the bottom keeps its
            // padding.
            if (preItem.getAvailable() && !preItem.getBottomRounded()) {
                preItem.setBottomRounded(true);
                // 最后一个item如果为圆角需要将下方圆角的padding设置为15
                preItem.setLastOneInSection(true);
                preItem.setBottomPadding(DensityUtils.dpToPx(15));
            }

            if (item.getAvailable() && !item.getTopRounded()) {
                item.setTopRounded(true);
            }

            // These four section pairs are rounded as separate cards but get no separator row
            // between them.
            if ((preItem.section() == 1 && item.section() == 18) ||
                    (preItem.section() == 18 && item.section() == 22) ||
                    (preItem.section() == 18 && item.section() == 21) ||
                    (preItem.section() == 1 && item.section() == 20)) {
                index++;
                continue;
            }

            // For example, a section-1 row at index 0 followed by a section-5 row at index 1
            // becomes section 1, line, section 5. Indexes from 1 up shift by one, and the walk
            // resumes at 3.
            LineModel line = new LineModel();
            line.height = DensityUtils.dpToPx(10);
            line.bgColor = -723724;
            mDataList.add(index, line);
            notifyIndexByIndex(index, 1);
            if (inserted) {
                notifyDataInserted(index, Arrays.<TimedSection>asList(line));
            }
            size = mDataList.size();
            // Skips both the new line and the row after it, which was already handled as item.
            index += 2;
        }
    }

    /**
     * Inserts rows at the index recorded for key pos, mirrors them into the adapter and moves
     * later sections by the inserted count. New rows land before the row at that index (a
     * placeholder for most keys), which stays. Only entries whose key is greater than pos are
     * shifted, so DetailFragmentPosition values must increase in page order; pos keeps pointing at
     * the first new row.
     */
    private void insertData(int pos, List<TimedSection> dataList) {
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }
        try {
            // While the RecyclerView is computing a layout, nothing is inserted and the rows are
            // dropped, not retried.
            if (!mRecyclerView.isComputingLayout()) {
                int size = dataList.size();
                // Unboxing throws if pos was never recorded; the catch below logs it, and no rows
                // are added.
                int insertIndex = mIndexMap.get(pos);
                mDataList.addAll(insertIndex, dataList);
                notifyDataInserted(insertIndex, dataList);
                for (Map.Entry<Integer, Integer> entry : mIndexMap.entrySet()) {
                    if (entry.getKey() > pos) {
                        int position = entry.getValue();
                        mIndexMap.put(entry.getKey(), position + size);
                    }
                }
                // Re-runs separators and rounding with notifications, since the adapter already
                // shows the list.
                insertLine(true);
            }
        } catch (Throwable throwable) {
            // Logs any failure, including a missing index or an out-of-range insert, without
            // rethrowing.
            KLog.errorWithThrowable("goodsdetail", "GoodsDetailActivityTest", throwable.getMessage(), throwable);
        }
    }

    /**
     * Shows preview rows before the full data: the list and index map are cleared, the rows built
     * by PreviewRows.build are added, separators are applied, and the last row is closed as the
     * end of a card. A null detail, as on the preload path in onViewCreated, skips
     * configGoodsDetailInfo. The last-row access needs at least one row after the build.
     */
    private void previewData(GoodsDetail goodsDetail) {
        if (goodsDetail != null) {
            configGoodsDetailInfo(goodsDetail);
        }

        mDataList.clear();
        mIndexMap.clear();
        // Runs on the just-cleared list, where the walk has no rows to visit.
        insertLine(false);
        List<TimedSection> list = PreviewRows.build(getContext(), mGoodsViewModel, goodsDetail, mPreLoadUltronHelper, false);
        mDataList.addAll(list);
        insertLine(false);

        TimedSection lastCell = mDataList.get(mDataList.size() - 1);
        lastCell.setBottomRounded(true);
        lastCell.setLastOneInSection(true);
        lastCell.setBottomPadding(DensityUtils.dpToPx(15));

        mAdapter.replaceItems(mDataList);
    }

    /**
     * Intermediate state when dynamic data came from the pre-request cache. The presenter is
     * refreshed, the top card is rebuilt through handlePreLoadData, and a LoadingModel row is
     * appended below it. A null detail leaves the screen as it is.
     */
    private void previewDataByDynamicInterface(GoodsDetail goodsDetail) {
        if (goodsDetail == null) {
            return;
        }
        mUltronHelper.refresh(goodsDetail.dx);
        handlePreLoadData(goodsDetail);
        mDataList.add(new LoadingModel());
        mAdapter.replaceItems(mDataList);
    }

    /**
     * Subtitle fold state, subtitle line limit and effect fold state, passed into the top rows on
     * rebuild. bindData resets all three to 0 on states 7 and 4.
     */
    private int mSubTitleIsFold;
    private int mSubTitleMaxLines;
    private int mEffectIsFold;

    /**
     * EventBus delivers this on the main thread, as the onEventMainThread name requests. Messages
     * 5 and 14 refresh with request type 8; 118, 122 and 110 take SKU results back; 114 takes
     * insurance data; 116 and 117 track whether a banner video shows. The SKU and insurance
     * messages are ignored unless a hashCode or page key matches this page.
     */
    public void onEventMainThread(QuanotoMessage msg) {
        if (msg == null) {
            return;
        }
        switch (msg.mWhat) {
            case 5:
            case 14:
                mGoodsViewModel.requestData(getContext(), 8, true, 1, false);
                break;
            case 118:
                SkuDataModel skuDataModel = (SkuDataModel) msg.mObj;
                if (skuDataModel == null) {
                    break;
                }

                // mArg2 carries the hash of the context that opened the SKU layer, so another
                // goods page ignores the message.
                if (getContext().hashCode() != msg.mArg2) {
                    return;
                }

                // The received model replaces the local one, and its selected SKU becomes the
                // carried id before the re-request.
                mSkuDataModel = skuDataModel;
                mGoodsViewModel.mCarrySkuId = mSkuDataModel.findSelectedSkuId();
                mGoodsViewModel.requestDataBySkuId(mSkuDataModel, mUltronHelper);

                break;
            case 122:
                SkuReturn skuReturnTmp = (SkuReturn) msg.mObj;
                if (skuReturnTmp == null) {
                    break;
                }
                // Here the page is identified by pageKey, which is the context hash as a string.
                if (!TextUtils.equals(skuReturnTmp.pageKey, String.valueOf(getContext().hashCode()))) {
                    return;
                }
                mSkuDataModel = SkuBuyLayerHelper.applySkuReturn(getContext(), mSkuDataModel, skuReturnTmp);
                mGoodsViewModel.mCarrySkuId = skuReturnTmp.skuId;
                // A SKU return that carries its own goods detail triggers a re-request. Otherwise
                // only the SKU row is refreshed in place, if its recorded index still holds an
                // InstallmentModel.
                if (skuReturnTmp.skuGoodsDetail != null) {
                    mGoodsViewModel.requestDataBySkuId(mGoodsDetail, skuReturnTmp, mUltronHelper);
                } else {
                    Integer skuIndex = mIndexMap.get(DetailFragmentPosition.SKU.value);
                    if (skuIndex != null && (mDataList.get(skuIndex) instanceof InstallmentModel)) {
                        InstallmentModel skuModel = (InstallmentModel) mDataList.get(skuIndex);
                        skuModel.time = System.nanoTime();
                        skuModel.skuDataModel = mSkuDataModel;
                        notifyDataChanged(skuIndex);
                    }
                }

                break;
            // Stores the model and the carried SKU id only; there is no request and no row
            // refresh.
            case 110:
                SkuDataModel skuDataResultModel = (SkuDataModel) msg.mObj;
                if (skuDataResultModel == null) {
                    return;
                }
                if (getContext().hashCode() != msg.mArg2) {
                    return;
                }
                mSkuDataModel = skuDataResultModel;
                mGoodsViewModel.mCarrySkuId = mSkuDataModel.findSelectedSkuId();
                break;
            case 114:
                InsuranceDataModel insuranceDataModel = (InsuranceDataModel) msg.mObj;
                if (insuranceDataModel == null) {
                    return;
                }

                // Both the goods id, parsed as a long, and this fragment's own hashCode (not the
                // context's) must match.
                if (Long.parseLong(mGoodsViewModel.mGoodsId) != insuranceDataModel.goodsId) {
                    return;
                }

                if (hashCode() != msg.mArg2) {
                    return;
                }
                mSkuDataModel.insuranceDataModel = insuranceDataModel;

                break;
            case 116:
                mBannerVideoDisplay = true;
                break;
            case 117:
                mBannerVideoDisplay = false;
                break;

        }
    }

    /**
     * Keeps the opened commission window until it is dismissed, and refreshes with request type 3.
     */
    @Override
    public void onShareProfitMemberClickResume(ShareCommissionWindow commissionWindow) {
        mShareCommissionWindow = commissionWindow;

        mShareCommissionWindow.setOnDismissListener(() -> {
            mShareCommissionWindow = null;
        });

        mGoodsViewModel.requestData(getContext(), 3, false, 1, false);
    }

    /**
     * Opens the address picker card while the activity is alive. A picked address is saved to
     * preferences, with defaultDistrict set to 0, and sent to onSendAddress with empty phone and
     * name; then the caller's popup is dismissed.
     */
    @Override
    public void onShowAddressDialog(PopupWindow addressRef) {
        if (ActivityStack.isActivityAlive(getContext())) {
            ServiceRegistry.getService(CardViewFactory.class).bindCard(getContext(), "配送至", new AddressPickerCallback() {
                @Override
                public void onDismiss() {

                }

                @Override
                public void onAddressPicked(String provinceName, String provinceCode, String cityName, String cityCode, String districtName, String districtCode, String streetName, String streetCode) {
                    PreferenceUtils.putInt("defaultDistrict", 0);
                    PreferenceUtils.putString("selected_address_code", districtCode);
                    PreferenceUtils.putString("address_street_code", streetCode);
                    onSendAddress(districtCode, streetCode, "", "");
                    if (addressRef != null) {
                        addressRef.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Shows the given popup at the bottom, anchored on the bottom buy bar, while the activity is
     * alive.
     */
    @Override
    public void onShowAddressPopWindow(PopupWindow addressRef) {
        if (!ActivityStack.isActivityAlive(getContext())) {
            return;
        }
        if (addressRef != null) {
            addressRef.showAtLocation(mBottomBuyView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Negative values are ignored, and the like icon exists only when the like helper was created.
     */
    private void setTitleIconAlpha(float alpha) {
        if (alpha < 0) {
            return;
        }
        mBackIcon.setAlpha(alpha);
        mCartContainer.setAlpha(alpha);
        if (mLikeActionHelper != null) {
            mLikeActionHelper.imageView.setAlpha(alpha);
        }
        mShareIv.setAlpha(alpha);
    }

    /**
     * Fades the title background, its bottom line and the tab strip together. A negative value is
     * ignored. The work runs when alpha changes or when the stored value is exactly 0, so calls at
     * 0 are applied again. For example, 0.5 gives a background alpha of (int) 127.5 = 127.
     */
    private void setTitleLayoutAlpha(float alpha) {
        if (alpha < 0) {
            return;
        }
        // 判断是否需要更新标题栏透明度
        if (Float.compare(mCurrAlphaFloat, 0) == 0 || Float.compare(mCurrAlphaFloat, alpha) != 0) {

            // Set once, the first time alpha reaches 0.2, and never reset here.
            if (!mIsStatisticsTitleLayout && (alpha >= 0.2f)) {
                mIsStatisticsTitleLayout = true;
            }

            // mutate() gives each view its own drawable state, so the alpha change does not reach
            // other views sharing the same drawable.
            mTitleLayout.getBackground().mutate().setAlpha((int) (255 * alpha));
            mTitleBottomLine.getBackground().mutate().setAlpha((int) (255 * alpha));
            mSmartTabLayout.setAlpha(alpha);

            mCurrAlphaFloat = alpha;

            // Tries again to measure the banner height in case it is still 0.
            getBannerView();
            if (mBannerVideoDisplay) {
                if (alpha > Q_ALPHA_MIN_DISTANCE) {
                    GoodsDetailUtils.applyImmersiveMode(1, getContext());
                } else {
                    GoodsDetailUtils.applyImmersiveMode(0, getContext());
                }
            }
        }
    }

    /**
     * Clicks tab 0, so the tab listener tracks the action and scrolls to the banner.
     */
    @Override
    public void onScrollToTop() {
        View tabAt = mSmartTabLayout.getTabAt(0);
        if (tabAt != null) {
            tabAt.performClick();
        }
    }

    private boolean mIsStatisticsTitleLayout;

    /**
     * Forwarded from mSafeHandler: what 1 asks the adapter to refresh items of the type in arg1.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            MultiTypeAdapter adapter = mAdapter;
            if (adapter instanceof GoodsDetailMultiAdapter) {
                ((GoodsDetailMultiAdapter) adapter).refreshTypedItem(msg.arg1);
            }
        }
    }

    private static final String EVENT_KEY = "LIKEGoodsLike";

    /**
     * Syncs the like button with like changes reported through the JS bridge event bus. Events
     * with another key, no content or a different goods id are ignored, and any parse or cast
     * failure is printed and dropped.
     */
    public void onEventMainThread(JsObserverNativeEventBus.KlEvent event) {
        if (mLikeActionHelper == null || event == null || !TextUtils.equals(EVENT_KEY, event.eventKey)) {
            return;
        }
        Object o = event.eventContent;
        if (o == null) {
            return;
        }
        try {
            Object eventValue = JSON.parseObject(o.toString(), Map.class);
            Map<String, Object> map = (Map<String, Object>) eventValue;
            if (map.get("goodsId") == null || Long.parseLong(map.get("goodsId").toString()) != mLikeActionHelper.goodsId) {
                return;
            }
            // A likeStatus of 1 shows the button as selected. The status is also stored on the
            // bound detail's like model.
            int status = (int) map.get("likeStatus");

            if (mGoodsDetail != null) {
                LikeModel likeModel = mGoodsDetail.likeView;
                if (likeModel != null) {
                    likeModel.status = status;
                }
            }

            mLikeIv.setSelected(status == 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Messages from template rows; each case acts only when msg.hashCode equals the context's
     * hashCode, so other open goods pages ignore it. The cases scroll to the detail tab, move the
     * color card, reselect the carousel color, fold the subtitle, refresh data, refresh the
     * promotion belt or fold the effect card.
     */
    public void onEventMainThread(DXMessage msg) {
        if (msg == null) {
            return;
        }
        switch (msg.mWhat) {
            case 1:
                if (getContext().hashCode() == msg.hashCode) {
                    scrollToGraphicDetail();
                }
                break;
            case 2:
                if (getContext().hashCode() == msg.hashCode) {
                    // The color card view is found by its tag anywhere under the container; if
                    // there is no such view, nothing scrolls.
                    GoodsDetailColorCardView424 colorCardView = (GoodsDetailColorCardView424) mContainerView.findViewWithTag(GoodsDetailColorCardView424.viewTag);
                    if (colorCardView != null) {
                        colorCardView.onColorScrolled(msg.mArg1);
                    }
                }
                break;
            case 3:
                if (getContext().hashCode() == msg.hashCode) {
                    // Writes the selected color position and the other flag into each carousel
                    // component's model, forces those components to re-render and renews the
                    // banner row.
                    List<DMComponent> components = mUltronHelper.getSectionComponents("carouselContainer");
                    if (CollectionUtils.isNotEmpty(components)) {
                        for (DMComponent component : components) {
                            JSONObject jsonObject = component.getFields();
                            if (jsonObject != null && jsonObject.containsKey("carousel")) {
                                JSONObject model = jsonObject.getJSONObject("carousel");
                                model.put("selectColorPosition", msg.mArg1);
                                model.put("isOther", msg.mArg2);
                                ComponentPresenter.helpers.setForceRefresh(component, true);
                            }
                        }
                        // The BANNER entry comes from addCarouselModule, which bindFirstData calls
                        // on each top-card build.
                        int pos = mIndexMap.get(DetailFragmentPosition.BANNER.value);
                        mDataList.get(pos).time = System.nanoTime();
                        mAdapter.notifyItemChanged(pos);
                    }
                }
                break;
            case 4:
                if (getContext().hashCode() == msg.hashCode && msg.mObj instanceof Pair) {
                    Pair<Integer, Integer> param = (Pair<Integer, Integer>) msg.mObj;
                    mSubTitleIsFold = param.first;
                    mSubTitleMaxLines = param.second;
                    DMComponent subTitle = mUltronHelper.getComponent("subTitle");
                    if (subTitle != null) {
                        JSONObject jsonObject = subTitle.getFields();
                        if (jsonObject != null && jsonObject.containsKey("subTitle")) {
                            JSONObject model = jsonObject.getJSONObject("subTitle");
                            model.put("isFold", mSubTitleIsFold);
                            model.put("maxLines", mSubTitleMaxLines);
                            ComponentPresenter.helpers.setForceRefresh(subTitle, true);
                        }
                    }
                    // The subtitle row is renewed, then the whole adapter is notified.
                    int pos = mIndexMap.get(DetailFragmentPosition.SUBTITLE.value);
                    mDataList.get(pos).time = System.nanoTime();
                    mAdapter.notifyDataChanged();
                }
                break;
            case 5:
                if (getContext().hashCode() == msg.hashCode) {
                    int requestType = msg.mArg1;
                    mOnRefreshListener.trackExposure(requestType);
                }
                break;
            case 6:
                if (getContext().hashCode() == msg.hashCode) {
                    // Both belt components, timed and regular, are forced to refresh when present.
                    int pos = mIndexMap.get(DetailFragmentPosition.PROMOTION_BELT_FOR443.value);
                    mDataList.get(pos).time = System.nanoTime();
                    DMComponent dmComponent = mUltronHelper.getComponent("timePromotionNewBelt");
                    if (dmComponent != null) {
                        ComponentPresenter.helpers.setForceRefresh(dmComponent, true);
                    }
                    dmComponent = mUltronHelper.getComponent("promotionNewBelt");
                    if (dmComponent != null) {
                        ComponentPresenter.helpers.setForceRefresh(dmComponent, true);
                    }
                    mAdapter.notifyDataChanged();
                }
                break;
            case 7:
                if (getContext().hashCode() == msg.hashCode) {
                    // The unfold flag is written straight into the effect component's fields,
                    // which addEffectModule also reads.
                    DMComponent effect = mUltronHelper.getComponent("effect");
                    if (effect != null) {
                        effect.getFields().put("isUnfold", msg.mArg1);
                        ComponentPresenter.helpers.setForceRefresh(effect, true);
                    }
                    int pos = mIndexMap.get(DetailFragmentPosition.EFFECT.value);
                    mDataList.get(pos).time = System.nanoTime();
                    mAdapter.notifyDataChanged();
                }
                break;
        }
    }

    /**
     * Runs in onCreate, before any view exists. It binds the activity-scoped view model, copies
     * the expected card type to the SKU model, takes the business span and creates the forwarding
     * handler.
     */
    private void initData() {
        GoodsDataViewModel viewModel = new androidx.lifecycle.ViewModelProvider(getActivity()).get(GoodsDataViewModel.class);
        mGoodsViewModel = viewModel;
        mSkuDataModel.expectedOpenCardType = mGoodsViewModel.mExpectedOpenCardType;
        mBusinessSpan = mGoodsViewModel.mBusinessSpan;
        mSafeHandler = new ForwardingHandler(this);
        mFirstShowTip = true;
    }

    /**
     * Looks up every view from the inflated root. The first lookup goes through the private
     * findViewById on mContainerView as set by onCreateView, then replaces mContainerView with the
     * child R.id.jv, which later lookups search. Title-bar children are found by tag. Two
     * ComponentPresenters are created: mUltronHelper for bound data and mPreLoadUltronHelper for
     * previews.
     */
    private void initView() {
        // Initialize UI
        mContainerView = findViewById(R.id.jv);
        mLoadingView = findViewById(R.id.avc);

        mTitleLayout = findViewById(R.id.cce);
        mTitleBottomLine = findViewById(R.id.ccd);

        mSmartTabLayout = (SmartTabLayout) mTitleLayout.findViewWithTag(2097152);
        mBackIcon = (ImageView) mTitleLayout.findViewWithTag(16);

        View actionMiddleView = mTitleLayout.findViewWithTag(262144);
        mCartContainer = actionMiddleView.findViewById(R.id.ql);
        mCartIv = actionMiddleView.findViewById(R.id.qd);
        mLikeIv = actionMiddleView.findViewById(R.id.a7a);
        mShareIv = actionMiddleView.findViewById(R.id.bnk);
        mRedIconIv = (QuanotoImageView) actionMiddleView.findViewById(R.id.bdm);

        mRecyclerView = findViewById(R.id.bd3);
        // Two spans: BottomRecDxModel cards take one span each, two per row, and every other row
        // spans both.
        mLayoutManager = new GridLayoutManager(getContext(), 2);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                TimedSection baseModel = mDataList.get(position);
                if (baseModel instanceof BottomRecDxModel) {
                    return 1;
                }
                return 2;
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setFocusable(false);
        initAdapter();
        // The three listeners handle the title fade, tab selection, and web-view capture with lazy
        // bottom loading.
        mRecyclerView.addOnScrollListener(mOnScrollListener1);
        mRecyclerView.addOnScrollListener(mOnScrollListener2);
        mRecyclerView.addOnScrollListener(mOnScrollListener3);
        mRecyclerView.addItemDecoration(new BottomRecDxDecoration());
        mToTopView = findViewById(R.id.ccs);
        mTipView = findViewById(R.id.cch);
        mAmountLimitView = findViewById(R.id.bc4);
        mNoDeliveryView = findViewById(R.id.bm9);
        mGoodsDetailRedPackView = findViewById(R.id.bd1);
        mBottomBuyView = findViewById(R.id.bb4);
        // Measured once the title layout is found; scrollTo and the scroll listeners read it.
        mTitleLayoutHeight = getTitleHeight(mTitleLayout);
        RecyclerViewUtils.closeItemAnimator(mRecyclerView);

        if (LikeButtonController.isEnabled()) {
            mLikeActionHelper = new LikeButtonController(getContext(), mLikeIv);
            mLikeIv.setVisibility(View.VISIBLE);
        }

        mUltronHelper = initUltronGradualHelper();
        mPreLoadUltronHelper = initUltronGradualHelper();
        mPelriToManager = new PelriToManager(getContext(), "detail");
    }

    /**
     * Builds a presenter for the "detail" scene and hands its engine router to the engine callback
     * registered under that name, when one exists. It then subscribes the event actions the
     * templates can fire, keyed by event name.
     */
    private ComponentPresenter initUltronGradualHelper() {
        ComponentPresenter ultronHelper = new ComponentPresenter((BaseActivity) getContext(), "detail");
        EngineReadyListener dxEngine = TemplateCallbackRegistry.lookup("detail");
        if (dxEngine != null) {
            dxEngine.onEngineReady(ultronHelper.getEngineRouter());
        }
        ultronHelper.addSubscriber("KLOpenKeyPropertyPopWindow", new OpenKeyPropertyWindowAction());
        ultronHelper.addSubscriber("kLShowSaveMoneyDialog", new ShowSaveMoneyDialogAction());
        ultronHelper.addSubscriber("klBuyWithCard", new BuyWithCardAction());
        ultronHelper.addSubscriber("klOpenTaxLayer", new OpenTaxLayerAction());
        ultronHelper.addSubscriber("klOpenNoWorryLayer", new OpenNoWorryLayerAction());
        ultronHelper.addSubscriber("klOpenAddressLayer", new OpenAddressLayerAction());
        ultronHelper.addSubscriber("klOpenShippingLayer", new OpenShippingLayerAction());
        ultronHelper.addSubscriber("klOpenVipFirstOrderDesc", new OpenVipFirstOrderDescAction());
        ultronHelper.addSubscriber("klOpenPromotionLayer", new OpenPromotionLayerAction());
        ultronHelper.addSubscriber("klOpenTraceLayer", new OpenTraceLayerAction());
        ultronHelper.addSubscriber("klUnfoldEffect", new UnfoldEffectAction());
        ultronHelper.addSubscriber("klOpenBottomDxLayer", new BottomDxLayerEvent());
        return ultronHelper;
    }

    /**
     * Returns the base title height, plus the status bar height when the title config's D flag is
     * set and the API level is 23 or higher. With no title layout, it returns the base plus
     * StatusBarHelper's extra height.
     */
    private int getTitleHeight(TitleLayout quanotoTitleLayout) {
        if (quanotoTitleLayout == null) {
            return StatusBarHelper.getBaseHeight() + StatusBarHelper.getExtraHeight();
        }
        if (quanotoTitleLayout.getTitleConfig().D && Build.VERSION.SDK_INT >= 23) {
            return StatusBarHelper.getBaseHeight() + StatusBarUtils.getStatusBarHeight(quanotoTitleLayout.getContext());
        } else {
            return StatusBarHelper.getBaseHeight();
        }
    }

    /**
     * Resets all rows and indexes, clears earlier side-request results and rebuilds the top card
     * for a detail; a null detail changes nothing. Both requestAllData and
     * previewDataByDynamicInterface start from here.
     */
    private void handlePreLoadData(GoodsDetail goodsDetail) {
        if (goodsDetail == null) {
            return;
        }
        configGoodsDetailInfo(goodsDetail);
        bindBaseData(goodsDetail);
        mDataList.clear();
        mIndexMap.clear();
        clearDataModel();
        bindFirstData(goodsDetail);
    }

    /**
     * Records BANNER whether or not a carousel exists. When a "carousel" component exists, it
     * stores the SKU model in its carousel field and appends the carousel row with section 1.
     */
    private void addCarouselModule() {
        mIndexMap.put(DetailFragmentPosition.BANNER.value, mDataList.getIndex());
        DMComponent component = mUltronHelper.getComponent("carousel");
        if (component != null) {
            JSONObject jsonObject = component.getFields();
            if (jsonObject != null && jsonObject.containsKey("carousel")) {
                JSONObject model = jsonObject.getJSONObject("carousel");
                model.put("skuDataModel", mSkuDataModel);
            }
            DinamicXModel1 banner = new DinamicXModel1(mUltronHelper, "carouselContainer", "carousel", 1);
            mDataList.add(banner);
        }
    }

    /**
     * Appends the effect card when its component exists. On the priority path, the saved fold
     * state is written into the component first. The row is rounded at both ends and recorded as
     * EFFECT for DXMessage 7.
     */
    private void addEffectModule(boolean isUnfold) {
        DMComponent effect = mUltronHelper.getComponent("effect");
        if (effect != null) {
            if (isUnfold) {
                JSONObject fields = effect.getFields();
                if (fields != null) {
                    fields.put("isUnfold", mEffectIsFold);
                }
            }
            mIndexMap.put(DetailFragmentPosition.EFFECT.value, mDataList.getIndex());
            DinamicXModel1 tmp = new DinamicXModel1(mUltronHelper, "effectContainer", "effect", 24);
            tmp.setRightMargin(DensityUtils.dpToPx(10));
            tmp.setLeftMargin(DensityUtils.dpToPx(10));
            tmp.setAvailable(true);
            tmp.setTopRounded(true);
            tmp.setBottomRounded(true);
            mDataList.add(tmp);
        }
    }

    /**
     * Registers each holder class the rows can map to, then creates the adapter and gives it
     * mSafeHandler for messages back to handleMessage.
     */
    private void initAdapter() {
        HolderTypeRegistry typeDirectory = new HolderTypeRegistry()
                .register(LineHolder417.class)
                .register(InnerLineHolder417.class)
                .register(PelriToHolder1.class)
                .register(PlaceHolder.class)
                .register(TitleHolder424.class)
                .register(SubTitleHolder424.class)
                .register(PriceHolder424.class)
                .register(MemberHolder424.class)
                .register(MemberPriceHolder424.class)
                .register(TaxHolder424.class)
                .register(LabelHolder424.class)
                .register(KeyPropertyHolder424.class)
                .register(DepositHolder424.class)
                .register(DepositRuleHolder424.class)
                .register(DepositRelatedHolder424.class)
                .register(AppointmentHolder424.class)
                .register(AppointRuleHolder424.class)
                .register(LogisticsTraceHolder424.class)
                .register(SkuEntranceHolder417.class)
                .register(DeliveryHolder424.class)
                .register(FreightageHolder424.class)
                .register(NoWorryHolder424.class)
                .register(NoticeHolder417.class)
                .register(SaleInfoHolder424.class)
                .register(SaleInfoHolder429.class)
                .register(CommentHolder424.class)
                .register(AskHolder424.class)
                .register(BrandFlagShipHolder424.class)
                .register(PopShopHolder424.class)
                .register(BrandHolder424.class)
                .register(RecommendHolder424.class)
                .register(RecommendHolder448.class)
                .register(ComboHolder424.class)
                .register(WebDetailHolder.class)
                .register(WebQualityHolder.class)
                .register(BottomRecTitleHolder.class)
                .register(BottomRecDxHolder.class)
                .register(LoadingHolder.class)
                .register(GenuineMindHolder.class);
        mAdapter = new GoodsDetailMultiAdapter(typeDirectory);
        mAdapter.handler = mSafeHandler;
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Wires view listeners once per view. The loading overlay swallows touches and retries with
     * request type 7, cart and share clicks are debounced, and tab clicks are tracked and then
     * scroll. It also registers the logout listener and hides the red packet when it becomes ready
     * while a bottom notice is visible.
     */
    private void initListener() {
        mLoadingView.setOnTouchListener((v, event) -> true);
        mLoadingView.setOnNetWrongRefreshListener(() -> mGoodsViewModel.requestData(getContext(), 7, true, true, 0, false));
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
        mSmartTabLayout.setOnTabClickListener(position -> {
            BaseAction.ActionBuilder utAction = new UTClickAction().startBuild().buildUTBlock("guidetab");
            switch (position) {
                case 0:
                    utAction.builderUTPosition("goods");
                    break;
                case 1:
                    utAction.builderUTPosition("comment");
                    break;
                case 2:
                    utAction.builderUTPosition("detail");
                    break;
                case 3:
                    // Tab 3 also asks for bottom recommendations with entrance 2, which skips the
                    // visibility check but not the already-loaded check.
                    lazyLoadBottomRecData(2);
                    utAction.builderUTPosition("rec");
                    break;
            }
            TrackHelper.trackAction(getContext(), utAction.commit());
            scrollTo(position);
        });

        // Removed again in onDestroyView.
        ServiceRegistry.getService(AccountService.class).addLogoutListener(mOnLoginResultListener);
        mGoodsDetailRedPackView.setRedPackageReadyListener(new GoodsDetailRedPackView.RedPackReadyListener() {
            @Override
            public void onRedPackReady() {
                if (shouldHideRedPackage()) {
                    mGoodsDetailRedPackView.setData(null);
                }
            }

            @Override
            public void onRedPackUnavailable() {

            }
        });
    }

    /**
     * True when any of the three bottom notice views is visible.
     */
    private boolean shouldHideRedPackage() {
        return mNoDeliveryView.getVisibility() == View.VISIBLE ||
                mTipView.getVisibility() == View.VISIBLE ||
                mAmountLimitView.getVisibility() == View.VISIBLE;
    }

    /**
     * Opens the cart page with tracking that carries the goods id, or an empty string before any
     * detail is bound.
     */
    private void cartClick() {
        RouterInitializer.createRouter(getContext())
                .setPage("cartPage")
                .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                        .buildUTKey("page_id", mGoodsDetail != null ? String.valueOf(mGoodsDetail.goodsId) : "")
                        .buildUTBlock("titlebar")
                        .builderUTPosition("cart")
                        .commit())
                .start();
    }

    /**
     * Dismisses the share tip first. Without a bound detail nothing else happens; with
     * share-profit data the member center opens. The commission layer is then loaded using the
     * container and the loading view.
     */
    private void shareClick() {
        dismissShareTipPopupWindow();
        if (mGoodsDetail == null) {
            return;
        }

        UTTrackHelper.sendUTClick(getContext(), "titlebar", "share");
        if (mShareProfitNew != null) {
            ShareNavigator.openMemberCenter(getContext(), mShareProfitNew.utScm);
        }

        GoodsDetailUtils.loadAndShowCommission(
                getContext(),
                mGoodsViewModel.mGoodsId,
                1,
                mGoodsDetail.isTimeSale(),
                mContainerView,
                mLoadingView);
    }

    /**
     * Lets onResume skip the first resume after creation.
     */
    private boolean isFirstResume = true;

    /**
     * Ends the business span and sets it to null, so later calls such as failSpan receive null.
     */
    @Override
    public void onStop() {
        super.onStop();
        ProductTracer.ProductSpanHelper.finishSpan(mBusinessSpan);
        mBusinessSpan = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * Wires the view in this order: EventBus registration, views, listeners, a transparent title
     * bar, the promotion background, an optional preload preview, then the three view-model
     * observers. initView must run before initListener, which uses the views it finds.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        initView();


        initListener();

        setTitleLayoutAlpha(0);

        if (mPromotionConfig != null) {
            mTitleBottomLine.setVisibility(View.GONE);
            TitleBarPromotionManager.applyBackgroundConfig(
                    mTitleLayout,
                    mPromotionConfig,
                    new TitleBarPromotionManager.EmptyPromotionListener() {
                        @Override
                        public void onApplied(TitleBarPromotionConfig config) {
                            super.onApplied(config);
                            // Reapplies the last alpha, or 0 if none was set, once the promotion
                            // background is in place.
                            setTitleLayoutAlpha(mCurrAlphaFloat < 0 ? 0 : mCurrAlphaFloat);
                        }
                    }
            );
        } else {
            mTitleBottomLine.setVisibility(View.VISIBLE);
        }

        // When the activity preloaded, preview rows are shown before any detail arrives.
        if (mGoodsViewModel.mPreload) {
            ProductTracer.ProductSpanHelper.markPreRenderedStart(mBusinessSpan);
            previewData(null);
        }

        mGoodsViewModel.mGoodsDetail.observe(getViewLifecycleOwner(), detailEvent -> {
            GoodsDetail goodsDetail = detailEvent.goodsDetail;
            // Static data, or a no-cache dynamic pre-request, without the full dynamic data gives
            // a preview. A cached dynamic pre-request without full data gives the intermediate
            // state. Anything else is a full bind with the event's refreshSource and requestType.
            if ((goodsDetail.mStaticDataLoaded || goodsDetail.mDynamicPreNoCacheLoaded) && !goodsDetail.mDynamicDataLoaded) {
                ProductTracer.ProductSpanHelper.markStaticRenderedStart(mBusinessSpan);
                previewData(detailEvent.goodsDetail);
            } else if (goodsDetail.mDynamicPreCacheLoaded && !goodsDetail.mDynamicDataLoaded) {
                previewDataByDynamicInterface(goodsDetail);
            } else {
                bindData(detailEvent.refreshSource, goodsDetail, detailEvent.requestType);
            }
        });

        mGoodsViewModel.mLoading.observe(getViewLifecycleOwner(), loadingEvent -> {
            if (loadingEvent.loading) {
                onShowLoading(loadingEvent.needBackground);
            } else {
                onHideLoading();
            }
        });

        // Errors show the failure UI and close the business span with the error.
        mGoodsViewModel.mError.observe(getViewLifecycleOwner(), errorEvent -> {
            bindFail(errorEvent.code, errorEvent.msg);
            ProductTracer.ProductSpanHelper.failSpan(mBusinessSpan, errorEvent.code, errorEvent.msg);
            mBusinessSpan = null;
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContainerView = inflater.inflate(R.layout.goodsdetail_fragment424, container, false);
        return mContainerView;
    }

    /**
     * Undoes onViewCreated and releases view-bound helpers. This covers pending posts, observers,
     * EventBus and logout registrations, web views captured while scrolling, adapter messages,
     * both presenters, timed tasks keyed by the context hash, the red packet view, side requests
     * and popups.
     */
    @Override
    public void onDestroyView() {
        mHandler.removeCallbacksAndMessages(null);
        mGoodsViewModel.mGoodsDetail.removeObservers(this);
        mGoodsViewModel.mError.removeObservers(this);
        mGoodsViewModel.mLoading.removeObservers(this);
        EventBus.getDefault().unregister(this);
        ServiceRegistry.getService(AccountService.class).removeLogoutListener(mOnLoginResultListener);
        if (mDetailView != null) {
            mDetailView.destroy();
        }

        if (mQualityView != null) {
            mQualityView.destroy();
        }
        if (mSafeHandler != null) {
            mSafeHandler.removeCallbacksAndMessages(null);
        }

        if (mAdapter != null) {
            if (mAdapter.handler != null) {
                mAdapter.handler.removeCallbacksAndMessages(null);
            }
            mAdapter.handler = null;
        }

        if (mUltronHelper != null) {
            mUltronHelper.destroy();
        }

        if (mPreLoadUltronHelper != null) {
            mPreLoadUltronHelper.destroy();
        }

        TimedTaskManager.getInstance().removeById(getContext().hashCode());

        mGoodsDetailRedPackView.release();

        // Disposes all outstanding side requests so their callbacks cannot touch the destroyed
        // view.
        mCompositeDisposable.clear();
        dismissShareTipPopupWindow();
        if (mBackToBuyPopupWindow != null) {
            mBackToBuyPopupWindow.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Records the first full-usable time only once. dispatchTime is on the uptime clock, so the
     * elapsed time since then is subtracted from the wall clock. For example, uptime 50,000 ms,
     * dispatch 49,200 ms and wall clock T give T - 800. The second value is the dispatch delay
     * after onCreate.
     */
    @Override
    public void onReceiveData(long onCreateTime, long dispatchTime) {
        if (!isFirstFullUsable) {
            return;
        }

        isFirstFullUsable = false;
        long interval = SystemClock.uptimeMillis() - dispatchTime;
        long fullUsableTime = System.currentTimeMillis() - interval;
        SpanTimestamps.recordApmTimes(mBusinessSpan, fullUsableTime, dispatchTime - onCreateTime);
    }

    public void setDowngradeListener(RefreshListener downgradeListener) {
        this.mDowngradeListener = downgradeListener;
    }

    /**
     * Cleared by the first onReceiveData call.
     */
    private boolean isFirstFullUsable = true;

    /**
     * Set when a bottom recommendation request starts; only a full rebuild in requestAllData
     * resets it.
     */
    private boolean mLazyBottomRecLoad = false;
    /**
     * Number of bottom recommendation cards inserted by the last successful load; lazy() subtracts
     * them from the item count.
     */
    private int mBottomRecDataSize = 0;

    /**
     * Loads the first page of 20 bottom recommendations. Entrance 1 (scroll state change) needs
     * nothing loaded yet and the bottom section near the screen. Entrance 2 (tab click) only needs
     * nothing loaded yet. Entrance 3 (loading row retry) always requests. Nothing happens without
     * a view model or a bound detail.
     */
    private void lazyLoadBottomRecData(int entrance) {
        if (mGoodsViewModel == null || mGoodsDetail == null) {
            return;
        }
        if (entrance != 3) {
            if (mLazyBottomRecLoad) {
                return;
            }
            if (entrance != 2) {
                Integer dxIndex = mIndexMap.get(DetailFragmentPosition.BOTTOM_REC.value);
                if (lazy(dxIndex)) {
                    return;
                }
            }
        }
        // Set before the request, so scroll events during the request do not start another.
        mLazyBottomRecLoad = true;
        Map<String, Object> extraRequestModel = new HashMap<>(1);
        extraRequestModel.put("pageNo", String.valueOf(1));
        extraRequestModel.put("pageSize", "20");
        extraRequestModel.put("callSource", "RECOMMENDS_FEEDS_GOODS_DETAIL");
        extraRequestModel.put("goodsId", mGoodsDetail.goodsId);
        extraRequestModel.put("spmUrl", UTTrackHelper.pageSpmUrl(getActivity()));
        RecFeedManager2.executeFeedRequest(4, "0", extraRequestModel, new CallbackHolder.Callback2<RecFeedResponse>() {
            @Override
            public void onSuccess(final RecFeedResponse recFeedResponse) {
                // The response is stored for requestBaseData. The title row is reset to NORMAL and
                // the loading row set to EMPTY or GONE, each only if its recorded index still
                // holds a row of the expected type.
                mBottomRecModel = recFeedResponse;
                Integer titlePosition = mIndexMap.get(DetailFragmentPosition.BOTTOM_REC.value);
                if (titlePosition != null && titlePosition < mDataList.size()) {
                    if (mDataList.get(titlePosition) instanceof BottomRectTitleModel) {
                        BottomRectTitleModel titleModel = (BottomRectTitleModel) mDataList.get(titlePosition);
                        titleModel.time = System.nanoTime();
                        titleModel.status = BottomRectTitleModel.Status.NORMAL;
                        notifyDataChanged(titlePosition);
                    }
                }

                Integer loadingPosition = mIndexMap.get(DetailFragmentPosition.BOTTOM_REC_LOADING.value);
                if (loadingPosition != null && loadingPosition < mDataList.size()) {
                    if (mDataList.get(loadingPosition) instanceof LoadingModel) {
                        LoadingModel loadingModel = (LoadingModel) mDataList.get(loadingPosition);
                        loadingModel.time = System.nanoTime();
                        if (CollectionUtils.isEmpty(recFeedResponse.recList)) {
                            loadingModel.status = LoadingModel.Status.EMPTY;
                        } else {
                            loadingModel.status = LoadingModel.Status.GONE;
                        }
                        notifyDataChanged(loadingPosition);
                    }
                }

                // Cards are added only if the title index exists and the list is non-empty.
                if (titlePosition == null) {
                    return;
                }

                if (!CollectionUtils.isNotEmpty(recFeedResponse.recList)) {
                    return;
                }

                mBottomRecDataSize = recFeedResponse.recList.size();
                List<TimedSection> dataList = new ArrayList<>();
                for (ListItem commonRecFeedModel : recFeedResponse.recList) {
                    dataList.add(new BottomRecDxModel((RecFeedModel) commonRecFeedModel));
                }

                // Cards go in at the loading row's index, ahead of it. insertData shifts only
                // larger keys, so BOTTOM_REC_LOADING then points at the first card. The instanceof
                // checks above keep a later call from treating that card as the loading row.
                insertData(DetailFragmentPosition.BOTTOM_REC_LOADING.value, dataList);
            }

            // On failure the response is dropped, the title is reset and the loading row shows
            // NO_NET_WORK, whose retry uses entrance 3. mLazyBottomRecLoad stays set, so entrances
            // 1 and 2 do not retry.
            @Override
            public void onFail(int errCode, String errMsg) {
                mBottomRecModel = null;
                Integer titlePosition = mIndexMap.get(DetailFragmentPosition.BOTTOM_REC.value);
                if (titlePosition != null && titlePosition < mDataList.size()) {
                    if (mDataList.get(titlePosition) instanceof BottomRectTitleModel) {
                        BottomRectTitleModel titleModel = (BottomRectTitleModel) mDataList.get(titlePosition);
                        titleModel.time = System.nanoTime();
                        titleModel.status = BottomRectTitleModel.Status.NORMAL;
                        notifyDataChanged(titlePosition);
                    }
                }
                Integer loadingPosition = mIndexMap.get(DetailFragmentPosition.BOTTOM_REC_LOADING.value);
                if (loadingPosition != null && loadingPosition < mDataList.size()) {
                    if (mDataList.get(loadingPosition) instanceof LoadingModel) {
                        LoadingModel loadingModel = (LoadingModel) mDataList.get(loadingPosition);
                        loadingModel.status = LoadingModel.Status.NO_NET_WORK;
                        loadingModel.time = System.nanoTime();
                        notifyDataChanged(loadingPosition);
                    }
                }
            }
        }, null);
    }

    // 底部推荐标题是否仍远离可见区域，是则暂不加载
    private boolean lazy(Integer initComponentPos) {
        // Returns true to postpone loading, and a missing title index postpones. Otherwise the
        // last visible position is corrected for the two-per-row cards, and loading goes ahead
        // only when the title index minus 4 is above 0 and no greater than that corrected
        // position.
        if (initComponentPos == null) {
            return true;
        }

        int last = mLayoutManager.findLastVisibleItemPosition();

        if (mAdapter == null) {
            return true;
        }

        // Cards after index empirical take one span each, so positions beyond it are halved,
        // rounding up, to count rows. With 60 items, 20 cards and last visible 45: empirical is
        // 39, before is 6 and last becomes 42. With last visible 44: before is 5 and last becomes
        // 41.
        int empirical = mAdapter.getItemCount() - mBottomRecDataSize - 1;
        int before = last - empirical;
        if (before > 0) {
            boolean single = before % 2 != 0;
            int x = before / 2;
            last -= single ? x + 1 : x;
        }

        // For example, a title at 30 gives 26, which is within 42, so loading proceeds; a title at
        // 50 gives 46 and waits. A title at index 4 or lower always postpones.
        return initComponentPos - 4 <= 0 || initComponentPos - 4 > last;
    }

    /**
     * Shows a load failure while the activity is alive. Codes from -1 to -89,999 get a modal
     * dialog (default text when the message is blank) whose action closes the page. Other codes
     * show the loading view's network error, plus a toast unless the code is 429. Every code but
     * -1000 raises a monitor alarm with goods id, code and message.
     */
    private void bindFail(int errorCode, String errorMessage) {
        if (!activityIsAlive()) {
            return;
        }

        onHideLoading();

        if (errorCode < 0 && errorCode > -90000) {
            if (StringHelper.isBlank(errorMessage)) {
                errorMessage = StringHelper.getStringRes(R.string.message_4);
            }
            DialogFactory.getInstance().createMessageDialog(getContext(), errorMessage, () -> back()).setCancelableValue(false).show();
            mLoadingView.setVisibility(View.GONE);
        } else {
            if (errorCode != 429) {
                ToastUtils.showTextToast(StringHelper.getStringRes(R.string.gd_normal_fragment_text_1));
            }
            mLoadingView.showNetError(errorCode);
        }

        if (errorCode != -1000) {
            TrackHelper.sendMonitorAlarmBoxed(
                    getContext(),
                    "goodsdetail",
                    "goods_chain",
                    "GoodsDetail_Show_Fail",
                    "GoodsDetailActivity::bindFail",
                    String.valueOf(errorCode),
                    "goodsId:" + mGoodsViewModel.mGoodsId + ";code:" + errorCode + ";msg:" + errorMessage,
                    Boolean.FALSE,
                    false);
        }
    }

    /**
     * Shows the back-to-buy guide under the cart icon at most once per 604,800,000 ms (seven days)
     * since the stored last-show time, unless the config value turns it off. A missing config
     * value counts as on. Returns whether the guide was shown.
     */
    private boolean showCartTip() {
        long lastShowAlertTime = PreferenceUtils.getLong3("lastAlertShowTime", 0L);
        Boolean showCartGuideNew = ServiceRegistry.getService(ConfigService.class).observeConfigGroup("orangeShowAddToCartGuide", "quanoto_android_goodsdetail_config", Boolean.class, null);
        if (showCartGuideNew == null) {
            showCartGuideNew = true;
        }
        if (!showCartGuideNew
                || System.currentTimeMillis() - lastShowAlertTime <= 604800000L) {
            return false;
        }

        if (mBackToBuyPopupWindow == null) {
            mBackToBuyPopupWindow = new ClosablePopupWindow(getContext(), R.drawable.gd_normal_fragment_img_1);
        }

        if (mBackToBuyPopupWindow.getContentView() == null) {
            return false;
        }

        View contentView = mBackToBuyPopupWindow.getContentView();
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The x offset is half the cart width minus the popup width plus 130 px. With a 90 px cart
        // and a 300 px popup, it is 45 - 300 + 130 = -125.
        mBackToBuyPopupWindow.showAsDropDown(
                mCartContainer,
                mCartContainer.getMeasuredWidth() / 2 - contentView.getMeasuredWidth() + 130,
                DensityUtils.dpToPx(4));
        PreferenceUtils.putLong("lastAlertShowTime", System.currentTimeMillis());
        return true;
    }

    /**
     * Handles the add-to-cart result. A result map under "_flutter_result_", if present, is copied
     * into the plain extras first. Only click code 303 with a true result and a non-blank skuId
     * goes on. Then the cart guide may show when CartService.getUserId() is at least 8, and the
     * fly animation runs.
     */
    private void excuteAddCart(int requestCode, int resultCode, Intent data) {
        if (mGoodsDetail == null || mBottomBuyView == null) {
            return;
        }

        if (data == null) {
            return;
        }

        // The casts expect the map to hold an int clickCode, a boolean result and a String skuId.
        Map<String, Object> map = (Map<String, Object>) data.getSerializableExtra("_flutter_result_");
        if (map != null) {
            data.putExtra("clickCode", (int) map.get("clickCode"));
            data.putExtra("result", (boolean) map.get("result"));
            data.putExtra("skuId", (String) map.get("skuId"));
        }

        if (data.getIntExtra("clickCode", 0) != 303) {
            return;
        }

        if (!data.getBooleanExtra("result", false)) {
            return;
        }

        if (StringHelper.isBlank(data.getStringExtra("skuId"))) {
            return;
        }

        if (ServiceRegistry.getService(CartService.class).getUserId() >= 8) {
            showCartTip();
        }

        addCartViewAnimation();
    }

    /**
     * Shows an ImageFlyPopupWindow with the goods image, a 35dp size and the cart location
     * recorded in bindData. When it ends, the cart icon rotates through 0, -30, 0, 30 and 0
     * degrees over 320 ms. The flag blocks overlapping runs until that rotation ends.
     */
    private void addCartViewAnimation() {

        if (mIsAddCartAnimating || !activityIsAlive()) {
            return;
        }

        mIsAddCartAnimating = true;
        mAddCartPopupWindow = new ImageFlyPopupWindow(getContext());
        mAddCartPopupWindow.show(mCartLocation, DensityUtils.dpToPx(35), mGoodsDetail.imgUrl, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(mCartIv, "rotation", 0f, -30f, 0f, 30f, 0f);
                anim1.setDuration(320);
                anim1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mIsAddCartAnimating = false;
                    }
                });
                anim1.start();
            }
        });
        mAddCartPopupWindow.showAtLocation(mBottomBuyView, Gravity.BOTTOM, 0, 0);
    }

    private void dismissShareTipPopupWindow() {
        if (shareTipPopupWindow != null) {
            shareTipPopupWindow.dismiss();
        }
    }

    /**
     * Requests share-profit data only for goods whose onlineStatus is 1 and which are not deposit
     * goods. A response with bubble text is stored and sizes the red icon to 15dp high at the
     * image's ratio; for example, 45 px high at ratio 2 gives 90 px wide. It then shows the share
     * tip. Failures are ignored.
     */
    private void requestShareCommission() {
        if (1 != mGoodsDetail.onlineStatus || mIsDepositGoods) {
            return;
        }

        ShareRequests.checkShareProfit(mGoodsViewModel.mGoodsId, 1, new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<ShareProfitNew>() {
            @Override
            public void onSuccess(ShareProfitNew shareProfit) {
                if (!activityIsAlive()) {
                    return;
                }
                if (!StringHelper.isNotEmpty(shareProfit.pdBubbleTxt)) {
                    return;
                }
                mShareProfitNew = shareProfit;
                if (mRedIconIv != null && StringHelper.isNotEmpty("https://static.example/share_profit_icon.png")) {
                    float scale = StringHelper.getImageRatio("https://static.example/share_profit_icon.png");
                    int height = DensityUtils.dpToPx(15);
                    int width = (int) (height * scale);
                    ViewGroup.LayoutParams layoutParams = mRedIconIv.getLayoutParams();
                    layoutParams.height = height;
                    layoutParams.width = width;
                    mRedIconIv.setLayoutParams(layoutParams);
                    ImageLoaderManager.displayImageSized(new ImageOptions2().setUrl("https://static.example/share_profit_icon.png").setDraweeView(mRedIconIv), width, height);
                }

                showShareTip();

                // 上报曝光
                ShareNavigator.openGoodsDetail(
                        getContext(),
                        shareProfit.utScm,
                        mGoodsViewModel.mGoodsId);
            }

            @Override
            public void onFail(int code, String msg) {

            }
        }, this));
    }

    /**
     * Shows the share-profit bubble under the share icon after 500 ms, unless the stored window
     * has not yet passed. The window is renewed each time a bubble is scheduled.
     */
    private void showShareTip() {
        if (mShareProfitNew == null) {
            return;
        }

        if (StringHelper.isBlank(mShareProfitNew.pdBubbleTxt)) {
            return;
        }

        // closeShareProfit holds the next TimeUtils2.getServerTime() value at which the tip may show again.
        long closeShareProfit = PreferenceUtils.getLong3("closeShareProfit", 0L);
        if (TimeUtils2.getServerTime() <= closeShareProfit) {
            return;
        }

        shareTipPopupWindow = new BaseWhiteBgPopupWindow();
        shareTipPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        shareTipPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        shareTipPopupWindow.setFocusable(false);
        shareTipPopupWindow.setOutsideTouchable(false);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.gd_normal_fragment_2, null, false);
        // measure(0, 0) passes UNSPECIFIED specs, so the view reports its natural size. It is
        // measured again after the text is set, and that second size places the popup.
        contentView.measure(0, 0);
        contentView.setBackgroundResource(R.drawable.gd_normal_fragment_img_2);
        TextView tipTv = (TextView) contentView.findViewById(R.id.byn);
        tipTv.setText(mShareProfitNew.pdBubbleTxt);
        contentView.measure(0, 0);

        shareTipPopupWindow.setContentView(contentView);
        shareTipPopupWindow.setAnimationStyle(R.style.gd_normal_fragment_style_1);
        // Right-aligns the bubble with the share icon. A 60 px icon and a 200 px bubble give an x
        // offset of -140.
        int x = mShareIv.getMeasuredWidth() - contentView.getMeasuredWidth();

        mHandler.postDelayed(() -> shareTipPopupWindow.showAsDropDown(mShareIv, x, DensityUtils.dpToPx(4)), 500);
        // The next allowed value is TimeUtils2.getServerTime() plus 259,200,000, which is 604800000 / 7 * 3.
        PreferenceUtils.putLong("closeShareProfit", TimeUtils2.getServerTime() + Long.valueOf(604800000) / 7 * 3);
    }

    // 标题栏促销活动图标
    private void updatePromotionBarIcon(float top) {

        // Skips repeated offsets, then acts only under a promotion config with element color 2.
        // While the banner has scrolled less than half the fade range, icon set 0 shows and fades
        // out as top grows; beyond that, set 1 shows and fades in. With a range of 645, ratio is
        // 322: top 100 gives alpha about 0.69, and top 500 gives about 0.55.
        if (Float.compare(mCurrentTop, top) == 0) {
            return;
        }
        mCurrentTop = top;

        if (mPromotionConfig == null
                || mPromotionConfig.getElementColor() == null
                || mPromotionConfig.getElementColor().intValue() != 2) {
            return;
        }

        // The shift halves the range as an int before conversion, so 645 gives 322.
        float ratio = mQuanotoBannerHeight >> 1;
        if (top < ratio) {
            if (mCurrentIcon != 0) {
                mCurrentIcon = 0;
                mBackIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), 2131232984));
                if (mLikeActionHelper != null) {
                    mLikeActionHelper.setIconResource(mCurrentIcon);
                }
                mShareIv.setImageDrawable(ContextCompat.getDrawable(getActivity(), 2131233012));
                mCartIv.setImageDrawable(ContextCompat.getDrawable(getActivity(), 2131232986));
            }
            setTitleIconAlpha(1 - top / ratio);
        } else {
            if (mCurrentIcon == 0) {
                mCurrentIcon = 1;
                mBackIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), 2131232982));
                if (mLikeActionHelper != null) {
                    mLikeActionHelper.setIconResource(mCurrentIcon);
                }
                mShareIv.setImageDrawable(ContextCompat.getDrawable(getActivity(), 2131233011));
                mCartIv.setImageDrawable(ContextCompat.getDrawable(getActivity(), 2131232985));

            }
            setTitleIconAlpha(top / ratio - 1);
        }
    }

    /**
     * Computes the fade range once, when the banner row is laid out as a GoodsDetailPelriToView1;
     * until then the range stays 0.
     */
    private void getBannerView() {
        if (mQuanotoBannerHeight != 0) {
            return;
        }

        Integer bannerTop = mIndexMap.get(DetailFragmentPosition.BANNER.value);
        if (bannerTop != null) {
            View bannerView = mLayoutManager.findViewByPosition(bannerTop);
            if (bannerView instanceof GoodsDetailPelriToView1) {
                // For example, a banner cell 900 high with a title of 210 and DensityUtils.dpToPx(15) of 45
                // gives 645.
                mQuanotoBannerHeight = mLayoutManager.findViewByPosition(bannerTop).getHeight() - mTitleLayoutHeight - DensityUtils.dpToPx(15);
            }
        }
    }

    /**
     * Captures the detail web view once it is laid out, so onDestroyView can destroy it.
     */
    private void getDetailWebView() {
        if (mDetailView != null) {
            return;
        }

        Integer detailWebTop = mIndexMap.get(DetailFragmentPosition.DETAIL_WEB.value);
        if (detailWebTop != null) {
            View detailView = mLayoutManager.findViewByPosition(detailWebTop);
            if (detailView instanceof GoodsDetailDetailView) {
                mDetailView = (GoodsDetailDetailView) mLayoutManager.findViewByPosition(detailWebTop);
            }
        }
    }

    /**
     * Does the same capture for the quality web view, and only when the goods has one.
     */
    private void getQualityWebView() {
        if (!hasQualityWeb()) {
            return;
        }

        if (mQualityView != null) {
            return;
        }
        Integer qualityWebTop = mIndexMap.get(DetailFragmentPosition.QUALITY_WEB.value);
        if (qualityWebTop != null) {
            View qualityView = mLayoutManager.findViewByPosition(qualityWebTop);
            if (qualityView instanceof GoodsDetailQualityView) {
                mQualityView = (GoodsDetailQualityView) mLayoutManager.findViewByPosition(qualityWebTop);
            }
        }
    }


    /**
     * Extra pixel allowed when deciding that the detail section has reached the title bar;
     * scrollTo offsets the detail row by the same amount.
     */
    private static final int scrollNextGap = 1;

    // 根据banner滚动位置更新标题栏透明度
    private RecyclerView.OnScrollListener mOnScrollListener1 = new RecyclerView.OnScrollListener() {
        // Updates the back-to-top view with the detail index, then the title fade. While the
        // banner is at or after the first visible row and has moved less than the fade range,
        // alpha is the scrolled distance over that range. For example, a range of 645 and a banner
        // top of -300 give about 0.47. Otherwise alpha is 1.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!PreRequestFlagResolver.resolveDynamicFlag(hasBindData)) {
                return;
            }

            Integer bannerIndex = mIndexMap.get(DetailFragmentPosition.BANNER.value);
            Integer detailIndex = mIndexMap.get(DetailFragmentPosition.DETAIL_WEB.value);

            if (detailIndex != null) {
                mToTopView.setBottomToTop(mRecyclerView, detailIndex);
            }

            int pos = mLayoutManager.findFirstVisibleItemPosition();

            // 获取banner高度
            getBannerView();

            // The title bar alpha follows how far the banner has scrolled under it. Until the
            // banner height is known, mQuanotoBannerHeight stays 0 and no alpha change is made.
            if (bannerIndex != null && mQuanotoBannerHeight != 0) {
                boolean diff = true;
                if (pos <= bannerIndex) {
                    View bannerItem = mLayoutManager.findViewByPosition(bannerIndex);
                    if (bannerItem != null) {
                        float top = Math.abs(bannerItem.getTop());
                        if (top < mQuanotoBannerHeight) {
                            setTitleLayoutAlpha(top / mQuanotoBannerHeight);
                            updatePromotionBarIcon(top);
                            diff = false;
                        }
                    }
                }
                if (diff) {
                    setTitleLayoutAlpha(1);
                    updatePromotionBarIcon(mQuanotoBannerHeight);
                }
            }
        }
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    };
    /**
     * Picks the tab from the deepest section that has reached the title bar, testing bottom
     * recommendations first, then detail, comments and the banner; the first match returns. Each
     * section is checked through its own row and, as a fallback, through the row just above the
     * next section. Setting the ViewPager page moves the tab strip and stores mTabIndex.
     */
    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!PreRequestFlagResolver.resolveDynamicFlag(hasBindData)) {
                return;
            }

            // RecyclerView also calls onScrolled with 0 and 0 after a layout change; those calls
            // leave the tab alone.
            if (dx == 0 && dy == 0) {
                return;
            }
            Integer bannerIndex = mIndexMap.get(DetailFragmentPosition.BANNER.value);
            Integer detailWebIndex = mIndexMap.get(DetailFragmentPosition.DETAIL_WEB.value);
            int pos = mLayoutManager.findFirstVisibleItemPosition();

            Integer bottomRecIndex = mIndexMap.get(DetailFragmentPosition.BOTTOM_REC.value);
            // 是否需要选中推荐tab
            if (bottomRecIndex != null) {
                View bottomRecItem = mLayoutManager.findViewByPosition(bottomRecIndex);
                if (bottomRecItem != null && bottomRecItem.getTop() <= mTitleLayoutHeight) {
                    mViewPager.setCurrentItem(3);
                    return;
                }
                // Once the first visible position is past the title row, the recommendation tab
                // stays selected even when that row's view is gone.
                if (pos > bottomRecIndex) {
                    mViewPager.setCurrentItem(3);
                    return;
                }
            }

            // 图文详情是否到了需要选中的tab
            if (detailWebIndex != null) {
                View detailItem = mLayoutManager.findViewByPosition(detailWebIndex);
                if (detailItem != null) {
                    if (detailItem.getTop() <= mTitleLayoutHeight + scrollNextGap) {
                        mViewPager.setCurrentItem(2);
                        return;
                    }
                }
            }

            if (bottomRecIndex != null) {
                int sub = bottomRecIndex - 1;
                View viewByPosition = mLayoutManager.findViewByPosition(sub);
                if (viewByPosition != null) {
                    if (viewByPosition.getTop() <= mTitleLayoutHeight + scrollNextGap) {
                        mViewPager.setCurrentItem(2);
                        return;
                    }
                }
            }


            // 商品评价是否到了需要选中的tab
            Integer commentIndex = mIndexMap.get(DetailFragmentPosition.COMMENT.value);
            if (commentIndex != null) {

                View viewCommentItem = mLayoutManager.findViewByPosition(commentIndex);
                if (viewCommentItem != null) {
                    if (viewCommentItem.getTop() <= mTitleLayoutHeight) {
                        mViewPager.setCurrentItem(1);
                        return;
                    }
                }
            }

            if (detailWebIndex != null) {

                int sub = detailWebIndex - 1;
                View viewByPosition = mLayoutManager.findViewByPosition(sub);
                if (viewByPosition != null) {
                    if (viewByPosition.getTop() <= mTitleLayoutHeight) {
                        mViewPager.setCurrentItem(1);
                        return;
                    }
                }
            }


            // 商品标题头是否到达了需要选中的tab
            if (bannerIndex != null) {
                View bannerItem = mLayoutManager.findViewByPosition(bannerIndex);
                if (bannerItem != null) {
                    if (bannerItem.getTop() <= mTitleLayoutHeight) {
                        mViewPager.setCurrentItem(0);
                        return;
                    }
                }
            }

            if (commentIndex != null) {

                int sub = commentIndex - 1;
                View viewByPosition = mLayoutManager.findViewByPosition(sub);
                if (viewByPosition != null) {
                    if (viewByPosition.getTop() <= mTitleLayoutHeight) {
                        mViewPager.setCurrentItem(0);
                        return;
                    }
                }
            }

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) { }
    };

    /**
     * Captures web views while scrolling. On each scroll state change it asks for bottom
     * recommendations with entrance 1, which waits until they are near the screen.
     */
    private RecyclerView.OnScrollListener mOnScrollListener3 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!PreRequestFlagResolver.resolveDynamicFlag(hasBindData)) {
                return;
            }

            getDetailWebView();

            getQualityWebView();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (!PreRequestFlagResolver.resolveDynamicFlag(hasBindData)) {
                return;
            }

            lazyLoadBottomRecData(1);
        }
    };

    /**
     * Set by bindData before rows are built; the scroll listeners pass it to
     * PreRequestFlagResolver.
     */
    private boolean hasBindData = false;
}
