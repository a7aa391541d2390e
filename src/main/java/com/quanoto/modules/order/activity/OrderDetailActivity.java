/*
 * Shows one order's detail page: it reads the order ids from the launching intent, loads the order
 * from the server, and renders it as a header view plus one list of typed model rows. The load
 * uses a gateway POST or a plain GET, chosen by a network-config switch. A successful load clears
 * the list's adapter, rebuilds the header and rows in a fixed order through the build* helpers,
 * then asynchronously appends recommendation rows after them. Order events from the app event bus
 * trigger reloads or close the page, and a payment countdown and a group-buy countdown write into
 * the views while running. A red-bag share button, when the order carries one, is shaken 700 ms
 * after load and after each resume.
 */
package com.quanoto.modules.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import account.AccountService;
import account.ServiceRegistry;
import app.customer.CustomerServiceEntrance;
import app.text2.TextSizeSpan;
import app.util.ViewAnimUtils.ShakeAnimEndListener;
import app.util.ViewAnimUtils.ShakeAnimUpdateListener;
import app.util.ViewAnimUtils.ShakeAnimator;
import com.quanoto.base.util.LogUtils;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.TimeUtils2;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import task.DelayedTask;
import task.TaskExecutor;
import com.quanoto.modules.aftersale.AfterSaleChooseTypeActivity;
import com.quanoto.modules.aftersale.ReturnGoodsActivity;
import app.share.ShareFiles;
import com.quanoto.modules.brick.adapter.comm.ViewActionListener;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ComponentAdapter;
import app.ui.corner.ListItem;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import app.dialog.DialogFactory2;
import dialog.MessageDialog;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.dialog.DialogCallbacks.DialogClickListener;
import com.quanoto.modules.event.OrderEvent;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.QuanotoRequestEngine.NetCallback2;
import com.quanoto.modules.net.NetConfig;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.QuanotoResponseParser;
import com.quanoto.modules.net.ResponseParsers;
import app.order.OrderTrack;
import app.order.OrderViewHelper;
import com.quanoto.order.OrderDetailDotHelper;
import com.quanoto.modules.order.OrderTrackHelper;
import com.quanoto.order.holder.BlackCardAmountHolder;
import com.quanoto.order.holder.BlackCardDetailHolder;
import com.quanoto.order.holder.GroupBuyHolder;
import com.quanoto.order.holder.MessageHolder;
import com.quanoto.order.holder.QualityGoodsHolder;
import com.quanoto.order.holder.OrderWareInfoHolder;
import com.quanoto.order.holder.OrderDetailInfoHolder;
import com.quanoto.order.holder.OrderTipHolder;
import com.quanoto.order.holder.OrderWareHouseHolder;
import com.quanoto.order.holder.OrderInvoiceHolder;
import com.quanoto.order.holder.RecommendTitleHolder;
import com.quanoto.order.holder.OrderDetailAddressHolder;
import com.quanoto.order.holder.TextButtonHolder;
import com.quanoto.order.holder.OrderRechargeTitleHolder;
import com.quanoto.order.holder.OrderListExtraTipHolder;
import com.quanoto.order.holder.OrderInfoCopyHolder;
import com.quanoto.order.holder.DivideLineHolder;
import com.quanoto.order.activity.NewLogisticsActivity;
import com.quanoto.modules.order.manager.OrderApi;
import com.quanoto.modules.order.manager.OrderListUtils;
import com.quanoto.order.model.DivideLineModel;
import com.quanoto.order.model.Gorder;
import com.quanoto.order.model.GroupBuyModel;
import com.quanoto.order.model.GroupBuyPersonModel;
import com.quanoto.order.model.IOrderItem;
import com.quanoto.order.model.OrderAddressModel;
import com.quanoto.order.model.OrderFailApply;
import com.quanoto.order.model.OrderItemGoods;
import com.quanoto.order.model.OrderItemList;
import com.quanoto.order.model.OrderItemTipsModel;
import com.quanoto.order.model.OrderList;
import com.quanoto.modules.order.model.ShareRedGiftInfo;
import com.quanoto.order.model.TextButtonModel;
import com.quanoto.order.model.TextModel;
import com.quanoto.order.model.AntispamRechargeResult;
import com.quanoto.order.model.AppVirtualOrderExtView;
import com.quanoto.order.model.BlackCardMoneyDetail;
import com.quanoto.order.model.GorderInvoiceInfo;
import com.quanoto.order.model.InvoiceInfoModel;
import com.quanoto.order.model.OrderDetail;
import com.quanoto.order.model.OrderInfoCopyModel;
import com.quanoto.order.model.OrderRechargeTitleModel;
import com.quanoto.order.model.OrderTipModel;
import com.quanoto.order.model.OrderWareHouseModel;
import com.quanoto.order.model.RechargeInfo;
import com.quanoto.spring.model.order.detail.WayBill;
import com.quanoto.spring.model.order.detail.WayBill4View;
import com.quanoto.order.widget.OrderBottomView;
import com.quanoto.order.holder.RecommendItemHolder;
import app.share.image.ShareImageGenerator;
import share.ShareHelper;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.newarch.SharePlatformOptions;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackUtils;
import com.bradelor.title.TitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every build* helper appends to mRecommendAdapter, so page rows appear in the order buildPage
 * calls them. Most helpers dereference mOrderDetail without a null check, so they may only run
 * after a load has succeeded.
 */
