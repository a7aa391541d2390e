/*
 * Runs the order actions offered on order screens: paying, closing, deleting, urging and re-buying
 * an order, plus group-buy sharing. Most actions come in pairs: one reads a Gorder, and a
 * "ByButton" twin reads a ButtonParamsModel; both end in the same request helpers. Payment goes
 * from payOrder or payOrderByButton into goToCashier, which may fetch a cashier URL through
 * requestPay and onCashierUrlResult before handing the SubmitOrderResp to PaymentService. Close
 * and delete requests go through postOrderAction or postButtonOrderAction, which parse the reply
 * and call an OrderActionListener. The cancel dialogs keep the chosen reason in a one-element
 * array that their click handlers share.
 */
package app.order;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ProcessLifecycleOwner;

import account.PaymentService;
import account.ServiceRegistry;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.interactor.ApiCalls;
import com.quanoto.interactor.ApiRequest;
import com.quanoto.interactor.ApiResult;
import com.quanoto.interactor.Status;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.component.LoadingView2;
import com.quanoto.modules.cart.CartService;
import com.quanoto.modules.cart.model.LaunchCartModel;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.order.model.StatusStatic;
import com.quanoto.modules.pay.model.SubmitOrderResp;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.newarch.SharePlatformOptions;
import com.quanoto.modules.share.newarch.model.ShareMeta.WeiXinShareData;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.order.activity.OrderListActivity;
import com.quanoto.order.model.BatchCartView;
import com.quanoto.order.model.BuyAgainInfoModel;
import com.quanoto.order.model.DepositInfoModel;
import com.quanoto.order.model.Gorder;
import com.quanoto.order.model.GroupBuyShare;
import com.quanoto.order.model.OrderAttributes;
import com.quanoto.order.model.OrderHandlerModel;
import com.quanoto.order.model.OrderItemList;
import com.quanoto.order.model.UrgeOrderModel;
import com.quanoto.order.widget.PushGuideDialog;
import com.quanoto.ultron.order.OrderDetailDynamicContainerActivity;
import com.quanoto.ultron.order.model.ButtonParamsModel;

import app.dialog.DialogBuilder;
import app.dialog.DialogFactory;
import app.dialog.DialogFactory2;
import app.json.TimedJson;
import app.log.KLog;
import app.util.DialogUtils;
import app.util.NetworkUtils2;
import app.util.StringHelper;
import app.util.ToastUtils;
import order.logistics.LogisticsDialogConfig;
import order.logistics.OrderApi;
import router.RouterInitializer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlinx.coroutines.GlobalScope;

/**
 * Keeps no fields: every method is static and gets its context, order data and optional loading
 * view as arguments.
 */
public class OrderActions {
    /**
     * Builds the payment request from the gorder's first order, and copies the deposit status only
     * when a DepositInfoModel is present. requestSource is 1 here and 2 in payOrderByButton. The
     * gorder's bizOrderId decides whether goToCashier fetches a cashier URL first.
     */
    public static void payOrder(final Context context, final Gorder gorder, int from, final LoadingView2 lodingview) {
        final SubmitOrderResp submitOrderResp = new SubmitOrderResp();
        DepositInfoModel depositinfomodel = gorder.depositInfoModel;
        if (depositinfomodel != null) {
            submitOrderResp.setDepositStatus(depositinfomodel.depositStatus);
        }
        submitOrderResp.setOrderId(gorder.getOrderListFirst().getOrderId());
        submitOrderResp.setGorderId(gorder.gorderId);
        submitOrderResp.from = from;
        submitOrderResp.requestSource = 1;
        submitOrderResp.setMedicineHKDomain(gorder.medicineHKDomain);
        String bizOrderId = gorder.getBizOrderId();
        // The first order's ko_owTy attribute goes on to requestPay, where only the value "54"
        // changes the request; it is null when the order has no attributes.
        String s1 = gorder.getOrderListFirst().orderAttributes != null?gorder.getOrderListFirst().orderAttributes.ko_owTy:null;
        goToCashier(context, submitOrderResp, bizOrderId, s1, lodingview);
    }

    /**
     * Mirrors payOrder from button data, but the id given to goToCashier depends on the pay way
     * and deposit status. With payWay 1 and a non-zero deposit status, the bizOrderId is used and
     * s1 stays null. With payWay 1 and deposit status 0, the attributes' ko_bdid and ko_owTy are
     * used. Any other pay way leaves both null, so no cashier URL is requested. A null
     * buttonParams returns before anything is built.
     */
    public static void payOrderByButton(final Context context, final ButtonParamsModel buttonParams, int from, final LoadingView2 lodingview) {
        if(buttonParams == null)
        {
            return;
        }
        String orderAttributes;
        String s1;
        final SubmitOrderResp submitOrderResp = new SubmitOrderResp();
        submitOrderResp.setDepositStatus(buttonParams.getDepositStatus());
        submitOrderResp.setOrderId(buttonParams.getOrderId());
        submitOrderResp.setGorderId(buttonParams.getGorderId());
        submitOrderResp.from = from;
        submitOrderResp.requestSource = 2;
        submitOrderResp.setMedicineHKDomain(buttonParams.getMedicineHKDomain());
        if(buttonParams.getPayWay()==1)
        {
            if(buttonParams.getDepositStatus()!=0)
            {
                orderAttributes = buttonParams.getBizOrderId();
                s1 = null;
            }
            else {
                // Missing attributes give two nulls here, which makes goToCashier skip the pay
                // request and submit at once.
                OrderAttributes orderAttributes1 = buttonParams.getOrderAttributes();
                if (orderAttributes1 != null) {
                    s1 = orderAttributes1.ko_owTy;
                    orderAttributes = orderAttributes1.ko_bdid;
                } else {
                    orderAttributes = null;
                    s1 = null;
                }
            }
        }
        else{
            s1 = null;
            orderAttributes = null;
        }
        goToCashier(context, submitOrderResp, orderAttributes, s1, lodingview);
    }

