/*
 * Logs a user out by calling the "BARCODE_PLUGIN_UN_AUTH" service with the caller's params. On
 * success it also deletes the stored OTP seed through OtpSeedOpProvider. For open-auth logins, a
 * user id and token must be present before the service is called. The result starts as SUCCESS,
 * each exit path sets its own code, and exceptions end as FAILED.
 */
package com.alipay.android.phone.inside.main.action.provider;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.code.LogoutCode;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class ManfLogoutProvider {
    static {
        ReportUtil.addClassCallTime(-1331054809);
    }

    public OperationResult<LogoutCode> logout(String actionName, JSONObject params) {
        LoggerFactory.getTraceLogger().info("inside", "ManfLogoutProvider::startAction");
        // Starts as SUCCESS, unlike the other actions; every return path below sets the code
        // explicitly.
        OperationResult<LogoutCode> result = new OperationResult<>(LogoutCode.SUCCESS, actionName);

        try {
            // A missing flag counts as false, which skips the credential check and calls the
            // service directly.
            boolean isOpenAuthLogion = params.optBoolean("isOpenAuthLogin", false);
            if (isOpenAuthLogion) {
                String authUserid = params.optString("alipayUserId");
                String authToken = params.optString("authToken");
                // For example, isOpenAuthLogin true with no authToken returns PARAMS_ILLEGAL
                // early, without calling the service or touching the seed.
                if (TextUtils.isEmpty(authUserid) || TextUtils.isEmpty(authToken)) {
                    result.setCode(LogoutCode.PARAMS_ILLEGAL);
                    return result;
                }
            }

            Bundle resultBundle = (Bundle) ServiceExecutor.startService("BARCODE_PLUGIN_UN_AUTH", params);
            String status = resultBundle.getString("resultCode");
            // The seed is deleted only after the service reports SUCCESS. The deletion outcome is
            // logged as a behavior event but does not change the result, which stays SUCCESS even
            // when deleted is false.
            if (TextUtils.equals(status, "SUCCESS")) {
                OtpSeedOpProvider otpSeedOpProvider = new OtpSeedOpProvider();
                boolean deleted = otpSeedOpProvider.deleteSeed();
                LoggerFactory.getBehaviorLogger().addBehavior("barcode", BehaviorType.EVENT, "UnAuthDeleteSeed").setParam1(String.valueOf(deleted));
                result.setCode(LogoutCode.SUCCESS);
            } else if (TextUtils.equals(status, "FAILED")) {
                result.setCode(LogoutCode.FAILED);
            } else {
                result.setCode(LogoutCode.FAILED);
            }
        } catch (Exception ex) {
            LoggerFactory.getExceptionLogger().addException("barcode", "UnAuthEx", ex);
            result.setCode(LogoutCode.FAILED);
        }
        return result;
    }
}
