/*
 * Runs a goods detail page made of a dynamic content area with a circular category navigator,
 * above a draggable bottom sheet whose RecyclerView lists detail rows. An activity-scoped
 * GoodsDataViewModel pushes detail data, loading state and errors. The observers set up in
 * onViewCreated either render a preview or bind the data in full. Binding rebuilds mDataList,
 * records where each anchor row sits in mIndexMap, then starts async requests whose results
 * insertData splices in, shifting the later anchors. Bottom-sheet state, scroll listeners and
 * EventBus messages, filtered by context hash, keep the title, tabs, navigator and bottom tips in
 * step.
 */
package com.quanoto.goodsdetail.categorydetail;

import com.quanoto.modules.dynamicContainer.DynamicConfig;
import app.event.ultron.GraphicDetailsClickHandler;
import app.event.ultron.OpenPerfumeSuggestLayerAction;
import app.state.CategoryJsonParser;
import com.quanoto.preload.PreRequestSwitches;
import com.quanoto.goodsdetail.preload.PreloadDataBuilder;
import app.util.ColorDrawables;
import com.quanoto.base.util.LogUtils;
import com.quanoto.goodsdetail.holder.LoadingHolder;
import app.state.RequestState;
import app.util.AppContextHolder;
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
import com.quanoto.goodsdetail.adapter.GoodsDetailMultiAdapter;
import com.quanoto.goodsdetail.widget.BottomRecDxDecoration;
import com.quanoto.goodsdetail.preload.PreviewRows;
import com.quanoto.goodsdetail.fragment.TopCardRows;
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
import com.quanoto.goodsdetail.holder.GenuineMindHolder;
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
import goods.GoodsService;
import goodsdetail.presenter.ScrollToTopListener;
import app.callback3.RequestDataListener;
import app.lifecycle.SkuDataModelProvider;
import app.popup2.AddressPopup;
import app.handler.ForwardingHandler;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.main.manager.RecFeedManager2;
import com.quanoto.modules.brick.component.CallbackHolder;
import app.tracing.SpanTimestamps;
import app.goodsdetail.TimedTaskManager;
import com.quanoto.modules.share.base.ShareNavigator;
import app.share2.ShareRequests;
import com.quanoto.preload.PreRequestFlagResolver;
import com.quanoto.goodsdetail.utils.GoodsDataViewModelCache;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import app.ui.corner.ListItem;
import section.TimedSection;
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
import router.RouterInitializer;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.bottombuy.view.BottomBuyView422;
import com.quanoto.goodsdetail.categorydetail.circlenavigation.CycleNavigationLayout;
import com.quanoto.goodsdetail.categorydetail.event.CategoryBottomSheetEvent;
import com.quanoto.goodsdetail.categorydetail.guide.GDCategoryGuideView;
import com.quanoto.goodsdetail.pelrito.msg.DXMessage;
import com.quanoto.goodsdetail.pelrito.view.GoodsDetailCarouselViewForCategory;
import com.quanoto.goodsdetail.fragment.DetailFragmentPosition;
import com.quanoto.goodsdetail.fragment.GoodsDataViewModel;
import com.quanoto.goodsdetail.holder.InnerLineHolder417;
import com.quanoto.goodsdetail.holder.LineHolder417;
import com.quanoto.goodsdetail.holder.model.BottomRectTitleModel;
import com.quanoto.goodsdetail.holder.model.LoadingModel;
import com.quanoto.goodsdetail.list.GoodsDetailArrayList;
import com.quanoto.goodsdetail.model.BottomRecDxModel;
import com.quanoto.goodsdetail.model.GoodsBrand;
import com.quanoto.goodsdetail.model.GoodsDelivery;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsDetailAsk;
import com.quanoto.goodsdetail.model.GoodsDetailComment;
import com.quanoto.goodsdetail.model.GoodsPopShopModel;
import com.quanoto.goodsdetail.model.RecommendGoods;
import com.quanoto.goodsdetail.model.RecommendSingleGoods;
import com.quanoto.goodsdetail.model.SaleInformation;
import com.quanoto.goodsdetail.model.SkuReturn;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.goodsdetail.widget.BottomAboveAmountLimitView;
import com.quanoto.goodsdetail.widget.BottomNoDeliveryView;
import com.quanoto.goodsdetail.widget.BottomTipView;
import com.quanoto.goodsdetail.widget.BottomToTopView424;
import com.quanoto.goodsdetail.widget.GDTabLayout;
import com.quanoto.goodsdetail.widget.GoodsDetailColorCardView424;
import com.quanoto.goodsdetail.widget.GoodsDetailRedPackView;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.component.basewindow.BaseWhiteBgPopupWindow;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.dynamicContainer.nestedscroll.ViewOffsetBehavior;
import com.quanoto.modules.init.TitleBarPromotionConfig;
import com.quanoto.modules.init.TitleBarPromotionManager;
import com.quanoto.modules.jsbridge.event.JsObserverNativeEventBus;
import com.quanoto.modules.main.csection.model.RecFeedModel;
import com.quanoto.modules.main.csection.model.RecFeedResponse;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.packages.model.ComboListModel;
import com.quanoto.modules.share.base.ShareCommissionWindow;
import com.quanoto.modules.share.model.ShareProfitNew;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.quanoto.scroll.GDDynamicContainerView;
import com.quanoto.scroll.GDPriceModelView;
import com.quanoto.scroll.anchor.GDBottomSheetBehavior;
import com.quanoto.scroll.anchor.SmoothScrollerHelper;
import com.quanoto.sku.datamodel.InsuranceDataModel;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.bradelor.title.TitleLayout;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;
import com.taobao.android.ultron.datamodel.imp.DMComponent;



import de.greenrobot.event.EventBus;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;



/**
 * Serves as the callback target for many collaborators at once: the view model's request listener,
 * the address popup, the share window, the ForwardingHandler and the animation-frame and PelriTo
 * providers. Several getters near the end exist only so views can read state back from it.
 */
