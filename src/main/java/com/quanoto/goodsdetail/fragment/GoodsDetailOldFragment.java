/*
 * Builds and drives a product detail screen as one vertical RecyclerView of row models, fed by a
 * GoodsDataViewModel that it shares with the host activity. Each GoodsDetail that arrives through
 * that model's LiveData, or through the direct request in trackExposure, goes to bindData, which
 * rebuilds the tabs, the SKU state and the bottom buy bar, then picks one of three list builders
 * by request type. The builders add the rows they can make at once, record in mIndexMap where each
 * later section starts, and start RxJava requests whose answers insert rows at those recorded
 * positions and shift the positions after them with notifyIndex. Scroll listeners read the same
 * positions to fade the title bar, keep the tab strip in step, switch the list's layer type and
 * start the lazy recommendation request. EventBus messages, login results and row callbacks lead
 * back into the view model's requestData, so a reload runs the same bindData path again.
 */
package com.quanoto.goodsdetail.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.util.TypedValue;
import android.view.Gravity;
import androidx.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import config.AppConfig;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.service.CollectService;
import account.AccountService;
import com.quanoto.base.service.PushService;
import account.ServiceRegistry;
import com.quanoto.base.service.account.AccountErrorListener;
import app.config.ConfigService;
import com.quanoto.base.ui.HtmlTagHandler;
import app.ui.touch.ForbidFastClickListener;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.base.util.LogUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.TimeUtils2;
import app.util.ToastUtils;
import app.util.ViewUtils3;
import com.quanoto.base.util.collections.CollectionUtils;
import app.callback3.RequestDataListener;
import popup.ImageFlyPopupWindow;
import popup.ClosablePopupWindow;
import com.quanoto.bottombuy.view.BottomBuyView;
import com.quanoto.bottombuy.view.BottomBuyView422;
import app.activity2.ActivityResultListener;
import com.quanoto.core.center.router.Router;
import com.quanoto.goods.GoodsDetailApi;
import app.lifecycle.SkuDataModelProvider;
import com.quanoto.goodsdetail.GoodsDetailResources;
import app.pager.StringPagerAdapter;
import com.quanoto.goodsdetail.config.GoodsDetailConfig;
import goods.like.LikeButtonController;
import com.quanoto.goodsdetail.holder.AppointmentHolder;
import com.quanoto.goodsdetail.holder.AskHolder;
import com.quanoto.goodsdetail.holder.BannerHolder417;
import com.quanoto.goodsdetail.holder.BrandFlagShipHolder;
import com.quanoto.goodsdetail.holder.BrandFlagShipHolder414;
import com.quanoto.goodsdetail.holder.BrandHolder;
import com.quanoto.goodsdetail.holder.ComboHolder;
import com.quanoto.goodsdetail.holder.CommentHolder;
import com.quanoto.goodsdetail.holder.CouponHolder;
import com.quanoto.goodsdetail.holder.DeliveryHolder;
import com.quanoto.goodsdetail.holder.DepositHolder;
import com.quanoto.goodsdetail.holder.DepositRuleHolder;
import com.quanoto.goodsdetail.holder.ExcerptHolder;
import com.quanoto.goodsdetail.holder.FirstPromotionHolder;
import com.quanoto.goodsdetail.holder.FreightageHolder;
import com.quanoto.goodsdetail.holder.HuabeiHolder;
import com.quanoto.goodsdetail.holder.IllustrateHolder;
import com.quanoto.goodsdetail.holder.InstallmentEntranceHolder;
import com.quanoto.goodsdetail.holder.InventoryHolder;
import com.quanoto.goodsdetail.holder.KeyPropertyHolder;
import com.quanoto.goodsdetail.holder.LabelHolder;
import com.quanoto.goodsdetail.holder.LineHolder;
import com.quanoto.goodsdetail.holder.MemberDefaultHolder;
import com.quanoto.goodsdetail.holder.MemberHolder;
import com.quanoto.goodsdetail.holder.MemberMixPriceHolder;
import com.quanoto.goodsdetail.holder.MemberPriceHolder;
import com.quanoto.goodsdetail.holder.MultiHolder;
import com.quanoto.goodsdetail.holder.NoWorryHolder;
import com.quanoto.goodsdetail.holder.NoticeHolder;
import com.quanoto.goodsdetail.holder.PopShopHolder;
import com.quanoto.goodsdetail.holder.PopShopHolder414;
import com.quanoto.goodsdetail.holder.PriceHolder;
import com.quanoto.goodsdetail.holder.PromotionEntranceHolder;
import com.quanoto.goodsdetail.holder.PromotionForeshowHolder414;
import com.quanoto.goodsdetail.holder.PromotionIngHolder414;
import com.quanoto.goodsdetail.holder.PunctualitySaleHolder;
import com.quanoto.goodsdetail.holder.RecommendHolder;
import com.quanoto.goodsdetail.holder.SaleInfoHolder;
import com.quanoto.goodsdetail.holder.SeedingRecHolder;
import com.quanoto.goodsdetail.holder.SellingPointsHolder;
import com.quanoto.goodsdetail.holder.SkuEntranceHolder;
import com.quanoto.goodsdetail.holder.SubTitleHolder;
import com.quanoto.goodsdetail.holder.TaxHolder;
import com.quanoto.goodsdetail.holder.TimeSaleForeshowHolder414;
import com.quanoto.goodsdetail.holder.TimeSaleHardcoreForeshowHolder;
import com.quanoto.goodsdetail.holder.TimeSaleHardcoreIngHolder;
import com.quanoto.goodsdetail.holder.TimeSaleIngHolder414;
import com.quanoto.goodsdetail.holder.TitleHolder;
import com.quanoto.goodsdetail.holder.WebDetailHolder;
import com.quanoto.goodsdetail.holder.WebQualityHolder;
import com.quanoto.goodsdetail.holder.WeexHolder;
import com.quanoto.goodsdetail.holder.model.AppointmentModel;
import com.quanoto.goodsdetail.holder.model.GoodsDetailHolderModel;
import com.quanoto.goodsdetail.holder.model.GoodsDetailWrapper;
import com.quanoto.goodsdetail.holder.model.AskModel;
import com.quanoto.goodsdetail.holder.model.BannerModel;
import com.quanoto.goodsdetail.holder.model.BrandModel;
import com.quanoto.goodsdetail.holder.model.ComboModel2;
import com.quanoto.goodsdetail.holder.model.CommentModel;
import com.quanoto.goodsdetail.holder.model.CouponModel;
import com.quanoto.goodsdetail.holder.model.FirstPromotionModel;
import com.quanoto.goodsdetail.holder.model.FreightageModel;
import com.quanoto.goodsdetail.holder.model.HuabeiModel;
import com.quanoto.goodsdetail.holder.model.IllustrateModel;
import com.quanoto.goodsdetail.holder.model.InstallmentModel;
import com.quanoto.goodsdetail.holder.model.InventoryModel;
import com.quanoto.goodsdetail.holder.model.LineModel;
import com.quanoto.goodsdetail.holder.model.MultiModel;
import com.quanoto.goodsdetail.holder.model.NoWorryModel;
import com.quanoto.goodsdetail.holder.model.PopShopModel;
import com.quanoto.goodsdetail.holder.model.PromotionEntranceModel;
import com.quanoto.goodsdetail.holder.model.RecommendModel;
import com.quanoto.goodsdetail.holder.model.SeedingRecModel;
import com.quanoto.goodsdetail.holder.model.SellingPointsModel;
import com.quanoto.goodsdetail.holder.model.TaxModel;
import com.quanoto.goodsdetail.holder.model.WeexModel;
import com.quanoto.goodsdetail.list.GoodsDetailArrayList;
import app.goods.track.GoodsTrackListener;
import com.quanoto.goodsdetail.fragment.listener.GoodsDetailActionListener;
import com.quanoto.goodsdetail.fragment.listener.GoodsDetailActionListener2;
import com.quanoto.goodsdetail.model.AddCartRecommendModel;
import com.quanoto.bottombuy.model.CartGuideConfig;
import com.quanoto.goodsdetail.model.GoodsBrand;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsDetailAsk;
import com.quanoto.goodsdetail.model.GoodsDetailBuyListModel;
import com.quanoto.goodsdetail.model.GoodsDetailComment;
import com.quanoto.goodsdetail.model.GoodsDetailSeedingRec;
import com.quanoto.goodsdetail.model.Not4SaleGoodsItem;
import com.quanoto.goodsdetail.model.RecommendSingleGoods;
import com.quanoto.goodsdetail.model.RankGoods;
import com.quanoto.goodsdetail.model.RecommendGoods;
import com.quanoto.goodsdetail.model.SkuReturn;
import com.quanoto.goodsdetail.popup.CartRecommendPopup;
import com.quanoto.goodsdetail.utils.GoodsAppointmentHelper;
import com.quanoto.goodsdetail.utils.GoodsDataViewModelCache;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.goodsdetail.utils.RecommendRequest;
import com.quanoto.goodsdetail.utils.ShareUtils;
import com.quanoto.goodsdetail.widget.BottomAboveAmountLimitView;
import com.quanoto.goodsdetail.widget.BottomFootprintView;
import com.quanoto.goodsdetail.widget.BottomGroupView417;
import com.quanoto.goodsdetail.widget.BottomMemberView;
import com.quanoto.goodsdetail.widget.BottomNoDeliveryView;
import com.quanoto.goodsdetail.widget.BottomTipView;
import com.quanoto.goodsdetail.widget.BottomToTopView;
import com.quanoto.goodsdetail.widget.FloatCouponView;
import com.quanoto.goodsdetail.widget.TopOrderBarrageView;
import com.quanoto.goodsdetail.widget.banner.GoodsDetailBannerView417;
import com.quanoto.modules.brick.NewGuideHelper;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import section.TimedSection;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.component.callback.RequestCallback;
import com.quanoto.modules.brick.component.basewindow.BaseWhiteBgPopupWindow;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.cart.CartService;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogCallbacks.DialogClickListener;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.event.AddressEvent;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.init.TitleBarPromotionConfig;
import com.quanoto.modules.init.TitleBarPromotionManager;
import com.quanoto.modules.jsbridge.event.JsObserverNativeEventBus;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.packages.model.ComboListModel;
import com.quanoto.modules.share.base.ShareTrack;
import com.quanoto.modules.share.api.ShareApi;
import com.quanoto.modules.share.model.ShareProfit;
import com.quanoto.modules.share.base.ShareCommissionWindow;
import com.quanoto.modules.sku.model.SkuList;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.modules.track.ut.UTExposureAction;
import com.quanoto.msg.AppointMsg;
import com.quanoto.sku.datamodel.InsuranceDataModel;
import com.quanoto.sku.datamodel.SkuDataModel;
import app.sku.SkuButtonManager;
import app.sku.SkuBuyLayerHelper;
import com.bradelor.banner.KLBanner;
import com.bradelor.tab.SmartTabLayout;
import com.bradelor.title.TitleLayout;
import com.bradelor.utils.DisplayUtils;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The interfaces let the row holders, the bottom buy views and the share window call back into
 * this fragment; the row models built in bindFirstData receive this instance as their
 * actionListener, extraData, taxExtraInfo, multiInfo or deliveryOption, so those callbacks land on
 * the methods below.
 */
