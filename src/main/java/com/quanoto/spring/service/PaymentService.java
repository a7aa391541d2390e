/*
 * Drives payment for an order from an Activity. getPayWays and getPayUrl fetch the options and the
 * payment action, and PayActionCallback receives the order id and method. startAlipay,
 * startUnionPay and buildAlipayParams prepare the provider-side calls, and onActivityResult turns
 * the results delivered to the Activity into PaymentResultListener calls. setPaymentListener must
 * run before any result arrives, because notifyStatus and onActivityResult call the listener
 * without a null check.
 */
package com.quanoto.spring.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alipay.android.app.pay.PayTask;
import com.quanoto.common.utils.AppInfo;
import com.quanoto.common.utils.Logger;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.spring.model.pay.PayWayInfo;
import com.quanoto.modules.pay.model.GetPayUrlJson;
import com.quanoto.ui.order.OrderDetailActivity;
import com.quanoto.ui.pay.PayCodec;
import com.unionpay.uppay.PayActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class PaymentService extends BaseApi {
    Activity activity;
    PaymentResultListener listener;
    float payAmount;
    /**
     * onActivityResult passes payParams to startUnionPay after a successful identity check, so it
     * has to hold the pay URL before that result arrives.
     */
    String payParams;


    /**
     * onPaid receives a status code from onActivityResult: 4 when pay_result reports success, 3
     * when EPAY_RESULT does.
     */
    public interface PaymentResultListener {
        void onPaid(int result);

        void onCancel();

        void onFail();
    }


    public PaymentService(Activity activity) {
        this.activity = activity;
    }

    private void notifyStatus(int status) {
        listener.onPaid(status);
    }


    private void startAlipay(String orderinfo) {
        // PayResultListener receives the Alipay outcome on behalf of this service.
        PayTask alipay = new PayTask(activity, new PayResultListener(this));
        alipay.pay(orderinfo);
    }

    private void showPayDialog(String title, int code, String gorderId) {
        // Skips the dialog when the activity is finishing, so nothing is shown over a window that
        // is going away.
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(title);

            // Code -21 gives a single confirm button. Code -22 offers a button opening the order
            // detail for gorderId and one that finishes the activity. Any other code gets a plain
            // acknowledge button.
            if (code == -21) {
                builder.setPositiveButton("确认", new DismissDialogListener(this));
            } else if (code == -22) {
                builder.setPositiveButton("我的订单", new PayConfirmListener(this, gorderId));
                builder.setNegativeButton("继续购物", new FinishActivityListener(this));
            } else {
                builder.setPositiveButton("我知道了", new CloseDialogListener(this));
            }

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }


    final void startUnionPay(String paramsTxt) {
        // The sn query value is decoded with PayCodec before use; a missing or blank sn means
        // nothing is started.
        String cardNo = parseUrlParams(paramsTxt).get("sn");
        if (StringUtils.isNotBlank(cardNo)) {
            String encrytCardNo = new String(PayCodec.decode(cardNo));
            // Debug builds pass mode "01", all others "00".
            String mode = AppInfo.debugEnabled ? "01"
                    : "00";
            com.unionpay.a_2.a(this.activity, PayActivity.class, null, null, encrytCardNo, mode);
        }
    }


    /**
     * Splits the URL query into a map. For a=1&b=&=x it yields {a=1, b=}, because a pair with an
     * empty key or no '=' is skipped, and a later duplicate key overwrites an earlier one. A
     * malformed URL is logged and gives an empty map instead of throwing.
     */
    private Map<String, String> parseUrlParams(String url) {
        Map<String, String> queryParams = new HashMap<String, String>();
        try {
            URL urlItem = new URL(url);
            String query = urlItem.getQuery();
            if (query != null) {
                String[] pairs = query.split("&");
                for (String pair : pairs) {
                    int idx = pair.indexOf("=");
                    if (idx > 0) {// 跳过key为空的情况
                        queryParams.put(pair.substring(0, idx), pair.substring(idx + 1));
                    }
                }
            }
        } catch (MalformedURLException e) {
            Log.e("PayActivity", "webview url parse error. url: " + url);
        }
        return queryParams;
    }

    /**
     * Finishes the current activity after starting the detail screen, so going back does not
     * return to payment.
     */
    final void openOrderDetail(String id) {
        Intent intent = new Intent(this.activity, OrderDetailActivity.class);
        intent.putExtra("gorderId", id);
        activity.startActivity(intent);
        activity.finish();
    }

    public String buildAlipayParams(String orderInfo, boolean debugging) {
        // Blank input shows a failure toast and returns null, which callers must handle.
        if (StringUtils.isBlank(orderInfo)) {
            ToastUtils.showToastOnUiThread(activity, "支付失败");
            return null;
        }

        // In debug mode the JSON order is flattened into quoted key="value" pairs joined by &,
        // e.g. partner="p"&seller_id="s"&...&sign_type="t". Otherwise orderInfo is returned
        // unchanged.
        if (debugging) {
            String param = "";
            try {
                org.json.JSONObject mOrder = new org.json.JSONObject(orderInfo);
                param += "partner" + "=" + "\""
                        + mOrder.getString("partner") + "\"&";
                param += "seller_id" + "=" + "\""
                        + mOrder.getString("seller_id") + "\"&";

                param += "out_trade_no" + "=" + "\""
                        + mOrder.getString("out_trade_no") + "\"&";
                param += "subject" + "=" + "\""
                        + mOrder.getString("subject") + "\"&";
                param += "body" + "=" + "\""
                        + mOrder.getString("body") + "\"&";
                param += "rmb_fee" + "=" + "\""
                        + mOrder.getString("rmb_fee") + "\"&";
                param += "notify_url" + "=" + "\""
                        + mOrder.getString("notify_url") + "\"&";
                param += "service" + "=" + "\""
                        + mOrder.getString("service") + "\"&";
                param += "payment_type" + "=" + "\""
                        + mOrder.getString("payment_type") + "\"&";
                param += "_input_charset" + "=" + "\""
                        + mOrder.getString("_input_charset") + "\"&";
                param += "it_b_pay" + "=" + "\""
                        + mOrder.getString("it_b_pay") + "\"&";
                param += "currency" + "=" + "\""
                        + mOrder.getString("currency") + "\"&";
                param += "forex_biz" + "=" + "\""
                        + mOrder.getString("forex_biz") + "\"&";
                // forex_param is optional and included only when it has text; every other key is
                // required, and a missing one throws.
                String forexParam = mOrder.optString("forex_param");
                if (StringUtils.isValidText(forexParam)) {
                    param += "forex_param" + "=" + "\"" + forexParam
                            + "\"&";
                }
                param += "sign=" + "\""
                        + mOrder.getString("sign") + "\"&";
                // The final pair carries no trailing &.
                param += "sign_type=\"" + mOrder.getString("sign_type") + "\"";
            } catch (Exception e) {
                // On any parse failure the toast is shown and the string built so far is still
                // returned, ending at the last key that was read.
                ToastUtils.showToastApp("解析订单信息失败");
            }
            return param;
        } else {
            return  orderInfo;
        }

    }

    public void onActivityResult(int requestCode, Intent data) {
        // A null Intent is ignored entirely, and no listener method is called.
        if (data != null) {
            // 实名认证结果
            try {
                String cardInfo = data.getStringExtra("identify");
                // Only requestCode 10 with an identify extra of success or failed is handled here.
                // Success continues into UnionPay with the stored payParams and returns before the
                // pay_result checks; failed reports onFail and returns.
                if (requestCode == 10 && StringUtils.isNotBlank(cardInfo)) {
                    if (cardInfo.equals("success")) {
                        startUnionPay(payParams);
                        return;
                    } else if (cardInfo.equals("failed")) {
                        listener.onFail();
                        ToastUtils.showToastOnUiThread(activity, "实名认证失败");
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // pay_result is checked for every request code: success reports status 4, fail
                // calls onFail, and cancel or any other value calls onCancel. A null bundle throws
                // inside the try and is only printed.
                Bundle bundle = data.getExtras();
                String result = bundle.getString("pay_result");
                if (result != null) {
                    if (result.equalsIgnoreCase("success")) {
                        notifyStatus(4);
                    } else if (result.equalsIgnoreCase("fail")) {
                        listener.onFail();
                    } else if (result.equalsIgnoreCase("cancel")) {
                        listener.onCancel();
                    } else {
                        listener.onCancel();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // requestCode 3: EPAY_RESULT 回调
            if (requestCode == 3) {
                Bundle bundle = data.getExtras();
                String result = bundle.getString("EPAY_RESULT");
                Logger.error(result);
                if (result.equalsIgnoreCase("success")) {
                    notifyStatus(3);
                } else if (result.equalsIgnoreCase("fail")) {
                    listener.onFail();
                } else if (result.equalsIgnoreCase("cancel")) {
                    Logger.error(result);
                    listener.onCancel();
                }
            }
        }
    }

    public void getPayUrl(int payMethod, String gorderId, ResultCallback<org.json.JSONObject> resultCallback) {
        HttpRequests requests = new HttpRequests();
        GetPayUrlJson urlJson = new GetPayUrlJson();
        urlJson.setGorderId(gorderId);
        urlJson.setPayWay(payMethod);
        // The order id and chosen method are posted in the body, and the callback receives both
        // again so it can act on the reply.
        requests.postJson("https://api.shop.example", "/api/user/order/payment", null, urlJson,
                "/api/user/order/payway", new PayActionCallback(this, resultCallback, gorderId, payMethod));
    }

    public void setPaymentListener(PaymentResultListener paymentListener) {
        this.listener = paymentListener;
    }

    public void getPayWays(String id, ResultCallback<PayWayInfo> resultCallback) {
        HttpRequests requests = new HttpRequests();
        Map<String, String> params = new HashMap<>();
        params.put("gorderId", id);
        // gorderId travels as a query parameter, and the listener is typed for a PayWayInfo
        // result.
        requests.getWithHeaders("https://api.shop.example", "/api/user/order/payway", params,
                RequestHeaders.buildCommonHeaders(), "/api/user/order/payway", new PayWayCallback(this, resultCallback));
    }

}