public class GoodsDetailFragmentForCategory extends BaseFragment
        implements
        ScrollToTopListener, RequestDataListener,
        SkuDataModelProvider, AddressPopup.AddressCallback,
        ShareCommissionWindow.ShareProfitMemberClickListener,
        ForwardingHandler.MessageListener,
        PelriToManagerProvider,
        AnimatorFrameProvider {

    private GoodsDetailRedPackView mGoodsDetailRedPackView;
    /**
     * Starts at 60dp and is replaced by the height reported from the bottom buy view in bindData.
     * It feeds the leftHeight of the bottom feed rows and the detail web row, so rows built before
     * the first report use the default.
     */
    private int mBottomBarHeight = DensityUtils.dpToPx(60);

    /**
     * Last detail bound or previewed. Many handlers null-check it because events and clicks can
     * arrive before any data is bound.
     */
    private GoodsDetail mGoodsDetail;
    /**
     * These fields cache the results of the async section requests. clearDataModel nulls them on a
     * full rebuild, while requestBaseData reads them to redraw the same sections without issuing
     * the requests again.
     */
    private GoodsDetailComment mGoodsDetailComment;
    private GoodsDetailAsk mGoodsDetailAsk;
    private List<RecommendSingleGoods> mPopGoodsList;
    private GoodsBrand mGoodsBrand;
    private RecommendGoods mRecommend;
    private ComboListModel mComboListModel;
    private RecFeedResponse mBottomRecModel;

    /**
     * Created anew in showShareTip and dismissed both from shareClick and from onDestroyView, so a
     * pending tip cannot outlive the view.
     */
    private PopupWindow shareTipPopupWindow;

    /**
     * Set true in initData and cleared at the end of the first bindBottomData. Only the first bind
     * can pass a first-show flag to the tip view.
     */
    private boolean mFirstShowTip = false;
    /**
     * Carries the delayed refresh and the delayed share tip. onDestroyView clears all of its
     * callbacks so neither runs after the view is gone.
     */
    private Handler mHandler = new Handler();
    private SkuButtonManager mSkuProcessor;
    private SkuDataModel mSkuDataModel;


    /**
     * A ForwardingHandler built in initData with this fragment as the listener and handed to the
     * adapter. Messages sent through it by the row holders end up in handleMessage.
     */
    private Handler mSafeHandler;


    private PelriToManager mPelriToManager;


    private GDDynamicContainerView mDynamicContainerView;
    private CycleNavigationLayout mCircleNavigationLayout;
    private RecyclerView mRecyclerView;
    private BottomToTopView424 mToTopView;
    /**
     * Its items list is kept in step with mDataList, both by replaceItems and by the direct edits
     * in notifyDataInserted.
     */
    private MultiTypeAdapter mAdapter;
    private RelativeLayout mContainerView;
    private GDPriceModelView priceTagContainer;
    private FrameLayout mBackIconContainer;
    private BottomTipView mTipView;
    private BottomBuyView422 mBottomBuyView;
    private BottomNoDeliveryView mNoDeliveryView;
    private BottomAboveAmountLimitView mAmountLimitView;
    private ImageView mBackIcon;
    private ImageView mCartIv;
    private ImageView mLikeIv;
    private ImageView mShareIv;
    private LinearLayout llTitleRightContainer;
    private QuanotoImageView mRedIconIv;
    private View mCartContainer;
    private GDTabLayout mTabLayout;
    /**
     * Obtained from the activity's ViewModelProvider in initData, so the page's request state is
     * shared with the hosting activity.
     */
    private GoodsDataViewModel mGoodsViewModel;

    /**
     * Given to the bottom buy view and to the SKU row. Their activity results are routed into
     * excuteAddCart.
     */
    private ActivityResultListener mAddCartListener = (requestCode, resultCode, data) -> excuteAddCart(requestCode, resultCode, data);
    /**
     * Registered through addLogoutListener in initListener and removed in onDestroyView. Only code
     * 1 triggers a reload, which uses request code 2.
     */
    private AccountErrorListener mOnLoginResultListener = (code, msg, loginResult) -> {
        if (code == 1) {
            mGoodsViewModel.requestData(getContext(), 2, true, 0, false);
        }
    };

    private ImageFlyPopupWindow mAddCartPopupWindow; // 加入购物车动画的窗口
    private ShareCommissionWindow mShareCommissionWindow;
    private ClosablePopupWindow mBackToBuyPopupWindow;
    /**
     * Both animators are created on first use and then reused. Each one cancels the other when it
     * starts, and onDestroyView cancels both.
     */
    ValueAnimator titleShowAnimator, titleHideAnimator;

    private CategoryDetailData mCommonDataHelper;


    /**
     * Each async section keeps its own disposable so a new request of the same kind can cancel the
     * previous one. All of them are also added to mCompositeDisposable for the teardown in
     * onDestroyView.
     */
    private io.reactivex.disposables.Disposable mRequestBrandFlagShipRecommendDataDisposable;
    private io.reactivex.disposables.Disposable mRequestBrandDataDisposable;
    private io.reactivex.disposables.Disposable mRequestMiddleRecDataDisposable;
    private io.reactivex.disposables.Disposable mRequestComboDataDisposable;
    private io.reactivex.disposables.Disposable mRequestCommentDataDisposable;
    private io.reactivex.disposables.CompositeDisposable mCompositeDisposable = new io.reactivex.disposables.CompositeDisposable();


    /**
     * The master list of rows. Every structural change must also be made to mAdapter.items and to
     * mIndexMap, or adapter positions and anchors drift.
     */
    private GoodsDetailArrayList<TimedSection> mDataList = new GoodsDetailArrayList<>();
    private GridLayoutManager mLayoutManager;
    /**
     * Maps a DetailFragmentPosition value to the current index of that anchor row in mDataList.
     * Tab scrolling, in-place updates and insertData all read it, so every insert or removal
     * shifts the affected entries.
     */
    private Map<Integer, Integer> mIndexMap = new HashMap<>();
    private TitleBarPromotionConfig mPromotionConfig = TitleBarPromotionManager.getInstance().getConfig("otherPage");
    private int mCurrentIcon = 0;
    private float mCurrentTop = -1.0F;

    private LikeButtonController mLikeActionHelper;
    private ComponentPresenter mUltronHelper;
    /**
     * A second presenter used only by previewPriceLayer, so rows rendered for a preview do not
     * share component state with mUltronHelper.
     */
    private ComponentPresenter mPreLoadUltronHelper;

    {
        mSkuProcessor = new SkuButtonManager();
        mSkuDataModel = new SkuDataModel();
    }

    private SmoothScrollerHelper mScrollerHelper;
    /**
     * Each tab index is reported with its own position name before scrolling. Tab 3 also starts
     * the bottom feed with from=2, which skips the visibility check in lazyLoadBottomRecData but
     * still honours the already-loaded flag.
     */
    private GDTabLayout.OnSelectListener mOnTabClickListener = new GDTabLayout.OnSelectListener() {
        @Override
        public void onTabSelected(int position, boolean user) {
            BaseAction.ActionBuilder builder = new UTClickAction()
                    .startBuild()
                    .buildUTBlock("guidetab");
            switch (position) {
                case 0:
                    builder.builderUTPosition("goods");
                    break;
                case 1:
                    builder.builderUTPosition("comment");
                    break;
                case 2:
                    builder.builderUTPosition("detail");
                    break;
                case 3:
                    // 懒加载
                    lazyLoadBottomRecData(2);
                    builder.builderUTPosition("rec");
                    break;
            }
            TrackHelper.trackAction(getContext(), builder.commit());
            scrollTo(position);
        }
    };

    /**
     * A GoodsTrackListener reused as the page's refresh hub: each callback maps to a
     * GoodsDataViewModel.requestData call with its own request code and flags. Rows and messages
     * call into it to reload the page.
     */
    private final GoodsTrackListener mOnRefreshListener = new GoodsTrackListener() {

        @Override
        public void trackPage(String goodsId) {
            // The id is written before the request so that the new request reads the new goods id
            // and not the old one.
            mGoodsViewModel.mGoodsId = goodsId;
            mGoodsViewModel.requestData(getContext(), 4, false, 0, false);
        }

        @Override
        public void trackIndex(int tabIndex) {
            mGoodsViewModel.requestData(getContext(), 3, true, tabIndex, false);
        }

        @Override
        public void trackClick(String provinceCode, String cityCode, int type, String districtCode, String districtCityCode) {
            // 更新地址
            mGoodsViewModel.requestData(getContext(), 6, false, provinceCode, cityCode, type, districtCode, districtCityCode, 1, false, 1);
        }

        @Override
        public void trackExposure(int noticeType) {
            // Notice types 14 and 15 show the loading view first. A stored preference, true by
            // default, decides between an immediate full reload and a delayed SKU-based refresh.
            // The delay is the detail's delayRefreshMs, or 0 while no detail is bound.
            if (14 == noticeType || 15 == noticeType) {
                onShowLoading(false);
                if (PreferenceUtils.getBoolean("useFullDataRefreshWhenNoticeChange", true)) {
                    mGoodsViewModel.requestData(getContext(), 5, true, 1, false);
                } else {
                    mHandler.postDelayed(() -> refreshData(), mGoodsDetail != null ? mGoodsDetail.delayRefreshMs : 0L);
                }
            } else {
                // 更新商品全量数据
                mGoodsViewModel.requestData(getContext(), 5, true, 1, false);
            }
        }

        // Reloads through the SKU-aware requestData overload, passing the carried SKU id, the
        // goods id, the expected card type and the current SKU model and presenter.
        private void refreshData() {
            mGoodsViewModel.requestData(getContext(), mGoodsViewModel.mCarrySkuId, mGoodsViewModel.mGoodsId, mGoodsViewModel.mExpectedOpenCardType, mSkuDataModel, mUltronHelper);
        }
    };
    /**
     * Set by the host through setDowngradeListener. The data observer calls it when the parsed
     * data has no category container.
     */
    private RefreshListener mDowngradeListener;

    /**
     * Hides the view and resets its loading mode to the plain one with no translation.
     */
    @Override
    public void onHideLoading() {
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.setLoadingNoTransLate();
    }

    @Override
    public void onShowLoading() {
        onShowLoading(false);
    }

    /**
     * Only message 20 is handled. It triggers the same full reload, request code 5, used for
     * notice changes.
     */
    @Override
    public void onRequestData(int msg) {
        if (msg == 20) {
            mGoodsViewModel.requestData(getContext(), 5, true, 1, false);
        }
    }

    /**
     * Sends the address through the same refresh path as mOnRefreshListener.trackClick, with type
     * 1, so address changes reuse request code 6.
     */
    @Override
    public void onSendAddress(String provinceCode, String cityCode, String isShowShipping, String districtCode) {
        mOnRefreshListener.trackClick(provinceCode, cityCode, 1, isShowShipping, districtCode);
    }

    /**
     * Only action type 16 is handled, and it closes the page.
     */
    @Override
    public void onTitleAction(int actionType) {
        if (actionType == 16) {
            back();
        }
    }

    /**
     * The order matters. EventBus registration and view lookups come first so that the listeners
     * in initListener find their views. A preload preview, built from the view model alone, is
     * drawn before the observers start delivering data.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        initView();
        initListener();
        if (mGoodsViewModel.mPreload) {
            previewData(null);
        }
        // Data that is loaded dynamically, precached or from cache, and that does not come from
        // refresh source 1, is parsed into CategoryDetailData. If no category container is found,
        // a monitor is sent and, when a downgrade listener is set, control goes to it and nothing
        // here renders. Without a listener, rendering goes on.
        mGoodsViewModel.mGoodsDetail.observe(getViewLifecycleOwner(), v_ -> {
            // 正常商品详情数据
            if ((v_.goodsDetail.mDynamicDataLoaded || v_.goodsDetail.mDynamicPreCacheLoaded || v_.goodsDetail.mDynamicPreNoCacheLoaded || v_.goodsDetail.mDataFromCache) && v_.refreshSource != 1) {
                getCommonDataHelper().parseData(v_.goodsDetail.dx);
                if (!getCommonDataHelper().hasCategoryContainer) {
                    TrackHelper.sendMonitor(getContext(), "detail", "downgradeForCategory", "GoodsDetailFragmentForCategory", null, null, false);
                    if (mDowngradeListener != null) {
                        mDowngradeListener.onRefresh();
                        return;
                    }
                }
            }
            // Three render paths are tried in order. Static or uncached pre-data without dynamic
            // data draws a preview. Cached pre-data without dynamic data draws content and top
            // rows. Anything else is a full bind. Only the last two mark the container data-ready.
            if ((v_.goodsDetail.mStaticDataLoaded || v_.goodsDetail.mDynamicPreNoCacheLoaded) && !v_.goodsDetail.mDynamicDataLoaded) {
                previewData(v_.goodsDetail);
            } else if (v_.goodsDetail.mDynamicPreCacheLoaded && !v_.goodsDetail.mDynamicDataLoaded) {
                previewDataByDynamicInterface(v_.goodsDetail);
                mDynamicContainerView.setDataReady(true);
            } else {
                bindData(v_.refreshSource, v_.goodsDetail, v_.requestType);
                mDynamicContainerView.setDataReady(true);
            }

        });
        // needBackground chooses between the loading view with a background and the translucent
        // loading view.
        mGoodsViewModel.mLoading.observe(getViewLifecycleOwner(), w_ -> {
            if (w_.loading) {
                onShowLoading(w_.needBackground);
            } else {
                onHideLoading();
            }
        });
        mGoodsViewModel.mError.observe(getViewLifecycleOwner(), b_ -> {
            bindFail(b_.code, b_.msg);
        });
    }


    /**
     * Must run first in initView because mTitleLayoutHeight, computed here, is passed to
     * SmoothScrollerHelper and used by every position and margin calculation that follows.
     */
    private void initTitleBar() {
        mTitleLayout = (TitleLayout) findViewById(R.id.f1226ne);
        mTitleLayoutHeight = getTitleHeight(mTitleLayout);
        mBackIcon = (ImageView) findViewById(R.id.b72);
        mBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }


    /**
     * Views are looked up in the inflated container in dependency order. initDynamicContainer
     * assigns mRecyclerView, so it must come before the layout manager and adapter are attached to
     * it.
     */
    private void initView() {
        initTitleBar();

        mScrollerHelper = new SmoothScrollerHelper(getContext(), mTitleLayoutHeight);
        // init view
        mContainerView = (RelativeLayout) findViewById(R.id.gz);
        priceTagContainer = (GDPriceModelView) findViewById(R.id.ci2);
        mLoadingView = (LoadingView) findViewById(R.id.asl);
        mBackIconContainer = (FrameLayout) findViewById(R.id.ak8);
        mCircleNavigationLayout = (CycleNavigationLayout) findViewById(R.id.f93);
        mCircleNavigationLayout.setScrollHelper(mScrollerHelper);

        // The cart, like, share and red-icon views, the right-side container and the tab layout
        // are all looked up inside the title child that carries this integer tag, not in the root
        // container.
        View titleContainerView = mTitleLayout.findViewWithTag(8388608);
        mCartContainer = titleContainerView.findViewById(R.id.gl);
        mCartIv = (ImageView) titleContainerView.findViewById(R.id.gs);
        mLikeIv = (ImageView) titleContainerView.findViewById(R.id.td);
        mShareIv = (ImageView) titleContainerView.findViewById(R.id.a5o);
        mRedIconIv = (QuanotoImageView) titleContainerView.findViewById(R.id.u4);
        llTitleRightContainer = (LinearLayout) titleContainerView.findViewById(R.id.sw);
        mTabLayout = (GDTabLayout) titleContainerView.findViewById(R.id.aem);
        initDynamicContainer();
        // A two-span vertical grid. The span lookup gives BottomRecDxModel rows one span each, so
        // feed items sit two to a row, while every other row spans the full width.
        mLayoutManager = new GridLayoutManager(getContext(), 2);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions past the end of mDataList, which can briefly happen while the adapter
                // is ahead of the list, fall back to the full width of 2.
                if (position >= mDataList.size()) {
                    return 2;
                }
                TimedSection section = mDataList.get(position);
                if (section instanceof BottomRecDxModel) {
                    return 1;
                }
                return 2;
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setFocusable(false);
        initAdapter();
        mRecyclerView.addOnScrollListener(mOnScrollListener2);
        registerStateChangeListener();
        mRecyclerView.addItemDecoration(new BottomRecDxDecoration());
        mToTopView = (BottomToTopView424) findViewById(R.id.erx);
        mTipView = (BottomTipView) findViewById(R.id.els);
        mAmountLimitView = (BottomAboveAmountLimitView) findViewById(R.id.a85);
        mNoDeliveryView = (BottomNoDeliveryView) findViewById(R.id.amp);
        mGoodsDetailRedPackView = (GoodsDetailRedPackView) findViewById(R.id.ahw);
        mBottomBuyView = (BottomBuyView422) findViewById(R.id.y6);

        // Starts the sticky title layer and its companions fully transparent. The bottom-sheet
        // state handlers fade them in later.
        initTitleAlpha();
        RecyclerViewUtils.closeItemAnimator(mRecyclerView);
        // like icon
        mLikeActionHelper = new LikeButtonController(getContext(), mLikeIv);
        mLikeIv.setImageResource(R.drawable.f64);
        mLikeIv.setVisibility(View.VISIBLE);
        // Two presenters with identical subscribers: one for bound data and one kept only for
        // preview rows.
        mUltronHelper = initUltronGradualHelper();
        mPreLoadUltronHelper = initUltronGradualHelper();
        initGuideViewIfNeed();
        initPelriToManager();
    }

    /**
     * Like the other engines on this page, the manager's router receives the "detail" extension,
     * if one is registered, before any template renders.
     */
    private void initPelriToManager() {
        mPelriToManager = new PelriToManager(this.getContext(), "detail");
        EngineReadyListener installExtension = TemplateCallbackRegistry.lookup("detail");
        if (installExtension != null) {
            installExtension.onEngineReady(mPelriToManager.engineRouter);
        }
    }

    /**
     * Configures the content container for "detail" with preload and auto refresh off and 3
     * retries. It takes the bottom RecyclerView from it, ties the container to the fragment
     * lifecycle and registers two extra event subscribers.
     */
    private void initDynamicContainer() {
        mDynamicContainerView = (GDDynamicContainerView) findViewById(R.id.d0n);
        addCircleSelectListener();
        addContentRecyclerViewListener();
        // Keeps up to 8 offscreen content items built, in addition to the RecyclerView's recycled
        // pool, which cuts rebinding when the navigator jumps between sections.
        mDynamicContainerView.getCtContainer().getRecyclerView().setItemViewCacheSize(8);
        DynamicConfig dynamicContainerConfig = new DynamicConfig("detail");
        dynamicContainerConfig.preloadEnabled = false;
        dynamicContainerConfig.autoRefresh = false;
        dynamicContainerConfig.retryCount = 3;
        mDynamicContainerView.getCtContainer().initWithConfig(dynamicContainerConfig);
        mRecyclerView = mDynamicContainerView.getBottomRv();
        getLifecycle().addObserver(mDynamicContainerView.getCtContainer());
        EngineReadyListener installExtension = TemplateCallbackRegistry.lookup("detail");
        if (installExtension != null) {
            installExtension.onEngineReady(mDynamicContainerView.getCtContainer().getPelriToEngineRouter());
        }
        mDynamicContainerView.getCtContainer().registerEventSubscribers(new GraphicDetailsClickHandler());
        mDynamicContainerView.getCtContainer().registerEventSubscribers(new OpenPerfumeSuggestLayerAction());
    }

    /**
     * The guide view is only created here when the stored flag is true (the default).
     * addGuideViewIfNeed attaches it later, and while it is non-null the first bottom tip is shown
     * without its first-show flag.
     */
    private void initGuideViewIfNeed() {
        if (PreferenceUtils.getBoolean("goods_detail_category_guide_show", true)) {
            mGuideView = new GDCategoryGuideView(getContext());
        }
    }

    /**
     * A circle tap is tracked with the circle's key, the container is collapsed, and the scroll is
     * posted so that it starts after the collapse has been laid out.
     */
    private void addCircleSelectListener() {
        mCircleNavigationLayout.setCircleSelectListener(new CycleNavigationLayout.CircleSelectListener() {
            @Override
            public void onCircleSelected(int position, RequestState circleData) {
                TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("circleNavigation").builderUTPosition(circleData.key).commit());
                mDynamicContainerView.collapsed();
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
     * Starts a smooth scroll of the content list with the circle scroller and returns whether it
     * started. Position -1, or a position at or past the item count, is rejected; for example,
     * with 5 items position 5 returns false.
     */
    private boolean scrollContentRv(int position) {
        RecyclerView recyclerView = mDynamicContainerView.getCtContainer().getRecyclerView();
        if (position < recyclerView.getAdapter().getItemCount() && position != -1) {
            mScrollerHelper.getCircleScroller().setTargetPosition(position);
            recyclerView.getLayoutManager().startSmoothScroll(mScrollerHelper.getCircleScroller());
            return true;
        }
        return false;
    }

    /**
     * Walks the valid circle entries from last to first, using each entry's list index as a
     * content adapter position. It returns the state minus 1 of the first entry whose laid-out
     * view top is at or above the title height. Example: with a title height of 200, if entry 3 is
     * off screen and entry 2's view top is 150, it returns circleData.get(2).state - 1. It returns
     * -1 when no view qualifies.
     */
    private int calculateTargetPosition() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mDynamicContainerView.getCtContainer().getRecyclerView().getLayoutManager();
        List<RequestState> circleData = mCircleNavigationLayout.getValidCircleData();
        for (int index = circleData.size() - 1; index >= 0; index--) {
            View view = layoutManager.findViewByPosition(index);
            if (view != null && view.getTop() <= mTitleLayoutHeight) {
                return circleData.get(index).state - 1;
            }
        }
        return -1;
    }

    /**
     * Does nothing while a circle-triggered scroll is running, so the navigator is not moved again
     * by the scroll it started itself.
     */
    private void handleContentScroll() {
        if (mScrollerHelper.circleScrollActive) {
            return;
        }
        int findPos = calculateTargetPosition();
        if (findPos == -1) return;
        mCircleNavigationLayout.scrollToPosition(findPos);
    }

    /**
     * The base title layer is transparent only while the first content item is the first visible
     * one. Any later first item makes it opaque.
     */
    private void handleTitleBg() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mDynamicContainerView.getCtContainer().getRecyclerView().getLayoutManager();
        int index = layoutManager.findFirstVisibleItemPosition();
        if (index == 0) {
            getTitleDrawable().mutate().setAlpha(0);
        } else {
            getTitleDrawable().mutate().setAlpha(255);
        }
    }

    /**
     * When the list goes idle after a content-driven scroll, a navigator in state 0 is collapsed
     * and the sheet state is checked. A drag switches the helper to the content scroller, so later
     * idle checks know that the user moved the list.
     */
    private void addContentRecyclerViewListener() {
        mDynamicContainerView.getCtContainer().getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mScrollerHelper.contentScrollActive && mCircleNavigationLayout.getState() == 0) {
                        mCircleNavigationLayout.collapsed();
                    }
                    handleBottomState();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mScrollerHelper.useContentScroller();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Layout passes report dy 0, and those are ignored so the navigator and title
                // react only to real movement.
                if (dy == 0) return;
                handleContentScroll();
                handleTitleBg();
            }
        });
        // Hides the navigator once the content's bottom edge rises above the area left over by the
        // sheet peek. Example: container height 2000 and peek offset 300 give an area of 1700.
        // Content height 1500 with topOffset 100 gives 1600 < 1700, so the navigator hides.
        // Otherwise a navigator in state 2 is collapsed.
        mDynamicContainerView.getContentBehavior().addOffsetListener(new ViewOffsetBehavior.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(int topOffset, int scrollOffset) {
                int contentHeight = mDynamicContainerView.getCtContainer().getHeight();
                int thumbLayoutHeight = mDynamicContainerView.getBottomBehavior().peekOffset;
                int rvHeight = mDynamicContainerView.getHeight() - thumbLayoutHeight;
                if (topOffset + contentHeight < rvHeight) {
                    mCircleNavigationLayout.hide();
                } else if (mCircleNavigationLayout.getState() == 2) {
                    mCircleNavigationLayout.collapsed();
                }
            }
        });
    }

    /**
     * States 9, 3 and 6 count as expanded. Navigation fade, circle navigation and back-to-top
     * handling all use this same set.
     */
    private boolean isExpanded(int state) {
        return state == 9 ||
                state == 3 ||
                state == 6;
    }

    /**
     * initData runs here, before any view exists, so the view model and mSafeHandler are ready
     * when onViewCreated and initAdapter need them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }


    /**
     * Each holder class used by the row models must be registered here, or the adapter cannot
     * build that row type. The adapter is given mSafeHandler so holders can post messages back to
     * handleMessage.
     */
    private void initAdapter() {
        mAdapter = new GoodsDetailMultiAdapter(
                new HolderTypeRegistry()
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
                        .register(GenuineMindHolder.class));
        mAdapter.handler = mSafeHandler;
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * The activity-scoped view model carries the expected open card type into the SKU model. The
     * ForwardingHandler and the first-tip flag are set up here, once per fragment instance.
     */
    private void initData() {
        mGoodsViewModel = new androidx.lifecycle.ViewModelProvider(getActivity())
                .get(GoodsDataViewModel.class);
        mSkuDataModel.expectedOpenCardType = mGoodsViewModel.mExpectedOpenCardType;
        mSafeHandler = new ForwardingHandler(this);
        mFirstShowTip = true;
    }

    private void initTitleAlpha() {
        getTitleDrawable().mutate().setAlpha(0);
        updateAlpha(0);
    }


    // ################## addCart #################
    private void cartClick() {
        RouterInitializer.createRouter(getContext())
                .setPage("cartPage")
                .putExtra("com_quanoto_modules_track_skip_action",
                        new SkipAction()
                                .startBuild()
                                .buildUTKey("page_id",
                                        mGoodsDetail != null ? String.valueOf(mGoodsDetail.goodsId) : "")
                                .buildUTBlock("titlebar")
                                .builderUTPosition("cart")
                                .commit()
                ).start();
    }

    /**
     * Runs at most one fly-to-cart animation at a time and only while the activity is alive. The
     * image flies to mCartLocation, which bindData fills after layout. When it lands, the cart
     * icon wobbles through 0, -30, 0, 30 and 0 degrees over 320 ms, and the busy flag is cleared
     * only once the wobble ends.
     */
    private void addCartViewAnimation() {
        if (!mIsAddCartAnimating && activityIsAlive()) {
            // 启动加购物车动画
            mIsAddCartAnimating = true;
            mAddCartPopupWindow = new ImageFlyPopupWindow(getContext());
            mAddCartPopupWindow.show(
                    mCartLocation, DensityUtils.dpToPx(35), mGoodsDetail.imgUrl,
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
                                    mCartIv,
                                    "rotation",
                                    0.0f, -30.0f, 0.0f, 30.0f, 0.0f);
                            objectAnimator.setDuration(320L);
                            objectAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mIsAddCartAnimating = false;
                                }
                            });
                            objectAnimator.start();
                        }
                    }
            );
            mAddCartPopupWindow.showAtLocation(mBottomBuyView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Results may come back as a serialized map under "_flutter_result_". Its three values are
     * copied into plain extras so that a single path reads them. Only click code 303 with result
     * true and a non-blank SKU id goes on to the tip and the animation.
     */
    private void excuteAddCart(int requestCode, int resultCode, Intent data) {
        if (mGoodsDetail == null || mBottomBuyView == null) {
            return;
        }
        if (data == null) return;
        Map<String, Object> map = (Map<String, Object>) data.getSerializableExtra("_flutter_result_");
        if (map != null) {
            data.putExtra("clickCode", ((Integer) map.get("clickCode")).intValue());
            data.putExtra("result", ((Boolean) map.get("result")).booleanValue());
            data.putExtra("skuId", (String) map.get("skuId"));
        }

        int clickCode = data.getIntExtra("clickCode", 0);
        if (clickCode != 303) {
            return;
        }
        boolean result = data.getBooleanExtra("result", false);
        if (!result) {
            return;
        }
        String skuId = data.getStringExtra("skuId");
        if (StringHelper.isBlank(skuId)) {
            return;
        }

        if (ServiceRegistry.getService(CartService.class).getUserId() >= 8) {
            // 大于等于8，才需要引导
            showCartTip();
        }
        addCartViewAnimation();
    }

    // ################## ultron #################
    private ComponentPresenter initUltronGradualHelper() {
        ComponentPresenter ultronHelper = new ComponentPresenter((BaseActivity) getContext(), "detail");
        EngineReadyListener installExtension = TemplateCallbackRegistry.lookup("detail");
        if (installExtension != null) {
            installExtension.onEngineReady(ultronHelper.getEngineRouter());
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


    // ################## handle #################

    private void handlePreLoadData(GoodsDetail mGoodsDetail) {
        if (mGoodsDetail == null) {
            return;
        }
        configGoodsDetailInfo(mGoodsDetail);
        bindBaseData(mGoodsDetail);
        mDataList.clear();
        mIndexMap.clear();
        clearDataModel();
        bindFirstData(mGoodsDetail);
    }

    /**
     * The shop id becomes an empty string when there is no pop shop, so the view model never holds
     * null there.
     */
    private void configGoodsDetailInfo(GoodsDetail mGoodsDetail) {
        this.mGoodsDetail = mGoodsDetail;
        mGoodsViewModel.mGoodsId = String.valueOf(mGoodsDetail.goodsId);

        mGoodsViewModel.mShopId = mGoodsDetail.popShop != null ? mGoodsDetail.popShop.shopId
                : "";
        mGoodsViewModel.businessLabel = mGoodsDetail.businessLabel;
    }

    /**
     * Drops every cached section result so that a later requestBaseData cannot draw another load's
     * comments, brand or feed.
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
     * msg is the refresh source and requestType chooses how rows are rebuilt. For a redirect, only
     * on source 7 with fresh data and a whitelisted non-empty URL, the page tracks it, opens the
     * URL and finishes the activity before touching any state.
     */
    private void bindData(int msg, GoodsDetail goodsDetail, int requestType) {
        if (msg == 7
                && !goodsDetail.mDataFromCache
                && StringHelper.isNotEmpty(goodsDetail.redirectUrl)
                && ServiceRegistry.getService(GoodsService.class).isWhiteListedUrl(goodsDetail.redirectUrl)) {
            // 重定向，不渲染
            TrackHelper.trackAction(getContext(), new UTResponseAction()
                    .startBuild()
                    .buildUTBlock("redirect")
                    .builderUTPositionEmpty()
                    .buildUTKey("redirect_url", goodsDetail.redirectUrl)
                    .commit());
            RouterInitializer.createRouter(getContext())
                    .url(goodsDetail.redirectUrl)
                    .putExtra("com_quanoto_modules_track_skip_action",
                            new SkipAction()
                                    .startBuild()
                                    .buildUTBlock("redirect")
                                    .builderUTPositionEmpty()
                                    .commit()
                    ).start();
            getActivity().finish();
            return;
        }
        // Opens the gate checked by mOnScrollListener2, so scroll-driven lazy loading and tab
        // syncing only start after the first real bind.
        hasBindData = true;
        mGoodsDetail = goodsDetail;
        mGoodsViewModel.mGoodsId = String.valueOf(goodsDetail.goodsId);
        mGoodsViewModel.mShopId = goodsDetail.popShop != null ? goodsDetail.popShop.shopId : "";
        mGoodsViewModel.businessLabel = goodsDetail.businessLabel;
        mCartContainer.setVisibility(View.VISIBLE);
        // Posted because the cart's screen position is only valid after layout. The fly animation
        // reads mCartLocation.
        mContainerView.post(() -> mCartContainer.getLocationOnScreen(mCartLocation));

        // Sources 4 and 7 reset the SKU and insurance init flags and the SKU buttons, and pass
        // true to the selection update. Other sources keep the existing SKU state and pass false.
        if (msg == 4 || msg == 7) {
            mSkuDataModel.skuHasInit = false;
            mSkuDataModel.insuranceDataModel.insuranceHasInit = false;
            mSkuProcessor.clearButtons();
            mSkuDataModel.notifyGoodsDetailBySelectedSkuId(goodsDetail, true, mGoodsViewModel.mCarrySkuId);
        } else {
            mSkuDataModel.notifyGoodsDetailBySelectedSkuId(goodsDetail, false, mGoodsViewModel.mCarrySkuId);
        }
        mSkuProcessor.initButtons(getContext(), mSkuDataModel);

        renderContentBlock(goodsDetail);

        // Sources 2 and 8 broadcast message 111 carrying the current SKU model, so other
        // subscribers see the refreshed selection.
        if (msg == 2 || msg == 8) {
            QuanotoMessage km = new QuanotoMessage();
            km.mWhat = 111;
            km.mObj = mSkuDataModel;
            EventBus.getDefault().post(km);
        }

        // Must come before requestAllData and requestBaseData, because the row builders decide
        // between DX rows and native rows by asking mUltronHelper for components.
        mUltronHelper.refresh(goodsDetail.dx);
        // Sources 7 and 4 reset the subtitle and effect fold states, so the rows rebuilt below
        // start unfolded.
        if ((msg == 7) || (msg == 4)) {
            mSubTitleIsFold = 0;
            mSubTitleMaxLines = 0;
            mEffectIsFold = 0;
        }
        // Type 0 rebuilds rows and starts every section request. Type 1 rebuilds from cached
        // results. Any other type leaves the rows as they are.
        if (requestType == 0) {
            requestAllData(goodsDetail);
        } else if (requestType == 1) {
            requestBaseData(goodsDetail);
        }
        // The index callback reports the buy bar's height. That height updates mBottomBarHeight
        // and, when likes are enabled, refreshes the like state against the buy view.
        mBottomBuyView.setData(goodsDetail,
                mSkuDataModel,
                new IndexListener() {
                    @Override
                    public void onIndexChanged(int buyActionBarHeight) {
                        mBottomBarHeight = buyActionBarHeight;
                        if (LikeButtonController.isEnabled() && mLikeActionHelper != null) {
                            mLikeActionHelper.updateLikeState(goodsDetail.goodsId, goodsDetail.likeView, mBottomBuyView.getBuyView());
                        }
                    }
                },
                mAddCartListener,
                this,
                null,
                1,
                mUltronHelper);
        // Source 7 caches a small preview model under the goods id: the first banner image, when
        // there is one, and the title. A later page for the same goods can then draw a preview.
        if (msg == 7) {
            GoodsDataViewModel preloadData = new GoodsDataViewModel();
            if (CollectionUtils.isNotEmpty(goodsDetail.bannerImgUrlList)) {
                preloadData.mPreloadPicUrl = goodsDetail.bannerImgUrlList.get(0);
            }
            preloadData.mPreloadTitle = goodsDetail.title;
            GoodsDataViewModelCache.getInstance().putViewModel(String.valueOf(goodsDetail.goodsId), preloadData);
        }

        // UT reports are sent only for fresh data. Each globalUtScmContainer component that has a
        // globalUtScm field sends one gd_page response, then one ab_global_info response follows,
        // with an empty scm when scm data is missing.
        if (!goodsDetail.mDataFromCache) {
            List<DMComponent> components = mUltronHelper.getSectionComponents("globalUtScmContainer");
            if (CollectionUtils.isNotEmpty(components)) {
                for (DMComponent component : components
                ) {
                    JSONObject fields = component.getFields();
                    if (fields != null) {
                        // 上报UT数据
                        if (fields.containsKey("globalUtScm")) {
                            String globalUtScm = fields.getString("globalUtScm");
                            TrackHelper.trackAction(getContext(), new UTResponseAction()
                                    .startBuild()
                                    .buildUTBlock("gd_page")
                                    .builderUTPositionEmpty()
                                    .buildUTScm(globalUtScm)
                                    .commit()
                            );
                        }
                    }
                }
            }

            TrackHelper.trackAction(getContext(), new UTResponseAction()
                    .startBuild()
                    .buildUTBlock("ab_global_info")
                    .builderUTPosition("ab_global_info")
                    .buildUTScm((goodsDetail.goodsDetailScm != null) ? goodsDetail.goodsDetailScm.keyPropertyUtScm : "")
                    .commit());
        }

        mGoodsViewModel.initTrackInfo();
        FragmentActivity fa = getActivity();
        if (fa != null) {
            PageTracker.updatePageProperties(fa, mGoodsViewModel.getTrackInfo());
        }
    }

    /**
     * Builds the top rows in a fixed order: top cards, then effect if shown first, trace, SKU,
     * logistics or delivery, shipping or freightage, no-worry, then effect if not shown first,
     * daily parity, notice and seller info. For each service block a DX row is used when the
     * presenter has the component, and a native model otherwise.
     */
    private void bindFirstData(GoodsDetail goodsDetail) {
        mActivityStatus = TopCardRows.activityStatus(mUltronHelper, goodsDetail);
        TopCardRows.addTopRows(mDataList, mHasDXBeltFor443,
                mIndexMap, mOnRefreshListener, mSkuDataModel,
                mSubTitleIsFold,
                mSubTitleMaxLines, mUltronHelper,
                goodsDetail, mActivityStatus, getContext(), true);

        // Exactly one of the two priorityDisplay checks adds the effect row, so it appears once,
        // either before trace or after the service blocks.
        if (goodsDetail.priorityDisplay()) {
            addEffectModule(true);
        }

        if (mUltronHelper.getComponent("trace") != null) {
            DinamicXModel1 model = new DinamicXModel1(mUltronHelper, "secondCardContainer", "trace", 5);
            model.setAvailable(true);
            model.setLeftMargin(DensityUtils.dpToPx(10));
            model.setRightMargin(DensityUtils.dpToPx(10));
            ((GoodsDetailArrayList) mDataList).add((Object) model);
        }


        // Not-for-sale goods get no SKU row. Otherwise the row appears for multi-SKU goods or when
        // the selected SKU has an insurance list. Its anchor is recorded before the add so that
        // the key points at this row, which message 122 relies on when it updates it in place.
        if (!(goodsDetail.not4SaleGoodsItem != null && goodsDetail.not4SaleGoodsItem.getIsNot4SaleGoods() == 1)) {
            boolean hasSwipeCard = mSkuDataModel.hasMultiSku;
            if (!hasSwipeCard && mSkuDataModel.currSelectedSku != null
                    && CollectionUtils.isNotEmpty(mSkuDataModel.currSelectedSku.insuranceList)) {
                hasSwipeCard = true;
            }
            if (hasSwipeCard) {
                mIndexMap.put(DetailFragmentPosition.SKU.value, mDataList.getIndex());
                InstallmentModel skuModel = new InstallmentModel();
                skuModel.modelType = 17;
                skuModel.skuDataModel = mSkuDataModel;
                skuModel.addCartListener = mAddCartListener;
                skuModel.setLeftMargin(DensityUtils.dpToPx(10));
                skuModel.setRightMargin(DensityUtils.dpToPx(10));
                skuModel.setAvailable(true);
                skuModel.section = 5;
                mDataList.add(skuModel);
            }
        }

        // 服务信息
        if (mUltronHelper.getComponent("logistics") != null) {
            InnerLineModel space = new InnerLineModel();
            space.height = DensityUtils.dpToPx(12);
            space.setLeftMargin(DensityUtils.dpToPx(10));
            space.setRightMargin(DensityUtils.dpToPx(10));
            space.setAvailable(true);
            space.section = 5;
            mDataList.add(space);
            DinamicXModel1 model = new DinamicXModel1(mUltronHelper, "secondCardContainer", "logistics", 5);
            model.setAvailable(true);
            model.setLeftMargin(DensityUtils.dpToPx(10));
            model.setRightMargin(DensityUtils.dpToPx(10));
            ((GoodsDetailArrayList) mDataList).add((Object) model);
        } else {
            // 显示配送时效
            if (goodsDetail.showDelivery == 1
                    && goodsDetail.delivery != null) {
                DeliveryModel delivery = new DeliveryModel();
                delivery.goodsDetail = goodsDetail;
                delivery.skuDataModel = this;
                delivery.extraData = mOnRefreshListener;
                delivery.modelType = 20;
                delivery.setLeftMargin(DensityUtils.dpToPx(10));
                delivery.setRightMargin(DensityUtils.dpToPx(10));
                delivery.setAvailable(true);
                delivery.section = 5;
                mDataList.add(delivery);
            }
        }

        // 物流信息
        if (mUltronHelper.getComponent("shipping") != null) {
            InnerLineModel space = new InnerLineModel();
            space.height = DensityUtils.dpToPx(12);
            space.setLeftMargin(DensityUtils.dpToPx(10));
            space.setRightMargin(DensityUtils.dpToPx(10));
            space.setAvailable(true);
            space.section = 5;
            mDataList.add(space);
            DinamicXModel1 model = new DinamicXModel1(mUltronHelper, "secondCardContainer", "shipping", 5);
            model.setAvailable(true);
            model.setLeftMargin(DensityUtils.dpToPx(10));
            model.setRightMargin(DensityUtils.dpToPx(10));
            ((GoodsDetailArrayList) mDataList).add((Object) model);
        } else {
            if (goodsDetail.showDelivery == 1
                    && goodsDetail.delivery != null) {
                GoodsDelivery goodsDelivery = goodsDetail.delivery;
                if (goodsDelivery.postageIllustrate != null
                        && CollectionUtils.isNotEmpty(goodsDelivery.postageIllustrate.content)
                        && StringHelper.isNotEmpty(goodsDelivery.postageIllustrate.content.get(0))) {
                    FreightageModel shippingModel = new FreightageModel();
                    shippingModel.deliveryInfo = goodsDetail;
                    shippingModel.freightageInfo = goodsDetail.delivery;
                    shippingModel.modelType = 21;
                    shippingModel.setLeftMargin(DensityUtils.dpToPx(10));
                    shippingModel.setRightMargin(DensityUtils.dpToPx(10));
                    shippingModel.setAvailable(true);
                    mDataList.add(shippingModel);
                }
            }
        }

        // 保障信息
        if (mUltronHelper.getComponent("noWorry") != null) {
            InnerLineModel space = new InnerLineModel();
            space.height = DensityUtils.dpToPx(12);
            space.setLeftMargin(DensityUtils.dpToPx(10));
            space.setRightMargin(DensityUtils.dpToPx(10));
            space.setAvailable(true);
            space.section = 5;
            mDataList.add(space);
            DinamicXModel1 model = new DinamicXModel1(mUltronHelper, "secondCardContainer", "noWorry", 5);
            model.setAvailable(true);
            model.setLeftMargin(DensityUtils.dpToPx(10));
            model.setRightMargin(DensityUtils.dpToPx(10));
            ((GoodsDetailArrayList) mDataList).add((Object) model);
        } else if (goodsDetail.goodsNoWorryInfo != null && CollectionUtils.isNotEmpty(goodsDetail.goodsNoWorryInfo.goodsNoWorryItemInfoList)
                || (goodsDetail.illustrate != null && CollectionUtils.isNotEmpty(goodsDetail.illustrate.detailContents))) {
            NoWorryModel goodsNoWorry = new NoWorryModel();
            goodsNoWorry.serviceConfig = goodsDetail.goodsId;
            goodsNoWorry.utScm = goodsDetail.goodsDetailScm != null ? goodsDetail.goodsDetailScm.genuineMindUtScm : "";
            goodsNoWorry.serviceInfo = goodsDetail.goodsNoWorryInfo;
            goodsNoWorry.serviceTitle = goodsDetail.illustrate;
            goodsNoWorry.setLeftMargin(DensityUtils.dpToPx(10));
            goodsNoWorry.setRightMargin(DensityUtils.dpToPx(10));
            goodsNoWorry.setAvailable(true);
            mDataList.add(goodsNoWorry);
        }

        if (!goodsDetail.priorityDisplay()) {
            addEffectModule(false);
        }

        if (goodsDetail.dailyParityView != null) {
            mDataList.add(goodsDetail.dailyParityView);
        }

        // 温馨提示
        if (goodsDetail.onlineNotice != null) {
            CouponModel noticeModel = new CouponModel();
            noticeModel.goodsDetail = goodsDetail;
            noticeModel.modelType = 16;
            if (goodsDetail.onlineNotice.contentType == 2) {
                noticeModel.setAvailable(false);
            } else {
                noticeModel.setAvailable(true);
                noticeModel.setTopRounded(true);
                noticeModel.setBottomRounded(true);
            }

            noticeModel.setLeftMargin(DensityUtils.dpToPx(10));
            noticeModel.setRightMargin(DensityUtils.dpToPx(10));
            noticeModel.section = 3;
            mDataList.add(noticeModel);
        }

        // 卖家说
        if (goodsDetail.saleInformation != null && !CollectionUtils.isEmpty(goodsDetail.saleInformation.informationItemNewList)) {
            SaleInformation.SaleInformationItemNew saleInformation = goodsDetail.saleInformation.informationItemNewList.get(0);
            GoodsDetailWrapper sellModel = new GoodsDetailWrapper();
            sellModel.goodsDetail = goodsDetail;
            if (saleInformation != null
                    && CollectionUtils.isNotEmpty(saleInformation.goodsImageUrlList) && saleInformation.goodsImageUrlList.size() >= 3) {
                sellModel.modelType = 46;
            } else {
                sellModel.modelType = 12;
            }
            sellModel.setLeftMargin(DensityUtils.dpToPx(10));
            sellModel.setRightMargin(DensityUtils.dpToPx(10));
            sellModel.setTopRounded(true);
            sellModel.setBottomRounded(true);
            sellModel.setAvailable(true);
            sellModel.section = 23;
            mDataList.add(sellModel);
        }
    }

    /**
     * With addunfold true, the saved fold state is written into the component's isUnfold field
     * before rendering, so a rebuild keeps the user's fold choice. The anchor recorded here is
     * what DXMessage 7 uses to refresh the row.
     */
    private void addEffectModule(boolean addunfold) {
        DMComponent component = mUltronHelper.getComponent("effect");
        if (component != null) {
            if (addunfold) {
                JSONObject fields = component.getFields();
                if (fields != null) {
                    fields.put("isUnfold", mEffectIsFold);
                }
            }
            mIndexMap.put(DetailFragmentPosition.EFFECT.value, mDataList.getIndex());
            DinamicXModel1 model = new DinamicXModel1(mUltronHelper, "effectContainer", "effect", 24);
            model.setRightMargin(DensityUtils.dpToPx(10));
            model.setLeftMargin(DensityUtils.dpToPx(10));
            model.setAvailable(true);
            model.setTopRounded(true);
            model.setBottomRounded(true);
            ((GoodsDetailArrayList) mDataList).add((Object) model);
        }

    }

    /**
     * Leaves a PlaceModel or a row at each async section's anchor and starts its request.
     * Responses later land at those anchors through insertData or notifyDataChanged. Comments come
     * before or after the recommendation block depending on mShopAndCommentPriority.
     */
    private void requestAllData(GoodsDetail goodsDetail) {
        bindBaseData(goodsDetail);

        mDataList.clear();
        mIndexMap.clear();
        clearDataModel();

        bindFirstData(goodsDetail);

        if (!mShopAndCommentPriority) {
            requestCommentData(goodsDetail);
        }

        requestAskData(goodsDetail);

        requestBrandOrPopData(goodsDetail);

        mIndexMap.put(DetailFragmentPosition.RECOMMEND.value, mDataList.getIndex());
        mDataList.add(new PlaceModel(10));

        requestMiddleRecData(goodsDetail);

        if (mShopAndCommentPriority) {
            requestCommentData(goodsDetail);
        }

        requestComboData(goodsDetail);
        bindLastData(goodsDetail);
        // Resets the feed counters so that the bottom feed for this goods can be lazily loaded
        // again and lazy() starts without feed rows.
        mBottomRecDataSize = 0;
        mLazyBottomRecLoad = false;
        // The title and loading rows get a height that fills the screen below the title and above
        // the bottom bar, less 50dp, plus 1px. Example: screen 2340, title 200, bar 180 and 50dp =
        // 150 px give 2340 - 200 - 180 - 150 + 1 = 1811.
        int leftHeight = DensityUtils.getScreenHeight() - mTitleLayoutHeight - mBottomBarHeight - DensityUtils.dpToPx(50) + 1;
        mIndexMap.put(DetailFragmentPosition.BOTTOM_REC.value, mDataList.getIndex());
        BottomRectTitleModel bottomRectTitleModel = new BottomRectTitleModel();
        bottomRectTitleModel.height = leftHeight;
        mDataList.add(bottomRectTitleModel);

        mIndexMap.put(DetailFragmentPosition.BOTTOM_REC_LOADING.value, mDataList.getIndex());
        LoadingModel loadingModel = new LoadingModel();
        loadingModel.minHeight = leftHeight;
        // Retrying from the loading row uses from=3, which bypasses both the loaded flag and the
        // visibility check.
        loadingModel.loadingListener = () -> lazyLoadBottomRecData(3);
        mDataList.add(loadingModel);
        // Separators and corner rounding are worked out on the list before the adapter receives
        // it, so no per-row notifications are needed here.
        insertLine(false);

        mAdapter.replaceItems(mDataList);
        if (!goodsDetail.mDataFromCache) {
            bindOtherData(goodsDetail);
        }
    }

    /**
     * Issues no request despite its name. It reserves the ASK anchor with a PlaceModel and adds
     * the DX Q&A row when the presenter has the component.
     */
    private void requestAskData(GoodsDetail goodsDetail) {
        // 答疑
        mIndexMap.put(DetailFragmentPosition.ASK.value, mDataList.getIndex());
        mDataList.add(new PlaceModel(8));
        if (mUltronHelper.getComponent("qAEntry") != null) {
            DinamicXModel1 model = new DinamicXModel1(mUltronHelper, "qAEntryContainer", "qAEntry", 8);
            model.setRightMargin(DensityUtils.dpToPx(10));
            model.setLeftMargin(DensityUtils.dpToPx(10));
            model.setAvailable(true);
            model.setTopRounded(true);
            model.setBottomRounded(true);
            ((GoodsDetailArrayList) mDataList).add((Object) model);
        }

    }

    /**
     * Rebuilds the same layout as requestAllData, but fills each section from the cached results
     * and does not request them again; only combos are fetched. clearDataModel is not called here,
     * so those caches survive the rebuild.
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
            DinamicXModel1 model = new DinamicXModel1(mUltronHelper, "brandShopContainer", "brandShop", 9);
            model.setRightMargin(DensityUtils.dpToPx(10));
            model.setLeftMargin(DensityUtils.dpToPx(10));
            model.setAvailable(true);
            model.setBottomRounded(true);
            model.setBackgroundColor(R.color.s_);
            ((GoodsDetailArrayList) mDataList).add((Object) model);
        } else {
            // 品牌
            final GoodsPopShopModel popShop = goodsDetail.popShop;
            if (popShop != null && popShop.showShopGoods) {
                mIndexMap.put(DetailFragmentPosition.BRAND_FLAGSHIP.value, mDataList.getIndex());
                BrandFlagShipModel shopModel = new BrandFlagShipModel();
                shopModel.modelType = 37;
                shopModel.goodsDetail = goodsDetail;
                if (CollectionUtils.isNotEmpty(mPopGoodsList)) {
                    shopModel.skuDataModel = mPopGoodsList;
                }
                mDataList.add(shopModel);
            } else if (popShop != null) {
                PopShopModel popShopModel = new PopShopModel();
                popShopModel.modelType = 36;
                popShopModel.goodsDetail = goodsDetail;
                mDataList.add(popShopModel);
            } else if (mGoodsBrand != null) {
                mIndexMap.put(DetailFragmentPosition.BRAND.value, mDataList.getIndex());
                BrandModel shopModel = new BrandModel();
                shopModel.goodsDetail = goodsDetail;
                shopModel.skuDataModel = mGoodsBrand;
                mDataList.add(shopModel);
            }
        }


        // A recommendation row appears only when a cached result exists, and only if the new brand
        // shop switch is on or the goods is not factory goods. The switch also chooses between the
        // tab and grid layouts.
        if ((mNewBrandShopSwitch || !goodsDetail.isFactoryGoods())
                && mRecommend != null) {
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
        int leftHeight = DensityUtils.getScreenHeight() - mTitleLayoutHeight - mBottomBarHeight - DensityUtils.dpToPx(50) + 1;
        // With a cached feed, the title row is followed by a loading row set to EMPTY or GONE and
        // then by one half-width row per feed item. Without a feed, the loading row shows
        // NO_NET_WORK so the user can retry.
        if (mBottomRecModel != null) {
            mIndexMap.put(DetailFragmentPosition.BOTTOM_REC.value, mDataList.getIndex());
            BottomRectTitleModel bottomRectTitleModel = new BottomRectTitleModel();
            bottomRectTitleModel.status = BottomRectTitleModel.Status.NORMAL;
            bottomRectTitleModel.height = leftHeight;
            mDataList.add(bottomRectTitleModel);


            mIndexMap.put(DetailFragmentPosition.BOTTOM_REC_LOADING.value, mDataList.getIndex());
            LoadingModel loadingModel = new LoadingModel();
            if (CollectionUtils.isEmpty(mBottomRecModel.recList)) {
                // 列表为空
                loadingModel.status = LoadingModel.Status.EMPTY;
            } else {
                loadingModel.status = LoadingModel.Status.GONE;
            }
            loadingModel.minHeight = leftHeight;
            loadingModel.loadingListener = () -> lazyLoadBottomRecData(3);
            mDataList.add(loadingModel);
            if (CollectionUtils.isNotEmpty(mBottomRecModel.recList)) {
                for (ListItem feedModel : mBottomRecModel.recList
                ) {
                    mDataList.add(new BottomRecDxModel((RecFeedModel) feedModel));
                }
            }
        } else {
            mIndexMap.put(DetailFragmentPosition.BOTTOM_REC.value, mDataList.getIndex());
            BottomRectTitleModel bottomRectTitleModel = new BottomRectTitleModel();
            bottomRectTitleModel.status = BottomRectTitleModel.Status.NORMAL;
            bottomRectTitleModel.height = leftHeight;
            mDataList.add(bottomRectTitleModel);

            mIndexMap.put(DetailFragmentPosition.BOTTOM_REC_LOADING.value, mDataList.getIndex());
            LoadingModel loadingModel = new LoadingModel();
            loadingModel.minHeight = leftHeight;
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

    /**
     * The fresh-data-only extras: back-to-top data, the bottom tip views, the share commission
     * check, and the footprint source for logged-in users.
     */
    private void bindOtherData(GoodsDetail goodsDetail) {
        mToTopView.setData(goodsDetail, this);
        bindBottomData(goodsDetail);
        requestShareCommission();
        if (ServiceRegistry.getService(AccountService.class).isLogin()) {
            ServiceRegistry.getService(FootprintService.class).setFootprintSource(String.valueOf(goodsDetail.goodsId));
        }
    }

    /**
     * Records the COMMENT anchor at the row's index. The row starts with any cached comment data,
     * which may be null until requestCommentData fills it.
     */
    private CommentModel addCommentModel(GoodsDetail goodsDetail) {
        mIndexMap.put(DetailFragmentPosition.COMMENT.value, mDataList.getIndex());
        CommentModel commentModel = new CommentModel();
        commentModel.goodsDetail = goodsDetail;
        commentModel.commentData = mSkuDataModel;
        commentModel.skuDataModel = mGoodsDetailComment;
        commentModel.extraParams = true;
        mDataList.add(commentModel);
        return commentModel;
    }

    /**
     * Cached data gets neither a placeholder nor a request, so a later combo result has no anchor
     * to land on.
     */
    private void requestComboData(final GoodsDetail goodsDetail) {
        if (goodsDetail.mDataFromCache) {
            return;
        }
        mIndexMap.put(DetailFragmentPosition.COMBO.value, mDataList.getIndex());
        mDataList.add(new PlaceModel(6));
        // Each request kind cancels its own in-flight predecessor, keeps the new disposable in
        // onSubscribe and ignores results once disposed. mCompositeDisposable is cleared in
        // onDestroyView, so results stop arriving after that.
        if (mRequestComboDataDisposable != null && !mRequestComboDataDisposable.isDisposed()) {
            mRequestComboDataDisposable.dispose();
        }
        GoodsDetailApi.getComboList(String.valueOf(goodsDetail.goodsId)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComboListModel>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        mRequestComboDataDisposable = d;
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(ComboListModel comboListModel) {
                        if (mRequestComboDataDisposable != null && mRequestComboDataDisposable.isDisposed()) {
                            return;
                        }
                        mComboListModel = comboListModel;

                        if (comboListModel != null && CollectionUtils.isNotEmpty(comboListModel.getComboList())) {
                            ComboModel comboModel = new ComboModel();
                            comboModel.goodsDetail = goodsDetail;
                            comboModel.comboData = comboListModel;
                            // Lands right before the COMBO placeholder. insertData then moves the
                            // anchors that follow.
                            insertData(DetailFragmentPosition.COMBO.value, Arrays.asList(comboModel));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mComboListModel = null;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The previous request is cancelled before the factory-goods check, so a rebind of factory
     * goods still drops a stale recommendation result. No placeholder is added here; the RECOMMEND
     * anchor set by requestAllData receives the result.
     */
    private void requestMiddleRecData(final GoodsDetail goodsDetail) {
        if (mGoodsViewModel == null) {
            return;
        }
        if (goodsDetail.mDataFromCache) {
            return;
        }
        if (mRequestMiddleRecDataDisposable != null && !mRequestMiddleRecDataDisposable.isDisposed()) {
            mRequestMiddleRecDataDisposable.dispose();
        }
        if (!mNewBrandShopSwitch && goodsDetail.isFactoryGoods()) {
            return;
        }

        new RecommendGoodsLoader().fetchRecommendGoods(getActivity(), goodsDetail.goodsId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RecommendGoods>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        mRequestMiddleRecDataDisposable = d;
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RecommendGoods recommendGoods) {
                        if (mRequestMiddleRecDataDisposable != null && mRequestMiddleRecDataDisposable.isDisposed()) {
                            return;
                        }
                        mRecommend = recommendGoods;
                        if (recommendGoods == null) {
                            return;
                        }
                        if (mNewBrandShopSwitch) {
                            RecommendTabModel recommendModel = new RecommendTabModel();
                            recommendModel.recommendItem = goodsDetail;
                            recommendModel.recommendData = recommendGoods;
                            insertData(DetailFragmentPosition.RECOMMEND.value, Arrays.asList(recommendModel));
                        } else {
                            RecommendGridModel recommendModel = new RecommendGridModel();
                            recommendModel.recommendItem = goodsDetail;
                            recommendModel.recommendData = recommendGoods;
                            insertData(DetailFragmentPosition.RECOMMEND.value, Arrays.asList(recommendModel));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mRecommend = null;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Three cases. A flagship shop gets its row right away, and the request later fills it in
     * place. A pop shop gets a static row with no request. Otherwise a brand placeholder waits for
     * the brand request to insert a row. With cached data the flagship and brand cases add
     * nothing.
     */
    private void requestBrandOrPopData(final GoodsDetail goodsDetail) {
        if (mUltronHelper.getComponent("brandShop") != null) {
            DinamicXModel1 model = new DinamicXModel1(mUltronHelper, "brandShopContainer", "brandShop", 9);
            model.setRightMargin(DensityUtils.dpToPx(10));
            model.setLeftMargin(DensityUtils.dpToPx(10));
            model.setAvailable(true);
            model.setBottomRounded(true);
            model.setBackgroundColor(R.color.s_);
            ((GoodsDetailArrayList) mDataList).add((Object) model);
        } else {
            // 品牌
            final GoodsPopShopModel popShop = goodsDetail.popShop;
            if (popShop != null && popShop.showShopGoods) {
                if (!goodsDetail.mDataFromCache) {
                    mIndexMap.put(DetailFragmentPosition.BRAND_FLAGSHIP.value, mDataList.getIndex());
                    final BrandFlagShipModel popShopModel = new BrandFlagShipModel();
                    popShopModel.modelType = 37;
                    popShopModel.goodsDetail = goodsDetail;
                    mDataList.add(popShopModel);
                    if (mRequestBrandFlagShipRecommendDataDisposable != null && !mRequestBrandFlagShipRecommendDataDisposable.isDisposed()) {
                        mRequestBrandFlagShipRecommendDataDisposable.dispose();
                    }
                    GoodsDetailNetManager
                            .loadShopRecommend(getActivity(), String.valueOf(goodsDetail.goodsId), goodsDetail.popShop.originShopId).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<List<RecommendSingleGoods>>() {
                                @Override
                                public void onSubscribe(io.reactivex.disposables.Disposable d) {
                                    mRequestBrandFlagShipRecommendDataDisposable = d;
                                    mCompositeDisposable.add(d);
                                }

                                @Override
                                public void onNext(List<RecommendSingleGoods> recommendSingleGoods) {
                                    if (mRequestBrandFlagShipRecommendDataDisposable != null && mRequestBrandFlagShipRecommendDataDisposable.isDisposed()) {
                                        return;
                                    }
                                    mPopGoodsList = recommendSingleGoods;
                                    if (ActivityStack.isActivityAlive(getActivity())) {
                                        if (CollectionUtils.isNotEmpty(recommendSingleGoods)) {
                                            // The anchor is read when the response arrives, not
                                            // when the request was made, so inserts that landed in
                                            // between are already accounted for.
                                            int index = mIndexMap.get(DetailFragmentPosition.BRAND_FLAGSHIP.value);
                                            // Updating time marks the model as changed, as every
                                            // in-place update on this page does before notifying
                                            // the adapter.
                                            popShopModel.time = System.nanoTime();
                                            popShopModel.skuDataModel = recommendSingleGoods;
                                            notifyDataChanged(index);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    mPopGoodsList = null;
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            } else if (popShop != null) {
                PopShopModel popShopModel = new PopShopModel();
                popShopModel.modelType = 36;
                popShopModel.goodsDetail = goodsDetail;
                mDataList.add(popShopModel);
            } else {
                if (!goodsDetail.mDataFromCache) {
                    mIndexMap.put(DetailFragmentPosition.BRAND.value, mDataList.getIndex());
                    mDataList.add(new PlaceModel(9));
                    if (mRequestBrandDataDisposable != null && !mRequestBrandDataDisposable.isDisposed()) {
                        mRequestBrandDataDisposable.dispose();
                    }
                    GoodsDetailNetManager.loadGoodsBrand(getActivity(), goodsDetail.brandId, String.valueOf(goodsDetail.goodsId)).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<GoodsBrand>() {
                                @Override
                                public void onSubscribe(io.reactivex.disposables.Disposable d) {
                                    mRequestBrandDataDisposable = d;
                                    mCompositeDisposable.add(d);
                                }

                                @Override
                                public void onNext(GoodsBrand goodsBrand) {
                                    if (mRequestBrandDataDisposable != null && mRequestBrandDataDisposable.isDisposed()) {
                                        return;
                                    }
                                    if (goodsBrand == null) {
                                        return;
                                    }
                                    mGoodsBrand = goodsBrand;
                                    BrandModel shopModel = new BrandModel();
                                    shopModel.goodsDetail = goodsDetail;
                                    shopModel.skuDataModel = goodsBrand;
                                    insertData(DetailFragmentPosition.BRAND.value, Arrays.asList(shopModel));
                                }

                                @Override
                                public void onError(Throwable e) {
                                    mGoodsBrand = null;
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            }
        }

    }

    /**
     * Adds the comment row first, then fills it in place when the comment response arrives, so the
     * row keeps its position whatever else loads.
     */
    private void requestCommentData(final GoodsDetail goodsDetail) {
        if (goodsDetail.mDataFromCache) {
            return;
        }
        final CommentModel goodsDetailCommentModel = addCommentModel(goodsDetail);
        if (mRequestCommentDataDisposable != null && !mRequestCommentDataDisposable.isDisposed()) {
            mRequestCommentDataDisposable.dispose();
        }
        GoodsDetailNetManager.loadGoodsComment(goodsDetail.goodsId, 1).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GoodsDetailComment>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        mRequestCommentDataDisposable = d;
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(GoodsDetailComment goodsDetailComment) {
                        if (mRequestCommentDataDisposable != null && mRequestCommentDataDisposable.isDisposed()) {
                            return;
                        }
                        mGoodsDetailComment = goodsDetailComment;
                        // The anchor check keeps a late response from touching a list that has
                        // since been rebuilt without a comment anchor.
                        if (goodsDetailComment != null && mIndexMap.get(DetailFragmentPosition.COMMENT.value) != null) {
                            int index = mIndexMap.get(DetailFragmentPosition.COMMENT.value);
                            goodsDetailCommentModel.time = System.nanoTime();
                            goodsDetailCommentModel.skuDataModel = goodsDetailComment;
                            notifyDataChanged(index);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mGoodsDetailComment = null;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void notifyDataChanged(final int index) {
        mAdapter.notifyItemChanged(index);
    }

    /**
     * The detail web row carries the title and bottom bar heights measured so far. The quality web
     * row is added only for factory goods with a detection tab URL. Both anchors serve tab 2 and
     * the scroll-based tab sync.
     */
    private void bindLastData(GoodsDetail goodsDetail) {
        if (StringHelper.isNotEmpty(goodsDetail.goodsDetailUrl)) {
            mIndexMap.put(DetailFragmentPosition.DETAIL_WEB.value, mDataList.getIndex());
            GoodsDetailWrapper detailWebModel = new GoodsDetailWrapper();
            detailWebModel.goodsDetail = goodsDetail;
            detailWebModel.modelType = 24;
            detailWebModel.memberData = mTitleLayoutHeight;
            detailWebModel.styleData = mBottomBarHeight;
            detailWebModel.section = 12;
            mDataList.add(detailWebModel);
        }
        if (hasQualityWeb()) {
            mIndexMap.put(DetailFragmentPosition.QUALITY_WEB.value, mDataList.getIndex());
            GoodsDetailWrapper detailWebModel = new GoodsDetailWrapper();
            detailWebModel.goodsDetail = goodsDetail;
            detailWebModel.modelType = 25;
            detailWebModel.section = 12;
            mDataList.add(detailWebModel);
        }
    }

    /**
     * EventBus delivers these on the main thread. Messages 5 and 14 reload with request code 8.
     * Insurance (114) is accepted only for this goods and this fragment's hash. SKU results are
     * matched by the context's hash, as a string page key for 122 and as mArg2 for 110 and 118.
     * Messages 116 and 117 toggle the banner video flag.
     */
    public void onEventMainThread(QuanotoMessage km) {
        if (km == null) {
            return;
        }
        switch (km.mWhat) {
            case 5:
            case 14:
                mGoodsViewModel.requestData(getContext(), 8, true, 1, false);
                break;
            case 114:
                InsuranceDataModel insuranceDataModel = (InsuranceDataModel) km.mObj;
                if (insuranceDataModel != null) {
                    // The goods id must parse as a long here. Both the goods id and the sender's
                    // hash must match before the insurance model is replaced.
                    if (Long.parseLong(mGoodsViewModel.mGoodsId) == insuranceDataModel.goodsId && hashCode() == km.mArg2) {
                        mSkuDataModel.insuranceDataModel = insuranceDataModel;
                    }
                }
                break;
            case 122:
                SkuReturn sr = (SkuReturn) km.mObj;
                if (sr != null && TextUtils.equals(sr.pageKey, String.valueOf(getContext().hashCode()))) {
                    mSkuDataModel = SkuBuyLayerHelper.applySkuReturn(
                            getContext(), mSkuDataModel, sr);
                    mGoodsViewModel.mCarrySkuId = sr.skuId;
                    if (sr.skuGoodsDetail != null) {
                        // A SKU result that carries its own goods detail triggers a SKU-based
                        // reload. Otherwise only the SKU row is refreshed in place, and only when
                        // the anchor still points at an InstallmentModel.
                        mGoodsViewModel.requestDataBySkuId(mGoodsDetail, sr, mUltronHelper);
                    } else {
                        Integer index = mIndexMap.get(DetailFragmentPosition.SKU.value);
                        if (index != null && mDataList.get(index) instanceof InstallmentModel) {
                            InstallmentModel skuModel = (InstallmentModel) mDataList.get(index);
                            skuModel.time = System.nanoTime();
                            skuModel.skuDataModel = mSkuDataModel;
                            notifyDataChanged(index);
                        }
                    }
                }
                break;
            case 110:
                SkuDataModel skuDataModel = (SkuDataModel) km.mObj;
                if (skuDataModel != null && getContext().hashCode() == km.mArg2) {
                    mSkuDataModel = skuDataModel;
                    mGoodsViewModel.mCarrySkuId = mSkuDataModel.findSelectedSkuId();
                }
                break;
            case 118:
                SkuDataModel skuDataModelFrom = (SkuDataModel) km.mObj;
                if (skuDataModelFrom != null && getContext().hashCode() == km.mArg2) {
                    mSkuDataModel = skuDataModelFrom;
                    mGoodsViewModel.mCarrySkuId = skuDataModelFrom.findSelectedSkuId();
                    mGoodsViewModel.requestDataBySkuId(mSkuDataModel, mUltronHelper);
                }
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
     * Every case first compares the context's hash with the message's, so messages meant for other
     * detail pages in the back stack are ignored.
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
                    GoodsDetailColorCardView424 coloredCardRecyclerView = (GoodsDetailColorCardView424) mContainerView
                            .findViewWithTag(GoodsDetailColorCardView424.viewTag);
                    if (coloredCardRecyclerView != null) {
                        coloredCardRecyclerView.onColorScrolled(msg.mArg1);
                    }
                }
                break;
            case 5:
                if (getContext().hashCode() == msg.hashCode) {
                    mOnRefreshListener.trackExposure(msg.mArg1);
                }
                break;
            case 6:
                if (getContext().hashCode() == msg.hashCode) {
                    // Bumps the promotion belt row's time and forces both belt components to
                    // re-render, then refreshes the whole adapter.
                    int index443 = mIndexMap.get(DetailFragmentPosition.PROMOTION_BELT_FOR443.value);
                    mDataList.get(index443).time = System.nanoTime();
                    DMComponent component = mUltronHelper.getComponent("timePromotionNewBelt");
                    if (component != null) {
                        ComponentPresenter.helpers.setForceRefresh(component, true);
                    }
                    component = mUltronHelper.getComponent("promotionNewBelt");
                    if (component != null) {
                        ComponentPresenter.helpers.setForceRefresh(component, true);
                    }
                    mAdapter.notifyDataChanged();
                }
                break;
            case 10:
                if (getContext().hashCode() == msg.hashCode) {
                    GoodsDetailCarouselViewForCategory detailCarouselView = (GoodsDetailCarouselViewForCategory) mContainerView.findViewWithTag("GoodsDetailCarouselView");
                    if (detailCarouselView != null) {
                        if (msg.mArg2) {
                            detailCarouselView.showPanoramaMainPic();
                        } else {
                            detailCarouselView.showNormalMainPic();
                        }
                    }
                    GoodsDetailColorCardView424 coloredCardRecyclerView = (GoodsDetailColorCardView424) mContainerView
                            .findViewWithTag(GoodsDetailColorCardView424.viewTag);
                    if (coloredCardRecyclerView != null && msg.mArg2) {
                        coloredCardRecyclerView.on3DSelected();
                    }
                }
                break;
            case 4:
                if (getContext().hashCode() == msg.hashCode) {
                    if (msg.mObj instanceof Pair) {
                        Pair<Integer, Integer> pairInt = (Pair<Integer, Integer>) msg.mObj;
                        mSubTitleIsFold = pairInt.first;
                        mSubTitleMaxLines = pairInt.second;
                        DMComponent component = mUltronHelper.getComponent("subTitle");
                        if (component != null) {
                            JSONObject fields = component.getFields();
                            if (fields != null) {
                                if (fields.containsKey("subTitle")) {
                                    JSONObject subTitleJson = fields.getJSONObject("subTitle");
                                    subTitleJson.put("isFold", mSubTitleIsFold);
                                    subTitleJson.put("maxLines", mSubTitleMaxLines);
                                    ComponentPresenter.helpers.setForceRefresh(component, true);
                                }
                            }
                        }

                        // The fold state and max lines are written into the subTitle JSON so that
                        // the re-rendered template shows them. The anchored row's time is bumped
                        // before the full refresh.
                        int index22 = mIndexMap.get(DetailFragmentPosition.SUBTITLE.value);
                        mDataList.get(index22).time = System.nanoTime();
                        mAdapter.notifyDataChanged();
                    }
                }
                break;
            case 7:
                if (getContext().hashCode() == msg.hashCode) {
                    DMComponent component = mUltronHelper.getComponent("effect");
                    if (component != null) {
                        JSONObject fields = component.getFields();
                        fields.put("isUnfold", msg.mArg1);
                        // The unfold flag from the message is written into the effect component.
                        // The same value is not copied into mEffectIsFold here.
                        ComponentPresenter.helpers.setForceRefresh(component, true);
                    }
                    int index22 = mIndexMap.get(DetailFragmentPosition.EFFECT.value).intValue();
                    mDataList.get(index22).time = System.nanoTime();
                    mAdapter.notifyDataChanged();
                }
                break;
            case 3:
                if (getContext().hashCode() == msg.hashCode) {
                    GoodsDetailCarouselViewForCategory detailCarouselView = (GoodsDetailCarouselViewForCategory) mContainerView.findViewWithTag("GoodsDetailCarouselView");
                    if (detailCarouselView != null) {
                        JSONObject carouseObjectJsonData = detailCarouselView.getOriginCarouselObjectJsonData();
                        if (carouseObjectJsonData != null) {
                            carouseObjectJsonData.put("selectColorPosition", msg.mArg1);
                            carouseObjectJsonData.put("isOther", msg.mArg2);
                            detailCarouselView.setData(carouseObjectJsonData);
                        }
                    }
                }
                break;
            case 11:
                if (getContext().hashCode() == msg.hashCode) {
                    if (mCircleNavigationLayout.getState() == 0) {
                        mCircleNavigationLayout.collapsed();
                    }
                    mCancelAnimatorByTouch = true;
                }
                break;
            // Messages 13 and 12 store the animation matrix and frame that getCurrentMatrix and
            // getCurrentFrame later hand back.
            case 13:
                if (getContext().hashCode() == msg.hashCode) {
                    mMatrix = (Matrix) msg.mObj;
                }
                break;
            case 12:
                if (getContext().hashCode() == msg.hashCode) {
                    mCurrentFrame = msg.mArg1;
                }
                break;
            // Expands the navigator, moves the sheet to state 4 and scrolls the navigator to entry
            // 1 using the circle scroller, then tracks the jump.
            case 8:
                if (getContext().hashCode() == msg.hashCode) {
                    mCircleNavigationLayout.expend();
                    mDynamicContainerView.setBottomState(4);

                    mScrollerHelper.useCircleScroller();
                    mCircleNavigationLayout.scrollToPosition(1);

                    TrackHelper.trackAction(getContext(), new UTClickAction().startBuild()
                            .buildUTBlock("carouselForCategory")
                            .builderUTPosition("scrollToCategoryContent")
                            .commit());
                }
                break;
            case 9:
                if (getContext().hashCode() == msg.hashCode) {
                    mCircleNavigationLayout.collapsed();
                }
                break;
        }
    }

    /**
     * Picks one bottom view in priority order: no-delivery (0), amount limit (1), tip (2). When
     * none applies the type becomes -1 and the red pack view is tried, which may later switch the
     * type to 3 through onRedPackReady.
     */
    private void bindBottomData(GoodsDetail goodsDetail) {
        boolean bottomActionVisible = false;
        if (mNoDeliveryView.setData(goodsDetail)) {
            mBottomShowType = 0;
            bottomActionVisible = true;
        }

        if (!bottomActionVisible && mAmountLimitView.setData(goodsDetail)) {
            mBottomShowType = 1;
            bottomActionVisible = true;
        }

        // The tip receives a first-show flag only on the first bind and only when no guide view
        // exists, so the guide and the first tip never appear together.
        if (!bottomActionVisible && mTipView.setData(goodsDetail, mFirstShowTip && mGuideView == null, DensityUtils.dpToPx(60))) {
            mBottomShowType = 2;
            bottomActionVisible = true;
        }

        if (!bottomActionVisible) {
            mBottomShowType = -1;
            mGoodsDetailRedPackView.tryShowRedPackView();
        } else {
            mGoodsDetailRedPackView.hideRedPackView();
            updateBottomView();
        }
        mFirstShowTip = false;
    }

    /**
     * While the price tag container is visible, which handlePriceModel ties to state 4, every
     * bottom view is hidden whatever the type. Otherwise exactly the view for the current type is
     * shown, and type -1 shows none.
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
     * The first resume is skipped because bindBottomData handles the initial state. Later resumes
     * refresh the red pack only when no other bottom view has priority (type -1 or 3).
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

    @Override
    public void onScrollToTop() {
        if (mTabLayout != null) {
            mToTopView.setBottomToTop(false);
            mTabLayout.selectTabByManual(0, false, true);
        }
    }

    /**
     * Undoes the setup of onViewCreated and initListener: observers, EventBus, the logout
     * listener, handler callbacks, presenters, timed tasks, animators, popups.
     * mCompositeDisposable is cleared rather than disposed, so it keeps accepting new requests if
     * the view is recreated.
     */
    @Override
    public void onDestroyView() {
        mHandler.removeCallbacksAndMessages(null);
        mGoodsViewModel.mGoodsDetail.removeObservers(this);
        mGoodsViewModel.mError.removeObservers(this);
        mGoodsViewModel.mLoading.removeObservers(this);
        EventBus.getDefault().unregister(this);
        ServiceRegistry.getService(AccountService.class).removeLogoutListener(mOnLoginResultListener);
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
        // Timed tasks are keyed by the context's hash, the same key the EventBus filters use.
        TimedTaskManager.getInstance().removeById(getContext().hashCode());
        if (titleShowAnimator != null) {
            titleShowAnimator.cancel();
        }
        if (titleHideAnimator != null) {
            titleHideAnimator.cancel();
        }
        mGoodsDetailRedPackView.release();
        mCompositeDisposable.clear();
        dismissShareTipPopupWindow();
        if (mBackToBuyPopupWindow != null) {
            mBackToBuyPopupWindow.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Handles like changes sent from web content. The event content is parsed as a JSON map and
     * ignored unless its goodsId matches the like controller's. likeStatus 1 selects the icon, and
     * parse or cast errors are printed and swallowed.
     */
    public void onEventMainThread(JsObserverNativeEventBus.KlEvent event) {
        if (mLikeActionHelper == null || event == null) {
            return;
        }
        String eventKey = event.eventKey;
        if (!TextUtils.equals("LIKEGoodsLike", eventKey)) {
            return;
        }
        Object eventContentObject = event.eventContent;
        if (eventContentObject == null) {
            return;
        }
        try {
            String eventContent = eventContentObject.toString();
            Map<String, Object> map = JSON.parseObject(eventContent, Map.class);
            if (map.get("goodsId") == null || Long.parseLong(map.get("goodsId").toString()) != mLikeActionHelper.goodsId) {
                return;
            }

            int likeStatus = (int) map.get("likeStatus");
            if (mGoodsDetail != null && mGoodsDetail.likeView != null) {
                mGoodsDetail.likeView.status = likeStatus;
            }
            mLikeIv.setSelected(likeStatus == 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the window until it is dismissed, then reloads with request code 3.
     */
    @Override
    public void onShareProfitMemberClickResume(ShareCommissionWindow window) {
        mShareCommissionWindow = window;
        window.setOnDismissListener(() -> {
            mShareCommissionWindow = null;
        });
        mGoodsViewModel.requestData(getContext(), 3, false, 1, false);
    }

    /**
     * The inflated root doubles as mContainerView, and the private findViewById searches it. It
     * must exist before any view lookup.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContainerView = (RelativeLayout) inflater.inflate(R.layout.a8b, container, false);
        return mContainerView;
    }

    // ################## render start#################
    @Override
    public PelriToManager getPelriToManager() {
        return mPelriToManager;
    }

    /**
     * Does nothing without dx data. Otherwise the navigator margin is computed, the guide is
     * attached once, the categories parsed from dx initialise the navigator, and the content area
     * renders.
     */
    private void renderContentBlock(final GoodsDetail goodsDetail) {
        if (goodsDetail.dx != null) {
            int navigationTopMargin = calculateCircleTopMargin();
            List<RequestState> circleData;
            addGuideViewIfNeed();
            circleData = CategoryJsonParser.INSTANCE.parseCategories(goodsDetail.dx);
            mCircleNavigationLayout.initCircleData(circleData, navigationTopMargin);
            renderContentBaseData(goodsDetail);
        }
    }

    /**
     * hasShowGuide makes sure the guide view is attached at most once, even though
     * renderContentBlock runs on every bind.
     */
    private GDCategoryGuideView mGuideView;
    private boolean hasShowGuide = false;

    private void addGuideViewIfNeed() {
        if (mGuideView != null && !hasShowGuide) {
            hasShowGuide = true;
            RelativeLayout.LayoutParams guideParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mContainerView.addView(mGuideView, guideParams);
        }
    }

    /**
     * Centres the navigator within a 525ap band and falls back to the title height when it would
     * sit under the title. Example: if 525ap is 1575px, root 400 and margin 20 give 587 + 20 =
     * 607, above a title of 200, so 587 is returned. A root of 1500 gives 37 + 20 = 57 < 200, so
     * 200 - 20 = 180 is returned.
     */
    private int calculateCircleTopMargin() {
        int circleTopMargin = (DXScreenTool.ap2px(AppContextHolder.appContext, 525) - mCircleNavigationLayout.getRootHeight()) / 2;
        circleTopMargin += mCircleNavigationLayout.getRvMarginTop();
        if (circleTopMargin < mTitleLayoutHeight) {
            circleTopMargin = mTitleLayoutHeight - mCircleNavigationLayout.getRvMarginTop();
        } else {
            circleTopMargin = (DXScreenTool.ap2px(AppContextHolder.appContext, 525) - mCircleNavigationLayout.getRootHeight()) / 2;
        }
        return circleTopMargin;
    }

    /**
     * The SKU model is injected into the perfume picture fields, when they exist, so the template
     * can read the current selection. The bottom list gets its grey background before the content
     * renders.
     */
    private void renderContentBaseData(final GoodsDetail goodsDetail) {
        JSONObject renderDataObj = CategoryDetailJsonHelper.buildCategoryDetailTemplate(goodsDetail.dx);
        JSONObject fieldsObj = CategoryDetailJsonHelper.extractPerfumePicVo(renderDataObj);
        if (fieldsObj != null) {
            fieldsObj.put("skuDataModel", mSkuDataModel);
        }
        mRecyclerView.setBackgroundColor(Color.parseColor("#F4F4F4"));
        mDynamicContainerView.getCtContainer().renderData(renderDataObj);
        setContainerBg();
        initDynamicViewDimension(goodsDetail, false);
    }


    /**
     * A missing color leaves the background as it is. A color string that cannot be parsed is
     * logged and also leaves it unchanged.
     */
    private void setContainerBg() {
        String backgroundColor = getCommonDataHelper().getField("backgroundColor");
        if (backgroundColor != null) {
            try {
                mDynamicContainerView.setBackgroundColor(Color.parseColor(backgroundColor));
            } catch (Exception e) {
                KLog.errorWithThrowable("goodsdetail", "category_goods", "bg parse error", e);
            }
        }

    }

    /**
     * 初始化容器尺寸
     *
     * @param goodsDetail
     * @param preview     是否以预览方式渲染,预览方式渲染不标记容器已配置。
     */
    private void initDynamicViewDimension(final GoodsDetail goodsDetail, Boolean preview) {
        // Posted so the first content child has been laid out. Its height, or 460ap when the child
        // is missing or 0, sizes the container once. Previews do not set the flag, so real data
        // can size it again. The price tag loads on every call with a detail.
        mDynamicContainerView.getCtContainer().post(new Runnable() {
            @Override
            public void run() {
                if (!hasConfigContainer) {
                    int defaultHeight = DXScreenTool.ap2px(AppContextHolder.appContext, 460);
                    RecyclerView rv = mDynamicContainerView.getCtContainer().getRecyclerView();
                    View child = rv.getChildAt(0);
                    int expectHeight = (child != null && child.getHeight() != 0) ? child.getHeight() : defaultHeight;
                    mDynamicContainerView.initDimension(mTitleLayoutHeight, expectHeight);
                    if (!preview) {
                        hasConfigContainer = true;
                    }
                }
                if (goodsDetail != null) {
                    priceTagContainer.loadDx(getPelriToManager(), goodsDetail.dx);
                }
            }
        });
    }

    private void showNavigation() {
        startTitleShowAnimator();
    }

    private void hideNavigation() {
        startTitleHideAnimator();
    }

    /**
     * Fades the sticky title in for expanded states and out for all others, through the two
     * cross-cancelling animators.
     */
    private void handleNavigation(int state) {
        if (isExpanded(state)) {
           showNavigation();
        } else {
            hideNavigation();
        }
    }

    /**
     * The price tag shows only in state 4, and updateBottomView hides the bottom tips for as long
     * as it is visible.
     */
    private void handlePriceModel(int state) {
        if (state == 4) {
            priceTagContainer.setVisibility(View.VISIBLE);
        } else {
            priceTagContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The hand rail is hidden only in states 8 and 9.
     */
    private void handleHandRail(int state) {
        if (state == 8
                || state == 9) {
            mDynamicContainerView.setHandRailVisible(false);
        } else {
            mDynamicContainerView.setHandRailVisible(true);
        }
    }

    /**
     * Expanded states hide the navigator. In state 4, slide offset 8 collapses a navigator in
     * state 2; any other offset expands it, but only when the sheet behaviour reports state 3.
     */
    private void handleCircleNavigation(int slideOffset, int state) {
        if (isExpanded(state)) {
            mCircleNavigationLayout.hide();
        } else if (state == 4) {
            if (slideOffset == 8) {
                if (mCircleNavigationLayout.getState() == 2) {
                    mCircleNavigationLayout.collapsed();
                }
            } else {
                if (mDynamicContainerView.getBottomBehavior().state == 3) {
                    mCircleNavigationLayout.expend();
                }
            }
        }
    }

    /**
     * States 1 and 2 leave the bottom views as they are. Every other state re-applies the current
     * bottom view type.
     */
    private void handleBottomView(int state) {
        if (state != 1 && state != 2) {
            updateBottomView();
        }
    }

    /**
     * 预览
     */
    private void previewData(GoodsDetail goodsDetail) {
        // Only runs when PreRequestSwitches.isGoodsDetailOnlyUseDynamic() is true. Any failure is logged, and the page
        // waits for the data observers.
        if (PreRequestSwitches.isGoodsDetailOnlyUseDynamic()) {
            // goodsDetail is null on the preload call from onViewCreated. When the builder returns
            // null nothing is drawn.
            try {
                JSONObject renderDataObg = PreloadDataBuilder.INSTANCE.buildPreloadJson(getContext(), mGoodsViewModel, goodsDetail);
                if (renderDataObg != null) {
                    mDynamicContainerView.getCtContainer().renderData(renderDataObg);
                    mRecyclerView.setBackgroundColor(ColorDrawables.getColorRes(R.color.tv));
                    initDynamicViewDimension(goodsDetail, true);
                    previewPriceLayer(goodsDetail);
                }
            } catch (Exception e) {
                KLog.errorWithThrowable("goodsdetail", "GoodsDetailFragmentForCategory", "previewData", e);
            }
        }

    }

    /**
     * Renders the content and refreshes the presenter before building rows, because the row
     * builders query its components. A loading row is appended after the top rows, and insertLine
     * is not run on this list.
     */
    private void previewDataByDynamicInterface(GoodsDetail goodsDetail) {
        if (goodsDetail == null) {
            return;
        }
        renderContentBlock(goodsDetail);
        mUltronHelper.refresh(goodsDetail.dx);
        // 收集数据
        handlePreLoadData(goodsDetail);
        mDataList.add(new LoadingModel());
        mAdapter.replaceItems(mDataList);

    }


    /**
     * Separators are computed around the preview rows, which come from the preload presenter. The
     * first insertLine runs on an empty list and changes nothing.
     */
    private void previewPriceLayer(GoodsDetail goodsDetail) {

        mDataList.clear();
        mIndexMap.clear();
        insertLine(false);
        List<TimedSection> results = PreviewRows.build(getContext(), mGoodsViewModel, goodsDetail, mPreLoadUltronHelper, true);
        mDataList.addAll(results);
        insertLine(false);
        mAdapter.replaceItems(mDataList);
    }

    /**
     * The loading view consumes every touch so that the page beneath cannot be used while it
     * shows. Its retry reloads with request code 7.
     */
    private void initListener() {
        mLoadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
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


        mTabLayout.setOnSelectListener(mOnTabClickListener);

        // A ready red pack sets type 3 and re-applies the bottom views, which still hides it if
        // the price tag is visible.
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

        ServiceRegistry.getService(AccountService.class).addLogoutListener(mOnLoginResultListener);
    }

    /**
     * Page state shared across binds: fold states written into DX fields, flags read by the row
     * builders, the container sizing flag, and animation data served to AnimatorFrameProvider
     * callers.
     */
    private int mActivityStatus;
    private int mSubTitleIsFold = 0;
    private int mSubTitleMaxLines = 0;
    private int mEffectIsFold = 0;
    private boolean mIsDepositGoods;
    private boolean mIsTabScollIng;
    private boolean mHasDXBeltFor443 = false;
    private int mTitleLayoutHeight;
    private boolean hasConfigContainer = false;
    /**
     * Set from the detail in bindBaseData and read by the recommendation, brand and comment
     * ordering logic.
     */
    public Boolean mNewBrandShopSwitch = false;
    public boolean mShopAndCommentPriority = false;
    private boolean mBannerVideoDisplay;
    private boolean hasBindData = false;
    private boolean mCancelAnimatorByTouch = false;
    private int mCurrentFrame = -1;
    private Matrix mMatrix = null;
    private int mBottomShowType = -1;
    private boolean isFirstResume = true;


    /**
     * Must run before the row builders, because they read these flags, and after
     * mUltronHelper.refresh, because the belt flag asks the presenter for a section.
     */
    private void bindBaseData(GoodsDetail goodsDetail) {
        mIsDepositGoods = goodsDetail.isDepositGoods();
        mNewBrandShopSwitch = goodsDetail.newBrandShopSwitch();
        mShopAndCommentPriority = goodsDetail.shopAndCommentPriority();
        mHasDXBeltFor443 = mUltronHelper.hasSection("promotionNewBeltContainer");
    }

    private boolean mIsAddCartAnimating = false;
    private int[] mCartLocation = new int[2];

    /**
     * Extends the container first so that the tab's manual selection of index 2 can scroll to the
     * detail web row.
     */
    public void scrollToGraphicDetail() {
        if (mTabLayout != null) {
            GDDynamicContainerView dynamicContainerView = mDynamicContainerView;
            if (dynamicContainerView != null) {
                dynamicContainerView.extend();
                mTabLayout.selectTabByManual(2, false, true);
            }
        }
    }


    public void showLoadingNeedBg() {
        mLoadingView.setLoadingTransLateNeedBg();
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public void onShowLoading(boolean needShowBg) {
        if (needShowBg) {
            showLoadingNeedBg();
        } else {
            mLoadingView.setLoadingTransLate();
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any visible tip is dismissed first. When share-profit data was received, the member center
     * is opened, and the commission load still runs afterwards either way.
     */
    private void shareClick() {
        dismissShareTipPopupWindow();
        if (mGoodsDetail == null) {
            return;
        }
        UTTrackHelper.sendUTClick(getContext(), "titlebar", "share");

        if (mShareProfitNew != null) {
            // 分享赚数据带回
            ShareNavigator.openMemberCenter(getContext(), mShareProfitNew.utScm);
        }


        GoodsDetailUtils.loadAndShowCommission(getContext(), mGoodsViewModel.mGoodsId,
                1, mGoodsDetail.isTimeSale(), mContainerView, mLoadingView);
    }

    /**
     * A null config value counts as enabled. The tip shows at most once per 7 days, that is 7 × 24
     * × 60 × 60 × 1000 = 604,800,000 ms since the stored time. Its x offset is half the cart's
     * width minus the content width plus 130px. Returns whether it was shown.
     */
    private boolean showCartTip() {
        long time = PreferenceUtils.getLong3("lastAlertShowTime", 0L);

        Boolean orangeConfig = ServiceRegistry
                .getService(ConfigService.class)
                .observeConfigGroup("orangeShowAddToCartGuide",
                        "quanoto_android_goodsdetail_config", Boolean.class,
                        null);
        boolean show = (orangeConfig == null || orangeConfig);
        if (show && System.currentTimeMillis() - time > 7 * 24 * 60 * 60 * 1000L) {
            if (mBackToBuyPopupWindow == null) {
                mBackToBuyPopupWindow = new ClosablePopupWindow(getContext(), R.drawable.a3s);
            }
            if (mBackToBuyPopupWindow.getContentView() != null) {
                View content = mBackToBuyPopupWindow.getContentView();
                content.measure(
                        View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED));
                mBackToBuyPopupWindow
                        .showAsDropDown(mCartContainer, mCartContainer.getMeasuredWidth() / 2
                                - content.getMeasuredWidth() + 130, DensityUtils.dpToPx(4));

                PreferenceUtils.putLong("lastAlertShowTime", System.currentTimeMillis());
                return true;
            }
        }
        return false;
    }

    // ############################# bindFail #########################
    private void bindFail(int errorCode, String errorMsg) {
        if (!activityIsAlive()) {
            return;
        }

        onHideLoading();
        if (errorCode < 0 && errorCode > -90000) {
            if (StringHelper.isBlank(errorMsg)) {
                errorMsg = StringHelper.getStringRes(R.string.a0f);
            }
            DialogFactory.getInstance()
                    .createMessageDialog(getContext(),
                            errorMsg,
                            () -> back()
                    )
                    .setCancelableValue(false)
                    .show();
            mLoadingView.setVisibility(View.GONE);
        } else {
            if (errorCode != 429) {
                ToastUtils.showTextToast(StringHelper.getStringRes(R.string.a0g));
            }
            mLoadingView.showNetError(errorCode);
        }

        if (errorCode != -1000) {
            TrackHelper.sendMonitorAlarmBoxed(getContext(), "goodsdetail", "goods_chain",
                    "GoodsDetail_Show_Fail", "GoodsDetailActivity::bindFail",
                    String.valueOf(errorCode),
                    "goodsId:" + mGoodsViewModel.mGoodsId + ";code:"
                            + errorCode + ";msg:" + errorMsg, Boolean.FALSE, false);
        }
    }

    private void back() {
        GoodsDetailUtils.finishFragmentActivity(this);
    }


    @Override
    public com.quanoto.sku.datamodel.SkuDataModel getSkuDataModel() {
        return mSkuDataModel;
    }

    @Override
    public int getCurrentFrame() {
        return mCurrentFrame;
    }

    @Override
    public Matrix getCurrentMatrix() {
        return mMatrix;
    }

    @Override
    public boolean hasCancelAnimatorByTouch() {
        return mCancelAnimatorByTouch;
    }


    /**
     * Shown at the bottom, anchored to the buy view, and only while the activity is alive.
     */
    @Override
    public void onShowAddressPopWindow(PopupWindow popupWindow) {
        if (ActivityStack.isActivityAlive(getContext())) {
            if (popupWindow != null) {
                popupWindow.showAtLocation(mBottomBuyView, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * The picked address is stored in preferences, and its address and street codes are passed as
     * the first two arguments of onSendAddress, so the address refresh path runs. The popup, if
     * given, is dismissed afterwards.
     */
    @Override
    public void onShowAddressDialog(final PopupWindow popupWindow) {
        if (ActivityStack.isActivityAlive(getContext())) {
            ServiceRegistry.getService(CardViewFactory.class).bindCard(getContext(), "配送至", new AddressPickerCallback() {
                @Override
                public void onDismiss() {

                }

                @Override
                public void onAddressPicked(String countryCode, String countryName, String provinceCode, String provinceName,
                              String cityCode, String addressCode, String areaName, String streetCode) {
                    PreferenceUtils.putInt("defaultDistrict", 0);
                    PreferenceUtils.putString("selected_address_code", addressCode);
                    PreferenceUtils.putString("address_street_code", streetCode);
                    onSendAddress(addressCode, streetCode, "", "");
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
        }
    }

    // ###################################### 页面滚动tab #############################

    private void registerStateChangeListener() {
        mDynamicContainerView.addBottomStateListener(new GDBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int slideOffset, int newState) {
                LogUtils.d("category_goods" + "onStateChanged: " + newState);
                handleNavigation(newState);
                handleResetBottomRv(newState);
                handlePriceModel(newState);
                handleCircleNavigation(slideOffset, newState);
                handleHandRail(newState);
                handleBackToTopView(newState);
                handleBottomView(newState);
                handleVideoPlay(newState);
                if (newState == 3) {
                    TrackHelper.trackAction(getContext(), new UTClickAction().startBuild()
                            .buildUTBlock("expandStickBottomPriceView")
                            .builderUTPosition("drag")
                            .commit());
                } else if (newState == 8) {
                    TrackHelper.trackAction(getContext(), new UTClickAction().startBuild()
                            .buildUTBlock("expandStickBottomPriceView")
                            .builderUTPosition("auto")
                            .commit());
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * Outside the expanded states the back-to-top button is always reset to its normal mode.
     */
    private void handleBackToTopView(int state) {
        if (!isExpanded(state)) {
            mToTopView.setBottomToTop(false);
        }
    }

    /**
     * Posted so the check runs after the scroll settles. When the content list can still scroll
     * up, the content offset is 0 and the sheet is in state 7, the sheet is moved to state 4.
     */
    private void handleBottomState() {
        mDynamicContainerView.post(new Runnable() {
            @Override
            public void run() {
                GDBottomSheetBehavior bottomSheetBehavior = mDynamicContainerView.getBottomBehavior();
                ViewOffsetBehavior offsetBehavior = mDynamicContainerView.getContentBehavior();
                if (mDynamicContainerView.getCtContainer().getRecyclerView().canScrollVertically(-1)
                        && offsetBehavior.getTopAndBottomOffset() == 0
                        && bottomSheetBehavior.state == 7) {
                    bottomSheetBehavior.setState(4);
                }
            }
        });
    }

    /**
     * State 3 posts a CategoryBottomSheetEvent to subscribers.
     */
    private void handleVideoPlay(int newState) {
        if (newState == 3) {
            // 通知外链视频停止
            EventBus.getDefault().post(new CategoryBottomSheetEvent());
        }
    }

    /**
     * The bottom list's GridLayoutManager extends LinearLayoutManager, so the cast holds. The list
     * jumps to the top without animation.
     */
    private void handleResetBottomRv(int state) {
        if (state == 4) {
            // Bottom view 收起后，Bottom 的recyclerView 滚动到顶部
            RecyclerView bottomRecyclerView = mDynamicContainerView.getBottomRv();
            LinearLayoutManager layoutManager = (LinearLayoutManager) bottomRecyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    /**
     * from is 1 for scroll events, 2 for the tab and 3 for the loading row's retry. Only 3 ignores
     * the loaded flag, and only 1 also needs lazy() to allow it. The flag is set before the
     * request, so overlapping triggers are dropped. One page of 20 items is requested for this
     * goods.
     */
    private void lazyLoadBottomRecData(int from) {
        if (mGoodsViewModel == null || mGoodsDetail == null) {
            return;
        }

        if (from != 3) {
            // 外部调用
            if (mLazyBottomRecLoad) {
                return;
            }
            if (from != 2) {
                Integer leftIndex = mIndexMap.get(DetailFragmentPosition.BOTTOM_REC.value);
                if (lazy(leftIndex)) {
                    return;
                }
            }
        }
        mLazyBottomRecLoad = true;
        Map<String, Object> params = new HashMap<>(1);
        params.put("pageNo", String.valueOf(1));
        params.put("pageSize", "20");
        params.put("callSource", "RECOMMENDS_FEEDS_GOODS_DETAIL");
        params.put("goodsId", mGoodsDetail.goodsId);
        params.put("spmUrl", UTTrackHelper.pageSpmUrl(getActivity()));
        RecFeedManager2.executeFeedRequest(4, "0", params, new CallbackHolder.Callback2<RecFeedResponse>() {
            @Override
            public void onSuccess(RecFeedResponse data) {
                mBottomRecModel = data;
                Integer existTitleIndex = mIndexMap.get(DetailFragmentPosition.BOTTOM_REC.value);
                if (existTitleIndex != null && existTitleIndex < mDataList.size()) {
                    if (mDataList.get(existTitleIndex) instanceof BottomRectTitleModel) {
                        BottomRectTitleModel bottomRect = (BottomRectTitleModel) mDataList.get(existTitleIndex);
                        bottomRect.time = System.nanoTime();
                        bottomRect.status = BottomRectTitleModel.Status.NORMAL;
                        notifyDataChanged(existTitleIndex);
                    }
                }

                Integer appedLoadingIndex = mIndexMap.get(DetailFragmentPosition.BOTTOM_REC_LOADING.value);
                if (appedLoadingIndex != null && appedLoadingIndex < mDataList.size()) {
                    if (mDataList.get(appedLoadingIndex) instanceof LoadingModel) {
                        LoadingModel loadingModel = (LoadingModel) mDataList.get(appedLoadingIndex);
                        loadingModel.time = System.nanoTime();
                        if (CollectionUtils.isEmpty(data.recList)) {
                            // 列表为空
                            loadingModel.status = LoadingModel.Status.EMPTY;
                        } else {
                            loadingModel.status = LoadingModel.Status.GONE;
                        }
                        notifyDataChanged(appedLoadingIndex);
                    }
                }

                if (existTitleIndex != null && CollectionUtils.isNotEmpty(data.recList)) {
                    int size = data.recList.size();
                    mBottomRecDataSize = size;
                    List<TimedSection> list = new ArrayList<>();
                    for (ListItem feedModel : data.recList
                    ) {
                        list.add(new BottomRecDxModel((RecFeedModel) feedModel));
                    }
                    insertData(DetailFragmentPosition.BOTTOM_REC_LOADING.value, list);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                mBottomRecModel = null;
                Integer existTitleIndex = mIndexMap.get(DetailFragmentPosition.BOTTOM_REC.value);
                if (existTitleIndex != null && existTitleIndex < mDataList.size()) {
                    if (mDataList.get(existTitleIndex) instanceof BottomRectTitleModel) {
                        BottomRectTitleModel bottomRect = (BottomRectTitleModel) mDataList.get(existTitleIndex);
                        bottomRect.time = System.nanoTime();
                        bottomRect.status = BottomRectTitleModel.Status.NORMAL;
                        notifyDataChanged(existTitleIndex);
                    }
                }

                Integer appedLoadingIndex = mIndexMap.get(DetailFragmentPosition.BOTTOM_REC_LOADING.value);
                if (appedLoadingIndex != null && appedLoadingIndex < mDataList.size()) {
                    if (mDataList.get(appedLoadingIndex) instanceof LoadingModel) {
                        LoadingModel loadingModel = (LoadingModel) mDataList.get(appedLoadingIndex);
                        loadingModel.status = LoadingModel.Status.NO_NET_WORK;
                        loadingModel.time = System.nanoTime();
                        notifyDataChanged(appedLoadingIndex);
                    }
                }

            }
        }, null);
    }

    /**
     * mBottomRecDataSize is the number of feed rows last inserted, which lazy() uses to turn grid
     * positions back into row counts. mLazyBottomRecLoad stays true until requestAllData resets
     * it.
     */
    private int mBottomRecDataSize = 0;
    private boolean mLazyBottomRecLoad = false;

    /**
     * Returns true to skip loading. Feed items sit two per grid row, so the last visible position
     * is first converted back into row terms. Loading is allowed once the position 4 before the
     * anchor is visible. Example: 60 items, 20 feed rows, last visible 45 gives 45 - 39 = 6, even,
     * so 45 - 3 = 42. An anchor of 38 gives 34 ≤ 42, so load. A null anchor or an anchor of 4 or
     * less always skips.
     */
    private boolean lazy(Integer itemIndex) {
        if (itemIndex == null) {
            return true;
        }
        int lastItem = mLayoutManager.findLastVisibleItemPosition();
        if (mAdapter == null) {
            return true;
        }
        int itemCount = mAdapter.getItemCount();
        int positionInBottomRec = lastItem - (itemCount - mBottomRecDataSize - 1);
        int modIndexFlag = 0;
        if (positionInBottomRec > 0) {
            // 2个一行
            modIndexFlag = positionInBottomRec % 2;
            int defaultHeaderIndex = positionInBottomRec / 2;
            lastItem = modIndexFlag == 0 ? lastItem - defaultHeaderIndex : lastItem - (defaultHeaderIndex + 1);
        }

        int lazyLoadPosition = itemIndex - 4;
        if (lazyLoadPosition <= 0 || lazyLoadPosition > lastItem) {
            return true;
        }
        return false;
    }

    /**
     * Gated by resolveDynamicFlag on hasBindData, so nothing happens before a bind. Every scroll
     * state change tries a lazy feed load.
     */
    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (!PreRequestFlagResolver.resolveDynamicFlag(hasBindData)) {
                return;
            }
            lazyLoadBottomRecData(1);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!PreRequestFlagResolver.resolveDynamicFlag(hasBindData)) {
                return;
            }
            if (dx == 0 && dy == 0) {
                return;
            }
            // Picks the tab from the anchors, returning on the first match: bottom feed visible or
            // passed (3); detail web top, or the row before the feed, at 1px or less (2); comment
            // top, or the row before detail web, at 0 or less (1); first row top at 0 or less (0);
            // finally the row before the comment (0).
            int titleViewPosition = 0;
            Integer detailWebPosition = mIndexMap.get(DetailFragmentPosition.DETAIL_WEB.value);
            if (detailWebPosition != null) {
                mToTopView.setBottomToTop(mRecyclerView, detailWebPosition);
            }
            int firstCompletelyVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

            // 找到列表底部位置
            Integer leftIndex = mIndexMap.get(DetailFragmentPosition.BOTTOM_REC.value);
            if (leftIndex != null) {
                View itemAtBottom = mLayoutManager.findViewByPosition(leftIndex);
                if (itemAtBottom != null) {
                    mTabLayout.selectTab(3);
                    return;
                } else if (firstCompletelyVisibleItemPosition > leftIndex) {
                    mTabLayout.selectTab(3);
                    return;
                }
            }

            if (detailWebPosition != null) {
                View detailWebItemView = mLayoutManager.findViewByPosition(detailWebPosition);
                if (detailWebItemView != null) {
                    int detailWebViewTop = detailWebItemView.getTop();
                    if (detailWebViewTop <= 1) {
                        mTabLayout.selectTab(2);
                        return;
                    }
                }
            }
            //map不线性
            if (leftIndex != null) {
                int leftPosition = leftIndex - 1;
                View leftItem = mLayoutManager.findViewByPosition(leftPosition);
                if (leftItem != null) {
                    if (leftItem.getTop() <= 1) {
                        mTabLayout.selectTab(2);
                        return;
                    }
                }
            }

            Integer commentDetailPosition = mIndexMap.get(DetailFragmentPosition.COMMENT.value);
            if (commentDetailPosition != null) {
                //商品评论区
                View commentDetailItemView = mLayoutManager.findViewByPosition(commentDetailPosition);
                if (commentDetailItemView != null) {
                    int commentViewTop = commentDetailItemView.getTop();
                    if (commentViewTop <= 0) {
                        mTabLayout.selectTab(1);
                        return;
                    }
                }
            }

            //map不线性
            if (detailWebPosition != null) {
                int detailWebPositionFix = detailWebPosition - 1;
                View recommendItemView = mLayoutManager.findViewByPosition(detailWebPositionFix);
                if (recommendItemView != null) {
                    if (recommendItemView.getTop() <= 0) {
                        mTabLayout.selectTab(1);
                        return;
                    }
                }
            }


            //banner区
            View bannerItemView = mLayoutManager.findViewByPosition(titleViewPosition);
            if (bannerItemView != null) {
                int bannerTop = bannerItemView.getTop();

                if (bannerTop <= 0) {
                    mTabLayout.selectTab(0);
                    return;
                }
            }

            //map不线性
            if (commentDetailPosition != null) {
                int commentDetailPositionFix = commentDetailPosition - 1;
                View commentItemView = mLayoutManager.findViewByPosition(commentDetailPositionFix);
                if (commentItemView != null && commentItemView.getTop() <= 0) {
                    mTabLayout.selectTab(0);
                }
            }
        }
    };

    /**
     * The guard is set and cleared within this call, so a tab selection fired while these scroll
     * calls run cannot start a second scroll. Detail web uses offset 1, which matches the ≤1 test
     * in onScrolled, so tab 2 stays selected after the jump.
     */
    private void scrollTo(int index) {
        if (mIsTabScollIng) {
            return;
        }
        mIsTabScollIng = true;
        // 停止滚动
        mRecyclerView.stopScroll();
        switch (index) {
            case 0:
                // Tab 0 also resets the container, scrolls the bottom list to the top and brings
                // the navigator back to its first entry with the circle scroller.
                mDynamicContainerView.setStateInit();
                mLayoutManager.scrollToPositionWithOffset(0, 0);
                mScrollerHelper.useCircleScroller();
                mCircleNavigationLayout.scrollToPosition(0);
                mCircleNavigationLayout.expend();
                break;
            case 1:
                Integer commentPosition = mIndexMap.get(DetailFragmentPosition.COMMENT.value);
                if (commentPosition != null) {
                    mLayoutManager.scrollToPositionWithOffset(commentPosition, 0);
                }
                break;
            case 2:
                Integer detailWebPosition = mIndexMap.get(DetailFragmentPosition.DETAIL_WEB.value);
                if (detailWebPosition != null) {
                    mLayoutManager.scrollToPositionWithOffset(detailWebPosition, 1);
                }
                break;
            case 3:
                Integer leftIndex = mIndexMap.get(DetailFragmentPosition.BOTTOM_REC.value);
                if (leftIndex != null) {
                    mLayoutManager.scrollToPositionWithOffset(leftIndex, 0);
                }
                break;

        }
        mIsTabScollIng = false;
    }

    /**
     * Requires a bound detail, factory goods and a non-empty detection tab URL. bindLastData uses
     * it to add the quality web row.
     */
    public boolean hasQualityWeb() {
        return mGoodsDetail != null &&
                mGoodsDetail.isFactoryGoods() &&
                StringHelper.isNotEmpty(mGoodsDetail.factoryStoreGoods.detechTabUrl);
    }

    public void setDowngradeListener(RefreshListener l) {
        this.mDowngradeListener = l;
    }

    /**
     * Only message 1 is handled. It asks the adapter to refresh the items of the type in arg1,
     * which needs the adapter to be a GoodsDetailMultiAdapter.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (mAdapter instanceof GoodsDetailMultiAdapter) {
                    GoodsDetailMultiAdapter mainAdapter = (GoodsDetailMultiAdapter) mAdapter;
                    mainAdapter.refreshTypedItem(msg.arg1);
                }
                break;
        }
    }

    /**
     * Starts from the hide animator's current alpha when it is interrupted, so the fade reverses
     * without a jump; for example a hide at 120 turns into a show from 120 to 255. Nothing starts
     * if a show is running or the sticky layer is already at 255.
     */
    private void startTitleShowAnimator() {
        if (titleShowAnimator == null) {
            titleShowAnimator = new ValueAnimator();
        }
        int alpha = 0x00;
        if (titleHideAnimator != null && titleHideAnimator.isRunning()) {
            alpha = (int) titleHideAnimator.getAnimatedValue();
            titleHideAnimator.cancel();
        }
        if (!titleShowAnimator.isRunning() && getTitleDrawableForSticky().getAlpha() != 0xFF) {
            titleShowAnimator.setIntValues(alpha, 0xFF);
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
     * Applies one alpha to all the title parts. The tab layout takes it as a fraction, so 128
     * gives about 0.50. Each background is mutated so the change does not reach other users of the
     * same drawable.
     */
    private void updateAlpha(int alpha) {
        getTitleDrawableForSticky().mutate().setAlpha(alpha);
        mBackIconContainer.getBackground().mutate().setAlpha(alpha);
        mTabLayout.setAlpha(alpha / 255f);
        llTitleRightContainer.getBackground().mutate().setAlpha(alpha);
        mDynamicContainerView.changeCornerBgAlpha(alpha);
    }

    /**
     * Mirrors startTitleShowAnimator: it resumes from the show animator's value and skips when
     * already running or already fully transparent.
     */
    private void startTitleHideAnimator() {
        if (titleHideAnimator == null) {
            titleHideAnimator = new ValueAnimator();
        }
        int alpha = 0xFF;
        if (titleShowAnimator != null && titleShowAnimator.isRunning()) {
            alpha = (int) titleShowAnimator.getAnimatedValue();
            titleShowAnimator.cancel();
        }
        if (getTitleDrawableForSticky().mutate().getAlpha() != 0x00 && !titleHideAnimator.isRunning()) {
            titleHideAnimator.setIntValues(alpha, 0x00);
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
     * The result is the threshold that content tops are compared against in
     * calculateTargetPosition. Without a layout it is StatusBarHelper.getBaseHeight() + StatusBarHelper.getExtraHeight(). With flag D on API 23
     * and later it is StatusBarHelper.getBaseHeight() plus StatusBarUtils.getStatusBarHeight(context). Otherwise it is StatusBarHelper.getBaseHeight() alone.
     */
    private int getTitleHeight(TitleLayout titleLayout) {
        int titleHeight = 0;
        if (titleLayout == null) {
            titleHeight = StatusBarHelper.getBaseHeight() + StatusBarHelper.getExtraHeight();
        } else {
            if (titleLayout.getTitleConfig().D && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                titleHeight = StatusBarHelper.getBaseHeight() + StatusBarUtils.getStatusBarHeight(titleLayout.getContext());
            } else {
                titleHeight = StatusBarHelper.getBaseHeight();
            }
        }
        return titleHeight;
    }

    /**
     * Searches only mContainerView, so it works only after onCreateView and cannot reach views
     * outside this fragment's layout.
     */
    private <T extends View> T findViewById(int viewId) {
        return (T) mContainerView.findViewById(viewId);
    }

    /**
     * The title background must be a LayerDrawable with at least two layers. Layer 1, the sticky
     * layer, is faded by the animators, while layer 0 is toggled between 0 and 255 by
     * handleTitleBg.
     */
    private Drawable getTitleDrawableForSticky() {
        Drawable base = mTitleLayout.getBackground();
        return ((LayerDrawable) base).getDrawable(1);
    }

    private Drawable getTitleDrawable() {
        Drawable base = mTitleLayout.getBackground();
        return ((LayerDrawable) base).getDrawable(0);
    }

    private ShareProfitNew mShareProfitNew;
    private void requestShareCommission() {
        if (1 != mGoodsDetail.onlineStatus || mIsDepositGoods) {
            // 商品未上架 或 定金商品 不显示分享赚入口
            return;
        }
        // Results are ignored once the activity is no longer alive. A response with an empty
        // bubble text is dropped entirely. Otherwise the red icon is sized 15dp high with its
        // width set by the image's aspect ratio; for example, ratio 2.0 at 45px high gives 90px
        // wide. The tip is then shown and the open is reported.
        ShareRequests.checkShareProfit(mGoodsViewModel.mGoodsId, 1, new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<ShareProfitNew>() {
            @Override
            public void onSuccess(ShareProfitNew shareProfit) {
                if (!activityIsAlive()) {
                    return;
                }
                if (StringHelper.isNotEmpty(shareProfit.pdBubbleTxt)) {
                    mShareProfitNew = shareProfit;
                    if (mRedIconIv != null) {
                        String url = "https://img.example/share-red-icon.png";
                        if (StringHelper.isNotEmpty(url)) {
                            float widthHeightRatio = StringHelper.getImageRatio(url);
                            int height = DensityUtils.dpToPx(15);
                            int width = ((int) (height * widthHeightRatio));
                            ViewGroup.LayoutParams layoutParams = mRedIconIv.getLayoutParams();
                            layoutParams.height = height;
                            layoutParams.width = width;
                            mRedIconIv.setLayoutParams(layoutParams);
                            ImageLoaderManager.displayImageSized(new ImageOptions2().setUrl(url)
                                    .setDraweeView(mRedIconIv), width, height);
                        }
                    }
                    showShareTip();
                    ShareNavigator.openGoodsDetail(getContext(), shareProfit.utScm, mGoodsViewModel.mGoodsId);
                }
            }

            @Override
            public void onFail(final int errCode, final String errMsg) {
                // do nothing
            }
        }, this));
    }

    /**
     * The view is measured once before and once after the text is set, so the final width includes
     * the text, and the x offset right-aligns the bubble with the share icon. The show is delayed
     * 500 ms on mHandler, so onDestroyView can cancel it. The next allowed time is stored right
     * away, before the bubble appears.
     */
    private void showShareTip() {
        if (mShareProfitNew == null) {
            return;
        }
        if (StringHelper.isBlank(mShareProfitNew.pdBubbleTxt)) {
            return;
        }
        long kitNextShowTs = PreferenceUtils.getLong3("closeShareProfit", 0L);
        if (TimeUtils2.getServerTime() > kitNextShowTs) {
            shareTipPopupWindow = new BaseWhiteBgPopupWindow();
            shareTipPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            shareTipPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            shareTipPopupWindow.setFocusable(false);
            shareTipPopupWindow.setOutsideTouchable(false);
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pt, null, false);
            contentView.measure(0, 0);
            contentView.setBackgroundResource(R.drawable.a3t);
            TextView title = (TextView) contentView.findViewById(R.id.c8m);
            title.setText(mShareProfitNew.pdBubbleTxt);
            contentView.measure(0, 0);
            shareTipPopupWindow.setContentView(contentView);
            shareTipPopupWindow.setAnimationStyle(R.style.jb);
            int offsetX = mShareIv.getMeasuredWidth() - contentView.getMeasuredWidth();
            mHandler.postDelayed(() -> shareTipPopupWindow.showAsDropDown(mShareIv, offsetX, DensityUtils.dpToPx(4)), 500L);
            // 3 天内不再展示
            PreferenceUtils.putLong("closeShareProfit", TimeUtils2.getServerTime() + 259200000L);
        }
    }

    private void dismissShareTipPopupWindow() {
        if (shareTipPopupWindow != null) {
            shareTipPopupWindow.dismiss();
        }
    }

    /**
     * Created on first use and kept for the fragment's lifetime, so the data observer and
     * setContainerBg read the same parsed data.
     */
    private CategoryDetailData getCommonDataHelper() {
        if (mCommonDataHelper == null) {
            mCommonDataHelper = new CategoryDetailData();
        }
        return mCommonDataHelper;
    }

    /**
     * Inserts the rows at the anchor's current index, pushing the placeholder or loading row down.
     * Every anchor whose key is greater than startIndex shifts by the count, so
     * DetailFragmentPosition values must follow the order of the rows. Example: with COMBO at 12,
     * one row lands at 12 and later keys gain 1. Nothing is inserted during a layout pass, and
     * errors are only logged.
     */
    private void insertData(final int startIndex, final List<TimedSection> dataList) {
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }
        try {
            if (!mRecyclerView.isComputingLayout()) {
                int insertCount = dataList.size();
                int insertPosition = mIndexMap.get(startIndex);
                mDataList.addAll(insertPosition, dataList);
                notifyDataInserted(insertPosition, dataList);
                for (Map.Entry<Integer, Integer> entry : mIndexMap.entrySet()) {
                    if (entry.getKey() > startIndex) {
                        int originIndex = entry.getValue();
                        mIndexMap.put(entry.getKey(), (originIndex + insertCount));
                    }
                }
                insertLine(true);
            }
        } catch (Throwable e) {
            KLog.errorWithThrowable("goodsdetail", "category_goods", e.getMessage(), e);
        }
    }

    /**
     * For each row it finds the nearest earlier row that is not a placeholder, so empty slots
     * never split a section. Two neighbours in section 14 drop the earlier one. Any other pair
     * involving section 14, or two rows of the same section, is left alone. After section 25 the
     * next row gets a rounded top. Any other change of section rounds the edges and adds a 10dp
     * line, except for four listed section pairs.
     */
    private void insertLine(boolean notify) {
        int size = mDataList.size();
        for (int i = 1; i > 0 && i < size; i++) {
            TimedSection preModel = null;
            TimedSection currentModel = mDataList.get(i);
            if (currentModel instanceof PlaceModel) {
                continue;
            }
            int newIndex = 1;
            while (true) {
                preModel = mDataList.get(i - newIndex);
                if (!(preModel instanceof PlaceModel)) {
                    break;
                } else {
                    newIndex++;
                }
            }
            preModel = mDataList.get(i - newIndex);
            if (preModel.section() == 14
                    && currentModel.section() == 14) {
                mDataList.remove(preModel);
                // Anchors at or after the removed row's old position move back by one. With
                // notify, the adapter keeps its copy and notifyDataRemoved collapses a line there
                // to zero height or reports a monitor alarm.
                notifyIndexByIndex(i - newIndex + 1, -1);
                if (notify) {
                    notifyDataRemoved(i);
                }
                size = mDataList.size();
                continue;
            }

            if (preModel.section() == 14
                    || currentModel.section() == 14) {
                continue;
            }
            if (preModel.section() == currentModel.section()) {
                continue;
            } else if (preModel.section() == 25
                    && currentModel.section() != 25) {
                currentModel.setTopRounded(true);

            } else {
                if (preModel.getAvailable() && !preModel.getBottomRounded()) {
                    preModel.setBottomRounded(true);
                    preModel.setLastOneInSection(true);
                    preModel.setBottomPadding(DensityUtils.dpToPx(15));
                }
                if (currentModel.getAvailable() && !currentModel.getTopRounded()) {
                    currentModel.setTopRounded(true);
                }

                // 这些相邻分区之间不插入分割线
                if (preModel.section() == 1 && currentModel.section() == 18) {
                    continue;
                }

                if (preModel.section() == 18 && currentModel.section() == 22) {
                    continue;
                }

                if (preModel.section() == 18 && currentModel.section() == 21) {
                    continue;
                }
                if (preModel.section() == 1 && currentModel.section() == 20) {
                    continue;
                }
                LineModel lineModel = new LineModel();
                lineModel.height = DensityUtils.dpToPx(10);
                lineModel.bgColor = 0xFFF4F4F4;
                mDataList.add(i, lineModel);
                // Anchors at or after i move forward by one. The i++ then skips past the new line
                // so that the loop does not compare it with its own neighbour.
                notifyIndexByIndex(i, 1);
                if (notify) {
                    notifyDataInserted(i, Arrays.asList(lineModel));
                }
                i++;
                size = mDataList.size();
            }
        }
    }

    /**
     * Edits mAdapter.items directly before notifying. A start past the end is clamped to the end
     * and reported; for example, a start of 50 with 45 items inserts at 45.
     */
    private void notifyDataInserted(int positionStart, List<TimedSection> list) {
        if (CollectionUtils.isEmpty(list) || mRecyclerView == null) {
            return;

        }
        int size = list.size();
        int totalItemCount = mAdapter.items.size();
        if (positionStart > totalItemCount) {
            TrackHelper.sendMonitorAlarmWithTotal(getContext(), "GoodsDetail", "notifyDataInserted", null, "positionIndex:" + positionStart + ";size=" + totalItemCount, null, false, 1);
            positionStart = totalItemCount;
        }
        mAdapter.items.addAll(positionStart, list);
        mAdapter.notifyItemRangeInserted(positionStart, size);
    }

    /**
     * Shifts every anchor at or after index by delt. Example: with COMMENT at 10 and ASK at 14, a
     * call with index 12 and delt 1 leaves COMMENT at 10 and moves ASK to 15.
     */
    private void notifyIndexByIndex(int index, int delt) {
        for (Map.Entry<Integer, Integer> entry : mIndexMap.entrySet()) {
            Integer originIndex = entry.getValue();
            if (originIndex == null || originIndex < index) {
                continue;
            } else {
                mIndexMap.put(entry.getKey(), (originIndex + delt));
            }
        }
    }

    /**
     * Only a LineModel at the index is handled, by setting its height to 0 and refreshing it. Any
     * other row, or an index past the end, sends a monitor alarm with the index and the size.
     */
    private void notifyDataRemoved(int index) {
        if (mRecyclerView == null) {
            return;
        }
        List<ListItem> list = mAdapter.items;
        int totalItemCount = list.size();
        if (index < totalItemCount && list.get(index) instanceof LineModel) {
            ((LineModel) list.get(index)).height = 0;
            notifyDataChanged(index);
        } else {
            TrackHelper.sendMonitorAlarmWithTotal(getContext(), "GoodsDetail", "notifyDataRemoved", null, "positionIndex:" + index + ";size=" + totalItemCount, null, false, 1);
        }
    }
}
