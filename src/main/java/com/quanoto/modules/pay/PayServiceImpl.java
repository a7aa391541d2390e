package com.quanoto.modules.pay;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import account.PaymentService;

import com.alipay.sdk.app.PayTask;
import com.quanoto.modules.pay.manager.PayManager;
import com.quanoto.modules.pay.model.SubmitOrderResp;

import java.util.Map;

import app.callback2.PayResult;
import app.callback2.ResultCallback2;

import router.RouterInitializer;

import task.TaskExecutor;

/**
 * The pay service: submitted orders go to the pay flow (PayManager), and Alipay cashier links met
 * in a web page are paid through the Alipay SDK.
 */
public class PayServiceImpl implements PaymentService {

    /**
     * Pays an Alipay link (alipays:// or the Alipay H5 cashier). The SDK call blocks, so it runs
     * off the main thread; the result comes back on the main thread. A payment counts as done only
     * with Alipay's paid status.
     */
    @Override
    public void startPay(final Activity context, final String payMethod, final ResultCallback2 callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> answer = null;
                try {
                    answer = new PayTask(context).payV2(payMethod, true);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                final boolean paid = answer != null && PayTask.STATUS_PAID.equals(answer.get("resultStatus"));
                final String returnUrl = answer != null ? answer.get("returnUrl") : null;
                TaskExecutor.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(new PayResult(paid, returnUrl));
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean isPayMethodSupported(String payMethod) {
        if (TextUtils.isEmpty(payMethod)) {
            return false;
        }
        if (payMethod.startsWith("alipays://") || payMethod.startsWith("alipay://")) {
            return true;
        }
        try {
            String host = Uri.parse(payMethod).getHost();
            return host != null && (host.equals("mclient.alipay.com") || host.equals("mapi.alipay.com"));
        } catch (Exception e) {
            return false;
        }
    }

    /** A honey-pay order opens its own page; any other goes to the pay flow. */
    @Override
    public void submitOrder(Context context, SubmitOrderResp resp) {
        if (context == null || resp == null) {
            return;
        }
        if (resp.getHoneyPayUrl() != null) {
            RouterInitializer.createRouter(context).toUrl(resp.getHoneyPayUrl()).start();
            return;
        }
        PayManager.startPay(context, resp, null, null);
    }
}
