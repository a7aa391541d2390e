/*
 * Shows a goods-detail page in two stages. The upper section is bound at once, and the lower
 * sections (combo, comments, questions, shop or brand entry, inventory, FAQ tab and
 * recommendations) are filled only when the upper view calls back through its retry listener.
 * Detail data comes from the fragment arguments in onCreateView or later through bindData, and a
 * preload title or picture with no detail shows a placeholder banner first. The host activity's
 * GoodsDetailListener is wrapped in onAttach, and a main-thread Handler runs a runnable that fills
 * the brand and recommendation tabs and requests recommended goods. Two web views load the
 * graphic-detail and FAQ pages when tabs are clicked, and each has a loaded flag.
 */
package com.quanoto.modules.goodsdetail.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import account.AccountService;
import account.ServiceRegistry;
import app.customer.CustomerServiceEntrance;
import com.quanoto.base.util.LogUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.LogUtils;
import com.quanoto.modules.answer.AnswerUtil;
import config.AppConfig2;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.goodsdetail.model.Not4SaleGoodsItem;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.quanoto.modules.comment.detail.CommentListActivity;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import goodsdetail.GoodsDetailNetManager;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsPopShopModel;
import com.quanoto.goodsdetail.model.GoodsPromotion;
import com.quanoto.goodsdetail.model.RecommendGoods;
import com.quanoto.modules.goodsdetail.newarch.GoodsDetailBannerView;
import com.quanoto.modules.goodsdetail.view.GoodsDetailComboView;
import com.quanoto.modules.goodsdetail.widget.GoodsDetailBrandFlagShipView;
import com.quanoto.modules.goodsdetail.widget.GoodsDetailBrandView;
import com.quanoto.modules.goodsdetail.widget.GoodsDetailCommentViewNew;
import com.quanoto.modules.goodsdetail.widget.GoodsDetailExperienceView;
import com.quanoto.modules.goodsdetail.widget.GoodsDetailInventoryView;
import com.quanoto.modules.goodsdetail.widget.GoodsDetailQuanotoQuestionViewNew;
import com.quanoto.modules.goodsdetail.widget.GoodsDetailPopShopView;
import com.quanoto.modules.goodsdetail.widget.GoodsDetailRecommendTabView;
import com.quanoto.modules.goodsdetail.widget.GoodsDetailUpperPartView;
import com.quanoto.modules.goodsdetail.widget.GraphicDetailTabView;
import com.quanoto.modules.goodsdetail.widget.GraphicDetailWebView;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;
import com.quanoto.modules.statistics.DotPageSource;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;
import com.quanoto.modules.statistics.StatisticsTracker;
import com.quanoto.modules.webview.QuanotoWebview;
import com.quanoto.modules.webview.client.WebViewClientListener;
import com.bradelor.utils.DimenUtils;

import java.util.List;
import java.util.Map;

/**
 * 商详主页 上层直接绑，下层在进行绑定 下层需要等上层请求完成后刷新
 */
public class GoodsDetailFragment extends BaseFragment implements DotPageSource, View.OnClickListener, GoodsDetailQuanotoQuestionViewNew.GoodsDetailQuestionCallback, GraphicDetailTabView.TabClickListener {

