/*
 * Bridges web-page payment calls to native order submission and reports the outcome back to the
 * page. request opens a native submit page with a LaunchPayModel built from the params; update
 * submits an existing order straight to PaymentService, optionally closing the web container
 * first; remove goes through GoodsService and returns its result through handlePayResult. release
 * registers a receiver for pay-result broadcasts and clear unregisters it, so the two are called
 * as a pair. Each call stores one callback id and callback, which invokeCallback uses once and
 * then clears.
 */
package com.quanoto.modules.webview.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import account.PaymentService;
import account.ServiceRegistry;

import goods.GoodsService;
import app.jsbridge.BizPageInfo;
import app.json.TimedJson;
import router.RouterInitializer;
import app.util.ActivityStack;
import app.util.StringHelper;
import bridge.JsBridgeHandler;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.klweb.wv.KLWVContainerAct;
import com.quanoto.modules.pay.model.LaunchPayModel;
import com.quanoto.modules.pay.model.SubmitOrderResp;
import com.quanoto.modules.track.SkipAction;

import net.melsatia.ContextJsonCallback;

import java.util.ArrayList;

public class WebPayManager implements JsBridgeHandler {
    /**
     * Overwritten by each request, update or remove call; -1 after a callback is sent.
     */
    public int callbackId;
    public Context context;
    public ContextJsonCallback callback;
    public BroadcastReceiver payResultReceiver;
    /**
     * Set only while waiting for the container-finish broadcast after a result that asked to open
     * an H5 page.
     */
    private BroadcastReceiver finishReceiver;

    public WebPayManager(Context context, BizPageInfo holder) {
        this.context = context;
    }

