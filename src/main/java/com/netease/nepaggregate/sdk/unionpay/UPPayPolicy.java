/*
 * Runs a UnionPay payment in two stages around a helper activity. startPay only stores the pay
 * data and callback in fields and opens UnionPayActivity. That activity then calls start, which
 * takes the transaction number out of the stored data and passes it to the UnionPay assist
 * library. It later passes the returned intent to handleResult, which maps the pay_result extra
 * onto a result code for the stored callback. start and handleResult therefore need startPay to
 * have run first on the same instance.
 */
package com.netease.nepaggregate.sdk.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nepaggregate.sdk.open.NEPAggregatePayCallback;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult;
import com.netease.nepaggregate.sdk.pay.PayPolicy;
import com.unionpay.UPPayAssistEx;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银联支付策略
 */
@Keep
public class UPPayPolicy implements PayPolicy, UnionPayHandler {

    /**
     * Raw pay data from startPay, read later by start either as JSON holding the transaction
     * number or as the number itself.
     */
    private String payData;
    /**
     * Receives every result this policy reports; it is set in startPay and used by start and
     * handleResult.
     */
    private NEPAggregatePayCallback callback;
    /**
     * 安全控件提供商类型
     */
    private String seType;

    /**
     * 构造函数
     *
     * @param seType 安全控件提供商类型
     */
    public UPPayPolicy(String seType) {
        // A null or empty value selects the plain startPay call in start instead of startSEPay.
        this.seType = seType;
    }

    @Override
    public void startPay(Activity activity, String payData, NEPAggregatePayCallback callback) {
        this.payData = payData;
        this.callback = callback;

        // The intent carries no extras, so the activity finds this policy again through the shared
        // pay context.
        Intent intent = new Intent(activity, UnionPayActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void start(Context context) {
        // tn is taken from "orderInfo" first, then "token". If both are empty, or payData is not
        // JSON, the whole payData string is used: {"token":"T1"} gives T1, while a bare string is
        // used unchanged.
        String tn = null;
        try {
            JSONObject jsonObject = new JSONObject(this.payData);
            tn = jsonObject.optString("orderInfo");
            if (TextUtils.isEmpty(tn)) {
                tn = jsonObject.optString("token");
            }
        } catch (JSONException e) {
            Log.w("unionpaySdk", "payData is not a jsonObject String");
        } finally {
            if (TextUtils.isEmpty(tn)) {
                tn = this.payData;
            }
        }

        // Reached only when payData itself is null or empty, so no payment is started and a
        // parameter error is reported.
        if (TextUtils.isEmpty(tn)) {
            this.callback.onResult(NEPAggregatePayResult.makeResult(NEPAggregatePayResult.PayCode.ERROR_PARAMETER, NEPAggregatePayResult.Channel.CHANNEL_ANDROIDPAY));
            return;
        }

        try {
            if(TextUtils.isEmpty(seType)){
                UPPayAssistEx.startPay(context, null, null, tn, "00");
            }else {
                UPPayAssistEx.startSEPay(context, null, null, tn, "00", seType);
            }
        } catch (Exception e) {
            // A failure to start the library is reported as a failed payment instead of
            // propagating into the activity.
            e.printStackTrace();
            if (this.callback != null) {
                this.callback.onResult(NEPAggregatePayResult.makeResult(NEPAggregatePayResult.PayCode.ERROR_FAIL, NEPAggregatePayResult.Channel.CHANNEL_ANDROIDPAY));
            }
        }

    }

    @Override
    public void handleResult(Intent intent) {
        String result = "";
        if (intent != null) {
            // Only a non-empty pay_result is mapped, ignoring case. A missing intent, extras or
            // value falls through to the failure result at the end, while a non-empty value other
            // than success, fail or cancel returns without calling the callback.
            if (intent.getExtras() != null && intent.getExtras().containsKey("pay_result")) {
                result = intent.getExtras().getString("pay_result");

                if (!TextUtils.isEmpty(result)) {
                    if (result.equalsIgnoreCase("success")) {
                        this.callback.onResult(NEPAggregatePayResult.makeResult(NEPAggregatePayResult.PayCode.SUCCESS, NEPAggregatePayResult.Channel.CHANNEL_ANDROIDPAY));
                    } else if (result.equalsIgnoreCase("fail")) {
                        this.callback.onResult(NEPAggregatePayResult.makeResult(NEPAggregatePayResult.PayCode.ERROR_FAIL, NEPAggregatePayResult.Channel.CHANNEL_ANDROIDPAY));
                    } else if (result.equalsIgnoreCase("cancel")) {
                        this.callback.onResult(NEPAggregatePayResult.makeResult(NEPAggregatePayResult.PayCode.FAIL_CANCEL, NEPAggregatePayResult.Channel.CHANNEL_ANDROIDPAY));
                    }
                    return;
                }
            }
        }
        this.callback.onResult(NEPAggregatePayResult.makeResult(NEPAggregatePayResult.PayCode.ERROR_FAIL, NEPAggregatePayResult.Channel.CHANNEL_ANDROIDPAY));
    }

}