    // UI组件
    public GraphicDetailTabView graphicTabView;
    public GoodsDetailCommentViewNew commentView;
    public FrameLayout qualityContainer;
    public View bottomBar;
    /**
     * Read once when the fragment is built, with 0 as the default. In the lower-section refresh, 1
     * shows only the first inventory view, 2 shows only the second, and any other value hides
     * both.
     */
    public int buyListAbTest = PreferenceUtils.getInt("buyListAbTest", 0);
    public GoodsDetailInventoryView inventoryView, inventoryViewSecond;
    public GoodsDetailDotBuilder mGoodsDetailDotBuilder;
    public GoodsDetailBannerView bannerView;
    public GoodsDetailUpperPartView upperPartView;
    public GoodsDetailQuanotoQuestionViewNew quanotoQuestionView;
    public GoodsDetailRecommendTabView recommendTabView;
    public GoodsDetailBrandView brandView;
    public int[] viewLocation = new int[2];
    public int[] viewLocationTmp = new int[2];
    /**
     * Holds 0, 1 or 2, recomputed by updatePromotionType on every bindData.
     */
    public int promotionType = 0;
    public boolean promotionExposed;
    public boolean deliveryExposed;
    public boolean isBottomVisible;
    public boolean isTopVisible;
    /**
     * Set from the "spring_goods" argument in onCreateView and replaced on each bindData. It stays
     * null on the pure preload path, which is why most readers check it first.
     */
    public GoodsDetail mGoodsDetail;
    /**
     * 是否展示旗舰店、品牌
     */
    private GoodsDetailBrandFlagShipView brandFlagShipView;
    private GoodsDetailPopShopView popShopView;
    private GoodsDetailComboView comboView;
    private GoodsDetailExperienceView mGoodsDetailExperienceView;
    private BaseDotBuilder dotBuilder;
    private View popShopContainer;
    /**
     * True only when the "mult_load" argument equals the string "mult_load". onCreateView then
     * shows just the banner preview and leaves binding and dot attributes to a later bindData
     * call.
     */
    private boolean isMultLoad;
    private boolean newFlag = AppConfig2.getInstance().isNewFlag();
    private GraphicDetailWebView graphicWebView;
    private FrameLayout graphicContainer;
    private LoadingView graphicLoadingView;
    private QuanotoWebview faqWebView;
    private LoadingView faqLoadingView;
    private View dividerView;
    private SkuDataModel mSkuDataModel;
    /**
     * Updated by the wrapped listener each time the host reports a status change: true only for
     * code 8.
     */
    private boolean isStatusEight;
    // 推荐数据
    private Handler mRefreshHandler = new Handler();
    /**
     * Fills the brand and recommendation tabs when the activity asked for an early refresh, then
     * requests recommended goods. The request depends on the split-warehouse store status, the
     * online status and whether the goods are a deposit pre-sale.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable is posted and may run after the host activity has gone, so it stops
            // before touching any view.
            if (!activityIsAlive()) {
                return;
            }
            // Copied from the host activity in bindData, so it is false until bindData has run
            // with a GoodsDetailActivity context.
            if (mIsRefreshRecommend) {
                if (!ObjectUtils.isNull(mGoodsDetail)) {
                    if (brandView != null) {
                        brandView.initData(mGoodsDetail);
                        brandView.setGoodsDetailDotBuilder(mGoodsDetailDotBuilder);
                    }
                    // Factory-store goods hide the recommendation tab instead of loading it.
                    if (!mIsFactoryGoods) {
                        recommendTabView.initData(mGoodsDetail.getGoodsId(), mGoodsDetail.getRankTabFirst());
                        recommendTabView.setGoodsDetailDotBuilder(mGoodsDetailDotBuilder);
                    } else {
                        recommendTabView.setVisibility(View.GONE);
                    }
                }
            }

            // Needed here because the block above checks the detail only when the refresh flag is
            // set.
            if (mGoodsDetail == null) {
                return;
            }
            // 已经不售卖商品
            Not4SaleGoodsItem not4SaleGoodsItem = mGoodsDetail.getNot4SaleGoodsItem();
            // Goods flagged as no longer for sale (value 1) request no recommendations at all.
            if (not4SaleGoodsItem != null && not4SaleGoodsItem.getIsNot4SaleGoods() == 1) {
                return;
            }
            if (mGoodsDetail.getSplitWarehouseStoreView() == null) {
                return;
            }
            int storeStatus = mGoodsDetail.getSplitWarehouseStoreView().getStoreStatus();
            // Example: store status 2 with online status 1 goes on to the store-recommendation
            // request. Status 1 with online status 1 matches this branch but makes no request.
            // Status 0 or 3, or any goods not online, falls to the general request in the else
            // branch.
            if (storeStatus != 0 && storeStatus != 3 && 1 == mGoodsDetail.getOnlineStatus()) {
                if (storeStatus == 2) {
                    // Deposit pre-sale goods skip the store recommendation even when the store
                    // status is 2.
                    if (ObjectUtils.isNull(mGoodsDetail) == false && !mIsDeposit && ObjectUtils.isNull(mGoodsDetail.getSplitWarehouseStoreView()) == false) {
                        if (mGoodsDetail.getSplitWarehouseStoreView().getStoreStatus() == 2) {

                            // The start time is captured before the request so the callback can
                            // measure the round trip.
                            final long startTime = System.currentTimeMillis();
                            GoodsDetailNetManager.requestStoreRecommendGoods(mGoodsDetail.getGoodsId(), new RequestCallbacks.RequestCallback2() {

                                @Override
                                public void onFailure(int errCode, String errMessage) {
                                    if (activityIsAlive()) {
                                        // On failure the host is told to hide its no-stock view,
                                        // since no list will arrive.
                                        mListener.hideNoStoreShowView();
                                    }
                                }

                                @Override
                                public void onSuccess(Object o) {
                                    // The result is cast without a check. The store request is
                                    // expected to deliver the goods list directly, unlike the
                                    // general request below.
                                    List<ListSingleGoods> listSingleGoodses = (List<ListSingleGoods>) o;
                                    if (activityIsAlive()) {
                                        long time = System.currentTimeMillis() - startTime;
                                        // 过滤掉数据速度前后超过2S的Case
                                        boolean isFast = time <= 2000;
                                        mListener.getRecommendData(listSingleGoodses, isFast);
                                    }
                                }

                            });
                        }
                    }
                }
            } else {
                // Deposit goods that are online (status 1) skip the general request. Deposit goods
                // that are offline, and all non-deposit goods, make it.
                if (!ObjectUtils.isNull(mGoodsDetail) && (!mIsDeposit || mGoodsDetail.getOnlineStatus() != 1)) {
                    final long startTime = System.currentTimeMillis();
                    GoodsDetailNetManager.requestRecommendGoods(mGoodsDetail.getGoodsId(), new RequestCallbacks.RequestCallback2() {

                        @Override
                        public void onFailure(int errCode, String errMessage) {
                            if (activityIsAlive()) {
                                mListener.hideNoStoreShowView();
                            }
                        }

                        @Override
                        public void onSuccess(Object o) {
                            RecommendGoods recommendGoods = (RecommendGoods) o;
                            if (activityIsAlive()) {
                                long time = System.currentTimeMillis() - startTime;
                                // 过滤掉数据速度前后超过2S的Case
                                boolean isFast = time <= 2000;
                                // A null result or an empty list delivers nothing to the host,
                                // unlike the store branch, which passes its list on as is.
                                if (recommendGoods != null && !CollectionUtils.isEmpty(recommendGoods.getList())) {
                                    mListener.getRecommendData(recommendGoods.getList(), isFast);
                                }
                            }

                        }

                    });
                }
            }
        }
    };
    /**
     * Set when the FAQ page finishes loading. Together with hasQualityContent it stops
     * loadFaqWebView from loading again.
     */
    private boolean isFaqLoaded;
    /**
     * Set only for factory-store goods when the graphic page finishes. For other goods,
     * loadGraphicDetail reloads on every call.
     */
    private boolean isGraphicLoaded;
    /**
     * Taken from the host activity in bindData. It decides whether the quality container is
     * visible, which web view gets the bottom margin, and whether already loaded pages are
     * skipped.
     */
    private boolean hasQualityContent;
    private GoodsDetailUpperPartView.UpperPartViewListener upperPartListener;
    private boolean mIsFactoryGoods;
    private boolean mIsDeposit;
    /**
     * True only when there was no detail argument but a preload title or picture was given.
     */
    private boolean mPreload;
    private String mPreloadPicUrl;
    private String mPreloadPrice;
    private String mPreloadTitle;
    private int mPreloadGoodsType;
    /**
     * 是否进入商详页的时候就请求链一批数据
     */
    private boolean mIsRefreshRecommend;
    /**
     * The delegating wrapper built in onAttach. It is null after onDetach, so callbacks that
     * arrive late check activityIsAlive before using it.
     */
    GoodsDetailListener mListener;