    /**
     * 发起支付请求
     */
    @Override
    public void request(int callbackId, JSONObject params, ContextJsonCallback callback) {
        // Null params return before the callback is stored, so the page gets no answer.
        if (params == null) {
            return;
        }
        this.callbackId = callbackId;
        this.callback = callback;
        // Starts with an empty list and 1; below, only skipAction, the order-form extension and
        // isH5 are set.
        final LaunchPayModel launchModel = new LaunchPayModel(
                new ArrayList<>(), 1);
        // Parsing failures are swallowed, and the submit page still opens with whatever fields
        // were set.
        try {
            final String kpmUrl = params.getString("kpmUrl");
            if (kpmUrl != null) {
                launchModel.skipAction = (SkipAction) new SkipAction().startBuild().buildUrl(kpmUrl).commit();
            }
            // The whole params object, kpmUrl included, is re-parsed from its JSON text into the
            // order-form extension.
            final String paramJson = params.toString();
            if (paramJson != null) {
                launchModel.setOrderFormExt(TimedJson.parseJsonObject(paramJson));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        launchModel.isH5 = true;
        // The result for request code 303 is ignored; the page learns the outcome from the
        // broadcast receiver set up by release, through handlePayResult.
        RouterInitializer.createRouter(this.context).toPage("nativeSubmitPage")
                .putExtra("launchModel", launchModel).startForResult(303, (requestCode, resultCode, data) -> {
                    // 结果不做处理
                });
    }

    /**
     * 接收支付结果广播
     */
    @Override
    public void release() {
        // Each call creates and registers a new receiver and keeps it in payResultReceiver for
        // clear.
        payResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handlePayResult(intent);
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quanoto.pay.result");
        ContextCompat.registerReceiver(context, payResultReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 处理直接调起支付
     */
    @Override
    public void update(int callbackId, JSONObject params, ContextJsonCallback callback) {
        if (params == null) {
            return;
        }
        this.callbackId = callbackId;
        this.callback = callback;

        final String gorderId = params.getString("gorderId");
        final String orderId = params.getString("orderId");
        params.getString("title");
        // autoCloseHost用于是否把h5的页面关闭
        final String needAutoCloseHost = params.getString("autoCloseHost");
        // Missing numeric fields read as 0.
        final int antCheckLaterPeriod = params.getIntValue("antCheckLaterPeriod");
        final int requestSource = params.getIntValue("requestSource");
        // Only the value "1" closes the host. Non-numeric text is treated as not set.
        if (!TextUtils.isEmpty(needAutoCloseHost) && isAutoCloseFlag(needAutoCloseHost)) {
            // The page is about to close, so no callback is kept; "1" and "01" both parse to 1 and
            // take this branch, while "true" or "2" do not.
            this.callback = null;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (StringHelper.isNotEmpty(gorderId)) {
                        SubmitOrderResp orderResp = new SubmitOrderResp();
                        orderResp.from = 1;
                        orderResp.setGorderId(gorderId);
                        orderResp.setOrderId(orderId);
                        orderResp.h5Page = true;
                        orderResp.period = antCheckLaterPeriod;
                        orderResp.requestSource = requestSource;
                        PaymentService paymentService = ServiceRegistry.getService(PaymentService.class);
                        paymentService.submitOrder(ActivityStack.getCurrentActivity(), orderResp);
                    }
                }
            };
            Handler handler = new Handler(Looper.getMainLooper());
            // The 500 ms delay puts the submission after the finish call below, and it uses the
            // activity then on top of the stack rather than this closing context.
            handler.postDelayed(runnable, 500);
            // Only a KLWVContainerAct context is finished; with any other context the page stays
            // open and the delayed submission still runs.
            if (this.context instanceof KLWVContainerAct) {
                ((KLWVContainerAct) this.context).finish();
            }
        } else {
            // Without a gorderId nothing is submitted and no callback is sent.
            if (StringHelper.isNotEmpty(gorderId)) {
                SubmitOrderResp orderResp = new SubmitOrderResp();
                orderResp.setOrderId(orderId);
                orderResp.setGorderId(gorderId);
                orderResp.from = 1;
                orderResp.h5Page = true;
                orderResp.period = antCheckLaterPeriod;
                orderResp.requestSource = requestSource;
                PaymentService paymentService = ServiceRegistry.getService(PaymentService.class);
                paymentService.submitOrder(this.context, orderResp);
            }
        }
    }

    /**
     * 处理去支付请求
     */
    @Override
    public void remove(int callbackId, JSONObject params, ContextJsonCallback callback) {
        try {
            this.callbackId = callbackId;
            this.callback = callback;
            // fastjson's getLong returns null for a missing key; null params throw and are caught
            // below, and both cases report a failed result.
            Long goodsId = params.getLong("goodsId");
            if (goodsId == null) {
                handlePayResult(null);
                return;
            }
            String goodsIdStr = String.valueOf(goodsId);
            String extString = params.getString("extString");
            GoodsService goodsService = ServiceRegistry.getService(GoodsService.class);
            // The service's result Intent reaches handlePayResult through onPayActivityResult.
            goodsService.addSkuToCartWithAction(this.context, goodsIdStr, extString, 4, (requestCode, resultCode, data) -> onPayActivityResult(requestCode, resultCode, data), new SkipAction().startBuild().commit());
        } catch (Exception ignore) {
            ignore.printStackTrace();
            handlePayResult(null);
        }
    }

    @Override
    public void clear() {
        // Unregisters the receiver registered by release() and any pending finish receiver.
        if (payResultReceiver != null) {
            context.unregisterReceiver(payResultReceiver);
        }
        // The finish receiver may already have unregistered itself, so errors are caught and the
        // field is cleared either way.
        if (finishReceiver != null) {
            try {
                context.unregisterReceiver(finishReceiver);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            finishReceiver = null;
        }
    }

    private static boolean isAutoCloseFlag(String value) {
        try {
            // Exact integer parse: " 1" with a space or "1.0" is not a valid int and gives false.
            return Integer.parseInt(value) == 1;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void onPayActivityResult(int requestCode, int resultCode, Intent data) {
        handlePayResult(data);
    }

    /**
     * 处理支付回调参数
     */
    public void handlePayResult(Intent intent) {
        // With a null Intent the page receives pay_result false, order_result false and an empty
        // gorderId.
        String gOrderId = "";
        boolean payResult = false;
        boolean needAlertForOrderStatus = false;
        boolean openH5Page = false;
        if (intent != null) {
            // payState defaults to 1, so only an explicit 0 counts as paid.
            int payState = intent.getIntExtra("payState", 1);
            payResult = payState == 0;
            needAlertForOrderStatus = intent.getBooleanExtra("orderResult", false);
            // A missing extra gives null here, replacing the empty default.
            gOrderId = intent.getStringExtra("gOrderId");
            openH5Page = intent.getBooleanExtra("openH5", false);
        }
        JSONObject result = new JSONObject();
        result.put("pay_result", payResult);
        result.put("order_result", needAlertForOrderStatus);
        result.put("gorderId", gOrderId);
        if (openH5Page) {
            // When the result asks to open an H5 page, the callback waits for the container-finish
            // broadcast instead of being sent now.
            registerFinishReceiver(result);
        } else {
            invokeCallback(result);
        }
    }

    public final void registerFinishReceiver(JSONObject result) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quanoto.WEBVIEW_FINISH");
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                invokeCallback(result);
                // Cleared only if no newer receiver has replaced this one in the field.
                if (finishReceiver == this) {
                    finishReceiver = null;
                }
                try {
                    // Unregisters itself so this receiver sends the result at most once.
                    WebPayManager.this.context.unregisterReceiver(this);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        };
        ContextCompat.registerReceiver(context, finishReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public final void invokeCallback(JSONObject result) {
        if (callback != null) {
            callback.onCallback(context, callbackId, result);
        }
        // Cleared even when no callback was stored, so a later result for this request reaches no
        // one.
        callbackId = -1;
        callback = null;
    }
}
