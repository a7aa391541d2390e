/*
 * Runs the cashier-based auth and blocks until it finishes. startAuth takes authBizData from the
 * config, calls dealUniformity, then calls runCashierAuth. runCashierAuth starts the cashier
 * service asynchronously and waits on lock until a callback writes "code" into a Bundle the two
 * share. The callback fills that Bundle first and then calls notifyAll under the same lock. A
 * resultStatus of 9000 gives SUCCESS with a wrapped result and a seed save from memo; any other
 * outcome gives FAILED.
 */
package com.alipay.android.phone.inside.barcode.auth.provider;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.barcode.util.OtpSeedUpdate;
import com.alipay.android.phone.inside.commonbiz.ids.RunningConfig;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class AlipayAuthProvider extends AbstractAuthProvider{

    /**
     * Monitor shared by the thread waiting in runCashierAuth and the callbacks made by
     * createCallback; both sides must synchronize on this same object.
     */
    final Object lock = new Object();

    static {
        ReportUtil.addClassCallTime(-1241413340);
    }

    @Override
    public Bundle startAuth(JSONObject authConfig) throws Exception {
        // optString gives an empty string when authBizData is absent, so auth_info is never null.
        String info = authConfig.optString("authBizData");
        dealUniformity(authConfig);
        return runCashierAuth(info);
    }

    /**
     * Returns an empty string when the EXTEND_PARAMS service throws, so a failure there does not
     * stop the auth.
     */
    private String getExtendParams() {
        String extendParams = "";
        Bundle bundle = new Bundle();
        bundle.putString("bizType", "innerQrCodeAuth");
        try{
            extendParams = (String) ServiceExecutor.execute("com.alipay.android.phone.inside.EXTEND_PARAMS", bundle);
        }catch(Exception e){
            LoggerFactory.getTraceLogger().error("inside", e);
        }
        return extendParams;
    }


    protected Bundle runCashierAuth(String info) {
        LoggerFactory.getBehaviorLogger().addEvent("auth", BehaviorType.EVENT, "CashierAuthStart");
        final Bundle bizParams = new Bundle();
        final Bundle resultOut = new Bundle();
        bizParams.putString("auth_info",info);
        bizParams.putString("extend_params",getExtendParams());
        // Set before the async call and cleared only after the wait ends, so the flag spans the
        // whole time the cashier runs.
        RunningConfig.setCashierRunning(true);
        ServiceExecutor
               .executeAsync("com.alipay.android.phone.inside.PHONE_CASHIER_PAY", bizParams, createCallback(resultOut));

        //pay need wait the result
        synchronized (lock) {
            try {
                // The key is checked again after each wake-up, so neither a notify that arrives
                // before wait is entered nor a spurious wake-up ends the wait early. An interrupt
                // leaves the loop, and the bundle may then come back without a code.
                while (!resultOut.containsKey("code")) {
                    lock.wait();
                }
            } catch (Throwable e) {
                LoggerFactory.getExceptionLogger().addException("auth", "CashierAuthWaitEx", e);
            }
        }
        RunningConfig.setCashierRunning(false);
        LoggerFactory.getBehaviorLogger().addEvent("auth", BehaviorType.EVENT, "CashierAuthEnd");
        return resultOut;
    }

    private IInsideServiceCallback createCallback(final Bundle resultBundle) {
        return new IInsideServiceCallback() {
            @Override
            public void onComplted(Object result) {
                handleResult((Bundle)result);
            }

            @Override
            public void onException(Throwable t) {
                resultBundle.putString("code", "FAILED");
                LoggerFactory.getExceptionLogger().addException("auth", "CashierAuthEndEx", t);
                synchronized (lock) {
                    lock.notifyAll();
                }
            }

            public void handleResult(Bundle bundle) {
                LoggerFactory.getTraceLogger().info("inside", "cashier auth result:" + (bundle == null ? "" : bundle.getString("resultStatus")));
                try {
                   // A null bundle makes getString throw, which the catch turns into FAILED, and
                   // the finally still wakes the waiting thread.
                   String resultStatus = bundle.getString("resultStatus");
                    LoggerFactory.getBehaviorLogger().startEvent("auth", BehaviorType.EVENT, "CashierAuthEnd")
                           .withParam(resultStatus);
                   if (TextUtils.equals("9000",resultStatus)) {//9000 is success
                       String memo = bundle.getString("memo");
                       String result = bundle.getString("result");
                       resultBundle.putString("result", wrapResult(result));//wrap result
                       new OtpSeedUpdate("Auth").saveSeedPayload(memo, true);
                       resultBundle.putString("code", "SUCCESS");
                   } else {
                       LoggerFactory.getBehaviorLogger().addEventWithParam("auth", BehaviorType.EVENT, "CashierAuthFailed", "result:" +bundle.toString());
                       resultBundle.putString("code", "FAILED");
                   }
                } catch (Throwable t) {
                    resultBundle.putString("code", "FAILED");
                    LoggerFactory.getExceptionLogger().addException("auth", "CashierAuthCompltedEx", t);
                } finally {
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }
            }

        };
    }

    protected String wrapResult(String result) throws Exception{
        JSONObject wrapped = new JSONObject();
        wrapped.put("result", result);

        return wrapped.toString();
    }

}