public class GoodsDetailOldFragment extends BaseFragment implements RequestDataListener, GoodsTrackListener, SkuDataModelProvider, GoodsDetailActionListener, GoodsDetailActionListener2, ShareCommissionWindow.ShareProfitMemberClickListener {
    /**
     * Threshold on the title alpha: setTitleLayoutAlpha fires its one-time appearance track once
     * the alpha reaches this value, and switches the immersive mode of a banner with a visible
     * video when the alpha rises above it.
     */
    private static final float CAN_CLICK_ALPHA = 0.2f;
    private static final float HEAD_FULL_ALPHA = 1.0f;
    /**
     * Preference key for a once-per-install flag: showFavorTip saves it as soon as it decides to
     * show the bubble, so the favor bubble appears on at most one page view.
     */
    private static final String KEY_SHOW_GOODS_DETAIL_FAVOR_TIP = "showGoodsDetailFavorTip";
    /**
     * Preference key holding the formatted date on which the share bubble was last counted;
     * showShareTip compares it with today's date to restart the daily count.
     */
    private static final String KEY_SHOW_GOODS_DETAIL_SHARE_DATE = "showGoodsDetailShareDate";
    /**
     * Preference key for the number of share bubbles shown on the stored date; reset to 1 on a new
     * day and raised by one for each further bubble that day.
     */
    private static final String KEY_SHOW_GOODS_DETAIL_SHARE_TIP = "showGoodsDetailShareTip";
    /**
     * Preference key for the quality-guarantee dialog; once set, showQualityGoods never shows the
     * dialog again.
     */
    private static final String KEY_SHOW_QUALITY_GOODS = "showQualityGoods";
    public static final String TAG = "GoodsDetailActivityTest";
    /**
     * Created only by showFavorTip and dismissed by favorClick, by a tap on the bubble, or six
     * seconds after it is scheduled.
     */
    private PopupWindow favorTipPopupWindow;
    /**
     * Receives the whole of mDataList through replaceItems after every synchronous rebuild and
     * after every asynchronous insertion.
     */
    private MultiTypeAdapter mAdapter;
    private ImageFlyPopupWindow mAddCartPopupWindow;
    private BottomAboveAmountLimitView mAmountLimitView;
    private ImageView mBackIcon;
    private ClosablePopupWindow mBackToBuyPopupWindow;
    /**
     * Divider right after the banner row. The same object stays in mDataList, so later steps of
     * bindFirstData can collapse it by setting its height to 0 after it has been added.
     */
    private LineModel mBannerLineModel;
    private GoodsDetailBannerView417 mBannerView;
    private BottomBuyView mBottomBuyView1;
    private BottomBuyView422 mBottomBuyView2;
    private View mBottomLayout;
    private View mCartContainer;
    private TextView mCartCountTv;
    private ImageView mCartIv;
    private CartRecommendPopup mCartPopupWindow;
    /**
     * Last combo response, or null after a failed request. requestBaseAndRecommendData rebuilds
     * the combo section from it without a new request.
     */
    private ComboListModel mComboListModel;
    private View mContainerView;
    private ImageView mFavorIv;
    private FloatCouponView mFloatCouponView;
    private BottomFootprintView mFootprintView;
    private GoodsBrand mGoodsBrand;
    /**
     * Goods detail most recently bound; null until the first bindData. updatePromotionBarIcon,
     * showFavorTip, requestShareCommission and the event handlers read it without a null check,
     * which holds because they only run once a detail has been bound.
     */
    private GoodsDetail mGoodsDetail;
    private GoodsDetailAsk mGoodsDetailAsk;
    private GoodsDetailBuyListModel mGoodsDetailBuyListModel;
    private GoodsDetailComment mGoodsDetailComment;
    private GoodsDetailSeedingRec mGoodsDetailSeedingRec;
    /**
     * Activity-scoped view model (ViewModelProviders.of(getActivity())), so the goods id, carried
     * SKU id and preload fields written here are visible to the host activity and to anything else
     * on the same activity.
     */
    private GoodsDataViewModel mGoodsViewModel;
    private BottomGroupView417 mGroupView;
    private boolean mIsDepositGoods;
    /**
     * Guards the title-bar appearance track so it fires once per fragment instance, on the first
     * alpha of at least CAN_CLICK_ALPHA.
     */
    private boolean mIsStatisticsTitleLayout;
    /**
     * Set and cleared around the jump in scrollTo; a nested call that arrives while it is true
     * returns without scrolling.
     */
    private boolean mIsTabScollIng;
    private KLBanner mQuanotoBanner;
    /**
     * Scroll distance over which the title fades in: banner height minus title height minus 15dp,
     * computed once by getBannerView.
     */
    private int mQuanotoBannerHeight;
    private LineModel mLabelLineModel;
    private LinearLayoutManager mLayoutManager;
    private LikeButtonController mLikeActionHelper;
    private ImageView mLikeIv;
    private LineModel mMemberLineModel;
    /**
     * Member style picked in bindFirstData. It decides which member rows are added and, for styles
     * 4 and 5, the negative top offset the item decoration gives the member row.
     */
    private int mMemberShowStyle;
    private BottomMemberView mMemberView;
    /**
     * Set in bindFirstData while a sale countdown or foreshow is active; when true the plain price
     * row and the style-5 member row are left out.
     */
    private boolean mNeedHidePrice;
    /**
     * Set when the favor bubble is scheduled; showShareTip does nothing while it is true, so the
     * two bubbles never compete for the title bar.
     */
    private boolean mNeedShowFavorTip;
    private BottomNoDeliveryView mNoDeliveryView;
    private LineModel mNoticeLineModel;
    /**
     * Shop goods from the last shop request, or null after a failure; requestBaseData puts them
     * straight into the shop row instead of asking again.
     */
    private List<RecommendSingleGoods> mPopGoodsList;
    /**
     * Last recommendation answer: first is the flag copied into RecommendModel, second holds the
     * two tab data objects. A flag of 39, or both tab objects null, leads to no recommendation
     * row.
     */
    private Pair<Integer, Pair<RankGoods, RecommendGoods>> mRecommendPair;
    private RecyclerView mRecyclerView;
    private QuanotoImageView mRedIconIv;
    private ShareCommissionWindow mShareCommissionWindow;
    private ImageView mShareIv;
    private ShareProfit mShareProfit;
    private boolean mShowMember;
    private boolean mShowTax;
    private SmartTabLayout mSmartTabLayout;
    private StringPagerAdapter mTabAdapter;
    /**
     * Last page selected on mViewPager. bindData builds a new pager on each call and restores this
     * index, so a reload keeps the tab the user had reached.
     */
    private int mTabIndex;
    private BottomTipView mTipView;
    private View mTitleBottomLine;
    /**
     * Title bar height read once in initView. It is the offset used when jumping to the comment
     * and detail sections and the threshold the tab-sync listener compares row tops with.
     */
    private int mTitleLayoutHeight;
    private BottomToTopView mToTopView;
    private TopOrderBarrageView mTopOrderView;
    /**
     * Built in code by bindData and set as the model behind mSmartTabLayout; the tab-sync scroll
     * listener selects pages on it to move the tab indicator without the user touching a tab.
     */
    private ViewPager mViewPager;
    private PopupWindow shareTipPopupWindow;
    /**
     * -1 means no alpha has been applied yet; the promotion callback in onViewCreated maps a
     * negative value to 0 before passing it on.
     */
    private float mCurrAlphaFloat = -1.0f;
    /**
     * Set by trackExposure before it reloads, and consumed by alert() on the next bind, so the
     * server alert dialog is skipped for that one reload.
     */
    private boolean mNoAlert = false;
    /**
     * True from initData until the first bindOtherData, which passes it to mTipView and then
     * clears it; later reloads pass false.
     */
    private boolean mFirstShowTip = false;
    /**
     * Posts the delayed detail request, the share bubble, the cart count update and the cart
     * recommendation request; onDestroyView removes all of its pending callbacks.
     */
    private Handler mHandler = new Handler();
    private SkuButtonManager mSkuProcessor = new SkuButtonManager();
    /**
     * Selected SKU state shared with the row models, the bottom buy views and the SKU buttons.
     * EventBus messages 110, 117 and 118 replace this reference with the event's model.
     */
    private SkuDataModel mSkuDataModel = new SkuDataModel();
    /**
     * Holds every section subscription. requestAllData and onDestroyView clear it, which disposes
     * pending requests so their answers are dropped by the isDisposed checks in onNext.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Backing list for the adapter. Before each section's rows are added, getIndex() is read and
     * stored in mIndexMap as that section's start.
     */
    private GoodsDetailArrayList<TimedSection> mDataList = new GoodsDetailArrayList<>();
    /**
     * Maps Position.value to the adapter position where that section starts or will be inserted.
     * Positions are rewritten by notifyIndex whenever rows are inserted in front of them.
     */
    private Map<Integer, Integer> mIndexMap = new HashMap<>();
    /**
     * False after requestAllData, so the recommendation request waits for lazyLoadRecommendData;
     * set to true once that request starts, or by requestBaseAndRecommendData, which requests
     * directly.
     */
    private boolean isLazyRecommendLoad = false;
    /**
     * Title bar promotion config for the "otherPage" key; may be null. When its element color is
     * 2, the title icons swap between two icon sets as the banner scrolls away.
     */
    private TitleBarPromotionConfig mPromotionConfig = TitleBarPromotionManager.getInstance().getConfig("otherPage");
    /**
     * Which icon set the title bar shows: 0 for the set used over the banner, 1 for the promotion
     * set. setFavor reads it to pick the matching favor icon.
     */
    private int mCurrentIcon = 0;
    /**
     * Last banner offset handed to updatePromotionBarIcon; starting at -1 makes the first call
     * always run, since an absolute offset is never negative.
     */
    private float mCurrentTop = -1.0f;
    /**
     * Screen coordinates of the cart icon, filled by a post after layout in bindData and used as
     * the target of the add-to-cart fly animation.
     */
    private int[] mCartLocation = new int[2];
    /**
     * Keeps a second add-to-cart animation from starting until the cart icon wobble of the current
     * one has finished.
     */
    private boolean mIsAddCartAnimating = false;
    /**
     * First scroll listener: layer type handling plus the title fade, bottom helper views and
     * promotion icons, all driven by the section positions in mIndexMap.
     */
    private RecyclerView.OnScrollListener mOnScrollListener1 = new RecyclerView.OnScrollListener() {
        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // When a drag starts (state 1) and setLayerType did not just switch to a software
            // layer, the list is put on a hardware layer (type 2), skipping the call when it is
            // already on one.
            if (newState == 1 && !GoodsDetailOldFragment.this.setLayerType() && GoodsDetailOldFragment.this.mRecyclerView.getLayerType() != 2) {
                GoodsDetailOldFragment.this.mRecyclerView.setLayerType(2, null);
            }
        }

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Each bottom helper view receives the list and a section position and decides its own
            // visibility; a section missing from mIndexMap means that helper is not updated.
            Integer bannerPos = GoodsDetailOldFragment.this.mIndexMap.get(Position.BANNER.value);
            if (bannerPos != null) {
                GoodsDetailOldFragment.this.mGroupView.setBottomGroup(GoodsDetailOldFragment.this.mRecyclerView, bannerPos);
            }
            Integer memberIndex = GoodsDetailOldFragment.this.mIndexMap.get(Position.MEMBER.value);
            if (memberIndex != null) {
                GoodsDetailOldFragment.this.mMemberView.setBottomMember(GoodsDetailOldFragment.this.mRecyclerView, memberIndex);
            }
            Integer detailIndex = GoodsDetailOldFragment.this.mIndexMap.get(Position.DETAIL_WEB.value);
            if (detailIndex != null) {
                GoodsDetailOldFragment.this.mFootprintView.setBottomFootprintVisible(GoodsDetailOldFragment.this.mRecyclerView, detailIndex);
                GoodsDetailOldFragment.this.mToTopView.setBottomToTop(GoodsDetailOldFragment.this.mRecyclerView, detailIndex);
            }
            // mQuanotoBannerHeight stays 0 until the banner row has been laid out once. The alpha
            // work below is skipped while it is 0, which also avoids dividing by zero.
            GoodsDetailOldFragment.this.getBannerView();
            if (bannerPos != null && GoodsDetailOldFragment.this.mQuanotoBannerHeight != 0) {
                boolean needChange = true;
                // While the banner row is on screen and has moved up less than mQuanotoBannerHeight,
                // the title fades with the distance; otherwise it is fully opaque. Example:
                // mQuanotoBannerHeight 885 and a banner top of -200 give alpha 200 / 885 ≈ 0.23.
                if (GoodsDetailOldFragment.this.mLayoutManager.findFirstVisibleItemPosition() <= bannerPos.intValue()) {
                    // The banner row's view exists only while it is laid out; once it is recycled
                    // after scrolling far down, needChange stays true and the title goes fully
                    // opaque.
                    View bannerView = GoodsDetailOldFragment.this.mLayoutManager.findViewByPosition(bannerPos.intValue());
                    if (bannerView != null) {
                        float top = Math.abs(bannerView.getTop());
                        if (top < GoodsDetailOldFragment.this.mQuanotoBannerHeight) {
                            needChange = false;
                            GoodsDetailOldFragment.this.setTitleLayoutAlpha(top / GoodsDetailOldFragment.this.mQuanotoBannerHeight);
                            // The same distance also drives the title icon swap; passing the full
                            // banner height in the else case puts the icons in their end state.
                            GoodsDetailOldFragment.this.updatePromotionBarIcon(top);
                        }
                    }
                }
                if (needChange) {
                    GoodsDetailOldFragment.this.setTitleLayoutAlpha(1.0f);
                    GoodsDetailOldFragment.this.updatePromotionBarIcon(GoodsDetailOldFragment.this.mQuanotoBannerHeight);
                }
            }
            // Runs after every scroll step so the software layer is applied as soon as the row
            // above the web detail settles near the bottom of the screen.
            GoodsDetailOldFragment.this.setLayerType();
        }
    };
    /**
     * Second scroll listener: keeps the tab indicator in step with the scroll position. The checks
     * run in priority order and the first match wins.
     */
    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            View view;
            Integer bPos = GoodsDetailOldFragment.this.mIndexMap.get(Position.BANNER.value);
            Integer dPos = GoodsDetailOldFragment.this.mIndexMap.get(Position.DETAIL_WEB.value);
            if (dPos != null) {
                View dView = GoodsDetailOldFragment.this.mLayoutManager.findViewByPosition(dPos.intValue());
                // The detail tab wins once the web row's top is within the title height plus 1px.
                // The extra pixel matches the offset scrollTo uses for that tab, so a tap on it
                // lands inside this range; example: title height 150 selects tab 2 at a top of 151
                // or less.
                if (dView != null && dView.getTop() <= GoodsDetailOldFragment.this.mTitleLayoutHeight + 1) {
                    GoodsDetailOldFragment.this.mViewPager.setCurrentItem(2);
                    return;
                }
            }
            Integer cPos2 = GoodsDetailOldFragment.this.mIndexMap.get(Position.COMMENT.value);
            if (cPos2 != null) {
                View cView = GoodsDetailOldFragment.this.mLayoutManager.findViewByPosition(cPos2.intValue());
                // The comment tab is selected once the comment row reaches the bottom of the title
                // bar; scrollTo uses exactly the title height as offset for this tab.
                if (cView != null && cView.getTop() <= GoodsDetailOldFragment.this.mTitleLayoutHeight) {
                    GoodsDetailOldFragment.this.mViewPager.setCurrentItem(1);
                    return;
                }
            }
            // Fallbacks for rows that are laid out while the section rows themselves are not: the
            // row just above the web detail reaching the title keeps the comment tab, while the
            // banner, or the row just above the comment, reaching the title selects the product
            // tab.
            if (dPos != null && (view = GoodsDetailOldFragment.this.mLayoutManager.findViewByPosition(dPos.intValue() - 1)) != null && view.getTop() <= GoodsDetailOldFragment.this.mTitleLayoutHeight) {
                GoodsDetailOldFragment.this.mViewPager.setCurrentItem(1);
            } else if (bPos != null && (view = GoodsDetailOldFragment.this.mLayoutManager.findViewByPosition(bPos.intValue())) != null && view.getTop() <= GoodsDetailOldFragment.this.mTitleLayoutHeight) {
                GoodsDetailOldFragment.this.mViewPager.setCurrentItem(0);
            } else if (cPos2 != null && (view = GoodsDetailOldFragment.this.mLayoutManager.findViewByPosition(cPos2.intValue() - 1)) != null && view.getTop() <= GoodsDetailOldFragment.this.mTitleLayoutHeight) {
                GoodsDetailOldFragment.this.mViewPager.setCurrentItem(0);
            }
        }
    };
    /**
     * Third scroll listener: every scroll state change and every scroll step asks whether the lazy
     * recommendation request should start yet.
     */
    private RecyclerView.OnScrollListener mOnScrollListener3 = new RecyclerView.OnScrollListener() {
        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            GoodsDetailOldFragment.this.lazyLoadRecommendData();
        }

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            GoodsDetailOldFragment.this.lazyLoadRecommendData();
        }
    };
    /**
     * Handed to the bottom buy views and the installment row so their activity results come back
     * into excuteAddCart.
     */
    private ActivityResultListener mAddCartListener = (requestCode, resultCode, data) -> excuteAddCart(requestCode, resultCode, data);
    /**
     * Registered through addLogoutListener in initListener and removed in onDestroyView. Result
     * code 1 reloads with source 2, and bindData then posts message 111 with the refreshed SKU
     * model; other codes are ignored.
     */
    private AccountErrorListener mOnLoginResultListener = (resultCode, message, extra) -> {
        switch (resultCode) {
            case 1:
                mGoodsViewModel.requestData(getContext(), 2, true, 0, false);
                break;
            default:
                break;
        }
    };

    /**
     * Switches the list to a software layer when the item just above the web detail
     * is fully visible close to the bottom. Returns whether that was the case.
     */
    private boolean setLayerType() {
        // Starts as true and is cleared only when the near-bottom check fails, so the return value
        // tells the drag handler whether the software layer was chosen.
        boolean switched = true;
        Integer webIndex = mIndexMap.get(Position.DETAIL_WEB.value);
        int lastCompletelyVisible = mLayoutManager.findLastCompletelyVisibleItemPosition();
        View itemView;
        View parent;
        boolean nearBottom;
        // The check needs a known web detail position, the last fully visible row to be exactly
        // the one above it, and that row's view with a parent to measure against.
        if (webIndex != null && lastCompletelyVisible == webIndex.intValue() - 1
                && (itemView = mLayoutManager.findViewByPosition(lastCompletelyVisible)) != null
                && (parent = (View) itemView.getParent()) != null) {
            // Example: a 2000px list whose row ends at 1800px leaves a 200px gap; at 3x density
            // 100dp is 300px, so the row counts as near the bottom.
            nearBottom = parent.getMeasuredHeight() - itemView.getBottom() < DensityUtils.dp2px(100.0f);
        } else {
            nearBottom = false;
        }
        if (nearBottom) {
            // The layer is set only when it differs, so repeated scroll callbacks do not keep
            // resetting it.
            if (mRecyclerView.getLayerType() != 1) {
                mRecyclerView.setLayerType(1, null);
            }
        } else {
            switched = false;
        }
        return switched;
    }

    /**
     * Keys for mIndexMap. notifyIndex shifts only entries whose key is greater than the inserted
     * section's key, so a section that sits later in the list needs a larger value to be moved
     * along with an insertion above it.
     */
    private enum Position {
        BANNER(0),
        MEMBER(1),
        COMBO(2),
        COMMENT(3),
        ASK(4),
        BRAND_FLAGSHIP(5),
        BRAND(6),
        RECOMMEND(7),
        INVENTORY(8),
        SEEDING_RECOMMEND(9),
        DETAIL_WEB(10),
        QUALITY_WEB(11);

        int value;

        Position(int value) {
            this.value = value;
        }
    }

    /**
     * Lookups run inside mContainerView. initView replaces that field with the inner container
     * view found in the inflated layout, so all later lookups search only inside that container.
     */
    private <T extends View> T findViewById(int id) {
        return this.mContainerView.findViewById(id);
    }

    @Override
    public void onTitleAction(int event) {
        // Event 16 is the same value used as the tag that locates mBackIcon in initView; any other
        // title event is ignored.
        switch (event) {
            case 16:
                back();
                break;
            default:
                break;
        }
    }

    /**
     * The close click is tracked only when a detail has been bound, since the tracked id comes
     * from the view model; the bindFail dialog also ends the page through this method.
     */
    private void back() {
        if (this.mGoodsDetail != null) {
            BaseAction.ActionBuilder actionBuilder = new ClickAction().startBuild().buildActionType("关闭").buildID(this.mGoodsViewModel.mGoodsId).buildZone("返回");
            TrackUtils.track(getContext(), actionBuilder.commit());
        }
        getActivity().finish();
    }

    @Override
    public void onRequestData(int source) {
        // Only source 20 triggers a reload; it uses the same arguments as the default case of
        // trackExposure.
        if (source == 20) {
            this.mGoodsViewModel.requestData(getContext(), 5, true, 1, false);
        }
    }

    @Override
    public void scrollToGraphicDetail() {
        // Clicking the third tab runs the tab click listener, so the jump to the web detail and
        // its click tracking both happen.
        View tabView = this.mSmartTabLayout.getTabAt(2);
        if (tabView != null) {
            tabView.performClick();
        }
    }

    @Override
    public void onShowLoading(boolean isNeedBg) {
        // With a background the loading view covers the page; without it the translucent style is
        // used so the old content stays visible under the spinner.
        if (isNeedBg) {
            showLoadingNeedBg();
            return;
        }
        this.mLoadingView.setLoadingTransLate();
        this.mLoadingView.setVisibility(View.VISIBLE);
    }

    public void showLoadingNeedBg() {
        this.mLoadingView.setLoadingTransLateNeedBg();
        this.mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideLoading() {
        this.mLoadingView.setVisibility(View.GONE);
        // The view is hidden first and then switched back to its non-translucent style, so the
        // next plain display does not keep the translucent look.
        this.mLoadingView.setLoadingNoTransLate();
    }

    @Override
    public void onScrollToTop() {
        // Clicking the first tab scrolls to the banner and records the same click tracking as a
        // tap.
        View tabView = this.mSmartTabLayout.getTabAt(0);
        if (tabView != null) {
            tabView.performClick();
        }
    }

    @Override
    public void trackExposure(int status) {
        // Every status sets mNoAlert, so the detail bound by this reload does not show the server
        // alert dialog a second time.
        this.mNoAlert = true;
        switch (status) {
            case 14:
            case 15:
                onShowLoading(false);
                // Statuses 14 and 15 bypass the view model: after the detail's delayRefreshMs (0
                // without a bound detail), the detail is requested directly and bound with source
                // 5 and request type 1. Example: delayRefreshMs 2000 shows the loading spinner at
                // once and sends the request two seconds later.
                this.mHandler.postDelayed(() -> GoodsDetailApi.requestGoodsDetail(getContext(), this.mGoodsViewModel.mCarrySkuId,
                        this.mGoodsViewModel.mGoodsId, this.mGoodsViewModel.mExpectedOpenCardType, this.mSkuDataModel,
                        new RequestCallback() {
                            @Override
                            public final void onSuccess(Object obj) {
                                GoodsDetail goodsDetail = (GoodsDetail) obj;
                                // The fragment may have lost its activity by the time the answer
                                // arrives, so both callbacks check activityIsAlive before touching
                                // views.
                                if (GoodsDetailOldFragment.this.activityIsAlive()) {
                                    GoodsDetailOldFragment.this.onHideLoading();
                                    GoodsDetailOldFragment.this.bindData(5, goodsDetail, 1);
                                }
                            }

                            @Override
                            public final void onFail(int errCode, String errMsg) {
                                if (GoodsDetailOldFragment.this.activityIsAlive()) {
                                    GoodsDetailOldFragment.this.bindFail(errCode, errMsg);
                                }
                            }
                        }), this.mGoodsDetail != null ? this.mGoodsDetail.delayRefreshMs : 0L);
                break;
            default:
                this.mGoodsViewModel.requestData(getContext(), 5, true, 1, false);
                break;
        }
    }

    @Override
    public void trackPage(String goodsId) {
        // The new goods id must be in the view model before requestData runs, because the request
        // and later tracking read it from there.
        this.mGoodsViewModel.mGoodsId = goodsId;
        // Source 4 makes bindData treat the answer as another product: SKU init flags are reset
        // and the SKU buttons cleared before the new detail is applied.
        this.mGoodsViewModel.requestData(getContext(), 4, false, 0, false);
    }

    @Override
    public void trackIndex(int source) {
        this.mGoodsViewModel.requestData(getContext(), 3, true, source, false);
    }

    @Override
    public void trackClick(String goodsId, String preReqId, int openCardIdentityCode, String externalBusinessId, String externalBusinessChannelId) {
        // Passes the clicked goods id and its business ids straight to the view model instead of
        // writing mGoodsId first.
        this.mGoodsViewModel.requestData(getContext(), 6, false, goodsId, preReqId, openCardIdentityCode, externalBusinessId, externalBusinessChannelId, 1, false, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model has to exist before the view is created, because onViewCreated and
        // initView read its fields.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root becomes mContainerView, which findViewById searches until initView
        // replaces it with the inner container.
        this.mContainerView = inflater.inflate(GoodsDetailResources.LayoutRes.goodsdetail_old_fragment_layout, container, false);
        return this.mContainerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration here is paired with the unregister in onDestroyView; every
        // onEventMainThread method below is delivered on the main thread.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        // The title starts fully transparent over the banner; the first scroll listener raises the
        // alpha as the banner moves up.
        setTitleLayoutAlpha(0.0f);
        if (this.mPromotionConfig != null) {
            this.mTitleBottomLine.setVisibility(View.GONE);
            TitleBarPromotionManager.applyBackgroundConfig(this.mTitleLayout, this.mPromotionConfig, new TitleBarPromotionManager.EmptyPromotionListener() {
                @Override
                public final void onApplied(TitleBarPromotionConfig config) {
                    super.onApplied(config);
                    GoodsDetailOldFragment.this.setTitleLayoutAlpha(GoodsDetailOldFragment.this.mCurrAlphaFloat < 0.0f ? 0.0f : GoodsDetailOldFragment.this.mCurrAlphaFloat);
                }
            });
        } else {
            this.mTitleBottomLine.setVisibility(View.VISIBLE);
        }
        // A preload shows three placeholder rows from the preload fields until the first real
        // detail replaces them.
        if (this.mGoodsViewModel.mPreload) {
            previewData();
        }
        // Observers are tied to the fragment, not to its view, so they are removed explicitly in
        // onDestroyView; otherwise each recreated view would add another set and bind every update
        // twice.
        this.mGoodsViewModel.mGoodsDetail.observe(this,
                state -> bindData(state.refreshSource, state.goodsDetail, state.requestType));
        this.mGoodsViewModel.mLoading.observe(this, loadingState -> {
            if (loadingState.loading) {
                onShowLoading(loadingState.needBackground);
            } else {
                onHideLoading();
            }
        });
        this.mGoodsViewModel.mError.observe(this, errorState -> bindFail(errorState.code, errorState.msg));
    }

    @Override
    public void onDestroyView() {
        // Removes every pending post on mHandler, covering the delayed detail request, the share
        // bubble, the cart count update and the cart recommendation request.
        this.mHandler.removeCallbacksAndMessages(null);
        // Disposing the section subscriptions keeps late answers from inserting rows into a list
        // whose view no longer exists.
        this.mCompositeDisposable.clear();
        dismissShareTipPopupWindow();
        if (this.mBackToBuyPopupWindow != null) {
            this.mBackToBuyPopupWindow.dismiss();
        }
        this.mGoodsViewModel.mGoodsDetail.removeObservers(this);
        this.mGoodsViewModel.mError.removeObservers(this);
        this.mGoodsViewModel.mLoading.removeObservers(this);
        EventBus.getDefault().unregister(this);
        // The login result listener was registered in initListener; super.onDestroyView runs last,
        // after all of this cleanup.
        ServiceRegistry.getService(AccountService.class).removeLogoutListener(this.mOnLoginResultListener);
        super.onDestroyView();
    }

    private void initData() {
        // Requires an attached activity; the returned model is the same instance the activity and
        // anything else on it receive.
        this.mGoodsViewModel = ViewModelProviders.of(getActivity()).get(GoodsDataViewModel.class);
        // The SKU model carries the expected open-card type into later requests, such as the
        // direct detail request in trackExposure.
        this.mSkuDataModel.expectedOpenCardType = this.mGoodsViewModel.mExpectedOpenCardType;
        this.mFirstShowTip = true;
    }

    private void initView() {
        // From here on findViewById searches inside this inner container rather than the inflated
        // root.
        this.mContainerView = findViewById(GoodsDetailResources.IdRes.container);
        this.mLoadingView = (LoadingView) findViewById(GoodsDetailResources.IdRes.loading_view);
        this.mTitleLayout = (TitleLayout) findViewById(GoodsDetailResources.IdRes.title_view);
        this.mTitleBottomLine = findViewById(GoodsDetailResources.IdRes.title_bottom_line);
        // The tab strip, back icon and right-side group are located in the title layout by fixed
        // tag values; the cart, favor, like, share and red icon views are then found inside the
        // right-side group.
        this.mSmartTabLayout = (SmartTabLayout) this.mTitleLayout.findViewWithTag(2097152);
        this.mBackIcon = (ImageView) this.mTitleLayout.findViewWithTag(16);
        View rightView = this.mTitleLayout.findViewWithTag(262144);
        this.mCartContainer = rightView.findViewById(GoodsDetailResources.IdRes.cart_container);
        this.mCartIv = (ImageView) rightView.findViewById(GoodsDetailResources.IdRes.cart_icon);
        this.mCartCountTv = (TextView) rightView.findViewById(GoodsDetailResources.IdRes.cart_count);
        this.mFavorIv = (ImageView) rightView.findViewById(GoodsDetailResources.IdRes.favor_icon);
        this.mLikeIv = (ImageView) rightView.findViewById(GoodsDetailResources.IdRes.like_icon);
        this.mShareIv = (ImageView) rightView.findViewById(GoodsDetailResources.IdRes.share_icon);
        this.mRedIconIv = (QuanotoImageView) rightView.findViewById(GoodsDetailResources.IdRes.red_icon);
        // Exactly one of the like and favor icons is visible; only the like path gets a
        // LikeButtonController, which the rest of the fragment checks for null.
        if (LikeButtonController.isEnabled()) {
            this.mLikeActionHelper = new LikeButtonController(getContext(), this.mLikeIv);
            this.mFavorIv.setVisibility(View.GONE);
            this.mLikeIv.setVisibility(View.VISIBLE);
        } else {
            this.mFavorIv.setVisibility(View.VISIBLE);
            this.mLikeIv.setVisibility(View.GONE);
        }
        this.mRecyclerView = (RecyclerView) findViewById(GoodsDetailResources.IdRes.recycler_view);
        this.mLayoutManager = new LinearLayoutManager(getContext());
        // Orientation 1 is LinearLayoutManager.VERTICAL.
        this.mLayoutManager.setOrientation(1);
        this.mRecyclerView.setLayoutManager(this.mLayoutManager);
        this.mRecyclerView.setFocusable(false);
        initAdapter();
        // The three listeners are called in the order they are added, so the title alpha is
        // updated before the tab sync and the lazy load check on each event.
        this.mRecyclerView.addOnScrollListener(this.mOnScrollListener1);
        this.mRecyclerView.addOnScrollListener(this.mOnScrollListener2);
        this.mRecyclerView.addOnScrollListener(this.mOnScrollListener3);
        this.mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only member styles 4 and 5 move the member row: a negative top offset pulls it
                // 16dp (style 4) or 10dp (style 5) up over the row above it.
                if (GoodsDetailOldFragment.this.mMemberShowStyle == 5 || GoodsDetailOldFragment.this.mMemberShowStyle == 4) {
                    int position = parent.getChildAdapterPosition(view);
                    Integer memberIndex = GoodsDetailOldFragment.this.mIndexMap.get(Position.MEMBER.value);
                    if (memberIndex != null && position == memberIndex.intValue()) {
                        if (GoodsDetailOldFragment.this.mMemberShowStyle == 4) {
                            outRect.top = -DensityUtils.dp2px(16.0f);
                        } else {
                            outRect.top = -DensityUtils.dp2px(10.0f);
                        }
                    }
                }
            }
        });
        ExposureTracker exposureTracker = ExposureTracker.INSTANCE;
        // Binds exposure tracking to this fragment's lifecycle and to the list's visible rows.
        ExposureTracker.bind(this, this.mRecyclerView);
        this.mBottomLayout = findViewById(GoodsDetailResources.IdRes.bottom_layout);
        this.mGroupView = (BottomGroupView417) findViewById(GoodsDetailResources.IdRes.group_view);
        this.mMemberView = (BottomMemberView) findViewById(GoodsDetailResources.IdRes.member_view);
        this.mFootprintView = (BottomFootprintView) findViewById(GoodsDetailResources.IdRes.footprint_view);
        this.mToTopView = (BottomToTopView) findViewById(GoodsDetailResources.IdRes.to_top_view);
        this.mTipView = (BottomTipView) findViewById(GoodsDetailResources.IdRes.tip_view);
        this.mAmountLimitView = (BottomAboveAmountLimitView) findViewById(GoodsDetailResources.IdRes.amount_limit_view);
        this.mNoDeliveryView = (BottomNoDeliveryView) findViewById(GoodsDetailResources.IdRes.no_delivery_view);
        this.mTopOrderView = (TopOrderBarrageView) findViewById(GoodsDetailResources.IdRes.barrage_view);
        this.mFloatCouponView = (FloatCouponView) findViewById(GoodsDetailResources.IdRes.float_coupon_view);
        this.mBottomBuyView1 = (BottomBuyView) findViewById(GoodsDetailResources.IdRes.bottom1);
        this.mBottomBuyView2 = (BottomBuyView422) findViewById(GoodsDetailResources.IdRes.bottom2);
        // In dialog style the back icon is hidden and the title config's back flag turned off, so
        // the title layout does not offer a back action.
        if (this.mGoodsViewModel.mShowDialogStyle) {
            this.mBackIcon.setVisibility(View.GONE);
            this.mTitleLayout.getTitleConfig().showBack = false;
        } else {
            this.mBackIcon.setVisibility(View.VISIBLE);
        }
        // Read once here; the banner fade distance, the tab offsets and the tab-sync thresholds
        // all use this value, so a later change in title height is not picked up.
        this.mTitleLayoutHeight = ViewUtils3.getViewHeight(this.mTitleLayout);
    }

    private void initAdapter() {
        // The adapter can only build rows for the holder classes registered here, so a new row
        // model needs its holder added to this chain.
        HolderTypeRegistry registry = new HolderTypeRegistry().register(BannerHolder417.class).register(LineHolder.class).register(SellingPointsHolder.class).register(FirstPromotionHolder.class).register(TimeSaleHardcoreForeshowHolder.class).register(TimeSaleHardcoreIngHolder.class).register(PunctualitySaleHolder.class).register(DepositHolder.class).register(TitleHolder.class).register(PriceHolder.class).register(MemberHolder.class).register(MultiHolder.class).register(SaleInfoHolder.class).register(ExcerptHolder.class).register(SubTitleHolder.class).register(LabelHolder.class).register(NoticeHolder.class).register(SkuEntranceHolder.class).register(InstallmentEntranceHolder.class).register(CouponHolder.class).register(PromotionEntranceHolder.class).register(DeliveryHolder.class).register(FreightageHolder.class).register(IllustrateHolder.class).register(HuabeiHolder.class).register(NoWorryHolder.class).register(ComboHolder.class).register(CommentHolder.class).register(SeedingRecHolder.class).register(AskHolder.class).register(PopShopHolder.class).register(PopShopHolder414.class).register(BrandHolder.class).register(BrandFlagShipHolder.class).register(BrandFlagShipHolder414.class).register(RecommendHolder.class).register(InventoryHolder.class).register(WebDetailHolder.class).register(WebQualityHolder.class).register(KeyPropertyHolder.class).register(MemberPriceHolder.class).register(DepositRuleHolder.class).register(TaxHolder.class).register(MemberDefaultHolder.class).register(WeexHolder.class).register(MemberMixPriceHolder.class).register(PromotionForeshowHolder414.class).register(PromotionIngHolder414.class).register(TimeSaleForeshowHolder414.class).register(TimeSaleIngHolder414.class).register(AppointmentHolder.class);
        this.mAdapter = new MultiTypeAdapter(registry);
        this.mRecyclerView.setAdapter(this.mAdapter);
    }

    private void initListener() {
        // Source 7 makes bindData reset the SKU state and also cache a light preload copy of the
        // page for the next open.
        this.mLoadingView.setOnNetWrongRefreshListener(() -> this.mGoodsViewModel.requestData(getContext(), 7, true, true, 0, false));
        this.mCartContainer.setOnClickListener(new ForbidFastClickListener() {
            @Override
            public final void onForbidFastClick(View view) {
                GoodsDetailOldFragment.this.cartClick();
            }
        });
        this.mFavorIv.setOnClickListener(new ForbidFastClickListener() {
            @Override
            public final void onForbidFastClick(View view) {
                GoodsDetailOldFragment.this.favorClick();
            }
        });
        this.mShareIv.setOnClickListener(new ForbidFastClickListener() {
            @Override
            public final void onForbidFastClick(View v) {
                GoodsDetailOldFragment.this.shareClick();
            }
        });
        // The list jumps first and the click is tracked afterwards; the position label is only set
        // for the three known tabs.
        this.mSmartTabLayout.setOnTabClickListener(position -> {
            scrollTo(position);
            BaseAction.ActionBuilder builder = new ClickAction().startBuild().buildActionType("点击").buildZone("头部电梯导航").buildID(this.mGoodsViewModel.mGoodsId);
            switch (position) {
                case 0:
                    builder.buildPosition("商品");
                    break;
                case 1:
                    builder.buildPosition("评价");
                    break;
                case 2:
                    builder.buildPosition("详情");
                    break;
                default:
                    break;
            }
            TrackUtils.track(getContext(), builder.commit());
        });
        // Removed in onDestroyView with the same listener instance.
        ServiceRegistry.getService(AccountService.class).addLogoutListener(this.mOnLoginResultListener);
    }

    private void updatePromotionBarIcon(float mCurrentTop) {
        // Returns early when the offset has not changed, since each swap replaces several
        // drawables.
        if (this.mCurrentTop != mCurrentTop) {
            this.mCurrentTop = mCurrentTop;
            // Only a promotion config whose element color is 2 swaps icons; without one the title
            // icons are never changed here.
            if (this.mPromotionConfig != null && this.mPromotionConfig.getElementColor() != null && this.mPromotionConfig.getElementColor().intValue() == 2) {
                // The switch point is half the fade distance. Example: a distance of 800 gives
                // 400; an offset of 100 gives alpha 1 - 100 / 400 = 0.75 on the banner icons, and
                // an offset of 600 gives 600 / 400 - 1 = 0.5 on the promotion icons.
                int mIconColorfulHeight = this.mQuanotoBannerHeight >> 1;
                if (this.mCurrentTop < mIconColorfulHeight) {
                    if (this.mCurrentIcon != 0) {
                        this.mCurrentIcon = 0;
                        this.mBackIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), GoodsDetailResources.DrawableRes.title_back_icon_white_bg_new));
                        // setFavor picks its drawable from mCurrentIcon, so it has to run after
                        // mCurrentIcon is updated. mGoodsDetail is non-null here because the
                        // banner position only exists after bindData has stored a detail.
                        setFavor(this.mGoodsDetail.islike);
                        if (this.mLikeActionHelper != null) {
                            this.mLikeActionHelper.setIconResource(com.quanoto.R.drawable.ic_like);
                        }
                        this.mShareIv.setImageDrawable(ContextCompat.getDrawable(getActivity(), GoodsDetailResources.DrawableRes.title_share_icon_white_bg_new));
                        this.mCartIv.setImageDrawable(ContextCompat.getDrawable(getActivity(), GoodsDetailResources.DrawableRes.title_cart_icon_white_bg_new));
                    }
                    // The banner-set icons fade out from 1 at offset 0 to 0 at the switch point.
                    setTitleIconAlpha(1.0f - (this.mCurrentTop / mIconColorfulHeight));
                    return;
                }
                if (this.mCurrentIcon == 0) {
                    this.mCurrentIcon = 1;
                    this.mBackIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), GoodsDetailResources.DrawableRes.title_back_icon_goods_promotion));
                    setFavor(this.mGoodsDetail.islike);
                    if (this.mLikeActionHelper != null) {
                        this.mLikeActionHelper.setIconResource(com.quanoto.R.drawable.ic_like);
                    }
                    this.mShareIv.setImageDrawable(ContextCompat.getDrawable(getActivity(), GoodsDetailResources.DrawableRes.title_share_icon_goods_promotion));
                    this.mCartIv.setImageDrawable(ContextCompat.getDrawable(getActivity(), GoodsDetailResources.DrawableRes.title_cart_icon_goods_promotion));
                }
                // The promotion-set icons fade in from 0 at the switch point to 1 at the full
                // distance, which the scroll listener passes once the banner leaves the screen.
                setTitleIconAlpha((this.mCurrentTop / mIconColorfulHeight) - 1.0f);
            }
        }
    }

    private void setTitleIconAlpha(float alpha) {
        // Negative values are ignored, which keeps the fade formulas from ever setting a negative
        // alpha.
        if (!(alpha < 0.0f)) {
            this.mBackIcon.setAlpha(alpha);
            this.mCartContainer.setAlpha(alpha);
            this.mFavorIv.setAlpha(alpha);
            this.mShareIv.setAlpha(alpha);
        }
    }

    private void setTitleLayoutAlpha(float alpha) {
        // Negative input is ignored, and an unchanged alpha is skipped unless it is 0, so a zero
        // alpha is always applied again.
        if (!(alpha < 0.0f) && (this.mCurrAlphaFloat == 0.0f || this.mCurrAlphaFloat != alpha)) {
            if (!this.mIsStatisticsTitleLayout && alpha >= CAN_CLICK_ALPHA) {
                this.mIsStatisticsTitleLayout = true;
                // Fired once per fragment instance, the first time the title becomes at least
                // CAN_CLICK_ALPHA opaque.
                BaseAction.ActionBuilder actionBuilder = new ResponseAction().startBuild().buildActionType("出现").buildID(this.mGoodsViewModel.mGoodsId).buildZone("头部电梯导航");
                TrackUtils.track(getContext(), actionBuilder.commit());
            }
            // Scales to the 0–255 drawable range; example: 0.23 gives 58.
            int alphaInt = (int) (255.0f * alpha);
            // mutate gives these backgrounds their own state, so changing their alpha does not
            // affect other views drawing the same drawable resource.
            this.mTitleLayout.getBackground().mutate().setAlpha(alphaInt);
            this.mTitleBottomLine.getBackground().mutate().setAlpha(alphaInt);
            this.mSmartTabLayout.setAlpha(alpha);
            this.mCurrAlphaFloat = alpha;
            getBannerView();
            // Only while the banner plays a visible video does the title alpha choose the
            // immersive mode: above CAN_CLICK_ALPHA mode 1, otherwise mode 0.
            if (this.mBannerView != null && this.mBannerView.getVideoVisible()) {
                if (this.mCurrAlphaFloat > CAN_CLICK_ALPHA) {
                    GoodsDetailUtils.applyImmersiveMode(1, getContext());
                } else {
                    GoodsDetailUtils.applyImmersiveMode(0, getContext());
                }
            }
        }
    }

    private void getBannerView() {
        // The banner view is cached after the first successful lookup and the fade distance
        // computed only then; later calls return at once.
        if (this.mBannerView == null) {
            Integer bannerIndex = this.mIndexMap.get(Position.BANNER.value);
            // The lookup succeeds only while the banner row is laid out and is a
            // GoodsDetailBannerView417; before that mQuanotoBannerHeight stays 0.
            if (bannerIndex != null && (this.mLayoutManager.findViewByPosition(bannerIndex.intValue()) instanceof GoodsDetailBannerView417)) {
                this.mBannerView = (GoodsDetailBannerView417) this.mLayoutManager.findViewByPosition(bannerIndex.intValue());
                this.mQuanotoBanner = this.mBannerView.getQuanotoBanner();
                if (this.mQuanotoBanner != null) {
                    // Example: a 1080px banner, a 150px title and 15dp at 3x density (45px) give
                    // 1080 - 150 - 45 = 885.
                    this.mQuanotoBannerHeight = this.mQuanotoBanner.getHeight() - this.mTitleLayoutHeight;
                    this.mQuanotoBannerHeight -= DensityUtils.dp2px(15.0f);
                }
            }
        }
    }

    private void scrollTo(int position) {
        if (!this.mIsTabScollIng) {
            this.mIsTabScollIng = true;
            // Stopping a running fling first keeps it from carrying the list past the target after
            // the jump.
            this.mRecyclerView.stopScroll();
            switch (position) {
                case 0:
                    Integer bannerIndex = this.mIndexMap.get(Position.BANNER.value);
                    if (bannerIndex != null) {
                        // The banner is aligned with the top of the list, under the translucent
                        // title.
                        this.mLayoutManager.scrollToPositionWithOffset(bannerIndex.intValue(), 0);
                        break;
                    }
                    break;
                case 1:
                    Integer cmtIndex = this.mIndexMap.get(Position.COMMENT.value);
                    if (cmtIndex != null) {
                        // Offset by the title height so the comment row sits just below the title
                        // bar, where the tab-sync listener selects tab 1.
                        this.mLayoutManager.scrollToPositionWithOffset(cmtIndex.intValue(), this.mTitleLayoutHeight);
                        break;
                    }
                    break;
                case 2:
                    Integer webIndex = this.mIndexMap.get(Position.DETAIL_WEB.value);
                    if (webIndex != null) {
                        // One pixel more than the title height, matching the tab-sync check for
                        // the detail tab so tab 2 stays selected after the jump.
                        this.mLayoutManager.scrollToPositionWithOffset(webIndex.intValue(), this.mTitleLayoutHeight + 1);
                        break;
                    }
                    break;
                default:
                    break;
            }
            this.mIsTabScollIng = false;
        }
    }

    private void previewData() {
        // The position map is emptied too, so scroll listeners find no sections until real data is
        // bound.
        this.mDataList.clear();
        this.mIndexMap.clear();
        BannerModel bannerModel = new BannerModel();
        // Each placeholder is marked as preview and carries only the preloaded picture, price or
        // title; the two coupon rows use the same model types bindFirstData gives the real rows.
        bannerModel.isPreview = this.mGoodsViewModel.mPreload;
        bannerModel.preloadPicUrl = this.mGoodsViewModel.mPreloadPicUrl;
        bannerModel.preloadWidth = this.mGoodsViewModel.mPreloadWidth;
        bannerModel.preloadHeight = this.mGoodsViewModel.mPreloadHeight;
        this.mDataList.add(bannerModel);
        CouponModel couponModel = new CouponModel();
        couponModel.isPreview = this.mGoodsViewModel.mPreload;
        couponModel.previewPrice = this.mGoodsViewModel.mPreloadPrice;
        couponModel.modelType = 9;
        this.mDataList.add(couponModel);
        CouponModel couponModel2 = new CouponModel();
        couponModel2.isPreview = this.mGoodsViewModel.mPreload;
        couponModel2.previewTitle = this.mGoodsViewModel.mPreloadTitle;
        couponModel2.modelType = 8;
        this.mDataList.add(couponModel2);
        this.mAdapter.replaceItems(this.mDataList);
    }

    public void bindFail(int code, String msg) {
        if (activityIsAlive()) {
            onHideLoading();
            // Codes from -1 to -89999 show the server message in a non-cancelable dialog whose
            // button leaves the page; example: -200 gives the dialog, while 500 or -90000 give the
            // network toast.
            if (code < 0 && code > -90000) {
                DialogUtils.getInstance();
                DialogUtils.createAlertDialog(getContext(), msg, () -> back()).cancelable(false).show();
                this.mLoadingView.setVisibility(View.GONE);
            } else {
                ToastUtils.show(StringUtils.getString(GoodsDetailResources.StringRes.goods_no_network_toast));
                // The retry view is shown only when the list holds three rows or fewer, which
                // covers an empty list and the preload placeholders; a page already showing real
                // rows keeps them.
                if (this.mDataList.size() <= 3) {
                    this.mLoadingView.noNetworkShow();
                }
            }
            // Every failure except -1000 is reported to monitoring with the goods id, code and
            // message.
            if (code != -1000) {
                TrackUtils.monitor(getContext(), "goodsdetail", "goods_chain", "GoodsDetail_Show_Fail", "GoodsDetailActivity::bindFail", String.valueOf(code), "goodsId:" + this.mGoodsViewModel.mGoodsId + ";code:" + code + ";msg:" + msg, Boolean.valueOf(false), false);
            }
        }
    }

    public void bindData(int source, GoodsDetail goodsDetail, int requestType) {
        // Stored first, because the list builders and the listeners read mGoodsDetail while this
        // method runs.
        this.mGoodsDetail = goodsDetail;
        // The goods id from the response replaces the one in the view model, so tracking and later
        // requests use the id the server returned.
        this.mGoodsViewModel.mGoodsId = String.valueOf(goodsDetail.goodsId);
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add("商品");
        tabTitles.add("评价");
        tabTitles.add("详情");
        this.mTabAdapter = new StringPagerAdapter(tabTitles);
        // A new pager and adapter are built on each bind; the page-change listener stores the
        // selected page so the next bind can restore it.
        this.mViewPager = new ViewPager(getContext());
        this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public final void onPageSelected(int position) {
                GoodsDetailOldFragment.this.mTabIndex = position;
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
            }
        });
        this.mViewPager.setAdapter(this.mTabAdapter);
        // The stored index is applied only while it lies inside the three tabs.
        if (this.mTabIndex >= 0 && this.mTabIndex < this.mTabAdapter.getCount()) {
            this.mViewPager.setCurrentItem(this.mTabIndex);
        }
        if (goodsDetail.bottomBuyViewIsCycle()) {
            this.mCartContainer.setVisibility(View.VISIBLE);
            // The cart icon's screen position is only valid after layout, so it is read in a post;
            // addCartViewAnimation uses it as the fly target.
            this.mContainerView.post(() -> this.mCartContainer.getLocationOnScreen(this.mCartLocation));
            // The badge shows the value CartService.getUserId returns; excuteAddCart passes the
            // same value to setCartCount after adding to cart.
            setCartCount(ServiceRegistry.getService(CartService.class).getUserId());
            // With the cart icon visible the tab strip is moved 20dp left and uses the tab layout
            // meant for that arrangement.
            this.mSmartTabLayout.setTranslationX(-DensityUtils.dp2px(20.0f));
            this.mSmartTabLayout.setCustomTabView(GoodsDetailResources.LayoutRes.goodsdetail_tab_item, GoodsDetailResources.IdRes.tab_text);
        } else {
            this.mSmartTabLayout.setCustomTabView(GoodsDetailResources.LayoutRes.goodsdetail_tab_item_default, GoodsDetailResources.IdRes.tab_text);
        }
        this.mSmartTabLayout.setNeedBold(true, GoodsDetailResources.IdRes.tab_text);
        this.mSmartTabLayout.setViewPager(this.mViewPager);
        if (this.mPromotionConfig != null && this.mPromotionConfig.getElementColor() != null && this.mPromotionConfig.getElementColor().intValue() == 2) {
            // -1 is 0xFFFFFFFF, so the indicator and every tab text turn white on the promotion
            // background.
            this.mSmartTabLayout.setSelectedIndicatorColors(-1);
            for (View tabView : this.mSmartTabLayout.getTabViewList()) {
                if (tabView.getTag() instanceof TextView) {
                    ((TextView) tabView.getTag()).setTextColor(-1);
                }
            }
        }
        // With likes enabled the like controller loads its own state from the detail; otherwise
        // the favor icon is set from islike.
        if (LikeButtonController.isEnabled() && this.mLikeActionHelper != null) {
            this.mLikeActionHelper.updateLikeState(goodsDetail.goodsId, goodsDetail.likeView, null);
        } else {
            setFavor(goodsDetail.islike);
        }
        // Sources 4 and 7 mean a different or freshly reloaded product, so the SKU and insurance
        // init flags are reset and the old SKU buttons cleared before the detail is applied; other
        // sources keep the current SKU state.
        if (source != 4 && source != 7) {
            this.mSkuDataModel.notifyGoodsDetailBySelectedSkuId(goodsDetail, false, this.mGoodsViewModel.mCarrySkuId);
        } else {
            this.mSkuDataModel.skuHasInit = false;
            this.mSkuDataModel.insuranceDataModel.insuranceHasInit = false;
            this.mSkuProcessor.clearButtons();
            this.mSkuDataModel.notifyGoodsDetailBySelectedSkuId(goodsDetail, true, this.mGoodsViewModel.mCarrySkuId);
        }
        this.mSkuProcessor.initButtons(getContext(), this.mSkuDataModel);
        // After a login (source 2) or source 8, message 111 carries the refreshed SKU model to
        // other EventBus subscribers.
        if (source == 2 || source == 8) {
            QuanotoMessage message = new QuanotoMessage();
            message.mWhat = 111;
            message.mObj = this.mSkuDataModel;
            EventBus.getDefault().post(message);
        }
        // Request type 0 requests every section again, 1 rebuilds from kept section data, 2
        // rebuilds and requests brand, shop and recommendations again; any other value leaves the
        // list as it was.
        if (requestType == 0) {
            requestAllData(goodsDetail);
        } else if (requestType == 1) {
            requestBaseData(goodsDetail);
        } else if (requestType == 2) {
            requestBaseAndRecommendData(goodsDetail);
        }
        this.mFloatCouponView.initData(this.mGoodsViewModel.mGoodsId);
        // Only one bottom bar is visible at a time: the cycle style uses mBottomBuyView2 and
        // tracks the installment button exposure, the other style uses mBottomBuyView1.
        if (goodsDetail.bottomBuyViewIsCycle()) {
            this.mBottomBuyView2.setData(goodsDetail, this.mSkuDataModel, null, this.mAddCartListener, this, null, 0);
            this.mBottomBuyView1.setVisibility(View.GONE);
            TrackUtils.track(getContext(), new UTExposureAction().startBuild().buildUTBlock("installmentbutton").builderUTPosition("-")
                    .buildUTKey("page_id", this.mGoodsDetail != null ? String.valueOf(this.mGoodsDetail.goodsId) : "")
                    .commit());
        } else {
            this.mBottomBuyView1.setData(goodsDetail, this.mSkuDataModel, null, this.mAddCartListener, this, null);
            this.mBottomBuyView2.setVisibility(View.GONE);
        }
        if (source == 7) {
            // Cache a light copy of this page so the next open can show it before the request returns
            GoodsDataViewModel preloadModel = new GoodsDataViewModel();
            if (CollectionUtils.isNotEmpty(goodsDetail.bannerImgUrlList)) {
                preloadModel.mPreloadPicUrl = goodsDetail.bannerImgUrlList.get(0);
            }
            preloadModel.mPreloadTitle = goodsDetail.title;
            preloadModel.mPreloadPrice = StringUtils.formatPrice(goodsDetail.currentPrice);
            // Width and height are both the screen width, so the preloaded banner placeholder is
            // square.
            preloadModel.mPreloadHeight = DensityUtils.getScreenWidth();
            preloadModel.mPreloadWidth = DensityUtils.getScreenWidth();
            preloadModel.mPreloadGoodsType = goodsDetail.isFactoryGoods() ? 1 : 0;
            GoodsDataViewModelCache.getInstance().putViewModel(String.valueOf(goodsDetail.goodsId), preloadModel);
        }
        // The page-wide track sends isfactory as "0" for factory goods and "1" otherwise, type as
        // "0" for self-run goods, and sku as "1" when the SKU model has several SKUs.
        TrackUtils.track(getContext(), new ResponseAction().startBuild().buildActionType("商详全局埋点")
                .buildZone("商品详情页").buildID(this.mGoodsViewModel.mGoodsId)
                .buildExtKey("isfactory", goodsDetail.isFactoryGoods() ? "0" : "1")
                .buildExtKey("category_id", String.valueOf(goodsDetail.categoryId))
                .buildExtKey("type", goodsDetail.selfGoods ? "0" : "1")
                .buildExtKey("sku", !this.mSkuDataModel.hasMultiSku ? "0" : "1")
                .buildExtKey("status", goodsDetail.splitWarehouseStoreView != null
                        ? String.valueOf(goodsDetail.splitWarehouseStoreView.getStoreStatus()) : "").commit());
        // The shop id is empty for goods without a pop shop.
        String shopId = goodsDetail.popShop != null ? goodsDetail.popShop.getShopId() : "";
        TrackUtils.trackGoodsPage(getActivity(), this.mGoodsViewModel.mGoodsId, shopId);
    }

    private void requestAllData(GoodsDetail goodsDetail) {
        // Disposing first keeps answers still in flight from an earlier build from inserting rows
        // into the list that is rebuilt below.
        this.mCompositeDisposable.clear();
        bindBaseData(goodsDetail);
        this.mDataList.clear();
        this.mIndexMap.clear();
        // The order of these calls is the order of the sections in the list; each call records its
        // start in mIndexMap before adding anything, so later answers know where to insert.
        bindFirstData(goodsDetail);
        requestComboData(goodsDetail);
        requestCommentData(goodsDetail);
        requestBrandOrPopData(goodsDetail);
        // Only the position is recorded here; the recommendation request waits for
        // lazyLoadRecommendData, which requestRecommendData then uses because it keeps an existing
        // entry.
        this.mIndexMap.put(Position.RECOMMEND.value, Integer.valueOf(this.mDataList.getIndex()));
        this.isLazyRecommendLoad = false;
        requestSeedingRecData(goodsDetail);
        requestBuyListData(goodsDetail);
        bindLastData(goodsDetail);
        // The adapter gets the synchronous rows now; each async answer inserts its rows later and
        // calls replaceItems again.
        this.mAdapter.replaceItems(this.mDataList);
        // Bottom helper views, popups and alerts are set up only after the list exists.
        bindOtherData(goodsDetail);
    }

    private void requestSeedingRecData(final GoodsDetail goodsDetail) {
        // Nothing is added synchronously, so this position is where the seeding rows are inserted
        // when the answer comes.
        this.mIndexMap.put(Position.SEEDING_RECOMMEND.value, Integer.valueOf(this.mDataList.getIndex()));
        final SeedingRecModel seedingRecModel = new SeedingRecModel();
        seedingRecModel.goodsDetail = goodsDetail;
        long goodsId = goodsDetail.goodsId;
        GoodsDetailApi.getSeedingRec(goodsId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            private Disposable disposable;

            @Override
            public final void onSubscribe(Disposable d) {
                this.disposable = d;
                GoodsDetailOldFragment.this.mCompositeDisposable.add(d);
            }

            @Override
            public final void onNext(Object t) {
                GoodsDetailSeedingRec seedingRec = (GoodsDetailSeedingRec) t;
                // A disposed subscription means the list has been rebuilt or the view destroyed,
                // so the answer is dropped.
                if (this.disposable == null || !this.disposable.isDisposed()) {
                    GoodsDetailOldFragment.this.mGoodsDetailSeedingRec = seedingRec;
                    if (GoodsDetailOldFragment.this.mGoodsDetailSeedingRec != null && CollectionUtils.isNotEmpty(GoodsDetailOldFragment.this.mGoodsDetailSeedingRec.pushGoodsArticleVoList)) {
                        Integer index = GoodsDetailOldFragment.this.mIndexMap.get(Position.SEEDING_RECOMMEND.value);
                        seedingRecModel.seedingRec = seedingRec;
                        // Two rows go in at the recorded position, the section and a 10dp divider,
                        // so notifyIndex shifts the later sections by 2.
                        GoodsDetailOldFragment.this.mDataList.add(index.intValue(), seedingRecModel);
                        LineModel lineModel = new LineModel();
                        lineModel.bgColor = -986896;
                        lineModel.height = DisplayUtils.dp2px(10.0f);
                        GoodsDetailOldFragment.this.mDataList.add(index.intValue() + 1, lineModel);
                        GoodsDetailOldFragment.this.notifyIndex(Position.SEEDING_RECOMMEND.value, 2);
                        GoodsDetailOldFragment.this.mAdapter.replaceItems(GoodsDetailOldFragment.this.mDataList);
                        String seedingScmInfo = "";
                        if (seedingRecModel != null && seedingRecModel.seedingRec != null && seedingRecModel.seedingRec.pushGoodsArticleVoList != null && seedingRecModel.seedingRec.pushGoodsArticleVoList.size() > 0) {
                            seedingScmInfo = seedingRecModel.seedingRec.pushGoodsArticleVoList.get(0).getScmInfo();
                        }
                        // The first article's scm info is sent with the experiment record; an
                        // empty list gives an empty value.
                        GoodsDetailOldFragment.this.responseAB(seedingScmInfo);
                    }
                }
            }

            @Override
            public final void onError(Throwable e) {
                // A failure clears the kept data, so rebuilds from kept data leave this section
                // out.
                GoodsDetailOldFragment.this.mGoodsDetailSeedingRec = null;
            }

            @Override
            public final void onComplete() {
            }
        });
    }

    private void requestBaseData(GoodsDetail goodsDetail) {
        // Only the combo section is requested again; comment, ask, shop goods, brand,
        // recommendations, buy list and seeding rows are rebuilt from the data kept by earlier
        // answers.
        bindBaseData(goodsDetail);
        this.mDataList.clear();
        this.mIndexMap.clear();
        bindFirstData(goodsDetail);
        this.mIndexMap.put(Position.COMBO.value, Integer.valueOf(this.mDataList.getIndex()));
        requestComboData(goodsDetail);
        this.mIndexMap.put(Position.COMMENT.value, Integer.valueOf(this.mDataList.getIndex()));
        CommentModel commentModel = new CommentModel();
        commentModel.goodsDetail = goodsDetail;
        commentModel.commentData = this.mSkuDataModel;
        // The kept comment answer goes into the model now instead of being filled in by a later
        // response.
        commentModel.skuDataModel = this.mGoodsDetailComment;
        this.mDataList.add(commentModel);
        LineModel lineModel = new LineModel();
        lineModel.bgColor = -986896;
        lineModel.height = DisplayUtils.dp2px(10.0f);
        this.mDataList.add(lineModel);
        this.mIndexMap.put(Position.ASK.value, Integer.valueOf(this.mDataList.getIndex()));
        // The ask divider and row are added only when the kept ask data exists and its entry is
        // enabled.
        if (this.mGoodsDetailAsk != null && this.mGoodsDetailAsk.isEntryEnable()) {
            LineModel lineModel2 = new LineModel();
            lineModel2.height = DisplayUtils.dp2px(0.5f);
            lineModel2.bgColor = -1447447;
            this.mDataList.add(lineModel2);
            AskModel askModel = new AskModel();
            askModel.goodsDetailAsk = this.mGoodsDetailAsk;
            this.mDataList.add(askModel);
        }
        // When shop goods are shown, the shop row takes the brand section's place; otherwise a
        // plain shop row, if any, is followed by the kept brand data.
        if (goodsDetail.popShop != null && goodsDetail.popShop.showShopGoods) {
            this.mIndexMap.put(Position.BRAND_FLAGSHIP.value, Integer.valueOf(this.mDataList.getIndex()));
            PopShopModel popShopModel = new PopShopModel();
            if (goodsDetail.popShop.abSwitch) {
                popShopModel.modelType = 37;
            } else {
                popShopModel.modelType = 22;
            }
            popShopModel.goodsDetail = goodsDetail;
            // The kept shop goods list is attached only when it has entries; otherwise the row has
            // no goods list.
            if (CollectionUtils.isNotEmpty(this.mPopGoodsList)) {
                popShopModel.goodsList = this.mPopGoodsList;
            }
            this.mDataList.add(popShopModel);
            LineModel lineModel3 = new LineModel();
            lineModel3.bgColor = -986896;
            lineModel3.height = DisplayUtils.dp2px(10.0f);
            this.mDataList.add(lineModel3);
        } else {
            if (goodsDetail.popShop != null) {
                PopShopModel popShopModel2 = new PopShopModel();
                if (goodsDetail.popShop.abSwitch) {
                    popShopModel2.modelType = 36;
                } else {
                    popShopModel2.modelType = 23;
                }
                popShopModel2.goodsDetail = goodsDetail;
                this.mDataList.add(popShopModel2);
                LineModel lineModel4 = new LineModel();
                lineModel4.bgColor = -986896;
                lineModel4.height = DisplayUtils.dp2px(10.0f);
                this.mDataList.add(lineModel4);
            }
            this.mIndexMap.put(Position.BRAND.value, Integer.valueOf(this.mDataList.getIndex()));
            if (this.mGoodsBrand != null) {
                BrandModel brandModel = new BrandModel();
                brandModel.goodsDetail = goodsDetail;
                brandModel.skuDataModel = this.mGoodsBrand;
                this.mDataList.add(brandModel);
                LineModel lineModel5 = new LineModel();
                lineModel5.bgColor = -986896;
                lineModel5.height = DisplayUtils.dp2px(10.0f);
                this.mDataList.add(lineModel5);
            }
        }
        this.mIndexMap.put(Position.RECOMMEND.value, Integer.valueOf(this.mDataList.getIndex()));
        // Factory goods never get a recommendation row; other goods get one from the kept answer
        // unless its flag is 39 or both tab objects are null.
        if (!this.mGoodsViewModel.mIsFactoryGoods && this.mRecommendPair != null) {
            int flag = this.mRecommendPair.first.intValue();
            if (flag != 39 && !(this.mRecommendPair.second.first == null && this.mRecommendPair.second.second == null)) {
                RecommendModel recommendModel = new RecommendModel();
                recommendModel.flag = flag;
                recommendModel.goodsDetail = goodsDetail;
                recommendModel.recommendTabData = this.mRecommendPair.second.first;
                recommendModel.rankTabData = this.mRecommendPair.second.second;
                this.mDataList.add(recommendModel);
                LineModel lineModel6 = new LineModel();
                lineModel6.bgColor = -986896;
                lineModel6.height = DisplayUtils.dp2px(10.0f);
                this.mDataList.add(lineModel6);
            }
        }
        this.mIndexMap.put(Position.INVENTORY.value, Integer.valueOf(this.mDataList.getIndex()));
        // The buy-list section needs at least one article in the kept answer.
        if (this.mGoodsDetailBuyListModel != null && CollectionUtils.isNotEmpty(this.mGoodsDetailBuyListModel.article4BuyListVos)) {
            InventoryModel inventoryModel = new InventoryModel();
            inventoryModel.inventory = this.mGoodsDetailBuyListModel;
            this.mDataList.add(inventoryModel);
            LineModel lineModel7 = new LineModel();
            lineModel7.bgColor = -986896;
            lineModel7.height = DisplayUtils.dp2px(10.0f);
            this.mDataList.add(lineModel7);
        }
        this.mIndexMap.put(Position.SEEDING_RECOMMEND.value, Integer.valueOf(this.mDataList.getIndex()));
        if (this.mGoodsDetailSeedingRec != null && CollectionUtils.isNotEmpty(this.mGoodsDetailSeedingRec.pushGoodsArticleVoList)) {
            SeedingRecModel seedingRecModel = new SeedingRecModel();
            seedingRecModel.goodsDetail = goodsDetail;
            seedingRecModel.seedingRec = this.mGoodsDetailSeedingRec;
            this.mDataList.add(seedingRecModel);
            LineModel lineModel8 = new LineModel();
            lineModel8.bgColor = -986896;
            lineModel8.height = DisplayUtils.dp2px(10.0f);
            this.mDataList.add(lineModel8);
        }
        // The web detail rows always come last, so their positions are recorded after every other
        // section.
        bindLastData(goodsDetail);
        this.mAdapter.replaceItems(this.mDataList);
        bindOtherData(goodsDetail);
    }

    /**
     * Like requestBaseData, but it reuses the kept combo, comment and ask data. It asks again for
     * shop goods or brand, and for recommendations. The seeding section comes from the kept data.
     */
    private void requestBaseAndRecommendData(GoodsDetail goodsDetail) {
        bindBaseData(goodsDetail);
        this.mDataList.clear();
        this.mIndexMap.clear();
        bindFirstData(goodsDetail);
        // Set before the direct request below so the lazy scroll check does not start a second
        // recommendation request.
        this.isLazyRecommendLoad = true;
        this.mIndexMap.put(Position.COMBO.value, Integer.valueOf(this.mDataList.getIndex()));
        // The combo section is taken from the kept answer with no new request; a missing or empty
        // list leaves it out.
        if (this.mComboListModel != null && CollectionUtils.isNotEmpty(this.mComboListModel.getComboList())) {
            ComboModel2 comboModel = new ComboModel2();
            comboModel.goodsDetail = goodsDetail;
            comboModel.comboList = this.mComboListModel;
            this.mDataList.add(comboModel);
            LineModel lineModel = new LineModel();
            lineModel.bgColor = -986896;
            lineModel.height = DisplayUtils.dp2px(10.0f);
            this.mDataList.add(lineModel);
        }
        this.mIndexMap.put(Position.COMMENT.value, Integer.valueOf(this.mDataList.getIndex()));
        CommentModel commentModel = new CommentModel();
        commentModel.goodsDetail = goodsDetail;
        commentModel.commentData = this.mSkuDataModel;
        commentModel.skuDataModel = this.mGoodsDetailComment;
        this.mDataList.add(commentModel);
        LineModel lineModel2 = new LineModel();
        lineModel2.bgColor = -986896;
        lineModel2.height = DisplayUtils.dp2px(10.0f);
        this.mDataList.add(lineModel2);
        this.mIndexMap.put(Position.ASK.value, Integer.valueOf(this.mDataList.getIndex()));
        if (this.mGoodsDetailAsk != null && this.mGoodsDetailAsk.isEntryEnable()) {
            LineModel lineModel3 = new LineModel();
            lineModel3.height = DisplayUtils.dp2px(0.5f);
            lineModel3.bgColor = -1447447;
            this.mDataList.add(lineModel3);
            AskModel askModel = new AskModel();
            askModel.goodsDetailAsk = this.mGoodsDetailAsk;
            this.mDataList.add(askModel);
        }
        // Shop and brand are requested again; the brand position is recorded inside that call and
        // brand rows arrive asynchronously.
        requestBrandOrPopData(goodsDetail);
        // mIndexMap was cleared above, so the recommendation position is recorded at the current
        // end of the list.
        requestRecommendData(goodsDetail);
        this.mIndexMap.put(Position.INVENTORY.value, Integer.valueOf(this.mDataList.getIndex()));
        if (this.mGoodsDetailBuyListModel != null && CollectionUtils.isNotEmpty(this.mGoodsDetailBuyListModel.article4BuyListVos)) {
            InventoryModel inventoryModel = new InventoryModel();
            inventoryModel.inventory = this.mGoodsDetailBuyListModel;
            this.mDataList.add(inventoryModel);
            LineModel lineModel4 = new LineModel();
            lineModel4.bgColor = -986896;
            lineModel4.height = DisplayUtils.dp2px(10.0f);
            this.mDataList.add(lineModel4);
        }
        this.mIndexMap.put(Position.SEEDING_RECOMMEND.value, Integer.valueOf(this.mDataList.getIndex()));
        if (this.mGoodsDetailSeedingRec != null && CollectionUtils.isNotEmpty(this.mGoodsDetailSeedingRec.pushGoodsArticleVoList)) {
            SeedingRecModel seedingRecModel = new SeedingRecModel();
            seedingRecModel.goodsDetail = goodsDetail;
            seedingRecModel.seedingRec = this.mGoodsDetailSeedingRec;
            this.mDataList.add(seedingRecModel);
            LineModel lineModel5 = new LineModel();
            lineModel5.bgColor = -986896;
            lineModel5.height = DisplayUtils.dp2px(10.0f);
            this.mDataList.add(lineModel5);
        }
        bindLastData(goodsDetail);
        this.mAdapter.replaceItems(this.mDataList);
        bindOtherData(goodsDetail);
    }

    private void bindBaseData(GoodsDetail goodsDetail) {
        // Set before bindFirstData and bindLastData, which read the factory flag to choose rows.
        this.mGoodsViewModel.mIsFactoryGoods = goodsDetail.isFactoryGoods();
        this.mIsDepositGoods = goodsDetail.isDepositGoods();
    }

    private void bindFirstData(GoodsDetail goodsDetail) {
        // The banner always starts the list; its position feeds the title fade, the product tab
        // and the bottom group view.
        this.mIndexMap.put(Position.BANNER.value, Integer.valueOf(this.mDataList.getIndex()));
        BannerModel bannerModel = new BannerModel();
        bannerModel.goodsDetail = goodsDetail;
        bannerModel.skuDataModel = this.mSkuDataModel;
        bannerModel.actionListener = this;
        this.mDataList.add(bannerModel);
        this.mBannerLineModel = new LineModel();
        this.mBannerLineModel.height = DisplayUtils.dp2px(0.5f);
        this.mBannerLineModel.bgColor = -1447447;
        this.mDataList.add(this.mBannerLineModel);
        // A color card banner drops the divider; several later branches also zero it when a sale
        // or appointment row follows.
        if (goodsDetail.showColorCard()) {
            this.mBannerLineModel.height = 0;
        }
        // Selling points are added only for factory goods with a non-empty list; factoryStoreGoods
        // is read without a null check on this path.
        if (this.mGoodsViewModel.mIsFactoryGoods && !CollectionUtils.isEmpty(goodsDetail.factoryStoreGoods.getSellingPointList())) {
            SellingPointsModel sellingPointsModel = new SellingPointsModel();
            sellingPointsModel.sellingPoints = goodsDetail.factoryStoreGoods.getSellingPointList();
            this.mDataList.add(sellingPointsModel);
        }
        // The coupon area's promotion text wins over the plain promotion text; only the plain
        // promotion branch records a first-screen promotion track.
        if (goodsDetail.couponAreaModuleDTO != null && StringUtils.isNotBlank(goodsDetail.couponAreaModuleDTO.promotionCouponStr)) {
            FirstPromotionModel firstPromotionModel = new FirstPromotionModel();
            firstPromotionModel.isFactoryGoods = this.mGoodsViewModel.mIsFactoryGoods;
            firstPromotionModel.hasSellingPoints = this.mGoodsViewModel.mIsFactoryGoods && CollectionUtils.isNotEmpty(goodsDetail.factoryStoreGoods.getSellingPointList());
            firstPromotionModel.promotionText = goodsDetail.couponAreaModuleDTO.promotionCouponStr;
            this.mDataList.add(firstPromotionModel);
        } else if (StringUtils.isNotBlank(goodsDetail.promotion)) {
            FirstPromotionModel firstPromotionModel2 = new FirstPromotionModel();
            firstPromotionModel2.isFactoryGoods = this.mGoodsViewModel.mIsFactoryGoods;
            firstPromotionModel2.hasSellingPoints = this.mGoodsViewModel.mIsFactoryGoods && CollectionUtils.isNotEmpty(goodsDetail.factoryStoreGoods.getSellingPointList());
            firstPromotionModel2.promotionText = goodsDetail.promotion;
            firstPromotionModel2.promotionUrl = goodsDetail.promotionUrl;
            this.mDataList.add(firstPromotionModel2);
            TrackUtils.track(getContext(), new ResponseAction().startBuild().buildActionType("出现")
                    .buildID(String.valueOf(goodsDetail.goodsId)).buildZone("首屏促销")
                    .buildScm(goodsDetail.couponAreaModuleDTO != null ? goodsDetail.couponAreaModuleDTO.couponCreditsScmInfo : "").commit());
        }
        // Any non-null value for this config key adds the row; the value itself is not read.
        if (ServiceRegistry.getService(ConfigService.class).getConfig("GoodsDetailAscalonSwitch", String.class, null) != null) {
            WeexModel weexModel = new WeexModel();
            this.mDataList.add(weexModel);
        }
        // Default member style; each active sale block below overrides it, so the last matching
        // block in the order foreshow, limited-time, punctuality, deposit, appointment decides.
        this.mMemberShowStyle = goodsDetail.appGoodsDetailVipInfo != null ? goodsDetail.appGoodsDetailVipInfo.showStyleFor417(false, false) : 0;
        String memberBgImg = null;
        int[] memberColors = new int[2];
        this.mNeedHidePrice = false;
        if (goodsDetail.goodsForeshowPrice != null) {
            long foreshowStartTime = goodsDetail.goodsForeshowPrice.getStartTime();
            long foreshowEndTime = goodsDetail.goodsForeshowPrice.endTime;
            // Every time check adds AppConfig's timeOffset to the device clock before comparing
            // with the server times.
            long currentTime = System.currentTimeMillis() + AppConfig.get().timeOffset;
            // An end time of 0 means only the start matters, and the foreshow row shows until the
            // start. Example: start 1000, end 0, now 500 gives the row with model type 32; with
            // end 2000 and now 1500 the other branch gives model type 33.
            if (foreshowEndTime == 0) {
                if (currentTime < foreshowStartTime) {
                    this.mMemberShowStyle = goodsDetail.appGoodsDetailVipInfo != null ? goodsDetail.appGoodsDetailVipInfo.showStyleFor417(true, true) : 0;
                    memberBgImg = goodsDetail.goodsForeshowPrice.bgImageUrl;
                    memberColors[0] = -9127937;
                    memberColors[1] = -9657351;
                    // Price is hidden for style 4 only on this path; the ongoing branch below
                    // hides it in every case.
                    if (this.mMemberShowStyle == 4) {
                        this.mNeedHidePrice = true;
                    }
                    this.mBannerLineModel.height = 0;
                    GoodsDetailHolderModel appointmentModel = new GoodsDetailHolderModel();
                    appointmentModel.modelType = 32;
                    appointmentModel.goodsDetail = goodsDetail;
                    appointmentModel.statusCallback = this::trackExposure;
                    this.mDataList.add(appointmentModel);
                }
            } else if (currentTime < foreshowEndTime) {
                this.mMemberShowStyle = goodsDetail.appGoodsDetailVipInfo != null ? goodsDetail.appGoodsDetailVipInfo.showStyleFor417(true, false) : 0;
                memberBgImg = goodsDetail.goodsForeshowPrice.bgImgUrl;
                if (this.mGoodsViewModel.mIsFactoryGoods) {
                    memberColors[0] = -11169312;
                    memberColors[1] = -13408320;
                } else {
                    memberColors[0] = -41852;
                    memberColors[1] = -46518;
                }
                this.mNeedHidePrice = true;
                this.mBannerLineModel.height = 0;
                GoodsDetailHolderModel appointmentModel2 = new GoodsDetailHolderModel();
                appointmentModel2.modelType = 33;
                appointmentModel2.goodsDetail = goodsDetail;
                appointmentModel2.statusCallback = this::trackExposure;
                this.mDataList.add(appointmentModel2);
            }
            // The foreshow track is sent whenever foreshow data exists, whether or not a row was
            // added; isArrow is "1" when the foreshow has a link.
            TrackUtils.track(getContext(), new ResponseAction().startBuild().buildID(goodsDetail.goodsForeshowPrice.getLinkUrl())
                    .buildExtKey("isArrow", StringUtils.isNotBlank(goodsDetail.goodsForeshowPrice.getLinkUrl()) ? "1" : "0")
                    .buildZone("大促预告").commit());
        }
        if (goodsDetail.appLimitedTimePurchaseInfo != null) {
            long startTime = goodsDetail.appLimitedTimePurchaseInfo.startTime;
            long endTime = goodsDetail.appLimitedTimePurchaseInfo.endTime;
            long currentTime2 = System.currentTimeMillis() + AppConfig.get().timeOffset;
            // Nothing is shown once the sale has ended; before that the divider collapses and a
            // foreshow or ongoing row is chosen by the start time.
            if (currentTime2 < endTime) {
                this.mBannerLineModel.height = 0;
                if (startTime > currentTime2) {
                    // Type 21 with a hardcore time sale flag hides the price and uses the
                    // special-sale member style; type 21 also picks model type 40 for this row
                    // instead of 34.
                    if (goodsDetail.appLimitedTimePurchaseInfo.type == 21 && goodsDetail.appLimitedTimePurchaseInfo.hardCoreActivityInfo != null && goodsDetail.appLimitedTimePurchaseInfo.hardCoreActivityInfo.getTimeSale()) {
                        this.mMemberShowStyle = goodsDetail.appGoodsDetailVipInfo != null ? goodsDetail.appGoodsDetailVipInfo.showStyleByEspecialSaleFor417() : 0;
                        this.mNeedHidePrice = true;
                    } else {
                        this.mMemberShowStyle = goodsDetail.appGoodsDetailVipInfo != null ? goodsDetail.appGoodsDetailVipInfo.showStyleFor417(true, true) : 0;
                        if (this.mMemberShowStyle == 4) {
                            this.mNeedHidePrice = true;
                        }
                    }
                    memberColors[0] = -9127937;
                    memberColors[1] = -9657351;
                    GoodsDetailHolderModel appointmentModel3 = new GoodsDetailHolderModel();
                    appointmentModel3.modelType = 21 == goodsDetail.appLimitedTimePurchaseInfo.type ? 40 : 34;
                    appointmentModel3.goodsDetail = goodsDetail;
                    appointmentModel3.statusCallback = this::trackExposure;
                    this.mDataList.add(appointmentModel3);
                } else {
                    this.mMemberShowStyle = goodsDetail.appGoodsDetailVipInfo != null ? goodsDetail.appGoodsDetailVipInfo.showStyleFor417(true, false) : 0;
                    if (this.mGoodsViewModel.mIsFactoryGoods) {
                        memberColors[0] = -11169312;
                        memberColors[1] = -13408320;
                    } else {
                        memberColors[0] = -41852;
                        memberColors[1] = -46518;
                    }
                    this.mNeedHidePrice = true;
                    GoodsDetailHolderModel appointmentModel4 = new GoodsDetailHolderModel();
                    // Ongoing sales always hide the plain price; type 21 picks model type 41
                    // instead of 35.
                    appointmentModel4.modelType = 21 == goodsDetail.appLimitedTimePurchaseInfo.type ? 41 : 35;
                    appointmentModel4.goodsDetail = goodsDetail;
                    appointmentModel4.statusCallback = this::trackExposure;
                    this.mDataList.add(appointmentModel4);
                }
            }
        }
        if (goodsDetail.punctualitySale != null) {
            long startTime2 = goodsDetail.punctualitySale.getStartTime();
            long currentTime3 = System.currentTimeMillis() + AppConfig.get().timeOffset;
            // The punctuality row shows only before the sale starts.
            if (currentTime3 < startTime2) {
                this.mMemberShowStyle = goodsDetail.appGoodsDetailVipInfo != null ? goodsDetail.appGoodsDetailVipInfo.showStyleByEspecialSaleFor417() : 0;
                this.mBannerLineModel.height = 0;
                AppointmentModel appointmentModel5 = new AppointmentModel();
                appointmentModel5.modelType = 6;
                appointmentModel5.goodsDetail = goodsDetail;
                appointmentModel5.statusCallback = this::trackExposure;
                this.mDataList.add(appointmentModel5);
            }
        }
        if (goodsDetail.depositPreSale != null) {
            long startTime3 = goodsDetail.depositPreSale.getDepositStartTime();
            long endTime2 = goodsDetail.depositPreSale.getDepositEndTime();
            long currentTime4 = System.currentTimeMillis() + AppConfig.get().timeOffset;
            // The deposit row shows inside the half-open window from the deposit start to the
            // deposit end.
            if (currentTime4 >= startTime3 && currentTime4 < endTime2) {
                this.mMemberShowStyle = goodsDetail.appGoodsDetailVipInfo != null ? goodsDetail.appGoodsDetailVipInfo.showStyleFor417(true, false) : 0;
                if (this.mGoodsViewModel.mIsFactoryGoods) {
                    memberColors[0] = -11169312;
                    memberColors[1] = -13408320;
                } else {
                    memberColors[0] = -41852;
                    memberColors[1] = -46518;
                }
                this.mBannerLineModel.height = 0;
                AppointmentModel appointmentModel6 = new AppointmentModel();
                appointmentModel6.modelType = 7;
                appointmentModel6.goodsDetail = goodsDetail;
                appointmentModel6.statusCallback = this::trackExposure;
                this.mDataList.add(appointmentModel6);
            }
        }
        if (goodsDetail.goodsAppointmentDTO != null) {
            long currentTime5 = System.currentTimeMillis() + AppConfig.get().timeOffset;
            int appointStatus = goodsDetail.goodsAppointmentDTO.appointStatus;
            long appointEndTime = goodsDetail.goodsAppointmentDTO.appointEndTime;
            long buyStartTime = goodsDetail.goodsAppointmentDTO.buyStartTime;
            // Status 1 shows the row until the appointment period ends, status 2 until buying
            // starts; other statuses show nothing.
            boolean showAppoint = (appointStatus == 1 && currentTime5 < appointEndTime) || (appointStatus == 2 && currentTime5 < buyStartTime);
            if (showAppoint) {
                this.mMemberShowStyle = goodsDetail.appGoodsDetailVipInfo != null ? goodsDetail.appGoodsDetailVipInfo.showStyleByEspecialSaleFor417() : 0;
                this.mBannerLineModel.height = 0;
                AppointmentModel appointmentModel7 = new AppointmentModel();
                appointmentModel7.modelType = 38;
                appointmentModel7.goodsDetail = goodsDetail;
                appointmentModel7.statusCallback = this::trackExposure;
                this.mDataList.add(appointmentModel7);
            }
        }
        // Both flags are reset on each build and set only when their rows are added; the tracks
        // after the branches depend on them.
        this.mShowTax = false;
        this.mShowMember = false;
        // Factory goods put the title row before the price row; the other branch puts the price
        // first and picks its text rows differently.
        if (this.mGoodsViewModel.mIsFactoryGoods) {
            if (this.mIsDepositGoods) {
                AppointmentModel appointmentModel8 = new AppointmentModel();
                appointmentModel8.modelType = 28;
                appointmentModel8.goodsDetail = goodsDetail;
                this.mDataList.add(appointmentModel8);
            }
            if (this.mMemberShowStyle == 3) {
                // The member position is recorded right before the member row, so the member view,
                // the item decoration and the scroll listener find that row.
                this.mIndexMap.put(Position.MEMBER.value, Integer.valueOf(this.mDataList.getIndex()));
                CouponModel couponModel = new CouponModel();
                couponModel.goodsDetail = goodsDetail;
                couponModel.modelType = 10;
                couponModel.memberData = this.mMemberShowStyle;
                couponModel.bgImage = memberBgImg;
                couponModel.colors = memberColors;
                couponModel.extraData = this;
                this.mDataList.add(couponModel);
                this.mShowMember = true;
            }
            if (this.mMemberShowStyle == 4) {
                // Style 4 adds a 10dp spacer before the member row; the item decoration then pulls
                // the row 16dp up over it.
                this.mMemberLineModel = new LineModel();
                this.mMemberLineModel.height = DisplayUtils.dp2px(10.0f);
                this.mDataList.add(this.mMemberLineModel);
                this.mIndexMap.put(Position.MEMBER.value, Integer.valueOf(this.mDataList.getIndex()));
                CouponModel couponModel2 = new CouponModel();
                couponModel2.goodsDetail = goodsDetail;
                couponModel2.modelType = 31;
                couponModel2.memberData = this.mMemberShowStyle;
                couponModel2.extraData = this;
                this.mDataList.add(couponModel2);
                this.mShowMember = true;
            }
            // The style-5 member row replaces the price row, which is why the price row below
            // requires a style other than 5.
            if (!this.mIsDepositGoods && !this.mNeedHidePrice && this.mMemberShowStyle == 5) {
                this.mIndexMap.put(Position.MEMBER.value, Integer.valueOf(this.mDataList.getIndex()));
                CouponModel couponModel3 = new CouponModel();
                couponModel3.goodsDetail = goodsDetail;
                couponModel3.modelType = 27;
                couponModel3.extraData = this;
                this.mDataList.add(couponModel3);
                this.mShowMember = true;
                this.mBannerLineModel.height = 0;
            }
            CouponModel titleModel = new CouponModel();
            titleModel.goodsDetail = goodsDetail;
            titleModel.modelType = 8;
            this.mDataList.add(titleModel);
            if (!this.mIsDepositGoods && !this.mNeedHidePrice && this.mMemberShowStyle != 5) {
                CouponModel couponModel4 = new CouponModel();
                couponModel4.goodsDetail = goodsDetail;
                couponModel4.modelType = 9;
                this.mDataList.add(couponModel4);
            }
            // The tax row needs the new-float switch and a non-blank tax text.
            if (goodsDetail.switchInfo != null && goodsDetail.switchInfo.showNewFloat && goodsDetail.goodsTaxInfo != null && StringUtils.isNotBlank(goodsDetail.goodsTaxInfo.taxStr)) {
                TaxModel taxModel = new TaxModel();
                taxModel.taxInfo = goodsDetail.goodsTaxInfo;
                taxModel.goodsId = goodsDetail.goodsId;
                taxModel.isFactoryGoods = this.mGoodsViewModel.mIsFactoryGoods;
                taxModel.taxExtraInfo = this;
                this.mDataList.add(taxModel);
                this.mShowTax = true;
            }
            if (CollectionUtils.isNotEmpty(goodsDetail.virtualGoodsList)) {
                MultiModel multiModel = new MultiModel();
                multiModel.goodsDetail = goodsDetail;
                multiModel.multiInfo = this;
                this.mDataList.add(multiModel);
            }
            // Reads mGoodsDetail, which bindData set to this same object before the builders run;
            // key properties show here only when there is no community content.
            if (goodsDetail.communityContent == null && this.mGoodsDetail.keyPropertyInfo != null && CollectionUtils.isNotEmpty(this.mGoodsDetail.keyPropertyInfo.keyPropertyList)) {
                CouponModel couponModel5 = new CouponModel();
                couponModel5.goodsDetail = goodsDetail;
                couponModel5.modelType = 26;
                this.mDataList.add(couponModel5);
            }
            if (goodsDetail.saleInformation != null && !CollectionUtils.isEmpty(goodsDetail.saleInformation.getInformationItemNewList())) {
                CouponModel couponModel6 = new CouponModel();
                couponModel6.goodsDetail = goodsDetail;
                couponModel6.modelType = 12;
                this.mDataList.add(couponModel6);
            }
            // Styles 1 and 2 place the member row further down, after the sale info, behind a 15dp
            // spacer.
            if (this.mMemberShowStyle == 2 || this.mMemberShowStyle == 1) {
                this.mMemberLineModel = new LineModel();
                this.mMemberLineModel.height = DisplayUtils.dp2px(15.0f);
                this.mDataList.add(this.mMemberLineModel);
                this.mIndexMap.put(Position.MEMBER.value, Integer.valueOf(this.mDataList.getIndex()));
                CouponModel couponModel7 = new CouponModel();
                couponModel7.goodsDetail = goodsDetail;
                couponModel7.modelType = 10;
                couponModel7.memberData = this.mMemberShowStyle;
                couponModel7.bgImage = memberBgImg;
                couponModel7.colors = memberColors;
                couponModel7.extraData = this;
                this.mDataList.add(couponModel7);
                this.mShowMember = true;
            }
            if (goodsDetail.communityContent != null) {
                CouponModel couponModel8 = new CouponModel();
                couponModel8.goodsDetail = goodsDetail;
                couponModel8.modelType = 13;
                this.mDataList.add(couponModel8);
            }
        } else {
            if (this.mIsDepositGoods) {
                AppointmentModel appointmentModel9 = new AppointmentModel();
                appointmentModel9.modelType = 28;
                appointmentModel9.goodsDetail = goodsDetail;
                this.mDataList.add(appointmentModel9);
            }
            if (this.mMemberShowStyle == 3) {
                this.mIndexMap.put(Position.MEMBER.value, Integer.valueOf(this.mDataList.getIndex()));
                CouponModel couponModel9 = new CouponModel();
                couponModel9.goodsDetail = goodsDetail;
                couponModel9.modelType = 10;
                couponModel9.memberData = this.mMemberShowStyle;
                couponModel9.bgImage = memberBgImg;
                couponModel9.colors = memberColors;
                couponModel9.extraData = this;
                this.mDataList.add(couponModel9);
                this.mShowMember = true;
            }
            if (this.mMemberShowStyle == 4) {
                this.mMemberLineModel = new LineModel();
                this.mMemberLineModel.height = DisplayUtils.dp2px(10.0f);
                this.mDataList.add(this.mMemberLineModel);
                this.mIndexMap.put(Position.MEMBER.value, Integer.valueOf(this.mDataList.getIndex()));
                CouponModel couponModel10 = new CouponModel();
                couponModel10.goodsDetail = goodsDetail;
                couponModel10.modelType = 31;
                couponModel10.memberData = this.mMemberShowStyle;
                couponModel10.extraData = this;
                this.mDataList.add(couponModel10);
                this.mShowMember = true;
            }
            // Outside factory goods the style-5 member row and the plain price row are
            // alternatives; both are skipped for deposit goods or a hidden price.
            if (!this.mIsDepositGoods && !this.mNeedHidePrice) {
                if (this.mMemberShowStyle == 5) {
                    this.mIndexMap.put(Position.MEMBER.value, Integer.valueOf(this.mDataList.getIndex()));
                    CouponModel couponModel11 = new CouponModel();
                    couponModel11.goodsDetail = goodsDetail;
                    couponModel11.modelType = 27;
                    couponModel11.extraData = this;
                    this.mDataList.add(couponModel11);
                    this.mShowMember = true;
                    this.mBannerLineModel.height = 0;
                } else {
                    CouponModel couponModel12 = new CouponModel();
                    couponModel12.goodsDetail = goodsDetail;
                    couponModel12.modelType = 9;
                    this.mDataList.add(couponModel12);
                }
            }
            if (goodsDetail.switchInfo != null && goodsDetail.switchInfo.showNewFloat && goodsDetail.goodsTaxInfo != null && StringUtils.isNotBlank(goodsDetail.goodsTaxInfo.taxStr)) {
                TaxModel taxModel2 = new TaxModel();
                taxModel2.taxInfo = goodsDetail.goodsTaxInfo;
                taxModel2.goodsId = goodsDetail.goodsId;
                taxModel2.isFactoryGoods = this.mGoodsViewModel.mIsFactoryGoods;
                taxModel2.taxExtraInfo = this;
                this.mDataList.add(taxModel2);
                this.mShowTax = true;
            }
            // This branch does not pass the background image or colors to the style 1 and 2 member
            // row, unlike the factory branch.
            if (this.mMemberShowStyle == 2 || this.mMemberShowStyle == 1) {
                this.mMemberLineModel = new LineModel();
                this.mMemberLineModel.height = DisplayUtils.dp2px(15.0f);
                this.mDataList.add(this.mMemberLineModel);
                this.mIndexMap.put(Position.MEMBER.value, Integer.valueOf(this.mDataList.getIndex()));
                CouponModel couponModel13 = new CouponModel();
                couponModel13.goodsDetail = goodsDetail;
                couponModel13.modelType = 10;
                couponModel13.memberData = this.mMemberShowStyle;
                couponModel13.extraData = this;
                this.mDataList.add(couponModel13);
                this.mShowMember = true;
            }
            if (CollectionUtils.isNotEmpty(goodsDetail.virtualGoodsList)) {
                MultiModel multiModel2 = new MultiModel();
                multiModel2.goodsDetail = goodsDetail;
                multiModel2.multiInfo = this;
                this.mDataList.add(multiModel2);
            }
            CouponModel couponModel14 = new CouponModel();
            couponModel14.goodsDetail = goodsDetail;
            couponModel14.modelType = 8;
            this.mDataList.add(couponModel14);
            if (goodsDetail.saleInformation != null && !CollectionUtils.isEmpty(goodsDetail.saleInformation.getInformationItemNewList())) {
                CouponModel couponModel15 = new CouponModel();
                couponModel15.goodsDetail = goodsDetail;
                couponModel15.modelType = 12;
                this.mDataList.add(couponModel15);
            }
            // At most one of community content, key properties, or subtitle with introduce is
            // shown, in that order of preference.
            if (goodsDetail.communityContent != null) {
                CouponModel couponModel16 = new CouponModel();
                couponModel16.goodsDetail = goodsDetail;
                couponModel16.modelType = 13;
                this.mDataList.add(couponModel16);
            } else if (this.mGoodsDetail.keyPropertyInfo != null && CollectionUtils.isNotEmpty(this.mGoodsDetail.keyPropertyInfo.keyPropertyList)) {
                CouponModel couponModel17 = new CouponModel();
                couponModel17.goodsDetail = goodsDetail;
                couponModel17.modelType = 26;
                this.mDataList.add(couponModel17);
            } else if (StringUtils.isNotBlank(goodsDetail.subTitle) || StringUtils.isNotBlank(goodsDetail.introduce)) {
                CouponModel couponModel18 = new CouponModel();
                couponModel18.goodsDetail = goodsDetail;
                couponModel18.modelType = 14;
                this.mDataList.add(couponModel18);
            }
            if (CollectionUtils.isNotEmpty(goodsDetail.goodsTags)) {
                CouponModel couponModel19 = new CouponModel();
                couponModel19.goodsDetail = goodsDetail;
                couponModel19.modelType = 15;
                this.mDataList.add(couponModel19);
            }
        }
        if (this.mShowTax) {
            TrackUtils.track(getContext(), new ResponseAction().startBuild().buildID(String.valueOf(goodsDetail.goodsId))
                    .buildZone("税费楼层").buildActionType("出现税费楼层").commit());
        }
        if (this.mShowMember) {
            TrackUtils.track(getContext(), new ResponseAction().startBuild().buildID(String.valueOf(goodsDetail.goodsId))
                    .buildActionType("出现横条").buildZone("会员价格信息横条").buildPosition("省钱明细")
                    .buildExtKey("mem_user_type", goodsDetail.appGoodsDetailVipInfo != null ? String.valueOf(goodsDetail.appGoodsDetailVipInfo.vipType) : "")
                    .buildScm(goodsDetail.goodsDetailScm != null ? goodsDetail.goodsDetailScm.vipAddScm : "").commit());
        }
        // The label and notice spacers are sized from whether an online notice and a huabei module
        // exist, then added around the notice row.
        this.mLabelLineModel = new LineModel();
        this.mNoticeLineModel = new LineModel();
        this.mNoticeLineModel.bgColor = -855824;
        // Without a notice the spacers are 10dp each with no margin; with one, factory goods use a
        // 15dp label spacer and a thin or 10dp notice spacer depending on the huabei module.
        if (goodsDetail.onlineNotice == null) {
            this.mLabelLineModel.height = DensityUtils.dp2px(10.0f);
            this.mNoticeLineModel.topMargin = 0;
            this.mNoticeLineModel.height = DensityUtils.dp2px(10.0f);
        } else if (this.mGoodsViewModel.mIsFactoryGoods) {
            if (goodsDetail.huaBeiModuleView != null) {
                this.mLabelLineModel.height = DensityUtils.dp2px(15.0f);
                this.mNoticeLineModel.height = DensityUtils.dp2px(10.0f);
                this.mNoticeLineModel.topMargin = DensityUtils.dp2px(0.0f);
                this.mNoticeLineModel.bgColor = -1447447;
            } else {
                this.mLabelLineModel.height = DensityUtils.dp2px(15.0f);
                this.mNoticeLineModel.topMargin = DensityUtils.dp2px(15.0f);
                this.mNoticeLineModel.height = DensityUtils.dp2px(0.5f);
                this.mNoticeLineModel.bgColor = -1447447;
            }
        } else if (goodsDetail.huaBeiModuleView != null) {
            this.mLabelLineModel.height = DensityUtils.dp2px(10.0f);
            this.mNoticeLineModel.height = DensityUtils.dp2px(10.0f);
            this.mNoticeLineModel.bgColor = -1447447;
        } else {
            this.mLabelLineModel.height = DensityUtils.dp2px(10.0f);
            this.mNoticeLineModel.topMargin = 0;
            this.mNoticeLineModel.height = 0;
        }
        this.mDataList.add(this.mLabelLineModel);
        if (goodsDetail.onlineNotice != null) {
            CouponModel couponModel20 = new CouponModel();
            couponModel20.goodsDetail = goodsDetail;
            couponModel20.modelType = 16;
            this.mDataList.add(couponModel20);
            TrackUtils.track(getContext(), new ResponseAction().startBuild().buildID(String.valueOf(goodsDetail.onlineNotice.getSiteUrl()))
                    .buildActionType("出现").buildZone("banner")
                    .buildExtKey("bannerType", String.valueOf(goodsDetail.onlineNotice.getBannerType())).commit());
        }
        this.mDataList.add(this.mNoticeLineModel);
        if (goodsDetail.huaBeiModuleView != null) {
            HuabeiModel huabeiModel = new HuabeiModel();
            huabeiModel.huabeiInfo = goodsDetail.huaBeiModuleView;
            huabeiModel.skuDataModel = this.mSkuDataModel;
            this.mDataList.add(huabeiModel);
            LineModel lineModel = new LineModel();
            lineModel.height = DisplayUtils.dp2px(10.0f);
            lineModel.bgColor = -1447447;
            this.mDataList.add(lineModel);
        }
        Not4SaleGoodsItem not4SaleGoodsItem = goodsDetail.not4SaleGoodsItem;
        // A not-for-sale flag of 1 hides the installment entrance; otherwise it shows for
        // multi-SKU goods or when the selected SKU lists insurance.
        if (not4SaleGoodsItem == null || not4SaleGoodsItem.getIsNot4SaleGoods() != 1) {
            boolean isShowInsurance = this.mSkuDataModel.hasMultiSku;
            if (!isShowInsurance) {
                SkuList skuList = this.mSkuDataModel.currSelectedSku;
                isShowInsurance = skuList != null && CollectionUtils.isNotEmpty(skuList.insuranceList);
            }
            if (isShowInsurance) {
                InstallmentModel installmentModel = new InstallmentModel();
                installmentModel.modelType = 17;
                installmentModel.skuDataModel = this.mSkuDataModel;
                installmentModel.addCartListener = this.mAddCartListener;
                this.mDataList.add(installmentModel);
                LineModel lineModel2 = new LineModel();
                lineModel2.height = DisplayUtils.dp2px(0.5f);
                lineModel2.bgColor = -1447447;
                this.mDataList.add(lineModel2);
            }
        }
        if (goodsDetail.huabeiPromotion != null) {
            InstallmentModel installmentModel2 = new InstallmentModel();
            installmentModel2.modelType = 18;
            installmentModel2.skuDataModel = this.mSkuDataModel;
            installmentModel2.extraData = this;
            this.mDataList.add(installmentModel2);
            TrackUtils.track(getContext(), new ResponseAction().startBuild().buildActionType("出现").buildID(String.valueOf(goodsDetail.goodsId)).buildZone("花呗分期").commit());
            LineModel lineModel3 = new LineModel();
            lineModel3.height = DisplayUtils.dp2px(0.5f);
            lineModel3.bgColor = -1447447;
            this.mDataList.add(lineModel3);
        }
        // The coupon row needs coupon strings or a non-blank allowance text.
        if (CollectionUtils.isNotEmpty(goodsDetail.couponStr) || (goodsDetail.allowanceInfo != null && StringUtils.isNotBlank(goodsDetail.allowanceInfo.getAllowanceStr()))) {
            CouponModel couponModel21 = new CouponModel();
            couponModel21.goodsDetail = goodsDetail;
            couponModel21.extraData = this;
            couponModel21.modelType = 19;
            this.mDataList.add(couponModel21);
            LineModel lineModel4 = new LineModel();
            lineModel4.height = DisplayUtils.dp2px(0.5f);
            lineModel4.bgColor = -1447447;
            this.mDataList.add(lineModel4);
        }
        if (goodsDetail.promotionModule != null) {
            PromotionEntranceModel promotionEntranceModel = new PromotionEntranceModel();
            promotionEntranceModel.goodsId = goodsDetail.goodsId;
            promotionEntranceModel.goodsPromotion = goodsDetail.promotionModule;
            this.mDataList.add(promotionEntranceModel);
            LineModel lineModel5 = new LineModel();
            lineModel5.height = DisplayUtils.dp2px(0.5f);
            lineModel5.bgColor = -1447447;
            this.mDataList.add(lineModel5);
        }
        if (goodsDetail.delivery != null) {
            // The delivery row needs showDelivery equal to 1; the freightage row needs a postage
            // illustration whose first content line is non-blank.
            if (goodsDetail.showDelivery == 1) {
                CouponModel couponModel22 = new CouponModel();
                couponModel22.goodsDetail = goodsDetail;
                couponModel22.deliveryOption = this;
                couponModel22.extraData = this;
                couponModel22.modelType = 20;
                this.mDataList.add(couponModel22);
                LineModel lineModel6 = new LineModel();
                lineModel6.height = DisplayUtils.dp2px(0.5f);
                lineModel6.bgColor = -1447447;
                this.mDataList.add(lineModel6);
            }
            if (goodsDetail.delivery.getPostageIllustrate() != null) {
                List<String> content = goodsDetail.delivery.getPostageIllustrate().getContent();
                if (CollectionUtils.isNotEmpty(content) && StringUtils.isNotBlank(content.get(0))) {
                    FreightageModel freightageModel = new FreightageModel();
                    freightageModel.goodsDetail = goodsDetail;
                    freightageModel.freightage = goodsDetail.delivery;
                    freightageModel.modelType = 21;
                    this.mDataList.add(freightageModel);
                    LineModel lineModel7 = new LineModel();
                    lineModel7.height = DisplayUtils.dp2px(0.5f);
                    lineModel7.bgColor = -1447447;
                    this.mDataList.add(lineModel7);
                }
            }
        }
        if (goodsDetail.illustrate != null) {
            IllustrateModel illustrateModel = new IllustrateModel();
            illustrateModel.goodsId = goodsDetail.goodsId;
            illustrateModel.illustrate = goodsDetail.illustrate;
            this.mDataList.add(illustrateModel);
        }
        if (goodsDetail.goodsNoWorryInfo != null) {
            NoWorryModel noWorryModel = new NoWorryModel();
            noWorryModel.goodsId = goodsDetail.goodsId;
            // The scm info is empty when the detail has no scm data; the same value goes into the
            // track.
            noWorryModel.scmInfo = goodsDetail.goodsDetailScm != null ? goodsDetail.goodsDetailScm.noWorryBuyScm : "";
            noWorryModel.goodsNoWorryInfo = goodsDetail.goodsNoWorryInfo;
            this.mDataList.add(noWorryModel);
            TrackUtils.track(getContext(), new ResponseAction().startBuild().buildActionType("省心购出现").buildZone("特色服务").buildID(String.valueOf(goodsDetail.goodsId))
                    .buildScm(goodsDetail.goodsDetailScm != null ? goodsDetail.goodsDetailScm.noWorryBuyScm : "").commit());
        }
        // Closing 10dp divider ending the first screen block; the sections recorded after this
        // start below it.
        LineModel lineModel8 = new LineModel();
        lineModel8.bgColor = -986896;
        lineModel8.height = DisplayUtils.dp2px(10.0f);
        this.mDataList.add(lineModel8);
    }

    private void requestComboData(final GoodsDetail goodsDetail) {
        // The combo position is where two rows are inserted later; nothing is added now.
        this.mIndexMap.put(Position.COMBO.value, Integer.valueOf(this.mDataList.getIndex()));
        GoodsDetailApi.getComboList(String.valueOf(goodsDetail.goodsId)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            private Disposable disposable;

            @Override
            public final void onSubscribe(Disposable d) {
                this.disposable = d;
                GoodsDetailOldFragment.this.mCompositeDisposable.add(d);
            }

            @Override
            public final void onNext(Object t) {
                ComboListModel comboListModel2 = (ComboListModel) t;
                if (this.disposable == null || !this.disposable.isDisposed()) {
                    GoodsDetailOldFragment.this.mComboListModel = comboListModel2;
                    // A null or empty combo list inserts nothing but still replaces the kept
                    // model, so a rebuild from kept data also leaves the section out.
                    if (comboListModel2 != null && CollectionUtils.isNotEmpty(comboListModel2.getComboList())) {
                        Integer index = GoodsDetailOldFragment.this.mIndexMap.get(Position.COMBO.value);
                        ComboModel2 comboModel = new ComboModel2();
                        comboModel.goodsDetail = goodsDetail;
                        comboModel.comboList = comboListModel2;
                        GoodsDetailOldFragment.this.mDataList.add(index.intValue(), comboModel);
                        LineModel lineModel = new LineModel();
                        lineModel.bgColor = -986896;
                        lineModel.height = DisplayUtils.dp2px(10.0f);
                        GoodsDetailOldFragment.this.mDataList.add(index.intValue() + 1, lineModel);
                        // Two rows inserted ahead of every later section, so their recorded
                        // positions move down by 2.
                        GoodsDetailOldFragment.this.notifyIndex(Position.COMBO.value, 2);
                        GoodsDetailOldFragment.this.mAdapter.replaceItems(GoodsDetailOldFragment.this.mDataList);
                    }
                }
            }

            @Override
            public final void onError(Throwable e) {
                GoodsDetailOldFragment.this.mComboListModel = null;
            }

            @Override
            public final void onComplete() {
            }
        });
    }

    private void requestCommentData(GoodsDetail goodsDetail) {
        // The comment row is added now and filled in later, so its position never shifts because
        // of this request.
        this.mIndexMap.put(Position.COMMENT.value, Integer.valueOf(this.mDataList.getIndex()));
        final CommentModel commentModel = new CommentModel();
        commentModel.goodsDetail = goodsDetail;
        commentModel.commentData = this.mSkuDataModel;
        this.mDataList.add(commentModel);
        // The ask position is recorded before the divider, so ask rows are inserted between the
        // comment row and that divider.
        this.mIndexMap.put(Position.ASK.value, Integer.valueOf(this.mDataList.getIndex()));
        LineModel lineModel = new LineModel();
        lineModel.bgColor = -986896;
        lineModel.height = DisplayUtils.dp2px(10.0f);
        this.mDataList.add(lineModel);
        GoodsDetailApi.getComment(goodsDetail.goodsId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            private Disposable disposable;

            @Override
            public final void onSubscribe(Disposable d) {
                this.disposable = d;
                GoodsDetailOldFragment.this.mCompositeDisposable.add(d);
            }

            @Override
            public final void onNext(Object t) {
                GoodsDetailComment goodsDetailComment = (GoodsDetailComment) t;
                if (this.disposable == null || !this.disposable.isDisposed()) {
                    GoodsDetailOldFragment.this.mGoodsDetailComment = goodsDetailComment;
                    if (goodsDetailComment != null) {
                        Integer index = GoodsDetailOldFragment.this.mIndexMap.get(Position.COMMENT.value);
                        // The answer is put into the existing model and the adapter refreshed; no
                        // rows are inserted, so no positions change.
                        commentModel.skuDataModel = goodsDetailComment;
                        GoodsDetailOldFragment.this.mAdapter.replaceItems(GoodsDetailOldFragment.this.mDataList);
                    }
                }
            }

            @Override
            public final void onError(Throwable e) {
                GoodsDetailOldFragment.this.mGoodsDetailComment = null;
            }

            @Override
            public final void onComplete() {
            }
        });
        GoodsDetailApi.getAsk(goodsDetail.goodsId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            private Disposable disposable;

            @Override
            public final void onSubscribe(Disposable d) {
                this.disposable = d;
                GoodsDetailOldFragment.this.mCompositeDisposable.add(d);
            }

            @Override
            public final void onNext(Object t) {
                GoodsDetailAsk goodsDetailAsk = (GoodsDetailAsk) t;
                if (this.disposable == null || !this.disposable.isDisposed()) {
                    GoodsDetailOldFragment.this.mGoodsDetailAsk = goodsDetailAsk;
                    if (goodsDetailAsk != null && goodsDetailAsk.isEntryEnable()) {
                        // The comment row learns that an ask entry follows it before the two ask
                        // rows are inserted.
                        commentModel.extraParams = goodsDetailAsk.isEntryEnable();
                        Integer index = GoodsDetailOldFragment.this.mIndexMap.get(Position.ASK.value);
                        LineModel lineModel2 = new LineModel();
                        lineModel2.height = DisplayUtils.dp2px(0.5f);
                        lineModel2.bgColor = -1447447;
                        GoodsDetailOldFragment.this.mDataList.add(index.intValue(), lineModel2);
                        AskModel askModel = new AskModel();
                        askModel.goodsDetailAsk = goodsDetailAsk;
                        GoodsDetailOldFragment.this.mDataList.add(index.intValue() + 1, askModel);
                        // Two rows inserted at the ask position; sections with larger keys, from
                        // the shop section down to the web detail, move by 2.
                        GoodsDetailOldFragment.this.notifyIndex(Position.ASK.value, 2);
                        GoodsDetailOldFragment.this.mAdapter.replaceItems(GoodsDetailOldFragment.this.mDataList);
                    }
                }
            }

            @Override
            public final void onError(Throwable e) {
                GoodsDetailOldFragment.this.mGoodsDetailAsk = null;
            }

            @Override
            public final void onComplete() {
            }
        });
    }

    private void requestBrandOrPopData(final GoodsDetail goodsDetail) {
        // With shop goods shown, the shop row is added now and its goods list filled in later; the
        // brand section and its position are skipped entirely.
        if (goodsDetail.popShop != null && goodsDetail.popShop.showShopGoods) {
            this.mIndexMap.put(Position.BRAND_FLAGSHIP.value, Integer.valueOf(this.mDataList.getIndex()));
            final PopShopModel popShopModel = new PopShopModel();
            if (goodsDetail.popShop.abSwitch) {
                popShopModel.modelType = 37;
            } else {
                popShopModel.modelType = 22;
            }
            popShopModel.goodsDetail = goodsDetail;
            this.mDataList.add(popShopModel);
            LineModel lineModel = new LineModel();
            lineModel.bgColor = -986896;
            lineModel.height = DisplayUtils.dp2px(10.0f);
            this.mDataList.add(lineModel);
            GoodsDetailApi.getPopShopGoods(String.valueOf(goodsDetail.goodsId), goodsDetail.popShop.originShopId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                private Disposable disposable;

                @Override
                public final void onSubscribe(Disposable d) {
                    this.disposable = d;
                    GoodsDetailOldFragment.this.mCompositeDisposable.add(d);
                }

                @Override
                public final void onNext(Object t) {
                    List list2 = (List) t;
                    if (this.disposable == null || !this.disposable.isDisposed()) {
                        GoodsDetailOldFragment.this.mPopGoodsList = list2;
                        // Besides the disposal check, the activity has to be alive and the list
                        // non-empty before the row is refreshed.
                        if (ActivityUtils.isAlive(GoodsDetailOldFragment.this.getActivity()) && CollectionUtils.isNotEmpty(list2)) {
                            Integer index = GoodsDetailOldFragment.this.mIndexMap.get(Position.BRAND_FLAGSHIP.value);
                            // Filling the existing model changes no row count, so no positions
                            // need shifting.
                            popShopModel.goodsList = list2;
                            GoodsDetailOldFragment.this.mAdapter.replaceItems(GoodsDetailOldFragment.this.mDataList);
                        }
                    }
                }

                @Override
                public final void onError(Throwable e) {
                    GoodsDetailOldFragment.this.mPopGoodsList = null;
                }

                @Override
                public final void onComplete() {
                }
            });
            return;
        }
        // A shop without the goods flag still gets a plain shop row, added before the brand
        // position is recorded so brand rows are inserted after it.
        if (goodsDetail.popShop != null) {
            PopShopModel popShopModel2 = new PopShopModel();
            if (goodsDetail.popShop.abSwitch) {
                popShopModel2.modelType = 36;
            } else {
                popShopModel2.modelType = 23;
            }
            popShopModel2.goodsDetail = goodsDetail;
            this.mDataList.add(popShopModel2);
            LineModel lineModel2 = new LineModel();
            lineModel2.bgColor = -986896;
            lineModel2.height = DisplayUtils.dp2px(10.0f);
            this.mDataList.add(lineModel2);
        }
        this.mIndexMap.put(Position.BRAND.value, Integer.valueOf(this.mDataList.getIndex()));
        GoodsDetailApi.getBrand(goodsDetail.brandId, String.valueOf(goodsDetail.goodsId)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            private Disposable disposable;

            @Override
            public final void onSubscribe(Disposable d) {
                this.disposable = d;
                GoodsDetailOldFragment.this.mCompositeDisposable.add(d);
            }

            @Override
            public final void onNext(Object t) {
                GoodsBrand goodsBrand = (GoodsBrand) t;
                if (this.disposable == null || !this.disposable.isDisposed()) {
                    GoodsDetailOldFragment.this.mGoodsBrand = goodsBrand;
                    if (goodsBrand != null) {
                        Integer index = GoodsDetailOldFragment.this.mIndexMap.get(Position.BRAND.value);
                        BrandModel brandModel = new BrandModel();
                        brandModel.goodsDetail = goodsDetail;
                        brandModel.skuDataModel = goodsBrand;
                        GoodsDetailOldFragment.this.mDataList.add(index.intValue(), brandModel);
                        LineModel lineModel3 = new LineModel();
                        lineModel3.bgColor = -986896;
                        lineModel3.height = DisplayUtils.dp2px(10.0f);
                        GoodsDetailOldFragment.this.mDataList.add(index.intValue() + 1, lineModel3);
                        GoodsDetailOldFragment.this.notifyIndex(Position.BRAND.value, 2);
                        GoodsDetailOldFragment.this.mAdapter.replaceItems(GoodsDetailOldFragment.this.mDataList);
                    }
                }
            }

            @Override
            public final void onError(Throwable e) {
                GoodsDetailOldFragment.this.mGoodsBrand = null;
            }

            @Override
            public final void onComplete() {
            }
        });
    }

    private void requestRecommendData(final GoodsDetail goodsDetail) {
        // An existing position, such as the one requestAllData recorded, is kept so the lazily
        // requested rows go where the section was planned rather than at the current end of the
        // list.
        if (this.mIndexMap != null && !this.mIndexMap.containsKey(Position.RECOMMEND.value)) {
            this.mIndexMap.put(Position.RECOMMEND.value, Integer.valueOf(this.mDataList.getIndex()));
        }
        // Factory goods, a missing detail or a missing view model return without a request; the
        // flag that triggered the call has already been set.
        if (this.mGoodsViewModel == null || goodsDetail == null || this.mGoodsViewModel.mIsFactoryGoods) {
            return;
        }
        new RecommendRequest().requestRecommend(goodsDetail.goodsId, false).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            private Disposable disposable;

            @Override
            public final void onSubscribe(Disposable d) {
                this.disposable = d;
                GoodsDetailOldFragment.this.mCompositeDisposable.add(d);
            }

            @Override
            public final void onNext(Object t) {
                Pair recommendPair = (Pair) t;
                if (this.disposable == null || !this.disposable.isDisposed()) {
                    GoodsDetailOldFragment.this.mRecommendPair = recommendPair;
                    if (recommendPair != null) {
                        int flag = (Integer) recommendPair.first;
                        // Flag 39, or both tab objects null, keeps the answer without adding a
                        // row.
                        if (flag != 39) {
                            Pair second = (Pair) recommendPair.second;
                            if (second.first != null || second.second != null) {
                                Integer index = GoodsDetailOldFragment.this.mIndexMap.get(Position.RECOMMEND.value);
                                RecommendModel recommendModel = new RecommendModel();
                                recommendModel.flag = flag;
                                recommendModel.goodsDetail = goodsDetail;
                                recommendModel.recommendTabData = (RankGoods) second.first;
                                recommendModel.rankTabData = (RecommendGoods) second.second;
                                GoodsDetailOldFragment.this.mDataList.add(index.intValue(), recommendModel);
                                LineModel lineModel = new LineModel();
                                lineModel.bgColor = -986896;
                                lineModel.height = DisplayUtils.dp2px(10.0f);
                                GoodsDetailOldFragment.this.mDataList.add(index.intValue() + 1, lineModel);
                                // Two rows inserted ahead of the later sections, so their
                                // positions move down by 2.
                                GoodsDetailOldFragment.this.notifyIndex(Position.RECOMMEND.value, 2);
                                GoodsDetailOldFragment.this.mAdapter.replaceItems(GoodsDetailOldFragment.this.mDataList);
                            }
                        }
                    }
                }
            }

            @Override
            public final void onError(Throwable e) {
                GoodsDetailOldFragment.this.mRecommendPair = null;
            }

            @Override
            public final void onComplete() {
            }
        });
    }

    private void requestBuyListData(final GoodsDetail goodsDetail) {
        // Like the seeding section, nothing is added now; rows are inserted at this position when
        // the answer has at least one article.
        this.mIndexMap.put(Position.INVENTORY.value, Integer.valueOf(this.mDataList.getIndex()));
        long goodsId = goodsDetail.goodsId;
        GoodsDetailApi.getBuyList(goodsId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            private Disposable disposable;

            @Override
            public final void onSubscribe(Disposable d) {
                this.disposable = d;
                GoodsDetailOldFragment.this.mCompositeDisposable.add(d);
            }

            @Override
            public final void onNext(Object t) {
                GoodsDetailBuyListModel buyListModel = (GoodsDetailBuyListModel) t;
                if (this.disposable == null || !this.disposable.isDisposed()) {
                    GoodsDetailOldFragment.this.mGoodsDetailBuyListModel = buyListModel;
                    if (buyListModel != null && CollectionUtils.isNotEmpty(buyListModel.article4BuyListVos)) {
                        Integer index = GoodsDetailOldFragment.this.mIndexMap.get(Position.INVENTORY.value);
                        InventoryModel inventoryModel = new InventoryModel();
                        inventoryModel.inventory = buyListModel;
                        GoodsDetailOldFragment.this.mDataList.add(index.intValue(), inventoryModel);
                        LineModel lineModel = new LineModel();
                        lineModel.bgColor = -986896;
                        lineModel.height = DisplayUtils.dp2px(10.0f);
                        GoodsDetailOldFragment.this.mDataList.add(index.intValue() + 1, lineModel);
                        GoodsDetailOldFragment.this.notifyIndex(Position.INVENTORY.value, 2);
                        GoodsDetailOldFragment.this.mAdapter.replaceItems(GoodsDetailOldFragment.this.mDataList);
                        String buyListScmInfo = "";
                        if (inventoryModel.inventory != null && inventoryModel.inventory.article4BuyListVos != null && inventoryModel.inventory.article4BuyListVos.size() > 0) {
                            buyListScmInfo = inventoryModel.inventory.article4BuyListVos.get(0).scmInfo;
                        }
                        // The first article's scm info goes into the same experiment record the
                        // seeding section sends.
                        GoodsDetailOldFragment.this.responseAB(buyListScmInfo);
                    }
                }
            }

            @Override
            public final void onError(Throwable e) {
                GoodsDetailOldFragment.this.mGoodsDetailBuyListModel = null;
            }

            @Override
            public final void onComplete() {
            }
        });
    }

    private void responseAB(String scmInfo) {
        // Each call records one experiment entry with the current goods id and the given scm info.
        BaseAction.ActionBuilder actionBuilder = new ResponseAction().startBuild().buildActionType("实验信息记录").buildZone("商详页AB专用模块").buildID(this.mGoodsViewModel.mGoodsId).buildScm(scmInfo);
        TrackUtils.track(getContext(), actionBuilder.commit());
    }

    private void bindLastData(GoodsDetail goodsDetail) {
        // The web detail row exists only with a non-blank detail URL; without it the detail tab,
        // the layer switch and the footprint and to-top views find no position.
        if (StringUtils.isNotBlank(goodsDetail.goodsDetailUrl)) {
            this.mIndexMap.put(Position.DETAIL_WEB.value, Integer.valueOf(this.mDataList.getIndex()));
            GoodsDetailWrapper couponModel = new GoodsDetailWrapper();
            couponModel.goodsDetail = goodsDetail;
            couponModel.modelType = 24;
            this.mDataList.add(couponModel);
        }
        // The quality web row is added only for factory goods with a non-blank quality tab URL,
        // after the detail row.
        if (this.mGoodsViewModel.mIsFactoryGoods && StringUtils.isNotBlank(goodsDetail.factoryStoreGoods.detechTabUrl)) {
            this.mIndexMap.put(Position.QUALITY_WEB.value, Integer.valueOf(this.mDataList.getIndex()));
            GoodsDetailWrapper couponModel2 = new GoodsDetailWrapper();
            couponModel2.goodsDetail = goodsDetail;
            couponModel2.modelType = 25;
            this.mDataList.add(couponModel2);
        }
    }

    private void bindOtherData(GoodsDetail goodsDetail) {
        this.mGroupView.setData(goodsDetail);
        this.mMemberView.setData(goodsDetail);
        this.mFootprintView.setData(goodsDetail);
        this.mToTopView.setData(goodsDetail, this);
        this.mNoDeliveryView.setData(goodsDetail);
        this.mAmountLimitView.setData(goodsDetail);
        // The bottom layout sits above the bottom bar: 60dp for the cycle style and 54dp
        // otherwise, the same value passed to the tip view.
        RelativeLayout.LayoutParams rlLp = (RelativeLayout.LayoutParams) this.mBottomLayout.getLayoutParams();
        if (goodsDetail.bottomBuyViewIsCycle()) {
            this.mTipView.setData(goodsDetail, this.mFirstShowTip, DensityUtils.dp2px(60.0f));
            rlLp.bottomMargin = DensityUtils.dp2px(60.0f);
            this.mBottomLayout.setLayoutParams(rlLp);
        } else {
            this.mTipView.setData(goodsDetail, this.mFirstShowTip, DensityUtils.dp2px(54.0f));
            rlLp.bottomMargin = DensityUtils.dp2px(54.0f);
            this.mBottomLayout.setLayoutParams(rlLp);
        }
        // Only the first bind after initData passes true to the tip view.
        this.mFirstShowTip = false;
        this.mTopOrderView.setData(goodsDetail);
        showFavorTip();
        requestShareCommission();
        // The footprint is recorded only for a logged-in user.
        if (ServiceRegistry.getService(AccountService.class).isLogin()) {
            ServiceRegistry.getService(CollectService.class).addFootprint(String.valueOf(goodsDetail.goodsId));
        }
        // The quality dialog is considered only when no server alert dialog was shown by this
        // bind.
        if (!alert(goodsDetail)) {
            showQualityGoods();
        }
    }

    /** Shifts every stored position after {@code pos} by {@code cnt} once items were inserted. */
    private void notifyIndex(int pos, int cnt) {
        // Example: with COMBO at 12, COMMENT at 12, ASK at 13 and DETAIL_WEB at 20,
        // notifyIndex(COMBO, 2) gives COMMENT 14, ASK 15 and DETAIL_WEB 22 while COMBO stays 12;
        // the comparison is on the Position key, not on the stored position.
        for (Integer key : this.mIndexMap.keySet()) {
            if (key.intValue() > pos) {
                int value = this.mIndexMap.get(key).intValue();
                this.mIndexMap.put(key, Integer.valueOf(value + cnt));
            }
        }
    }

    private void favorClick() {
        dismissFavorTipPopupWindow();
        if (this.mGoodsDetail != null) {
            // Any islike other than 0 counts as liked, so a click always sends the opposite of the
            // current state as 0 or 1.
            final int finalLike = this.mGoodsDetail.islike == 0 ? 1 : 0;
            UTTrackHelper.sendUTClick(getContext(), "titlebar", finalLike == 1 ? "like" : "dislike");
            BaseAction.ActionBuilder baseAction = new ClickAction().startBuild().buildActionType(finalLike == 1 ? "收藏" : "取消收藏").buildID(this.mGoodsViewModel.mGoodsId).buildNextType("productPage").buildNextId(this.mGoodsViewModel.mGoodsId).buildZone("收藏");
            TrackUtils.track(getContext(), baseAction.commit());
            ServiceRegistry.getService(CollectService.class).updateCollectStatus(this.mGoodsDetail.goodsId, finalLike, new RequestCallback<Object>() {
                @Override
                public final void onFail(int errCode, String errMsg) {
                    if (GoodsDetailOldFragment.this.activityIsAlive()) {
                        // Same code split as bindFail: codes from -1 to -89999 show the server
                        // message, anything else a generic network error toast.
                        if (errCode >= 0 || errCode <= -90000) {
                            ToastUtils.show("网络连接错误！");
                        } else {
                            ToastUtils.show(errMsg);
                        }
                    }
                }

                @Override
                public final void onSuccess(Object obj) {
                    if (GoodsDetailOldFragment.this.activityIsAlive()) {
                        // The local state changes only after the server confirms, so a failed
                        // request leaves the icon as it was.
                        GoodsDetailOldFragment.this.mGoodsDetail.islike = finalLike;
                        GoodsDetailOldFragment.this.setFavor(finalLike);
                        if (finalLike == 1) {
                            ToastUtils.show("收藏成功");
                            GoodsDetailOldFragment.this.getActivity();
                            // The first successful favor shows the one-time guide on the favor
                            // icon; later ones offer the push notification guide instead.
                            if (!NewGuideHelper.hasShown("collect")) {
                                NewGuideHelper.show(GoodsDetailOldFragment.this.mFavorIv, GoodsDetailOldFragment.this.getActivity(), "你可以在我的示例商城中查看已收藏的商品", GoodsDetailResources.DrawableRes.new_guide_right, "collect", "收藏成功");
                            } else {
                                ServiceRegistry.getService(PushService.class).showPushGuide(GoodsDetailOldFragment.this.getContext(), "收藏成功，开启推送通知，再也不错过该商品促销信息提醒啦~", "商品详情页", "2", false);
                            }
                        } else {
                            ToastUtils.show("已取消收藏");
                        }
                        // Message 4 carries the goods id as a Long and the new state in mArg1;
                        // this fragment's own handler receives it too and applies the same state
                        // again.
                        QuanotoMessage msg = new QuanotoMessage();
                        msg.mWhat = 4;
                        msg.mObj = GoodsDetailOldFragment.this.mGoodsDetail.goodsId;
                        msg.mArg1 = finalLike;
                        EventBus.getDefault().post(msg);
                    }
                }
            });
        }
    }

    private void dismissFavorTipPopupWindow() {
        if (this.favorTipPopupWindow != null) {
            this.favorTipPopupWindow.dismiss();
        }
    }

    private void setFavor(int islike) {
        // The icon set follows mCurrentIcon, so a favor state change keeps matching the current
        // title style.
        if (islike == 0) {
            this.mFavorIv.setImageResource(this.mCurrentIcon == 0 ? GoodsDetailResources.DrawableRes.ic_goodsdetail_unselected_new : GoodsDetailResources.DrawableRes.title_favor_icon_goods_promotion);
        } else {
            this.mFavorIv.setImageResource(this.mCurrentIcon == 0 ? GoodsDetailResources.DrawableRes.ic_goodsdetail_selected_new : GoodsDetailResources.DrawableRes.title_favor_icon_goods_promotion_selected);
        }
    }

    private void showFavorTip() {
        // The bubble needs the favor icon in use and visible, goods not already favored, and the
        // once-per-install flag still unset.
        if (!LikeButtonController.isEnabled() && this.mFavorIv.getVisibility() != View.GONE && this.mGoodsDetail.islike != 1 && !app.util.PreferenceUtils.getBoolean(KEY_SHOW_GOODS_DETAIL_FAVOR_TIP, false)) {
            // Set as soon as the bubble is scheduled, so showShareTip stays quiet for the rest of
            // this fragment's life.
            this.mNeedShowFavorTip = true;
            this.favorTipPopupWindow = new BaseWhiteBgPopupWindow();
            this.favorTipPopupWindow.setWidth(-2);
            this.favorTipPopupWindow.setHeight(-2);
            this.favorTipPopupWindow.setOutsideTouchable(true);
            // measure(0, 0) measures with unspecified specs, so measured widths are available
            // before the views are laid out.
            this.mFavorIv.measure(0, 0);
            View favorTipView = LayoutInflater.from(getContext()).inflate(GoodsDetailResources.LayoutRes.goodsdetail_favor_tips_popup_layout, null, false);
            if (this.mGoodsViewModel.mIsFactoryGoods) {
                favorTipView.setBackgroundResource(GoodsDetailResources.DrawableRes.goodsdetail_factory_favor_tip_bg);
            } else {
                favorTipView.setBackgroundResource(GoodsDetailResources.DrawableRes.goodsdetail_favor_tip_bg);
            }
            favorTipView.measure(0, 0);
            favorTipView.setOnClickListener(view -> onFavorTipClick(view));
            this.favorTipPopupWindow.setContentView(favorTipView);
            this.favorTipPopupWindow.setAnimationStyle(GoodsDetailResources.StyleRes.gradual_change_animation);
            // Shown after 500ms, centered under the favor icon: x = icon width / 2 - bubble width
            // / 2, e.g. 60 / 2 - 200 / 2 = -70px.
            this.mFavorIv.postDelayed(() -> this.favorTipPopupWindow.showAsDropDown(this.mFavorIv,
                    this.mFavorIv.getMeasuredWidth() / 2 - favorTipView.getMeasuredWidth() / 2, DensityUtils.dp2px(4.0f)), 500L);
            // Dismissed 6 seconds after scheduling, through a post on the icon rather than
            // mHandler.
            this.mFavorIv.postDelayed(() -> dismissFavorTipPopupWindow(), 6000L);
            // The flag is saved before the bubble appears, so it counts as shown even if the page
            // closes within the 500ms delay.
            app.util.PreferenceUtils.saveBoolean(KEY_SHOW_GOODS_DETAIL_FAVOR_TIP, true);
        }
    }

    final void onFavorTipClick(View view) {
        dismissFavorTipPopupWindow();
    }

    private void requestShareCommission() {
        // Commission data is requested only for goods with online status 1 that are not deposit
        // goods.
        if (1 == this.mGoodsDetail.onlineStatus && !this.mIsDepositGoods) {
            ShareApi.getShareProfit(this.mGoodsViewModel.mGoodsId, new RequestCallbacks.Forwarding<>(new RequestCallback() {
                @Override
                public final void onFail(int errCode, String errMsg) {
                }

                @Override
                public final void onSuccess(Object obj) {
                    ShareProfit shareProfit2 = (ShareProfit) obj;
                    // An answer without itemProfitDTO is ignored; the exposure track is sent
                    // whether or not shareProfit is true.
                    if (GoodsDetailOldFragment.this.activityIsAlive() && shareProfit2.itemProfitDTO != null) {
                        if (shareProfit2.shareProfit) {
                            GoodsDetailOldFragment.this.mShareProfit = shareProfit2;
                            if (GoodsDetailOldFragment.this.mRedIconIv != null && StringUtils.isNotBlank(shareProfit2.icon4Detail)) {
                                // The icon is 15dp high and its width follows the ratio
                                // StringUtils.toFloatRatio derives from the icon URL; example:
                                // ratio 2.0 at 45px high gives 90px wide.
                                float multiple = StringUtils.toFloatRatio(shareProfit2.icon4Detail);
                                int dp2px = DensityUtils.dp2px(15.0f);
                                int width = (int) (multiple * dp2px);
                                ViewGroup.LayoutParams params = GoodsDetailOldFragment.this.mRedIconIv.getLayoutParams();
                                params.height = dp2px;
                                params.width = width;
                                GoodsDetailOldFragment.this.mRedIconIv.setLayoutParams(params);
                                ImageLoader.loadWithSize(new ImageRequestBuilder().setImageUrl(shareProfit2.icon4Detail).setImageView(GoodsDetailOldFragment.this.mRedIconIv).setGifSway(GoodsDetailOldFragment.this.mShareProfit.gifSway), width, dp2px);
                            }
                            GoodsDetailOldFragment.this.showShareTip();
                            // When the commission window is still open, which
                            // onShareProfitMemberClickResume leads to, sharing runs again with the
                            // fresh profit data and that window.
                            if (GoodsDetailOldFragment.this.mShareCommissionWindow != null && GoodsDetailOldFragment.this.mShareCommissionWindow.isShowing()) {
                                ShareUtils.share(GoodsDetailOldFragment.this.getContext(), GoodsDetailOldFragment.this.mGoodsViewModel.mGoodsId, GoodsDetailOldFragment.this.mGoodsDetail.isTimeSale(), GoodsDetailOldFragment.this.mShareProfit, GoodsDetailOldFragment.this.mContainerView, GoodsDetailOldFragment.this.mLoadingView, GoodsDetailOldFragment.this.mShareCommissionWindow);
                            }
                        }
                        ShareTrack.trackExposure(GoodsDetailOldFragment.this.getContext(), shareProfit2.scm, GoodsDetailOldFragment.this.mGoodsViewModel.mGoodsId);
                    }
                }
            }));
        }
    }

    private void shareClick() {
        dismissShareTipPopupWindow();
        if (this.mGoodsDetail != null) {
            // With commission data, a logged-out user is sent to login and both the login prompt
            // and its result are tracked; a logged-in user shares with the profit data. The click
            // is tracked either way.
            if (this.mShareProfit != null) {
                if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                    ServiceRegistry.getService(AccountService.class).login(getContext(),
                            (requestCode, resultCode, data) -> ShareTrack.trackLoginResult(getContext(), this.mShareProfit.scm));
                    ShareTrack.trackLoginShow(getContext(), this.mShareProfit.scm);
                } else {
                    ShareUtils.share(getContext(), this.mGoodsViewModel.mGoodsId, this.mGoodsDetail.isTimeSale(), this.mShareProfit, this.mContainerView, this.mLoadingView);
                }
                ShareTrack.trackClick(getContext(), this.mShareProfit.scm);
                return;
            }
            // Without commission data the plain share runs with no profit argument.
            ShareUtils.share(getContext(), this.mGoodsViewModel.mGoodsId, this.mGoodsDetail.isTimeSale(), null, this.mContainerView, this.mLoadingView);
        }
    }

    @Override
    public void onShareProfitMemberClickResume(ShareCommissionWindow window) {
        // Kept until the window is dismissed; requestShareCommission checks it to share again once
        // fresh profit data arrives.
        this.mShareCommissionWindow = window;
        this.mShareCommissionWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public final void onDismiss() {
                GoodsDetailOldFragment.this.mShareCommissionWindow = null;
            }
        });
        // Reloading with source 3 runs bindData again, and bindOtherData then requests the
        // commission data that re-shares into the open window.
        this.mGoodsViewModel.requestData(getContext(), 3, false, 1, false);
    }

    public PopupWindow getShareTipPopupWindow() {
        return this.shareTipPopupWindow;
    }

    private void showShareTip() {
        boolean showShareTip = false;
        // Requires no favor bubble this session, commission data with a non-blank bubble text, and
        // the server's show flag.
        if (!this.mNeedShowFavorTip && this.mShareProfit != null && !StringUtils.isBlank(this.mShareProfit.iconBubbleTag) && this.mShareProfit.iconBubbleShow) {
            String showTipDateStr = TimeUtils2.formatTimestamp(System.currentTimeMillis() + AppConfig.get().timeOffset);
            String showTipLastDateStr = app.util.PreferenceUtils.getString(KEY_SHOW_GOODS_DETAIL_SHARE_DATE, "");
            // The bubble is shown at most iconBubbleShowTimes per day
            if (StringUtils.isBlank(showTipLastDateStr) || !TextUtils.equals(showTipLastDateStr, showTipDateStr)) {
                showShareTip = true;
                app.util.PreferenceUtils.saveString(KEY_SHOW_GOODS_DETAIL_SHARE_DATE, showTipDateStr);
                app.util.PreferenceUtils.saveInt(KEY_SHOW_GOODS_DETAIL_SHARE_TIP, 1);
            } else {
                int showTipCount2 = app.util.PreferenceUtils.getInt(KEY_SHOW_GOODS_DETAIL_SHARE_TIP, 0);
                if (showTipCount2 < this.mShareProfit.iconBubbleShowTimes) {
                    showShareTip = true;
                    app.util.PreferenceUtils.saveInt(KEY_SHOW_GOODS_DETAIL_SHARE_TIP, showTipCount2 + 1);
                }
            }
            if (showShareTip) {
                this.shareTipPopupWindow = new BaseWhiteBgPopupWindow();
                this.shareTipPopupWindow.setWidth(-2);
                this.shareTipPopupWindow.setHeight(-2);
                this.shareTipPopupWindow.setOutsideTouchable(true);
                this.mShareIv.measure(0, 0);
                TextView textView = new TextView(getContext());
                textView.setLayoutParams(new ViewGroup.LayoutParams(-2, DensityUtils.dp2px(28.0f)));
                textView.setGravity(Gravity.CENTER);
                HtmlTagHandler htmlTagHandler = new HtmlTagHandler();
                // The bubble text is HTML from the server, rendered through HtmlTagHandler after
                // its tags are rewritten.
                textView.setText(Html.fromHtml(HtmlTagHandler.overrideTags(this.mShareProfit.iconBubbleTag), null, htmlTagHandler));
                textView.setTextColor(ColorUtils.getColor(GoodsDetailResources.ColorRes.white));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
                textView.setBackgroundResource(GoodsDetailResources.DrawableRes.goodsdetail_share_tip_bg);
                textView.setPadding(DensityUtils.dp2px(6.0f), DensityUtils.dp2px(4.0f), DensityUtils.dp2px(6.0f), DensityUtils.dp2px(1.0f));
                textView.measure(0, 0);
                this.shareTipPopupWindow.setContentView(textView);
                this.shareTipPopupWindow.setAnimationStyle(GoodsDetailResources.StyleRes.gradual_change_animation);
                // After 500ms the bubble is right-aligned under the share icon, 7dp in from its
                // right edge; this post goes through mHandler, so onDestroyView cancels it.
                this.mHandler.postDelayed(() -> this.shareTipPopupWindow.showAsDropDown(this.mShareIv,
                        this.mShareIv.getMeasuredWidth() - DensityUtils.dp2px(7.0f) - textView.getMeasuredWidth(), DensityUtils.dp2px(4.0f)), 500L);
                // Dismissed 5 seconds after scheduling.
                this.mShareIv.postDelayed(() -> dismissShareTipPopupWindow(), 5000L);
            }
        }
    }

    private void dismissShareTipPopupWindow() {
        if (this.shareTipPopupWindow != null) {
            this.shareTipPopupWindow.dismiss();
        }
    }

    private boolean alert(GoodsDetail goodsDetail) {
        boolean alert = false;
        // A detail without alert data shows nothing; otherwise a pending mNoAlert is consumed once
        // and the dialog skipped for that bind.
        if (goodsDetail.alert != null) {
            if (this.mNoAlert) {
                this.mNoAlert = false;
            } else {
                DialogUtils.getInstance();
                // The dialog is not cancelable and its button has no click listener; returning
                // true stops the quality dialog for this bind.
                DialogUtils.createAlertDialog(getContext(), goodsDetail.alert.getTitle(), (CharSequence) goodsDetail.alert.getContent(), goodsDetail.alert.getButton(), (DialogClickListener) null).cancelable(false).show();
                alert = true;
            }
        }
        return alert;
    }

    private void showQualityGoods() {
        // Shown at most once per install, and only when the detail asks for it and the config
        // gives a picture URL.
        if (!app.util.PreferenceUtils.getBoolean(KEY_SHOW_QUALITY_GOODS, false) && this.mGoodsDetail.showQualityAlert) {
            String url = ServiceRegistry.getService(ConfigService.class).getConfig(GoodsDetailConfig.class).getGoodsDetailQualityPicture();
            if (!StringUtils.isBlank(url)) {
                // Width is the screen minus 70dp and height four thirds of it; example: 1080 - 210
                // = 870px wide gives 1160px high.
                int width = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(70);
                int height = (width * 4) / 3;
                Uri uri = ImageLoader.buildUri(url, width, height);
                // Only show the dialog once the picture is already in the disk cache
                if (Fresco.getImagePipelineFactory().getMainFileCache().hasKey(new SimpleCacheKey(uri.toString()))) {
                    final String qualityJumpUrl = ServiceRegistry.getService(ConfigService.class).getConfig(GoodsDetailConfig.class).getGoodsDetailQualityJumpUrl();
                    QuanotoImageView quanotoImageView = new QuanotoImageView(getContext());
                    quanotoImageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                    ImageLoader.load(new ImageRequestBuilder().setImageUrl(url).setImageView(quanotoImageView).setSize(width, height));
                    DialogUtils.getInstance();
                    final CommonDialog quanotoDialog = DialogUtils.createAlertDialog(getContext(), null, quanotoImageView);
                    quanotoDialog.showCloseButton();
                    quanotoImageView.setOnClickListener(view -> onQualityPopClick(qualityJumpUrl, quanotoDialog, view));
                    quanotoDialog.show();
                    // The flag is saved only after the dialog is shown; a picture not yet cached
                    // leaves it unset, so a later page can still show it.
                    app.util.PreferenceUtils.saveBoolean(KEY_SHOW_QUALITY_GOODS, true);
                    TrackUtils.track(getContext(), new ResponseAction().startBuild().buildActionType("出现").buildZone("正品保障弹窗").commit());
                }
            }
        }
    }

    final void onQualityPopClick(String qualityJumpUrl, CommonDialog dialog, View view) {
        // The skip-action extra carries the tracking data for the jump; the dialog is dismissed
        // after the route starts.
        Router.from(getContext()).url(qualityJumpUrl).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildZone("商详页正品弹窗热区").buildNextId(qualityJumpUrl).buildNextType("h5Page").buildUTBlock("detailspagegenuinepop-upwindowhotzone").builderUTPosition("-").commit()).start();
        dialog.dismiss();
    }

    public void onEventMainThread(JsObserverNativeEventBus.KlEvent event) {
        LogUtils.i("DetailLikeAction", "receive event");
        // Only like events from the JS bridge are handled, and only when the like controller
        // exists.
        if (this.mLikeActionHelper != null && event != null && TextUtils.equals("LIKEGoodsLike", event.eventKey) && event.eventContent != null) {
            try {
                Map map = JSON.parseObject(event.eventContent.toString(), Map.class);
                // The goodsId in the JSON is compared as an Integer with the controller's id; a
                // parse or cast failure is caught and logged.
                if (map.get("goodsId") != null
                        && ((Integer) map.get("goodsId")).intValue() == this.mLikeActionHelper.goodsId) {
                    int likeStatus = (Integer) map.get("likeStatus");
                    this.mLikeIv.setSelected(likeStatus == 1);
                }
            } catch (Exception e) {
                LogUtils.i("DetailLikeAction", "receive JSON.parseObject error=" + e.toString());
            }
        }
    }

    public void onEventMainThread(AddressEvent event) {
        if (event != null && (event.getMExt() instanceof Map)) {
            Map args = (Map) event.getMExt();
            // A missing fromHashCode counts as 0, which matches only when there is no context;
            // otherwise the event must come from this fragment's context.
            Object hashCode = args.get("fromHashCode") == null ? Integer.valueOf(0) : args.get("fromHashCode");
            int fromHashCode = ((Integer) hashCode).intValue();
            if (fromHashCode == (getContext() != null ? getContext().hashCode() : 0)) {
                // Goods id, SKU id and quantity fall back to the current goods, the selected SKU
                // and 1 when the event does not carry them.
                String goodsId = args.containsKey("goodsId") ? String.valueOf(args.get("goodsId")) : this.mGoodsViewModel.mGoodsId;
                String skuId = args.containsKey("skuId") ? String.valueOf(args.get("skuId")) : this.mSkuDataModel.findSelectedSkuId();
                int num = args.containsKey("currNum") ? ((Integer) args.get("currNum")).intValue() : 1;
                GoodsAppointmentHelper.submitAppointment(getContext(), this.mGoodsDetail != null ? this.mGoodsDetail.goodsAppointmentDTO : null, event.getMContact(), goodsId, skuId, num);
            }
        }
    }

    public void onEventMainThread(AppointMsg event) {
        // Only results addressed to this fragment's context are handled.
        if (event != null && event.fromHashCode == (getContext() != null ? getContext().hashCode() : 0)) {
            if (event.appointResult != null) {
                // A new appointment result reloads with source 5 and shows the server's title and
                // remark; an existing appointment shows when buying starts instead.
                this.mGoodsViewModel.requestData(getContext(), 5, true, 1, false);
                DialogUtils.create(getContext(), event.appointResult.title, event.appointResult.remark, null, null, "确定").show();
            } else if (event.goodsAppoint != null) {
                DialogUtils.create(getContext(), "您已预约成功，无需重复预约~", "商品将于" + TimeUtils2.formatTimestampString(String.valueOf(event.goodsAppoint.buyStartTime), TimeUtils2.getChineseDateFormat("MM月dd日 HH:mm")) + "正式开抢", null, null, "确定").show();
            }
        }
    }

    public void onEventMainThread(QuanotoMessage event) {
        if (event != null) {
            switch (event.mWhat) {
                case 4:
                    // Applies a favor change posted by favorClick on any page, when it concerns
                    // the goods shown here.
                    if (Long.parseLong(this.mGoodsViewModel.mGoodsId) == ((Long) event.mObj).longValue()) {
                        this.mGoodsDetail.islike = event.mArg1;
                        setFavor(event.mArg1);
                    }
                    break;
                case 5:
                case 14:
                    // Both message types reload with source 8, which makes bindData post message
                    // 111 with the refreshed SKU model.
                    this.mGoodsViewModel.requestData(getContext(), 8, true, 1, false);
                    break;
                case 110: {
                    SkuDataModel dataModel = (SkuDataModel) event.mObj;
                    // SKU models are taken over only from events tagged with this context's
                    // hashCode in mArg2; the selected SKU id is carried into the next request.
                    if (dataModel != null && getContext().hashCode() == event.mArg2) {
                        this.mSkuDataModel = dataModel;
                        this.mGoodsViewModel.mCarrySkuId = dataModel.findSelectedSkuId();
                    }
                    break;
                }
                case 114: {
                    InsuranceDataModel insuranceDataModel = (InsuranceDataModel) event.mObj;
                    // Insurance data must match the goods id and this fragment's own hashCode in
                    // mArg2.
                    if (insuranceDataModel != null && Long.parseLong(this.mGoodsViewModel.mGoodsId) == insuranceDataModel.goodsId && hashCode() == event.mArg2) {
                        this.mSkuDataModel.insuranceDataModel = insuranceDataModel;
                    }
                    break;
                }
                case 117: {
                    SkuReturn skuReturn = (SkuReturn) event.mObj;
                    // The SKU return is matched by a page key equal to the context's hashCode as a
                    // string; a detail in the return triggers the dynamic request for that SKU.
                    if (skuReturn != null && TextUtils.equals(skuReturn.pageKey, String.valueOf(getContext().hashCode()))) {
                        this.mSkuDataModel = SkuBuyLayerHelper.applySkuReturn(getContext(), this.mSkuDataModel, skuReturn);
                        this.mGoodsViewModel.mCarrySkuId = skuReturn.skuId;
                        if (skuReturn.skuGoodsDetail != null) {
                            this.mGoodsViewModel.requestDataBySkuIdUseDynamic(this.mGoodsDetail, skuReturn);
                        }
                    }
                    break;
                }
                case 118: {
                    SkuDataModel dataModel2 = (SkuDataModel) event.mObj;
                    if (dataModel2 != null && getContext().hashCode() == event.mArg2) {
                        this.mSkuDataModel = dataModel2;
                        this.mGoodsViewModel.mCarrySkuId = dataModel2.findSelectedSkuId();
                        // After adopting the event's SKU model the detail is requested again for
                        // the selected SKU.
                        this.mGoodsViewModel.requestDataBySkuId(this.mSkuDataModel, null);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public SkuDataModel getSkuDataModel() {
        return this.mSkuDataModel;
    }

    private void excuteAddCart(int requestCode, int resultCode, Intent data) {
        if (this.mGoodsDetail != null && (this.mBottomBuyView1 != null || this.mBottomBuyView2 != null) && data != null) {
            // A Flutter page hands its result back as a serialized map
            Map flutterResult = (Map) data.getSerializableExtra("_flutter_result_");
            if (flutterResult != null) {
                data.putExtra("clickCode", ((Integer) flutterResult.get("clickCode")).intValue());
                data.putExtra("result", ((Boolean) flutterResult.get("result")).booleanValue());
                data.putExtra("skuId", (String) flutterResult.get("skuId"));
            }
            // Only a successful add-to-cart result (click code 303 with result true) carrying a
            // non-blank SKU id goes on.
            if (data.getIntExtra("clickCode", 0) == 303 && data.getBooleanExtra("result", false)) {
                final String skuId = data.getStringExtra("skuId");
                if (!StringUtils.isBlank(skuId)) {
                    final long cartCount = ServiceRegistry.getService(CartService.class).getUserId();
                    boolean showCartTip;
                    if (!this.mGoodsDetail.bottomBuyViewIsCycle()) {
                        // A count of 8 or more may show a full-cart tip: the non-cycle bar decides
                        // through setBackToBuy, the cycle bar through showCartTip.
                        showCartTip = cartCount >= 8L ? this.mBottomBuyView1.setBackToBuy() : false;
                        this.mBottomBuyView1.setCartCount(cartCount);
                        this.mBottomBuyView1.addCartSuccAnimation();
                    } else {
                        showCartTip = cartCount >= 8L ? showCartTip() : false;
                        addCartViewAnimation();
                        // The badge is updated one second later, after the fly animation has
                        // started.
                        this.mHandler.postDelayed(() -> setCartCount(cartCount), 1000L);
                    }
                    // The recommendation popup needs the activity in the foreground, no full-cart
                    // tip just shown, the server flag on, and the per-install counter below the
                    // server's limit.
                    if (ActivityUtils.isForeground(getActivity()) && !showCartTip && this.mGoodsDetail.showAddCartRecommend) {
                        final int addCartRecommendTimes = app.util.PreferenceUtils.getInt("addCartRecommendTimes", 0);
                        if (addCartRecommendTimes < this.mGoodsDetail.addCartRecommendTimes) {
                            this.mHandler.postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    final long currentTime = System.currentTimeMillis();
                                    long goodsId = GoodsDetailOldFragment.this.mGoodsDetail.goodsId;
                                    RequestCallback callback = new RequestCallback() {
                                        @Override
                                        public final void onSuccess(Object obj) {
                                            AddCartRecommendModel model = (AddCartRecommendModel) obj;
                                            if (GoodsDetailOldFragment.this.activityIsAlive() && model != null) {
                                                List<ListSingleGoods> goodsList = model.recGoodsListItemList;
                                                // Only show when the answer came fast enough and has at least three goods
                                                if (System.currentTimeMillis() - currentTime <= 3000L && CollectionUtils.isNotEmpty(goodsList) && goodsList.size() >= 3) {
                                                    if (GoodsDetailOldFragment.this.mCartPopupWindow == null) {
                                                        GoodsDetailOldFragment.this.mCartPopupWindow = new CartRecommendPopup(GoodsDetailOldFragment.this.getContext());
                                                    }
                                                    CartRecommendPopup popup = GoodsDetailOldFragment.this.mCartPopupWindow;
                                                    long mainGoodsId = GoodsDetailOldFragment.this.mGoodsDetail.goodsId;
                                                    boolean isFactoryGoods = GoodsDetailOldFragment.this.mGoodsViewModel.mIsFactoryGoods;
                                                    boolean closeInTime = GoodsDetailOldFragment.this.mGoodsDetail.closeAddCartRecommendInTime;
                                                    String recommendDesc = model.addCartRecommendDesc;
                                                    String scmInfo = model.scmInfo;
                                                    // At most 8 goods are shown; longer lists are cut to
                                                    // the first 8.
                                                    List<ListSingleGoods> shownList = goodsList.size() > 8 ? goodsList.subList(0, 8) : goodsList;
                                                    popup.setData(mainGoodsId, isFactoryGoods, closeInTime, StringUtils.isNotBlank(recommendDesc)
                                                            ? recommendDesc
                                                            : "示例商城为您推荐相关商品～", scmInfo, shownList);
                                                    GoodsDetailOldFragment.this.mCartPopupWindow.showAtLocation(GoodsDetailOldFragment.this.mContainerView, 80, 0, 0);
                                                    // The counter goes up only when the popup is
                                                    // actually shown.
                                                    app.util.PreferenceUtils.saveInt("addCartRecommendTimes", addCartRecommendTimes + 1);
                                                }
                                            }
                                        }

                                        @Override
                                        public final void onFail(int errCode, String errMsg) {
                                        }
                                    };
                                    GoodsDetailApi.getAddCartRecommend(goodsId, skuId, callback);
                                }
                            }, 500L);
                        }
                    }
                }
            }
        }
    }

    private void lazyLoadRecommendData() {
        int size;
        // An empty list falls back to 8, so the threshold becomes more than 4 visible rows.
        if (ObjectUtils.isNotEmpty(this.mDataList)) {
            size = this.mDataList.size();
        } else {
            size = 8;
        }
        int last = this.mLayoutManager.findLastVisibleItemPosition();
        // Example: 30 rows give a threshold of 15; last visible position 14 gives 15 > 15, false,
        // while 15 gives 16 > 15 and starts the request. After that the flag blocks further
        // requests until requestAllData resets it.
        if (!this.isLazyRecommendLoad && last + 1 > size / 2) {
            this.isLazyRecommendLoad = true;
            requestRecommendData(this.mGoodsDetail);
        }
    }

    public void setCartCount(long cartCount) {
        // A disabled badge or a count of 0 or less hides it; counts above 99 show as "99+".
        if (!app.util.PreferenceUtils.getBoolean("cartEntryBadgeDisabled", false) && cartCount > 0) {
            if (cartCount > 99) {
                this.mCartCountTv.setText("99+");
            } else {
                this.mCartCountTv.setText(String.valueOf(cartCount));
            }
            this.mCartCountTv.setVisibility(View.VISIBLE);
            return;
        }
        this.mCartCountTv.setVisibility(View.GONE);
    }

    private boolean showCartTip() {
        long lastShowTime = app.util.PreferenceUtils.getLong("lastAlertShowTime", 0L);
        // The tip is off when the cart guide config disables it, and it waits at least the
        // interval since the stored show time.
        if (!ServiceRegistry.getService(ConfigService.class).getConfig(CartGuideConfig.class).showAddToCartGuide()) {
            return false;
        }
        // At most once a week
        if (System.currentTimeMillis() - lastShowTime <= 604800000L) {
            return false;
        }
        if (this.mBackToBuyPopupWindow == null) {
            this.mBackToBuyPopupWindow = new ClosablePopupWindow(getContext(), GoodsDetailResources.DrawableRes.cart_full_bg_top);
        }
        // Without a content view there is nothing to measure or show, and the method reports no
        // tip.
        if (this.mBackToBuyPopupWindow.getContentView() == null) {
            return false;
        }
        View tipView = this.mBackToBuyPopupWindow.getContentView();
        tipView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        // x offset is half the cart width minus the tip width plus a fixed 130px, placed 4dp below
        // the cart icon.
        this.mBackToBuyPopupWindow.showAsDropDown(this.mCartContainer, (this.mCartContainer.getMeasuredWidth() / 2) - tipView.getMeasuredWidth() + 130, DensityUtils.dp2px(4.0f));
        if (this.mGoodsDetail != null) {
            BaseAction.ActionBuilder actionBuilder = new ResponseAction().startBuild().buildActionType("出现").buildZone("购物车已满").buildID(String.valueOf(this.mGoodsDetail.goodsId));
            TrackUtils.track(getContext(), actionBuilder.commit());
        }
        // The show time is stored in milliseconds for the interval check above.
        app.util.PreferenceUtils.saveLong("lastAlertShowTime", System.currentTimeMillis());
        return true;
    }

    private void cartClick() {
        // Opens the cart page with a skip action whose page_id is empty when no detail is bound.
        Router.from(getContext()).page("cartPage").putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTKey("page_id", this.mGoodsDetail != null ? String.valueOf(this.mGoodsDetail.goodsId) : "").buildUTBlock("topcartbutton").buildPosition("-").commit()).start();
    }

    private void addCartViewAnimation() {
        // Skipped while an earlier animation is still running or after the activity has gone.
        if (!this.mIsAddCartAnimating && activityIsAlive()) {
            this.mIsAddCartAnimating = true;
            this.mAddCartPopupWindow = new ImageFlyPopupWindow(getContext());
            // The goods image flies to the cart location read in bindData; when it lands, the cart
            // icon wobbles 30 degrees each way over 320ms and the busy flag is cleared at the end
            // of that wobble.
            this.mAddCartPopupWindow.show(this.mCartLocation, DensityUtils.dp2px(35.0f), this.mGoodsDetail.imgUrl, new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    ObjectAnimator dropAnim = ObjectAnimator.ofFloat(GoodsDetailOldFragment.this.mCartIv, "rotation", 0.0f, -30.0f, 0.0f, 30.0f, 0.0f);
                    dropAnim.setDuration(320L);
                    dropAnim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationEnd(Animator animation2) {
                            GoodsDetailOldFragment.this.mIsAddCartAnimating = false;
                        }
                    });
                    dropAnim.start();
                }
            });
            // Gravity 80 is Gravity.BOTTOM; the fly window is shown in the window of the
            // cycle-style bottom bar.
            this.mAddCartPopupWindow.showAtLocation(this.mBottomBuyView2, 80, 0, 0);
        }
    }
}
