/*
 * Shows one goods detail page as a vertical RecyclerView whose rows are rebuilt from a GoodsDetail
 * whenever the activity-scoped GoodsDataViewModel publishes one. bindData picks one of three
 * builders, which fill mDataList in page order and record in mIndexMap, keyed by Position values,
 * the slot where each section starts. Asynchronous section requests later insert rows at those
 * slots, shift the later keys and redraw through insertLine. The scroll listener reads the same
 * map to fade the title bar, drive the bottom widgets and select the header tab. EventBus messages
 * and account, share and cart callbacks update favourite, SKU and appointment state.
 */
package com.quanoto.goodsdetail.fragment;

import android.util.TypedValue;
import androidx.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import config.AppConfig;
import com.quanoto.base.msg.QuanotoMessage;
import account.AccountService;
import com.quanoto.base.service.PushService;
import com.quanoto.base.service.CollectService;
import account.ServiceRegistry;
import com.quanoto.base.service.account.AccountErrorListener;
import app.config.ConfigService;
import com.quanoto.base.ui.HtmlTagHandler;
import app.ui.touch.ForbidFastClickListener;
import com.quanoto.base.util.ActivityUtils;
import app.util.DensityUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.base.util.StringUtils;
import app.util.TimeUtils2;
import app.util.ViewUtils3;
import app.util.ToastUtils;
import com.quanoto.base.util.RecyclerViewUtils;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.ext.view.ViewExtKt2;
import app.callback3.RequestDataListener;
import com.quanoto.bottombuy.view.BottomBuyView;
import app.activity2.ActivityResultListener;
import com.quanoto.core.center.router.Router;
import com.quanoto.goods.GoodsDetailApi;
import app.pager.StringPagerAdapter;
import com.quanoto.goodsdetail.R;
import com.quanoto.goodsdetail.config.GoodsDetailConfig;
import app.callback3.RequestDataListener;
import com.quanoto.goodsdetail.holder.AppointmentHolder;
import com.quanoto.goodsdetail.holder.AskHolder417;
import com.quanoto.goodsdetail.holder.BannerHolder417;
import com.quanoto.goodsdetail.holder.BrandFlagShipHolder417;
import com.quanoto.goodsdetail.holder.BrandHolder417;
import com.quanoto.goodsdetail.holder.ComboHolder417;
import com.quanoto.goodsdetail.holder.CommentHolder417;
import com.quanoto.goodsdetail.holder.CouponPromotionHolder;
import com.quanoto.goodsdetail.holder.DeliveryHolder417;
import com.quanoto.goodsdetail.holder.DepositHolder;
import com.quanoto.goodsdetail.holder.DepositRuleHolder417;
import com.quanoto.goodsdetail.holder.FreightageHolder417;
import com.quanoto.goodsdetail.holder.IllustrateHolder;
import com.quanoto.goodsdetail.holder.InstallmentEntranceHolder417;
import com.quanoto.goodsdetail.holder.InventoryHolder;
import com.quanoto.goodsdetail.holder.KeyPropertyHolder417;
import com.quanoto.goodsdetail.holder.LineHolder417;
import com.quanoto.goodsdetail.holder.MemberDefaultHolder;
import com.quanoto.goodsdetail.holder.MemberHolder417;
import com.quanoto.goodsdetail.holder.MemberMixPriceHolder417;
import com.quanoto.goodsdetail.holder.MemberPriceHolder417;
import com.quanoto.goodsdetail.holder.MixedInfoHolder;
import com.quanoto.goodsdetail.holder.MultiHolder417;
import com.quanoto.goodsdetail.holder.NoWorryHolder417;
import com.quanoto.goodsdetail.holder.NoticeHolder417;
import com.quanoto.goodsdetail.holder.PopShopHolder;
import com.quanoto.goodsdetail.holder.PopShopHolder417;
import com.quanoto.goodsdetail.holder.PriceHolder417;
import com.quanoto.goodsdetail.holder.PromotionForeshowHolder414;
import com.quanoto.goodsdetail.holder.PromotionIngHolder414;
import com.quanoto.goodsdetail.holder.PunctualitySaleHolder;
import com.quanoto.goodsdetail.holder.RecommendHolder417;
import com.quanoto.goodsdetail.holder.SaleInfoHolder417;
import com.quanoto.goodsdetail.holder.SeedingRecHolder;
import com.quanoto.goodsdetail.holder.SellingPointsHolder;
import com.quanoto.goodsdetail.holder.SkuEntranceHolder417;
import com.quanoto.goodsdetail.holder.TimeSaleForeshowHolder414;
import com.quanoto.goodsdetail.holder.TimeSaleIngHolder414;
import com.quanoto.goodsdetail.holder.TitleHolder417;
import com.quanoto.goodsdetail.holder.WebDetailHolder;
import com.quanoto.goodsdetail.holder.WebQualityHolder;
import com.quanoto.goodsdetail.holder.WeexHolder;
import section.TimedSection;
import com.quanoto.goodsdetail.holder.model.ComboModel2;
import com.quanoto.goodsdetail.holder.model.CommentModel;
import com.quanoto.goodsdetail.holder.model.FreightageModel;
import com.quanoto.goodsdetail.holder.model.CouponModel;
import com.quanoto.goodsdetail.holder.model.NoWorryModel;
import com.quanoto.goodsdetail.holder.model.PopShopModel;
import com.quanoto.goodsdetail.holder.model.SeedingRecModel;
import com.quanoto.goodsdetail.holder.model.InstallmentModel;
import com.quanoto.goodsdetail.holder.model.BannerModel;
import com.quanoto.goodsdetail.holder.model.GoodsDetailHolderModel;
import com.quanoto.goodsdetail.holder.model.BrandModel;
import com.quanoto.goodsdetail.holder.model.InventoryModel;
import com.quanoto.goodsdetail.holder.model.GoodsDetailWrapper;
import com.quanoto.goodsdetail.holder.model.AskModel;
import com.quanoto.goodsdetail.holder.model.LineModel;
import com.quanoto.goodsdetail.holder.model.MixedInfoModel;
import com.quanoto.goodsdetail.holder.model.MultiModel;
import com.quanoto.goodsdetail.holder.model.RecommendModel;
import com.quanoto.goodsdetail.list.GoodsDetailArrayList;
import app.goods.track.GoodsTrackListener;
import com.quanoto.goodsdetail.fragment.listener.GoodsDetailActionListener;
import com.quanoto.goodsdetail.fragment.listener.GoodsDetailActionListener2;
import app.lifecycle.SkuDataModelProvider;
import com.quanoto.goodsdetail.model.AddCartRecommendModel;
import com.quanoto.goodsdetail.model.GoodsBrand;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsDetailAsk;
import com.quanoto.goodsdetail.model.GoodsDetailBuyListModel;
import com.quanoto.goodsdetail.model.GoodsDetailComment;
import com.quanoto.goodsdetail.model.GoodsDetailSeedingRec;
import com.quanoto.goodsdetail.model.RankGoods;
import com.quanoto.goodsdetail.model.RecommendGoods;
import com.quanoto.goodsdetail.model.RecommendSingleGoods;
import com.quanoto.goodsdetail.model.SkuReturn;
import com.quanoto.goodsdetail.popup.CartRecommendPopup;
import com.quanoto.goodsdetail.utils.GoodsAppointmentHelper;
import com.quanoto.goodsdetail.utils.GoodsDataViewModelCache;
import com.quanoto.goodsdetail.utils.RecommendRequest;
import com.quanoto.goodsdetail.utils.ShareUtils;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.goodsdetail.widget.BottomAboveAmountLimitView;
import com.quanoto.goodsdetail.widget.BottomFootprintView;
import com.quanoto.goodsdetail.widget.BottomGroupView417;
import com.quanoto.goodsdetail.widget.BottomMemberView;
import com.quanoto.goodsdetail.widget.BottomNoDeliveryView;
import com.quanoto.goodsdetail.widget.BottomTipView;
import com.quanoto.goodsdetail.widget.BottomToTopView;
import com.quanoto.goodsdetail.widget.FloatCouponView;
import com.quanoto.goodsdetail.widget.GoodsDetailDetailView;
import com.quanoto.goodsdetail.widget.GoodsDetailWebTabView;
import com.quanoto.goodsdetail.widget.OneTimeShowTipsView;
import com.quanoto.goodsdetail.widget.banner.GoodsDetailBannerView417;
import com.quanoto.modules.brick.NewGuideHelper;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.component.basewindow.BaseWhiteBgPopupWindow;
import com.quanoto.modules.brick.component.callback.RequestCallback;
import com.quanoto.modules.brick.component.RequestCallbacks.Forwarding;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.cart.CartService;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogCallbacks.DialogClickListener;
import com.quanoto.modules.event.AddressEvent;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.init.TitleBarPromotionConfig;
import com.quanoto.modules.init.TitleBarPromotionManager;
import com.quanoto.modules.packages.model.ComboListModel;
import com.quanoto.modules.share.api.ShareApi;
import com.quanoto.modules.share.base.ShareTrack;
import com.quanoto.modules.share.model.ShareProfit;
import com.quanoto.modules.share.base.ShareCommissionWindow;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackDispatcher;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.msg.AppointMsg;
import app.sku.SkuButtonManager;
import app.sku.SkuBuyLayerHelper;
import com.quanoto.sku.datamodel.InsuranceDataModel;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.bradelor.banner.KLBanner;
import com.bradelor.tab.SmartTabLayout;
import com.bradelor.utils.KlDisplayUtils;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the listener and provider interfaces itself, so bindFirstData and bindLastData can
 * hand `this` to row models as extraData, statusCallback, deliveryOption, multiInfo, skuDataModel
 * or webTabListener. Holders then call back into the methods below to reload data, show loading or
 * scroll.
 */
public class GoodsDetailNewFragment extends BaseFragment implements GoodsTrackListener, RequestDataListener, GoodsDetailActionListener, GoodsDetailActionListener2, SkuDataModelProvider, GoodsDetailWebTabView.OnTabSelectListener, ShareCommissionWindow.ShareProfitMemberClickListener {
    public static final String TAG = "GoodsDetailActivityTest";
    /**
     * Preference flag that showFavorTip sets as soon as it builds the tip, so the favourite tip
     * appears at most once per install, not once per page.
     */
    private static final String KEY_SHOW_GOODS_DETAIL_FAVOR_TIP = "showGoodsDetailFavorTip";
    /**
     * Preference flag written by showQualityGoods after its dialog is shown; while it is true the
     * dialog is not built again.
     */
    private static final String KEY_SHOW_QUALITY_GOODS = "showQualityGoods";
    /**
     * This key and the next one form a per-day counter for the share bubble: the date string of
     * the last day it was shown and how many times it was shown on that day.
     */
    private static final String KEY_SHOW_GOODS_DETAIL_SHARE_TIP = "showGoodsDetailShareTip";
    private static final String KEY_SHOW_GOODS_DETAIL_SHARE_DATE = "showGoodsDetailShareDate";
    private  KLBanner mQuanotoBanner;
    private static final float HEAD_FULL_ALPHA = 1F;
    /**
     * Threshold used in two places in setTitleLayoutAlpha: the first alpha at or above it sends
     * the one-time title exposure event, and above it the banner video switches to immersive mode
     * 1 instead of 0.
     */
    private static final float CAN_CLICK_ALPHA = 0.2F;
    /**
     * Last alpha applied to the title bar; -1 means none yet. The promotion background callback in
     * onViewCreated re-applies it, falling back to 0 while it is still negative.
     */
    private float mCurrAlphaFloat = -1F;
    /**
     * Set by trackExposure before it reloads; the next call to alert consumes it and skips the
     * dialog once, so a status-driven refresh does not pop the same alert again.
     */
    private boolean mNoAlert = false;
    /**
     * True from initData until the first bindOtherData, which passes it to mTipView and then
     * clears it, so only the first bind of this fragment gets the first-show behaviour.
     */
    private boolean mFirstShowTip = false;
    private boolean mIsDepositGoods;
    /**
     * mTabIndex is the page last selected in the header ViewPager and is restored when bindData
     * builds a new pager. mMemberShowStyle is recomputed in bindFirstData and read by the item
     * decoration to choose the overlap below the mix line.
     */
    private int mTabIndex, mMemberShowStyle;
    /**
     * mIsStatisticsTitleLayout makes the title exposure event fire once per fragment.
     * mIsTabScollIng blocks a nested scrollTo while one is running; it is set and cleared inside
     * the same call.
     */
    private boolean mIsStatisticsTitleLayout, mIsTabScollIng;
    /**
     * Result of mTabView.setData in bindOtherData; the scroll listener toggles the floating web
     * tab view only when this is true.
     */
    private boolean mTabViewNeedShow;
    private boolean mMix;
    /**
     * Set in bindFirstData when a time-limited or foreshow status row replaces the price row; it
     * suppresses the price row and changes the overlap in the item decoration.
     */
    private boolean mNeedHidePrice;
    /**
     * Set when the favourite tip is shown and not reset in this class, so afterwards showShareTip
     * skips its bubble and the two popups do not appear together.
     */
    private boolean mNeedShowFavorTip;

    /**
     * Latest detail, assigned at the start of bindData; methods reached from bindData, such as
     * bindFirstData, needShowSkuEntrance, showFavorTip and requestShareCommission, read it without
     * a null check.
     */
    private GoodsDetail mGoodsDetail;
    private View mContainerView;
    /**
     * Shared with the host activity through ViewModelProviders.of(getActivity()); it holds the
     * goods id, the carried SKU id, preload fields, the factory flag and the LiveData observed in
     * onViewCreated.
     */
    private GoodsDataViewModel mGoodsViewModel;
    private View mTitleBottomLine;
    private SmartTabLayout mSmartTabLayout;
    private RecyclerView mRecyclerView;
    private ImageView mBackIcon;
    private QuanotoImageView mRedIconIv;
    private ImageView mFavorIv;
    private ImageView mShareIv;
    private View mBottomLayout;
    private BottomGroupView417 mGroupView;
    private BottomMemberView mMemberView;
    private BottomFootprintView mFootprintView;
    private BottomToTopView mToTopView;
    private BottomTipView mTipView;
    private BottomAboveAmountLimitView mAmountLimitView;
    private BottomNoDeliveryView mNoDeliveryView;
    private FloatCouponView mFloatCouponView;
    private BottomBuyView mBottomBuyView;
    private OneTimeShowTipsView mOneTimeShowTipsView;
    private GoodsDetailBannerView417 mBannerView;
    private GoodsDetailDetailView mDetailView;
    private GoodsDetailWebTabView mTabView;
    /**
     * Not part of the layout: bindData creates a new one on each bind only so SmartTabLayout has
     * pages to bind to, and the scroll listener selects the header tab through setCurrentItem.
     */
    private ViewPager mViewPager;
    private StringPagerAdapter mTabAdapter;
    private MultiTypeAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private PopupWindow favorTipPopupWindow, shareTipPopupWindow;
    private CartRecommendPopup mCartPopupWindow;
    private ShareCommissionWindow mShareCommissionWindow;
    private ShareProfit mShareProfit;
    /**
     * Posts delayed work on the main thread (status reload, share bubble, add-cart
     * recommendation); onDestroyView removes every pending post.
     */
    private Handler mHandler = new Handler();
    /**
     * mTitleLayoutHeight is measured once in initView and used as the line a section must reach to
     * select its tab. mQuanotoBannerHeight is the fade distance computed by getBannerView.
     */
    private int mTitleLayoutHeight, mQuanotoBannerHeight;
    private int[] mBottomBuyLocation = new int[2];
    private SkuButtonManager mSkuProcessor = new SkuButtonManager();
    private SkuDataModel mSkuDataModel = new SkuDataModel();
    /**
     * Holds the subscription of each section request started while building the list;
     * requestAllData clears it before rebuilding so late responses from the previous build cannot
     * insert rows into the new list, and onDestroyView clears it as well.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Adapter items in page order. Every change ends with insertLine and mAdapter.replaceItems on
     * the whole list, so this list is the single source of what is shown.
     */
    private GoodsDetailArrayList<TimedSection> mDataList = new GoodsDetailArrayList<>();
    /**
     * Maps a Position value to the adapter index where that section starts or would be inserted.
     * Keys grow in page order, which is what lets notifyIndex shift every later section by
     * comparing keys only.
     */
    private Map<Integer, Integer> mIndexMap = new HashMap<>();
    /**
     * These fields cache the last response of each section request, or null after an error, so
     * requestBaseData and requestBaseAndRecommendData can rebuild those sections without asking
     * the network again.
     */
    private GoodsDetailAsk mGoodsDetailAsk;
    private GoodsBrand mGoodsBrand;
    private Pair<Integer, Pair<RankGoods, RecommendGoods>> mRecommendPair;
    private GoodsDetailBuyListModel mGoodsDetailBuyListModel;
    private List<RecommendSingleGoods> mPopGoodsList;
    private GoodsDetailComment mGoodsDetailComment;
    private GoodsDetailSeedingRec mGoodsDetailSeedingRec;
    private ComboListModel mComboListModel;
    /**
     * Guards the lazy recommendation request: requestAllData clears it, and it is set once the
     * request starts from scrolling or directly in requestBaseAndRecommendData.
     */
    private boolean isLazyRecommendLoad = false;
    /**
     * Read once at construction; when non-null the title bar gets the promotion background, and
     * when its element colour is 2 the tabs turn white and the back, favourite and share icons
     * swap as the banner scrolls.
     */
    private TitleBarPromotionConfig mPromotionConfig = TitleBarPromotionManager.getInstance().getConfig("otherPage");
    /**
     * 0 while the white-background title icons are shown and 1 once the promotion icons replaced
     * them; setFavor reads it to pick the matching favourite icon.
     */
    private int mCurrentIcon = 0;
    /**
     * Last banner offset passed to updatePromotionBarIcon, so repeated scroll events with the same
     * offset do no icon work.
     */
    private float mCurrentTop = -1;