    /**
     * Submits the order to PaymentService, attaching a cashier URL when one can be fetched. A null
     * or empty orderId runs the callback at once with a null URL, so submitOrder happens
     * synchronously. Otherwise requestPay runs, and the callback fires later with the signStr
     * value on success or null on error, so submitOrder is reached in both outcomes.
     */
    public static void goToCashier(final Context context, final SubmitOrderResp submitOrderResp, String orderId, String s1, final LoadingView2 lodingview) {
        boolean hasOrderId;
        if(TextUtils.isEmpty(orderId)){
            hasOrderId = false;
        }else{
            hasOrderId = true;
        }
        // The callback stores the URL on the same SubmitOrderResp it then submits; a null URL is
        // stored as well and replaces any earlier value.
        CashierUrlCallback cashierurlcallback = new CashierUrlCallback() {
            @Override
            public void onCashierUrl(String cashierUrl) {
                submitOrderResp.cashierUrl = cashierUrl;
                ServiceRegistry.getService(PaymentService.class).submitOrder(context, submitOrderResp);
            }
        };
        if(hasOrderId){
            requestPay(orderId, s1, cashierurlcallback, lodingview);
        }else{
            cashierurlcallback.onCashierUrl(null);
        }
    }

    /**
     * Sends a close request whose parameters depend on the first order's status. Status 1 sends
     * type "6" with the numeric reason code that reasonCodeOf produces. Any other status sends
     * type "2" with the text at index reasonCode of the cancel_reasons array, so reasonCode must
     * then be a valid index or the lookup throws. For example, reasonCode 2 on an order with
     * another status sends the third entry of that array.
     */
    public static void closeOrder(Context context, Gorder gorder, int reasonCode, OrderActionListener onHandleListners, LoadingView2 lodingview) {
        Map map = new HashMap();
        if (1 == gorder.getOrderListFirst().orderStatus) {
            map.put("type", "6");
            map.put("reasonCode", "" + reasonCode);
        } else {
            String[] strArr = context.getResources().getStringArray(R.array.cancel_reasons);
            map.put("type", "2");
            map.put("reason", strArr[reasonCode]);
        }
        // orderId is added only for an unmerged gorder; postOrderAction repeats the same check and
        // writes the same value, so the key appears once.
        if (gorder.gorderMerged == 0) {
            map.put("orderId", gorder.getOrderListFirst().getOrderId());
        }
        // depositStatus is sent only when deposit info exists.
        DepositInfoModel depositInfoModel = gorder.depositInfoModel;
        if (depositInfoModel != null) {
            map.put("depositStatus", String.valueOf(depositInfoModel.depositStatus));
        }
        postOrderAction(context, "/gw/order/closeOrder", gorder, map, onHandleListners, lodingview);
    }

    /**
     * Button twin of closeOrder, with the same type and reason rules, read from ButtonParamsModel.
     * Here depositStatus is sent whenever it is zero or more, so only a negative value leaves it
     * out.
     */
    public static void closeOrderByButton(Context context, ButtonParamsModel buttonParams, int reasonCode, OrderActionListener onHandleListners, LoadingView2 lodingview) {
        Map map = new HashMap();
        if (1 == buttonParams.getOrderStatus()) {
            map.put("type", "6");
            map.put("reasonCode", "" + reasonCode);
        } else {
            String[] strArr = context.getResources().getStringArray(R.array.cancel_reasons);
            map.put("type", "2");
            map.put("reason", strArr[reasonCode]);
        }
        if (buttonParams.getGorderMerged() == 0) {
            map.put("orderId", buttonParams.getOrderId());
        }
        if (buttonParams.getDepositStatus() >= 0) {
            map.put("depositStatus", String.valueOf(buttonParams.getDepositStatus()));
        }
        postButtonOrderAction(context, "/gw/order/closeOrder", buttonParams, map, onHandleListners, lodingview);
    }

    /**
     * Posts the gorder id and the first order's id through OrderApi.cancelConfirmOrder, and leaves
     * all handling of the reply to the given callback.
     */
    public static void fetchOrderDetail(Gorder gorder, QuanotoRequestEngine.ResponseCallback<String> responsecallback) {
        HashMap hashmap = new HashMap();
        hashmap.put("gorderId", gorder.gorderId);
        hashmap.put("orderId", gorder.getOrderListFirst().getOrderId());
        OrderApi.cancelConfirmOrder(hashmap, responsecallback);
    }

    /**
     * Only orders whose first order has status 1 or 2 can be urged; they map to urge type 0 and 1.
     * Any other status returns with no request and no feedback. The urge dialog config is set up
     * before the request is sent. On success, the reply's popoutInfo goes to PushGuideDialog with
     * a runnable that shows responseInfo in a message dialog; PushGuideDialog decides when that
     * runnable runs. Errors only show the message as a toast.
     */
    public static void urgeOrder(final Context context, final Gorder gorder) {
        byte byte0;
        int orderStatus = gorder.getOrderListFirst().orderStatus;
        if (1 == orderStatus) {
            byte0 = 0;
        } else if (2 == orderStatus) {
            byte0 = 1;
        } else {
            return;
        }
        LogisticsDialogConfig.initUrgeDialogConfig();
        OrderApi.urgeOrder(gorder.getOrderListFirst().getOrderId(), byte0, gorder.gorderId, new QuanotoRequestEngine.ResponseCallback<UrgeOrderModel>() {
            @Override
            public void onSuccess2(final UrgeOrderModel result) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        DialogFactory.getInstance().createMessageDialog(context, result.responseInfo, null).show();
                    }
                };
                PushGuideDialog.show(context, result.popoutInfo, runnable);
            }