    /**
     * In the preload case it binds title, price and goods type to the upper view, shows the
     * preview picture and marks the activity's preload as finished. In the multi-load case it only
     * previews the first banner image.
     */
    private void loadPreloadData() {
        if (mPreload) {
            upperPartView.setPrimaryData(mGoodsDetail, mPreloadGoodsType, mPreloadTitle, mPreloadPrice);
            loadBannerPreview(mPreloadPicUrl);
            ((GoodsDetailActivity) getActivity()).mPreloadFinished = true;
            LogUtils.d("GoodsDetail preload end time=" + System.currentTimeMillis());
        } else if (isMultLoad && ObjectUtils.isNotNull(mGoodsDetail) && !CollectionUtils.isEmpty(mGoodsDetail.getBannerImgUrlList())) {
            loadBannerPreview(mGoodsDetail.getBannerImgUrlList().get(0));
        }
    }

    /**
     * Expects mGoodsDetail to be set. The result is 1 when the only promotion item has type 1, for
     * example [1]. It is 2 when type 1 appears among several items, for example [3, 1]. Otherwise
     * promotionType is reset to 0.
     */
    private void updatePromotionType() {
        // The reset comes first so that a later bindData without promotions clears an earlier
        // value.
        promotionType = 0;
        GoodsPromotion promotionModule = mGoodsDetail.getPromotionModule();
        if (promotionModule == null || CollectionUtils.isEmpty(promotionModule.getContents())) {
            return;
        }
        List<GoodsPromotion.PromotionItem> contents = promotionModule.getContents();
        // 只有一行大促
        if (contents.size() == 1 && contents.get(0).type == 1) {
            promotionType = 1;
            return;
        }
        // 其他活动下有大促
        boolean hasPromotion = false;
        for (GoodsPromotion.PromotionItem content : contents) {
            if (content.type == 1) {
                hasPromotion = true;
                break;
            }
        }
        if (hasPromotion) {
            promotionType = 2;
        }
    }

    /**
     * Looks up the fixed views and inflates the lower-section stubs hidden, so nothing shows
     * before data arrives. It must run before bindData, which uses bannerView, upperPartView and
     * qualityContainer.
     */
    private void initView(View rootView) {
        bannerView = (GoodsDetailBannerView) rootView.findViewById(R.id.bi3);
        upperPartView = (GoodsDetailUpperPartView) rootView.findViewById(R.id.bi5);

        // 初始化View 和 绑事件
        ViewStub commentViewStub = (ViewStub) rootView.findViewById(R.id.bi7);
        ViewStub experienceViewStub = (ViewStub) rootView.findViewById(R.id.bi8);
        ViewStub quanotoQuestionStub = (ViewStub) rootView.findViewById(R.id.bi_);
        // The result is not kept. The shop stub is looked up again by id in the lower-section
        // refresh.
        rootView.findViewById(R.id.bib);
        ViewStub detailViewStub = (ViewStub) rootView.findViewById(R.id.bii);
        ViewStub recommendStub = (ViewStub) rootView.findViewById(R.id.bif);
        ViewStub comboViewStub = (ViewStub) rootView.findViewById(R.id.bi6);
        // The graphic tab view is the only inflated stub left visible here.
        graphicTabView = (GraphicDetailTabView) detailViewStub.inflate();
        commentView = (GoodsDetailCommentViewNew) commentViewStub.inflate();
        commentView.setVisibility(View.GONE);
        comboView = (GoodsDetailComboView) comboViewStub.inflate();
        comboView.setVisibility(View.GONE);
        quanotoQuestionView = (GoodsDetailQuanotoQuestionViewNew) quanotoQuestionStub.inflate();
        quanotoQuestionView.setVisibility(View.GONE);
        recommendTabView = (GoodsDetailRecommendTabView) recommendStub.inflate();
        recommendTabView.setVisibility(View.GONE);
        // The experience view exists only when the switch is 1. Otherwise it stays null and the
        // refresh skips it.
        if (AppConfig2.getInstance().getExperienceSwitch() == 1) {
            mGoodsDetailExperienceView = (GoodsDetailExperienceView) experienceViewStub.inflate();
            mGoodsDetailExperienceView.setVisibility(View.GONE);
        }
        graphicTabView.setOnTabClickListener(this, false);
        upperPartView.setGoodsDetailDotBuilder(mGoodsDetailDotBuilder);
        popShopContainer = rootView.findViewById(R.id.bic);
        quanotoQuestionView.setOnClickListener(this);

        graphicContainer = (FrameLayout) rootView.findViewById(R.id.bij);
        // Both page containers are at least one screen tall, so the area keeps its height while a
        // page is still loading.
        graphicContainer.setMinimumHeight(DimenUtils.getScreenHeight());
        graphicWebView = (GraphicDetailWebView) rootView.findViewById(R.id.bik);
        graphicLoadingView = (LoadingView) rootView.findViewById(R.id.bil);

        qualityContainer = (FrameLayout) rootView.findViewById(R.id.bim);
        qualityContainer.setMinimumHeight(DimenUtils.getScreenHeight());
        faqWebView = (QuanotoWebview) rootView.findViewById(R.id.bin);
        faqLoadingView = (LoadingView) rootView.findViewById(R.id.bio);

        // 开始组合详情页条目
        // bottom bar
        bottomBar = rootView.findViewById(R.id.bih);
        dividerView = rootView.findViewById(R.id.bi9);

        inventoryView = (GoodsDetailInventoryView) rootView.findViewById(R.id.bia);
        inventoryViewSecond = (GoodsDetailInventoryView) rootView.findViewById(R.id.big);
        // mListener is already set here because onAttach runs before onCreateView.
        mListener.setDataFinished();
    }

