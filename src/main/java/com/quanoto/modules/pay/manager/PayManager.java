package com.quanoto.modules.pay.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.quanoto.app.HTApplication;
import com.quanoto.base.net.QuanotoResponse;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.QuanotoResponseParser;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.ResponseParsers;
import com.quanoto.modules.pay.activity.PayGateActivity;
import com.quanoto.modules.pay.event.PayEvent;
import com.quanoto.modules.pay.model.LaunchPayModel;
import com.quanoto.modules.pay.model.PayInfo;
import com.quanoto.modules.pay.model.PayResult;
import com.quanoto.modules.pay.model.PayWayInfo;
import com.quanoto.modules.pay.model.PayWayMapEntity;
import com.quanoto.modules.pay.model.SubmitOrderResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.util.ToastUtils;
import router.RouterInitializer;

/**
 * The app's cashier. It opens the order window for a purchase (launchPay), opens the pay sheet for
 * a submitted order (startPay), asks the server for the pay ways and the pay data of the chosen
 * way, hands that data to the pay SDK of the way (Alipay's PayTask, WeChat's IWXAPI; the others
 * answer through onActivityResult or a PayEvent) and reports the result to its callbacks.
 * <p>
 * Pay way values as the server sends them: 3 NetEase wallet (web), 4 UnionPay, 5 Alipay; any way
 * whose pay data is a WeChat order (it carries a prepayid) is paid through WeChat.
 * <p>
 * Pay states ({@link #getPayState()}, and the "payState" of the pay result broadcast): 0 not paid,
 * 1 paid, 2 failed.
 */
public class PayManager {
    public static final int PAY_WAY_EPAY = 3;
    public static final int PAY_WAY_UNION_PAY = 4;
    public static final int PAY_WAY_ALIPAY = 5;

    public static final int PAY_STATE_NOT_PAID = 0;
    public static final int PAY_STATE_PAID = 1;
    public static final int PAY_STATE_FAILED = 2;

    /** Request code of the wallet's result (EPAY_RESULT). */
    public static final int REQUEST_CODE_EPAY = 3;
    /** Request code of the real name check before UnionPay. */
    public static final int REQUEST_CODE_IDENTIFY = 10;

    /** The action of the broadcast that the pay sheet sends when it closes. */
    public static final String ACTION_PAY_RESULT = "com.quanoto.pay.result";

    private static final String ALIPAY_PAID = "9000";
    private static final String ALIPAY_PROCESSING = "8000";
    private static final String ALIPAY_CANCELLED = "6001";

    /** The path whose host setPayWayUrl changed, and that host. */
    private static String sPayWayPath;
    private static String sPayWayHost;
    /** The pay result receiver of the order being paid through startPay. */
    private static BroadcastReceiver sPayResultReceiver;
    private static Context sReceiverContext;

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /** 定金支付状态, sent with the pay way and payment requests. */
    public int depositStatus = 0;
    /** The chosen pay way (PayFailView writes payWay, PayWaysView mPayWay). */
    public int payWay;
    public int mPayWay;
    /** The order being paid. */
    public String mOrderId;
    /** From the pay way answer: whether Alipay pays abroad (its order text is then built). */
    public boolean isAbroadOrDomestic = true;

    private final Activity mActivity;
    private PayManagerCallback mCallback;
    private int mPayState = PAY_STATE_NOT_PAID;

    public PayManager(Activity activity) {
        mActivity = activity;
        // WeChat and the other SDKs answer through a PayEvent on the app bus.
        if (!HTApplication.getEventBus().isRegistered(this)) {
            HTApplication.getEventBus().register(this);
        }
    }

    // ------------------------------------------------------------------ launching

    /**
     * Starts a purchase: a callback that intercepts handles it itself; otherwise the caller's order
     * window opens (onPay), for a result under requestCode.
     */
    public static void launchPay(Context context, LaunchPayModel model, int requestCode, PayCallback callback) {
        if (context == null || model == null || callback == null) {
            return;
        }
        if (callback.shouldInterceptPay()) {
            return;
        }
        callback.onPay();
    }

    /** The same for callers that name the order window onShowPayWindow. */
    public static void launchPay(Context context, LaunchPayModel model, int requestCode, PayLaunchCallback callback) {
        if (context == null || model == null || callback == null) {
            return;
        }
        if (callback.shouldIntercept()) {
            return;
        }
        callback.onShowPayWindow();
    }