            @Override
            public void onError(int code, String message, Object reserved) {
                ToastUtils.showTextToast(message);
            }
        });
    }

    /**
     * Adds a gorder's goods to a cart again, showing the loading view first; every success and
     * error path below ends it. Buy type 4 takes the merchant path, and every other type takes the
     * general one.
     */
    public static void buyAgain(final Context context, final Gorder gorder, final LoadingView2 lodingview) {
        if (lodingview != null) {
            lodingview.showLoadingTranslate();
        }
        final boolean isSupplierOrder = gorder.buyType == 4;
        if (!isSupplierOrder){
            // On the general path, whether the order is virtual is judged only by the first order,
            // and that flag goes with the request.
            boolean flag_request = false;
            //判断是不是虚拟订单
            if (gorder.getOrderListFirst().isVirtualOrder == 1)
                flag_request = true;
            OrderApi.buyAgainGorder(gorder, flag_request, false, new QuanotoRequestEngine.ResponseCallback<BatchCartView>() {
                @Override
                public void onSuccess2(BatchCartView result) {
                    if (lodingview != null) {
                        lodingview.endLoading();
                    }
                    // A null reply ends here silently after loading stops.
                    if (result == null) {
                        return;
                    }
                    // A non-empty recharge centre URL wins over the cart: the user is routed there
                    // with buy-again tracking, and the cart is left alone.
                    if (!TextUtils.isEmpty(result.rechargeCentreUrl)) {
                        RouterInitializer.createRouter(context).toUrl(result.rechargeCentreUrl).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTBlock("operation_button_area").builderUTPosition("buy_again").commit()).start();
                        return;
                    }
                    // Otherwise the cart service gets the new total goods count, and the cart page
                    // opens with the returned sku ids, tagged with the same tracking block and
                    // position.
                    ServiceRegistry.getService(CartService.class).removeItem(result.cartGoodsTotalNum);
                    LaunchCartModel model = new LaunchCartModel(1, result.skuIdList);
                    RouterInitializer.createRouter(context).toPage("cartPage").putExtra("cart_data", model).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTBlock("operation_button_area").builderUTPosition("buy_again").commit()).start();
                }

                @Override
                public void onError(int code, String message, Object reserved) {
                    if (lodingview != null) {
                        lodingview.endLoading();
                    }
                    // Error -101 gets a dialog with a confirm button instead of a toast; any other
                    // code shows the raw message.
                    if (code == -101) {
                        DialogFactory.getInstance().createMessageDialogWithButton(context, message, context.getString(R.string.order_actions_text_8), null).show();
                        return;
                    }
                    ToastUtils.showTextToast(message);
                }
            });
        }
        else{
            //type==4，商家代加购接口
            ArrayList arraylist = new ArrayList();
            // Collects every item of every order in the gorder whose goodsType is 0 and skips
            // other goods types. Each one is added once with count 1, selected and bizType 2,
            // whatever quantity was bought before. An order with no such items adds nothing, and
            // an empty list is still sent.
            for (int i2 = 0; i2 < gorder.orderList.size(); i2++) {
                Iterator iterator = gorder.orderList.get(i2).getOrderItemList().iterator();
                while (iterator.hasNext()) {
                    OrderItemList item = (OrderItemList) iterator.next();
                    if (item.goodsType == 0) {
                        BuyAgainInfoModel buyagaininfomodel = new BuyAgainInfoModel();
                        buyagaininfomodel.goodsId = item.goodsId;
                        buyagaininfomodel.skuId = item.skuId;
                        buyagaininfomodel.count = 1;
                        buyagaininfomodel.selected = 1;
                        buyagaininfomodel.bizType = 2;
                        arraylist.add(buyagaininfomodel);
                    }
                }
            }
            // The merchant request answers with a plain string that is ignored. Success only opens
            // the gorder's store URL when one is set, and failure toasts only a non-empty message.
            OrderApi.addSupplierCartItems(gorder.merchantId, arraylist, new QuanotoRequestEngine.ResponseCallback<String>() {
                @Override
                public void onError(int errorCode, String msg, Object data) {
                    if (lodingview != null) {
                        lodingview.endLoading();
                    }
                    if (StringHelper.isNotEmpty(msg)) {
                        ToastUtils.showTextToast(msg);
                    }
                }

                @Override
                public void onSuccess2(String response) {
                    if (lodingview != null) {
                        lodingview.endLoading();
                    }
                    if (StringHelper.isNotEmpty(gorder.bricksAndMortarUrl)) {
                        RouterInitializer.createRouter(context).toUrl(gorder.bricksAndMortarUrl).start();
                    }
                }
            });
        }
    }

    /**
     * Button twin of buyAgain; a non-zero supplier id, not a buy type check, selects the merchant
     * path.
     */
    public static void buyAgainByButton(final Context context, final ButtonParamsModel buttonParams, final LoadingView2 lodingview) {
        if (lodingview != null) {
            lodingview.showLoadingTranslate();
        }
        if (buttonParams.getSupplierId() != 0L) {
            // Unlike buyAgain, every item param is sent, with no goods type filter. The loop
            // overwrites count, selected and bizType on each model before getOrderItemParams is
            // read again for the request.
            Iterator iterator = buttonParams.getOrderItemParams().iterator();
            while (iterator.hasNext()) {
                BuyAgainInfoModel buyAgainInfoModel = (BuyAgainInfoModel) iterator.next();
                buyAgainInfoModel.count = 1;
                buyAgainInfoModel.selected = 1;
                buyAgainInfoModel.bizType = 2;
            }
            OrderApi.addSupplierCartItems(buttonParams.getSupplierId(), buttonParams.getOrderItemParams(), new QuanotoRequestEngine.ResponseCallback<String>() {
                @Override
                public void onSuccess2(String result) {
                    if (lodingview != null) {
                        lodingview.endLoading();
                    }
                    if (StringHelper.isNotEmpty(buttonParams.getBricksAndMortarUrl())) {
                        RouterInitializer.createRouter(context).toUrl(buttonParams.getBricksAndMortarUrl()).start();
                    }
                }

                @Override
                public void onError(int errorCode, String msg, Object reserved) {
                    if (lodingview != null) {
                        lodingview.endLoading();
                    }
                    if (StringHelper.isNotEmpty(msg)) {
                        ToastUtils.showTextToast(msg);
                    }
                }
            });
            // Returning here keeps the general buy-again request from also running for supplier
            // orders.
            return;
        }
        // Virtual status comes from buttonParams.isVirtualOrder rather than from the first order.
        // The reply handling matches buyAgain: -101 shows a dialog, and other errors show toasts.
        OrderApi.buyAgainByButton(buttonParams, buttonParams.isVirtualOrder(), false, new QuanotoRequestEngine.ResponseCallback<BatchCartView>() {
            @Override
            public void onSuccess2(BatchCartView instance) {
                if (lodingview != null) {
                    lodingview.endLoading();
                }
                if (instance == null) {
                    return;
                }
                if (!TextUtils.isEmpty(instance.rechargeCentreUrl)) {
                    RouterInitializer.createRouter(context).toUrl(instance.rechargeCentreUrl).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTBlock("operation_button_area").builderUTPosition("buy_again").commit()).start();
                    return;
                }
                ServiceRegistry.getService(CartService.class).removeItem(instance.cartGoodsTotalNum);
                LaunchCartModel launchCartModel = new LaunchCartModel(1, instance.skuIdList);
                RouterInitializer.createRouter(context).toPage("cartPage").putExtra("cart_data", launchCartModel).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTBlock("operation_button_area").builderUTPosition("buy_again").commit()).start();
            }

            @Override
            public void onError(int errorCode, String msg, Object reserved) {
                if (lodingview != null) {
                    lodingview.endLoading();
                }
                if (errorCode == -101) {
                    DialogFactory.getInstance().createMessageDialogWithButton(context, msg, context.getString(R.string.order_actions_text_8), null).show();
                } else {
                    ToastUtils.showTextToast(msg);
                }
            }
        });
    }

    /**
     * Asks for confirmation before deleteOrder; only the confirm listener deletes, so dismissing
     * the dialog sends nothing.
     */
    public static void showDeleteConfirm(final Context context, final Gorder gorder, final LoadingView2 lodingview) {
        DialogFactory.getInstance().createContentDialog(context, context.getString(R.string.order_actions_text_6), context.getString(R.string.order_actions_text_3), context.getString(R.string.order_actions_text_1), context.getString(R.string.order_actions_text_5)).setConfirmListener(() -> deleteOrder(context, gorder, lodingview)).show();
    }

    /**
     * Same confirmation, built with DialogFactory2, leading to deleteOrderByButton.
     */
    public static void showDeleteConfirmByButton(final Context context, final ButtonParamsModel buttonParams, final LoadingView2 lodingview) {
        DialogFactory2.INSTANCE.createSimpleDialog(context, context.getString(R.string.order_actions_text_6), context.getString(R.string.order_actions_text_3), context.getString(R.string.order_actions_text_1), context.getString(R.string.order_actions_text_5)).setPositiveListener(() -> deleteOrderByButton(context, buttonParams, lodingview)).show();
    }

    /**
     * Moves the gorder to the recycle state with a type "3" request and updateRecycleStatus "1".
     * Failures are split by code: -90006 gets its own toast, other negative codes get a message
     * dialog whose button posts event 8 for the gorder, and a non-negative code gets a different
     * toast. Each of these is tracked as an unsuccessful result. Success shows a toast, posts
     * event 2 with the parsed StatusStatic and tracks success. Offline failures never reach
     * onEvent, because postOrderAction handles them itself.
     */
    public static void deleteOrder(final Context context, final Gorder gorder, final LoadingView2 lodingview) {
        OrderTrack.trackConfirm("order_delete", "确定");
        HashMap hashmap = new HashMap();
        hashmap.put("type", "3");
        hashmap.put("updateRecycleStatus", "1");
        postOrderAction(context, "/gw/order/recycleOrder", gorder, hashmap, new OrderActionListener() {
            @Override
            public void onEvent(int code, String message, Object reserved) {
                if (code == -90006) {
                    ToastUtils.showTextToast(context.getString(R.string.order_actions_text_7));
                } else if (code < 0) {
                    DialogFactory.getInstance().createMessageDialog(context, message, new DialogBuilder.ButtonListener() {
                        @Override
                        public void onClick() {
                            OrderEventPoster.postGorder(8, gorder);
                        }
                    }).show();
                } else {
                    ToastUtils.showTextToast(context.getString(R.string.order_actions_text_2));
                }
                OrderTrack.trackResult(context, "orderButtons", "删除订单", String.valueOf(code), message, false);
            }

            @Override
            public void onHandle(StatusStatic statusstatic, OrderHandlerModel orderhandlermodel) {
                ToastUtils.showTextToast(context.getString(R.string.order_actions_text_4));
                OrderEventPoster.postGorderWithStatus(2, gorder, statusstatic);
                OrderTrack.trackSuccess(context, "orderButtons", "删除订单", true);
            }
        }, lodingview);
    }

    /**
     * Button twin of deleteOrder with the same code rules. Its failure dialog comes from
     * DialogFactory2 with an empty title and posts event 8 with no status and -1 as the last
     * argument; success posts event 2 with the parsed status.
     */
    public static void deleteOrderByButton(final Context context, final ButtonParamsModel buttonParams, final LoadingView2 lodingview) {
        OrderTrack.trackConfirm("order_delete", "确定");
        HashMap hashmap = new HashMap();
        hashmap.put("type", "3");
        hashmap.put("updateRecycleStatus", "1");
        postButtonOrderAction(context, "/gw/order/recycleOrder", buttonParams, hashmap, new OrderActionListener() {
            @Override
            public void onEvent(int errorCode, String msg, Object reserved) {
                if (errorCode == -90006) {
                    ToastUtils.showTextToast(context.getString(R.string.order_actions_text_7));
                } else if (errorCode < 0) {
                    DialogFactory2 instance = DialogFactory2.INSTANCE;
                    instance.createConfirmDialog(context, "", msg, () -> OrderEventPoster.postButtonParams(8, buttonParams, null, -1)).show();
                } else {
                    ToastUtils.showTextToast(context.getString(R.string.order_actions_text_2));
                }
                OrderTrack.trackResult(context, "orderButtons", "删除订单", String.valueOf(errorCode), msg, false);
            }

            @Override
            public void onHandle(StatusStatic statusStatic, OrderHandlerModel orderHandlerModel) {
                ToastUtils.showTextToast(context.getString(R.string.order_actions_text_4));
                OrderEventPoster.postButtonParams(2, buttonParams, statusStatic, -1);
                OrderTrack.trackSuccess(context, "orderButtons", "删除订单", true);
            }
        }, lodingview);
    }

    /**
     * Shared request path for the button-based actions. It writes orderId into the caller's params
     * map for unmerged gorders, shows loading, and posts to url under the button's gorder id.
     * Success ends loading and, if a listener is set, passes it a StatusStatic and an
     * OrderHandlerModel built from the reply. A null reply gives onHandle a null status and an
     * empty model.
     */
    public static void postButtonOrderAction(final Context context, String url, final ButtonParamsModel buttonParams, Map<String, String> params, final OrderActionListener listener, final LoadingView2 loadingView) {
        if (buttonParams.getGorderMerged() == 0) {
            params.put("orderId", buttonParams.getOrderId());
        }
        if (loadingView != null) {
            loadingView.showLoadingTranslate();
        }
        OrderApi.postGorderRequest(url, buttonParams.getGorderId(), params, new CallbackHolder.Callback2<org.json.JSONObject>() {
            @Override
            public void onSuccess(org.json.JSONObject result) {
                if (loadingView != null) {
                    loadingView.endLoading();
                }
                if (listener != null) {
                    OrderHandlerModel orderHandlerModel = new OrderHandlerModel();
                    StatusStatic statusStatic = null;
                    try {
                        if (result != null) {
                            // The nested object is turned back into a string and parsed into a
                            // StatusStatic bean. A reply without the key leaves the status null
                            // but still calls onHandle.
                            if (result.has("statusStatic")) {
                                String statusStatic2 = result.getJSONObject("statusStatic").toString();
                                statusStatic = TimedJson.parseBean(statusStatic2, StatusStatic.class);
                            }
                            if (result.has("groupBuyConfirmOrderUrl")) {
                                orderHandlerModel.setGroupBuyConfirmOrderUrl(result.optString("groupBuyConfirmOrderUrl"));
                            }
                            listener.onHandle(statusStatic, orderHandlerModel);
                            return;
                        }
                        listener.onHandle(null, orderHandlerModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if (loadingView != null) {
                    loadingView.endLoading();
                }
                // With no network, a generic toast replaces the listener, so onEvent only sees
                // failures that happen while connected.
                if (!NetworkUtils2.isConnected()) {
                    ToastUtils.showResToastCompat(context, R.string.message_4);
                } else if (listener != null) {
                    listener.onEvent(errCode, errMsg, null);
                }
            }
        });
    }

    /**
     * Gorder twin of postButtonOrderAction with the same reply handling, using the gorder id and
     * the first order's id; closeOrder and deleteOrder send their requests through it.
     */
    public static void postOrderAction(final Context context, String url, final Gorder gorder, Map<String, String> params, final OrderActionListener listener, final LoadingView2 loadingView) {
        if (gorder.gorderMerged == 0) {
            params.put("orderId", gorder.getOrderListFirst().getOrderId());
        }
        if (loadingView != null) {
            loadingView.showLoadingTranslate();
        }
        OrderApi.postGorderRequest(url, gorder.gorderId, params, new CallbackHolder.Callback2<org.json.JSONObject>() {
            @Override
            public void onSuccess(org.json.JSONObject result) {
                if (loadingView != null) {
                    loadingView.endLoading();
                }
                if (listener != null) {
                    OrderHandlerModel orderHandlerModel = new OrderHandlerModel();
                    StatusStatic statusStatic = null;
                    try {
                        if (result != null) {
                            if (result.has("statusStatic")) {
                                String statusStatic2 = result.getJSONObject("statusStatic").toString();
                                statusStatic = TimedJson.parseBean(statusStatic2, StatusStatic.class);
                            }
                            if (result.has("groupBuyConfirmOrderUrl")) {
                                orderHandlerModel.setGroupBuyConfirmOrderUrl(result.optString("groupBuyConfirmOrderUrl"));
                            }
                            listener.onHandle(statusStatic, orderHandlerModel);
                            return;
                        }
                        listener.onHandle(null, orderHandlerModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if (loadingView != null) {
                    loadingView.endLoading();
                }
                if (!NetworkUtils2.isConnected()) {
                    ToastUtils.showResToastCompat(context, R.string.message_4);
                } else if (listener != null) {
                    listener.onEvent(errCode, errMsg, null);
                }
            }
        });
    }

    /**
     * Shows a single-choice cancel dialog whose stored selection depends on the first order's
     * status. For status 1, the list is cancel_reasons_coded and the selection becomes a reason
     * code. Otherwise the list is cancel_reasons and the raw index is kept, which is what
     * closeOrder expects for each status.
     */
    public static void showCancelOrderDialog(final Context context, final Gorder gorder, final OrderActionListener onHandleListner, LoadingView2 loadingview) {
        int orderStatus = gorder.getOrderListFirst().orderStatus;

        // A one-element array lets the anonymous listeners write the selection; -1 means no usable
        // reason has been chosen yet.
        final int[] reasonCode = new int[]{-1};

        android.app.AlertDialog.Builder alertdialog_builder = new android.app.AlertDialog.Builder(context);
        alertdialog_builder.setTitle(context.getString(R.string.order_actions_text_11));
        if (1 == orderStatus) {
            alertdialog_builder.setSingleChoiceItems(R.array.cancel_reasons_coded, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // A label without a known code yields -1, so picking it counts as no choice
                    // when confirming.
                    reasonCode[0] = reasonCodeForChoice(context, item);
                }
            });
            alertdialog_builder.setPositiveButton(R.string.order_actions_text_8, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // With no reason, the dialog stays up and a toast asks for one. With a reason,
                    // closeOrder starts, the tip from showCancelSuccessTip appears at once without
                    // waiting for the reply, and the dialog is dismissed. Click tracking runs in
                    // both cases.
                    if (-1 == reasonCode[0]) {
                        updateDialogVisible(dialog, true);
                        ToastUtils.showTextToast(context.getText(R.string.order_actions_text_12));
                    } else {
                        closeOrderWithReason(context, gorder, reasonCode[0], onHandleListner, loadingview);
                        showCancelTip(context);
                        updateDialogVisible(dialog, false);
                    }
                    trackCancelOrderClick(context, gorder);
                }
            });
        } else {
            alertdialog_builder.setSingleChoiceItems(R.array.cancel_reasons, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    reasonCode[0] = item;
                }
            });
            alertdialog_builder.setPositiveButton(R.string.order_actions_text_8, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Same as the status 1 path, but no tip is shown after the close request
                    // starts.
                    if (-1 == reasonCode[0]) {
                        updateDialogVisible(dialog, true);
                        ToastUtils.showTextToast(context.getText(R.string.order_actions_text_12));
                    } else {
                        closeOrderWithReason(context, gorder, reasonCode[0], onHandleListner, loadingview);
                        updateDialogVisible(dialog, false);
                    }
                    trackCancelOrderClick(context, gorder);
                }
            });
        }
        // Cancel only dismisses: no request and no tracking.
        alertdialog_builder.setNegativeButton(R.string.dialog_text_2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateDialogVisible(dialog, false);
            }
        });
        DialogUtils.showSafely(alertdialog_builder.create());
    }

    /**
     * Button twin of showCancelOrderDialog, built on the static handlers below. Unlike the Gorder
     * version, click tracking fires once when the dialog is built rather than on each confirm, and
     * it carries no status or id.
     */
    public static void showCancelOrderDialogByButton(final Context context, final ButtonParamsModel buttonParams, final OrderActionListener onHandleListner, LoadingView2 loadingview) {
        int orderStatus = buttonParams.getOrderStatus();

        final int[] reasonCode = new int[]{-1};

        android.app.AlertDialog.Builder alertdialog_builder = new android.app.AlertDialog.Builder(context);
        alertdialog_builder.setTitle(context.getString(R.string.order_actions_text_11));
        if (1 == orderStatus) {
            alertdialog_builder.setSingleChoiceItems(R.array.cancel_reasons_coded, -1,
                    (dialog, item) -> {
                        onSingleChoiceReason(reasonCode, context, dialog, item);
                    });
            alertdialog_builder.setPositiveButton(R.string.order_actions_text_8,
                    (dialog, which) -> {
                        onCancelReasonConfirm(reasonCode, context, buttonParams, onHandleListner, loadingview, dialog, which);
                    });
        } else {
            alertdialog_builder.setSingleChoiceItems(R.array.cancel_reasons, -1,
                    (dialog, item) -> {
                        onSingleChoiceSelect(reasonCode, dialog, item);
                    });
            alertdialog_builder.setPositiveButton(R.string.order_actions_text_8,
                    (dialog, which) -> {
                        onCloseReasonConfirm(reasonCode, context, buttonParams, onHandleListner, loadingview, dialog, which);
                    });
        }
        TrackHelper.trackAction(context, new UTClickAction().startBuild().buildUTBlock("cancel_completed").commit());

        alertdialog_builder.setNegativeButton(R.string.dialog_text_2,
                (dialog, which) -> {
                    onCancelDialog(dialog, which);
                });

        DialogUtils.showSafely(alertdialog_builder.create());
    }

    // Resets the dialog's internal "mShowing" flag before dismissing, so that passing true keeps the dialog open
    public static void setDialogVisible(DialogInterface dialog, boolean isVisivle) {
        try {
            // The field is looked up on the direct superclass of the dialog's runtime class, so
            // this relies on that class hierarchy. If the lookup or the write throws, the
            // exception is printed and the dismiss call is skipped as well, leaving the dialog as
            // it was. Passing false stores true, so the dismiss that follows goes ahead as usual.
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, !isVisivle);
            DialogUtils.dismissSafely(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateDialogVisible(DialogInterface dialog, boolean isVisible) {
        // Pass-through used by the Gorder dialog; same effect as setDialogVisible.
        setDialogVisible(dialog, isVisible);
    }

    public static int reasonCodeForChoice(Context context, int choiceIndex) {
        // Pass-through to reasonCodeAt.
        return reasonCodeAt(context, choiceIndex);
    }

    public static int reasonCodeAt(Context context, int index) {
        // Reads the label at index from cancel_reasons_coded and converts it; an index outside
        // that array throws.
        return reasonCodeOf(context.getResources().getStringArray(R.array.cancel_reasons_coded)[index]);
    }

    public static int reasonCodeOf(String reason) {
        // Maps each of the seven known cancel labels to codes 1 to 7, in the order of the cases.
        // Any text that does not match one of them exactly gives -1. A null reason throws, because
        // a switch on a String calls hashCode.
        switch (reason) {
            case "收货人信息有误":
                return 1;
            case "商品数量或款式需调整":
                return 2;
            case "有更优惠的购买方案":
                return 3;
            case "考拉一直未发货":
                return 4;
            case "商品缺货":
                return 5;
            case "我不想买了":
                return 6;
            case "其他原因":
                return 7;
            default:
                return -1;
        }
    }

    public static void showCancelTip(Context context) {
        // Pass-through to showCancelSuccessTip.
        showCancelSuccessTip(context);
    }

    public static void closeOrderWithReason(Context context, Gorder gorder, int reasonCode, OrderActionListener onHandleListner, LoadingView2 loadingview) {
        // Pass-through to closeOrder with the same arguments.
        closeOrder(context, gorder, reasonCode, onHandleListner, loadingview);
    }

    public static void trackCancelOrderClick(Context context, Gorder gorder) {
        // Pass-through to trackCancelOrder.
        trackCancelOrder(context, gorder);
    }

    public static void trackCancelOrder(Context context, Gorder gorder) {
        // Only two screens are tracked. On the order list, the gorder status title is sent as the
        // id; on the order detail container, it is sent as the status. Any other context records
        // nothing.
        if (context instanceof OrderListActivity) {
            TrackHelper.trackAction(context, new UTClickAction().startBuild().buildID(gorder.gorderStatusTitle).buildUTBlock("cancel_completed").commit());
        } else if (context instanceof OrderDetailDynamicContainerActivity) {
            TrackHelper.trackAction(context, new UTClickAction().startBuild().buildStatus(gorder.gorderStatusTitle).buildUTBlock("cancel_completed").commit());
        }
    }

    public static void onCancelDialog(DialogInterface dialog, int which) {
        // Dismisses without keeping the dialog open.
        setDialogVisible(dialog, false);
    }

    public static void onSingleChoiceReason(int[] reasonCode, Context context, DialogInterface dialog, int item) {
        // Handler for the coded list: stores the reason code for the picked label, or -1 when the
        // label has none.
        reasonCode[0] = reasonCodeAt(context, item);
    }

    public static void onSingleChoiceSelect(int[] reasonCode, DialogInterface dialog, int item) {
        // Handler for the plain list: stores the picked index, which closeOrderByButton later uses
        // to look up the reason text.
        reasonCode[0] = item;
    }

    public static void onCancelReasonConfirm(int[] reasonCode, Context context, ButtonParamsModel buttonParams, OrderActionListener onHandleListner, LoadingView2 loadingview, DialogInterface dialog, int which) {
        // Confirm handler for status 1. A value of -1 keeps the dialog open and shows a toast; any
        // other code starts closeOrderByButton, shows the tip at once and dismisses.
        if (-1 == reasonCode[0]) {
            setDialogVisible(dialog, true);
            ToastUtils.showTextToast(context.getText(R.string.order_actions_text_12));
        } else {
            closeOrderByButton(context, buttonParams, reasonCode[0], onHandleListner, loadingview);
            showCancelSuccessTip(context);
            setDialogVisible(dialog, false);
        }
    }

    public static void onCloseReasonConfirm(int[] reasonCode, Context context, ButtonParamsModel buttonParams, OrderActionListener onHandleListner, LoadingView2 loadingview, DialogInterface dialog, int which) {
        // Confirm handler for other statuses: same as onCancelReasonConfirm, but without the tip.
        if (-1 == reasonCode[0]) {
            setDialogVisible(dialog, true);
            ToastUtils.showTextToast(context.getText(R.string.order_actions_text_12));
        } else {
            closeOrderByButton(context, buttonParams, reasonCode[0], onHandleListner, loadingview);
            setDialogVisible(dialog, false);
        }
    }

    public interface CashierUrlCallback {
        /**
         * Receives the cashier URL, or null when none was fetched; the callback in goToCashier
         * submits the order in both cases.
         */
        void onCashierUrl(String cashierUrl);
    }

    public static void onCashierUrlResult(LoadingView2 lodingview,CashierUrlCallback cashierurlcallback,ApiResult apiResult)
    {
        // Handles one emission of the pay request. SUCCESS ends loading and passes the "signStr"
        // string of the returned JSON object, or null if the data is missing. ERROR ends loading
        // and passes null. Any other status does nothing, so loading stays visible until a final
        // status arrives. A missing signStr key also gives null, since fastjson's getString
        // returns null for absent keys.
        String cashierUrl = null;
        if (apiResult.getStatus() == Status.SUCCESS) {
            if (lodingview != null) {
                lodingview.endLoading();
            }
            JSONObject jsonobject = (JSONObject) apiResult.getData();
            if (jsonobject != null) {
                cashierUrl = jsonobject.getString("signStr");
            }
            cashierurlcallback.onCashierUrl(cashierUrl);
            KLog.debug("order","getOrderPayCashierUrlByBizOrderId","success");
        }else if(apiResult.getStatus() == Status.ERROR){
            if (lodingview != null) {
                lodingview.endLoading();
            }
            cashierurlcallback.onCashierUrl(null);
            KLog.error("order","getOrderPayCashierUrlByBizOrderId","error");
        }
    }

    public static void requestPay(String orderId, String s1, CashierUrlCallback cashierurlcallback, LoadingView2 lodingview) {
        // Sends the pay call as a secure POST, with orderId and code "pay" at the top level and a
        // nested payParams map carrying the entrance, the code and a flag of 1. Loading is shown
        // before the call, and onCashierUrlResult ends it.
        ApiRequest.Builder builder = new ApiRequest.Builder("mtop.order.do.pay").setSecure(true).setPost(true);
        HashMap hashmap = new HashMap();
        hashmap.put("orderId", orderId);
        hashmap.put("code", "pay");
        HashMap hashmap1 = new HashMap();
        hashmap1.put("payEntrance", "QUANOTO_APP");
        hashmap1.put("code", "pay");
        hashmap1.put("fromQuanoto", Integer.valueOf(1));
        // quanotoTermType is added only when the second argument equals "54"; for any other value,
        // including null, it is left out.
        if ("54".equals(s1)) {
            hashmap1.put("quanotoTermType", Integer.valueOf(2));
        }
        hashmap.put("payParams", hashmap1);
        if (lodingview != null) {
            lodingview.showLoadingTranslate();
        }
        final LiveData<? extends ApiResult> liveData = ApiCalls.observeRequest(builder.build(), JSONObject.class, GlobalScope.INSTANCE, hashmap);
        // The observer is bound to ProcessLifecycleOwner, so it is not tied to any screen's
        // lifecycle. It removes itself after the first SUCCESS or ERROR, so each requestPay call
        // delivers at most one final result; earlier emissions still reach onCashierUrlResult and
        // are ignored there.
        liveData.observe(ProcessLifecycleOwner.get(), new Observer<ApiResult>() {
            @Override
            public void onChanged(ApiResult result) {
                if (result != null && (result.getStatus() == Status.SUCCESS || result.getStatus() == Status.ERROR)) {
                    liveData.removeObserver(this);
                }
                onCashierUrlResult(lodingview, cashierurlcallback, result);
            }
        });
    }

    public static void showCancelSuccessTip(Context context) {
        // Shows a titled dialog with no button listener. The status 1 confirm handlers show it
        // right after starting the close request, before any reply.
        DialogFactory.getInstance().createDialogWithTitle(context, context.getString(R.string.order_actions_text_10), context.getString(R.string.order_actions_text_9), null).show();
    }

    /**
     * 支持URL配置任意参数
     *
     * @param domain 域名
     * @param params 参数
     * @return String 最终Url
     */
    public static String buildUrl(String domain, Map<String, String> params) {
        // Appends each map entry as a query parameter after any query the domain already has, and
        // lets Uri.Builder encode the values. The order follows the map's iteration order, and an
        // empty map returns the domain as parsed. For example, a domain with query x=1 plus the
        // entry y to "a b" ends in x=1&y=a%20b.
        Uri baseUri = Uri.parse(domain);
        Uri.Builder builder = baseUri.buildUpon();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    public static void shareGroupBuy(Context context, GroupBuyShare result) {
        // A null result returns without sharing. The provider fills the default share data from
        // the result's title, subtitle, picture and link with style 0. In buildWeixinMomentsData
        // it reuses the picture as the mini-program logo, and sets the mini-program flag to 1 when
        // isShareMinApp is true, otherwise 0.
        if (result == null) {
            return;
        }
        SharePlatformOptions.DefaultShareDataProvider options = new SharePlatformOptions.DefaultShareDataProvider() {
            @Override
            public ShareMeta.BaseShareData buildDefaultData(ShareMeta.BaseShareData shareData) {
                shareData.title = result.shareTitle;
                shareData.desc = result.shareSubTitle;
                shareData.imageUrl = result.sharePicture;
                shareData.linkUrl = result.shareLink;
                shareData.style = 0;
                return shareData;
            }

            @Override
            public ShareMeta.BaseShareData buildWeixinMomentsData(WeiXinShareData weixinShareData) {
                weixinShareData.shareLogoWXMiniProgram = result.sharePicture;
                weixinShareData.shareWXMiniProgram = result.isShareMinApp ? 1 : 0;
                return weixinShareData;
            }
        };
        new SharePlatformOptions.ShareLauncher().prepareDetails(-1, 2, options).share(context, 2, true);
    }
}