    /**
     * Passed as a callback to the comment, shop and flagship views so the banner video stops
     * before those views act.
     */
    public void closeBannerVideo() {
        if (bannerView != null) {
            bannerView.closeVideo();
        }
    }

    /**
     * 绑定数据，下层视图在上层回调后刷新
     *
     * @param goodsDetail
     * @param isInterestedRecommendGoods 为 false 时不刷新下层视图
     */
    public void bindData(final GoodsDetail goodsDetail, SkuDataModel skuDataModel, final boolean isInterestedRecommendGoods) {
        // Stores the new detail and flags, binds the banner and upper view, and installs the
        // listener that fills the lower sections once the upper view calls onRetry.
        LogUtils.d("GoodsDetail bindData=" + System.currentTimeMillis());
        LogUtils.e("GoodsDetail f ind");
        // Nothing is bound, and the host is not notified, when the fragment is no longer alive.
        if (!isAlive()) {
            return;
        }
        if (ObjectUtils.isNotNull(mListener)) {
            mListener.setDataFinished();
        }
        mGoodsDetail = goodsDetail;
        mSkuDataModel = skuDataModel;
        // The factory and deposit flags are recomputed from the new detail. Each is false when the
        // detail is null.
        mIsFactoryGoods = ObjectUtils.isNotNull(mGoodsDetail) && ObjectUtils.isNotNull(mGoodsDetail.getFactoryStoreGoods());
        mIsDeposit = ObjectUtils.isNotNull(mGoodsDetail) && ObjectUtils.isNotNull(mGoodsDetail.getDepositPreSale());
        // Only a GoodsDetailActivity host supplies these values. With another host, the refresh
        // flag and quality flag keep their previous values.
        if (getContext() instanceof GoodsDetailActivity) {
            mIsRefreshRecommend = ((GoodsDetailActivity) getContext()).mIsRefreshRecommend;
            hasQualityContent = ((GoodsDetailActivity) getContext()).hasQualityContent();
            if (hasQualityContent)
                qualityContainer.setVisibility(View.VISIBLE);
            else
                qualityContainer.setVisibility(View.GONE);
        }
        // The multi-load path skipped the dot setup in onCreateView, so it is done here with the
        // new detail.
        if (isMultLoad) {
            mGoodsDetailDotBuilder.setDotCommAttribute(mGoodsDetail);
        }
        updatePromotionType();
        if (mGoodsDetail != null) {
            bannerView.setData(this, mIsFactoryGoods, mGoodsDetail, mSkuDataModel, mGoodsDetailDotBuilder, mListener);
        }
        // The upper view calls onRetry after its own binding. That call is how the lower sections
        // get refreshed only after the upper part is done.
        upperPartListener = new GoodsDetailUpperPartView.UpperPartViewListener() {

            @Override
            public void onRetry() {
                // With isInterestedRecommendGoods false, the whole lower refresh is skipped, and
                // so is initIncrementalData.
                if (isInterestedRecommendGoods == false) {
                    return;
                }
                if (!activityIsAlive()) {
                    return;
                }
                // Also returns when the fragment is detached or the activity reports
                // isMenualFinish, because the code below uses getView and the activity.
                if (isDetached() || ((BaseActivity) getActivity()).isMenualFinish()) {
                    return;
                }

                LogUtils.d("GoodsDetail refreshLowerView=" + System.currentTimeMillis());
                if (!ObjectUtils.isNull(mGoodsDetail)) {
                    //spring_goods为空会崩溃
                    if (comboView != null && mGoodsDetail != null) {
                        comboView.setData(mGoodsDetail.getGoodsId());
                        comboView.setGoodsDetailDotBuilder(mGoodsDetailDotBuilder);
                    }
                    if (!ObjectUtils.isNull(mGoodsDetail)) {
                        commentView.setOnClickListener(GoodsDetailFragment.this);
                        commentView.setGoodsDetailDotBuilder(mGoodsDetailDotBuilder);
                        commentView.setData(mGoodsDetail, new VideoCloseListener() {
                            @Override
                            public void onVideoClose() {
                                closeBannerVideo();
                            }
                        }, mSkuDataModel);
                    }
                    if (mGoodsDetail != null && mGoodsDetailExperienceView != null) {
                        mGoodsDetailExperienceView.setData(String.valueOf(mGoodsDetail.getGoodsId()), null, 2, mSkuDataModel);
                    }
                    if (!ObjectUtils.isNull(mGoodsDetail)) {
                        quanotoQuestionView.getData(mGoodsDetail, GoodsDetailFragment.this);
                    }
                    // A shop with showShopGoods set replaces the old shop entry and the brand view
                    // with the flagship view.
                    if (mGoodsDetail != null && mGoodsDetail.getPopShop() != null && mGoodsDetail.getPopShop().showShopGoods) {
                        //旗舰店不显示旧的店铺入口，显示品牌、旗舰店入口
                        if (popShopView != null) {
                            popShopView.setVisibility(View.GONE);
                        }
                        popShopContainer.setVisibility(View.GONE);
                        if (brandView != null) {
                            brandView.setVisibility(View.GONE);
                        }
                        // A ViewStub leaves the hierarchy once inflated, so a second refresh finds
                        // null and reuses the view inflated earlier.
                        ViewStub loadViewStub = (ViewStub) getView().findViewById(R.id.bie);
                        if (loadViewStub != null) {
                            brandFlagShipView = (GoodsDetailBrandFlagShipView) loadViewStub.inflate();
                        }
                        brandFlagShipView.setData(mGoodsDetail.getGoodsId(), mGoodsDetail.getPopShop(), mIsFactoryGoods, () -> closeBannerVideo(), mGoodsDetailDotBuilder);
                    } else {
                        // The same stub rule applies: the brand view is inflated on the first
                        // refresh only and kept after that.
                        ViewStub brandViewStub = (ViewStub) getView().findViewById(R.id.bid);
                        if (brandViewStub != null) {
                            brandView = (GoodsDetailBrandView) brandViewStub.inflate();
                        }
                        if (mGoodsDetail != null && mGoodsDetail.getPopShop() != null) {
                            ViewStub popShopStub = (ViewStub) getView().findViewById(R.id.bib);
                            if (popShopStub != null) {
                                popShopView = (GoodsDetailPopShopView) popShopStub.inflate();
                            }
                            popShopView.setVisibility(View.VISIBLE);
                            popShopContainer.setVisibility(View.VISIBLE);
                            popShopView.setData(mGoodsDetail.getPopShop(), new VideoCloseListener() {
                                @Override
                                public void onVideoClose() {
                                    closeBannerVideo();
                                }
                            }, mGoodsDetailDotBuilder);
                        } else if (popShopView != null) {
                            popShopView.setVisibility(View.GONE);
                            popShopContainer.setVisibility(View.GONE);
                        }
                    }
                    if (buyListAbTest == 1) {
                        inventoryView.setData(mGoodsDetail);
                        inventoryViewSecond.setVisibility(View.GONE);
                    } else if (buyListAbTest == 2) {
                        inventoryViewSecond.setData(mGoodsDetail);
                        inventoryView.setVisibility(View.GONE);
                    } else {
                        inventoryView.setVisibility(View.GONE);
                        inventoryViewSecond.setVisibility(View.GONE);
                    }
                    BaseActivity activity = (BaseActivity) getActivity();
                    GraphicDetailTabView graphicDetailTabView = ((GoodsDetailActivity) activity).getTitleGraphicDetailTabView();
                    // The FAQ guide appears only when the guide flag is 1 and the import type is
                    // not 3. It is mirrored on the title bar's tab view when that exists.
                    if (mGoodsDetail.getShowQuanotoAnswersGuide() == 1 && mGoodsDetail.getImportType() != 3) {
                        graphicTabView.quanotoFAQGuide();
                        if (graphicDetailTabView != null)
                            graphicDetailTabView.quanotoFAQGuide();
                    }
                    graphicTabView.setFaqBtnText(mGoodsDetail.getImportType(), mGoodsDetail.getFaqLabel());
                    if (graphicDetailTabView != null) {
                        graphicDetailTabView.setFaqBtnText(mGoodsDetail.getImportType(), mGoodsDetail.getFaqLabel());
                    }
                    if (brandView != null) {
                        brandView.setGoodsDetailDotBuilder(mGoodsDetailDotBuilder);
                    }
                    // 如果是工厂店商品 或者 没有完善页签内容
                    if (mIsFactoryGoods || ObjectUtils.isNull(mGoodsDetail) || StringUtils.isEmpty(mGoodsDetail.getFaqLabel())) {
                        graphicTabView.setVisibility(View.GONE);
                        if (ObjectUtils.isNotNull(((GoodsDetailActivity) getActivity()).getTitleGraphicDetailTabView())) {
                            ((GoodsDetailActivity) getActivity()).updateTitleGraphicDetailTabView(View.GONE);
                        }
                    }
                    getContext();
                    if (ObjectUtils.isNotNull(graphicWebView)) {
                        try {
                            // A script call stops audio and video on the current graphic page
                            // before zoom settings change. The try block keeps a failure here from
                            // stopping the refresh.
                            graphicWebView.loadJs("NTStopWebviewAudioAndVideos()");
                            WebSettings webSettings = graphicWebView.getSettings();
                            webSettings.setBuiltInZoomControls(true);
                            webSettings.setDisplayZoomControls(false);
                        } catch (Throwable e) {
                            LogUtils.printException(e);
                        }
                    }
                    // onStop nulls the handler and onStart creates it again, so the
                    // recommendation refresh is posted again after a stop.
                    if (ObjectUtils.isNotNull(mRefreshHandler)) {
                        mRefreshHandler.post(refreshRunnable);
                    }
                    // Asks the activity to preload the next pieces only while it is still alive.
                    if (activityIsAlive()) {
                        ((GoodsDetailActivity) getContext()).preloadMultPiece();
                    }
                    LogUtils.d("GoodsDetail refreshLowerView end time=" + System.currentTimeMillis());
                    LogUtils.e("GoodsDetail rLV");
                }
                // Runs after the lower sections are set up, and also when the detail is null, as
                // long as the early checks above passed.
                mListener.initIncrementalData();
            }
        };
        // Starts binding the upper view. It ends by calling back into upperPartListener.
        upperPartView.setData(mGoodsDetail, mSkuDataModel, mListener, upperPartListener);
    }

