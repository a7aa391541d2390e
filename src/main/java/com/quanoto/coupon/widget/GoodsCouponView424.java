/*
 * Shows a product's coupon and promotion list in a scrolling panel with loading, empty and
 * no-network states, and lets the user claim, use or exchange the offers in it. Attaching to a
 * window calls getData, and the answer lands in mCouponDataCallBack. handleCouponData then
 * flattens the response into one ordered ListItem list for a BrickAdapter, which updateView builds
 * once and later results refill. Row actions come back through the adapter's ViewActionListener,
 * which folds or unfolds the red packet and promotion blocks, claims coupons and red packets, or
 * opens a coupon's target page; most claim results end in a reload. EventBus events, received only
 * while attached, mark a coupon as taken or switch the price formula tab, and
 * setParamsFromGoodsDetail must run before attachment so the first request carries the goods, sku
 * and address values.
 */
package com.quanoto.coupon.widget;

import static android.app.Activity.RESULT_OK;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import account.AccountService;
import account.ServiceRegistry;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.service.account.BusinessAccount;
import com.quanoto.base.ui.MaxHeightView;
import com.quanoto.base.ui.recyclerview.LinearLayoutManagerWrapper;
import com.quanoto.coupon.holder.AllowanceHolder;
import com.quanoto.coupon.holder.CouponConsumptionFundHolder;
import com.quanoto.coupon.holder.CouponDXHolder;
import com.quanoto.coupon.holder.CouponWithGoodsHolder;
import com.quanoto.coupon.holder.CouponWithGoodsTitleHolder;
import com.quanoto.coupon.holder.PelriToTemplateHolder;
import com.quanoto.coupon.holder.RedPacketHolder;
import com.quanoto.coupon.holder.SalesPromotionHolder;
import com.quanoto.coupon.holder.SalesPromotionMoreHolder;
import com.quanoto.coupon.model.CartCouponModel;
import com.quanoto.coupon.model.CartCouponTitleModel;
import com.quanoto.coupon.model.ConsumptionFundView;
import com.quanoto.coupon.model.Coupon;
import com.quanoto.coupon.model.CouponBeansInfo;
import com.quanoto.coupon.model.CouponDXModel;
import com.quanoto.coupon.model.CouponModel454;
import com.quanoto.coupon.model.CouponPromotionMore;
import com.quanoto.modules.coupon.model.CouponSortBuilder;
import com.quanoto.coupon.model.PriceFormulaTemplate;
import com.quanoto.coupon.model.PromotionCollectModel;
import com.quanoto.coupon.model.RedPacketView;
import com.quanoto.coupon.model.SalesPromotionModel;
import com.quanoto.coupon.model.SomeCouponView;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.adapter.comm.ViewActionListener;
import com.quanoto.modules.brick.component.BaseLoadingLayout;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.coupon.model.AllowanceInfo;
import com.quanoto.modules.coupon.model.CouponExchange;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;
import com.quanoto.order.holder.DivideLineHolder;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import app.activity2.ActivityResultListener;
import app.alert.MessageAlertHelper;
import app.coupon.CouponEventHandler;
import app.coupon2.CouponApi;
import app.coupon2.CouponRepository;
import app.dialog.DialogFactory2;
import app.pelrito.widget3.ImageRichTextWidgetNode;
import app.garrarex.PelriToManager;
import app.image2.ImageLoaderManager;
import app.ui.corner.ListItem;
import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util2.ListUtils;
import cart.event.PriceCalFormulaSwitchTabEvent;
import cart.event.TakeCouponEvent;
import router.RouterInitializer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsCouponView424 extends BaseLoadingLayout<MaxHeightView> {
    /**
     * Created by the first non-empty handleCouponData through updateView and reused afterwards; it
     * is null until then, and the event handlers read its items directly.
     */
    private BrickAdapter mCouponAdapter;
    private PelriToManager mPelriToManager;
    private RecyclerView mRecyclerView;
    /**
     * Credit balance info from the response's SomeCouponView; while null, the credit exchange
     * action (parameter 4) returns without opening any dialog.
     */
    private CouponBeansInfo mCouponBeansInfo;
    private AllowanceInfo mAllowanceView;
    private ConsumptionFundView mConsumptionFundView;
    /**
     * Raw price formula JSON; a CouponDXModel row is built only when it holds at least one key.
     */
    private JSONObject mPriceFormulaView;
    private String mGoodsId;
    private String mSkuId;
    private String mDistrictCode;
    private String mStreetCode;
    private long mContactId;
    private String mAddressDetail;
    private int mDefaultDistrict;
    private Long mBusinessLabel;
    /**
     * Full red packet list from the latest response; only the first two are shown while the block
     * is folded.
     */
    private List<RedPacketView> mRedPacketAll;
    /**
     * Kept across reloads, so handleCouponData rebuilds the red packet block in the state the user
     * left it.
     */
    private boolean mRedPacketExpand = false;

    /**
     * Adapter position where red packets beyond the second are inserted on unfold, which is also
     * where the "more" row sits while folded; -1 until a response holds more than two red packets.
     */
    private int mRedPacketIndex = -1;

    private List<SalesPromotionModel> mPromotionAll;
    private boolean mPromotionExpand = false;

    /**
     * Same as mRedPacketIndex but for promotions beyond the third; unfolding or folding red
     * packets shifts it, because the promotion block comes after them.
     */
    private int mPromotionIndex = -1;
    /**
     * Set when a login started from fetchCoupon succeeds; read through getNeedRefresh.
     */
    private boolean mNeedRefresh;
    /**
     * Set after a coupon claim through fetchCoupon succeeds; read through isHasFetchCoupon.
     */
    private boolean hasFetchCoupon = false;

    /**
     * Shared callback for every list request; on error it switches to the no-network state, whose
     * retry listener calls getData again.
     */
    private QuanotoRequestEngine.ResponseCallback<PromotionCollectModel> mCouponDataCallBack = new QuanotoRequestEngine.ResponseCallback<PromotionCollectModel>() {
        @Override
        public void onError(int i, String errMsg, Object env) {
            showLoadingNoNetwork();
            if (!TextUtils.isEmpty(errMsg)) {
                ToastUtils.showTextToast(errMsg);
            }
        }

        @Override
        public void onSuccess2(PromotionCollectModel model) {
            // Loading ends before the null check, so a null model leaves the previously shown list
            // untouched.
            endLoading();
            if (model != null) {
                // The credit info sits inside SomeCouponView, so a missing view clears it instead
                // of keeping the value from an older response; these fields are stored first
                // because handleCouponData reads them.
                mCouponBeansInfo = model.getSomeCouponView() == null ? null : model.getSomeCouponView().getUserCreditsInfoView();
                mAllowanceView = model.getDirectUseAllowanceView();
                mConsumptionFundView = model.getConsumptionFundView();
                mPriceFormulaView = model.getPriceFormulaView();
                handleCouponData(model);
            }
        }
    };

    public GoodsCouponView424(Context context) {
        this(context, null);
    }

    public GoodsCouponView424(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initDx runs here, before the first getData from onAttachedToWindow. Coupon item building and
     * the DX holders need mPelriToManager.
     */
    public GoodsCouponView424(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fills its parent in both directions whatever layout params the inflating parent would
        // give.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The list is looked up inside the content view that createContentLayout names.
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.aj2);
        // Change animations are switched off right after this, so notifyItemChanged from the event
        // handlers redraws a row in place without a cross-fade.
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(getContext(), RecyclerView.VERTICAL, false));
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Shown by showEmpty when handleCouponData builds no rows at all.
        setEmptyView(LayoutInflater.from(context).inflate(R.layout.si, null));
        // A retry from the no-network state repeats the whole getData, spinner included.
        setLoadingNoNetworkListener(() -> {
            getData();
        });
        initDx();
    }

    /**
     * Shows the translucent loading state and sends the request; attach, retry, claim results and
     * the consumption fund tap all reload through here, while the post-login reload in fetchCoupon
     * calls getGoodsDetailCouponList directly and skips the loading state.
     */
    private void getData() {
        showLoadingTranslate();
        getGoodsDetailCouponList();
    }

    /**
     * Sends the values stored by setParamsFromGoodsDetail; every answer returns to
     * mCouponDataCallBack, which rebuilds the list.
     */
    private void getGoodsDetailCouponList() {
        CouponRepository.getPromotionList(mGoodsId, mSkuId, mDistrictCode, mStreetCode, mContactId, mBusinessLabel, mCouponDataCallBack);
    }

    /**
     * Builds rows in a fixed order: price formula card, allowance, consumption fund, red packets
     * under a title, promotions under a title, then claimable coupons. Each block except allowance
     * and red packets also logs an exposure event when present.
     */
    private void handleCouponData(PromotionCollectModel model) {
        List<ListItem> couponList = new ArrayList<>();

        if (mPriceFormulaView != null && mPriceFormulaView.size() >= 1) {
            CouponDXModel dx = new CouponDXModel(mPriceFormulaView, createDxTemplateItem(model));
            couponList.add(dx);
            TrackHelper.trackAction(getContext(), new UTExposureAction().startBuild().
                    buildUTBlock("promotionlayer")
                    .builderUTPosition("priceFormula").commit());
        }
        if (mAllowanceView != null) {
            couponList.add(mAllowanceView);
        }
        if (mConsumptionFundView != null) {
            couponList.add(mConsumptionFundView);
            TrackHelper.trackAction(getContext(), new UTExposureAction().startBuild().
                    buildUTBlock("promotionlayer")
                    .builderUTPosition("consumption_fund").commit());
        }
        mRedPacketAll = model.getRedPacketViewList();
        if (ListUtils.isNotEmpty(mRedPacketAll)) {
            CartCouponTitleModel redPacketTitle = new CartCouponTitleModel();
            redPacketTitle.setTitle("红包");
            couponList.add(redPacketTitle);
            // More than two red packets get a fold: the first two plus a CouponPromotionMore row
            // of kind 1. Example: a title added as the fourth row leaves size 4, so
            // mRedPacketIndex = 6; folded rows 4 and 5 hold red packets and row 6 the more row,
            // the slot where the rest go on unfold.
            if (mRedPacketAll.size() > 2) {
                mRedPacketIndex = couponList.size() + 2;
                if (mRedPacketExpand) {
                    couponList.addAll(mRedPacketAll);
                } else {
                    couponList.addAll(mRedPacketAll.subList(0, 2));
                }
                couponList.add(new CouponPromotionMore(1, mRedPacketExpand));
            } else {
                couponList.addAll(mRedPacketAll);
            }
        }
        // The promotion rows come from CouponRepository.expandGiftGoods, and the fold below counts
        // its result rather than the raw activity list.
        mPromotionAll = CouponRepository.expandGiftGoods(model.getActivityViewList());
        if (ListUtils.isNotEmpty(mPromotionAll)) {
            TrackHelper.trackAction(getContext(), new UTExposureAction().startBuild().
                    buildUTBlock("promotionlayer")
                    .builderUTPosition("promotion").commit());
            CartCouponTitleModel promotionTitle = new CartCouponTitleModel();
            promotionTitle.setTitle("促销活动");
            couponList.add(promotionTitle);
            // Same fold as red packets, with a threshold of three and kind 0. Example: a title at
            // index 8 leaves size 9, so mPromotionIndex = 12; promotions fill 9 to 11 and the more
            // row takes 12.
            if (mPromotionAll.size() > 3) {
                mPromotionIndex = couponList.size() + 3;
                if (mPromotionExpand) {
                    couponList.addAll(mPromotionAll);
                } else {
                    couponList.addAll(mPromotionAll.subList(0, 3));
                }
                couponList.add(new CouponPromotionMore(0, mPromotionExpand));
            } else {
                couponList.addAll(mPromotionAll);
            }
        }
        SomeCouponView someCouponView = model.getSomeCouponView();
        if (someCouponView != null) {
            // Coupon rows are built with mPelriToManager, which initDx creates in the constructor,
            // so this must not run before construction finishes.
            List<ListItem> dataList = CouponRepository.buildAvailableCouponItems(someCouponView, mPelriToManager, someCouponView.getCouponTemplate());  // 待领取
            if (ListUtils.isNotEmpty(dataList)) {
                TrackHelper.trackAction(getContext(), new UTExposureAction().startBuild().
                        buildUTBlock("promotionlayer")
                        .builderUTPosition("coupon").commit());
                couponList.addAll(dataList);
            }
        }

        // With no rows the empty view replaces the list; otherwise the first result creates the
        // adapter and later ones swap its items, keeping the listener and the RecyclerView
        // binding.
        if (ListUtils.isEmptyCollection(couponList)) {
            showEmpty();
        } else {
            if (mCouponAdapter == null) {
                updateView(couponList);
            } else {
                mCouponAdapter.replaceItems(couponList);
            }
        }
    }

    /**
     * Uses the server's template when hasRemoteDxTemplateConfig accepts it, otherwise a built-in
     * fallback with fixed name, version and download address, so the price card can still render.
     */
    private DXTemplateItem createDxTemplateItem(PromotionCollectModel model) {
        //给一个兜底的
        PriceFormulaTemplate priceFormulaTemplate = model.getPriceFormulaTemplate();
        if (hasRemoteDxTemplateConfig(priceFormulaTemplate)) {
            DXTemplateItem dxTemplateItem = new DXTemplateItem();
            dxTemplateItem.name = priceFormulaTemplate.getName();
            dxTemplateItem.version = priceFormulaTemplate.getVersion();
            dxTemplateItem.templateUrl = priceFormulaTemplate.getUrl();
            return dxTemplateItem;
        }
        DXTemplateItem dxTemplateItem = new DXTemplateItem();
        dxTemplateItem.name = "kl_coupon_calculation_formula";
        dxTemplateItem.version = 6;
        dxTemplateItem.templateUrl = "https://ossgw.alicdn.com/rapid-oss-bucket/1632300699382/kl_coupon_calculation_formula.zip";
        return dxTemplateItem;
    }

    /**
     * A remote template counts only with a non-empty url and name and a non-zero version; a null
     * template or any missing part selects the fallback.
     */
    private boolean hasRemoteDxTemplateConfig(PriceFormulaTemplate priceFormulaTemplate) {
        if (priceFormulaTemplate == null) {
            return false;
        }
        if (!TextUtils.isEmpty(priceFormulaTemplate.getUrl())
                && !TextUtils.isEmpty(priceFormulaTemplate.getName())
                && priceFormulaTemplate.getVersion() != 0) {
            return true;
        }
        return false;
    }

    /**
     * Creates the template manager shared by coupon row building and the template holders, and
     * registers one widget builder and one event handler under fixed ids.
     */
    private void initDx() {
        mPelriToManager = new PelriToManager(getContext(), "ticket");
        mPelriToManager.engine.registerWidget(4347187227595185100L, new ImageRichTextWidgetNode.ImageRichTextWidgetNodeBuilder());
        mPelriToManager.engine.registerEventHandler(33253194828L, new CouponEventHandler());
    }

    /**
     * Registers the holder classes for the row types and attaches the adapter; called only from
     * the first non-empty handleCouponData, since later results go through replaceItems.
     */
    public void updateView(List<ListItem> itemList) {
        mCouponAdapter = new BrickAdapter(itemList, new DefaultViewHolderRegistry()
                .register(CouponWithGoodsHolder.class)
                .register(CouponWithGoodsTitleHolder.class)
                .register(AllowanceHolder.class)
                .register(SalesPromotionHolder.class)
                .register(SalesPromotionMoreHolder.class)
                .register(RedPacketHolder.class)
                .register(CouponConsumptionFundHolder.class)
                .register(DivideLineHolder.class)
                .register(CouponDXHolder.class)
                .register(PelriToTemplateHolder.class)
        );
        // All row callbacks arrive here; the holder type picks the branch and parameter picks the
        // action within it.
        mCouponAdapter.itemListener = new ViewActionListener() {
            @Override
            public void onAfterAction(CommViewHolder holder, int action, int parameter) {
                // Tapping a red packet row claims it directly through fetchRedPacket.
                if (holder instanceof RedPacketHolder) {
                    //红包
                    fetchRedPacket(((RedPacketHolder) holder).getT());
                } else if (holder instanceof SalesPromotionMoreHolder) {
                    CouponPromotionMore couponPromotionMore = ((SalesPromotionMoreHolder) holder).getT();
                    // Parameter 0 folds the promotion block and 1 the red packet block, mirroring
                    // the first argument given to CouponPromotionMore in handleCouponData; nothing
                    // happens while the matching index is -1.
                    if (parameter == 0) {
                        if (mPromotionIndex != -1) {
                            // Folding removes promotions from the fourth on; unfolding inserts
                            // them at mPromotionIndex, just before the more row. The flag and the
                            // row's own state change together, so a reload rebuilds the same view.
                            if (couponPromotionMore.getExpand()) {
                                //collapse
                                mCouponAdapter.items.removeAll(mPromotionAll.subList(3, mPromotionAll.size()));
                                mPromotionExpand = false;
                                couponPromotionMore.setExpand(false);
                            } else {
                                //expand
                                mCouponAdapter.items.addAll(mPromotionIndex, mPromotionAll.subList(3, mPromotionAll.size()));
                                mPromotionExpand = true;
                                couponPromotionMore.setExpand(true);
                            }
                        }
                    } else if (parameter == 1) {
                        if (mRedPacketIndex != -1) {
                            // The hidden red packet count is size - 2, and the promotion block
                            // follows those rows, so mPromotionIndex moves by that count. Example:
                            // with five red packets and the promotion index at 12 while folded,
                            // unfolding inserts three rows before it and the index becomes 15.
                            int size = mRedPacketAll.size();
                            if (couponPromotionMore.getExpand()) {
                                //collapse
                                if (mPromotionIndex != -1) {
                                    mPromotionIndex = mPromotionIndex - (size - 2);
                                }
                                mCouponAdapter.items.removeAll(mRedPacketAll.subList(2, size));
                                mRedPacketExpand = false;
                                couponPromotionMore.setExpand(false);
                            } else {
                                //expand
                                if (mPromotionIndex != -1) {
                                    mPromotionIndex = mPromotionIndex + (size - 2);
                                }
                                mCouponAdapter.items.addAll(mRedPacketIndex, mRedPacketAll.subList(2, size));
                                mRedPacketExpand = true;
                                couponPromotionMore.setExpand(true);
                            }
                        }
                    }
                    // A full refresh covers both the inserted or removed rows and the toggled more
                    // row.
                    mCouponAdapter.notifyDataSetChanged();
                } else if (holder instanceof CouponWithGoodsHolder) {
                    final CartCouponModel couponModel = ((CouponWithGoodsHolder) holder).getT();
                    // 2 claims the coupon, 3 opens its target, 4 exchanges credits for it.
                    switch (parameter) {
                        case 2:
                            TrackHelper.trackAction(getContext(), new UTClickAction()
                                    .startBuild().buildUTBlock("receive")
                                    .buildActionType("点击")
                                    .commit());
                            fetchCoupon(couponModel);
                            break;
                        case 3:
                            useCoupon(couponModel);
                            break;
                        case 4: // 考拉豆兑换确认弹窗
                            // Without credit info from the last response, the exchange is dropped
                            // silently.
                            if (mCouponBeansInfo == null) {
                                return;
                            }
                            // With enough credits a dialog shows the cost and current balance; its
                            // confirm action claims through onExchangeConfirm, while the other
                            // listener only logs a cancel click. Too few credits opens the
                            // out-of-credits dialog instead.
                            if (mCouponBeansInfo.getUseableCredits() >= couponModel.creditsAmount) {
                                DialogFactory2.INSTANCE.createSimpleDialog(
                                        getContext(),
                                        "确认花费" + couponModel.creditsAmount + "考拉豆兑换？",
                                        "你当前考拉豆数：" + mCouponBeansInfo.getUseableCredits() + "豆",
                                        "取消",
                                        "确定"
                                ).build()
                                        .setConfirmAction(() -> onExchangeConfirm(couponModel))
                                        .setPositiveListener(() -> onExchangeCancel(couponModel))
                                        .show();
                            } else {
                                outOfBeans(couponModel.scmInfo);
                            }
                            break;
                        default:
                            break;
                    }
                } else if (holder instanceof CouponConsumptionFundHolder) {
                    // A tap on the consumption fund row reloads the whole list.
                    getData();
                }
            }

            // Claims through the regular fetchCoupon path, then logs the confirm click tagged with
            // the scheme id and scm.
            private void onExchangeConfirm(final CartCouponModel itemBean) {
                fetchCoupon(itemBean);
                TrackHelper.trackAction(getContext(), new UTClickAction().
                        startBuild().
                        buildCurrentPage("couponLayer")
                        .buildActionType("点击")
                        .buildUTBlock("confirmation_popup")
                        .builderUTPosition("确认")
                        .buildContent(String.valueOf(itemBean.getSchemeId()))
                        .buildUTKey("source", "商详页")
                        .buildUTScm(itemBean.utScm)
                        .commit());
            }

            // Only logs the cancel click; no claim or reload follows.
            private void onExchangeCancel(final CartCouponModel itemBean) {
                TrackHelper.trackAction(getContext(), new UTClickAction().
                        startBuild()
                        .buildCurrentPage("couponLayer")
                        .buildActionType("点击")
                        .buildUTBlock("confirmation_popup")
                        .builderUTPosition("取消")
                        .buildContent(String.valueOf(itemBean.getSchemeId()))
                        .buildUTKey("source", "商详页")
                        .buildUTScm(itemBean.utScm)
                        .commit());
            }

            // Every bound row is tagged 1, and the template holders receive the shared
            // mPelriToManager before they render.
            @Override
            public void onBindAction(CommViewHolder holder, int parameter) {
                holder.itemView.setTag(1);
                if (holder instanceof PelriToTemplateHolder) {
                    ((PelriToTemplateHolder) holder).setPelriToManager(mPelriToManager);
                }
                if (holder instanceof CouponDXHolder) {
                    ((CouponDXHolder) holder).setPelriToManager(mPelriToManager);
                }
            }
        };
        mRecyclerView.setAdapter(mCouponAdapter);
    }


    /**
     * Logged-out users are sent to login first; a successful login reloads the list without the
     * loading state, sets mNeedRefresh and calls fetchCoupon again, while a cancelled login ends
     * the attempt.
     */
    private void fetchCoupon(CartCouponModel itemBean) {
        if (itemBean == null) {
            return;
        } else if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            ServiceRegistry.getService(AccountService.class).startAccountAction(
                    getContext(),
                    "home_refresh",
                    34,
                    (requestCode, resultCode, data) -> {
                        if (RESULT_OK != resultCode) {
                            return;
                        }
                        getGoodsDetailCouponList();
                        mNeedRefresh = true;
                        fetchCoupon(itemBean);
                    });
            return;
        }
        CallbackHolder.Callback2<CouponExchange> callback2 = new CallbackHolder.Callback2<CouponExchange>() {
            @Override
            public void onSuccess(CouponExchange couponExchange) {
                // A null answer, or one whose message alert was shown, stops here with no toast,
                // flag or reload.
                if (couponExchange == null) {
                    return;
                } else if (MessageAlertHelper.showAlert(getContext(), couponExchange.getMessageAlert())) {
                    return;
                }
                ToastUtils.showTextToastAsync("领取成功", R.drawable.a6x);
                TrackHelper.trackAction(getContext(), new UTClickAction().startBuild()
                        .buildUTBlock("promotionlayer")
                        .builderUTPosition("coupon")
                        .buildUTScm(itemBean.utScm)
                        .commit());
                // Set before the reload, so callers see the claim even if the refreshed list fails
                // to load.
                hasFetchCoupon = true;
                getData();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // Each failure is reported to monitoring with scheme id, redeem code and error
                // code before it is handled.
                TrackHelper.trackAction(getContext(), new MonitorAction().startBuild().
                        buildID("优惠券领取失败").
                        buildNextId(String.valueOf(itemBean.getSchemeId())).
                        buildPosition(itemBean.getRedeemCode()).
                        buildZone("商详页").
                        buildStatus(String.valueOf(errorCode)).
                        buildContent(errorMsg).commit());
                // Error -45 starts phone verification, which retries the claim on success; other
                // errors with a message show it as a toast and reload, and errors without a
                // message change nothing more.
                if (errorCode == -45) {
                    checkPhone(itemBean);
                } else if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.showTextToast(errorMsg);
                    getData();
                }
            }
        };
        // A positive scheme id redeems by scheme id plus redeem code; zero or a negative id
        // exchanges by redeem code alone, through the same callback.
        if (itemBean.getSchemeId() > 0) {
            CouponApi.redeemCoupon(String.valueOf(itemBean.getSchemeId()), itemBean.getRedeemCode(), callback2);
        } else {
            CouponApi.exchangeGoodsCoupon(itemBean.getRedeemCode(), callback2);
        }
    }

    /**
     * Opens the bind-verifying page configured by a BusinessAccount with title, tips, button text
     * and a completion popup of type 0. Only an OK result whose "result" extra is true, with a
     * non-null coupon, retries fetchCoupon, so the null call from the event handler verifies the
     * phone without retrying.
     */
    private void checkPhone(final CartCouponModel itemBean) {
        BusinessAccount business = new BusinessAccount();
        business.setTitle("验证手机");
        business.setTips("请先验证手机号再领券");
        business.setBtnText("立即验证");
        BusinessAccount.VerifyResult result = new BusinessAccount.VerifyResult();
        result.setType(0);
        business.setCompletePopup(result);
        RouterInitializer.createRouter(getContext())
                .page("activityBindVerifyingPage")
                .putExtra("business_account", business)
                .startForResult((int requestCode, int resultCode, Intent data) -> {
                    if (resultCode == RESULT_OK && data != null) {
                        boolean verifySuccess = data.getBooleanExtra("result", false);
                        if (verifySuccess && itemBean != null) {
                            fetchCoupon(itemBean);
                        }
                    }
                });
    }

    // 考拉豆余额不足
    private void outOfBeans(String url) {
        // The guide image from mCouponBeansInfo is shown at 255 by 145 dp; the same pixel size
        // sets both the view and the image load, and the caller reaches this only after checking
        // that mCouponBeansInfo is non-null.
        QuanotoImageView view = (QuanotoImageView) LayoutInflater.from(getContext()).inflate(R.layout.a9e, null);
        int w = DensityUtils.dpToPx(255f);
        int h = DensityUtils.dpToPx(145f);
        view.setLayoutParams(new LinearLayout.LayoutParams(w, h));
        ImageLoaderManager.displayImageSized(new ImageOptions2(view, mCouponBeansInfo.getGuideImageUrl()), w, h);

        DialogFactory2.INSTANCE.createCommonDialog2(
                getContext(),
                "你当前豆数不足，无法兑换",
                null,
                view,
                null,
                "我知道了"
        ).build().show();
    }

    /**
     * Uses the same login gate as fetchCoupon, but after login it only retries the claim, without
     * a reload or setting mNeedRefresh.
     */
    private void fetchRedPacket(RedPacketView redPacket) {
        if (redPacket == null) {
            return;
        } else if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            ServiceRegistry.getService(AccountService.class).startAccountAction(
                    getContext(),
                    "home_refresh",
                    34,
                    (requestCode, resultCode, data) -> {
                        if (RESULT_OK != resultCode) {
                            return;
                        }
                        fetchRedPacket(redPacket);
                    });
            return;
        }
        // Passes the redeem code, a fixed 100 and the packet's benefit type; both error and
        // success reload the list.
        CouponApi.redeemCouponWithLocAndBenefit(redPacket.getRedeemCode(), 100, redPacket.getBenefitType(), new QuanotoRequestEngine.ResponseCallback<CouponExchange>() {
            @Override
            public void onError(int i, String errMsg, Object env) {
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastUtils.showTextToast(errMsg);
                }
                getData();
            }

            @Override
            public void onSuccess2(CouponExchange redPacketResult) {
                // A toast appears only when the response has a message alert with non-empty toast
                // text.
                if (redPacketResult != null && redPacketResult.getMessageAlert() != null
                        && StringHelper.isNotEmpty(redPacketResult.getMessageAlert().toast)) {
                    ToastUtils.showTextToast(redPacketResult.getMessageAlert().toast);
                }
                getData();
            }
        });
    }

    /**
     * Link type 1 opens the coupon goods page with a sort builder, type 2 opens the link value as
     * a router url, and any other type does nothing.
     */
    private void useCoupon(CartCouponModel couponModel) {
        if (couponModel == null) {
            return;
        }
        switch (couponModel.getLinkType()) {
            case 1:
                CouponSortBuilder couponSortBuilder = new CouponSortBuilder();
                Coupon coupon = new Coupon();
                coupon.setSchemeName(couponModel.getSchemeName());
                coupon.setCouponId(couponModel.getCouponId());
                couponSortBuilder.setDate(coupon);
                couponSortBuilder.setSortType("couponSearchTypeList");

                // View flags for the target page: top title and sort bar shown, bottom bar hidden.
                HashMap<String, Boolean> hashMap = new HashMap<>();
                hashMap.put("is_top_title_show", true);
                hashMap.put("is_sort_bar_show", true);
                hashMap.put("is_bottom_bar_show", false);
                couponSortBuilder.setView(hashMap);
                // Without a coupon id the builder is discarded and no page opens.
                if (StringHelper.isNotEmpty(couponModel.getCouponId())) {
                    RouterInitializer.createRouter(getContext()).page("couponGoodsPage")
                            .putExtra("sort_bulid", couponSortBuilder)
                            .putExtra("couponId", couponModel.getCouponId())
                            .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTBlock("promotionlayer").builderUTPosition("coupon").commit())
                            .start();
                }
                break;
            case 2:
                RouterInitializer.createRouter(getContext()).url(couponModel.getLinkValue())
                        .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTBlock("promotionlayer").builderUTPosition("coupon").commit())
                        .start();
                break;
        }
    }

    /**
     * Each attach reloads the list and starts receiving events; detach stops them, so events
     * posted while detached are not handled.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getData();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles only the first CouponModel454 row whose scheme id matches. After account
     * verification returns with the user logged in, it redeems with the event's redeem code and,
     * on success, marks that row taken with the returned coupon id and redraws just that row.
     */
    public void onEventMainThread(final TakeCouponEvent takeCouponEvent) {
        final long schemeId = takeCouponEvent.getSchemeId();
        final String redeemCode = takeCouponEvent.getRedeemCode();
        List<ListItem> items = mCouponAdapter.items;
        for (int i = 0; i < items.size(); i++) {
            ListItem mData = items.get(i);
            if (mData instanceof CouponModel454 && schemeId == ((CouponModel454) mData).getSchemeId()) {
                final ListItem itemBean = mData;
                // The row object and its index are captured for the asynchronous redeem callback
                // below.
                final int position = i;
                ServiceRegistry.getService(AccountService.class).startVerify(getContext(), new ActivityResultListener() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (ServiceRegistry.getService(AccountService.class).isLogin()) {
                            CouponApi.redeemCoupon(String.valueOf(schemeId), redeemCode, new CallbackHolder.Callback2<CouponExchange>() {

                                @Override
                                public void onSuccess(CouponExchange couponExchange) {
                                    if (couponExchange == null) {
                                        return;
                                    } else if (MessageAlertHelper.showAlert(getContext(), couponExchange.getMessageAlert())) {
                                        return;
                                    }

                                    ToastUtils.showTextToastAsync("领取成功", R.drawable.a6x);
                                    ((CouponModel454) itemBean).setTaken(true);
                                    ((CouponModel454) itemBean).setCouponIDToUse(couponExchange.getCouponId());
                                    mCouponAdapter.notifyItemChanged(position);
                                }

                                @Override
                                public void onFail(int errorCode, String errorMsg) {
                                    // Error -45 opens phone verification with a null coupon, so
                                    // the phone is verified but no retry follows.
                                    if (errorCode == -45) {
                                        checkPhone(null);
                                    } else if (!TextUtils.isEmpty(errorMsg)) {
                                        ToastUtils.showTextToast(errorMsg);
                                    }
                                }
                            });
                        }
                    }
                });
                break;
            }
        }
    }

    /**
     * Finds the first CouponDXModel whose data holds a skuPriceCalFormulaList array, writes the
     * tab index as defaultFormula of its first entry, passes the edited object to updateData and
     * redraws that row. The click is logged whether or not such a row was found.
     */
    public void onEventMainThread(PriceCalFormulaSwitchTabEvent priceCalFormulaSwitchTabEvent) {
        String tabDesc = priceCalFormulaSwitchTabEvent.getTabDesc();
        int tabIndex = priceCalFormulaSwitchTabEvent.getTabIndex();
        List<ListItem> items = mCouponAdapter.items;
        for (int i = 0; i < items.size(); i++) {
            ListItem mData = items.get(i);
            if (mData instanceof CouponDXModel) {
                CouponDXModel couponDXModel = (CouponDXModel) mData;
                JSONObject jsonObject = couponDXModel.getData().clone();
                Object data = jsonObject.get("skuPriceCalFormulaList");
                if (data instanceof JSONArray) {
                    JSONArray skuPriceCalFormulaList = (JSONArray) data;
                    // An empty array still gets updateData and a redraw, just without a new
                    // default.
                    if (skuPriceCalFormulaList.size() > 0) {
                        JSONObject skuPriceCalFormulaModel = skuPriceCalFormulaList.getJSONObject(0);
                        skuPriceCalFormulaModel.put("defaultFormula", tabIndex);
                    }
                    couponDXModel.updateData(jsonObject);
                    mCouponAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
        TrackHelper.trackAction(getContext(), new UTClickAction().
                startBuild().
                buildUTBlock("promotionlayer")
                .builderUTPosition("priceFormulaSwitchTab")
                .commit());
    }

    /**
     * Content layout used by BaseLoadingLayout; the constructor finds the RecyclerView inside it.
     */
    @Override
    public int createContentLayout() {
        return R.layout.sj;
    }

    /**
     * Only stores the values; they take effect at the next getData, so callers set them before the
     * view is attached.
     */
    public void setParamsFromGoodsDetail(String goodsId, String skuId, String districtCode, String streetCode,
                                         long contactId, String addressDetail, int defaultDistrict, Long businessLabel) {
        this.mGoodsId = goodsId;
        this.mSkuId = skuId;
        this.mDistrictCode = districtCode;
        this.mStreetCode = streetCode;
        this.mContactId = contactId;
        this.mAddressDetail = addressDetail;
        this.mDefaultDistrict = defaultDistrict;
        this.mBusinessLabel = businessLabel;
    }

    /**
     * True once a login started from fetchCoupon has succeeded.
     */
    public boolean getNeedRefresh() {
        return mNeedRefresh;
    }

    /**
     * True once any coupon claim through fetchCoupon has succeeded.
     */
    public boolean isHasFetchCoupon() {
        return hasFetchCoupon;
    }
}
