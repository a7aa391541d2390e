/*
 * Asks the server to invalidate a shaken barcode for a user, and always answers with a Bundle
 * holding resultCode and an empty resultValue. handleCodeInvalid catches every Throwable from the
 * work in doInvalidateCode and turns it into INNER_ERROR, so after the cast it never throws. The
 * inner method validates input, requires a non-empty tid, builds the RPC request and maps the
 * server's success flag to SUCCESS or FAILED.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.barcode.rpc.BarcodeFacadeFactory;
import com.alipay.android.phone.inside.barcode.rpc.InvalidRpcRequestPB;
import com.alipay.android.phone.inside.barcode.rpc.InvalidRpcResultPB;
import com.alipay.android.phone.inside.commonbiz.ids.RunningConfig;
import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class CodeInvalidService extends AbstractInsideService {
    static {
        ReportUtil.addClassCallTime(-925106569);
    }

    public Bundle handleCodeInvalid(JSONObject parameters) throws Exception {
        Bundle result = new Bundle();
        try {
            // Replaces the initial empty Bundle; if doInvalidateCode throws, the catch builds an
            // INNER_ERROR result instead.
            result = doInvalidateCode(parameters);
        } catch (Throwable t) {
            LoggerFactory.getExceptionLogger().reportException("barcode", "CodeInvalidEx", t);
            result = buildResult("INNER_ERROR", "");
        }
        return result;
    }

    @Override
    public Object startForResult(Object params) throws Exception {
        return handleCodeInvalid((JSONObject) params);
    }

    private Bundle doInvalidateCode(JSONObject parameters) throws Exception {
        String alipayUserId = parameters.optString("alipayUserId", "");
        String havanaId = parameters.optString("havanaId", "");
        String shakeCode = parameters.optString("shakeCode", "");
        // All three ids are mandatory: if any is missing or empty, the call ends with PARAMS_ERROR
        // before the tid is read or any network request is made.
        if (TextUtils.isEmpty(alipayUserId) || TextUtils.isEmpty(havanaId) || TextUtils.isEmpty(shakeCode)) {
            LoggerFactory.getExceptionLogger().reportError("barcode", "CodeInvalidParamsError", alipayUserId + "," + havanaId + "," + shakeCode);
            return buildResult("PARAMS_ERROR", "");
        }
        // A missing tid ends the call with FAILED rather than PARAMS_ERROR, since the caller's
        // input was valid.
        String appId = RunningConfig.getTid(true);
        if (TextUtils.isEmpty(appId)) {
            LoggerFactory.getExceptionLogger().reportError("barcode", "CodeInvalidTidEmpty", "tid:" + appId);
            return buildResult("FAILED", "");
        }
        InvalidRpcRequestPB invalidRequest = new InvalidRpcRequestPB();
        invalidRequest.tid = appId;
        invalidRequest.userId = alipayUserId;
        invalidRequest.havanaId = havanaId;
        invalidRequest.productId = StaticConfig.getProductId();
        invalidRequest.productVersion = StaticConfig.getProductVersion();
        invalidRequest.shakeCode = shakeCode;
        invalidRequest.codeType = "bar_code";
        // A network or facade exception here propagates to handleCodeInvalid and becomes
        // INNER_ERROR.
        InvalidRpcResultPB invalidResult = BarcodeFacadeFactory.getDeviceFacade().codeInvalid(invalidRequest);
        if (invalidResult.success) {
            return buildResult("SUCCESS", "");
        }
        // Server resultCode and resultMsg go only to the error log; the caller just sees FAILED.
        LoggerFactory.getExceptionLogger().reportError("barcode", "CodeInvalidFailed", invalidResult.resultCode + ", " + invalidResult.resultMsg);
        return buildResult("FAILED", "");
    }

    private Bundle buildResult(String resultCode, String resultValue) {
        Bundle result = new Bundle();
        result.putString("resultCode", resultCode);
        // resultValue is an empty string in every code path of this class.
        result.putString("resultValue", resultValue);
        return result;
    }
}