    /**
     * Shows a placeholder image in the banner, sized by the width and height the activity recorded
     * for the preload.
     */
    private void loadBannerPreview(String mPreloadImgUrl) {
        if (bannerView != null && getContext() instanceof GoodsDetailActivity) {
            bannerView.setPreViewData(mPreloadImgUrl, ((GoodsDetailActivity) getContext()).mPreloadWidth, ((GoodsDetailActivity) getContext()).mPreloadHeight);
        }
    }

    /**
     * The detail goes under "spring_goods". param1 becomes the multi-load flag only when it equals
     * "mult_load".
     */
    public static GoodsDetailFragment newInstance(GoodsDetail springGoods, String param1, SkuDataModel skuDataModel) {
        GoodsDetailFragment fragment = new GoodsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("spring_goods", springGoods);
        bundle.putSerializable("mult_load", param1);
        bundle.putSerializable("skuDataModel", skuDataModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adds the preload picture, title, price and goods type. onCreateView reads the strings back
     * with getString and the type with getInt, where goods type 1 means factory-store goods.
     */
    public static GoodsDetailFragment newPreloadInstance(GoodsDetail springGoods, String param1, String preloadText, String price, String preloadImg, int preloadType ,SkuDataModel skuDataModel) {
        GoodsDetailFragment fragment = new GoodsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("spring_goods", springGoods);
        bundle.putSerializable("mult_load", param1);
        bundle.putSerializable("goods_price", price);
        bundle.putSerializable("goods_detail_preload_pic_url", preloadImg);
        bundle.putSerializable("goods_detail_preload_title", preloadText);
        bundle.putSerializable("goods_detail_preload_goods_type", preloadType);
        bundle.putSerializable("skuDataModel", skuDataModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Marks the graphic tab as selected on both tab views, shows the web view, optionally scrolls
     * to it, and loads the detail URL built from the goods.
     */
    @Override
    public void onGraphicDetailClick(boolean b) {
        if (ObjectUtils.isNotNull(((GoodsDetailActivity) getActivity()).getTitleGraphicDetailTabView())) {
            ((GoodsDetailActivity) getActivity()).getTitleGraphicDetailTabView().setOnTabClick(true, false, false);
        }
        graphicTabView.setOnTabClick(true, false, false);
        if (graphicWebView != null)
            graphicWebView.setVisibility(View.VISIBLE);
        graphicLoadingView.setVisibility(View.GONE);
        // Scrolls only when the caller passes true.
        if (b) {
            ((GoodsDetailActivity) getActivity()).scrollViewToWebView(false);
        }
        if (!ObjectUtils.isNull(mGoodsDetail)) {
            try {
                getContext();
                loadGraphicDetail(GoodsDetailUtils.buildDetailUrl(mGoodsDetail.getGoodsDetailUrl()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the FAQ URL into the same graphic web view, not into faqWebView. It then records a
     * click dot with the goods id.
     */
    @Override
    public void onFaqClick(boolean b) {
        if (ObjectUtils.isNotNull(((GoodsDetailActivity) getActivity()).getTitleGraphicDetailTabView())) {
            ((GoodsDetailActivity) getActivity()).getTitleGraphicDetailTabView().setOnTabClick(false, false, true);
        }
        graphicTabView.setOnTabClick(false, false, true);
        if (graphicWebView != null)
            graphicWebView.setVisibility(View.VISIBLE);
        graphicLoadingView.setVisibility(View.GONE);
        if (b) {
            ((GoodsDetailActivity) getActivity()).scrollViewToWebView(false);
        }
        if (!ObjectUtils.isNull(mGoodsDetail)) {
            try {
                getContext();
                loadGraphicDetail(GoodsDetailUtils.buildDetailUrl(mGoodsDetail.getFaqUrl()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The builder's attribute map is shared, so these keys overwrite whatever an earlier
            // dot left there.
            mGoodsDetailDotBuilder.attributeMap.put("actionType", "点击");
            mGoodsDetailDotBuilder.attributeMap.put("ID", mGoodsDetail.getGoodsId() + "");
            mGoodsDetailDotBuilder.attributeMap.put("zone", "小考拉答疑");
            mGoodsDetailDotBuilder.clickDot();
        }
    }

    /**
     * When enabled, the divider becomes 0.5 dp high with a set color. The comment and banner views
     * are told to show or hide their question entry in both cases.
     */
    @Override
    public void setEntryEnabled(boolean isEnable) {
        if (isEnable) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
            params.height = DensityUtils.dpToPx(0.5f);
            dividerView.setBackgroundResource(R.color.hx);
            dividerView.setLayoutParams(params);
        }
        if (commentView != null) {
            commentView.setShowQuestion(isEnable);
        }
        if (bannerView != null) {
            bannerView.setShowQuestion(isEnable);
        }
    }

    /**
     * Skips loading only when there is quality content and the graphic page is already loaded.
     * Example: with hasQualityContent false, every call reloads the page.
     */
    public void loadGraphicDetail(String url) {
        getContext();
        if (!hasQualityContent || !isGraphicLoaded) {
            try {
                graphicLoadingView.loadingShow();
                graphicLoadingView.setLoadingTransLate();
                if (graphicWebView != null) {
                    graphicWebView.setGdWvClient(url, mGoodsDetail, new GraphicDetailWebView.PageFinishCallback() {
                        @Override
                        public void onPageFinish() {
                            if (mIsFactoryGoods) {
                                // Only factory-store goods mark the graphic page as loaded. For
                                // other goods, later calls load it again.
                                isGraphicLoaded = true;
                            }
                            graphicLoadingView.setVisibility(View.GONE);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the FAQ page once per quality-content session. The loading view is hidden when the
     * page finishes.
     */
    public void loadFaqWebView(String url) {
        getContext();
        if (!hasQualityContent || !isFaqLoaded) {
            try {
                faqLoadingView.loadingShow();
                faqLoadingView.setLoadingTransLate();
                if (faqWebView != null) {
                    faqWebView.setWebViewClientInterface(new WebViewClientListener() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                            return false;
                        }

                        @Override
                        public void onReceivedError(WebView webView) {
                        }

                        @Override
                        public void onReceivedTitle(WebView webView, String s) {
                        }

                        @Override
                        public void onPageFinished(WebView webView, int i) {
                            isFaqLoaded = true;
                            faqLoadingView.setVisibility(View.GONE);
                        }
                    });
                    faqWebView.loadUrl(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Despite the parameter name, any visibility constant is passed through. The call does nothing
     * before the tab view exists.
     */
    public void setGraphicTabVisibility(int gone) {
        if (graphicTabView != null)
            graphicTabView.setVisibility(gone);
    }

    /**
     * Only the web view that is in use gets the margin: the FAQ view when there is quality
     * content, otherwise the graphic view.
     */
    public void setWebViewBottomMargin(int bottom) {
        if (hasQualityContent) {
            if (faqWebView != null) {
                FrameLayout.LayoutParams faqParams = (FrameLayout.LayoutParams) faqWebView.getLayoutParams();
                faqParams.setMargins(0, 0, 0, bottom);
                faqWebView.setLayoutParams(faqParams);
            }
        } else {
            if (graphicWebView != null) {
                FrameLayout.LayoutParams graphicParams = (FrameLayout.LayoutParams) graphicWebView.getLayoutParams();
                graphicParams.setMargins(0, 0, 0, bottom);
                graphicWebView.setLayoutParams(graphicParams);
            }
        }
    }

    /**
     * Only RESULT_OK with request code 11001 does anything. It closes the banner video and opens a
     * customer chat for the current goods.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (11001 == requestCode) {
                    final GoodsPopShopModel popShop = mGoodsDetail.getPopShop();
                    if (!ObjectUtils.isNull(mGoodsDetail)) {
                        // The formatted price is appended to a string resource to make the chat's
                        // price text.
                        final String price = StringUtils.formatPrice(mGoodsDetail.getCurrentPrice());
                        GoodsDetail goodsDetail = mGoodsDetail;
                        // A jump dot is sent only when the shop has a non-blank shop URL.
                        if (goodsDetail != null && goodsDetail.getPopShop() != null && !StringUtils.isBlank(goodsDetail.getPopShop().getShopUrl())) {
                    /* 商详-给商家发消息 */
                            BaseDotBuilder.jumpDot(new DotParamsCallback() {
                                @Override
                                public void fillParams(Map<String, String> params) {
                                }
                            });
                        }
                        closeBannerVideo();
                        CustomerServiceEntrance customerService = ServiceRegistry.getService(CustomerServiceEntrance.class);
                        // The shop id is null when the goods have no pop shop.
                        customerService.startCustomerChat(GoodsDetailFragment.this.getContext(), mGoodsDetail.getGoodsId() + "", GoodsDetailUtils.buildGoodsUrlById(mGoodsDetail.getGoodsId()), mGoodsDetail.getTitle(), mGoodsDetail.getImgUrl(), getResources().getString(R.string.azl) + price, popShop != null ? popShop.getShopId() : null);
                    }
                }
                break;
        }
    }

    /**
     * Wraps the host activity's listener so every call is forwarded. The wrapper also records in
     * isStatusEight whether the last status code was 8.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        final GoodsDetailListener listener = (GoodsDetailListener) activity;
        try {
            mListener = new GoodsDetailListener() {
                @Override
                public void loading(boolean isLoading) {
                    listener.loading(isLoading);
                }

                @Override
                public void gotoCommentListFragment(CommentListActivity.OpenCommentType type, String pageTitle, boolean hasPicture, SkuDataModel skuDataModel) {
                    listener.gotoCommentListFragment(type, pageTitle, hasPicture, skuDataModel);
                }

                @Override
                public void refreshGoodsDetail() {
                    listener.refreshGoodsDetail();
                }

                @Override
                public void scrollToGraphicDetail() {
                    listener.scrollToGraphicDetail();
                }

                @Override
                public void getRecommendData(List<ListSingleGoods> myGoods, boolean isFastGetFlag) {
                    listener.getRecommendData(myGoods, isFastGetFlag);
                }

                @Override
                public void initIncrementalData() {
                    listener.initIncrementalData();
                }

                @Override
                public void statusChange(int code) {
                    listener.statusChange(code);
                    isStatusEight = (code == 8);
                }

                @Override
                public void hideNoStoreShowView() {
                    listener.hideNoStoreShowView();
                }

                @Override
                public void setDataFinished() {
                    listener.setDataFinished();
                }
            };
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Only the view with id br9 is handled. The dot zone tells whether the goods already have
     * questions (count above 0) before the answer page opens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.br9:
                if (mGoodsDetail != null) {
                    if (mGoodsDetail.getGoodsDetailEntryView() != null) {
                        BaseDotBuilder.jumpDot(new DotParamsCallback() {
                            @Override
                            public void fillParams(Map<String, String> params) {

                                if (mGoodsDetail.getGoodsDetailEntryView().getQuestionCount() > 0) {
                                    params.put("zone", "问大家-有问答");
                                } else {
                                    params.put("zone", "问大家-无问答");
                                }
                            }
                        });
                    }
                    AnswerUtil.launchAnswerPage(getContext(), mGoodsDetail.getGoodsId() + "", true);
                }
                break;
        }
    }

    public interface VideoCloseListener {
        void onVideoClose();
    }

    /**
     * The dot builders are created here because onCreate runs before onCreateView, and initView
     * and bindData pass them on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGoodsDetailDotBuilder = new GoodsDetailDotBuilder();
        dotBuilder = new BaseDotBuilder();
        // The plain builder is created with tracking turned off.
        dotBuilder.track = false;
    }

    /**
     * Reads the arguments, then takes one of three paths. With a detail it either previews
     * (multi-load) or binds at once. With only preload text or a picture it shows a placeholder.
     * With neither it inflates no sections.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.t6, container, false);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mGoodsDetail = (GoodsDetail) bundle.getSerializable("spring_goods");
            // Throws if the "mult_load" argument is absent. Both factory methods always put it,
            // even as null when null is passed.
            isMultLoad = bundle.getSerializable("mult_load").equals("mult_load");
            mPreloadPicUrl = bundle.getString("goods_detail_preload_pic_url");
            mPreloadPrice = bundle.getString("goods_price");
            mPreloadTitle = bundle.getString("goods_detail_preload_title");
            mPreloadGoodsType = bundle.getInt("goods_detail_preload_goods_type");
            mSkuDataModel = (SkuDataModel) bundle.getSerializable("skuDataModel");
        }
        if (mGoodsDetail != null) {
            mIsFactoryGoods = ObjectUtils.isNotNull(mGoodsDetail) && ObjectUtils.isNotNull(mGoodsDetail.getFactoryStoreGoods());
            mIsDeposit = ObjectUtils.isNotNull(mGoodsDetail) && ObjectUtils.isNotNull(mGoodsDetail.getDepositPreSale());
            initView(root);
            if (isMultLoad) {
                loadPreloadData();
            } else {
                // Dot attributes are set before bindData so the views created during binding see
                // them.
                mGoodsDetailDotBuilder.setDotCommAttribute(mGoodsDetail);
                bindData(mGoodsDetail, mSkuDataModel, true);
            }
        } else if (StringUtils.isNotBlank(mPreloadPicUrl) || StringUtils.isNotBlank(mPreloadTitle)) {
            mPreload = true;
            // Preload goods type 1 is treated as factory-store goods until the real detail
            // arrives.
            mIsFactoryGoods = mPreloadGoodsType == 1;
            initView(root);
            loadPreloadData();
        }
        // A sticky registration also delivers the last posted sticky event. onDestroyView
        // unregisters.
        HTApplication.getEventBus().registerSticky(this);
        return root;
    }

    /**
     * The web view is hidden, emptied and destroyed before the parent's teardown. Errors are only
     * printed so the fragment still finishes destroying.
     */
    @Override
    public void onDestroy() {
        bannerView = null;
        try {
            if (graphicWebView != null) {
                graphicWebView.setVisibility(View.GONE);
                graphicWebView.removeAllViews();
                graphicWebView.clearHistory();
                graphicWebView.destroy();
                graphicWebView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Unregistering here matches the registration made in onCreateView. The upper view's timer
        // is stopped along with the view.
        HTApplication.getEventBus().unregister(this);
        if (upperPartView != null) {
            upperPartView.stopTimer();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, the listener is gone, which is why late network callbacks check
        // activityIsAlive first.
        mListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page view is recorded on every resume.
        StatisticsTracker.trackPageView("商品详情页");
        ServiceRegistry.getService(AccountService.class).isLogin();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Recreates the handler that onStop discarded. The upper view's timer restarts.
        if (mRefreshHandler == null) {
            mRefreshHandler = new Handler();
        }
        if (upperPartView != null) {
            upperPartView.refreshTimer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (ObjectUtils.isNotNull(graphicWebView)) {
            // Stops page media through the same script call used during binding.
            graphicWebView.loadJs("NTStopWebviewAudioAndVideos()");
        }
        if (ObjectUtils.isNotNull(mRefreshHandler)) {
            // Pending refresh runnables are removed. The handler is then nulled and is
            // recreated on a later start.
            mRefreshHandler.removeCallbacksAndMessages(null);
            mRefreshHandler = null;
        }
        if (upperPartView != null) {
            upperPartView.stopTimer();
        }
    }

    /**
     * Must be implemented by the host activity. onAttach casts the activity to it.
     */
    public interface GoodsDetailListener {
        /**
         * The wrapper names this argument isLoading and forwards it unchanged.
         */
        void loading(boolean isError);

        void gotoCommentListFragment(CommentListActivity.OpenCommentType type, String pageTitle, boolean hasPicture, SkuDataModel skuDataModel);

        void refreshGoodsDetail();

        void scrollToGraphicDetail();

        void getRecommendData(List<ListSingleGoods> myGoods, boolean isFastGetFlag);

        void initIncrementalData();

        void statusChange(int code);

        void hideNoStoreShowView();

        void setDataFinished();
    }

    /**
     * Returns the goods-detail builder, not the plain builder with tracking off.
     */
    @Override
    public BaseDotBuilder getDotBuilder() {
        return mGoodsDetailDotBuilder;
    }
}