    /**
     * Runs on every scroll: updates the bottom widgets from the section positions, fades the title
     * bar by the banner offset, selects the header tab from the first section that has reached the
     * title bar, and otherwise checks whether to lazy-load recommendations.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            // The group, member, footprint and to-top widgets decide their own visibility from the
            // RecyclerView and the index of the section they follow; a section missing from
            // mIndexMap leaves its widget untouched.
            Integer bannerIndex = mIndexMap.get(Position.BANNER.value);
            if (null != bannerIndex) {
                mGroupView.setBottomGroup(mRecyclerView, bannerIndex);
            }

            Integer memberIndex = mIndexMap.get(Position.MEMBER.value);
            if (null != memberIndex) {
                mMemberView.setBottomMember(mRecyclerView, memberIndex);
            }

            // The footprint and to-top widgets follow the detail web section, so this index is
            // named after them but is the DETAIL_WEB slot; it is reused below for tab selection.
            Integer footprintIndex = mIndexMap.get(Position.DETAIL_WEB.value);
            if (null != footprintIndex) {
                mFootprintView.setBottomFootprintVisible(mRecyclerView, footprintIndex);
                mToTopView.setBottomToTop(mRecyclerView, footprintIndex);
            }

            // The first call made once the banner is laid out computes mQuanotoBannerHeight. Until
            // then it stays 0 and the fade below is skipped.
            getBannerView();

            // Title alpha follows how far the banner has moved up, as |top| / mQuanotoBannerHeight.
            // For example, with mQuanotoBannerHeight 885 and the banner top at -442, alpha is about
            // 0.5. When the banner is beyond that distance or no longer laid out, the title is
            // fully opaque.
            if (null != bannerIndex && mQuanotoBannerHeight != 0) {
                boolean needSetBackgroundAlpha = true;
                if (mLayoutManager.findFirstVisibleItemPosition() <= bannerIndex) {
                    View bannerView = mLayoutManager.findViewByPosition(bannerIndex);
                    if (bannerView != null) {
                        float top = bannerView.getTop();
                        top = Math.abs(top);
                        if (top < mQuanotoBannerHeight) {
                            setTitleLayoutAlpha(top / mQuanotoBannerHeight);
                            updatePromotionBarIcon(top);
                            needSetBackgroundAlpha = false;
                        }
                    }
                }
                if (needSetBackgroundAlpha) {
                    setTitleLayoutAlpha(HEAD_FULL_ALPHA);
                    updatePromotionBarIcon(mQuanotoBannerHeight);
                }
            }

            Integer askIndex = mIndexMap.get(Position.ASK.value);

            getDetailWebView();

            // The checks below run from the deepest section upward and the first one whose view
            // top has reached the title bar wins and returns: quality, detail web, comment, the
            // row before the detail web, the banner, then the row before the comment. Only when
            // none matches does the lazy recommendation check run here.
            Integer qualityIndex = mIndexMap.get(Position.QUALITY_WEB.value);
            if (qualityIndex != null) {
                View view1 = mLayoutManager.findViewByPosition(qualityIndex);
                if (view1 != null) {
                    int bottom1 = view1.getTop();
                    if (bottom1 <= mTitleLayoutHeight) {
                        // With the quality tab present the pager has four pages, and ViewPager
                        // clamps an item past the last page to the last one.
                        mViewPager.setCurrentItem(4);
                        return;
                    }
                }
            }

            if (footprintIndex != null) {
                View view2 = mLayoutManager.findViewByPosition(footprintIndex);
                if (view2 != null) {
                    int bottom2 = view2.getTop();
                    // The extra pixel matches the offset scrollTo uses for tab 2, so after a tap
                    // on that tab the detail top lands exactly on this limit and still selects it.
                    if (bottom2 <= mTitleLayoutHeight + 1) {
                        mViewPager.setCurrentItem(2);
                        if (mTabViewNeedShow) {
                            mTabView.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                }
                // While the detail section is laid out but still below the title bar, or scrolled
                // away, the floating tab view is hidden again.
                if (mTabViewNeedShow) {
                    mTabView.setVisibility(View.GONE);
                }
            }

            Integer commentIndex = mIndexMap.get(Position.COMMENT.value);
            if (null != commentIndex) {
                View comment = mLayoutManager.findViewByPosition(commentIndex);
                if (comment != null) {
                    int bottom = comment.getTop();
                    if (bottom <= mTitleLayoutHeight) {
                        mViewPager.setCurrentItem(1);
                        return;
                    }
                }
            }

            // The row just above the detail web section also selects the comment tab once its top
            // reaches the title bar, which keeps tab 1 selected across the rows between the
            // comment and the detail.
            if (footprintIndex != null) {
                View webDetail = mLayoutManager.findViewByPosition(footprintIndex - 1);
                if (webDetail != null) {
                    int top = webDetail.getTop();
                    if (top <= mTitleLayoutHeight) {
                        mViewPager.setCurrentItem(1);
                        return;
                    }
                }

            }

            // A banner at top 0 is at or above the title height, so the first tab is selected
            // while the page shows its beginning.
            if (bannerIndex != null) {
                View banner = mLayoutManager.findViewByPosition(bannerIndex);
                if (banner != null) {
                    int top = banner.getTop();
                    if (top <= mTitleLayoutHeight) {
                        mViewPager.setCurrentItem(0);
                        return;
                    }
                }
            }

            // The row just above the comment section is checked last so that tab 0 stays selected
            // while the rows between the banner and the comment cover the title bar.
            if (commentIndex != null) {
                View memberOrCombo = mLayoutManager.findViewByPosition(commentIndex - 1);
                if (memberOrCombo != null) {
                    int top = memberOrCombo.getTop();
                    if (top <= mTitleLayoutHeight) {
                        mViewPager.setCurrentItem(0);
                        return;
                    }
                }
            }

            // Reached only when no tab rule returned above; scroll state changes call the same
            // check.
            lazyLoadRecommendData();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Also checked on scroll state changes, so a fling that ends or a list that settles
            // without a qualifying onScrolled still triggers the request.
            lazyLoadRecommendData();
        }
    };

    /**
     * Starts the recommendation request once the user has scrolled past the middle of the list,
     * and only once per full rebuild because of isLazyRecommendLoad.
     */
    private void lazyLoadRecommendData() {
        // Used when the list is empty, so that a last visible position of 4 or more still triggers
        // the request.
        int dataSize = 8;
        if (ObjectUtils.isNotEmpty(mDataList)) {
            dataSize = mDataList.size();
        }

        int lastPosition = mLayoutManager.findLastVisibleItemPosition();
        // requestAllData resets this flag. requestBaseAndRecommendData sets it, since it requests
        // directly. requestBaseData leaves it as it was.
        if (!isLazyRecommendLoad) {
            // For example, with 20 rows and the last visible row at position 10, 11 > 10 and the
            // request starts; at position 9 it waits, since 10 is not greater than 10.
            if (lastPosition + 1 > dataSize / 2) {
                isLazyRecommendLoad = true;
                requestRecommendData(mGoodsDetail);
            }
        }
    }

    @Override
    public void onShareProfitMemberClickResume(ShareCommissionWindow shareCommissionWindow) {
        this.mShareCommissionWindow = shareCommissionWindow;
        shareCommissionWindow.setOnDismissListener(() -> mShareCommissionWindow = null);
        // The numeric arguments select the view model's request kind and refresh mode; their
        // meaning is defined in GoodsDataViewModel.
        mGoodsViewModel.requestData(getContext(), 3, false, 1, false);
    }

    @Override
    public void onRequestData(int type) {
        if (type == 20) {
            mGoodsViewModel.requestData(getContext(), 5, true, 1, false);
        }
    }

    @Override
    public void scrollToGraphicDetail() {
        View view = mSmartTabLayout.getTabAt(2);
        if (view != null) {
            view.performClick();
        }
    }

