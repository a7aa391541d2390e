/*
 * Handles the reply to a pay request and starts the flow for the chosen pay way through the
 * PaymentService it works with. The result callback is called first on both error and success.
 * After that, an error either shows a network toast or opens PaymentService's pay dialog. A
 * success with payWay 3, 4 or 5 opens PayWebActivity, the identify or union-pay path, or
 * startAlipay. Other payWay values only reach the callback.
 */
package com.quanoto.spring.service;

import android.content.Intent;

import com.quanoto.common.utils.NetworkUtils;
import app.util.ToastUtils;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.ui.login.UserInfoStore;
import com.quanoto.ui.pay.IdentifyActivity;
import com.quanoto.ui.pay.PayWebActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class PayActionCallback implements HttpRequests.ResponseCallback {
    private final PaymentService paymentService;
    private final BaseApi.ResultCallback callback;
    private final String orderId;
    /**
     * Selects the branch in onSuccess, and only 3, 4 and 5 do anything beyond the callback.
     */
    private final int payWay;

    PayActionCallback(final PaymentService service,
                      final BaseApi.ResultCallback resultCallback,
                      final String orderId,
                      final int payWay) {
        paymentService = service;
        callback = resultCallback;
        this.orderId = orderId;
        this.payWay = payWay;
    }

    @Override
    public void onError(final int code,
                        final String msg) {
        callback.onFailure(code, msg);
        // Without a connection only a toast is shown. Otherwise the server's message and code go
        // to showPayDialog together with this order id.
        if (!NetworkUtils.isNetworkConnected(paymentService.activity)) {
            ToastUtils.showToastOnUiThread(paymentService.activity, "网络连接错误！");
        } else {
            paymentService.showPayDialog(msg, code, orderId);
        }
    }

    @Override
    public void onSuccess(final JSONObject res) {
        callback.onSuccess(res);
        switch (payWay) {
            case 3:
                final Intent intent = new Intent(paymentService.activity, PayWebActivity.class);
                try {
                    // If payUrl is missing, getString throws and no page is opened.
                    intent.putExtra("payUrl", res.getString("payUrl"));
                    intent.putExtra("ursToken", UserInfoStore.token);
                    intent.putExtra("ursId", UserInfoStore.userId);
                    intent.putExtra("payWay", 3);
                    intent.putExtra("goodsValue", paymentService.payAmount);
                    intent.putExtra("orderId", orderId);
                    // The request code is 3 here and 10 for the identify page below, so results
                    // from the two pages arrive with distinct codes.
                    paymentService.activity.startActivityForResult(intent, 3);
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 4:
                try {
                    // payUrl holds a JSON object encoded as a string, so it is parsed a second
                    // time. Its identified flag decides between calling startUnionPay at once and
                    // going through the identify page first.
                    final JSONObject payUrlObj = new JSONObject(res.getString("payUrl"));
                    if (payUrlObj.optBoolean("identified")) {
                        paymentService.startUnionPay(payUrlObj.getString("url"));
                    } else {
                        // The url is stored in payParams on the PaymentService before the identify
                        // page opens, so the service keeps it while that page is shown.
                        paymentService.payParams = payUrlObj.getString("url");
                        final StringBuilder urlBuilder =
                                new StringBuilder("https://pay.shop.example/wap/quickpay_identify/view.htm?")
                                        .append("ursToken=").append(UserInfoStore.token)
                                        .append("&ursId=").append(UserInfoStore.userId);
                        final String sign = payUrlObj.optString("urssign");
                        // optString turns a JSON null into the text "null", so that text is
                        // checked as well as Java null before the sign is added.
                        if (null != sign && !sign.equals("null")) {
                            urlBuilder.append("&sign=").append(sign);
                        }
                        final Intent i = new Intent(paymentService.activity, IdentifyActivity.class);
                        i.putExtra("url", urlBuilder.toString());
                        paymentService.activity.startActivityForResult(i, 10);
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                break;

            case 5:
                // Stays true when the reply has no isAbroadOrDomestic key or its value can't be
                // read as a boolean, because getBoolean throws and the catch leaves the default.
                boolean isAbroadOrDomestic = true;
                try {
                    if (res.has("isAbroadOrDomestic")) {
                        isAbroadOrDomestic = res.getBoolean("isAbroadOrDomestic");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // optString means a missing payUrl doesn't throw. The URL and flag are combined by
                // buildAlipayParams before startAlipay runs.
                final String params = paymentService.buildAlipayParams(res.optString("payUrl"), isAbroadOrDomestic);
                paymentService.startAlipay(params);
                break;

            default:
                break;
        }
    }
}
