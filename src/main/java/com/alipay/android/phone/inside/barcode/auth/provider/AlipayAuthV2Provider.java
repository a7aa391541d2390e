/*
 * Runs the second cashier auth flow and falls back to the first one when the cashier asks for it.
 * startAuth runs dealUniformity and runCashierAuthV2, which starts the AUTH_V2 service
 * asynchronously. It then waits on lock until the callback puts SUCCESS, DEGRADE or FAILED into
 * the result Bundle. On DEGRADE, a new AlipayAuthProvider repeats the whole auth with the same
 * config, so dealUniformity runs a second time. In the callback, isPaymentSuccess is checked
 * before shouldDegrade, and findPaymentCodeItem picks the item whose result and seed are kept.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlipayAuthV2Provider extends AbstractAuthProvider {

    /**
     * Per-instance monitor that joins the thread waiting in runCashierAuthV2 with the callback
     * that sets the code.
     */
    final Object lock = new Object();

    static {
        ReportUtil.addClassCallTime(-2017476864);
    }

    @Override
    public Bundle startAuth(JSONObject authConfig) throws Exception {
        String info = authConfig.optString("authBizData");
        dealUniformity(authConfig);
        Bundle result = runCashierAuthV2(info);
        // Only the exact code DEGRADE triggers the fallback; SUCCESS and FAILED bundles are
        // returned as they are.
        if (isDegrade(result)) {
            AlipayAuthProvider compatible = new AlipayAuthProvider();
            result = compatible.startAuth(authConfig);
        }
        return result;
    }

    private boolean isDegrade(Bundle bundle) {
        return (bundle != null && TextUtils.equals(bundle.getString("code"), "DEGRADE"));
    }

    protected Bundle runCashierAuthV2(String info) {
        LoggerFactory.getBehaviorLogger().addEvent("auth", BehaviorType.EVENT, "CashierAuthV2Start");
        final Bundle bizParams = new Bundle();
        final Bundle resultOut = new Bundle();
        // Unlike the first flow, only signParams is sent, with no extend_params.
        bizParams.putString("signParams", info);
        RunningConfig.setCashierRunning(true);
        ServiceExecutor
                .executeAsync("com.alipay.android.phone.inside.PHONE_CASHIER_AUTH_V2", bizParams, createCallback(resultOut));

        //pay need wait the result
        synchronized (lock) {
            try {
                // Checking the key again after each wake-up keeps an early notify or a spurious
                // wake-up from ending the wait too soon. An interrupt exits the loop, possibly
                // leaving no code.
                while (!resultOut.containsKey("code")) {
                    lock.wait();
                }
            } catch (Throwable e) {
                LoggerFactory.getExceptionLogger().addException("auth", "CashierAuthV2WaitEx", e);
            }
        }
        RunningConfig.setCashierRunning(false);
        LoggerFactory.getBehaviorLogger().addEvent("auth", BehaviorType.EVENT, "CashierAuthV2End");
        return resultOut;
    }

    /**
     * Returns true only when result parses as JSON with success equal to "false" and errorCode
     * SWITCH_TO_MOBILECASHIER; the flag named success holds that "false" test. Example:
     * {"success":"false","errorCode":"SWITCH_TO_MOBILECASHIER"} gives true, while any other
     * errorCode gives false. Any exception while parsing is logged and yields false.
     */
    private boolean shouldDegrade(Bundle bundle) {
        String result = bundle.getString("result");

        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean success = TextUtils.equals(jsonObject.optString("success"), "false");
            String errorCode = jsonObject.optString("errorCode");
            if(success && TextUtils.equals(errorCode, "SWITCH_TO_MOBILECASHIER")) {
                LoggerFactory.getBehaviorLogger().addEvent("barcode", BehaviorType.EVENT, "PaymentAuthDegrade");
                return true;
            }
        } catch (Throwable t) {
            LoggerFactory.getExceptionLogger().addException("barcode", "PaymentAuthDegradeEx", t);
        }
        return false;
    }

    /**
     * Needs errorCode "0" plus a non-empty result whose success field is "true". For example,
     * errorCode "0" with result {"success":"true"} gives true, while errorCode "1" is logged as a
     * render error and gives false. Each failing branch logs its own error before returning false.
     */
    private boolean isPaymentSuccess(Bundle bundle) {
        boolean result = false;
        String renderErrorCode = bundle.getString("errorCode");
        if(TextUtils.equals(renderErrorCode, "0")) {
            String payResult = bundle.getString("result");
            if(!TextUtils.isEmpty(payResult)) {
                try {
                    JSONObject resultJson = new JSONObject(payResult);
                    boolean success = TextUtils.equals(resultJson.optString("success"), "true");
                    if(success) {
                        result = true;
                    } else {
                        String globalErrorCode = resultJson.optString("errorCode");
                        LoggerFactory.getExceptionLogger().addError("barcode", "PaymentAuthError", "globalErrorCode:" + globalErrorCode);
                    }

                } catch (Throwable t) {
                    LoggerFactory.getExceptionLogger().addException("barcode", "PaymentAuthResultEx", t);
                }
            } else {
                LoggerFactory.getExceptionLogger().addError("barcode", "PaymentAuthResultEmpty", "");
            }
        } else {
            LoggerFactory.getExceptionLogger().addError("barcode", "PaymentAuthRenderError", "renderErrorCode:" + renderErrorCode);
        }
        return result;
    }

    /**
     * Scans authItemConfirmResults in order and returns the first entry whose authType is
     * paymentCode. It returns null when the array is absent or no entry matches. An entry that is
     * not a JSON object makes the cast throw, which handleResult turns into FAILED.
     */
    private JSONObject findPaymentCodeItem(String resultString) throws JSONException{

        JSONObject jsonObject = new JSONObject(resultString);
        JSONArray jsonArray = jsonObject.optJSONArray("authItemConfirmResults");//find
        if(jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectCell = (JSONObject) jsonArray.get(i);
                String type = jsonObjectCell.optString("authType");
                if(TextUtils.equals(type,"paymentCode")) {
                    return jsonObjectCell;
                }
            }
        }

        return null;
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
                LoggerFactory.getExceptionLogger().addException("auth", "CashierAuthV2EndEx", t);
                synchronized (lock) {
                    lock.notifyAll();
                }
            }

            public void handleResult(Bundle bundle) {
                LoggerFactory.getTraceLogger().info("inside", "cashier auth result:" + (bundle == null ? "" : bundle.getString("errorCode")));
                try {
                   // A null bundle throws at getString, and the catch below records FAILED.
                   String errorCode = bundle.getString("errorCode");
                    LoggerFactory.getBehaviorLogger().startEvent("auth", BehaviorType.EVENT, "CashierAuthV2End")
                           .withParam(errorCode);

                    boolean paySuccess = isPaymentSuccess(bundle);
                    if(paySuccess) {
                        LoggerFactory.getBehaviorLogger().addEventWithParam("auth", BehaviorType.EVENT, "CashierAuthV2Success", "");
                        String result = bundle.getString("result");
                        JSONObject paymentCodeItem = findPaymentCodeItem(result);
                        // Stays empty when no paymentCode item exists, so the wrapped result then
                        // holds an empty string.
                        String finalResult = "";
                        if(paymentCodeItem != null) {
                            finalResult = paymentCodeItem.optString("result");
                        }

                        resultBundle.putString("result", wrapResult(finalResult));
                        // Runs after result is stored but before code is set, so an exception here
                        // still makes the outcome FAILED through the catch.
                        new OtpSeedUpdate("AuthV2").saveSeedJson(paymentCodeItem, true);
                        resultBundle.putString("code", "SUCCESS");
                    } else if (shouldDegrade(bundle)) {
                        resultBundle.putString("code", "DEGRADE");
                    } else {
                        LoggerFactory.getBehaviorLogger().addEventWithParam("auth", BehaviorType.EVENT, "CashierAuthV2Failed", "result:" +bundle.toString());
                        resultBundle.putString("code", "FAILED");
                    }
                } catch (Throwable t) {
                    resultBundle.putString("code", "FAILED");
                    LoggerFactory.getExceptionLogger().addException("auth", "CashierAuthV2CompltedEx", t);
                } finally {
                    // notifyAll sits in finally so the waiting thread wakes on every path through
                    // handleResult.
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }
            }

        };
    }

    /**
     * Wraps the string as a one-field JSON object: "abc" becomes {"result":"abc"}.
     */
    protected String wrapResult(String result) throws Exception{
        JSONObject wrapped = new JSONObject();
        wrapped.put("result", result);

        return wrapped.toString();
    }

}