public class OrderDetailActivity extends BaseActivity {
    /**
     * Intent extra keys. Both launch methods and onCreate use the same literal strings, so a
     * changed value here must be changed there too.
     */
    public static final String INTENT_IN_INT_MERGED_STATUS = "merged_status";
    public static final String INTENT_IN_STRING_GORDER_ID = "gorder_id";
    public static final String INTENT_IN_STRING_MESSAGE_ID = "message_id";
    public static final String INTENT_IN_STRING_ORDER_ID = "order_id";
    /**
     * Payment countdown shown in the header introduction line. showRemainingTime creates it, and
     * it is cancelled before every reload and in onDestroy so an old timer stops writing into the
     * view.
     */
    private CountDownTimer mCountDownTimer;
    private String mGorderId;
    /**
     * Group-buy countdown started when the group-buy row is bound. It is cancelled before a new
     * one is made and cleared in onDestroy.
     */
    private CountDownTimer mGroupBuyTimer;
    private LinearLayout mLlLogisticsPanel;
    private ListView mLvRecommendItemList;
    private OrderBottomView mOrderBottomView;
    /**
     * Last successfully parsed order. It is null until the first load completes and is replaced
     * wholesale on each reload.
     */
    private OrderDetail mOrderDetail;
    private OrderDetailDotHelper mOrderDetailDotHelper;
    private String mOrderId;
    /**
     * Created anew by every initData call; its exposure helper is fed scroll events from the list
     * and tagged with this page's statistic id and type.
     */
    private OrderApi mOrderManager;
    private View mOrderStatusView;
    private ComponentAdapter mRecommendAdapter;
    private QuanotoImageView mShakeVivw;
    private TextView mShareNumTv;
    private RelativeLayout mShareRl;
    private OrderTrackHelper mTrackHelper;
    private TextView mTvIntroduction;
    private TextView mTvLogisticContent;
    private TextView mTvLogisticsTime;
    private TextView mTvOrderStatus;
    private View mViewRightArrow;
    /**
     * Set when an order event asks for a deferred refresh; onResume consumes it and reloads once.
     */
    boolean refreshOnResume = false;
    /**
     * Set in onPause so the next onResume re-posts the shake of the red-bag button.
     */
    boolean checkShakeOnResume = false;
    /**
     * Guard that lets shakeRedBag start its animation at most once while it stays true.
     */
    boolean isShake = false;
    /**
     * Runnable posted with a delay by buildShareRedBagData and onResume, and removed in onPause so
     * no shake starts while the page is hidden.
     */
    private Runnable shakeRun = new Runnable() {
        @Override // java.lang.Runnable
        public final void run() {
            OrderDetailActivity.this.shakeRedBag();
        }
    };
    /**
     * Click handler for the header view. It only acts when the right arrow is visible, which
     * buildLogistic and the status handlers control.
     */
    private View.OnClickListener mCheckLogisticsListener = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            if (OrderDetailActivity.this.mViewRightArrow.getVisibility() == View.VISIBLE) {
                // Detaches itself on the first accepted tap so quick repeated taps cannot open the
                // next page twice; onResume attaches it again.
                view.setOnClickListener(null);
                Gorder gorder = OrderDetailActivity.this.mOrderDetail.getGorder();
                OrderList orderListFirst = gorder.getOrderListFirst();
                // A configured refund page link takes priority over the logistics screen, and the
                // click is tracked with the first sub-order's id.
                if (!TextUtils.isEmpty(gorder.refundPage)) {
                    TrackUtils.send(OrderDetailActivity.this, new ClickAction().startBuild().buildActionType("点击跳转配链接的退款状态页面").buildID(orderListFirst.getOrderId()).buildZone("订单状态栏").commit());
                    Router.with(OrderDetailActivity.this).url(gorder.refundPage).start();
                    return;
                }
                // Opens the logistics screen with the gorder id, the first sub-order's id, the
                // amount, time, status title and the first item's image.
                Router.with(OrderDetailActivity.this).target(NewLogisticsActivity.class).putExtra("gid", OrderDetailActivity.this.mGorderId).putExtra("orderId", orderListFirst.getOrderId()).putExtra("payAmount", gorder.gpayAmount).putExtra("orderTime", gorder.gorderTime).putExtra("orderState", gorder.gorderStatusTitle).putExtra("goodsImage", orderListFirst.getOrderItemListFirst().getImageUrl()).start();
            }
        }
    };

    /**
     * Handles an order event only when it concerns this page. Example: with mGorderId "A", an
     * event for "B" is ignored, while an event with an empty id is treated as concerning "A".
     * Nothing happens before onCreate has set mGorderId.
     */
    private void changeOrderState(OrderEvent orderEvent) {
        int optType = orderEvent.getOptType();
        String gOrderId = orderEvent.getgOrderId();
        if (this.mGorderId == null || (!this.mGorderId.equals(gOrderId) && ObjectUtils.isNotEmpty(gOrderId))) {
            return;
        }
        // From here on the page's own id is used, so an event that carried an empty id still
        // reloads the right order.
        gOrderId = this.mGorderId;
        switch (optType) {
            // These codes reload through the one-argument getOrderById, which reuses the sub-order
            // id and merged flag of the current detail, or null and 0 if none is loaded yet.
            case 0:
            case 11:
            case 13:
            case 15:
            case 17:
                getOrderById(gOrderId);
                return;
            // refreshOrderDetail does nothing until a detail has loaded, unlike the getOrderById
            // branches.
            case 1:
            case 9:
            case 10:
                refreshOrderDetail();
                return;
            // These two codes close the page instead of reloading it.
            case 2:
            case 5:
                finish();
                return;
            case 3:
                getOrderById(gOrderId);
                return;
            case 4:
                getOrderById(gOrderId);
                return;
            // Code 7 is deliberately ignored.
            case 7:
                return;
            case 8:
                getOrderById(gOrderId);
                return;
            case 12:
                getOrderById(gOrderId);
                return;
            // Code 14 defers the reload until the page is resumed instead of fetching while it may
            // be in the background.
            case 14:
                this.refreshOnResume = true;
                return;
            // Any code not listed, such as 6 or 16, falls back to reloading from the current
            // detail.
            default:
                refreshOrderDetail();
                return;
        }
    }

    /**
     * Returns the first sub-order's failure-apply status, or -1 when there is no apply record or
     * no status; showLogisticsInfo treats -1 like status 4.
     */
    private int getCancelOrderStatus(OrderDetail orderDetail) {
        OrderFailApply orderFailApply = orderDetail.getGorder().getOrderListFirst().orderFailApply;
        return (orderFailApply == null || orderFailApply.applyStatus == null) ? -1 : orderFailApply.applyStatus.intValue();
    }

    /**
     * Reload helper for event handling: takes the sub-order id and merged flag from the loaded
     * detail when present, else passes null and 0, which makes the request carry only the gorder
     * id.
     */
    private void getOrderById(String gorderId) {
        String orderId = null;
        int gorderMerged = 0;
        if (this.mOrderDetail != null) {
            gorderMerged = this.mOrderDetail.getGorder().gorderMerged;
            orderId = this.mOrderDetail.getGorder().getOrderListFirst().getOrderId();
        }
        getOrderById(gorderId, orderId, gorderMerged);
    }

    /**
     * Loads one order and rebuilds the page from it. gorderMerged and orderId decide whether the
     * request narrows to one sub-order, and they are passed on to the recommendation request after
     * a successful load.
     */
    private void getOrderById(final String gorderId, final String orderId, final int gorderMerged) {
        // The running payment countdown is stopped before the request so it cannot keep updating a
        // header that is about to be rebuilt.
        if (this.mCountDownTimer != null) {
            this.mCountDownTimer.cancel();
            this.mCountDownTimer.onFinish();
        }
        QuanotoRequestEngine netClient = new QuanotoRequestEngine();
        NetCallback2 netCallback2 = new NetCallback2() {
            @Override // com.quanoto.modules.net.NetClient.NetCallback2
            public final void onFailure(int code, String message, Object extra) {
                // On failure the loading state ends first; the offline branch then replaces the
                // content with a no-network view, and both branches report the failure to order
                // tracking.
                OrderDetailActivity.this.endLoading();
                // Offline: the list, the container with id wr and the bottom bar are hidden so
                // only the no-network view remains. The retry re-runs this load with the current
                // mGorderId and the same sub-order arguments.
                if (!NetworkUtils.isNetworkAvailable()) {
                    OrderDetailActivity.this.mLvRecommendItemList.setVisibility(View.GONE);
                    OrderDetailActivity.this.findViewById(R.id.wr).setVisibility(View.GONE);
                    OrderDetailActivity.this.mOrderBottomView.setVisibility(View.GONE);
                    OrderDetailActivity.this.setLoadingNoNetworkListener(new LoadingView.NetWrongRefreshListener() {
                        @Override // com.quanoto.modules.net.LoadingView.NetWrongRefreshListener
                        public final void onReloading() {
                            OrderDetailActivity.this.getOrderById(OrderDetailActivity.this.mGorderId, orderId, gorderMerged);
                        }
                    });
                    OrderDetailActivity.this.showLoadingNoNetwork();
                } else {
                    // When the network is up, only the server's message is shown and whatever the
                    // page displayed before stays in place.
                    ToastUtils.show(message);
                }
                OrderTrack.trackResult(OrderDetailActivity.this, "orderDetail", "load", String.valueOf(code), message, false);
            }

            @Override // com.quanoto.modules.net.NetClient.NetCallback2
            public final void onSuccess(Object obj) {
                // The cast relies on the parser built below producing an OrderDetail.
                OrderDetail orderDetail = (OrderDetail) obj;
                // Hides the loading view, which initView bound to the id wt.
                OrderDetailActivity.this.findViewById(R.id.wt).setVisibility(View.GONE);
                OrderDetailActivity.this.mOrderDetail = orderDetail;
                // initData clears the adapter and recreates mOrderManager before buildPage refills
                // it, so a reload does not append a second copy of every row.
                OrderDetailActivity.this.initData();
                if (orderDetail != null) {
                    OrderDetailActivity.this.buildShareRedBagData(orderDetail.getShareRedGiftInfo());
                }
                // The recommendation request starts only after buildPage has added the order rows,
                // so its rows are appended after them.
                OrderDetailActivity.this.buildPage();
                OrderDetailActivity.this.getOrderRecommend(gorderId, orderId, gorderMerged);
                OrderTrack.trackSuccess(OrderDetailActivity.this, "orderDetail", "load", true);
            }
        };
        QuanotoResponseParser<OrderDetail> requestType = ResponseParsers.objectParser(OrderDetail.class);
        RequestBuilder<OrderDetail> requestBuilder = new RequestBuilder<>();
        // Per-feature switch: with the gateway on, the ids go in a POST body; otherwise the gorder
        // id is part of the GET path.
        boolean useGateway = NetConfig.getInstance().isGatewayEnabled("orderDetail");
        // Example: gateway off and gorderId "G1" gives the path "/api/user/order/G1?V340" on the
        // SP host, with orderId added as a query parameter below.
        requestBuilder.setHost(useGateway ? ApiHosts.getGatewayHost() : ApiHosts.getSpHost()).setPath(useGateway ? "/gw/order/getOrderV340" : "/api/user/order/" + gorderId + "?V340").setParser(requestType).setCallback(netCallback2);
        HashMap hashMap = new HashMap();
        if (useGateway) {
            hashMap.put("gorderId", gorderId);
            // The sub-order id is sent only for a non-merged order (gorderMerged 0) that has one;
            // a merged order is requested by gorder id alone.
            if (gorderMerged == 0 && orderId != null) {
                hashMap.put("orderId", orderId);
            }
            requestBuilder.setBody(hashMap);
            netClient.post(requestBuilder);
            return;
        }
        if (gorderMerged == 0 && orderId != null) {
            hashMap.put("orderId", orderId);
        }
        requestBuilder.setParams(hashMap);
        netClient.get(requestBuilder);
    }

    /**
     * Picks an id by index: index 0 yields the first sub-order's id, any other index the gorder
     * id.
     */
    private String getOrderId(List<OrderList> list, int i) {
        return i == 0 ? list.get(0).getOrderId() : this.mGorderId;
    }

    /**
     * Builds the warehouse header row shown above each sub-order's goods. The online-service
     * fields and click handler are filled only when customerServiceType is non-zero; otherwise the
     * service text is set to an empty string.
     */
    private OrderWareHouseModel getWareHouseModel(final OrderList orderList) {
        OrderWareHouseModel orderWareHouseModel = new OrderWareHouseModel();
        orderWareHouseModel.wareHouseIcon = orderList.warehouseIcon;
        orderWareHouseModel.wareHouseName = orderList.warehouseName;
        orderWareHouseModel.shopLinkUrl = orderList.shopLink;
        this.mOrderDetail.getGorder();
        orderWareHouseModel.showOnlineService = orderList.customerServiceType != 0;
        if (orderWareHouseModel.showOnlineService) {
            orderWareHouseModel.isVipService = orderList.isVipCustomerService == 1;
            orderWareHouseModel.onlineServiceIcon = orderList.customerServiceIcon;
            orderWareHouseModel.onlineServiceTv = orderList.customerServiceTitle;
            orderWareHouseModel.onServiceClick = new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    // A logged-out user is sent to login and no service card is opened; a
                    // logged-in user gets a card carrying this sub-order's ids, merchant and shop,
                    // and the jump is tracked.
                    if (ServiceRegistry.getService(AccountService.class).isLogin()) {
                        ServiceRegistry.getService(CustomerServiceEntrance.class).createCardBuilder(OrderDetailActivity.this).sendCard(true).setOrderId(orderList.getOrderId()).setGorderId(orderList.getGorderId()).setFrom(10).setMerchantId(orderList.merchantId).setShopId(orderList.qiyuDomain).launch();
                        OrderDetailActivity.this.mOrderDetailDotHelper.jumpCustomerDot();
                        return;
                    }
                    ServiceRegistry.getService(AccountService.class).login(OrderDetailActivity.this);
                }
            };
        } else {
            orderWareHouseModel.onlineServiceTv = "";
        }
        return orderWareHouseModel;
    }

    /**
     * Only statuses 2 and 3 force the logistics panel and arrow visible; every other value leaves
     * their visibility as earlier steps set it.
     */
    private void handleNormalLogisticsLayout(int i) {
        switch (i) {
            case 2:
            case 3:
                this.mLlLogisticsPanel.setVisibility(View.VISIBLE);
                this.mViewRightArrow.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    /**
     * Shows the status prompt, then shows the logistics panel and arrow only when
     * showLogisticsInfo allows it and hides them otherwise.
     */
    private void handleWaitForSend(String str) {
        buildOrderIntroduce(str);
        this.mLlLogisticsPanel.setVisibility(showLogisticsInfo() ? View.VISIBLE : View.GONE);
        this.mViewRightArrow.setVisibility(showLogisticsInfo() ? View.VISIBLE : View.GONE);
    }

    /**
     * Forwards list scroll events to the exposure helper of the current mOrderManager; the null
     * check covers any event arriving before initData has run.
     */
    private void initListener() {
        this.mLvRecommendItemList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override // android.widget.AbsListView.OnScrollListener
            public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (OrderDetailActivity.this.mOrderManager != null) {
                    OrderDetailActivity.this.mOrderManager.getExposureHelper().onScroll(absListView);
                }
            }

            @Override // android.widget.AbsListView.OnScrollListener
            public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (OrderDetailActivity.this.mOrderManager != null) {
                    OrderDetailActivity.this.mOrderManager.getExposureHelper().onScrollStateChanged(absListView, scrollState);
                }
            }
        });
    }

    /**
     * Must run before initData, which clears the adapter created here. The header view is added
     * before setAdapter, and the registry lists every holder type the page's rows use.
     */
    private void initView() {
        this.mTitleLayout = (TitleLayout) findViewById(R.id.wp);
        this.mLoadingView = (LoadingView) findViewById(R.id.wt);
        this.mOrderStatusView = LayoutInflater.from(this).inflate(R.layout.a9_, null);
        buildHeaderOrder(this.mOrderStatusView);
        this.mOrderBottomView = (OrderBottomView) findViewById(R.id.wq);
        this.mOrderBottomView.setLoadingListener(this);
        this.mLvRecommendItemList = (ListView) findViewById(R.id.ws);
        this.mLvRecommendItemList.addHeaderView(this.mOrderStatusView);
        this.mShareRl = (RelativeLayout) findViewById(R.id.wv);
        this.mShareNumTv = (TextView) findViewById(R.id.wx);
        this.mShakeVivw = (QuanotoImageView) findViewById(R.id.ww);
        this.mRecommendAdapter = new ComponentAdapter(new DefaultViewHolderRegistry().register(RecommendItemHolder.class).register(OrderWareHouseHolder.class).register(TextButtonHolder.class).register(OrderDetailAddressHolder.class).register(OrderRechargeTitleHolder.class).register(RecommendTitleHolder.class).register(OrderDetailInfoHolder.class).register(OrderInvoiceHolder.class).register(OrderInfoCopyHolder.class).register(DivideLineHolder.class).register(OrderTipHolder.class).register(QualityGoodsHolder.class).register(OrderWareInfoHolder.class).register(OrderListExtraTipHolder.class).register(BlackCardDetailHolder.class).register(MessageHolder.class).register(GroupBuyHolder.class));
        // Gives the adapter this activity as its dotter.
        this.mRecommendAdapter.dotter = this;
        this.mLvRecommendItemList.setAdapter(this.mRecommendAdapter);
    }

    /**
     * Verify statuses 1, 3 and 4 count as needing certification; showLogisticsInfo hides logistics
     * for them.
     */
    private boolean isNeedCertification(OrderDetail orderDetail) {
        return 1 == orderDetail.getGorder().verifyStatus || 3 == orderDetail.getGorder().verifyStatus || 4 == orderDetail.getGorder().verifyStatus;
    }

    /**
     * Opens the page with only the gorder id, so onCreate reads a merged status of 0 and a null
     * sub-order id.
     */
    public static void launch(Context context, String gorderId, String messageId) {
        Router.with(context).target(OrderDetailActivity.class).putExtra("gorder_id", gorderId).putExtra("message_id", messageId).start();
    }

    /**
     * Opens the page for a specific sub-order; mergedStatus travels as an int extra read back with
     * default 0.
     */
    public static void launch(Context context, String gorderId, String orderId, int mergedStatus, String messageId) {
        Router.with(context).target(OrderDetailActivity.class).putExtra("gorder_id", gorderId).putExtra("order_id", orderId).putExtra("merged_status", Integer.valueOf(mergedStatus)).putExtra("message_id", messageId).start();
    }

    /**
     * Reloads with the ids and merged flag of the currently loaded detail; it is a no-op before
     * the first successful load.
     */
    private void refreshOrderDetail() {
        if (this.mOrderDetail != null) {
            String str = this.mOrderDetail.getGorder().gorderId;
            int i = this.mOrderDetail.getGorder().gorderMerged;
            getOrderById(str, this.mOrderDetail.getGorder().getOrderListFirst().getOrderId(), i);
        }
    }

    /**
     * Sets the header introduction line for a status value. Status 0 with sub-status 1 shows fixed
     * text; otherwise it counts down remainSecond, e.g. 90 seconds becomes 90000 ms with a tick
     * each second. Status 1 also decides the logistics panel; 2 to 5 show only the prompt; other
     * values change nothing.
     */
    private void setNormalHeaderInfo(int i, String str) {
        switch (i) {
            case 0:
                Gorder gorder = this.mOrderDetail.getGorder();
                if (gorder.gorderSubStatus == 1) {
                    this.mTvIntroduction.setText("您的订单已支付，正在处理中，请稍后查看");
                    return;
                } else {
                    showRemainingTime(this.mTvIntroduction, gorder.remainSecond * 1000L);
                    return;
                }
            case 1:
                handleWaitForSend(str);
                return;
            case 2:
            case 3:
            case 4:
            case 5:
                buildOrderIntroduce(str);
                return;
            default:
                return;
        }
    }

    /**
     * Fills the header from the order. The order must have at least one sub-order; otherwise
     * nothing changes. Deposit info, when present, overrides the sub-order status.
     */
    private void setTopStatus(Gorder gorder) {
        if (gorder == null || gorder.orderList == null || gorder.orderList.size() <= 0) {
            return;
        }
        int i = gorder.getOrderListFirst().orderStatus;
        String str = this.mOrderDetail.getGorder().gorderStatusTitle;
        String str2 = this.mOrderDetail.getGorder().gorderStatusPrompt;
        this.mTvOrderStatus.setText(str);
        this.mTvOrderStatus.setVisibility(View.INVISIBLE);
        this.mTvOrderStatus.setVisibility(View.VISIBLE);
        // Deposit statuses are mapped onto header cases. For example, deposit status 0 gets the
        // status-0 countdown, 5 is treated as awaiting shipment, and 8 or 9 show the prompt and
        // force the logistics panel visible.
        if (gorder.depositInfoModel != null) {
            switch (gorder.depositInfoModel.depositStatus) {
                case 0:
                    setNormalHeaderInfo(0, str2);
                    return;
                case 1:
                    setNormalHeaderInfo(5, str2);
                    return;
                case 2:
                case 3:
                case 4:
                case 6:
                case 10:
                    buildOrderIntroduce(str2);
                    return;
                case 5:
                    setNormalHeaderInfo(1, str2);
                    handleNormalLogisticsLayout(1);
                    return;
                case 7:
                    setNormalHeaderInfo(5, str2);
                    return;
                case 8:
                    buildOrderIntroduce(str2);
                    handleNormalLogisticsLayout(2);
                    return;
                case 9:
                    buildOrderIntroduce(str2);
                    handleNormalLogisticsLayout(3);
                    return;
                default:
                    return;
            }
        }
        // Without deposit info, the first sub-order's status drives both the introduction line and
        // the logistics panel.
        setNormalHeaderInfo(i, str2);
        handleNormalLogisticsLayout(i);
    }

    /**
     * Shakes the share button only while it is visible and no shake has started before.
     */
    private void shakeRedBag() {
        if (this.isShake || this.mShareRl.getVisibility() != View.VISIBLE) {
            return;
        }
        this.isShake = true;
        RelativeLayout shareLayout = this.mShareRl;
        // Wobble the red bag entry a few times to draw attention to it
        ShakeAnimator shakeAnimator = new ShakeAnimator();
        // The animated value goes 0, -1, 1 and back to 0, so every cycle ends where it began; the
        // update listener applies it to the share layout using the angle set below.
        shakeAnimator.setFloatValues(0.0f, -1.0f, 1.0f, 0.0f);
        shakeAnimator.setDuration(220L);
        shakeAnimator.setRepeatCount(5);
        shakeAnimator.angle = 12.0f;
        shakeAnimator.setInterpolator(new LinearInterpolator());
        shakeAnimator.addListener(new ShakeAnimEndListener(shakeAnimator));
        shakeAnimator.addUpdateListener(new ShakeAnimUpdateListener(shareLayout, shakeAnimator));
        shakeAnimator.start();
    }

    /**
     * Opens the share popup for the red-bag gift. Channel 1 is intercepted to share a generated
     * image; every other channel returns false and proceeds with the text, logo and link data from
     * the provider.
     */
    private void shareAction(final ShareRedGiftInfo shareRedGiftInfo) {
        SharePlatformOptions.SharePopupBuilder shareBuilder = new SharePlatformOptions.SharePopupBuilder().prepareDetails(-1, new SharePlatformOptions.ShareDataProvider() {
            @Override // com.quanoto.modules.share.newarch.ShareNewArch.ShareDataCallback
            public final ShareMeta.BaseShareData buildQzoneData(ShareMeta.BaseShareData baseShareData) {
                // The Qzone description joins the share title and a share URL built from the
                // gift's link, separated by a space.
                baseShareData.desc = shareRedGiftInfo.getShareTitle() + " " + ShareHelper.buildShareUrl(5, shareRedGiftInfo.getShareUrl());
                return baseShareData;
            }

            @Override // com.quanoto.modules.share.newarch.ShareNewArch.ShareDataCallback
            public final ShareMeta.BaseShareData buildDefaultData(ShareMeta.BaseShareData baseShareData) {
                baseShareData.title = shareRedGiftInfo.getShareTitle();
                baseShareData.desc = shareRedGiftInfo.getShareSubTitle();
                baseShareData.imageUrl = shareRedGiftInfo.getShareLogo();
                baseShareData.linkUrl = shareRedGiftInfo.getShareUrl();
                baseShareData.style = 0;
                return baseShareData;
            }
        });
        shareBuilder.setInterceptor(new SharePlatformOptions.ShareClickInterceptor() {
            @Override // com.quanoto.modules.share.newarch.ShareNewArch.ShareInterceptor
            public final boolean intercept(int i, final ShareMeta.BaseShareData baseShareData) {
                if (i != 1) {
                    return false;
                }
                // The timestamp gives each generated image a distinct file name, so a second share
                // does not reuse an earlier file.
                final String imageName = "create_share_red_bag_big_img_" + System.currentTimeMillis();
                new ShareImageGenerator().createImage(OrderDetailActivity.this, OrderDetailActivity.this, shareRedGiftInfo.getShareOrderImageInfoView(), imageName, new ShareImageGenerator.ShareImageCallback() {
                    @Override // com.quanoto.modules.share.ShareImageHelper.ShareImageCallback
                    public final void onFailure() {
                        ToastUtils.show(OrderDetailActivity.this.getString(R.string.aud));
                    }

                    @Override // com.quanoto.modules.share.ShareImageHelper.ShareImageCallback
                    public final void onSuccess(String path) {
                        // The image path is derived again from the chosen name through ShareFiles
                        // instead of using the callback's path.
                        final String imagePath = ShareFiles.getAdvertisePath(imageName);
                        new SharePlatformOptions.ShareLauncher().prepareDetails(-1, 1, new SharePlatformOptions.DefaultShareDataProvider() {
                            @Override // com.quanoto.modules.share.newarch.ShareNewArch.ShareMetaProvider
                            public final ShareMeta.BaseShareData buildWeiboData(com.quanoto.modules.share.newarch.model.ShareMeta.WeiXinShareData weiXinShareData) {
                                baseShareData.imageUrl = imagePath;
                                baseShareData.style = 1;
                                return baseShareData;
                            }
                        }).share(OrderDetailActivity.this, 1, true);
                    }
                });
                // Returning true tells the popup that this click was handled here.
                return true;
            }
        });
        shareBuilder.show(this, this.mOrderBottomView);
    }

    /**
     * Logistics show only when there is no cancel apply (-1) or it has status 4, the order is not
     * a group buy with status 0, and it needs no certification. Example: applyStatus 2 hides them.
     */
    private boolean showLogisticsInfo() {
        boolean isNeedCertification = isNeedCertification(this.mOrderDetail);
        int cancelOrderStatus = getCancelOrderStatus(this.mOrderDetail);
        return (4 == cancelOrderStatus || -1 == cancelOrderStatus) && (this.mOrderDetail.getGorder().groupBuyView == null || this.mOrderDetail.getGorder().groupBuyView.status != 0) && !isNeedCertification;
    }

    /**
     * Replaces mCountDownTimer with a new timer that rewrites textView every second with the
     * formatted remaining time; onFinish writes the zero value.
     */
    private void showRemainingTime(final TextView textView, long j) {
        this.mCountDownTimer = new CountDownTimer(j, 1000L) {
            @Override // android.os.CountDownTimer
            public final void onFinish() {
                textView.setText(OrderDetailActivity.this.getString(R.string.afu, TimeUtils2.formatElapsed(0L, null)));
            }

            @Override // android.os.CountDownTimer
            public final void onTick(long j2) {
                textView.setText(OrderDetailActivity.this.getString(R.string.afu, TimeUtils2.formatElapsed(j2, null)));
            }
        };
        this.mCountDownTimer.start();
    }

    /**
     * Adds the gorder id as the ID attribute of the common tracking map before the base class
     * builds it.
     */
    @Override
    public boolean buildCommDotMap() {
        this.baseDotBuilder.commAttributeMap.put("ID", this.mGorderId);
        return super.buildCommDotMap();
    }

    /**
     * Adds the current order's status title to jump tracking when a detail with a gorder is
     * loaded.
     */
    @Override
    public Map<String, String> buildJumpAttributeMap() {
        if (this.mOrderDetail != null && this.mOrderDetail.getGorder() != null) {
            BaseDotBuilder.jumpAttributeMap.put("status", this.mOrderDetail.getGorder().gorderStatusTitle);
        }
        return super.buildJumpAttributeMap();
    }

    /**
     * Shows the red-bag share button only when the gift has at least one package; otherwise it is
     * hidden. The badge text is the gift message followed by the package count, with the message
     * part drawn smaller.
     */
    public void buildShareRedBagData(ShareRedGiftInfo shareRedGiftInfo) {
        if (shareRedGiftInfo != null && shareRedGiftInfo.getRedPackageNum() > 0) {
            this.mShareRl.setVisibility(View.VISIBLE);
            this.mShakeVivw.setAspectRatio(1.0f);
            ImageRequest imageRequest = new ImageRequest();
            imageRequest.mImgUrl = shareRedGiftInfo.getRedGiftImg();
            ImageRequest sizedRequest = imageRequest.setSize(65, 65);
            sizedRequest.imageView = this.mShakeVivw;
            ImageLoader.load(sizedRequest);
            final String redGiftMsg = shareRedGiftInfo.getRedGiftMsg();
            final int redPackageNum = shareRedGiftInfo.getRedPackageNum();
            int i = 16;
            int i2 = 11;
            // Counts of two or more digits get smaller text and a 1 dp top-left padding. Example:
            // 12 gives size 14 with a 9 span; 3 gives size 16 with an 11 span.
            if (redPackageNum > 9) {
                i = 14;
                i2 = 9;
                this.mShareNumTv.setPadding(DensityUtils.dpToPx(1), DensityUtils.dpToPx(1), 0, 0);
            }
            final String valueOf = String.valueOf(redPackageNum);
            // The text is cleared first because append adds to what is there; with an empty gift
            // message the text stays empty and the count is not shown.
            this.mShareNumTv.setText("");
            this.mShareNumTv.setTextSize(i);
            if (ObjectUtils.isNotEmpty(redGiftMsg)) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(redGiftMsg + valueOf);
                // The span covers only the message characters; flag 34 is
                // SPAN_EXCLUSIVE_INCLUSIVE. Example: message "x" and count 12 give "x12" with the
                // span on index 0 to 1.
                spannableStringBuilder.setSpan(new TextSizeSpan(i2), 0, redGiftMsg.length(), 34);
                this.mShareNumTv.append(spannableStringBuilder);
            }
            // Shake is scheduled 700 ms later through a DelayedTask tied to this activity; onPause
            // removes shakeRun from the executor.
            TaskExecutor.getInstance().postTaskDelayed(new DelayedTask(this.shakeRun, this), 700L);
            this.mShareRl.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    // The click shares the gift info of the current mOrderDetail, so after a
                    // reload the latest data is used.
                    OrderDetailActivity.this.mShareRl.clearAnimation();
                    if (OrderDetailActivity.this.mOrderDetail != null) {
                        OrderDetailActivity.this.shareAction(OrderDetailActivity.this.mOrderDetail.getShareRedGiftInfo());
                    }
                    OrderDetailActivity.this.mTrackHelper.trackShareClick(OrderDetailActivity.this.mGorderId);
                }
            });
            this.mTrackHelper.trackShareShow(this.mGorderId);
            return;
        }
        this.mShareRl.setVisibility(View.GONE);
    }

    /**
     * Appends recommendation rows after the order rows. The parsed result is a list of lists: the
     * first is always appended, the second only if present. Failures are silently ignored and the
     * page keeps only the order rows.
     */
    public void getOrderRecommend(String gorderId, String orderId, int gorderMerged) {
        OrderApi orderApi = this.mOrderManager;
        NetCallback2 netCallback2 = new NetCallback2() {
            @Override // com.quanoto.modules.net.NetClient.NetCallback2
            public final void onFailure(int code, String message, Object extra) {
            }

            @Override // com.quanoto.modules.net.NetClient.NetCallback2
            public final void onSuccess(Object obj) {
                List list = (List) obj;
                if (CollectionUtils.isEmpty(list) || OrderDetailActivity.this.mRecommendAdapter == null) {
                    return;
                }
                List list2 = (List) list.get(0);
                List list3 = list.size() >= 2 ? (List) list.get(1) : null;
                OrderDetailActivity.this.mRecommendAdapter.addItems(list2);
                OrderDetailActivity.this.mRecommendAdapter.addItems(list3);
            }
        };
        QuanotoRequestEngine netClient = new QuanotoRequestEngine();
        OrderApi.RecommendParser recommendParser = new OrderApi.RecommendParser(orderApi, gorderId);
        Map map = new HashMap();
        // orderId is put in as given, so a merged order or a null id sends a null value here.
        map.put("orderId", orderId);
        RequestBuilder requestBuilder = new RequestBuilder<>();
        requestBuilder.setParser(recommendParser).setCallback(netCallback2);
        // Gateway mode POSTs both ids in the body; otherwise the gorder id is part of the GET path
        // and orderId goes as a query parameter.
        if (NetConfig.getInstance().isGatewayEnabled("orderDetailRecommend")) {
            map.put("gorderId", gorderId);
            netClient.post(requestBuilder.setHost(ApiHosts.getGatewayHost()).setPath("/gw/order/getOrderDetailGoodsRecommend").setBody(map));
        } else {
            netClient.get(requestBuilder.setHost(ApiHosts.getSpHost()).setPath("/api/user/order/recommend/" + gorderId).setParams(map));
        }
    }

    /**
     * The statistic page id is the gorder id, so it is null until onCreate reads the intent.
     */
    @Override
    public String getStatisticPageID() {
        return this.mGorderId;
    }

    @Override
    public String getStatisticPageType() {
        return "orderDetailPage";
    }

    /**
     * After the base tracking, tags the menu click with status title, gorder id, a fixed zone and
     * the tapped position.
     */
    @Override
    public void menuItemClickDot(int i) {
        super.menuItemClickDot(i);
        if (this.mOrderDetail != null && this.mOrderDetail.getGorder() != null) {
            BaseDotBuilder.jumpAttributeMap.put("status", this.mOrderDetail.getGorder().gorderStatusTitle);
        }
        BaseDotBuilder.jumpAttributeMap.put("ID", this.mGorderId);
        BaseDotBuilder.jumpAttributeMap.put("zone", "导航菜单栏");
        BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(i));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * The order matters: initView creates the adapter that initData clears, and the tracking
     * helper exists before any load callback uses it. A logged-out user gets a notice and an empty
     * page with no request; a blank gorder id shows an error toast instead of loading.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cd);
        HTApplication.getEventBus().register(this);
        initView();
        initData();
        initListener();
        this.mTrackHelper = new OrderTrackHelper(this);
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            ToastUtils.showNotice(getText(R.string.b1o));
            return;
        }
        this.mGorderId = getIntent().getStringExtra("gorder_id");
        this.mOrderId = getIntent().getStringExtra("order_id");
        // A missing merged-status extra defaults to 0, which lets the sub-order id be sent with
        // the request.
        int intExtra = getIntent().getIntExtra("merged_status", 0);
        if (StringUtils.isNotBlank(this.mGorderId)) {
            getOrderById(this.mGorderId, this.mOrderId, intExtra);
        } else {
            ToastUtils.show(getText(R.string.a76));
        }
    }

    /**
     * Stops both countdowns and unregisters from the event bus before the base teardown, so no
     * callback writes into a destroyed page.
     */
    @Override
    public void onDestroy() {
        if (this.mCountDownTimer != null) {
            this.mCountDownTimer.cancel();
            this.mCountDownTimer.onFinish();
        }
        if (this.mGroupBuyTimer != null) {
            this.mGroupBuyTimer.cancel();
            this.mGroupBuyTimer = null;
        }
        HTApplication.getEventBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Event-bus entry for order state changes; null events are dropped before the gorder id filter
     * in changeOrderState.
     */
    public void onEventMainThread(OrderEvent orderEvent) {
        if (orderEvent != null) {
            changeOrderState(orderEvent);
        }
    }

    /**
     * Refreshes one goods row from an updated item list. It updates only the first row whose order
     * item id matches and stops there; the list is redrawn even when no row matched.
     */
    public void onEventMainThread(OrderItemList orderItemList) {
        OrderItemGoods orderItemGoods;
        if (this.mRecommendAdapter == null) {
            return;
        }
        int i = 0;
        while (true) {
            if (i >= this.mRecommendAdapter.getCount()) {
                break;
            }
            ListItem model = this.mRecommendAdapter.getItem(i);
            if ((model instanceof OrderItemGoods) && TextUtils.equals((orderItemGoods = (OrderItemGoods) model).getOrderItemId(), orderItemList.getOrderItemId())) {
                // The row keeps its own gorder id and takes the sub-order id from the event.
                orderItemGoods.update(this, orderItemList, orderItemGoods.getGorderId(), orderItemList.getOrderId());
                break;
            }
            i++;
        }
        this.mRecommendAdapter.notifyDataSetChanged();
    }

    /**
     * Removes any pending shake and notes that onResume must schedule it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.checkShakeOnResume = true;
        TaskExecutor.getInstance().removeCallbacks(this.shakeRun);
    }

    /**
     * Re-attaches the header click handler, which detaches itself on use, before the base resume.
     */
    @Override
    public void onResume() {
        this.mOrderStatusView.setOnClickListener(this.mCheckLogisticsListener);
        super.onResume();
        // The shake is re-posted 700 ms after returning; shakeRedBag itself skips it if the button
        // is hidden or a shake has already started.
        if (this.checkShakeOnResume) {
            this.checkShakeOnResume = false;
            TaskExecutor.getInstance().postDelayed(this.shakeRun, 700L);
        }
        // A refresh deferred by an order event happens here, once, and the flag is cleared.
        if (this.refreshOnResume) {
            getOrderById(this.mGorderId);
            this.refreshOnResume = false;
        }
    }

    /**
     * Binds the header views from the inflated header layout; it must run before any status or
     * logistics helper touches these fields.
     */
    private void buildHeaderOrder(View view) {
        this.mTvOrderStatus = (TextView) view.findViewById(R.id.cum);
        this.mTvIntroduction = (TextView) view.findViewById(R.id.cun);
        this.mLlLogisticsPanel = (LinearLayout) view.findViewById(R.id.cuo);
        this.mViewRightArrow = view.findViewById(R.id.cur);
        this.mTvLogisticContent = (TextView) view.findViewById(R.id.cup);
        this.mTvLogisticsTime = (TextView) view.findViewById(R.id.cuq);
    }

    /**
     * Resets page state for a fresh build. A new OrderApi gets the current statistic id, which is
     * null when called from onCreate before the intent is read, and the adapter's rows are
     * cleared.
     */
    private void initData() {
        this.mOrderManager = new OrderApi();
        this.mOrderManager.getExposureHelper().id = getStatisticPageID();
        this.mOrderManager.getExposureHelper().type = getStatisticPageType();
        this.mRecommendAdapter.replaceItems(null);
    }

    /**
     * Turns the flattened order items into rows. A sub-order starts a section with a divider and
     * its warehouse row; goods rows get their index and an after-sale handler; tip and text models
     * are added as they are; other item types are skipped.
     */
    private void buildWares(List<IOrderItem> list) {
        for (int i = 0; i < list.size(); i++) {
            IOrderItem iOrderItem = list.get(i);
            if (iOrderItem instanceof OrderList) {
                this.mRecommendAdapter.addItem(new DivideLineModel());
                this.mRecommendAdapter.addItem(getWareHouseModel((OrderList) iOrderItem));
            } else if (iOrderItem instanceof OrderItemGoods) {
                final OrderItemGoods orderItemGoods = (OrderItemGoods) iOrderItem;
                // position is the item's index in the flattened list, counting warehouse and tip
                // entries, not its rank among goods.
                orderItemGoods.position = i;
                orderItemGoods.onAfterSaleClick = new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public final void onClick(final View view) {
                        // The button is disabled while the check runs so a second tap cannot start
                        // a second request; each path re-enables it, the failure path only after
                        // the dialog is tapped.
                        view.setEnabled(false);
                        int backMoneyStatus = orderItemGoods.getBackMoneyStatus();
                        // Back-money status 0 or -2 needs a server refund check first; any other
                        // status opens the return-goods page directly.
                        if (backMoneyStatus == 0 || backMoneyStatus == -2) {
                            refund.RefundApi.checkRefund(orderItemGoods.getOrderItemId(), new CallbackHolder.Callback2() {
                                @Override // com.quanoto.modules.brick.component.CallbackHolder.Callback2
                                public final void onFail(final int i2, String str) {
                                    DialogUtils.getInstance();
                                    DialogUtils.createDialog(OrderDetailActivity.this, (CharSequence) str, OrderDetailActivity.this.getString(R.string.acg), new DialogClickListener() {
                                        @Override // com.quanoto.modules.dialog.callback.DialogClickListener
                                        public final void onClick() {
                                            // Failure code -420 still opens the after-sale type
                                            // chooser after the user dismisses the dialog; other
                                            // failure codes only show the message.
                                            if (i2 == -420) {
                                                Router.with(OrderDetailActivity.this).target(AfterSaleChooseTypeActivity.class).putExtra("cart_goods_item", orderItemGoods.getOrderItemList()).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildID(OrderDetailActivity.this.mOrderDetail.getGorder().getOrderListFirst().getOrderId()).buildStatus(OrderDetailActivity.this.mOrderDetail.getGorder().gorderStatusTitle).buildZone("商品").buildPosition("售后").commit()).start();
                                            }
                                            view.setEnabled(true);
                                        }
                                    }).show();
                                }

                                @Override // com.quanoto.modules.brick.component.RequestCallbacks.RequestCallback2
                                public final void onSuccess(Object obj) {
                                    Router.with(OrderDetailActivity.this).target(AfterSaleChooseTypeActivity.class).putExtra("cart_goods_item", orderItemGoods.getOrderItemList()).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildID(OrderDetailActivity.this.mOrderDetail.getGorder().getOrderListFirst().getOrderId()).buildStatus(OrderDetailActivity.this.mOrderDetail.getGorder().gorderStatusTitle).buildZone("商品").buildPosition("售后").commit()).start();
                                    view.setEnabled(true);
                                }
                            });
                        } else {
                            Router.with(OrderDetailActivity.this).target(ReturnGoodsActivity.class).putExtra("cart_goods_item", orderItemGoods.getOrderItemList()).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildID(OrderDetailActivity.this.mOrderDetail.getGorder().getOrderListFirst().getOrderId()).buildStatus(OrderDetailActivity.this.mOrderDetail.getGorder().gorderStatusTitle).buildZone("商品").buildPosition("售后").commit()).start();
                            view.setEnabled(true);
                        }
                    }
                };
                this.mRecommendAdapter.addItem(orderItemGoods);
            } else if (iOrderItem instanceof OrderItemTipsModel) {
                OrderItemTipsModel orderItemTipsModel = (OrderItemTipsModel) iOrderItem;
                this.mRecommendAdapter.addItem(orderItemTipsModel);
            } else if (iOrderItem instanceof TextModel) {
                this.mRecommendAdapter.addItem((TextModel) iOrderItem);
            }
        }
    }

    /**
     * Adds the recharge section of a virtual order. With a title it adds a divider, a title row
     * and, if details follow, a thin inset divider; the detail rows are appended even when the
     * title is empty.
     */
    private void buildRecharge(AppVirtualOrderExtView appVirtualOrderExtView) {
        if (appVirtualOrderExtView == null) {
            return;
        }
        if (!TextUtils.isEmpty(appVirtualOrderExtView.rechargeTitle)) {
            this.mRecommendAdapter.addItem(new DivideLineModel());
            OrderRechargeTitleModel orderRechargeTitleModel = new OrderRechargeTitleModel();
            orderRechargeTitleModel.title = appVirtualOrderExtView.rechargeTitle;
            orderRechargeTitleModel.icon = appVirtualOrderExtView.icon;
            orderRechargeTitleModel.rechargeCode = appVirtualOrderExtView.fetchBtn;
            orderRechargeTitleModel.orderId = this.mOrderId;
            this.mRecommendAdapter.addItem(orderRechargeTitleModel);
            if (!CollectionUtils.isEmpty(appVirtualOrderExtView.rechargeInfos)) {
                DivideLineModel divideLineModel = new DivideLineModel();
                divideLineModel.height = 1;
                divideLineModel.colorId = R.color.fb;
                divideLineModel.leftPadding = DensityUtils.dpToPx(10);
                this.mRecommendAdapter.addItem(divideLineModel);
            }
        }
        this.mRecommendAdapter.addItems(buildRechargeDetail(appVirtualOrderExtView.rechargeInfos));
    }

    /**
     * Pads the group-buy member list with empty models up to groupBuyNum, so the row shows one
     * slot per member. Example: groupBuyNum 3 with 1 member adds 2 placeholders; a longer list
     * makes size negative and adds none.
     */
    private void buildGroupBuy(GroupBuyModel groupBuyModel) {
        if (groupBuyModel != null) {
            int i = groupBuyModel.groupBuyNum;
            int size = i - groupBuyModel.groupBuyPersonViewList.size();
            for (int i2 = 0; i2 < size; i2++) {
                groupBuyModel.groupBuyPersonViewList.add(new GroupBuyPersonModel());
            }
            this.mRecommendAdapter.addItem(new DivideLineModel());
            this.mRecommendAdapter.addItem(groupBuyModel);
        }
    }

    /**
     * Rebuilds the whole page from mOrderDetail; it must follow initData, which cleared the
     * adapter. Rows are added in this order: logistics header data, verify prompt, address,
     * recharge, group buy, wares, certification, amounts, black card, invoice, pay info.
     */
    private void buildPage() {
        if (this.mOrderDetail == null || this.mOrderDetail.getGorder() == null) {
            LogUtils.d("Order detail or gorder == null?");
            return;
        }
        // The tracking helper is rebuilt per load with the first sub-order's id and the status
        // title; the warehouse service click uses it.
        this.mOrderDetailDotHelper = new OrderDetailDotHelper(this.mOrderDetail.getGorder().getOrderListFirst().getOrderId(), this.mOrderDetail.getGorder().gorderStatusTitle);
        final Gorder gorder = this.mOrderDetail.getGorder();
        if (gorder == null) {
            return;
        }
        List<OrderList> list = gorder.orderList;
        setTopStatus(gorder);
        // The bottom action bar and the container with id wr are shown here, undoing the hiding
        // done by the offline failure path.
        this.mOrderBottomView.setData(gorder, 1, gorder.getOrderListFirst().getOrderId(), -1);
        this.mOrderBottomView.setVisibility(View.VISIBLE);
        findViewById(R.id.wr).setVisibility(View.VISIBLE);
        buildLogistic(list);
        this.mRecommendAdapter.addItem(new DivideLineModel());
        buildAddVerifyInfo(gorder);
        this.mRecommendAdapter.addItem(new OrderAddressModel(this.mOrderDetail));
        buildRecharge(this.mOrderDetail.getVirtualOrderExtView());
        buildGroupBuy(gorder.groupBuyView);
        OrderDetail orderDetail = this.mOrderDetail;
        ArrayList<IOrderItem> arrayList = new ArrayList<>();
        // The virtual-order flag and recharge centre URL are read from the virtual extension when
        // it is non-empty; otherwise false and null are passed.
        if (orderDetail != null && orderDetail.getGorder() != null) {
            AppVirtualOrderExtView virtualOrderExtView = orderDetail.getVirtualOrderExtView();
            boolean z = false;
            String str = null;
            if (ObjectUtils.isNotEmpty(virtualOrderExtView)) {
                z = virtualOrderExtView.getIsVirtualOrder() == 1;
                str = virtualOrderExtView.getRechargeCentreUrl();
            }
            OrderListUtils.buildOrderItems(this, orderDetail.getGorder(), z, str, arrayList);
        }
        buildWares(arrayList);
        if (gorder.certifiedView != null) {
            this.mRecommendAdapter.addItem(gorder.certifiedView);
        }
        if (ObjectUtils.isNotEmpty(gorder.amountModelViewList)) {
            this.mRecommendAdapter.addItem(new DivideLineModel());
            this.mRecommendAdapter.addItems(gorder.amountModelViewList);
        }
        buildBlackCardDetail(gorder.blackCardMoneyDetail);
        buildInvoiceInfo(this.mOrderDetail.getGorderInvoiceInfo());
        buildOrderPayInfo(gorder.orderPayModelViewList);
        // Holder callbacks: onAfterAction reacts to actions on bound rows, and onBindAction passes
        // the order ids to invoice rows.
        this.mRecommendAdapter.listener = new ViewActionListener() {
            @Override // com.quanoto.modules.brick.adapter.comm.AdapterActionListener
            public final void onAfterAction(CommViewHolder<?> viewHolder, final int i, int i2) {
                if (viewHolder instanceof GroupBuyHolder) {
                    final GroupBuyModel groupBuyModel = ((GroupBuyHolder) viewHolder).getT();
                    final GroupBuyHolder groupBuyCountItem = (GroupBuyHolder) viewHolder;
                    // A group-buy countdown starts only when time remains, ticking every 100 ms.
                    // Each tick writes the remainder back into the model, so a later bind restarts
                    // from what is left instead of the original value.
                    if (groupBuyModel.countDown > 0) {
                        if (OrderDetailActivity.this.mGroupBuyTimer != null) {
                            OrderDetailActivity.this.mGroupBuyTimer.cancel();
                        }
                        LogUtils.d("OrderDetailActivity GroupBuyCount -->> " + groupBuyModel.countDown);
                        OrderDetailActivity.this.mGroupBuyTimer = new CountDownTimer(groupBuyModel.countDown, 100L) {
                            @Override // android.os.CountDownTimer
                            public final void onFinish() {
                                LogUtils.d("OrderDetailActivity GroupBuyCount onFinish");
                                groupBuyModel.countDown = 0L;
                                groupBuyCountItem.count(0L);
                            }

                            @Override // android.os.CountDownTimer
                            public final void onTick(long j) {
                                groupBuyModel.countDown = j;
                                groupBuyCountItem.count(j);
                            }
                        };
                        OrderDetailActivity.this.mGroupBuyTimer.start();
                    }
                } else if (viewHolder instanceof BlackCardDetailHolder) {
                    BlackCardMoneyDetail blackCardMoneyDetail = ((BlackCardDetailHolder) viewHolder).getT();
                    if (blackCardMoneyDetail != null) {
                        // The black-card row opens a bottom sheet listing its amount rows and an
                        // optional note; tapping the footer closes the sheet and opens the
                        // detail's link.
                        View inflate = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.a8u, null);
                        ListView listView = (ListView) inflate.findViewById(R.id.cso);
                        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.csp);
                        TextView textView = (TextView) linearLayout.findViewById(R.id.csm);
                        if (!TextUtils.isEmpty(blackCardMoneyDetail.allSaveSumStr)) {
                            textView.setText(Html.fromHtml(blackCardMoneyDetail.allSaveSumStr));
                        }
                        ComponentAdapter multiTypeAdapter = new ComponentAdapter(new DefaultViewHolderRegistry().register(BlackCardAmountHolder.class).register(MessageHolder.class));
                        if (!CollectionUtils.isEmpty(blackCardMoneyDetail.amountModelViewList)) {
                            multiTypeAdapter.addItems(blackCardMoneyDetail.amountModelViewList);
                        }
                        if (!TextUtils.isEmpty(blackCardMoneyDetail.blackCardIllustrate)) {
                            TextModel textModel = new TextModel(blackCardMoneyDetail.blackCardIllustrate);
                            textModel.showDivider = false;
                            multiTypeAdapter.addItem(textModel);
                        }
                        listView.setAdapter(multiTypeAdapter);
                        MessageDialog customDialog = DialogFactory2.INSTANCE.createSheetDialog(OrderDetailActivity.this, "", null);
                        customDialog.setCustomView(inflate).hideDivider().setCloseIcon(null);
                        customDialog.titleView.setText(Html.fromHtml(blackCardMoneyDetail.orderSaveSumStr));
                        customDialog.titleView.setTextSize(14.0f);
                        linearLayout.setOnClickListener(v -> OrderViewHelper.dismissAndOpenUrl(customDialog, blackCardMoneyDetail, OrderDetailActivity.this, v));
                        customDialog.show();
                    }
                } else if (viewHolder instanceof QualityGoodsHolder) {
                    TrackUtils.send(OrderDetailActivity.this, new ClickAction().startBuild().buildCurrentPage("orderDetail").buildActionType("正品banner按钮的点击").buildID(OrderDetailActivity.this.mGorderId).buildZone("订单详情页正品banner按钮的点击").commit());
                } else if (viewHolder instanceof OrderDetailInfoHolder) {
                    if (i2 == 0) {
                        TrackUtils.send(OrderDetailActivity.this, new ClickAction().startBuild().buildActionType("查看详情").buildID(gorder.getGoodsIdList().toString()).commit());
                    }
                } else if (viewHolder instanceof OrderRechargeTitleHolder) {
                    // Expands a recharge title row by inserting a divider, an optional anti-spam
                    // tip and the recharge detail rows right after it. Example: a tap on row 5
                    // inserts starting at index 6.
                    AntispamRechargeResult antispamRechargeResult = ((OrderRechargeTitleHolder) viewHolder).getT().result;
                    ArrayList<ListItem> arrayList2 = new ArrayList<>();
                    DivideLineModel divideLineModel = new DivideLineModel();
                    divideLineModel.height = 1;
                    divideLineModel.colorId = R.color.fb;
                    divideLineModel.leftPadding = DensityUtils.dpToPx(10);
                    arrayList2.add(divideLineModel);
                    if (!TextUtils.isEmpty(antispamRechargeResult.antispamTip)) {
                        OrderTipModel orderTipModel = new OrderTipModel();
                        orderTipModel.tip = antispamRechargeResult.antispamTip;
                        arrayList2.add(orderTipModel);
                    }
                    arrayList2.addAll(OrderDetailActivity.this.buildRechargeDetail(antispamRechargeResult.rechargeInfos));
                    ComponentAdapter multiTypeAdapter2 = OrderDetailActivity.this.mRecommendAdapter;
                    int i3 = i + 1;
                    // The insert goes straight into the adapter's item list and needs a manual
                    // notifyDataSetChanged; it is skipped if that list is null.
                    if (multiTypeAdapter2.items != null) {
                        multiTypeAdapter2.items.addAll(i3, arrayList2);
                        multiTypeAdapter2.notifyDataSetChanged();
                    }
                } else if ((viewHolder instanceof TextButtonHolder) && i2 == 0) {
                    TrackUtils.send(OrderDetailActivity.this, new ClickAction().startBuild().buildActionType("实名不一致提示栏补充按钮点击").buildID(OrderDetailActivity.this.mOrderId).buildZone("实名不一致信息").buildPosition("补充身份信息按钮").commit());
                }
            }

            @Override // com.quanoto.modules.brick.adapter.comm.AdapterActionListener
            public final void onBindAction(CommViewHolder<?> viewHolder, int i) {
                // Invoice rows get the gorder id and the first sub-order's id each time they are
                // bound.
                if (viewHolder instanceof OrderInvoiceHolder) {
                    ((OrderInvoiceHolder) viewHolder).setIds(gorder.gorderId, gorder.getOrderListFirst().orderId);
                }
            }
        };
        this.mLvRecommendItemList.setVisibility(View.VISIBLE);
    }

    /**
     * Only orders flagged as inconsistent (value 1) get a prompt row with a button and link; its
     * exposure is tracked when the row is added.
     */
    private void buildAddVerifyInfo(Gorder gorder) {
        if (gorder.isInconsistentOrder == 1) {
            TrackUtils.send(this, new ResponseAction().startBuild().buildActionType("实名不一致提示栏补充按钮曝光").buildID(this.mOrderId).buildZone("实名不一致信息").buildPosition("补充身份信息按钮").commit());
            TextButtonModel textButtonModel = new TextButtonModel();
            textButtonModel.setText(gorder.inconsistentPayWayDesc);
            textButtonModel.setButton(getString(R.string.agk));
            textButtonModel.setUrl(gorder.inconsistentUrl);
            this.mRecommendAdapter.addItem(textButtonModel);
        }
    }

    /**
     * The black-card row is added only when its saved-sum text is non-empty, because the sheet's
     * title uses that text.
     */
    private void buildBlackCardDetail(BlackCardMoneyDetail blackCardMoneyDetail) {
        if (blackCardMoneyDetail == null || TextUtils.isEmpty(blackCardMoneyDetail.orderSaveSumStr)) {
            return;
        }
        this.mRecommendAdapter.addItem(new DivideLineModel());
        this.mRecommendAdapter.addItem(blackCardMoneyDetail);
    }

    /**
     * Adds the invoice section only when showInvoice is 1: a header row of type 0, one type 1 row
     * per invoice line, an optional type 2 note row, then an inset divider.
     */
    private void buildInvoiceInfo(GorderInvoiceInfo gorderInvoiceInfo) {
        if (gorderInvoiceInfo.getShowInvoice() == 1) {
            this.mRecommendAdapter.addItem(new DivideLineModel());
            InvoiceInfoModel invoiceInfoModel2 = new InvoiceInfoModel(0);
            invoiceInfoModel2.setLeftTitle(getString(R.string.afw));
            this.mRecommendAdapter.addItem(invoiceInfoModel2);
            DivideLineModel divideLineModel = new DivideLineModel();
            divideLineModel.leftPadding = DensityUtils.dpToPx(10);
            divideLineModel.height = 1;
            divideLineModel.colorId = R.color.i_;
            List<String> invoiceInfo = gorderInvoiceInfo.getInvoiceInfo();
            if (!CollectionUtils.isEmpty(invoiceInfo)) {
                for (int i = 0; i < invoiceInfo.size(); i++) {
                    String leftTitle = invoiceInfo.get(i);
                    InvoiceInfoModel invoiceInfoModel = new InvoiceInfoModel(1);
                    invoiceInfoModel.setLeftTitle(leftTitle);
                    // Only the first invoice line carries the electronic invoice list and the
                    // unsupported flag, so the holder shows them once.
                    if (i == 0) {
                        invoiceInfoModel.electronicInvoices = gorderInvoiceInfo.getInvoiceDTOList();
                        invoiceInfoModel.nonSupportInvoice = gorderInvoiceInfo.nonSupportInvoice;
                    }
                    this.mRecommendAdapter.addItem(invoiceInfoModel);
                }
                if (!TextUtils.isEmpty(gorderInvoiceInfo.getInvoiceNote())) {
                    InvoiceInfoModel invoiceNoteModel = new InvoiceInfoModel(2);
                    invoiceNoteModel.setLeftTitle(gorderInvoiceInfo.getInvoiceNote());
                    this.mRecommendAdapter.addItem(invoiceNoteModel);
                } else {
                    // Without a note, the closing divider gets 14 dp top padding instead; with no
                    // invoice lines its padding is left unchanged.
                    divideLineModel.topPadding = DensityUtils.dpToPx(14);
                }
            }
            this.mRecommendAdapter.addItem(divideLineModel);
        }
    }

    /**
     * Hides the introduction line for empty text instead of showing a blank line.
     */
    private void buildOrderIntroduce(String text) {
        if (ObjectUtils.isEmpty(text)) {
            this.mTvIntroduction.setVisibility(View.GONE);
        } else {
            this.mTvIntroduction.setVisibility(View.VISIBLE);
            this.mTvIntroduction.setText(text);
        }
    }

    /**
     * Pay info rows come after a divider and are skipped entirely when the list is empty.
     */
    private void buildOrderPayInfo(List<OrderInfoCopyModel> list) {
        if (ObjectUtils.isNotEmpty(list)) {
            this.mRecommendAdapter.addItem(new DivideLineModel());
            this.mRecommendAdapter.addItems(list);
        }
    }

    /**
     * Fills the logistics panel from the first sub-order's first waybill entry. An empty waybill
     * list hides the panel and arrow; a null waybill view leaves them as the status handlers set
     * them.
     */
    private void buildLogistic(List<OrderList> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        WayBill4View wayBill4View = list.get(0).wayBill4View;
        if (wayBill4View != null) {
            List<WayBill> wayBill = wayBill4View.getWayBill();
            if (!CollectionUtils.isEmpty(wayBill)) {
                WayBill wayBill2 = wayBill.get(0);
                this.mTvLogisticContent.setText(getString(R.string.afx, wayBill2.getContext()));
                this.mTvLogisticsTime.setText(wayBill2.getTime());
            } else {
                this.mLlLogisticsPanel.setVisibility(View.GONE);
                this.mViewRightArrow.setVisibility(View.GONE);
            }
        }
        // A refund page link forces the arrow visible, which enables the header click; that click
        // then opens the link instead of logistics.
        if (!TextUtils.isEmpty(this.mOrderDetail.getGorder().refundPage)) {
            TrackUtils.send(this, new ResponseAction().startBuild().buildActionType("曝光配链接的退款状态").buildID(this.mOrderDetail.getGorder().getOrderListFirst().getOrderId()).buildZone("订单状态栏").commit());
            this.mViewRightArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Converts recharge entries into rows framed by one shared divider model. Type 0 entries
     * become that same divider; others become copyable name/value rows. Example: types [1, 0, 1]
     * give divider, row, divider, row, divider. An empty or null list yields an empty list.
     */
    private ArrayList<ListItem> buildRechargeDetail(List<RechargeInfo> list) {
        ArrayList<ListItem> arrayList = new ArrayList<>();
        if (CollectionUtils.isEmpty(list)) {
            return arrayList;
        }
        int size = list.size();
        if (size > 0) {
            DivideLineModel divideLineModel = new DivideLineModel();
            divideLineModel.colorId = R.color.pl;
            arrayList.add(divideLineModel);
            for (int i = 0; i < size; i++) {
                RechargeInfo rechargeInfo = list.get(i);
                if (rechargeInfo.type == 0) {
                    arrayList.add(divideLineModel);
                } else {
                    OrderInfoCopyModel orderInfoCopyModel = new OrderInfoCopyModel();
                    orderInfoCopyModel.setLeftTitle(rechargeInfo.name);
                    orderInfoCopyModel.setLeftColor("#999999");
                    orderInfoCopyModel.setRightTitle(rechargeInfo.value);
                    // The copy action is shown only when showCopy is exactly 1.
                    orderInfoCopyModel.isShowCopy = rechargeInfo.showCopy == 1;
                    arrayList.add(orderInfoCopyModel);
                }
            }
            arrayList.add(divideLineModel);
        }
        return arrayList;
    }
}
