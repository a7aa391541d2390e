package com.quanoto.modules.pay;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.pay.model.SubmitOrderResp;
import com.quanoto.modules.pay.nativepaypage.NativePayWayActivity;

import router.RouteRequest;
import router.RouterInitializer;

/**
 * Stand-in for the launch of the pay SDKs (the cashier's "launch pay" step and the H5 bridge's
 * openMobilePayment). No pay SDK is in this build, so nothing is ever paid: {@link #launch} reports
 * that the SDK could not be launched and {@link #pay} reports a failed payment.
 */
public class PayState {
    /** The "payState" extra of the cashier's result broadcast: the cashier closed, ask the order. */
    public static final int CASHIER_RESULT = 2;

    public static final int CODE_SDK_UNAVAILABLE = -1;
    private static final String MSG_UNAVAILABLE = "\u6682\u4e0d\u652f\u6301\u8be5\u652f\u4ed8\u65b9\u5f0f";

    /** Results of {@link #launch}; the return values are not used by the stand-in. */
    public interface Callback {
        boolean onLaunchFailed(int code);

        boolean onPaySucceeded(int code);

        boolean onPayFailed(int code, Object errorCode, String msg);
    }

    /** Results of {@link #pay}, reported with the pay channel id. */
    public interface PayStateCallback {
        boolean onPayCancelled(int payChannelId);

        boolean onPayFailed(int payChannelId, Object code, String msg);

        boolean onPayProcessing(int payChannelId);
    }

    private final Callback callback;
    private final PayStateCallback payStateCallback;

    public PayState(Callback callback, Context context) {
        this.callback = callback;
        this.payStateCallback = null;
    }

    public PayState(PayStateCallback callback, Context context, boolean fromH5) {
        this.callback = null;
        this.payStateCallback = callback;
    }

    /** Launches the pay SDK with the cashier's pay data: always reports a launch failure. */
    public void launch(Context context, JSONObject payData) {
        if (callback != null) {
            callback.onLaunchFailed(CODE_SDK_UNAVAILABLE);
        }
    }

    /** Pays with the H5 page's params: always reports a failed payment. */
    public void pay(Context context, JSONObject params) {
        if (payStateCallback != null) {
            int payWay = params != null ? params.getIntValue("payWay") : 0;
            payStateCallback.onPayFailed(payWay, CODE_SDK_UNAVAILABLE, MSG_UNAVAILABLE);
        }
    }

    /**
     * Starts paying for a submitted order: opens the cashier page, which reads the order from its
     * "launchPaymentModel" extra.
     */
    public static void startPay(Context context, SubmitOrderResp submitOrderResp) {
        RouteRequest request = RouterInitializer.createRouter(context).toActivity(NativePayWayActivity.class);
        request.putExtra("launchPaymentModel", submitOrderResp);
        request.start();
    }
}