    @Override
    public void onShowLoading(boolean bg) {
        if (bg) {
            showLoadingNeedBg();
        } else {
            mLoadingView.setLoadingTransLate();
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    public void showLoadingNeedBg() {
        mLoadingView.setLoadingTransLateNeedBg();
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideLoading() {
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.setLoadingNoTransLate();
    }

    @Override
    public void onScrollToTop() {
        View view = mSmartTabLayout.getTabAt(0);
        if (view != null) {
            view.performClick();
        }
    }

    @Override
    public void trackExposure(int state) {
        mNoAlert = true;
        // Waits the delay carried by the current detail, or 0 ms when no detail is bound yet,
        // before requesting again.
        long delayRefreshMs = mGoodsDetail != null ? mGoodsDetail.delayRefreshMs : 0L;
        switch (state) {
            case 14:
            case 15:
                onShowLoading(false);
                // States 14 and 15 bypass the view model and request the detail directly, binding
                // the result as source 5 with refresh type 1, which rebuilds the list from the
                // cached section responses instead of requesting them again.
                mHandler.postDelayed(() -> GoodsDetailApi.requestGoodsDetail(getContext(), mGoodsViewModel.mCarrySkuId, mGoodsViewModel.mGoodsId,
                        mGoodsViewModel.mExpectedOpenCardType, mSkuDataModel, new RequestCallback() {
                    @Override
                    public void onSuccess(Object gd) {
                        GoodsDetail goodsDetail = (GoodsDetail) gd;
                        if (activityIsAlive()) {
                            onHideLoading();
                            // activityIsAlive guards both callbacks because the request can finish
                            // after the page is closed; the handler post itself is removed in
                            // onDestroyView.
                            bindData(5, goodsDetail, 1);
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        if (activityIsAlive()) {
                            bindFail(code, message);
                        }
                    }
                }), delayRefreshMs);
                break;
            default:
                // Any other state reloads through the view model, whose LiveData then calls
                // bindData.
                mGoodsViewModel.requestData(getContext(), 5, true, 1, false);
                break;
        }
    }

    @Override
    public void trackPage(String goodsId) {
        mGoodsViewModel.mGoodsId = goodsId;
        mGoodsViewModel.requestData(getContext(), 4, false, 0, false);
    }

    @Override
    public void trackIndex(int loadMode) {
        mGoodsViewModel.requestData(getContext(), 3, true, loadMode, false);
    }

    @Override
    public void trackClick(String h5Url, String ntesmPoint, int amount, String policyMsgId, String parentId) {
        mGoodsViewModel.requestData(getContext(), 6, false, h5Url, ntesmPoint, amount, policyMsgId, parentId, 1, false, 1);
    }

    @Override
    public void onLeftClick(String url) {
        if (null != mTabView) {
            mTabView.leftClickSelected();
        }
    }

    @Override
    public void onRightClick(String url) {
        if (null != mTabView) {
            mTabView.rightClickSelected();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContainerView = inflater.inflate(R.layout.goodsdetail_new_fragment_layout, container, false);
        return mContainerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so the onEventMainThread handlers
        // only run while this view exists.
        EventBus.getDefault().register(this);
        initView();
        initListener();

        // Starts fully transparent so the banner shows through the title bar until the user
        // scrolls.
        setTitleLayoutAlpha(0F);
        // With a promotion config the bottom divider is hidden and the promotion background is
        // applied to the title bar; without one the plain divider stays visible.
        if (mPromotionConfig != null) {
            mTitleBottomLine.setVisibility(View.GONE);
            TitleBarPromotionManager.applyBackgroundConfig(mTitleLayout, mPromotionConfig, new TitleBarPromotionManager.EmptyPromotionListener() {
                @Override
                public void onApplied(TitleBarPromotionConfig styleConfig) {
                    super.onApplied(styleConfig);
                    // Re-applies the stored alpha to the background just set, so the promotion
                    // background does not appear fully opaque over the banner.
                    setTitleLayoutAlpha(mCurrAlphaFloat < 0 ? 0 : mCurrAlphaFloat);
                }
            });
        } else {
            mTitleBottomLine.setVisibility(View.VISIBLE);
        }

        // Shows the preload banner, price and title passed in by the opener while the real detail
        // is loading.
        if (mGoodsViewModel.mPreload) {
            previewData();
        }

        // The three observers use the fragment as lifecycle owner and are removed explicitly in
        // onDestroyView as well, so a recreated view does not receive updates twice.
        mGoodsViewModel.mGoodsDetail.observe(this, result -> bindData(result.refreshSource, result.goodsDetail, result.requestType));
        mGoodsViewModel.mLoading.observe(this, result -> {
            if (result.loading) {
                onShowLoading(result.needBackground);
            } else {
                onHideLoading();
            }
        });
        mGoodsViewModel.mError.observe(this, error -> bindFail(error.code, error.msg));
    }

    @Override
    public void onTitleAction(int actionId) {
        switch (actionId) {
            case 16:
                back();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        mHandler.removeCallbacksAndMessages(null);
        mCompositeDisposable.clear();
        dismissShareTipPopupWindow();
        mGoodsViewModel.mGoodsDetail.removeObservers(this);
        mGoodsViewModel.mError.removeObservers(this);
        mGoodsViewModel.mLoading.removeObservers(this);
        EventBus.getDefault().unregister(this);
        ServiceRegistry.getService(AccountService.class).removeLogoutListener(mOnLoginResultListener);
        super.onDestroyView();
    }

    /**
     * Sends the close click event only once a detail has been bound, then finishes the host
     * activity.
     */
    private  void back() {
        if (mGoodsDetail != null) {
            TrackDispatcher.track(getContext(), new ClickAction().startBuild().buildActionType("关闭").buildID(mGoodsViewModel.mGoodsId).buildZone("返回").commit());
        }
        getActivity().finish();
    }

    private void initData() {
        // Scoped to the activity so the activity and this fragment share the same goods id,
        // preload data and LiveData.
        mGoodsViewModel = ViewModelProviders.of(getActivity()).get(GoodsDataViewModel.class);
        // The SKU model starts with the card type the page was opened with; bindData later fills
        // it from the detail.
        mSkuDataModel.expectedOpenCardType = mGoodsViewModel.mExpectedOpenCardType;
        mFirstShowTip = true;
    }

    /**
     * mLoadingView and mTitleLayout are not declared in this class and are assigned here. The
     * title children are found by tag, and the favourite, share and red icons live inside the
     * right-hand title view.
     */
    private void initView() {
        // Replaces the inflated root with its container child, so every later lookup through
        // findViewById searches inside that container.
        mContainerView = findViewById(R.id.container);
        mLoadingView = findViewById(R.id.loading_view);
        mTitleLayout = findViewById(R.id.title_view);
        mTitleBottomLine = findViewById(R.id.title_bottom_line);
        mSmartTabLayout = mTitleLayout.findViewWithTag(2097152);
        mBackIcon = mTitleLayout.findViewWithTag(16);
        View rightView = mTitleLayout.findViewWithTag(262144);
        mFavorIv = rightView.findViewById(R.id.favor_icon);
        mShareIv = rightView.findViewById(R.id.share_icon);
        mRedIconIv = rightView.findViewById(R.id.red_icon);
        mRecyclerView = findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setFocusable(false);
        initAdapter();
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        // Pulls the row that follows the mix line upward so it overlaps the line; the position is
        // read from mIndexMap on each layout pass, so it follows later insertions.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                Integer lineIndex = mIndexMap.get(Position.MIX_LINE.value);
                if (null != lineIndex) {
                    if (position == lineIndex + 1) {
                        // the item right below the mix line overlaps it
                        if (mIsDepositGoods || mNeedHidePrice || mMemberShowStyle != 5) {
                            if (mMemberShowStyle == 4) {
                                outRect.top = -DensityUtils.dp2px(51);
                            } else {
                                outRect.top = -DensityUtils.dp2px(35);
                            }
                        } else {
                            outRect.top = -DensityUtils.dp2px(45);
                        }
                    }
                }
            }
        });

        ExposureTracker exposureTracker = ExposureTracker.INSTANCE;
        // Binds exposure tracking to this fragment and its RecyclerView so row exposure follows
        // the fragment's lifecycle.
        ExposureTracker.bind(this, mRecyclerView);

        mBottomLayout = findViewById(R.id.bottom_layout);
        mGroupView = findViewById(R.id.group_view);
        mMemberView = findViewById(R.id.member_view);
        mFootprintView = findViewById(R.id.footprint_view);
        mToTopView = findViewById(R.id.to_top_view);
        mTipView = findViewById(R.id.tip_view);
        mAmountLimitView = findViewById(R.id.amount_limit_view);
        mNoDeliveryView = findViewById(R.id.no_delivery_view);
        mFloatCouponView = findViewById(R.id.float_coupon_view);

        mOneTimeShowTipsView = findViewById(R.id.bottom_tips_container);
        // The bottom area grows from 54dp to 82dp while the one-time tip is visible and shrinks
        // back when it goes; 54dp is also the height passed to mTipView in bindOtherData.
        mOneTimeShowTipsView.setOnShowGoneListener(new OneTimeShowTipsView.OnShowGoneListener() {
            @Override
            public void onGone() {
                ViewExtKt2.setHeightDp(mBottomLayout, 54);
            }

            @Override
            public void onShow() {
                ViewExtKt2.setHeightDp(mBottomLayout, 82);
            }
        });

        mBottomBuyView = findViewById(R.id.bottom);
        mTabView = findViewById(R.id.web_tab_view);
        // In dialog style the back icon is hidden and the title bar's back action is disabled.
        if (mGoodsViewModel.mShowDialogStyle) {
            mBackIcon.setVisibility(View.GONE);
            mTitleLayout.getTitleConfig().backEnabled = false;
        } else {
            mBackIcon.setVisibility(View.VISIBLE);
        }
        // Measured once here; scrollTo offsets and the scroll listener's tab limits both use this
        // value.
        mTitleLayoutHeight = ViewUtils3.getViewHeight(mTitleLayout);
        // Every update replaces the whole item list, so item animations are turned off for the
        // RecyclerView.
        RecyclerViewUtils.closeItemAnimator(mRecyclerView);
    }

    /**
     * Looks only inside mContainerView, so it must not be used before onCreateView has set that
     * field.
     */
    private <T extends View> T findViewById(int id) {
        return mContainerView.findViewById(id);
    }

    /**
     * Every model type added to mDataList needs its holder registered here, or the adapter has no
     * holder for that row.
     */
    private void initAdapter() {
        mAdapter = new MultiTypeAdapter(new HolderTypeRegistry()
                .register(BannerHolder417.class)
                .register(LineHolder417.class)
                .register(SellingPointsHolder.class)
                .register(PunctualitySaleHolder.class)
                .register(DepositHolder.class)
                .register(TitleHolder417.class)
                .register(PriceHolder417.class)
                .register(MemberHolder417.class)
                .register(MultiHolder417.class)
                .register(SaleInfoHolder417.class)
                .register(NoticeHolder417.class)
                .register(SkuEntranceHolder417.class)
                .register(InstallmentEntranceHolder417.class)
                .register(CouponPromotionHolder.class)
                .register(DeliveryHolder417.class)
                .register(FreightageHolder417.class)
                .register(IllustrateHolder.class)
                .register(NoWorryHolder417.class)
                .register(ComboHolder417.class)
                .register(CommentHolder417.class)
                .register(SeedingRecHolder.class)
                .register(AskHolder417.class)
                .register(PopShopHolder.class)
                .register(PopShopHolder417.class)
                .register(BrandHolder417.class)
                .register(BrandFlagShipHolder417.class)
                .register(RecommendHolder417.class)
                .register(InventoryHolder.class)
                .register(WebDetailHolder.class)
                .register(WebQualityHolder.class)
                .register(KeyPropertyHolder417.class)
                .register(MemberPriceHolder417.class)
                .register(DepositRuleHolder417.class)
                .register(MixedInfoHolder.class)
                .register(MemberDefaultHolder.class)
                .register(WeexHolder.class)
                .register(MemberMixPriceHolder417.class)
                .register(PromotionForeshowHolder414.class)
                .register(PromotionIngHolder414.class)
                .register(TimeSaleForeshowHolder414.class)
                .register(TimeSaleIngHolder414.class)
                .register(AppointmentHolder.class)
        );
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Handed to the bottom buy view and to the SKU entrance row so both report add-to-cart results
     * to excuteAddCart.
     */
    private ActivityResultListener mAddCartListener = (requestCode, resultCode, data) -> excuteAddCart(requestCode, resultCode, data);

    private void initListener() {
        // The retry button on the network error view requests the page again as source 7, which in
        // bindData resets the SKU state and stores a preload copy in GoodsDataViewModelCache.
        mLoadingView.setOnNetWrongRefreshListener(() -> mGoodsViewModel.requestData(getContext(), 7, true, true, 0, false));
        mFavorIv.setOnClickListener(new ForbidFastClickListener() {
            @Override
            public void onForbidFastClick(View v) {
                favorClick();
            }
        });
        mShareIv.setOnClickListener(new ForbidFastClickListener() {
            @Override
            public void onForbidFastClick(View v) {
                shareClick();
            }
        });
        // Scrolls first and tracks afterwards; the position label is chosen by tab index, and the
        // quality tab also carries the detection scm when the detail has one.
        mSmartTabLayout.setOnTabClickListener(position -> {
            scrollTo(position);
            BaseAction.ActionBuilder builder = new ClickAction().startBuild().buildActionType("点击").buildZone("头部电梯导航").buildID(mGoodsViewModel.mGoodsId);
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
                case 4:
                    builder.buildPosition("质检").buildActionType("质检tab");
                    if (mGoodsDetail != null && mGoodsDetail.staticScm != null && StringUtils.isNotBlank(mGoodsDetail.staticScm.detechScm)) {
                        builder.buildScm(mGoodsDetail.staticScm.detechScm);
                    }
                    break;
                default :
                    break;
            }
            TrackDispatcher.track(getContext(), builder.commit());
        });

        // The listener's result value 1 triggers a reload; it is removed again in onDestroyView.
        ServiceRegistry.getService(AccountService.class).addLogoutListener(mOnLoginResultListener);
    }

    /**
     * Only with a promotion config whose element colour is 2 do the title icons change: below half
     * the fade distance they fade out on the white-background set, above it they fade in on the
     * promotion set. mCurrentTop is updated before that check, so other configs only record the
     * offset.
     */
    private void updatePromotionBarIcon(float top) {
        if (mCurrentTop != top) {
            mCurrentTop = top;
            if (mPromotionConfig == null || mPromotionConfig.getElementColor() == null || mPromotionConfig.getElementColor() != 2) {
                return;
            }
            // For example, a fade distance of 885 gives 442: at top 221 the alpha is 1 - 221/442 =
            // 0.5 on the white icons, and at top 663 it is 663/442 - 1 = 0.5 on the promotion
            // icons.
            final int halfBannerHeight = mQuanotoBannerHeight >> 1;
            if (mCurrentTop < halfBannerHeight) {
                if (mCurrentIcon != 0) {
                    mCurrentIcon = 0;
                    mBackIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.title_back_icon_white_bg_new));
                    setFavor(mGoodsDetail.islike);
                    mShareIv.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.title_share_icon_white_bg_new));
                }
                // The icons reach alpha 0 exactly at the switch, so the change of drawable is not
                // visible.
                setTitleIconAlpha(1 - top / halfBannerHeight);
            } else {
                if (mCurrentIcon == 0) {
                    mCurrentIcon = 1;
                    mBackIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.title_back_icon_goods_promotion));
                    setFavor(mGoodsDetail.islike);
                    mShareIv.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.title_share_icon_goods_promotion));
                }
                // setFavor is called after mCurrentIcon changes in both branches because it picks
                // the favourite drawable for the current icon set.
                setTitleIconAlpha(top / halfBannerHeight - 1);
            }
        }
    }

    /**
     * Negative alphas are ignored; the back, favourite and share icons fade together.
     */
    private void setTitleIconAlpha(float alpha) {
        if (alpha < 0) {
            return;
        }
        mBackIcon.setAlpha(alpha);
        mFavorIv.setAlpha(alpha);
        mShareIv.setAlpha(alpha);
    }

    /**
     * Applies the same alpha to the title background, the divider and the tabs; calls with a
     * negative alpha or an unchanged non-zero alpha return early.
     */
    private void setTitleLayoutAlpha(float alpha) {
        if (alpha < 0) {
            return;
        }
        // A repeated 0 still passes, so the promotion callback in onViewCreated can re-apply alpha
        // 0 to a freshly set background.
        if (mCurrAlphaFloat != 0 && mCurrAlphaFloat == alpha) {
            return;
        }

        // Sends the title exposure event the first time the bar becomes at least 0.2 opaque.
        if (!mIsStatisticsTitleLayout && alpha >= CAN_CLICK_ALPHA) {
            mIsStatisticsTitleLayout = true;
            TrackDispatcher.track(getContext(), new ResponseAction().startBuild().buildActionType("出现").buildID(mGoodsViewModel.mGoodsId).buildZone("头部电梯导航").commit());
        }
        // Converts to a 0 to 255 drawable alpha, for example 0.5 gives 127. mutate() gives the
        // background its own drawable state, so the alpha change does not affect other views
        // sharing that drawable.
        int titleAlpha = (int) (255 * alpha);
        mTitleLayout.getBackground().mutate().setAlpha(titleAlpha);
        mTitleBottomLine.getBackground().mutate().setAlpha(titleAlpha);
        mSmartTabLayout.setAlpha(alpha);

        mCurrAlphaFloat = alpha;
        getBannerView();
        // Only while the banner video is visible: above 0.2 alpha immersive mode 1 is applied, at
        // or below it mode 0.
        if (mBannerView != null && mBannerView.getVideoVisible()) {
            if (mCurrAlphaFloat > CAN_CLICK_ALPHA) {
                GoodsDetailUtils.applyImmersiveMode(1, getContext());
            } else {
                GoodsDetailUtils.applyImmersiveMode(0, getContext());
            }
        }
    }

    /**
     * The banner view is cached the first time it is laid out. mQuanotoBannerHeight is the banner
     * height minus the title height minus 15dp. For example, 1080 - 150 - 45 (15dp at 3x) = 885.
     * It is computed once and stays 0 while the banner or its KLBanner is unavailable.
     */
    private void getBannerView() {
        if (null == mBannerView) {
            Integer bannerIndex = mIndexMap.get(Position.BANNER.value);
            if (null != bannerIndex) {
                View bannerView = mLayoutManager.findViewByPosition(bannerIndex);
                if (bannerView instanceof GoodsDetailBannerView417) {
                    mBannerView = (GoodsDetailBannerView417) mLayoutManager.findViewByPosition(bannerIndex);
                    mQuanotoBanner = mBannerView.getQuanotoBanner();
                    if (null != mQuanotoBanner) {
                        mQuanotoBannerHeight = mQuanotoBanner.getHeight() - mTitleLayoutHeight - DensityUtils.dp2px(15);
                    }
                }
            }
        }
    }

    /**
     * Caches the detail web row's view the first time it is laid out; bindOtherData's tab
     * forwarding works only after this has found it. Once set, this class does not reset it.
     */
    private void getDetailWebView() {
        if (null == mDetailView) {
            Integer detailWebIndex = mIndexMap.get(Position.DETAIL_WEB.value);
            if (null != detailWebIndex) {
                View detailView = mLayoutManager.findViewByPosition(detailWebIndex);
                if (detailView instanceof GoodsDetailDetailView) {
                    mDetailView = (GoodsDetailDetailView) mLayoutManager.findViewByPosition(detailWebIndex);
                }
            }
        }
    }

    /**
     * Moves the list so the section behind the tapped tab sits under the title bar; sections
     * missing from mIndexMap leave the list where it is.
     */
    private void scrollTo(int tabPosition) {
        if (mIsTabScollIng) {
            return;
        }
        mIsTabScollIng = true;
        // Stops a running fling first so it does not move the list away from the target position.
        mRecyclerView.stopScroll();
        // Reset on every call because only the quality tab turns stack-from-end on.
        mLayoutManager.setStackFromEnd(false);

        switch (tabPosition) {
            case 0:
                Integer banner = mIndexMap.get(Position.BANNER.value);
                if (null != banner) {
                    mLayoutManager.scrollToPositionWithOffset(banner, 0);
                }
                break;
            case 1:
                Integer comment = mIndexMap.get(Position.COMMENT.value);
                if (null != comment) {
                    // The comment section starts just under the title bar, where the scroll
                    // listener's limit selects tab 1.
                    mLayoutManager.scrollToPositionWithOffset(comment, mTitleLayoutHeight);
                }
                break;
            case 2:
                Integer detail = mIndexMap.get(Position.DETAIL_WEB.value);
                if (null != detail) {
                    // One pixel further down than the title height, matching the detail limit in
                    // the scroll listener.
                    mLayoutManager.scrollToPositionWithOffset(detail, mTitleLayoutHeight + 1);
                }
                break;
            case 4:
                Integer quality = mIndexMap.get(Position.QUALITY_WEB.value);
                if (null != quality) {
                    // Stacking from the end lets the last section, the quality page, fill the
                    // screen from the bottom when it is shorter than the viewport.
                    mLayoutManager.setStackFromEnd(true);
                    mLayoutManager.scrollToPositionWithOffset(quality, mTitleLayoutHeight);
                }
                break;
            default:
                break;
        }
        mIsTabScollIng = false;
    }

    /**
     * Registered as the account logout listener in initListener; result 1 reloads the page as
     * source 2, and bindData then posts the SKU model with message 111.
     */
    private AccountErrorListener mOnLoginResultListener = (result, username, userId) -> {
        switch (result) {
            case 1:
                mGoodsViewModel.requestData(getContext(), 2, true, 0, false);
                break;
            default :
                break;
        }
    };

    /**
     * Builds a placeholder list from the preload fields: a banner plus price and title rows using
     * the same modelType values, 9 and 8, that bindFirstData uses, all marked as preview.
     */
    private void previewData() {
        mDataList.clear();
        mIndexMap.clear();

        BannerModel bannerModel = new BannerModel();
        bannerModel.isPreview = mGoodsViewModel.mPreload;
        bannerModel.preloadPicUrl = mGoodsViewModel.mPreloadPicUrl;
        bannerModel.preloadWidth = mGoodsViewModel.mPreloadWidth;
        bannerModel.preloadHeight = mGoodsViewModel.mPreloadHeight;
        mDataList.add(bannerModel);

        CouponModel priceModel = new CouponModel();
        priceModel.isPreview = mGoodsViewModel.mPreload;
        priceModel.previewPrice = mGoodsViewModel.mPreloadPrice;
        priceModel.modelType = 9;
        mDataList.add(priceModel);

        CouponModel titleModel = new CouponModel();
        titleModel.isPreview = mGoodsViewModel.mPreload;
        titleModel.previewTitle = mGoodsViewModel.mPreloadTitle;
        titleModel.modelType = 8;
        mDataList.add(titleModel);

        // Clears mIndexMap too, so the scroll listener does nothing section-related until the real
        // list is built.
        mAdapter.replaceItems(mDataList);
    }

    /**
     * Handles a failed load: server-side codes get a blocking dialog that closes the page, other
     * failures a toast and, on an empty page, the no-network view.
     */
    private void bindFail(int showId, String msg) {
        if (activityIsAlive()) {
            onHideLoading();

            // Codes between -90000 and 0, exclusive, are treated as server messages: for example
            // -1 shows msg in a dialog that cannot be cancelled and whose button calls back(); 0
            // or -90001 take the toast branch.
            if (showId < 0 && showId > -90000) {
                DialogUtils.getInstance();
                DialogUtils.createAlertDialog(getContext(), msg, () -> back()).cancelable(false).show();
                mLoadingView.setVisibility(View.GONE);
            } else {
                ToastUtils.show(StringUtils.getString(R.string.goods_no_network_toast));

                // Three rows or fewer means only the preview rows, or nothing, are shown, so the
                // full-screen no-network view is used instead of leaving placeholders.
                if (mDataList.size() <= 3) {
                    mLoadingView.noNetworkShow();
                }
            }

            // Every failure except code -1000 is reported to monitoring with the goods id, code
            // and message.
            if (showId != -1000) {
                TrackDispatcher.trackMonitor(getContext(), "goodsdetail", "goods_chain", "GoodsDetail_Show_Fail", "GoodsDetailActivity::bindFail", String.valueOf(showId), "goodsId:" + mGoodsViewModel.mGoodsId + ";code:" + showId + ";msg:" + msg, false, false);
            }
        }
    }

    /**
     * Central bind for every loaded detail: rebuilds the header tabs and favourite icon, updates
     * the SKU model, builds the list with the path chosen by refreshType, fills the bottom bar and
     * sends page tracking. type is the refresh source, which decides the SKU reset, the message
     * 111 post and the preload cache.
     */
    private void bindData(int type, GoodsDetail goodsDetail, int refreshType) {
        mGoodsDetail = goodsDetail;
        mGoodsViewModel.mGoodsId = String.valueOf(goodsDetail.goodsId);
        List<String> titles = new ArrayList<>();
        titles.add("商品");
        titles.add("评价");
        titles.add("详情");

        if (hasQualityTab(goodsDetail)) {
            titles.add("质检");
        }

        // A new adapter and off-screen pager are created on every bind because the tab count
        // changes with the quality tab, three titles without it and four with it.
        mTabAdapter = new StringPagerAdapter(titles);
        mViewPager = new ViewPager(getContext());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mTabIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewPager.setAdapter(mTabAdapter);
        // Keeps the tab that was selected before the rebind when it still exists; with four tabs
        // before and three now, index 3 is dropped and the pager stays on its first page.
        if (mTabIndex >= 0 && mTabIndex < mTabAdapter.getCount()) {
            mViewPager.setCurrentItem(mTabIndex);
        }
        // The same check decides whether bindLastData adds the quality section, so the quality tab
        // and its section appear together.
        if (hasQualityTab(goodsDetail)) {
            mSmartTabLayout.setCustomTabView(R.layout.goodsdetail_tab_item, R.id.tab_text);
            TrackDispatcher.track(getContext(), new ResponseAction().startBuild().buildID(mGoodsViewModel.mGoodsId).buildActionType("质检tab").buildZone("头部电梯导航").buildPosition("质检").buildScm(null != goodsDetail.staticScm && StringUtils.isNotBlank(goodsDetail.staticScm.detechScm) ? goodsDetail.staticScm.detechScm : "").commit());
        } else {
            mSmartTabLayout.setCustomTabView(R.layout.goodsdetail_tab_item_default, R.id.tab_text);
        }
        mSmartTabLayout.setNeedBold(true, R.id.tab_text);
        mSmartTabLayout.setViewPager(mViewPager);
        // Promotion element colour 2 turns the indicator and every tab text white; tab views whose
        // tag is not a TextView keep their colours.
        if (mPromotionConfig != null && mPromotionConfig.getElementColor() != null && mPromotionConfig.getElementColor() == 2) {
            mSmartTabLayout.setSelectedIndicatorColors(Color.WHITE);
            for (View view : mSmartTabLayout.getTabViewList()) {
                if (view.getTag() instanceof TextView) {
                    ((TextView) view.getTag()).setTextColor(Color.WHITE);
                }
            }
        }

        setFavor(goodsDetail.islike);

        // Sources 4 and 7 reset the SKU selection state and buttons before reading the detail;
        // other sources keep the current selection and only refresh it from the detail, keeping
        // mCarrySkuId in both cases.
        if (type == 4 || type == 7) {
            mSkuDataModel.skuHasInit = false;
            mSkuDataModel.insuranceDataModel.insuranceHasInit = false;
            mSkuProcessor.clearButtons();
            mSkuDataModel.notifyGoodsDetailBySelectedSkuId(goodsDetail, true, mGoodsViewModel.mCarrySkuId);
        } else {
            mSkuDataModel.notifyGoodsDetailBySelectedSkuId(goodsDetail, false, mGoodsViewModel.mCarrySkuId);
        }
        mSkuProcessor.initButtons(getContext(), mSkuDataModel);

        // For sources 2 and 8 the updated SKU model is posted on EventBus as message 111.
        if (type == 2 || type == 8) {
            QuanotoMessage message = new QuanotoMessage();
            message.mWhat = 111;
            message.mObj = mSkuDataModel;
            EventBus.getDefault().post(message);
        }

        // 0 builds from scratch and requests every section again, 1 rebuilds from the cached
        // section responses, and 2 does the same but requests brand and recommendations again; any
        // other value leaves the list unchanged.
        if (refreshType == 0) {
            requestAllData(goodsDetail);
        } else if (refreshType == 1) {
            requestBaseData(goodsDetail);
        } else if (refreshType == 2) {
            requestBaseAndRecommendData(goodsDetail);
        }
        // The floating coupon view and bottom buy bar are refreshed after the list so they see the
        // SKU model already updated above.
        mFloatCouponView.initData(mGoodsViewModel.mGoodsId);
        mBottomBuyView.setData(goodsDetail, mSkuDataModel, null, mAddCartListener, this, null);
        // Records the buy bar's window position in mBottomBuyLocation.
        mBottomBuyView.getLocationInWindow(mBottomBuyLocation);

        if (goodsDetail.promotion != null) {
            mOneTimeShowTipsView.setText(goodsDetail.promotion);
        }

        // After a retry from the error view, stores a preview copy of this goods in
        // GoodsDataViewModelCache under its id: first banner image, title, formatted price, a
        // square screen-width size and the factory flag.
        if (type == 7) {
            GoodsDataViewModel model = new GoodsDataViewModel();
            if (CollectionUtils.isNotEmpty(goodsDetail.bannerImgUrlList)) {
                model.mPreloadPicUrl = goodsDetail.bannerImgUrlList.get(0);
            }
            model.mPreloadTitle = goodsDetail.title;
            model.mPreloadPrice = StringUtils.formatPrice(goodsDetail.currentPrice);
            model.mPreloadHeight = DensityUtils.getScreenWidth();
            model.mPreloadWidth = DensityUtils.getScreenWidth();
            model.mPreloadGoodsType = goodsDetail.isFactoryGoods() ? 1 : 0;

            GoodsDataViewModelCache.getInstance().putViewModel(String.valueOf(goodsDetail.goodsId), model);
        }

        // Page-level tracking with the factory, category, self-operated, multi-SKU and store
        // status values of this detail.
        TrackDispatcher.track(getContext(), new ResponseAction().startBuild().buildActionType("商详全局埋点").buildZone("商品详情页").buildID(mGoodsViewModel.mGoodsId).buildExtKey("isfactory", goodsDetail.isFactoryGoods() ? "0" : "1").buildExtKey("category_id", String.valueOf(goodsDetail.categoryId)).buildExtKey("type", goodsDetail.selfGoods ? "0" : "1").buildExtKey("sku", !mSkuDataModel.hasMultiSku ? "0" : "1").buildExtKey("status", (goodsDetail.splitWarehouseStoreView != null) ? String.valueOf(goodsDetail.splitWarehouseStoreView.getStoreStatus()) : "").commit());
        String shopId = goodsDetail.popShop != null ? goodsDetail.popShop.getShopId() : "";
        TrackUtils.trackGoodsPage(getActivity(), mGoodsViewModel.mGoodsId, shopId);
    }

    /**
     * A factory goods with a non-blank detection tab URL has a quality tab;
     * goodsDetail.factoryStoreGoods is read without a null check once isFactoryGoods() is true.
     */
    public boolean hasQualityTab(GoodsDetail goodsDetail) {
        return goodsDetail.isFactoryGoods() && StringUtils.isNotBlank(goodsDetail.factoryStoreGoods.detechTabUrl);
    }

    /**
     * Full rebuild: clears the previous subscriptions and the list, adds the synchronous rows in
     * page order and starts the section requests. Responses are observed on the main thread, so
     * they arrive after this method and its insertLine have finished and find the slots recorded
     * here.
     */
    private void requestAllData(GoodsDetail goodsDetail) {
        // Runs first because bindFirstData, bindLastData and requestRecommendData read the factory
        // and deposit flags it sets.
        bindBaseData(goodsDetail);

        // Disposing before clearing stops responses of the previous build from inserting rows into
        // the new list.
        mCompositeDisposable.clear();
        mDataList.clear();
        mIndexMap.clear();

        bindFirstData(goodsDetail);

        requestComboData(goodsDetail);

        requestCommentData(goodsDetail);
        requestBrandOrPopData(goodsDetail);

        // The recommendation slot is reserved here, but the request is left to
        // lazyLoadRecommendData once the user scrolls halfway down.
        mIndexMap.put(Position.RECOMMEND.value, mDataList.getIndex());
        // Cleared so the next scroll can start the recommendation request for this build.
        isLazyRecommendLoad = false;

        requestSeedingRecData(goodsDetail);

        bindLastData(goodsDetail);
        // Adds the gap lines and rounded corners between sections and shifts the recorded
        // positions for the inserted lines before the adapter gets the list.
        insertLine();
        mAdapter.replaceItems(mDataList);
        bindOtherData(goodsDetail);
    }

    /**
     * Requests the seeding recommendation and inserts its row at the slot recorded now, after the
     * recommendation slot; the model is created up front and only added when the response has
     * articles.
     */
    private void requestSeedingRecData(GoodsDetail goodsDetail) {
        mIndexMap.put(Position.SEEDING_RECOMMEND.value, mDataList.getIndex());
        SeedingRecModel seedingModel = new SeedingRecModel();
        seedingModel.goodsDetail = goodsDetail;
        // Each section request below follows the same pattern: the subscription joins
        // mCompositeDisposable, onNext caches the response in a field for later cached rebuilds,
        // inserts or fills its row, and onError clears the cached field so cached rebuilds leave
        // the section out.
        GoodsDetailApi.getSeedingRec(goodsDetail.goodsId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GoodsDetailSeedingRec>() {
            private Disposable mDisposable;

            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(GoodsDetailSeedingRec goodsDetailSeedingRec) {
                // A disposed subscription means the list was rebuilt or the view destroyed, so the
                // response must not touch mDataList.
                if (mDisposable == null || !mDisposable.isDisposed()) {
                    mGoodsDetailSeedingRec = goodsDetailSeedingRec;
                    if (null != mGoodsDetailSeedingRec && CollectionUtils.isNotEmpty(mGoodsDetailSeedingRec.pushGoodsArticleVoList)) {
                        // Reads the slot at response time because earlier insertions and gap lines
                        // may have moved it since it was recorded.
                        int index = mIndexMap.get(Position.SEEDING_RECOMMEND.value);
                        seedingModel.time = System.nanoTime();
                        seedingModel.seedingRec = goodsDetailSeedingRec;
                        mDataList.add(index, seedingModel);
                        notifyIndex(Position.SEEDING_RECOMMEND.value, 1);
                        notifyData(index, 1);

                        String scmInfo = "";
                        if (null != seedingModel && null != seedingModel.seedingRec && null != seedingModel.seedingRec.pushGoodsArticleVoList && seedingModel.seedingRec.pushGoodsArticleVoList.size() > 0) {
                            scmInfo = seedingModel.seedingRec.pushGoodsArticleVoList.get(0).getScmInfo();
                        }
                        // Sends the experiment record with the first article's scm info, or an
                        // empty string when none is set.
                        responseAB(scmInfo);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Clearing the cache means a later cached rebuild leaves this section out.
                mGoodsDetailSeedingRec = null;
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Rebuild from cached responses: comment, ask, brand, recommendation, buy list and seeding
     * rows are added directly from the fields filled by earlier requests, so their indices are
     * known and nothing is inserted later except the combo row.
     */
    private void requestBaseData(GoodsDetail goodsDetail) {
        bindBaseData(goodsDetail);

        mDataList.clear();
        mIndexMap.clear();

        bindFirstData(goodsDetail);

        // The combo row is still requested again rather than taken from mComboListModel.
        requestComboData(goodsDetail);

        // The comment row is added even without a cached comment, mirroring requestCommentData,
        // which adds it before its response arrives.
        mIndexMap.put(Position.COMMENT.value, mDataList.getIndex());
        CommentModel commentModel = new CommentModel();
        commentModel.goodsDetail = goodsDetail;
        commentModel.commentData = mSkuDataModel;
        commentModel.skuDataModel = mGoodsDetailComment;
        mDataList.add(commentModel);

        // ASK is recorded as the slot after the comment row whether or not an ask row follows.
        mIndexMap.put(Position.ASK.value, mDataList.getIndex());

        if (null != mGoodsDetailAsk && mGoodsDetailAsk.isEntryEnable()) {
            AskModel askModel = new AskModel();
            askModel.goodsDetail = mGoodsDetailAsk;
            mDataList.add(askModel);
        }


        // Same branching as requestBrandOrPopData: a flagship shop row when the pop shop shows its
        // goods, otherwise an optional pop shop row followed by the brand slot.
        if (null != goodsDetail.popShop && goodsDetail.popShop.showShopGoods) {
            mIndexMap.put(Position.BRAND_FLAGSHIP.value, mDataList.getIndex());
            PopShopModel brandFlagshipModel = new PopShopModel();
            brandFlagshipModel.modelType = 37;
            brandFlagshipModel.goodsDetail = goodsDetail;
            if (CollectionUtils.isNotEmpty(mPopGoodsList)) {
                brandFlagshipModel.goodsList = mPopGoodsList;
            }
            mDataList.add(brandFlagshipModel);
        } else {
            if (null != goodsDetail.popShop) {
                PopShopModel popShopModel = new PopShopModel();
                popShopModel.modelType = 36;
                popShopModel.goodsDetail = goodsDetail;
                mDataList.add(popShopModel);
            }

            mIndexMap.put(Position.BRAND.value, mDataList.getIndex());
            // A cached brand is shown only with series or goods, whereas requestBrandOrPopData's
            // response adds a row for any non-null brand.
            if (null != mGoodsBrand && (CollectionUtils.isNotEmpty(mGoodsBrand.series) || CollectionUtils.isNotEmpty(mGoodsBrand.getGoods()))) {
                BrandModel brandModel = new BrandModel();
                brandModel.goodsDetail = goodsDetail;
                brandModel.skuDataModel = mGoodsBrand;
                mDataList.add(brandModel);
            }
        }

        // Same condition as the recommendation response handler: not factory goods, a flag other
        // than 39, and rank or recommend data present.
        mIndexMap.put(Position.RECOMMEND.value, mDataList.getIndex());
        if (!mGoodsViewModel.mIsFactoryGoods && null != mRecommendPair && mRecommendPair.first.intValue() != 39 &&
                (null != mRecommendPair.second.first || null != mRecommendPair.second.second)) {
            RecommendModel recommendModel = new RecommendModel();
            recommendModel.flag = mRecommendPair.first;
            recommendModel.goodsDetail = goodsDetail;
            recommendModel.rankTabData = mRecommendPair.second.second;
            mDataList.add(recommendModel);
        }

        mIndexMap.put(Position.INVENTORY.value, mDataList.getIndex());
        if (null != mGoodsDetailBuyListModel && CollectionUtils.isNotEmpty(mGoodsDetailBuyListModel.article4BuyListVos)) {
            InventoryModel buyListModel = new InventoryModel();
            buyListModel.inventory = mGoodsDetailBuyListModel;
            mDataList.add(buyListModel);
        }

        // Seeding rows are rebuilt from the cache and carry no experiment tracking, unlike the
        // live response path.
        mIndexMap.put(Position.SEEDING_RECOMMEND.value, mDataList.getIndex());
        if (null != mGoodsDetailSeedingRec && CollectionUtils.isNotEmpty(mGoodsDetailSeedingRec.pushGoodsArticleVoList)) {
            SeedingRecModel seedingModel = new SeedingRecModel();
            seedingModel.goodsDetail = goodsDetail;
            seedingModel.seedingRec = mGoodsDetailSeedingRec;
            mDataList.add(seedingModel);
        }

        // The tail of the rebuild matches requestAllData so the web sections, gap lines and bottom
        // widgets come out the same.
        bindLastData(goodsDetail);
        insertLine();
        mAdapter.replaceItems(mDataList);
        bindOtherData(goodsDetail);
    }
    
    /**
     * Like requestBaseData, but brand and pop shop goods are requested again and recommendations
     * are requested immediately instead of waiting for the scroll.
     */
    private void requestBaseAndRecommendData(GoodsDetail goodsDetail) {
        bindBaseData(goodsDetail);

        mDataList.clear();
        mIndexMap.clear();

        bindFirstData(goodsDetail);

        // Set before the direct request below so the scroll listener does not request
        // recommendations a second time.
        isLazyRecommendLoad = true;

        // Unlike the other two paths, the combo row comes only from the cached response here and
        // no combo request is made.
        mIndexMap.put(Position.COMBO.value, mDataList.getIndex());
        if (null != mComboListModel && CollectionUtils.isNotEmpty(mComboListModel.getComboList())) {
            ComboModel2 comboModel = new ComboModel2();
            comboModel.goodsDetail = goodsDetail;
            comboModel.comboList = mComboListModel;
            mDataList.add(comboModel);
        }

        mIndexMap.put(Position.COMMENT.value, mDataList.getIndex());
        CommentModel commentModel = new CommentModel();
        commentModel.goodsDetail = goodsDetail;
        commentModel.commentData = mSkuDataModel;
        commentModel.skuDataModel = mGoodsDetailComment;
        mDataList.add(commentModel);

        mIndexMap.put(Position.ASK.value, mDataList.getIndex());

        if (null != mGoodsDetailAsk && mGoodsDetailAsk.isEntryEnable()) {
            AskModel askModel = new AskModel();
            askModel.goodsDetail = mGoodsDetailAsk;
            mDataList.add(askModel);
        }

        // Adds the flagship or pop shop row now and requests its data; the brand slot it records
        // comes before the recommendation slot.
        requestBrandOrPopData(goodsDetail);

        // mIndexMap was cleared above, so requestRecommendData records the recommendation slot at
        // the current end of the list before requesting.
        requestRecommendData(goodsDetail);

        mIndexMap.put(Position.INVENTORY.value, mDataList.getIndex());
        if (null != mGoodsDetailBuyListModel && CollectionUtils.isNotEmpty(mGoodsDetailBuyListModel.article4BuyListVos)) {
            InventoryModel buyListModel = new InventoryModel();
            buyListModel.inventory = mGoodsDetailBuyListModel;
            mDataList.add(buyListModel);
        }

        mIndexMap.put(Position.SEEDING_RECOMMEND.value, mDataList.getIndex());
        if (null != mGoodsDetailSeedingRec && CollectionUtils.isNotEmpty(mGoodsDetailSeedingRec.pushGoodsArticleVoList)) {
            SeedingRecModel seedingModel = new SeedingRecModel();
            seedingModel.goodsDetail = goodsDetail;
            seedingModel.seedingRec = mGoodsDetailSeedingRec;
            mDataList.add(seedingModel);
        }

        bindLastData(goodsDetail);
        insertLine();
        mAdapter.replaceItems(mDataList);
        bindOtherData(goodsDetail);
    }

    /**
     * Sets the factory and deposit flags that the list builders and the SKU and share code read.
     */
    private void bindBaseData(GoodsDetail goodsDetail) {
        mGoodsViewModel.mIsFactoryGoods = goodsDetail.isFactoryGoods();
        mIsDepositGoods = goodsDetail.isDepositGoods();
    }

    /**
     * Builds the top of the page in order: banner, sale status rows, the mix line, member or price
     * row, coupon, virtual goods, mixed info, title, sale information, key properties, notice,
     * delivery, freightage, installment, service guarantees and the SKU entrance. It also fixes
     * mMemberShowStyle, mNeedHidePrice and the colours of the mix line.
     */
    private void bindFirstData(GoodsDetail goodsDetail) {
        mIndexMap.put(Position.BANNER.value, mDataList.getIndex());
        BannerModel bannerModel = new BannerModel();
        bannerModel.goodsDetail = goodsDetail;
        bannerModel.skuDataModel = mSkuDataModel;
        bannerModel.actionListener = this;
        mDataList.add(bannerModel);

        // lineLevel records which status block applied last; only the appointment level 16 is read
        // below, to pick the non-mix line colours.
        int lineLevel = 0;
        mMemberShowStyle = goodsDetail.appGoodsDetailVipInfo != null ?
                goodsDetail.appGoodsDetailVipInfo.showStyleFor417(false, false) : 0;
        String imageUrl = null;
        int[] colors = new int[2];

        mNeedHidePrice = false;
        if (goodsDetail.goodsForeshowPrice != null) {
            long startTime = goodsDetail.goodsForeshowPrice.getStartTime();
            long endTime = goodsDetail.goodsForeshowPrice.endTime;
            // Every time comparison below uses device time corrected by the server offset, so a
            // wrong device clock does not change which status row shows.
            long current = System.currentTimeMillis() + AppConfig.get().serverTimeOffset;
            // An end time of 0 means only the start is known: the foreshow row (type 32) shows
            // until the start. Otherwise the ongoing row (type 33) shows until the end and the
            // price row is hidden.
            if (endTime == 0) {
                if (current < startTime) {
                    lineLevel = 13;
                    mMemberShowStyle = goodsDetail.appGoodsDetailVipInfo != null ?
                            goodsDetail.appGoodsDetailVipInfo.showStyleFor417(true, true) : 0;
                    imageUrl = goodsDetail.goodsForeshowPrice.bgImageUrl;
                    colors[0] = -9127937;
                    colors[1] = -9657351;
                    if (mMemberShowStyle == 4) {
                        mNeedHidePrice = true;
                    }
                    GoodsDetailHolderModel timeSaleModel = new GoodsDetailHolderModel();
                    timeSaleModel.modelType = 32;
                    timeSaleModel.goodsDetail = goodsDetail;
                    timeSaleModel.statusCallback = this::trackExposure;
                    mDataList.add(timeSaleModel);
                }
            } else {
                // Once the end time has passed neither row is added, but the exposure event below
                // is still sent.
                if (current < endTime) {
                    lineLevel = 14;
                    mMemberShowStyle = goodsDetail.appGoodsDetailVipInfo != null ?
                            goodsDetail.appGoodsDetailVipInfo.showStyleFor417(true, false) : 0;
                    imageUrl = goodsDetail.goodsForeshowPrice.bgImgUrl;
                    if (mGoodsViewModel.mIsFactoryGoods) {
                        colors[0] = -11169312;
                        colors[1] = -13408320;
                    } else {
                        colors[0] = -41852;
                        colors[1] = -46518;
                    }
                    mNeedHidePrice = true;
                    GoodsDetailHolderModel timeSaleModel = new GoodsDetailHolderModel();
                    timeSaleModel.modelType = 33;
                    timeSaleModel.goodsDetail = goodsDetail;
                    timeSaleModel.statusCallback = this::trackExposure;
                    mDataList.add(timeSaleModel);
                }
            }

            // Sent whenever the detail has foreshow price data, even when no foreshow row was
            // added above.
            TrackDispatcher.track(getContext(), new ResponseAction().startBuild().buildID(goodsDetail.goodsForeshowPrice.getLinkUrl())
                    .buildExtKey("isArrow", StringUtils.isNotBlank(goodsDetail.goodsForeshowPrice.getLinkUrl())?"1" :"0")
                    .buildZone("大促预告").commit());
        }

        // Later blocks override mMemberShowStyle, colours and lineLevel set by earlier ones, so
        // when several promotions apply the last matching block decides the style while each adds
        // its own row.
        if (goodsDetail.appLimitedTimePurchaseInfo != null) {
            long startTime = goodsDetail.appLimitedTimePurchaseInfo.startTime;
            long endTime = goodsDetail.appLimitedTimePurchaseInfo.endTime;
            long current = System.currentTimeMillis() + AppConfig.get().serverTimeOffset;
            // Before the start a foreshow row (type 34) is added and the price is hidden only for
            // member style 4; between start and end an ongoing row (type 35) is added and the
            // price is always hidden.
            if (current < endTime) {
                if (startTime > current) {
                    mMemberShowStyle = goodsDetail.appGoodsDetailVipInfo != null ?
                            goodsDetail.appGoodsDetailVipInfo.showStyleFor417(true, true) : 0;
                    colors[0] = -9127937;
                    colors[1] = -9657351;
                    if (mMemberShowStyle == 4) {
                        mNeedHidePrice = true;
                    }
                    GoodsDetailHolderModel timeSaleModel = new GoodsDetailHolderModel();
                    timeSaleModel.modelType = 34;
                    timeSaleModel.goodsDetail = goodsDetail;
                    timeSaleModel.statusCallback = this::trackExposure;
                    mDataList.add(timeSaleModel);
                    lineLevel = 6;
                } else {
                    mMemberShowStyle = goodsDetail.appGoodsDetailVipInfo != null ?
                            goodsDetail.appGoodsDetailVipInfo.showStyleFor417(true, false) : 0;
                    if (mGoodsViewModel.mIsFactoryGoods) {
                        colors[0] = -11169312;
                        colors[1] = -13408320;
                    } else {
                        colors[0] = -41852;
                        colors[1] = -46518;
                    }
                    mNeedHidePrice = true;
                    GoodsDetailHolderModel timeSaleModel = new GoodsDetailHolderModel();
                    timeSaleModel.modelType = 35;
                    timeSaleModel.goodsDetail = goodsDetail;
                    timeSaleModel.statusCallback = this::trackExposure;
                    mDataList.add(timeSaleModel);
                    lineLevel = 8;
                }
            }
        }

        // A punctual sale only adds its row before the start time and keeps the price row.
        if (goodsDetail.punctualitySale != null) {
            long start = goodsDetail.punctualitySale.getStartTime();
            long current = System.currentTimeMillis() + AppConfig.get().serverTimeOffset;
            if (current < start) {
                mMemberShowStyle = goodsDetail.appGoodsDetailVipInfo != null ?
                        goodsDetail.appGoodsDetailVipInfo.showStyleByEspecialSaleFor417() : 0;
                colors[0] = -9127937;
                colors[1] = -9657351;
                GoodsDetailHolderModel timeSaleModel = new GoodsDetailHolderModel();
                timeSaleModel.modelType = 6;
                timeSaleModel.goodsDetail = goodsDetail;
                timeSaleModel.statusCallback = this::trackExposure;
                mDataList.add(timeSaleModel);
                lineLevel = 1;
            }
        }

        // The deposit row (type 7) shows only inside the deposit window, start inclusive and end
        // exclusive.
        if (goodsDetail.depositPreSale != null) {
            long depositStartTime = goodsDetail.depositPreSale.getDepositStartTime();
            long depositEndTime = goodsDetail.depositPreSale.getDepositEndTime();
            long current = System.currentTimeMillis() + AppConfig.get().serverTimeOffset;
            if (current >= depositStartTime && current < depositEndTime) {
                mMemberShowStyle = goodsDetail.appGoodsDetailVipInfo != null ?
                        goodsDetail.appGoodsDetailVipInfo.showStyleFor417(true, false) : 0;
                if (mGoodsViewModel.mIsFactoryGoods) {
                    colors[0] = -11169312;
                    colors[1] = -13408320;
                } else {
                    colors[0] = -41852;
                    colors[1] = -46518;
                }
                GoodsDetailHolderModel timeSaleModel = new GoodsDetailHolderModel();
                timeSaleModel.modelType = 7;
                timeSaleModel.goodsDetail = goodsDetail;
                timeSaleModel.statusCallback = this::trackExposure;
                mDataList.add(timeSaleModel);
                lineLevel = 4;
            }
        }
        // Status 1 before the appointment end gives level 16, status 2 before the buy start gives
        // level 17; either adds the appointment row and is then stored as 16, so both use the
        // appointment line colours below.
        if (null != goodsDetail.goodsAppointmentDTO) {
            long current = System.currentTimeMillis() + AppConfig.get().serverTimeOffset;
            int appointStatus = goodsDetail.goodsAppointmentDTO.appointStatus;
            long endTime = goodsDetail.goodsAppointmentDTO.appointEndTime;
            long startTime = goodsDetail.goodsAppointmentDTO.buyStartTime;
            if (appointStatus == 1 && current < endTime) {
                lineLevel = 16;
            } else if (appointStatus == 2 && current < startTime) {
                lineLevel = 17;
            }

            // lineLevel can only be 16 or 17 here if this block just set it, because no earlier
            // block uses those values.
            if (lineLevel == 16 || lineLevel == 17) {
                mMemberShowStyle = goodsDetail.appGoodsDetailVipInfo != null ?
                        goodsDetail.appGoodsDetailVipInfo.showStyleByEspecialSaleFor417() : 0;
                GoodsDetailHolderModel timeSaleModel = new GoodsDetailHolderModel();
                timeSaleModel.modelType = 38;
                timeSaleModel.goodsDetail = goodsDetail;
                timeSaleModel.statusCallback = this::trackExposure;
                mDataList.add(timeSaleModel);
                lineLevel = 16;
            }
        }

        // Deposit goods also get the deposit rule row (type 28) in section 1, directly above the
        // mix line.
        if (mIsDepositGoods) {
            GoodsDetailHolderModel timeSaleModel = new GoodsDetailHolderModel();
            timeSaleModel.modelType = 28;
            timeSaleModel.goodsDetail = goodsDetail;
            timeSaleModel.section = 1;
            mDataList.add(timeSaleModel);
        }

        // Mixed mode decides the line's height: 35dp with the status background image and
        // gradient, or 45dp with a fixed vertical gradient. The item decoration's overlap values
        // match these heights.
        mMix = goodsDetail.mixFor420();

        LineModel lineModel = new LineModel();
        // Both branches record MIX_LINE at the line's own position, which the item decoration uses
        // to find the row that overlaps it.
        if (mMix) {
            mIndexMap.put(Position.MIX_LINE.value, mDataList.getIndex());
            lineModel.height = KlDisplayUtils.dp2px(35);
            lineModel.bgImgUrl = imageUrl;
            lineModel.gradientColors = colors;
        } else {
            mIndexMap.put(Position.MIX_LINE.value, mDataList.getIndex());
            lineModel.height = KlDisplayUtils.dp2px(45);
            // Appointment and deposit goods get a single-colour line; other goods get a three-stop
            // vertical gradient.
            if (lineLevel == 16 || mIsDepositGoods) {
                colors[0] = -855824;
                colors[1] = -855824;
                lineModel.gradientColors = colors;
            } else {
                lineModel.gradientColors = new int[] {-1, -855824, 16777215};
            }
            lineModel.gradientOrientation = GradientDrawable.Orientation.TOP_BOTTOM;
        }
        lineModel.section = 1;
        mDataList.add(lineModel);

        // Styles 1 and 2 share one member row (type 10) with rounded top and 10dp margins; style 1
        // adds a 0.5dp stroke and a 16px radius with its own fill, style 2 uses a different fill.
        if (mMemberShowStyle == 2 || mMemberShowStyle == 1) {
            mIndexMap.put(Position.MEMBER.value, mDataList.getIndex());
            CouponModel memberModel = new CouponModel();
            memberModel.goodsDetail = goodsDetail;
            memberModel.memberData = mMemberShowStyle;
            memberModel.extraData = this;
            memberModel.modelType = 10;
            memberModel.setUseStyle(true);
            memberModel.setTopRounded(true);
            memberModel.setLeftMargin(DensityUtils.dp2px(10));
            memberModel.setRightMargin(DensityUtils.dp2px(10));
            int[] colors2 = new int[2];
            // colors2 is a new array, so the member row's colours do not change when the mix line
            // colours array is reused.
            if (mMemberShowStyle == 1) {
                colors2[0] = -4884;
                colors2[1] = -4884;
                memberModel.setStrokeColor(-9509);
                memberModel.setStrokeWidth(DensityUtils.dp2px(0.5f));
                memberModel.setRadiusInPX(16);
            } else {
                colors2[0] = -12239555;
                colors2[1] = -11780030;
            }
            memberModel.colors = colors2;
            mDataList.add(memberModel);
        }

        // Style 4 uses a different member row type, 31, with no extra styling.
        if (mMemberShowStyle == 4) {
            mIndexMap.put(Position.MEMBER.value, mDataList.getIndex());
            CouponModel memberModel = new CouponModel();
            memberModel.goodsDetail = goodsDetail;
            memberModel.memberData = mMemberShowStyle;
            memberModel.extraData = this;
            memberModel.modelType = 31;
            mDataList.add(memberModel);
        }

        // With deposit goods or a hidden price neither row below is added; style 5 replaces the
        // plain price row with a combined member and price row that also records the MEMBER slot.
        if (!mIsDepositGoods && !mNeedHidePrice) {
            if (mMemberShowStyle == 5) {
                mIndexMap.put(Position.MEMBER.value, mDataList.getIndex());
                CouponModel priceModel = new CouponModel();
                priceModel.goodsDetail = goodsDetail;
                priceModel.modelType = 27;
                priceModel.extraData = this;
                mDataList.add(priceModel);
            } else {
                CouponModel priceModel = new CouponModel();
                priceModel.goodsDetail = goodsDetail;
                priceModel.modelType = 9;
                priceModel.setUseStyle(true);
                priceModel.setLeftMargin(DensityUtils.dp2px(10));
                priceModel.setRightMargin(DensityUtils.dp2px(10));
                mDataList.add(priceModel);
            }
        }

        // A coupon row is needed if any of three sources has content: a coupon area title or
        // coupon list, promotion contents, or an allowance string.
        boolean hasCoupon = false;
        if (goodsDetail.couponAreaModuleDTO != null && (StringUtils.isNotBlank(goodsDetail.couponAreaModuleDTO.saveMoneyTitle) || CollectionUtils.isNotEmpty(goodsDetail.couponAreaModuleDTO.couponStr))
                || goodsDetail.promotionModule != null && CollectionUtils.isNotEmpty(goodsDetail.promotionModule.getContents())
                || goodsDetail.allowanceInfo != null && StringUtils.isNotBlank(goodsDetail.allowanceInfo.getAllowanceStr())) {
            hasCoupon = true;
        }

        CouponModel couponModel = null;
        if (hasCoupon) {
            couponModel = new CouponModel();
            couponModel.goodsDetail = goodsDetail;
            couponModel.modelType = 39;
            couponModel.extraData = this;
            couponModel.setUseStyle(true);
            couponModel.setLeftMargin(DensityUtils.dp2px(10));
            couponModel.setRightMargin(DensityUtils.dp2px(10));
        }

        // switchInfo.couponPosition places the coupon row above the virtual goods and title rows
        // when true and below the title when false; with switchInfo null the row is not added at
        // all.
        if (couponModel != null && goodsDetail.switchInfo != null && goodsDetail.switchInfo.couponPosition) {
            mDataList.add(couponModel);
        }

        if (CollectionUtils.isNotEmpty(goodsDetail.virtualGoodsList)) {
            MultiModel virtualGoodsModel = new MultiModel();
            virtualGoodsModel.goodsDetail = goodsDetail;
            virtualGoodsModel.multiInfo = this;
            virtualGoodsModel.setLeftMargin(DensityUtils.dp2px(10));
            virtualGoodsModel.setRightMargin(DensityUtils.dp2px(10));
            virtualGoodsModel.setUseStyle(true);
            mDataList.add(virtualGoodsModel);
        }

        if (CollectionUtils.isNotEmpty(goodsDetail.mixedBaseInfoList)) {
            MixedInfoModel mixedInfoModel = new MixedInfoModel();
            mixedInfoModel.mixedInfoList = goodsDetail.mixedBaseInfoList;
            mixedInfoModel.mixedInfoTitle = goodsDetail.goodsTaxInfo;
            mixedInfoModel.goodsId = goodsDetail.goodsId;
            mixedInfoModel.skuDataModel = this;
            mixedInfoModel.setLeftMargin(DensityUtils.dp2px(10));
            mixedInfoModel.setRightMargin(DensityUtils.dp2px(10));
            mixedInfoModel.setUseStyle(true);
            mDataList.add(mixedInfoModel);
        }

        CouponModel titleModel = new CouponModel();
        titleModel.goodsDetail = goodsDetail;
        titleModel.modelType = 8;
        titleModel.setRightMargin(DensityUtils.dp2px(10));
        titleModel.setLeftMargin(DensityUtils.dp2px(10));
        titleModel.setUseStyle(true);
        mDataList.add(titleModel);

        // The other placement of the same coupon row, chosen when couponPosition is false.
        if (couponModel != null && goodsDetail.switchInfo != null && !goodsDetail.switchInfo.couponPosition) {
            mDataList.add(couponModel);
        }

        if (goodsDetail.saleInformation != null && !CollectionUtils.isEmpty(goodsDetail.saleInformation.getInformationItemNewList())) {
            CouponModel saleInfoModel = new CouponModel();
            saleInfoModel.goodsDetail = goodsDetail;
            saleInfoModel.modelType = 12;
            saleInfoModel.setLeftMargin(DensityUtils.dp2px(10));
            saleInfoModel.setRightMargin(DensityUtils.dp2px(10));
            saleInfoModel.setUseStyle(true);
            mDataList.add(saleInfoModel);
        }
        // mGoodsDetail is the same object as goodsDetail here, because bindData assigns it before
        // building the list.
        if (mGoodsDetail.keyPropertyInfo != null && CollectionUtils.isNotEmpty(mGoodsDetail.keyPropertyInfo.keyPropertyList)) {
            CouponModel keyPropertyModel = new CouponModel();
            keyPropertyModel.goodsDetail = goodsDetail;
            keyPropertyModel.modelType = 26;
            keyPropertyModel.setLeftMargin(DensityUtils.dp2px(10));
            keyPropertyModel.setRightMargin(DensityUtils.dp2px(10));
            keyPropertyModel.setUseStyle(true);
            mDataList.add(keyPropertyModel);
        }
        // The notice row is built and its exposure tracked for any notice, but it is placed only
        // for content type 1, after the key properties, or type 2, at the very end after the SKU
        // entrance; type 2 also drops the rounded style.
        CouponModel noticeModel = null;
        if (goodsDetail.onlineNotice != null) {
            noticeModel = new CouponModel();
            noticeModel.goodsDetail = goodsDetail;
            noticeModel.modelType = 16;
            if (goodsDetail.onlineNotice.getContentType() == 2) {
                noticeModel.setUseStyle(false);
            } else {
                noticeModel.setUseStyle(true);
                noticeModel.setTopRounded(true);
                noticeModel.setBottomRounded(true);
            }
            noticeModel.setLeftMargin(DensityUtils.dp2px(10));
            noticeModel.setRightMargin(DensityUtils.dp2px(10));
            noticeModel.section = 3;

            TrackDispatcher.track(getContext(), new ResponseAction().startBuild().buildID(String.valueOf(goodsDetail.onlineNotice.getSiteUrl())).buildActionType("出现").buildZone("banner").buildExtKey("bannerType", String.valueOf(goodsDetail.onlineNotice.getBannerType())).commit());
        }
        // Content type 1 places the notice row here; type 2 is handled at the end of this method.
        if (noticeModel != null && goodsDetail.onlineNotice != null && goodsDetail.onlineNotice.getContentType() == 1) {
            mDataList.add(noticeModel);
        }

        // Delivery and installment rows share section 5, so insertLine adds no gap line between
        // them.
        if (goodsDetail.showDelivery == 1) {
            CouponModel deliveryModel = new CouponModel();
            deliveryModel.goodsDetail = goodsDetail;
            deliveryModel.deliveryOption = this;
            deliveryModel.extraData = this;
            deliveryModel.modelType = 20;
            deliveryModel.setTopRounded(true);
            deliveryModel.setLeftMargin(DensityUtils.dp2px(10));
            deliveryModel.setRightMargin(DensityUtils.dp2px(10));
            deliveryModel.section = 5;
            mDataList.add(deliveryModel);
        }
        // Freightage shows only when the first postage line is non-blank.
        if (goodsDetail.delivery != null && goodsDetail.delivery.getPostageIllustrate() != null) {
            List<String> postageList = goodsDetail.delivery.getPostageIllustrate().getContent();
            if (CollectionUtils.isNotEmpty(postageList) && StringUtils.isNotBlank(postageList.get(0))) {
                FreightageModel deliveryModel = new FreightageModel();
                deliveryModel.goodsDetail = goodsDetail;
                deliveryModel.freightage = goodsDetail.delivery;
                deliveryModel.modelType = 21;
                deliveryModel.setLeftMargin(DensityUtils.dp2px(10));
                deliveryModel.setRightMargin(DensityUtils.dp2px(10));
                deliveryModel.setUseStyle(true);
                mDataList.add(deliveryModel);
            }
        }

        // The installment row reads the SKU model so it follows the selected SKU; its exposure is
        // tracked when the row is added.
        if (goodsDetail.huabeiPromotion != null) {
            InstallmentModel installmentModel = new InstallmentModel();
            installmentModel.modelType = 18;
            installmentModel.skuDataModel = mSkuDataModel;
            installmentModel.extraData = this;
            installmentModel.setLeftMargin(DensityUtils.dp2px(10));
            installmentModel.setRightMargin(DensityUtils.dp2px(10));
            installmentModel.setUseStyle(true);
            installmentModel.section = 5;
            mDataList.add(installmentModel);

            TrackDispatcher.track(getContext(), new ResponseAction().startBuild().buildActionType("出现").buildID(String.valueOf(goodsDetail.goodsId)).buildZone("花呗分期").commit());
        }
        // The service guarantee row shows when either the no-worry list or the illustrate contents
        // exist, and carries both so the holder can show whichever is present.
        if ((goodsDetail.goodsNoWorryInfo != null && CollectionUtils.isNotEmpty(goodsDetail.goodsNoWorryInfo.goodsNoWorryItemInfoList)) || (goodsDetail.illustrate != null && CollectionUtils.isNotEmpty(goodsDetail.illustrate.getDetailContents()))) {
            NoWorryModel illustrateModel = new NoWorryModel();
            illustrateModel.goodsId = goodsDetail.goodsId;
            illustrateModel.scmInfo = goodsDetail.goodsDetailScm != null ? goodsDetail.goodsDetailScm.noWorryBuyScm : "";
            illustrateModel.goodsNoWorryInfo = goodsDetail.goodsNoWorryInfo;
            illustrateModel.noWorryExtra = goodsDetail.illustrate;
            illustrateModel.setLeftMargin(DensityUtils.dp2px(10));
            illustrateModel.setRightMargin(DensityUtils.dp2px(10));
            illustrateModel.setBottomRounded(true);
            mDataList.add(illustrateModel);

            TrackDispatcher.track(getContext(),
                    new ResponseAction().startBuild().buildActionType("省心购出现").buildZone("特色服务").buildID(String.valueOf(goodsDetail.goodsId)).buildScm(null != goodsDetail.goodsDetailScm ? goodsDetail.goodsDetailScm.noWorryBuyScm : "").commit());
        }

        // The SKU slot is recorded even when the entrance row is not shown.
        mIndexMap.put(Position.SKU.value, mDataList.getIndex());
        if (needShowSkuEntrance()) {
            InstallmentModel skuEntranceModel = new InstallmentModel();
            skuEntranceModel.modelType = 17;
            skuEntranceModel.skuDataModel = mSkuDataModel;
            skuEntranceModel.addCartListener = mAddCartListener;
            mDataList.add(skuEntranceModel);
        }
        // Content type 2 notices go last, below the SKU entrance.
        if (noticeModel != null && goodsDetail.onlineNotice != null && goodsDetail.onlineNotice.getContentType() == 2) {
            mDataList.add(noticeModel);
        }
    }

    /**
     * Records the combo slot and requests the combo list; a non-empty response inserts one combo
     * row there and moves every later section down by one.
     */
    private void requestComboData(GoodsDetail goodsDetail) {
        mIndexMap.put(Position.COMBO.value, mDataList.getIndex());
        GoodsDetailApi.getComboList(String.valueOf(goodsDetail.goodsId)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ComboListModel>() {
            private Disposable mDisposable;

            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(ComboListModel comboListModel) {
                if (mDisposable == null || !mDisposable.isDisposed()) {
                    mComboListModel = comboListModel;
                    if (null != comboListModel && CollectionUtils.isNotEmpty(comboListModel.getComboList())) {
                        // Comment, ask and the later slots have been recorded by the time this
                        // response arrives, so notifyIndex must move them down.
                        int index = mIndexMap.get(Position.COMBO.value);
                        ComboModel2 comboModel = new ComboModel2();
                        comboModel.goodsDetail = goodsDetail;
                        comboModel.comboList = comboListModel;
                        mDataList.add(index, comboModel);
                        notifyIndex(Position.COMBO.value, 1);
                        // notifyData ignores both arguments and redraws the whole list.
                        notifyData(index, 2);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Clearing the cache means cached rebuilds leave the combo row out.
                mComboListModel = null;
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Adds the comment row immediately and fills it when the comment response arrives, so the
     * comment slot does not move; the ask row is inserted only if its response enables it.
     */
    private void requestCommentData(GoodsDetail goodsDetail) {
        // The comment row is added before any response so the comment tab and scroll target exist
        // even if the comment request fails.
        mIndexMap.put(Position.COMMENT.value, mDataList.getIndex());
        CommentModel commentModel = new CommentModel();
        commentModel.goodsDetail = goodsDetail;
        commentModel.commentData = mSkuDataModel;
        mDataList.add(commentModel);

        // ASK is the slot directly after the comment row.
        mIndexMap.put(Position.ASK.value, mDataList.getIndex());

        GoodsDetailApi.getComment(goodsDetail.goodsId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GoodsDetailComment>() {
            private Disposable mDisposable;

            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(GoodsDetailComment goodsDetailComment) {
                if (mDisposable == null || !mDisposable.isDisposed()) {
                    mGoodsDetailComment = goodsDetailComment;
                    // No row is inserted, so the recorded positions stay valid and only a redraw
                    // is needed; the response is stored in the model's skuDataModel field.
                    if (null != goodsDetailComment) {
                        int index = mIndexMap.get(Position.COMMENT.value);
                        commentModel.time = System.nanoTime();
                        commentModel.skuDataModel = goodsDetailComment;
                        notifyData(index, 1);
                    }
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

        GoodsDetailApi.getAsk(goodsDetail.goodsId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GoodsDetailAsk>() {
            private Disposable mDisposable;

            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(GoodsDetailAsk goodsDetailAsk) {
                if (mDisposable == null || !mDisposable.isDisposed()) {
                    mGoodsDetailAsk = goodsDetailAsk;
                    // Marks the comment row as having an ask entry and inserts the ask row after
                    // it; a disabled or null ask only updates the cache.
                    if (null != goodsDetailAsk && goodsDetailAsk.isEntryEnable()) {
                        commentModel.extraParams = goodsDetailAsk.isEntryEnable();
                        int index = mIndexMap.get(Position.ASK.value);
                        AskModel askModel = new AskModel();
                        askModel.goodsDetail = goodsDetailAsk;
                        mDataList.add(index, askModel);
                        notifyIndex(Position.ASK.value, 1);
                        notifyData(index, 1);
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                mGoodsDetailAsk = null;
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Chooses between a flagship shop row filled later with shop goods and an optional pop shop
     * row followed by a brand row inserted when the brand arrives.
     */
    private void requestBrandOrPopData(GoodsDetail goodsDetail) {
        // The flagship row is added now and only its goods list is set later, so that path inserts
        // nothing and needs no index shift.
        if (null != goodsDetail.popShop && goodsDetail.popShop.showShopGoods) {
            mIndexMap.put(Position.BRAND_FLAGSHIP.value, mDataList.getIndex());
            PopShopModel brandFlagshipModel = new PopShopModel();
            brandFlagshipModel.modelType = 37;
            brandFlagshipModel.goodsDetail = goodsDetail;
            mDataList.add(brandFlagshipModel);

            GoodsDetailApi.getPopShopGoods(String.valueOf(goodsDetail.goodsId), goodsDetail.popShop.originShopId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<RecommendSingleGoods>>() {
                private Disposable mDisposable;

                @Override
                public void onSubscribe(Disposable d) {
                    mDisposable = d;
                    mCompositeDisposable.add(d);
                }

                @Override
                public void onNext(List<RecommendSingleGoods> listSingleGoods) {
                    if (mDisposable == null || !mDisposable.isDisposed()) {
                        mPopGoodsList = listSingleGoods;
                        // Goods are filled in only while the activity is alive and the list is
                        // non-empty; otherwise the flagship row stays without goods.
                        if (ActivityUtils.isAlive(getActivity()) && CollectionUtils.isNotEmpty(listSingleGoods)) {
                            int index = mIndexMap.get(Position.BRAND_FLAGSHIP.value);
                            brandFlagshipModel.time = System.nanoTime();
                            brandFlagshipModel.goodsList = listSingleGoods;
                            notifyData(index, 1);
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
        } else {
            // For shops that do not show their goods, a pop shop row is still added when pop shop
            // data exists, before the brand slot.
            if (null != goodsDetail.popShop) {
                PopShopModel popShopModel = new PopShopModel();
                popShopModel.modelType = 36;
                popShopModel.goodsDetail = goodsDetail;
                mDataList.add(popShopModel);
            }

            // The brand slot comes after the pop shop row, and the brand request inserts its row
            // there.
            mIndexMap.put(Position.BRAND.value, mDataList.getIndex());
            GoodsDetailApi.getBrand(goodsDetail.brandId, String.valueOf(goodsDetail.goodsId)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GoodsBrand>() {
                private Disposable mDisposable;

                @Override
                public void onSubscribe(Disposable d) {
                    mDisposable = d;
                    mCompositeDisposable.add(d);
                }

                @Override
                public void onNext(GoodsBrand goodsBrand) {
                    if (mDisposable == null || !mDisposable.isDisposed()) {
                        mGoodsBrand = goodsBrand;
                        // Any non-null brand response adds the row here, without the series or
                        // goods check used in requestBaseData.
                        if (null != goodsBrand) {
                            int index = mIndexMap.get(Position.BRAND.value);
                            BrandModel brandModel = new BrandModel();
                            brandModel.goodsDetail = goodsDetail;
                            brandModel.skuDataModel = goodsBrand;
                            mDataList.add(index, brandModel);
                            notifyIndex(Position.BRAND.value, 1);
                            notifyData(index, 1);
                        }
                    }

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

    /**
     * Requests recommendations and inserts their row at the recommendation slot when the response
     * has usable data.
     */
    private void requestRecommendData(GoodsDetail goodsDetail) {
        // Reuses the slot requestAllData recorded; only a map without the key, as in
        // requestBaseAndRecommendData, records the current index.
        if (!mIndexMap.containsKey(Position.RECOMMEND.value)) {
            mIndexMap.put(Position.RECOMMEND.value, mDataList.getIndex());
        }

        // Factory goods and a missing detail skip the request, leaving the slot empty.
        if (mGoodsViewModel == null || goodsDetail == null || mGoodsViewModel.mIsFactoryGoods) {
            return;
        }

        RecommendRequest request = new RecommendRequest();
        request.requestRecommend(goodsDetail.goodsId, false).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Pair<Integer, Pair<RankGoods, RecommendGoods>>>() {
            Disposable mDisposable;

            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(Pair<Integer, Pair<RankGoods, RecommendGoods>> pair) {
                if (mDisposable == null || !mDisposable.isDisposed()) {
                    mRecommendPair = pair;
                    // Flag 39 or a response without both the rank and recommend parts adds no row,
                    // but it is still cached for rebuilds.
                    if (null != pair && pair.first.intValue() != 39 && (null != pair.second.first || null != pair.second.second)) {
                        int index = mIndexMap.get(Position.RECOMMEND.value);
                        RecommendModel recommendModel = new RecommendModel();
                        recommendModel.flag = pair.first;
                        recommendModel.goodsDetail = goodsDetail;
                        recommendModel.rankTabData = pair.second.second;
                        mDataList.add(index, recommendModel);
                        notifyIndex(Position.RECOMMEND.value, 1);
                        notifyData(index, 1);
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                mRecommendPair = null;
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Same insert-at-slot pattern for the buy list; a non-empty response also sends the experiment
     * record with the first article's scm info.
     */
    private void requestBuyListData(GoodsDetail goodsDetail) {
        mIndexMap.put(Position.INVENTORY.value, mDataList.getIndex());
        GoodsDetailApi.getBuyList(goodsDetail.goodsId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GoodsDetailBuyListModel>() {
            private Disposable mDisposable;

            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(GoodsDetailBuyListModel goodsDetailBuyListModel) {
                if (mDisposable == null || !mDisposable.isDisposed()) {
                    mGoodsDetailBuyListModel = goodsDetailBuyListModel;
                    if (null != goodsDetailBuyListModel && CollectionUtils.isNotEmpty(goodsDetailBuyListModel.article4BuyListVos)) {
                        int index = mIndexMap.get(Position.INVENTORY.value);
                        InventoryModel buyListModel = new InventoryModel();
                        buyListModel.inventory = goodsDetailBuyListModel;
                        mDataList.add(index, buyListModel);
                        notifyIndex(Position.INVENTORY.value, 1);
                        notifyData(index, 1);
                        String scmInfo = "";
                        if (null != buyListModel && null != buyListModel.inventory && null != buyListModel.inventory.article4BuyListVos && buyListModel.inventory.article4BuyListVos.size() > 0) {
                            scmInfo = buyListModel.inventory.article4BuyListVos.get(0).scmInfo;
                        }
                        responseAB(scmInfo);
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                mGoodsDetailBuyListModel = null;
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Records the experiment scm for the current goods so responses shown in the experiment module
     * are attributed to this page.
     */
    private void responseAB(String scmInfo) {
        TrackDispatcher.track(getContext(), new ResponseAction()
                .startBuild()
                .buildActionType("实验信息记录")
                .buildZone("商详页AB专用模块")
                .buildID(mGoodsViewModel.mGoodsId)
                .buildScm(scmInfo)
                .commit());
    }

    /**
     * Adds the web detail and the quality web rows at the end; both use section 12, so insertLine
     * puts no gap line between them.
     */
    private void bindLastData(GoodsDetail goodsDetail) {
        if (StringUtils.isNotBlank(goodsDetail.goodsDetailUrl)) {
            mIndexMap.put(Position.DETAIL_WEB.value, mDataList.getIndex());
            GoodsDetailWrapper detailModel = new GoodsDetailWrapper();
            detailModel.goodsDetail = goodsDetail;
            detailModel.modelType = 24;
            detailModel.webTabListener = this;
            detailModel.section = 12;
            mDataList.add(detailModel);
        }
        // Uses the factory flag set in bindBaseData; together with the URL check it is the same
        // condition as hasQualityTab.
        if (mGoodsViewModel.mIsFactoryGoods) {
            if (StringUtils.isNotBlank(goodsDetail.factoryStoreGoods.detechTabUrl)) {
                mIndexMap.put(Position.QUALITY_WEB.value, mDataList.getIndex());
                GoodsDetailWrapper detailModel = new GoodsDetailWrapper();
                detailModel.goodsDetail = goodsDetail;
                detailModel.modelType = 25;
                detailModel.section = 12;
                mDataList.add(detailModel);
            }
        }
    }

    /**
     * Fills the floating tab view and bottom widgets from the detail, then runs the one-time tips,
     * share commission, footprint and the dialogs.
     */
    private void bindOtherData(GoodsDetail goodsDetail) {
        // The floating tab view's clicks are forwarded to the detail row's view, the reverse of
        // onLeftClick and onRightClick above; nothing happens until mDetailView has been found
        // while scrolling.
        mTabViewNeedShow = mTabView.setData(goodsDetail, new GoodsDetailWebTabView.OnTabSelectListener() {
            @Override
            public void onLeftClick(String url) {
                getBannerView();
                if (null != mDetailView) {
                    mDetailView.leftClick();
                }
            }

            @Override
            public void onRightClick(String url) {
                getBannerView();
                if (null != mDetailView) {
                    mDetailView.rightClick();
                }
            }
        });
        mGroupView.setData(goodsDetail);
        mMemberView.setData(goodsDetail);
        mFootprintView.setData(goodsDetail);
        mToTopView.setData(goodsDetail, this);
        mNoDeliveryView.setData(goodsDetail);
        mAmountLimitView.setData(goodsDetail);
        // The first bind passes true and clears the flag right after, so later binds pass false.
        mTipView.setData(goodsDetail, mFirstShowTip, DensityUtils.dp2px(54));
        mFirstShowTip = false;
        showFavorTip();
        requestShareCommission();
        // A footprint is recorded only for logged-in users.
        if (ServiceRegistry.getService(AccountService.class).isLogin()) {
            ServiceRegistry.getService(CollectService.class).addFootprint(String.valueOf(goodsDetail.goodsId));
        }
        // The quality dialog is shown only when no alert dialog was shown in this bind, so the two
        // dialogs do not stack.
        boolean cancel = alert(goodsDetail);
        if (!cancel) {
            showQualityGoods();
        }
    }

    /**
     * Shifts every section whose key is greater than fromIndex by change. Keys follow page order,
     * so inserting one row at COMBO (30) moves COMMENT, ASK and every later slot down, while COMBO
     * itself keeps the position of the new row.
     */
    private void notifyIndex(int fromIndex, int change) {
        Set<Integer> keySet = mIndexMap.keySet();
        // put on existing keys only replaces values, which is not a structural change to HashMap,
        // so iterating keySet while updating does not throw.
        for (int index : keySet) {
            if (index > fromIndex) {
                int position = mIndexMap.get(index);
                mIndexMap.put(index, position + change);
            }
        }
    }

    /**
     * Shifts by position instead of key: every recorded position greater than fromIndex moves by
     * change. insertLine uses it because it adds and removes rows at positions, not at sections.
     */
    private void notifyIndexByIndex(int fromIndex, int change) {
        Set<Integer> keySet = mIndexMap.keySet();
        for (int index : keySet) {
            Integer position = mIndexMap.get(index);
            if (null != position && position > fromIndex) {
                mIndexMap.put(index, position + change);
            }
        }
    }

    /**
     * Toggles the favourite state on the server and, on success, updates the local state, icon and
     * guides, and broadcasts the change as message 4.
     */
    private void favorClick() {
        dismissFavorTipPopupWindow();
        if (null != mGoodsDetail) {
            // 0 becomes 1; any other stored value becomes 0.
            int bNi = mGoodsDetail.islike == 0 ? 1 : 0;
            ServiceRegistry.getService(CollectService.class).updateCollectStatus(mGoodsDetail.goodsId, bNi, new RequestCallback<Object>() {
                @Override
                public void onSuccess(Object t) {
                    if (activityIsAlive()) {
                        mGoodsDetail.islike = bNi;
                        setFavor(bNi);
                        if (bNi == 1) {
                            ToastUtils.show("收藏成功");
                            if (NewGuideHelper.hasShown("collect")) {
                                ServiceRegistry.getService(PushService.class).showPushGuide(
                                        getContext(),
                                        "收藏成功，开启推送通知，再也不错过该商品促销信息提醒啦~",
                                        "商品详情页",
                                        "2", false);
                            } else {
                                NewGuideHelper.show(mFavorIv, getActivity(), "你可以在我的星购中查看已收藏的商品", R.drawable.new_guide_right, "collect", "收藏成功");
                            }
                        } else {
                            ToastUtils.show("已取消收藏");
                        }

                        // This fragment also receives its own message 4 in onEventMainThread and
                        // applies the same state again.
                        QuanotoMessage message = new QuanotoMessage();
                        message.mWhat = 4;
                        message.mObj = mGoodsDetail.goodsId;
                        message.mArg1 = bNi;
                        EventBus.getDefault().post(message);
                        TrackDispatcher.track(getContext(), new ClickAction().startBuild().buildActionType(bNi == 1 ? "收藏" : "取消收藏").buildID(mGoodsViewModel.mGoodsId).buildNextType("productPage").buildNextId(mGoodsViewModel.mGoodsId).buildZone("收藏").commit());
                    }
                }

                @Override
                public void onFail(int code, String message) {
                    if (activityIsAlive()) {
                        // Same server-message range as bindFail: codes between -90000 and 0 show
                        // the server text, others a generic network error.
                        if (code < 0 && code > -90000) {
                            ToastUtils.show(message);
                        } else {
                            ToastUtils.show("网络连接错误！");
                        }
                    }
                }
            });
        }
    }

    private void dismissFavorTipPopupWindow() {
        if (null != favorTipPopupWindow) {
            favorTipPopupWindow.dismiss();
        }
    }

    /**
     * Picks the drawable by both the favourite state and the current icon set, so it must be
     * called again after updatePromotionBarIcon switches sets.
     */
    private void setFavor(int bNi) {
        if (bNi == 0) {
            mFavorIv.setImageResource(mCurrentIcon == 0 ? R.drawable.ic_goodsdetail_unselected_new : R.drawable.title_favor_icon_goods_promotion);
        } else {
            mFavorIv.setImageResource(mCurrentIcon == 0 ? R.drawable.ic_goodsdetail_selected_new : R.drawable.title_favor_icon_goods_promotion_selected);
        }
    }

    /**
     * Shown only while the favourite icon is visible, the goods is not liked, and the tip has not
     * been shown before.
     */
    private void showFavorTip() {
        if (mFavorIv.getVisibility() != View.GONE && mGoodsDetail.islike != 1 && !PreferenceUtils.getBoolean(KEY_SHOW_GOODS_DETAIL_FAVOR_TIP, false)) {
            mNeedShowFavorTip = true;
            favorTipPopupWindow = new BaseWhiteBgPopupWindow();
            favorTipPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            favorTipPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            favorTipPopupWindow.setOutsideTouchable(true);
            mFavorIv.measure(0, 0);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.goodsdetail_favor_tips_popup_layout, null, false);
            if (mGoodsViewModel.mIsFactoryGoods) {
                view.setBackgroundResource(R.drawable.goodsdetail_factory_favor_tip_bg);
            } else {
                view.setBackgroundResource(R.drawable.goodsdetail_favor_tip_bg);
            }
            view.measure(0, 0);
            view.setOnClickListener(v -> dismissFavorTipPopupWindow());
            favorTipPopupWindow.setContentView(view);
            favorTipPopupWindow.setAnimationStyle(R.style.gradual_change_animation);
            // Shown 500 ms later so the title layout is in place, centred under the icon: for a
            // 72px icon and a 300px popup the x offset is 36 - 150 = -114. It is dismissed after
            // 6000 ms.
            mFavorIv.postDelayed(() -> favorTipPopupWindow.showAsDropDown(mFavorIv, mFavorIv.getMeasuredWidth() / 2 - view.getMeasuredWidth() / 2, DensityUtils.dp2px(4)), 500);
            mFavorIv.postDelayed(() -> dismissFavorTipPopupWindow(), 6000);
            // Saved right away, so the tip counts as shown even if the page closes before the
            // delayed show.
            PreferenceUtils.saveBoolean(KEY_SHOW_GOODS_DETAIL_FAVOR_TIP, true);
        }
    }

    /**
     * Only online goods that are not deposit goods ask for share commission data; failures are
     * ignored.
     */
    private void requestShareCommission() {
        if (1 == mGoodsDetail.onlineStatus && !mIsDepositGoods) {
            ShareApi.getShareProfit(mGoodsViewModel.mGoodsId, new RequestCallback<ShareProfit>() {
                @Override
                public void onSuccess(ShareProfit response) {
                    if (activityIsAlive()) {
                        if (null != response.itemProfitDTO) {
                            if (response.shareProfit) {
                                mShareProfit = response;
                                if (null != mRedIconIv) {
                                    if (StringUtils.isNotBlank(response.icon4Detail)) {
                                        // The red icon is 15dp high and as wide as the image ratio
                                        // gives; at 3x density with ratio 2.4 that is 45px high
                                        // and 108px wide.
                                        float ratio = StringUtils.getImageRatio(response.icon4Detail);
                                        int height = DensityUtils.dp2px(15);
                                        int width = (int) (ratio * height);
                                        ViewGroup.LayoutParams layoutParams = mRedIconIv.getLayoutParams();
                                        layoutParams.height = height;
                                        layoutParams.width = width;
                                        mRedIconIv.setLayoutParams(layoutParams);
                                        ImageLoader.load(new ImageRequestBuilder().setImageUrl(response.icon4Detail).into(mRedIconIv)
                                                .setGifSway(mShareProfit.gifSway), width, height);
                                    }
                                }

                                // The share bubble can appear only after commission data arrives,
                                // since it reads its text and limits from mShareProfit.
                                showShareTip();

                                // If a share commission window is open, sharing reopens with the
                                // fresh profit data and that window.
                                if (null != mShareCommissionWindow && mShareCommissionWindow.isShowing()) {
                                    ShareUtils.share(getContext(), mGoodsViewModel.mGoodsId, mGoodsDetail.isTimeSale(),
                                            mShareProfit, mContainerView, mLoadingView, mShareCommissionWindow);
                                }
                            }
                            // Exposure is tracked whenever the response carries item profit data,
                            // even when sharing profit is off.
                            ShareTrack.trackExposure(getContext(), response.scm, mGoodsViewModel.mGoodsId);
                        }
                    }
                }

                @Override
                public void onFail(int code, String msg) {

                }
            });
        }
    }

    /**
     * With commission data, a logged-out user is sent to login first and only the login result is
     * tracked; a logged-in user shares with the profit data. Without it, plain sharing is used.
     */
    private void shareClick() {
        dismissShareTipPopupWindow();
        if (null != mGoodsDetail) {
            if (null != mShareProfit) {
                // Sharing does not continue after login here; the callback only records the login
                // result.
                if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                    ServiceRegistry.getService(AccountService.class).login(getContext(), (requestCode, resultCode, data) -> ShareTrack.trackLoginResult(getContext(), mShareProfit.scm));
                    ShareTrack.trackLoginShow(getContext(), mShareProfit.scm);
                } else {
                    ShareUtils.share(getContext(), mGoodsViewModel.mGoodsId, mGoodsDetail.isTimeSale(),
                            mShareProfit, mContainerView, mLoadingView);
                }
                ShareTrack.trackClick(getContext(), mShareProfit.scm);
            } else {
                ShareUtils.share(getContext(), mGoodsViewModel.mGoodsId, mGoodsDetail.isTimeSale(), null, mContainerView, mLoadingView);
            }
        }
    }

    /**
     * The bubble needs text, the server's show flag, and no favourite tip shown in this fragment.
     */
    private void showShareTip() {
        if (!mNeedShowFavorTip && null != mShareProfit && !StringUtils.isBlank(mShareProfit.iconBubbleTag) && mShareProfit.iconBubbleShow) {
            boolean isShow = false;
            String date = TimeUtils2.formatDate(System.currentTimeMillis() + AppConfig.get().serverTimeOffset, "yyyy-MM-dd");
            String todayDate = PreferenceUtils.getString(KEY_SHOW_GOODS_DETAIL_SHARE_DATE, "");
            // the bubble is shown at most iconBubbleShowTimes per day
            if (!StringUtils.isBlank(todayDate) && TextUtils.equals(todayDate, date)) {
                // With iconBubbleShowTimes 2: the first view of a day takes the else branch and
                // stores 1, the second shows because 1 < 2 and stores 2, and the third finds 2 < 2
                // false and shows nothing.
                int count = PreferenceUtils.getInt(KEY_SHOW_GOODS_DETAIL_SHARE_TIP, 0);
                if (count < mShareProfit.iconBubbleShowTimes) {
                    isShow = true;
                    count++;
                    PreferenceUtils.saveInt(KEY_SHOW_GOODS_DETAIL_SHARE_TIP, count);
                }
            } else {
                // A new day, or no stored date, starts the counter at 1.
                isShow = true;
                PreferenceUtils.saveString(KEY_SHOW_GOODS_DETAIL_SHARE_DATE, date);
                PreferenceUtils.saveInt(KEY_SHOW_GOODS_DETAIL_SHARE_TIP, 1);
            }
            if (isShow) {
                shareTipPopupWindow = new BaseWhiteBgPopupWindow();
                shareTipPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                shareTipPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                shareTipPopupWindow.setOutsideTouchable(true);
                mShareIv.measure(0, 0);
                TextView textView = new TextView(getContext());
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                        , DensityUtils.dp2px(28)));
                textView.setGravity(Gravity.CENTER);
                HtmlTagHandler htmlTagHandler = new HtmlTagHandler();
                Spanned spanned = Html.fromHtml(HtmlTagHandler.overrideTags(mShareProfit.iconBubbleTag), null, htmlTagHandler);
                textView.setText(spanned);
                textView.setTextColor(ColorUtils.getColor(R.color.white));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                textView.setBackgroundResource(R.drawable.goodsdetail_share_tip_bg);
                textView.setPadding(DensityUtils.dp2px(6), DensityUtils.dp2px(4), DensityUtils.dp2px(6), DensityUtils.dp2px(1));
                textView.measure(0, 0);
                shareTipPopupWindow.setContentView(textView);
                shareTipPopupWindow.setAnimationStyle(R.style.gradual_change_animation);
                mHandler.postDelayed(() -> {

                    // Aligns the bubble's right edge 7dp inside the share icon's right edge and
                    // 4dp below it; the 500 ms post goes through mHandler so onDestroyView can
                    // cancel it.
                    shareTipPopupWindow.showAsDropDown(mShareIv, mShareIv.getMeasuredWidth() - DensityUtils.dp2px(7) - textView.getMeasuredWidth(), DensityUtils.dp2px(4));
                }, 500);
                // The bubble is dismissed after 5000 ms, posted on the share icon.
                mShareIv.postDelayed(() -> dismissShareTipPopupWindow(), 5000);
            }
        }
    }

    private void dismissShareTipPopupWindow() {
        if (null != shareTipPopupWindow) {
            shareTipPopupWindow.dismiss();
        }
    }

    /**
     * Shows the detail's alert in a dialog that cannot be cancelled and returns whether it did;
     * after trackExposure the next alert is skipped once.
     */
    private boolean alert(GoodsDetail goodsDetail) {
        boolean alerted = false;
        if (goodsDetail.alert != null) {
            // Consuming the flag here limits the skip to the one bind that follows the status
            // reload.
            if (mNoAlert) {
                mNoAlert = false;
            } else {
                DialogUtils.getInstance();
                DialogUtils.createAlertDialog(getContext(), goodsDetail.alert.getTitle(), (CharSequence) goodsDetail.alert.getContent(), goodsDetail.alert.getButton(), (DialogClickListener) null).cancelable(false).show();
                alerted = true;
            }
        }
        return alerted;
    }

    /**
     * Shows the authenticity picture once per install, when the detail asks for it, the configured
     * picture URL is set, and the resized picture is already in Fresco's main disk cache.
     */
    private void showQualityGoods() {
        boolean shouldShow = PreferenceUtils.getBoolean(KEY_SHOW_QUALITY_GOODS, false);
        if (!shouldShow && mGoodsDetail.showQualityAlert) {
            String url = ServiceRegistry.getService(ConfigService.class).getConfig(GoodsDetailConfig.class).getGoodsDetailQualityPicture();
            if (!StringUtils.isBlank(url)) {
                // 70dp narrower than the screen with a 3:4 ratio; a 1080px screen at 3x gives 870
                // by 1160.
                int width = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(70);
                int height = width * 4 / 3;
                Uri uri = ImageLoader.getResizedUri(url, width, height);
                // only show the dialog once the picture is already in the disk cache
                if (Fresco.getImagePipelineFactory().getMainFileCache().hasKey(new SimpleCacheKey(uri.toString()))) {
                    String jumpUrl = ServiceRegistry.getService(ConfigService.class).getConfig(GoodsDetailConfig.class).getGoodsDetailQualityJumpUrl();
                    QuanotoImageView imageView = new QuanotoImageView(getContext());
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                    ImageLoader.display(new ImageRequestBuilder().setImageUrl(url).into(imageView).setSize(width, height));
                    DialogUtils.getInstance();
                    CommonDialog mQualityGoodsDialog = DialogUtils.createAlertDialog(getContext(), null, imageView);
                    mQualityGoodsDialog.showCloseButton();
                    // Tapping the picture opens the configured jump URL with a skip tracking
                    // action and closes the dialog.
                    imageView.setOnClickListener(v -> {
                        Router.from(getContext()).url(jumpUrl).putExtra("com_quanoto_modules_track_skip_action",
                                new SkipAction().startBuild()
                                        .buildZone("商详页正品弹窗热区")
                                        .buildNextId(jumpUrl)
                                        .buildNextType("h5Page")
                                        .buildUTBlock("detailspagegenuinepop-upwindowhotzone")
                                        .builderUTPosition("-")
                                        .commit()).start();
                        mQualityGoodsDialog.dismiss();
                    });
                    mQualityGoodsDialog.show();
                    // Saved only after the dialog is shown, so an uncached picture leaves the
                    // check for a later page.
                    PreferenceUtils.saveBoolean(KEY_SHOW_QUALITY_GOODS, true);
                    TrackDispatcher.track(getContext(), new ResponseAction().startBuild().buildActionType("出现").buildZone("正品保障弹窗").commit());
                }
            }
        }
    }

    /**
     * de.greenrobot EventBus delivers onEventMainThread methods on the main thread; this one
     * submits an appointment once the user has chosen an address.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(AddressEvent event) {
        if (event != null) {
            Object o = event.getMExt();
            if (o instanceof java.util.Map) {
                Map map = (Map) o;
                int hashCode = map.get("fromHashCode") == null ? 0 : (int) map.get("fromHashCode");
                // The event carries the hash code of the page that asked for the address; only the
                // page whose context has that hash code submits, so other open detail pages ignore
                // it.
                if (hashCode == (getContext() != null ? getContext().hashCode() : 0)) {
                    // Missing values fall back to this page's goods, its selected SKU, and a
                    // quantity of 1.
                    String goodsId = map.containsKey("goodsId") ? String.valueOf(map.get("goodsId")) : mGoodsViewModel.mGoodsId;
                    String skuId = map.containsKey("skuId") ? String.valueOf(map.get("skuId")) : mSkuDataModel.findSelectedSkuId();
                    int currentNumber = map.containsKey("currNum") ? (int) map.get("currNum") : 1;
                    GoodsAppointmentHelper.submitAppointment(getContext(), mGoodsDetail != null ? mGoodsDetail.goodsAppointmentDTO : null, event.getMContact(), goodsId, skuId, currentNumber);
                }
            }
        }
    }

    /**
     * Handles appointment results for this page's context: a result reloads the page and shows its
     * title and remark, while an existing appointment shows the formatted buy start time.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(AppointMsg msg) {
        if (msg == null) {
            return;
        }
        int hashCode = getContext() != null ? getContext().hashCode() : 0;
        // Matched against the context hash code, the same page identity used by the address event.
        if (msg.fromHashCode == hashCode) {
            if (msg.appointResult != null) {
                mGoodsViewModel.requestData(getContext(), 5, true, 1, false);
                DialogUtils.create(getContext(), msg.appointResult.title, msg.appointResult.remark, null, null, "确定").show();
            } else if (msg.goodsAppoint != null) {
                String date = TimeUtils2.formatTimestampString(String.valueOf(msg.goodsAppoint.buyStartTime), TimeUtils2.getChineseDateFormat("MM月dd日 HH:mm"));
                DialogUtils.create(getContext(), "您已预约成功，无需重复预约~", "商品将于" + date + "正式开抢", null, null, "确定").show();
            }
        }
    }

    /**
     * Dispatches app messages by mWhat: favourite changes, page reloads, and SKU or insurance
     * updates coming back from the SKU layer.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(QuanotoMessage message) {
        if (message == null) {
            return;
        }
        switch (message.mWhat) {
            // Compares the numeric goods id with the message object, so a favourite change made on
            // another page for the same goods updates this icon.
            case 4:
                if (Long.parseLong(mGoodsViewModel.mGoodsId) == (long) message.mObj) {
                    mGoodsDetail.islike = message.mArg1;
                    setFavor(message.mArg1);
                }
                break;
            // Messages 5 and 14 reload as source 8, which makes bindData post the SKU model again
            // as message 111.
            case 5:
            case 14:
                mGoodsViewModel.requestData(getContext(), 8, true, 1, false);
                break;
            // Replaces the SKU model with the one from the SKU layer and carries its selected SKU
            // into later requests; no reload follows.
            case 110: {
                SkuDataModel skuDataModel = (SkuDataModel) message.mObj;
                if (skuDataModel != null && getContext().hashCode() == message.mArg2) {
                    mSkuDataModel = skuDataModel;
                    mGoodsViewModel.mCarrySkuId = skuDataModel.findSelectedSkuId();
                }
                break;
            }
            case 114: {
                InsuranceDataModel insuranceDataModel = (InsuranceDataModel) message.mObj;
                // Insurance updates must match this goods and this fragment's own hashCode(), not
                // the context's.
                if (insuranceDataModel != null && Long.parseLong(mGoodsViewModel.mGoodsId) == insuranceDataModel.goodsId
                        && hashCode() == message.mArg2) {
                    mSkuDataModel.insuranceDataModel = insuranceDataModel;
                }
                break;
            }
            case 117: {
                SkuReturn skuReturn = (SkuReturn) message.mObj;
                // SKU returns are matched by page key against the context hash code; a returned
                // SKU detail triggers the dynamic request path of the view model.
                if (skuReturn != null && TextUtils.equals(skuReturn.pageKey, String.valueOf(getContext().hashCode()))) {
                    mSkuDataModel = SkuBuyLayerHelper.applySkuReturn(getContext(), mSkuDataModel, skuReturn);
                    mGoodsViewModel.mCarrySkuId = skuReturn.skuId;
                    if (null != skuReturn.skuGoodsDetail) {
                        mGoodsViewModel.requestDataBySkuIdUseDynamic(mGoodsDetail, skuReturn);
                    }
                }
                break;
            }
            // Like 110, but the page is then reloaded for the newly selected SKU.
            case 118: {
                SkuDataModel skuDataModel = (SkuDataModel) message.mObj;
                if (skuDataModel != null && getContext().hashCode() == message.mArg2) {
                    mSkuDataModel = skuDataModel;
                    mGoodsViewModel.mCarrySkuId = skuDataModel.findSelectedSkuId();
                    requestDataBySkuId();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The view model publishes the result through the observed LiveData, so it comes back through
     * bindData.
     */
    private void requestDataBySkuId() {
        mGoodsViewModel.requestDataBySkuId(mSkuDataModel, null);
    }

    /**
     * Returns the current instance; messages 110, 117 and 118 can replace it, so callers should
     * not keep an old reference.
     */
    @Override
    public SkuDataModel getSkuDataModel() {
        return mSkuDataModel;
    }

    /**
     * Handles the add-to-cart result: updates the cart badge and animation, then may show up to
     * the per-install number of recommendation popups.
     */
    private void excuteAddCart(int requestCode, int resultCode, Intent data) {
        if (null == mGoodsDetail || null == mBottomBuyView || null == data) {
            return;
        }

        // A Flutter result arrives as a serialized map; copying its values into ordinary extras
        // lets the code below read both kinds of result the same way.
        Serializable serializableExtra = data.getSerializableExtra("_flutter_result_");
        if (null != serializableExtra) {
            Map<String, Object> params = (Map<String, Object>) serializableExtra;
            data.putExtra("clickCode", (int) params.get("clickCode"));
            data.putExtra("result", (boolean) params.get("result"));
            data.putExtra("skuId", (String) params.get("skuId"));
        }
        // Only click code 303 with a successful result and a non-blank SKU id continues.
        int clickCode = data.getIntExtra("clickCode", 0);
        if (clickCode == 303) {
            boolean result = data.getBooleanExtra("result", false);
            if (result) {
                String addedSkuId = data.getStringExtra("skuId");
                if (StringUtils.isBlank(addedSkuId)) {
                    return;
                }
                // cartCount is read through CartService.getUserId() and drives the badge and the
                // back-to-buy check.
                long cartCount = ServiceRegistry.getService(CartService.class).getUserId();
                boolean backToBuy = false;
                // From 8 on, the buy bar may switch to back-to-buy mode; when it does, no
                // recommendation popup is shown.
                if (cartCount >= 8) {
                    backToBuy = mBottomBuyView.setBackToBuy();
                }
                mBottomBuyView.setCartCount(cartCount);
                mBottomBuyView.addCartSuccAnimation();
                if (!ActivityUtils.isActive(getActivity())) {
                    return;
                }

                // The badge is updated before these checks, so it changes even when no popup
                // follows.
                if (backToBuy || !mGoodsDetail.showAddCartRecommend) {
                    return;
                }

                // The number of recommendation popups shown is counted across pages and compared
                // with the limit carried by the detail.
                int times = PreferenceUtils.getInt("addCartRecommendTimes", 0);
                if (times < mGoodsDetail.addCartRecommendTimes) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            long requestTime = System.currentTimeMillis();
                            GoodsDetailApi.getAddCartRecommend(mGoodsDetail.goodsId, addedSkuId, new RequestCallback<AddCartRecommendModel>() {
                                @Override
                                public void onSuccess(AddCartRecommendModel model) {
                                    if (activityIsAlive() && model != null) {
                                        List<ListSingleGoods> list = model.recGoodsListItemList;
                                        // a slow response or a too short list is not shown
                                        boolean canShow = System.currentTimeMillis() - requestTime <= 3000
                                                && CollectionUtils.isNotEmpty(list) && list.size() >= 3;

                                        if (canShow) {
                                            // The popup is created once per fragment and reused
                                            // with new data on later adds.
                                            if (mCartPopupWindow == null) {
                                                mCartPopupWindow = new CartRecommendPopup(getContext());
                                            }
                                            mCartPopupWindow.setData(mGoodsDetail.goodsId, mGoodsViewModel.mIsFactoryGoods, mGoodsDetail.closeAddCartRecommendInTime
                                                    , model.addCartRecommendDesc, model.scmInfo, list);
                                            mCartPopupWindow.showAtLocation(mContainerView, Gravity.BOTTOM, 0, 0);
                                            // The counter grows only when the popup is actually
                                            // shown.
                                            PreferenceUtils.saveInt("addCartRecommendTimes", times + 1);
                                        }
                                    }
                                }

                                @Override
                                public void onFail(int code, String msg) {

                                }
                            });
                        }
                    }, 500);

                }
            }
        }
    }

    // merges adjacent lines and inserts a gap line between items of different types
    private void insertLine() {
        // Walks adjacent pairs once from the start; the list and the recorded positions change
        // during the walk, so size is reread after each change.
        int size = mDataList.size();
        int i = 1;
        // i > 0 is always true here because i only grows from 1; the walk ends when i reaches the
        // current size.
        while (i > 0 && i < size) {
            TimedSection beforeModel = mDataList.get(i - 1);
            TimedSection nextModel = mDataList.get(i);
            // When both neighbours are section 14 the earlier one is removed and later positions
            // move up by one; i then advances past the pair.
            if (beforeModel.section() == 14 &&
                    nextModel.section() == 14) {
                mDataList.remove(beforeModel);
                notifyIndexByIndex(i - 1, -1);
                i++;
                size = mDataList.size();
                continue;
            } else if (beforeModel.section() != 14 &&
                    nextModel.section() != 14){
                // A section boundary: the last styled row above gets rounded bottom corners, marks
                // itself last in its section and gets 15dp of bottom padding, and the first styled
                // row below gets rounded top corners.
                if (beforeModel.section() != nextModel.section()) {
                    if (beforeModel.getUseStyle() && !beforeModel.getBottomRounded()) {
                        beforeModel.setBottomRounded(true);
                        beforeModel.setLastOneInSection(true);
                        beforeModel.setBottomPadding(DensityUtils.dp2px(15));
                    }
                    if (nextModel.getUseStyle() && !nextModel.getTopRounded()) {
                        nextModel.setTopRounded(true);
                    }

                    // Sections 1 and 2 meet without a gap line.
                    if (beforeModel.section() == 1 && nextModel.section() == 2) {
                        i++;
                        continue;
                    }

                    // Inserts a 10dp gap line at i and moves positions after i down by one; with
                    // the i++ below, the walk continues after the new line and the row it
                    // precedes.
                    LineModel lineModel = new LineModel();
                    lineModel.height = DensityUtils.dp2px(10);
                    lineModel.bgColor = -855824;
                    mDataList.add(i, lineModel);
                    notifyIndexByIndex(i, 1);
                    i++;
                    size = mDataList.size();
                }
            }
            i++;
        }
    }

    /**
     * index and count are not read; every call reruns insertLine over the whole list and hands it
     * to the adapter.
     */
    private void notifyData(int index, int count) {
        insertLine();
        mAdapter.replaceItems(mDataList);
    }

    /**
     * Goods marked not for sale get no SKU entrance; otherwise it shows only for multi-SKU goods
     * with every property selected.
     */
    private boolean needShowSkuEntrance() {
        if (null != mGoodsDetail.not4SaleGoodsItem && mGoodsDetail.not4SaleGoodsItem.getIsNot4SaleGoods() == 1) {
            return false;
        }
        if (mSkuDataModel.hasMultiSku && mSkuDataModel.isAllPropertySelected()) {
            return true;
        }
        return false;
    }

    /**
     * Section keys for mIndexMap. Their values grow in page order, and notifyIndex depends on that
     * to decide which sections follow an insertion; SKU is 21 so it sorts between MEMBER and
     * COMBO.
     */
    private enum Position {
        BANNER(0),
        MIX_LINE(10),
        MEMBER(20),
        SKU(21),
        COMBO(30),
        COMMENT(40),
        ASK(50),
        BRAND_FLAGSHIP(60),
        BRAND(70),
        RECOMMEND(80),
        INVENTORY(90),
        SEEDING_RECOMMEND(100),
        DETAIL_WEB(110),
        QUALITY_WEB(120);

        /**
         * The map key; keys only need to keep page order, so new sections can take unused values
         * between their neighbours.
         */
        int value;

        Position(int value) {
            this.value = value;
        }
    }
}
