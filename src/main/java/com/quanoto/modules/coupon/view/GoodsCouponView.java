/*
 * Shows a scrollable coupon list for either a goods detail page or a cart warehouse, and fetches
 * it from the server each time the view is attached. One of the setParams methods must run before
 * attachment, because it sets mShowLocation, which getData reads to choose between the cart
 * request and the goods detail request. Both list requests report to the shared mDataCallBack,
 * which rebuilds the adapter. Item actions from the adapter lead to claiming a coupon, opening its
 * goods page or link, or loading inline the goods it applies to. Each request picks its host,
 * path, body shape and send method from a runtime switch.
 */
package com.quanoto.modules.coupon.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quanoto.R;
import account.ServiceRegistry;
import com.quanoto.base.ui.recyclerview.LinearLayoutManagerWrapper;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.core.app.OnActivityResultListener;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import app.ui.corner.ListItem;
import com.quanoto.modules.brick.component.BaseLoadingLayout;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.buy.helper.BuyAlertHelper;
import com.quanoto.modules.cart.model.CartGoodsCouponModel;
import com.quanoto.modules.coupon.activity.CouponGoodsActivity;
import com.quanoto.modules.coupon.CouponStatistics;
import com.quanoto.modules.coupon.manager.CartCouponCallback;
import com.quanoto.modules.coupon.manager.CartCouponParser;
import com.quanoto.modules.coupon.manager.CouponApiSwitch;
import com.quanoto.modules.coupon.manager.GoodsDetailCouponCallback;
import com.quanoto.modules.coupon.manager.GoodsDetailCouponParser;
import com.quanoto.modules.coupon.manager.SuitableGoodsCallback;
import com.quanoto.modules.coupon.manager.SuitableGoodsParser;
import com.quanoto.modules.coupon.holder.CouponCardItem;
import com.quanoto.modules.coupon.holder.CouponGoodsItem;
import com.quanoto.modules.coupon.model.CartCouponModel;
import com.quanoto.modules.coupon.model.Coupon;
import com.quanoto.modules.coupon.model.CouponExchange;
import com.quanoto.modules.coupon.model.CouponSortBuilder;
import goodsdetail.GoodsDetailNetManager;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.NetConfig;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.core.center.router.Router;
import account.AccountService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsCouponView extends BaseLoadingLayout<RecyclerView> {
    /**
     * These are the action types the adapter reports. Values 1 and 2 are also compared against
     * mShowLocation, where 1 means goods detail and 2 means cart.
     */
    public static final int MSG_FETCH_COUPON = 0x2;
    public static final int MSG_LOAD_GOODS = 0x1;
    public static final int MSG_USE_COUPON = 0x3;
    /**
     * Goods sent when loading the goods a coupon applies to. mCurrentWareHouse is sent instead
     * when loading the cart coupon list itself.
     */
    private List<CartGoodsCouponModel> mCartGoodsList;
    private BrickAdapter mCouponAdapter;
    private List<CartGoodsCouponModel> mCurrentWareHouse;
    /**
     * Both coupon list requests use this callback. Success clears the loading state and replaces
     * the adapter with the new list. Failure shows the no-network state, and that state's retry
     * listener calls getData again.
     */
    private RequestCallbacks.RequestCallback2<List<ListItem>> mDataCallBack = new RequestCallbacks.RequestCallback2<List<ListItem>>() {
        @Override
        public final void onSuccess(List<ListItem> couponList) {
            endLoading();
            updateView(couponList);
        }

        @Override
        public final void onFailure(int code, String msg) {
            showLoadingNoNetwork();
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showToast(msg);
            }
        }
    };
    private String mGoodsId;
    /**
     * Set to true only after a login started to claim a coupon succeeds. Callers read it through
     * getNeedRefresh to decide whether to reload their own data.
     */
    private boolean mNeedRefresh;
    /**
     * 1 for goods detail and 2 for cart. It stays 0 if neither setter ran, and then getData takes
     * the goods detail branch with whatever mGoodsId holds.
     */
    private int mShowLocation;

    public GoodsCouponView(Context context) {
        this(context, null);
    }

    public GoodsCouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // -1 is match parent in both directions. Layout manager orientation 1 lays rows out
        // vertically and not reversed.
        setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        getView().setLayoutManager(new LinearLayoutManagerWrapper(getContext(), 1, false));
        // The no-network state offers a retry, which repeats the same request chosen by
        // mShowLocation.
        setLoadingNoNetworkListener(new BaseLoadingLayout.OnLoadingNoNetworkListener() {
            @Override
            public void onLoadingNoNetwork() {
                getData();
            }
        });
    }

    public void setParamsFromGoodsDetail(String goodsId) {
        this.mGoodsId = goodsId;
        this.mShowLocation = 1;
        // The statistics location is one less than mShowLocation: 0 for goods detail, 1 for cart.
        CouponStatistics.setShowLocation(0);
    }

    public void setParamsFromCart(List<CartGoodsCouponModel> currentWareHouse,
                                  List<CartGoodsCouponModel> cartGoodsList) {
        this.mCurrentWareHouse = currentWareHouse;
        this.mCartGoodsList = cartGoodsList;
        this.mShowLocation = 2;
        CouponStatistics.setShowLocation(1);
    }

    public boolean getNeedRefresh() {
        return this.mNeedRefresh;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Every attach reloads, so removing and re-adding the view fetches a fresh list.
        getData();
    }

    public void updateView(List<ListItem> couponLists) {
        // A new adapter is built for each list instead of updating the old one. Both item types
        // must be registered so their rows can bind.
        this.mCouponAdapter = new BrickAdapter(couponLists, new com.quanoto.modules.brick.adapter.comm.AdapterConfig().register(CouponCardItem.class).register(CouponGoodsItem.class));
        this.mCouponAdapter.actionListener = new com.quanoto.modules.brick.adapter.comm.AdapterActionListener() {
            @Override
            public final void onBindAction(com.quanoto.modules.brick.adapter.comm.BaseViewHolder holder, int i) {
            }

            @Override
            public final void onAfterAction(com.quanoto.modules.brick.adapter.comm.BaseViewHolder holder, int position, int actionType) {
                // Every action is assumed to come from a row whose bound item is a
                // CartCouponModel. Each handler below returns early if it gets null.
                CartCouponModel model = (CartCouponModel) holder.getT();

                switch (actionType) {
                    case GoodsCouponView.MSG_LOAD_GOODS:
                        CouponStatistics.trackClick("购物车适用商品");
                        getCouponSuitGoodsList(model);
                        break;
                    case GoodsCouponView.MSG_FETCH_COUPON:
                        CouponStatistics.trackClick("领取");
                        fetchCoupon(model);
                        break;
                    case GoodsCouponView.MSG_USE_COUPON:
                        // Unlike the other two actions, which send a click event, using a coupon
                        // records a flow dot for the coupon layer.
                        new BaseDotBuilder().flowDotByLayer("couponLayer", false, new CouponStatistics.UseCouponDotAction());
                        useCoupon(model);
                        break;
                }
            }
        };
        this.getView().setAdapter(this.mCouponAdapter);
    }

    @Override
    public int createContentLayout() {
        return R.layout.ks;
    }

    /**
     * 获取优惠券
     */
    private void fetchCoupon(final CartCouponModel model) {
        // Without a model there is no redeem code to send, so the tap is dropped.
        if (null == model) {
            return;
        }

        // A logged-out user is sent to login first. The claim resumes only from the activity
        // result below.
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            // 先登录
            ServiceRegistry.getService(AccountService.class).login(getContext(), "home_refresh", 34,
                    new OnActivityResultListener() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            // -1 is the Android result-ok code. The list is reloaded for whichever
                            // page opened the view. The recursive call then finds the user logged
                            // in and goes straight to redeeming. A cancelled login does nothing.
                            if (-1 == resultCode) {
                                // 登录成功，继续请求
                                if (MSG_LOAD_GOODS == mShowLocation) {
                                    getGoodsDetailCouponList();
                                } else {
                                    getCartCouponList();
                                }
                                mNeedRefresh = true;
                                fetchCoupon(model);
                            }
                        }
                    });
        } else {
            // 领取
            GoodsDetailNetManager.redeem(model.getRedeemCode(),
                    new RequestCallbacks.RequestCallback2<CouponExchange>() {
                        @Override
                        public void onSuccess(CouponExchange couponExchange) {
                            // A null exchange result gives no feedback and no reload.
                            if (couponExchange != null) {
                                // 提示语
                                boolean isHandled = BuyAlertHelper.handleMessageAlert(getContext(),
                                        couponExchange.getMessageAlert());
                                // When the buy alert helper shows its own prompt, no toast appears
                                // and the list is not reloaded. Otherwise the list is reloaded to
                                // show the claimed state.
                                if (!isHandled) {
                                    ToastUtils.showSuccessToast("领取成功");
                                    getData();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            // A failed claim leaves the list unchanged and only shows the server's
                            // message, if any.
                            if (!TextUtils.isEmpty(s)) {
                                ToastUtils.showToast(s);
                            }
                        }
                    });
        }
    }

    /**
     * 使用优惠券，跳转至商品列表
     */
    private void useCoupon(CartCouponModel model) {
        if (null == model) {
            return;
        }

        // Only link types 1 and 2 do anything. Any other value is ignored.
        switch (model.getLinkType()) {
            case 1:
                // 跳转到优惠券商品页面
                CouponSortBuilder sortBuilder = new CouponSortBuilder();
                Coupon couponBean = new Coupon();
                couponBean.setSchemeName(model.getSchemeName());
                couponBean.setCouponId(model.getCouponId());
                sortBuilder.setDate(couponBean);
                // The sort builder carries the coupon's scheme name and id, plus view flags: title
                // and sort bar shown, bottom bar hidden.
                sortBuilder.setSortType("couponSearchTypeList");

                Map<String, Boolean> viewMap = new HashMap<>();
                viewMap.put("is_top_title_show", true);
                viewMap.put("is_sort_bar_show", true);
                viewMap.put("is_bottom_bar_show", false);
                sortBuilder.setView(viewMap);
                // With a blank coupon id the builder is still created, but no page is opened.
                if (StringUtils.isNotBlank(model.getCouponId())) {
                    Router.with(getContext()).target(CouponGoodsActivity.class).putExtra("sort_bulid", sortBuilder).putExtra("couponId", model.getCouponId()).start();
                }
                break;
            case 2:
                // 跳转至链接
                Router.with(getContext()).targetUrl(model.getLinkValue()).start();
                break;
        }
    }

    /**
     * 购物车跳优惠券页面获取优惠券列表
     */
    private void getCartCouponList() {
        // The cart coupon list is requested for the current warehouse goods, not for
        // mCartGoodsList.
        List<CartGoodsCouponModel> goods = this.mCurrentWareHouse;
        RequestCallbacks.RequestCallback2<List<ListItem>> callback =
                this.mDataCallBack;
        Map<String, Object> params = new HashMap<>();
        params.put("goods", goods);
        RequestBuilder<List<ListItem>> builder = new RequestBuilder<>();
        Map<String, Object> newParams = new HashMap<>();
        // With the cartCoupon switch on, the body is {cartCouponParam: {goods: ...}}, sent to the
        // gateway with sendRequest. With it off, the flat {goods: ...} map is posted to the older
        // path. The switch is read again below to pick the matching send method.
        if (NetConfig.getInstance().isSwitchOn("cartCoupon")) {
            newParams.put("cartCouponParam", params);
            builder.setHost(ApiHosts.getGatewayHost())
                    .setPath("/gw/cart/mobile/couponList");
        } else {
            newParams = params;
            builder.setHost(ApiHosts.getSpHost())
                    .setPath("/api/cart/coupon/couponList");
        }

        builder.setBody(newParams);
        builder.setParser(new CartCouponParser());
        builder.setCallback(new CartCouponCallback(callback));

        QuanotoRequestEngine client = new QuanotoRequestEngine();
        if (NetConfig.getInstance().isSwitchOn("cartCoupon")) {
            client.sendRequest(builder);
        } else {
            client.post(builder);
        }
    }

    /**
     * 获取优惠券适用商品列表
     */
    private void getCouponSuitGoodsList(final CartCouponModel couponModel) {
        if (couponModel == null) {
            return;
        }

        // Load status 0 means initial, 1 loading, 2 loaded and 3 failed. Only 0 gets past this
        // check, so a tap while loading, after loading or after a failure sends no request.
        if (couponModel.getCouponLoadStatus() != 0) {
            // 只有初始状态去加载，其他状态不可加载
            return;
        }

        showLoadingTranslate();
        // The coupon is marked as loading before the request, so repeated taps are ignored until
        // the response arrives.
        couponModel.setCouponLoadStatus(1);
        final List<CartGoodsCouponModel> currentWareHouse =
                this.mCartGoodsList;
        final RequestCallbacks.RequestCallback2<List<ListItem>> callback = new RequestCallbacks.RequestCallback2<List<ListItem>>() {
            @Override
            public void onSuccess(List<ListItem> couponList) {
                endLoading();
                couponModel.setGoodsList(couponList);
                // An empty result resets the status to 0, so a later tap on this coupon sends a new
                // request.
                if (!com.quanoto.base.util.collections.CollectionUtils.isEmpty(couponList)) {
                    // Expand status 1 shows the loaded goods under the coupon card.
                    couponModel.setCouponLoadStatus(2);
                    couponModel.setExpandStatus(1);
                } else {
                    couponModel.setCouponLoadStatus(0);
                }
                // The model was changed in place, so the whole adapter is refreshed to redraw the
                // card.
                mCouponAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, String errorMsg) {
                endLoading();
                mCouponAdapter.notifyDataSetChanged();
                // A failure collapses the row and leaves status 3, which the check above treats as
                // not loadable.
                couponModel.setExpandStatus(0);
                couponModel.setCouponLoadStatus(3);
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.showToast(errorMsg);
                }
            }
        };
        // The scheme, rule and type identify the coupon. The goods list scopes the search to the
        // cart's items.
        Map<String, Object> params = new HashMap<>();
        params.put("schemeId", couponModel != null ? couponModel.getSchemeId() : null);
        params.put("goods", currentWareHouse);
        params.put("ruleId", couponModel != null ? couponModel.getRuleId() : null);
        params.put("type", couponModel != null ? couponModel.getType() : null);
        RequestBuilder<List<ListItem>> builder = new RequestBuilder<>();
        Map<String, Object> newParams = new HashMap<>();
        // The body is wrapped and sent the same way as in getCartCouponList, but to the
        // suitable-goods paths.
        if (NetConfig.getInstance().isSwitchOn("cartCoupon")) {
            newParams.put("cartCouponParam", params);
            builder.setHost(ApiHosts.getGatewayHost())
                    .setPath("/gw/cart/mobile/couponSuitableGoods");
        } else {
            newParams = params;
            builder.setHost(ApiHosts.getSpHost())
                    .setPath("/api/cart/coupon/suitableGoods");
        }

        builder.setBody(newParams);
        builder.setParser(new SuitableGoodsParser());
        builder.setCallback(new SuitableGoodsCallback(callback));

        QuanotoRequestEngine client = new QuanotoRequestEngine();
        if (NetConfig.getInstance().isSwitchOn("cartCoupon")) {
            client.sendRequest(builder);
        } else {
            client.post(builder);
        }
    }

    /**
     * 获取优惠券列表
     */
    private void getData() {
        showLoadingTranslate();
        // MSG_FETCH_COUPON equals 2, the cart location. Every other value, including 0, loads the
        // goods detail list.
        if (MSG_FETCH_COUPON == this.mShowLocation) {
            // 从购物车跳转
            getCartCouponList();
        } else {
            // 从商品详情进入
            getGoodsDetailCouponList();
        }
    }


    /**
     * 商品详情页获取优惠券列表
     */
    private void getGoodsDetailCouponList() {
        final String goodsId = this.mGoodsId;
        RequestCallbacks.RequestCallback2<List<ListItem>> callback = this.mDataCallBack;
        RequestBuilder<List<ListItem>> builder = new RequestBuilder<>();
        // With the gateway on, the body {appCouponParam: {goodsId}} is sent with sendRequest. With
        // it off, the goods id goes into the path and is fetched with GET. For example, id 123
        // gives /api/goods/123/couponV390.
        if (CouponApiSwitch.useGateway()) {
            builder.setHost(ApiHosts.getGatewayHost())
                    .setPath("/gw/goods/couponList");
            JSONObject object = new JSONObject();
            try {
                JSONObject body = new JSONObject();
                body.put("goodsId", goodsId);
                object.put("appCouponParam", body);
            } catch (JSONException e) {
                // If building the JSON fails, the object built so far is still set as the body and
                // sent.
                e.printStackTrace();
            }
            builder.setBody(object);
        } else {
            builder.setHost(ApiHosts.getSpHost())
                    .setPath(String.format("/api/goods/%1$s/couponV390", goodsId));
        }

        builder.setParser(new GoodsDetailCouponParser());
        builder.setCallback(new GoodsDetailCouponCallback(callback));

        QuanotoRequestEngine client = new QuanotoRequestEngine();
        // The gateway switch is read a second time here to choose the send method that matches the
        // body built above.
        if (CouponApiSwitch.useGateway()) {
            client.sendRequest(builder);
        } else {
            client.get(builder);
        }
    }
}
