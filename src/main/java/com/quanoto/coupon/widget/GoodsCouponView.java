/*
 * Shows a coupon list for either the goods detail page (location 1) or the cart (location 2),
 * loading it whenever the view is attached to the window. getData picks the cart or goods-detail
 * query from mShowLocation, and both queries report to one callback. That callback stores the
 * credits info and turns the response into rows for a BrickAdapter, which is created once and then
 * refilled. Row actions arrive through the adapter listener and lead to four flows: expanding
 * suitable goods, claiming, using, or exchanging for credits after a confirmation dialog. Claiming
 * needs a login and may detour through phone verification before it retries. One of the setParams
 * methods must run before attach, and an EventBus registration held while attached lets a
 * TakeCouponEvent mark a matching row as taken.
 */
package com.quanoto.coupon.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import account.AccountService;
import account.ServiceRegistry;

import app.activity2.ActivityResultListener;
import app.alert.MessageAlertHelper;
import app.util2.ListUtils;
import app.coupon2.CouponApi;
import app.coupon2.CouponRepository;
import app.dialog.DialogFactory2;
import app.garrarex.PelriToManager;
import app.coupon.CouponEventHandler;
import app.pelrito.widget3.ImageRichTextWidgetNode;
import cart.event.TakeCouponEvent;
import app.image2.ImageLoaderManager;
import app.ui.corner.ListItem;
import router.RouterInitializer;
import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.ToastUtils;

import com.quanoto.base.service.account.BusinessAccount;
import com.quanoto.base.ui.recyclerview.LinearLayoutManagerWrapper;
import com.quanoto.coupon.R;
import com.quanoto.coupon.holder.CouponWithGoodsHolder;
import com.quanoto.coupon.holder.CouponWithGoodsTitleHolder;
import com.quanoto.coupon.holder.PelriToTemplateHolder;
import com.quanoto.coupon.model.CartCouponModel;
import com.quanoto.coupon.model.Coupon;
import com.quanoto.coupon.model.CouponBeansInfo;
import com.quanoto.modules.coupon.model.CouponGoodsModel;
import com.quanoto.coupon.model.CouponModel454;
import com.quanoto.modules.coupon.model.CouponSortBuilder;
import com.quanoto.coupon.model.GoodsCouponInfoVo;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.adapter.comm.ViewActionListener;
import com.quanoto.modules.brick.component.BaseLoadingLayout;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.coupon.model.CouponExchange;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.android.dinamicx.DinamicXEngine;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用来展示商详，购物车的优惠券列表
 */

public class GoodsCouponView extends BaseLoadingLayout<RecyclerView> {

    /**
     * 具体展示位置，1-商详页，2-购物车
     */
    private int mShowLocation;
    /**
     * 商品ID
     */
    private String mGoodsId;
    /**
     * 查询优惠券需要的参数，仓信息
     */
    private List<Object> mCurrentWareHouse;
    /**
     * 查询优惠券需要的参数，商品信息
     */
    private List<Object> mCartGoodsList;
    /**
     * 优惠券相关数据
     */
    private CouponBeansInfo mCouponBeansInfo;
    /**
     * 列表adapter
     */
    private BrickAdapter mCouponAdapter;

    /**
     * 数据刷新，是否要通知更新优惠券上一级页面
     */
    private boolean mNeedRefresh;

    /**
     * Assigned only in initDx during construction, so every row bound later shares this single
     * instance.
     */
    private PelriToManager mPelriToManager;

    /**
     * 是否领过
     */
    private boolean hasFetchCoupon = false;

    public GoodsCouponView(Context context) {
        // Passes null attributes so that all setup lives in the three-argument constructor.
        this(context, null);
    }