    /**
     * Pays a submitted order: an H5 cashier opens its page; otherwise the pay sheet
     * (PayGateActivity) opens for the order, and when it closes, its result (pay state) goes to
     * resultCallback. payInfo may be null: it is then built from resp.
     */
    public static void startPay(Context context, SubmitOrderResp resp, PayInfo payInfo, StartPayCallback resultCallback) {
        if (context == null || resp == null) {
            return;
        }
        if (resp.h5Page && !TextUtils.isEmpty(resp.cashierUrl)) {
            RouterInitializer.createRouter(context).toUrl(resp.cashierUrl).start();
            return;
        }
        if (payInfo == null) {
            payInfo = new PayInfo();
            payInfo.setgOrderId(resp.getGorderId());
            payInfo.setOrderId(resp.getOrderId());
            payInfo.setFrom(resp.from);
            payInfo.setHkDomian(resp.getMedicineHKDomain());
        }
        registerResultReceiver(context, resultCallback);
        PayGateActivity.launchActivity(context, payInfo);
    }

    private static void registerResultReceiver(Context context, final StartPayCallback resultCallback) {
        unregisterResultReceiver();
        if (resultCallback == null) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                unregisterResultReceiver();
                resultCallback.onPayResult(intent.getIntExtra("payState", PAY_STATE_NOT_PAID),
                        intent.getStringExtra("gOrderId"));
            }
        };
        appContext.registerReceiver(receiver, new IntentFilter(ACTION_PAY_RESULT));
        sPayResultReceiver = receiver;
        sReceiverContext = appContext;
    }

    private static void unregisterResultReceiver() {
        if (sPayResultReceiver != null && sReceiverContext != null) {
            try {
                sReceiverContext.unregisterReceiver(sPayResultReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        sPayResultReceiver = null;
        sReceiverContext = null;
    }

    // ------------------------------------------------------------------ hosts

    /**
     * Asks the pay ways of path (its query part aside) at host instead of the API host; an empty
     * host keeps the API host.
     */
    public static void setPayWayUrl(String path, String host) {
        sPayWayPath = stripQuery(path);
        sPayWayHost = TextUtils.isEmpty(host) ? null : host;
    }

    /** The host that the request of path goes to. */
    public static String getHost(String path) {
        if (sPayWayHost != null && sPayWayPath != null && sPayWayPath.equals(stripQuery(path))) {
            return sPayWayHost.startsWith("http") ? sPayWayHost : "https://" + sPayWayHost;
        }
        return ApiHosts.spHost;
    }

    private static String stripQuery(String path) {
        if (path == null) {
            return null;
        }
        int q = path.indexOf('?');
        return q >= 0 ? path.substring(0, q) : path;
    }

    /** Forgets the pay way host and the pending result of startPay. */
    public static void release() {
        sPayWayPath = null;
        sPayWayHost = null;
        unregisterResultReceiver();
    }

    // ------------------------------------------------------------------ results

    /** Asks the server for the pay result of an order. */
    public static void queryPayResult(String gOrderId, RequestCallbacks.RequestCallback2<PayResult> callback) {
        requestPayResult(gOrderId, callback);
    }

    /** The same, for the success page. */
    public void queryOrder(String gOrderId, RequestCallbacks.RequestCallback2 callback) {
        requestPayResult(gOrderId, callback);
    }

    @SuppressWarnings("unchecked")
    private static void requestPayResult(String gOrderId, final RequestCallbacks.RequestCallback2 callback) {
        String path = "/api/user/order/payresult/" + gOrderId;
        Map<String, String> params = new HashMap<>();
        params.put("gorderId", gOrderId);
        RequestBuilder<PayResult> builder = new RequestBuilder<>();
        builder.setParams(params);
        builder.setHost(getHost(path));
        builder.setPath(path);
        builder.setParser(ResponseParsers.objectParser(PayResult.class));
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<PayResult>() {
            @Override
            public void onSuccess2(PayResult response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(int code, String message, Object extra) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });
        new QuanotoRequestEngine().get(builder);
    }

    public void setCallback(PayManagerCallback callback) {
        mCallback = callback;
    }

    public int getPayState() {
        return mPayState;
    }

    public void unregister() {
        if (HTApplication.getEventBus().isRegistered(this)) {
            HTApplication.getEventBus().unregister(this);
        }
    }

    /** The answer of WeChat (WXPayEntryActivity) and the wallets: 1 paid, 2 failed, 0 cancelled. */
    public void onEventMainThread(PayEvent event) {
        if (event == null || event.getCheckLimitResults() != null) {
            return;
        }
        switch (event.getOptType()) {
            case 1:
                notifyPaid(mPayWay != 0 ? mPayWay : payWay);
                break;
            case 2:
                notifyFailed();
                break;
            default:
                notifyCancelled();
                break;
        }
    }

    /**
     * The answer of a pay page opened for a result: "pay_result" (success / fail / cancel) of any
     * page, and "EPAY_RESULT" of the wallet (request code 3). After the real name check (request
     * code 10) UnionPay is not available, so the payment ends unpaid.
     */
    public void handleActivityResult(int requestCode, Intent data) {
        if (data == null) {
            return;
        }
        Bundle extras = data.getExtras();
        if (extras == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_IDENTIFY && !TextUtils.isEmpty(extras.getString("identify"))) {
            if ("failed".equals(extras.getString("identify"))) {
                ToastUtils.show(mActivity, "实名认证失败");
            }
            notifyFailed();
            return;
        }
        String result = extras.getString("pay_result");
        if (result == null && requestCode == REQUEST_CODE_EPAY) {
            result = extras.getString("EPAY_RESULT");
        }
        if (result == null) {
            return;
        }
        if (result.equalsIgnoreCase("success")) {
            notifyPaid(requestCode == REQUEST_CODE_EPAY ? PAY_WAY_EPAY : mPayWay != 0 ? mPayWay : payWay);
        } else if (result.equalsIgnoreCase("fail")) {
            notifyFailed();
        } else {
            notifyCancelled();
        }
    }

    private void notifyPaid(int way) {
        mPayState = PAY_STATE_PAID;
        if (mCallback != null) {
            mCallback.onPaySuccess(way);
        }
    }

    private void notifyFailed() {
        mPayState = PAY_STATE_FAILED;
        if (mCallback != null) {
            mCallback.onFail();
        }
    }

    private void notifyCancelled() {
        mPayState = PAY_STATE_NOT_PAID;
        if (mCallback != null) {
            mCallback.onCancel();
        }
    }

    // ------------------------------------------------------------------ paying

    /**
     * Hands the pay data of the server's payment answer to the SDK of the way. Ways without an SDK
     * in the app (the wallet's and UnionPay's, which need their own apps) fail.
     */
    void pay(int way, JSONObject res, PayWayMapEntity entity) {
        mPayWay = way;
        payWay = way;
        String payUrl = res == null ? null : res.optString("payUrl", null);
        if (TextUtils.isEmpty(payUrl)) {
            notifyFailed();
            return;
        }
        JSONObject wxOrder = parseObject(payUrl);
        if (wxOrder != null && wxOrder.has("prepayid")) {
            payByWeChat(wxOrder);
        } else if (way == PAY_WAY_ALIPAY) {
            if (res.has("isAbroadOrDomestic")) {
                isAbroadOrDomestic = res.optBoolean("isAbroadOrDomestic", true);
            }
            payByAlipay(payUrl);
        } else {
            ToastUtils.show(mActivity, "暂不支持该支付方式");
            notifyFailed();
        }
    }

    private static JSONObject parseObject(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    private void payByAlipay(final String orderInfo) {
        if (mActivity == null) {
            notifyFailed();
            return;
        }
        // PayTask blocks until Alipay answers, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(mActivity).payV2(orderInfo, true);
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String status = result == null ? null : result.get("resultStatus");
                        if (ALIPAY_PAID.equals(status)) {
                            notifyPaid(PAY_WAY_ALIPAY);
                        } else if (ALIPAY_PROCESSING.equals(status)) {
                            // 8000: still being processed; the result page asks the server.
                        } else {
                            ToastUtils.show(mActivity, "支付失败");
                            if (ALIPAY_CANCELLED.equals(status)) {
                                notifyCancelled();
                            } else {
                                notifyFailed();
                            }
                        }
                    }
                });
            }
        }, "alipay").start();
    }

    /** WeChat answers through WXPayEntryActivity's PayEvent; without the WeChat app nothing starts. */
    private void payByWeChat(JSONObject order) {
        if (mActivity == null) {
            notifyFailed();
            return;
        }
        String appId = order.optString("appid");
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, appId, false);
        if (!api.isWXAppInstalled()) {
            ToastUtils.show(mActivity, "请先安装微信");
            notifyFailed();
            return;
        }
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = order.optString("partnerid");
        req.prepayId = order.optString("prepayid");
        req.packageValue = order.optString("package");
        req.nonceStr = order.optString("noncestr");
        req.timeStamp = order.optString("timestamp");
        req.sign = order.optString("sign");
        if (!api.sendReq(req)) {
            notifyFailed();
        }
    }

    // ------------------------------------------------------------------ callbacks

    /** Result of the pay sheet. */
    public interface PayManagerCallback {
        void onPaySuccess(int payWay);

        void onFail();

        void onCancel();
    }

    /** launchPay's callback: intercept, or open the order window. */
    public interface PayCallback {
        boolean shouldInterceptPay();

        void onPay();
    }

    /** launchPay's callback under the other names. */
    public interface PayLaunchCallback {
        boolean shouldIntercept();

        void onShowPayWindow();
    }

    /** startPay's callback: the pay state (0 not paid, 1 paid, 2 failed) when the pay sheet closes. */
    public interface StartPayCallback {
        void onPayResult(int payState, String gOrderId);
    }

    /**
     * Reads the pay way answer ({"code":..,"msg":..,"body":{PayWayInfo}}) and keeps what the
     * payment needs on the manager.
     */
    public static class PayWayParser extends QuanotoResponseParser<PayWayInfo> {
        private final PayManager mManager;

        public PayWayParser(PayManager manager) {
            mManager = manager;
        }

        @Override
        public QuanotoResponse<PayWayInfo> onParse(String responseString) throws Exception {
            QuanotoResponse<PayWayInfo> response = new QuanotoResponse<>();
            try {
                JSONObject json = new JSONObject(responseString);
                response.mCode = json.optInt("code", -1);
                if (response.mCode >= 0) {
                    String body = json.optString("body");
                    PayWayInfo info = TextUtils.isEmpty(body) ? null : JsonUtils.parseObject(body, PayWayInfo.class);
                    response.mResult = info;
                    if (info != null && mManager != null) {
                        mManager.isAbroadOrDomestic = info.isIsAbroadOrDomestic();
                    }
                } else {
                    response.mMsg = json.optString("msg");
                }
            } catch (Exception e) {
                response = buildParseExceptionResponse(response, responseString, e);
            }
            return response;
        }
    }

    /** Hands the pay way answer to the caller's callback. */
    public static class PayWayListener implements QuanotoRequestEngine.ResponseCallback<PayWayInfo> {
        private final PayManager mManager;
        private final RequestCallbacks.RequestCallback2 mCallback;

        public PayWayListener(PayManager manager, RequestCallbacks.RequestCallback2 callback) {
            mManager = manager;
            mCallback = callback;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess2(PayWayInfo response) {
            if (mCallback != null) {
                mCallback.onSuccess(response);
            }
        }

        @Override
        public void onError(int code, String message, Object extra) {
            if (mCallback != null) {
                mCallback.onFail(code, message);
            }
        }
    }

    /**
     * The payment answer of the chosen way ({"payUrl": pay data, ...}): the caller hears first,
     * then the pay data goes to the way's SDK. A failed request shows its message (or the lack of
     * network) and counts as a failed payment.
     */
    public static class PaymentCallback implements QuanotoRequestEngine.ResponseCallback<JSONObject> {
        private final PayManager mManager;
        private final RequestCallbacks.RequestCallback2 mCallback;
        private final String mOrderId;
        private final int mPayWay;
        private final PayWayMapEntity mEntity;

        public PaymentCallback(PayManager manager, RequestCallbacks.RequestCallback2 callback, String orderId, int payWay) {
            this(manager, callback, orderId, payWay, null);
        }

        public PaymentCallback(PayManager manager, RequestCallbacks.RequestCallback2 callback, String orderId, int payWay,
                               PayWayMapEntity entity) {
            mManager = manager;
            mCallback = callback;
            mOrderId = orderId;
            mPayWay = payWay;
            mEntity = entity;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess2(JSONObject response) {
            if (mCallback != null) {
                mCallback.onSuccess(response == null ? null : response.optString("payUrl", null));
            }
            if (mManager != null) {
                mManager.mOrderId = mOrderId;
                mManager.pay(mPayWay, response, mEntity);
            }
        }

        @Override
        public void onError(int code, String message, Object extra) {
            if (mCallback != null) {
                mCallback.onFail(code, message);
            }
            if (mManager == null) {
                return;
            }
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.show(mManager.mActivity, "网络连接错误！");
            } else if (!TextUtils.isEmpty(message)) {
                ToastUtils.show(mManager.mActivity, message);
            }
            mManager.notifyFailed();
        }
    }
}
