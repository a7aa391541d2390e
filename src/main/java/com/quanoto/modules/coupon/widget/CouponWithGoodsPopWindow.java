/*
 * Shows a fixed-height popup that lists coupons either for one goods item or for a set of cart
 * goods, depending on which constructor ran. Construction inflates the view and starts loading at
 * once: after a 300 ms delay the matching list request runs, and one shared callback either fills
 * a newly built adapter or shows a no-network state that can be retried. Taps inside list items
 * reach the adapter's handler as messages that load a coupon's suitable goods, claim a coupon, or
 * open where the coupon can be used. The load and claim callbacks change the tapped
 * CartCouponModel in place and then refresh the adapter so its holders redraw.
 */
package com.quanoto.modules.coupon.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.quanoto.R;
import com.quanoto.annotation.NotProguard;
import com.quanoto.base.ui.recyclerview.LinearLayoutManagerWrapper;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.lifecycle.ActivityContext;
import com.quanoto.core.lifecycle.SafeRunnable;
import com.quanoto.core.app.ActivityResultListener;
import com.quanoto.modules.account.LoginLauncher;
import com.quanoto.modules.account.login.LoginHelper;
import com.quanoto.modules.brick.adapter.comm.CommAdapter;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import app.ui.corner.ListItem;
import com.quanoto.modules.brick.component.Callbacks;
import com.quanoto.modules.brick.component.popup.BasePopWindow;
import com.quanoto.modules.cart.model.CartGoodsCouponModel;
import com.quanoto.modules.coupon.CouponLayerFlow;
import com.quanoto.modules.coupon.CouponTrack;
import com.quanoto.modules.coupon.activity.CouponGoodsActivity;
import com.quanoto.modules.coupon.holder.CouponCardHolder;
import com.quanoto.modules.coupon.holder.CouponGoodsHolder;
import com.quanoto.modules.coupon.manager.CartCouponRequestListener;
import com.quanoto.modules.coupon.manager.CartCouponResponseListener;
import com.quanoto.modules.coupon.manager.CouponManager;
import com.quanoto.modules.coupon.manager.GoodsDetailCouponRequestListener;
import com.quanoto.modules.coupon.manager.GoodsDetailCouponResponseListener;
import com.quanoto.modules.coupon.manager.SuitableGoodsRequestListener;
import com.quanoto.modules.coupon.manager.SuitableGoodsResponseListener;
import com.quanoto.modules.coupon.model.CartCouponModel;
import com.quanoto.modules.coupon.model.Coupon;
import com.quanoto.modules.coupon.model.CouponExchange;
import com.quanoto.modules.coupon.model.CouponSortBuilder;
import com.quanoto.modules.goodsdetail.manager.CouponExchangeResponseListener;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.ApiHeaders;
import com.quanoto.modules.net.ResponseParser;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.buy.BuyHelper;
import com.quanoto.router.core.ActionRouter;
import com.quanoto.router.core.action.RouteAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HandlerLeak is suppressed because updateView creates an anonymous Handler subclass that keeps a
 * reference to this popup.
 */
@SuppressLint("HandlerLeak")
public class CouponWithGoodsPopWindow extends BasePopWindow implements View.OnClickListener, NotProguard, LoadingView.OnNetWrongRefreshListener {

    /**
     * Message what codes read by the adapter handler in updateView; they must stay distinct
     * because the switch routes on them.
     */
    private static final int MSG_LOAD_GOODS  = 1;
    private static final int MSG_FETCH_COUPON = 2;
    private static final int MSG_USE_COUPON   = 3;

    /**
     * Set only by the goods-detail constructor and formatted into the coupon list URL; it stays
     * null in cart mode.
     */
    private String                     mGoodsId;
    private Context                    mContext;
    private CommAdapter                mCouponAdapter;
    private CouponManager              mManager;

    private LoadingView mLoadingLayout;
    private RecyclerView           mCouponList;
    // 1: goods detail, 2: cart
    private int                    mShowLocation;
    /**
     * Cart mode only: sent as the goods parameter when loading one coupon's suitable goods.
     */
    private List<CartGoodsCouponModel> mCartGoodsList;
    /**
     * Cart mode only: sent as the goods parameter of the cart coupon list request.
     */
    private List<CartGoodsCouponModel> mCurrentWareHouse;
    /**
     * Set to true only when a coupon claim resumes after a successful login, and never reset in
     * this class; callers read it through getNeedRefresh.
     */
    private boolean mNeedRefresh;