    public GoodsCouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Fills the parent and shows a vertical list; the no-network retry reruns getData, and the
     * PelriTo setup is done here so it is ready before any row binds.
     */
    public GoodsCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Uses a vertical, non-reversed layout so rows appear in the order the repository builds
        // them.
        getView().setLayoutManager(new LinearLayoutManagerWrapper(getContext(), LinearLayoutManager.VERTICAL, false));
        ((SimpleItemAnimator) getView().getItemAnimator()).setSupportsChangeAnimations(false);
        // This view appears when handleCouponData gets an empty item list.
        setEmptyView(LayoutInflater.from(context).inflate(R.layout.coupon_pop_empty, null));
        setLoadingNoNetworkListener(() -> getData());
        initDx();
    }

    @Override
    public int createContentLayout() {
        return R.layout.coupon_pop_layout;
    }

    private void initDx() {
        // One manager per view, handed to every PelriToTemplateHolder in onBindAction, so the
        // widget and handler registered below apply to all template rows.
        mPelriToManager = new PelriToManager(getContext(), "ticket");
        DinamicXEngine engine = mPelriToManager.engine;

        // The engine keys the widget builder and the handler by these fixed ids, so templates
        // bound through this manager can use the image rich-text widget and send events to
        // CouponEventHandler.
        engine.registerWidget(4347187227595185100L, new ImageRichTextWidgetNode.ImageRichTextWidgetNodeBuilder());
        engine.registerEventHandler(33253194828L, new CouponEventHandler());
    }

    /**
     * 购物车页面调用,必须在显示弹框前调用此接口
     */
    public void setParamsFromCart(List<Object> currentWareHouse, List<Object> cartGoodsList) {
        // mCurrentWareHouse feeds the cart query in getData, while mCartGoodsList is only read
        // later, by getCouponSuitGoodsList when a row is expanded.
        mCurrentWareHouse = currentWareHouse;
        mCartGoodsList = cartGoodsList;
        mShowLocation = 2;
    }

    /**
     * 商详页面调用，必须在显示弹框前调用此接口
     */
    public void setParamsFromGoodsDetail(String goodsId) {
        mGoodsId = goodsId;
        // Any location other than 2, including the default 0 when no setter ran, makes getData
        // take the goods-detail query with this id.
        mShowLocation = 1;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so detaching and reattaching the view fetches the list again.
        getData();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the register in onAttachedToWindow, so TakeCouponEvent is only handled while
        // the view is attached.
        EventBus.getDefault().unregister(this);
    }

    /**
     * One callback serves both the cart and the goods-detail query, so both screens take the same
     * path from response to rows.
     */
    private QuanotoRequestEngine.ResponseCallback<GoodsCouponInfoVo> mCouponDataCallBack = new QuanotoRequestEngine.ResponseCallback<GoodsCouponInfoVo>() {
        @Override
        public void onError(int errorCode, String errorMsg, Object extra) {
            // The no-network state carries the retry listener set in the constructor, which calls
            // getData again; a server message, if there is one, is also toasted.
            showLoadingNoNetwork();
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtils.showTextToast(errorMsg);
            }
        }

        @Override
        public void onSuccess2(GoodsCouponInfoVo couponInfoVo) {
            // Loading is ended before the null check, so a null body dismisses the spinner but
            // leaves the current rows and credits info unchanged.
            endLoading();
            if (couponInfoVo == null) {
                return;
            }
            // Kept for the credits exchange action (4) and for the guide image in outOfBeans.
            mCouponBeansInfo = couponInfoVo.userCreditsInfo;
            handleCouponData(couponInfoVo);
        }
    };

    private void getData() {
        // Every fetch, including the refetches after a claim, shows the loading overlay until the
        // callback runs.
        showLoadingTranslate();
        if (2 == mShowLocation) {
            getCartCouponList();
        } else {
            getGoodsDetailCouponList();
        }
    }

    private void getCartCouponList() {
        CouponRepository.getCartCouponInfo(mCurrentWareHouse, mCouponDataCallBack);
    }

    private void getGoodsDetailCouponList() {
        CouponRepository.getCouponCreditsList(mGoodsId, mCouponDataCallBack);
    }

    private void handleCouponData(GoodsCouponInfoVo data) {
        List<ListItem> itemList = new ArrayList<>();
        // The repository chooses and orders the rows from the location and the response; this
        // method only decides how to show them.
        itemList.addAll(CouponRepository.buildCanGetCouponItems(mShowLocation, data));
        // An empty result shows the empty view, and an adapter that already exists keeps its old
        // items.
        if (ListUtils.isEmptyCollection(itemList)) {
            showEmpty();
        } else {
            // The first non-empty result builds the adapter and its listener; later results only
            // swap the items, so the same adapter and listener stay attached.
            if (mCouponAdapter == null) {
                updateView(itemList);
            } else {
                mCouponAdapter.replaceItems(itemList);
            }
        }
    }

    public void updateView(List<ListItem> itemList) {
        // Each call builds a fresh adapter that knows three row holder types; items of any other
        // type have no holder registered here.
        mCouponAdapter = new BrickAdapter(itemList, new DefaultViewHolderRegistry()
                .register(CouponWithGoodsHolder.class)
                .register(CouponWithGoodsTitleHolder.class)
                .register(PelriToTemplateHolder.class));
        mCouponAdapter.itemListener = new ViewActionListener() {
            @Override
            public void onAfterAction(CommViewHolder holder, int position, int action) {
                // Every action casts the bound item to CartCouponModel before the switch, so the
                // action codes below assume that row type.
                final CartCouponModel model = (CartCouponModel) holder.getT();
                switch (action) {
                    case 1:
                        TrackHelper.trackAction(getContext(), new UTClickAction()
                                .startBuild()
                                .buildUTBlock("goods_shoppingcart")
                                .buildActionType("点击")
                                .commit());
                        getCouponSuitGoodsList(model);
                        break;
                    case 2:
                        TrackHelper.trackAction(getContext(), new UTClickAction()
                                .startBuild()
                                .buildUTBlock("receive")
                                .buildActionType("点击")
                                .commit());
                        fetchCoupon(model);
                        break;
                    case 3:
                        useCoupon(model);
                        break;
                    case 4:
                        // Without credits info, from a missing or null response, the exchange
                        // action does nothing.
                        if (mCouponBeansInfo == null) {
                            return;
                        }
                        // A balance equal to the cost counts as enough; for example, with 120
                        // usable credits and a cost of 100 the confirmation dialog opens, while
                        // with 80 the shortfall dialog from outOfBeans opens instead.
                        if (mCouponBeansInfo.getUseableCredits() >= model.creditsAmount) {
                            // The confirm action claims through confirmCoupon, and the positive
                            // listener only records a cancel click.
                            DialogFactory2.INSTANCE.createSimpleDialog(getContext(),
                                    "确认花费" + model.creditsAmount + "考拉豆兑换？",
                                    "你当前考拉豆数：" + mCouponBeansInfo.getUseableCredits() + "豆", "取消", "确定").
                                    build().
                                    setConfirmAction(() -> {
                                        confirmCoupon(model);
                                    }).
                                    setPositiveListener(() -> {
                                        cancelCoupon(model);
                                    }).
                                    show();
                        } else {
                            outOfBeans(model.scmInfo);
                        }
                        break;
                }
            }

            @Override
            public void onBindAction(CommViewHolder holder, int position) {
                // Each bound row gets the location as its view tag, so the holder's view carries
                // which screen the list is on.
                holder.itemView.setTag(mShowLocation);
                // Template rows get the shared manager again at every bind, so a recycled holder
                // always has it.
                if (holder instanceof PelriToTemplateHolder) {
                    PelriToTemplateHolder pelriToTemplateHolder = (PelriToTemplateHolder) holder;
                    pelriToTemplateHolder.setPelriToManager(mPelriToManager);
                }
            }

            // Only records the cancel click; no request is made and the row is not changed.
            private void cancelCoupon(CartCouponModel model) {
                TrackHelper.trackAction(getContext(), new UTClickAction()
                        .startBuild()
                        .buildCurrentPage("couponLayer")
                        .buildActionType("点击")
                        .buildUTBlock("confirmation_popup")
                        .builderUTPosition("取消")
                        .buildContent(String.valueOf(model.getSchemeId()))
                        .buildUTKey("source", 2 == mShowLocation ? "购物车" : "商详页")
                        .buildUTScm(model.utScm)
                        .commit());
            }

            // The claim request starts first and the click is tracked right after, without waiting
            // for the claim result.
            private void confirmCoupon(CartCouponModel model) {
                fetchCoupon(model);
                TrackHelper.trackAction(getContext(), new UTClickAction()
                        .startBuild()
                        .buildCurrentPage("couponLayer")
                        .buildActionType("点击")
                        .buildUTBlock("confirmation_popup")
                        .builderUTPosition("确认")
                        .buildContent(String.valueOf(model.getSchemeId()))
                        .buildUTKey("source", 2 == mShowLocation ? "购物车" : "商详页")
                        .buildUTScm(model.utScm)
                        .commit());
            }
        };
        getView().setAdapter(mCouponAdapter);
    }

    private void useCoupon(CartCouponModel model) {
        if (model == null) {
            return;
        }
        // The click is tracked for every non-null model, even when the link type below matches no
        // case and nothing opens.
        TrackHelper.trackAction(getContext(), new UTClickAction()
                .startBuild()
                .buildUTBlock("to_use")
                .buildContent(String.valueOf(model.getSchemeId()))
                .buildUTScm(model.utScm)
                .commit());
        // Link type 1 opens the coupon goods page, link type 2 opens the model's link value as a
        // URL, and any other type does nothing more.
        switch (model.getLinkType()) {
            case 1:
                // The sort builder carries the coupon's name and id, with the coupon search sort
                // type, to the goods page.
                CouponSortBuilder builder = new CouponSortBuilder();
                Coupon coupon = new Coupon();
                coupon.setSchemeName(model.getSchemeName());
                coupon.setCouponId(model.getCouponId());
                builder.setDate(coupon);
                builder.setSortType("couponSearchTypeList");
                // The flags ask the goods page to show its top title and sort bar and to hide its
                // bottom bar.
                Map<String, Boolean> view = new HashMap<>();
                view.put("is_top_title_show", true);
                view.put("is_sort_bar_show", true);
                view.put("is_bottom_bar_show", false);
                builder.setView(view);
                // The builder is always built, but the page only opens when the coupon id is
                // non-empty.
                if (StringHelper.isNotEmpty(model.getCouponId())) {
                    RouterInitializer.createRouter(getContext()).withPage("couponGoodsPage").putExtra("sort_bulid", builder).putExtra("couponId", model.getCouponId()).
                            putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                                    .buildCurrentPage("couponLayer")
                                    .buildUTBlock("to_use")
                                    .buildZone("去使用")
                                    .buildContent(String.valueOf(model.getSchemeId()))
                                    .buildScm(model.scmInfo)
                                    .buildUTScm(model.utScm)
                                    .commit())
                            .start();
                }
                break;
            case 2:
                RouterInitializer.createRouter(getContext()).withUrl(model.getLinkValue()).
                        putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                                .buildCurrentPage("couponLayer")
                                .buildUTBlock("to_use")
                                .buildZone("去使用")
                                .buildContent(String.valueOf(model.getSchemeId()))
                                .buildScm(model.scmInfo)
                                .buildUTScm(model.utScm)
                                .commit()).start();
                break;
        }
    }

    public void onEventMainThread(TakeCouponEvent event) {
        final long schemeId = event.getSchemeId();
        final String redeemCode = event.getRedeemCode();
        // Scans the adapter's items for the first CouponModel454 whose scheme id matches the
        // event, and handles only that one row because of the break.
        List<ListItem> dataList = mCouponAdapter.items;
        for (int i = 0; i < dataList.size(); i++) {
            final ListItem item = dataList.get(i);
            if (item instanceof CouponModel454 && schemeId == ((CouponModel454) item).getSchemeId()) {
                final int position = i;
                // Verification runs first; the redemption is sent only if the account is logged in
                // when the result returns, whatever the result code is.
                ServiceRegistry.getService(AccountService.class).startVerify(getContext(), new ActivityResultListener() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (ServiceRegistry.getService(AccountService.class).isLogin()) {
                            // Redeems with the scheme id and the redeem code carried by the event,
                            // not with values from the row.
                            CouponApi.redeemCoupon(String.valueOf(schemeId), redeemCode, new CallbackHolder.Callback2<CouponExchange>() {
                                @Override
                                public void onSuccess(CouponExchange exchange) {
                                    if (exchange == null) {
                                        return;
                                    }
                                    // When the server sends an alert it is shown instead of the
                                    // success toast, and the row is not marked as taken.
                                    if (MessageAlertHelper.showAlert(getContext(), exchange.getMessageAlert())) {
                                        return;
                                    }
                                    ToastUtils.showTextToastAsync("领取成功", R.drawable.coupon_toast_get_success);
                                    ((CouponModel454) item).setTaken(true);
                                    mCouponAdapter.notifyItemChanged(position);
                                }

                                @Override
                                public void onFail(int errorCode, String errorMsg) {
                                    // Error -45 opens phone verification with a null model, so a
                                    // successful verification does not retry this redemption.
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
     * 领取优惠券
     */
    private void fetchCoupon(final CartCouponModel model) {
        // A null model ends the claim without a request or a toast.
        if (model == null) {
            return;
        }
        // A logged-out user is sent to the login flow first, and the claim continues only from the
        // login result.
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {

            ServiceRegistry.getService(AccountService.class).startAccountAction(getContext(), "home_refresh", 34, new ActivityResultListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // A cancelled or failed login ends the flow with no reload and no claim.
                    if (Activity.RESULT_OK != resultCode) {
                        return;
                    }
                    // After a login the list is reloaded for the new account, the parent is
                    // flagged to refresh, and the claim is retried, now passing the login check.
                    if (1 == mShowLocation) {
                        getGoodsDetailCouponList();
                    } else {
                        getCartCouponList();
                    }
                    mNeedRefresh = true;
                    fetchCoupon(model);
                }
            });
            return;
        }
        // One callback serves both the scheme-id redemption and the redeem-code exchange below.
        CallbackHolder.Callback2<CouponExchange> callback = new CallbackHolder.Callback2<CouponExchange>() {
            @Override
            public void onSuccess(CouponExchange exchange) {
                if (exchange == null) {
                    return;
                }
                // A server alert replaces the success toast and the reload, and hasFetchCoupon
                // stays unchanged.
                if (MessageAlertHelper.showAlert(getContext(), exchange.getMessageAlert())) {
                    return;
                }
                ToastUtils.showTextToastAsync("领取成功", R.drawable.coupon_toast_get_success);
                // A successful claim sets the flag read by isHasFetchCoupon and reloads the whole
                // list to show the new coupon state.
                hasFetchCoupon = true;
                getData();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // Every failure is reported to monitoring with the scheme id, the redeem code, the
                // location and the error before it is handled.
                TrackHelper.trackAction(getContext(), new MonitorAction().startBuild()
                        .buildID("优惠券领取失败")
                        .buildNextId(String.valueOf(model.getSchemeId()))
                        .buildPosition(model.getRedeemCode())
                        .buildZone(2 == mShowLocation ? "购物车" : "商详页")
                        .buildStatus(String.valueOf(errorCode))
                        .buildContent(errorMsg)
                        .commit());
                // Error -45 sends the user to phone verification with this model, and checkPhone
                // retries the claim once verification succeeds.
                if (errorCode == -45) {
                    checkPhone(model);
                } else if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.showTextToast(errorMsg);
                    getData();
                }
            }
        };
        // For example, scheme id 57 redeems by that id plus the redeem code, while 0 or a negative
        // id falls back to exchanging by the redeem code alone.
        if (model.getSchemeId() > 0L) {
            CouponApi.redeemCoupon(String.valueOf(model.getSchemeId()), model.getRedeemCode(), callback);
        } else {
            CouponApi.exchangeGoodsCoupon(model.getRedeemCode(), callback);
        }
    }

    /**
     * 校验手机号
     */
    private void checkPhone(final CartCouponModel model) {
        // Builds the title, tips and button text shown on the phone verification page opened
        // below.
        BusinessAccount businessAccount = new BusinessAccount();
        businessAccount.setTitle("验证手机");
        businessAccount.setTips("请先验证手机号再领券");
        businessAccount.setBtnText("立即验证");
        BusinessAccount.VerifyResult verifyResult = new BusinessAccount.VerifyResult();
        verifyResult.setType(0);
        businessAccount.setCompletePopup(verifyResult);
        RouterInitializer.createRouter(getContext()).withPage("activityBindVerifyingPage").putExtra("business_account", businessAccount).
                startForResult(new ActivityResultListener() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        // A cancelled verification page ends here and nothing is retried.
                        if (Activity.RESULT_OK != resultCode) {
                            return;
                        }
                        // The claim is retried only when the page returns a true result extra and
                        // a model was passed; the event path passes null, so it never retries
                        // here.
                        if (data != null && data.getBooleanExtra("result", false)) {
                            if (model != null) {
                                fetchCoupon(model);
                            }
                        }
                    }
                });
    }

    /**
     * 获取优惠券适用的商品列表
     */
    private void getCouponSuitGoodsList(final CartCouponModel model) {
        // Goods are loaded at most once per model at a time; the load status values used here are
        // set only by this method.
        if (model == null) {
            return;
        }
        // Only status 0 or 3 may request; 1 means a request is running and 2 means goods are
        // already loaded, so repeated taps in those states do nothing.
        if (!(model.getCouponLoadStatus() == 0 ||
                3 == model.getCouponLoadStatus())) {
            return;
        }
        showLoadingTranslate();
        // Marked as running before the request, so a second tap during the request is ignored.
        model.setCouponLoadStatus(1);
        // The cart goods list comes from setParamsFromCart; if only setParamsFromGoodsDetail was
        // called, it is still null here.
        CouponRepository.getSuitableCartGoods(model, mCartGoodsList, new CallbackHolder.Callback2<List<CouponGoodsModel>>() {
            @Override
            public void onSuccess(List<CouponGoodsModel> goodsList) {
                endLoading();
                model.setGoodsList(goodsList);
                // Non-empty goods mark the model loaded (2) and expanded (1); an empty list
                // collapses the row and sets status 3, so a later tap can try again.
                if (!ListUtils.isEmptyCollection(goodsList)) {
                    model.setCouponLoadStatus(2);
                    model.setExpandStatus(1);
                } else {
                    model.setExpandStatus(0);
                    model.setCouponLoadStatus(3);
                }
                // The full list is redrawn because expanding or collapsing changes this row's
                // content.
                mCouponAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                endLoading();
                mCouponAdapter.notifyDataSetChanged();
                // A failure collapses the row and sets status 3, so a later tap can request the
                // goods again.
                model.setExpandStatus(0);
                model.setCouponLoadStatus(3);
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.showTextToast(errorMsg);
                }
            }
        });
    }

    /**
     * True only after the login-then-claim path in fetchCoupon; nothing in this class resets it to
     * false.
     */
    public boolean getNeedRefresh() {
        return mNeedRefresh;
    }

    private void outOfBeans(String scmInfo) {
        // The guide image is sized to 255 by 145 dp, converted to pixels, and the image load uses
        // the same pixel size.
        int width = DensityUtils.dpToPx(255.0F);
        int height = DensityUtils.dpToPx(145.0F);
        QuanotoImageView imageView = (QuanotoImageView) LayoutInflater.from(getContext()).inflate(R.layout.coupon_bean_remind_dialog_layout, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        imageView.setLayoutParams(layoutParams);
        // mCouponBeansInfo is non-null here, because the exchange action returns early when it is
        // null.
        ImageLoaderManager.displayImageSized(new ImageOptions2(imageView, mCouponBeansInfo.getGuideImageUrl()), width, height);
        DialogFactory2.INSTANCE.createCommonDialog2(getContext(), "你当前豆数不足，无法兑换", null,
                imageView, null, "我知道了").build().show();
    }

    /**
     * Set only by a successful claim through fetchCoupon; a redemption driven by TakeCouponEvent
     * does not change it.
     */
    public boolean isHasFetchCoupon() {
        return hasFetchCoupon;
    }
}
