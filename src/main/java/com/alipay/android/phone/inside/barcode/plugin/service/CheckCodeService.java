/*
 * Answers whether a barcode can be produced for the caller: a user-id mismatch yields UNAUTH
 * without consulting OtpManager, and otherwise the result depends only on whether OtpManager
 * reports it can generate a barcode. The returned Bundle carries only resultCode, which is always
 * SUCCESS or UNAUTH.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.OtpManager;
import com.alipay.android.phone.inside.barcode.util.UserIdUtil;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class CheckCodeService extends AbstractInsideService {
    static {
        ReportUtil.addClassCallTime(-667131060);
    }

    public Bundle checkCode(JSONObject parameters) throws Exception {
        if (!UserIdUtil.matchAlipayUserId(parameters)) {
            return buildResult("UNAUTH");
        }
        if (OtpManager.getInstance().canGenerateBarcode()) {
            return buildResult("SUCCESS");
        }
        // Being matched but unable to generate is reported as UNAUTH too, so callers cannot tell
        // it apart from a user mismatch.
        return buildResult("UNAUTH");
    }

    @Override
    public Object startForResult(Object params) throws Exception {
        return checkCode((JSONObject) params);
    }

    private Bundle buildResult(String resultCode) {
        Bundle result = new Bundle();
        result.putString("resultCode", resultCode);
        return result;
    }
}