    /**
     * Goods-detail mode; mShowLocation must be set before init because initView already starts the
     * load that branches on it.
     */
    public CouponWithGoodsPopWindow(Context context, String goodsId) {
        super(context);
        mGoodsId = goodsId;
        mShowLocation = 1;
        init(context);
    }

    /**
     * Cart mode; both lists are kept by reference and read later when requests are built.
     */
    public CouponWithGoodsPopWindow(Context context, List<CartGoodsCouponModel> currentWareHouse,
                                    List<CartGoodsCouponModel> cartGoodsList) {
        super(context);
        mCurrentWareHouse = currentWareHouse;
        mCartGoodsList = cartGoodsList;
        mShowLocation = 2;
        init(context);
    }

    @Override
    protected boolean needShowAnimation() {
        return true;
    }

    private void init(Context context) {
        this.mContext = context;
        mManager = new CouponManager();
        initView();
        // Cart mode gives tracking location 1 and any other mode gives 0, e.g. mShowLocation 2
        // maps to 1 and 1 maps to 0.
        if (2 == mShowLocation) {
            CouponTrack.setLocation(1);
        } else {
            CouponTrack.setLocation(0);
        }
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.coupon_with_goods_pop_window, null, false);
        mLoadingLayout = (LoadingView) view.findViewById(R.id.coupon_with_goods_loading);
        ImageView closeView = (ImageView) view.findViewById(R.id.coupon_close_iv);
        mCouponList = (RecyclerView) view.findViewById(R.id.coupon_pop_lv);
        mCouponList.setLayoutManager(new LinearLayoutManagerWrapper(mContext, RecyclerView.VERTICAL, false));
        closeView.setOnClickListener(this);
        mLoadingLayout.setOnNetWrongRefreshListener(this);
        // The popup height is fixed at 400 dp converted to pixels, whatever the list length.
        setHeight(DensityUtils.dpToPx(400));
        setContentView(view);
        setFocusable(true);
        setOutsideTouchable(false);
        // Loading starts from the constructor, so the request is already under way before the
        // caller shows the popup.
        getData();
    }

    private void getData() {
        // The list stays hidden behind the loading view until a list callback swaps them.
        mLoadingLayout.setVisibility(View.VISIBLE);
        mCouponList.setVisibility(View.GONE);
        mLoadingLayout.loadingShow();
        // The request is deferred 300 ms and wrapped in SafeRunnable with mContext cast to
        // ActivityContext, so a context that does not implement ActivityContext throws
        // ClassCastException here.
        mCouponList.postDelayed(new SafeRunnable(() -> {
            // Any location other than 2 takes the goods-detail request.
            if (2 == mShowLocation) {
                getCartCouponList();
            } else {
                getGoodsDetailCouponList();
            }
        }, (ActivityContext) mContext), 300);
    }

    /**
     * Each successful list load builds a fresh adapter and handler that replace the previous ones;
     * the adapter registers the goods and coupon card holder types.
     */
    @SuppressWarnings("unchecked")
    private void updateView(List<ListItem> list) {
        mCouponAdapter = new CommAdapter(list, new HolderTypeRegistry()
                .register(CouponGoodsHolder.class)
                .register(CouponCardHolder.class));
        // The Handler binds to the Looper of the thread running updateView. Each message's obj is
        // cast to CartCouponModel, so a sender passing another type throws ClassCastException, and
        // unknown what codes are ignored.
        mCouponAdapter.handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_LOAD_GOODS:
                        CouponTrack.trackClick("购物车适用商品");
                        getCouponSuitGoodsList((CartCouponModel) msg.obj);
                        break;
                    case MSG_FETCH_COUPON:
                        CouponTrack.trackClick("领取");
                        fetchCoupon((CartCouponModel) msg.obj);
                        break;
                    case MSG_USE_COUPON:
                        // The layer flow dot is sent before useCoupon decides whether anything
                        // actually opens.
                        new BaseDotBuilder().flowDotByLayer("couponLayer",false,new CouponLayerFlow());
                        useCoupon((CartCouponModel) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        };
        mCouponList.setAdapter(mCouponAdapter);
    }

    @Override
    public void onReloading() {
        getData();
    }

    @Override
    public void onClick(View v) {
        // Only the close icon registers this listener, and it routes to onBgClick.
        switch (v.getId()) {
            case R.id.coupon_close_iv:
                onBgClick();
                break;
            default:
                break;
        }
    }

    /**
     * Load status flow: the request runs only at 0 and sets it to 1. A non-empty result gives 2
     * and expands the item, and a failure gives 3. An empty result resets it to 0, so a later tap
     * on that coupon sends a new request.
     */
    private void getCouponSuitGoodsList(CartCouponModel couponModel) {
        // Statuses 1, 2 and 3 are all ignored here, so after a failure a later tap does not retry.
        if(couponModel == null ||  couponModel.getCouponLoadStatus() != 0){
            return;
        }
        // The loading view is shown over the list without hiding it, unlike in getData.
        mLoadingLayout.setLoadingTransLate();
        mLoadingLayout.setVisibility(View.VISIBLE);
        couponModel.setCouponLoadStatus(1);
        List<CartGoodsCouponModel> cartGoodsList = mCartGoodsList;
        Callbacks.ApiCallback callback = new Callbacks.ApiCallback<List<CartGoodsCouponModel>>() {
            @SuppressWarnings("MagicConstant")
            @Override
            public void onSuccess(List<CartGoodsCouponModel> list) {
                mLoadingLayout.setVisibility(View.GONE);
                // The returned goods list is stored even when it is empty, before the status is
                // decided.
                couponModel.setGoodsList(list);
                if (!CollectionUtils.isEmpty(list)) {
                    couponModel.setCouponLoadStatus(2);
                    couponModel.setExpandStatus(1);
                } else {
                    couponModel.setCouponLoadStatus(0);
                }
                // The adapter refresh lets the coupon holder draw the new status and the expanded
                // goods.
                mCouponAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg) {
                mLoadingLayout.setVisibility(View.GONE);
                mCouponAdapter.notifyDataSetChanged();
                // A failure also collapses the item.
                couponModel.setExpandStatus(0);
                couponModel.setCouponLoadStatus(3);
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(msg);
                }
            }
        };

        // The body carries the coupon's scheme id, rule id and type together with the whole cart
        // goods list, and it is posted with the suitable-goods request and response listeners.
        Map<String, Object> params = new HashMap<>();
        params.put("schemeId", couponModel != null ? couponModel.getSchemeId() : null);
        params.put("goods", cartGoodsList);
        params.put("ruleId", couponModel != null ? couponModel.getRuleId() : null);
        params.put("type", couponModel != null ? couponModel.getType() : null);
        RequestBuilder request = new RequestBuilder<>();
        request.setUrl("/api/cart/coupon/suitableGoods");
        request.setParams(params);
        request.addListener(new SuitableGoodsRequestListener());
        request.addListener(new SuitableGoodsResponseListener(callback));
        new QuanotoRequestEngine().post(request);
    }

    public boolean getNeedRefresh(){
        return mNeedRefresh;
    }

    private void fetchCoupon(final CartCouponModel cartCouponModel) {
        if (cartCouponModel == null) {
            return;
        }
        // Without a login the claim is deferred. An OK login result reloads the list for the
        // current mode, sets mNeedRefresh and calls fetchCoupon again with the same model; any
        // other result code does nothing.
        if (!LoginHelper.isLogin()) {
            LoginLauncher.launchForResult(mContext, "home_refresh", 34,
                    new ActivityResultListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (Activity.RESULT_OK == resultCode) {
                        if (1 == mShowLocation) {
                            getGoodsDetailCouponList();
                        } else {
                            getCartCouponList();
                        }
                        mNeedRefresh = true;
                        fetchCoupon(cartCouponModel);
                    }
                }
            });
            return;
        }
        String code = cartCouponModel.getRedeemCode();
        Callbacks.ApiCallback callback = new Callbacks.ApiCallback<CouponExchange>() {
            @Override
            public void onSuccess(CouponExchange result) {
                // A null result is dropped silently, and an alert handled by BuyHelper ends the
                // success path before the toast.
                if (result == null) {
                    return;
                }
                if (BuyHelper.interceptAlert(mContext, result.getMessageAlert())) {
                    return;
                }
                ToastUtils.showToast("领取成功");
                // The model takes the returned coupon id and fetch status 1; useCoupon needs that
                // id, because link type 1 opens nothing without it.
                cartCouponModel.setCouponId(result.getCouponId());
                cartCouponModel.setCouponFetchStatus(1);
                mCouponAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(msg);
                }
            }
        };

        JSONObject param = new JSONObject();
        // A JSONException while building the body is only printed, and the post is still sent.
        try {
            param.put("redeemCode", code); // Redeem code 兑换码
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CouponExchangeResponseListener couponExchangeRequestListener = new CouponExchangeResponseListener(callback);
        QuanotoRequestEngine requestSender = new QuanotoRequestEngine();
        // Posted with the shared API headers and parsed into CouponExchange before the callback
        // runs.
        requestSender.postWithParams("/api/user/goods/coupon", ApiHeaders.getHeaders(), param,
                ResponseParser.of(CouponExchange.class), couponExchangeRequestListener);
    }

    private void useCoupon(CartCouponModel cartCouponModel) {
        if (cartCouponModel == null) {
            return;
        }
        // Link type 1 opens the coupon goods screen, 2 routes through the model's link value, and
        // any other value does nothing.
        switch (cartCouponModel.getLinkType()) {
            case 1:
                CouponSortBuilder couponSort = new CouponSortBuilder();
                Coupon coupon = new Coupon();
                coupon.setSchemeName(cartCouponModel.getSchemeName());
                coupon.setCouponId(cartCouponModel.getCouponId());
                couponSort.setDate(coupon);
                couponSort.setSortType("couponSearchTypeList");
                // View flags: the top title and sort bar are shown and the bottom bar is hidden.
                Map<String, Boolean> map = new HashMap();
                map.put("is_top_title_show", true);
                map.put("is_sort_bar_show", true);
                map.put("is_bottom_bar_show", false);
                couponSort.setView(map);
                // The sort builder is always made, but the screen opens only when the coupon id is
                // not blank, for example after a claim has set it.
                if (StringUtils.isNotBlank(cartCouponModel.getCouponId())) {
                    Intent intent = new Intent(mContext, CouponGoodsActivity.class);
                    intent.putExtra("sort_bulid", couponSort);
                    intent.putExtra("couponId", cartCouponModel.getCouponId());
                    mContext.startActivity(intent);
                }
                break;
            case 2:
                ActionRouter.route(new RouteAction(mContext, cartCouponModel.getLinkValue()));
                break;
            default:
                break;
        }

    }

    private void getCartCouponList() {
        List<CartGoodsCouponModel> currentWareHouse = mCurrentWareHouse;
        Callbacks.ApiCallback callback = buildCouponListCallback();

        Map<String, Object> params = new HashMap<>();
        // The current warehouse goods are posted to the cart coupon list endpoint, and the shared
        // list callback handles the result.
        params.put("goods", currentWareHouse);
        RequestBuilder request = new RequestBuilder<>();
        request.setUrl("/api/cart/coupon/couponList");
        request.setParams(params);
        request.addListener(new CartCouponRequestListener());
        request.addListener(new CartCouponResponseListener(callback));
        new QuanotoRequestEngine().post(request);
    }

    private void getGoodsDetailCouponList() {
        String goodsId = mGoodsId;
        Callbacks.ApiCallback callback = buildCouponListCallback();

        RequestBuilder request = new RequestBuilder<>();
        // The goods id is formatted into the path and the list is fetched with GET, using the
        // goods-detail listeners.
        request.setUrl(String.format("/api/goods/%1$s/couponV390", goodsId));
        request.addListener(new GoodsDetailCouponRequestListener());
        request.addListener(new GoodsDetailCouponResponseListener(callback));
        new QuanotoRequestEngine().get(request);
    }

    /**
     * Both list requests share this callback. Success stores the list on the manager and rebuilds
     * the adapter; failure shows the no-network view, whose refresh action calls onReloading.
     */
    private Callbacks.ApiCallback<List<ListItem>> buildCouponListCallback() {
        return new Callbacks.ApiCallback<List<ListItem>>() {
            @Override
            public void onSuccess(List<ListItem> list) {
                mLoadingLayout.setVisibility(View.GONE);
                mCouponList.setVisibility(View.VISIBLE);
                mManager.mCouponList = list;
                updateView(list);
            }

            @Override
            public void onFailure(int code, String msg) {
                // The loading view stays visible in its no-network state so that its refresh
                // action can retry.
                mLoadingLayout.setVisibility(View.VISIBLE);
                mLoadingLayout.noNetworkShow();
                mCouponList.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(msg);
                }
            }
        };
    }
}
