/*
 * Hosts the UnionPay payment flow. On first creation it looks up the current pay task in the
 * NEPAggregatePayContext singleton, and if that task's policy is a UnionPayHandler, it lets the
 * policy start the payment from this activity. The result that comes back through onActivityResult
 * goes to the same policy. When no such task is found, a failure is reported through the context's
 * exitCallback instead.
 */
package com.netease.nepaggregate.sdk.unionpay;

import android.content.Intent;
import android.os.Bundle;

import com.netease.nepaggregate.sdk.BaseActivity;
import com.netease.nepaggregate.sdk.NEPAggregatePayContext;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult;

public class UnionPayActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when the activity is recreated with saved state, so a restart does not launch a
        // second payment.
        if (savedInstanceState == null) {
            NEPAggregatePayContext context = NEPAggregatePayContext.getInstance();
            if (context.curPayTask != null && context.curPayTask.payPolicy instanceof UnionPayHandler) {
                UnionPayHandler upPolicy = (UnionPayHandler) context.curPayTask.payPolicy;
                upPolicy.start(this);
            }else {
                //兜底支付失败的结果
                NEPAggregatePayResult result = NEPAggregatePayResult.makeResult(NEPAggregatePayResult.PayCode.ERROR_FAIL, NEPAggregatePayResult.Channel.CHANNEL_ANDROIDPAY);
                context.exitCallback.onResult(result);
            }
        }
    }

    /**
     * Left empty so the back key cannot close this screen while the payment is pending.
     */
    @Override
    public void onBackPressed() {
        // 不能按返回键取消支付
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NEPAggregatePayContext context = NEPAggregatePayContext.getInstance();
        if (context.curPayTask != null && context.curPayTask.payPolicy instanceof UnionPayHandler) {
            UnionPayHandler upPolicy = (UnionPayHandler) context.curPayTask.payPolicy;
            // The returned data intent holds the pay_result extra that handleResult interprets.
            upPolicy.handleResult(data);
        }else {
            //兜底支付失败的结果
            NEPAggregatePayResult result = NEPAggregatePayResult.makeResult(NEPAggregatePayResult.PayCode.ERROR_FAIL, NEPAggregatePayResult.Channel.CHANNEL_ANDROIDPAY);
            context.exitCallback.onResult(result);
        }
    }

}
