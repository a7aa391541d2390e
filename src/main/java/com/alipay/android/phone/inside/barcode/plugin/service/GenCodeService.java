/*
 * Generates a payment barcode for the caller and, when generation fails, optionally repairs the
 * OTP seed and retries once. The order is fixed: report SDK info, sync server time, check account
 * uniformity, check that the user id matches. Only then does it call OtpManager. Exception types
 * from generation set four flags that decide which behaviour events are logged and whether seed
 * repair is attempted. The result Bundle always holds a resultCode and the payCode Bundle under
 * "barcode", even when the code is empty.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.barcode.OtpManager;
import com.alipay.android.phone.inside.barcode.generate.model.ChannelPolicy;
import com.alipay.android.phone.inside.barcode.util.OtpSeedUpdate;
import com.alipay.android.phone.inside.barcode.util.ServerTimeSyncUtil;
import com.alipay.android.phone.inside.barcode.util.UserIdUtil;
import com.alipay.android.phone.inside.commonbiz.ids.OutsideConfig;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class GenCodeService extends AbstractInsideService {
    static {
        ReportUtil.addClassCallTime(-863082748);
    }

    public Bundle genCode(JSONObject parameters) throws Exception {
        reportSdkInfo();
        ServerTimeSyncUtil.syncServerTime("Gencode");
        // A failed uniformity check stops here with FAILED and an empty barcode Bundle, before
        // OtpManager is touched.
        if (!checkAccountUniformity(parameters)) {
            return buildResult("FAILED", new Bundle());
        }
        if (!UserIdUtil.matchAlipayUserId(parameters)) {
            return buildResult("UNAUTH", new Bundle());
        }
        // otpFailed stays set only on a params precheck failure, matchFailed only on a uniformity precheck failure
        boolean otpFailed = true;
        boolean matchFailed = true;
        boolean unAuth = false;
        boolean commonError = false;
        String policy = parameters.optString("policy", "");
        // An empty policy is logged as the NO_CHANNEL value but the empty string itself is still
        // passed to generatePayCodeBundle.
        LoggerFactory.getBehaviorLogger().commitBehavior("barcode", BehaviorType.EVENT, "ChannelPolicy|" + (TextUtils.isEmpty(policy) ? ChannelPolicy.NO_CHANNEL.getValue() : policy));
        Bundle payCodeResult = new Bundle();
        try {
            payCodeResult = OtpManager.getInstance().generatePayCodeBundle(policy);
            otpFailed = false;
            matchFailed = false;
        } catch (OtpManager.PrecheckParamsException th) {
            matchFailed = false;
        } catch (OtpManager.PrecheckUniformityException th2) {
            otpFailed = false;
        } catch (OtpManager.SGGenerateException th3) {
            otpFailed = false;
            matchFailed = false;
            unAuth = true;
        } catch (Exception th4) {
            LoggerFactory.getExceptionLogger().reportException("gencode", "GenerateBarcodeCommonEx", th4);
            otpFailed = false;
            matchFailed = false;
            commonError = true;
        }
        // Logging is mutually exclusive: a params precheck failure or SG failure logs
        // GencodeUnAuth, a uniformity failure logs MatchDeviceInfoFailed, and success or a common
        // error logs neither.
        if (otpFailed || unAuth) {
            LoggerFactory.getBehaviorLogger().commitBehavior("barcode", BehaviorType.EVENT, "GencodeUnAuth");
        } else if (matchFailed) {
            LoggerFactory.getBehaviorLogger().commitBehavior("barcode", BehaviorType.EVENT, "MatchDeviceInfoFailed");
        }
        Bundle result = new Bundle();
        // Success is judged by a non-empty payCode, not by the absence of exceptions, so a call
        // that returned without a payCode also falls into the repair branch with all flags false.
        if (hasPayCode(payCodeResult)) {
            result = buildResult("SUCCESS", payCodeResult);
        } else {
            // Example: a params precheck failure logs "true,false,false,false" (otpFailed,
            // matchFailed, unAuth, commonError).
            LoggerFactory.getBehaviorLogger().addBehaviorWithParam("otp", BehaviorType.EVENT, "GenerateCodeFailed", otpFailed + "," + matchFailed + "," + unAuth + "," + commonError);
            if (OutsideConfig.isSeedRepairEnabled()) {
                // A uniformity precheck failure skips repair entirely and answers UNAUTH, since
                // reseeding is not attempted in that case.
                if (matchFailed) {
                    result = buildResult("UNAUTH", payCodeResult);
                } else {
                    // Reseeding is attempted at most once per call, and the retry below happens
                    // only when it reports SUCCESS.
                    String fixSeedResult = new OtpSeedUpdate("Gencode").initOtpSeed();
                    if (TextUtils.equals(fixSeedResult, "SUCCESS")) {
                        try {
                            payCodeResult = OtpManager.getInstance().generatePayCodeBundle(policy);
                            // The retry can still return FAILED when the new seed yields no
                            // payCode; payCodeResult keeps whatever the retry returned.
                            result = buildResult(hasPayCode(payCodeResult) ? "SUCCESS" : "FAILED", payCodeResult);
                        } catch (Throwable th5) {
                            LoggerFactory.getExceptionLogger().reportException("opt", "GenerateCodeRepeatedEx", th5);
                            result = buildResult("FAILED", payCodeResult);
                        }
                    } else if (TextUtils.equals(fixSeedResult, "UNAUTH")) {
                        result = buildResult("UNAUTH", payCodeResult);
                    } else {
                        result = buildResult("FAILED", payCodeResult);
                    }
                }
            } else {
                // With repair disabled every generation failure, whatever its cause, is reported
                // as UNAUTH.
                result = buildResult("UNAUTH", payCodeResult);
            }
        }
        return result;
    }

    @Override
    public Object startForResult(Object params) throws Exception {
        return genCode((JSONObject) params);
    }

    private boolean hasPayCode(Bundle bs) {
        // A missing payCode key gives null, which TextUtils.isEmpty treats as empty.
        return !TextUtils.isEmpty(bs.getString("payCode"));
    }

    private void reportSdkInfo() {
        LoggerFactory.getBehaviorLogger().commitBehavior("barcode", BehaviorType.EVENT, "BarcodeReportSDKInfo");
        ServiceExecutor.startService("com.alipay.android.phone.inside.PHONE_CASHIER_REPORT", null);
    }

    /**
     * Adds reLogin=true to the caller's JSON before passing it on, so the same object later given
     * to UserIdUtil and OtpManager carries that key. Passing requires either uniformity or a
     * successful re-login; if the service call throws, checkResult stays true and the check
     * passes.
     */
    private boolean checkAccountUniformity(JSONObject params) {
        boolean checkResult = true;
        try {
            params.put("reLogin", true);
            Bundle result = (Bundle) ServiceExecutor.startServiceForResult("COMMONBIZ_SERVICE_ACCOUNTUNIFORMITY", params);
            boolean uniformity = result.getBoolean("uniformity", false);
            boolean reLoginResult = result.getBoolean("reLoginResult", false);
            LoggerFactory.getBehaviorLogger().commitBehavior("barcode", BehaviorType.EVENT, "BarcodeAccountUniformity|" + uniformity);
            if (uniformity || reLoginResult) {
                checkResult = true;
            } else {
                checkResult = false;
            }
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().print("inside", th);
        }
        return checkResult;
    }

    private Bundle buildResult(String resultCode, Bundle barcode) {
        Bundle result = new Bundle();
        result.putString("resultCode", resultCode);
        result.putBundle("barcode", barcode);
        return result;
    }
}
