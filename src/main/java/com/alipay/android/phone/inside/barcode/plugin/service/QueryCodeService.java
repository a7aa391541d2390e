/*
 * Looks up a dynamic barcode by dynamicId, asking OtpManager for its payment result when
 * isForAlipay is set and for its status otherwise. The answer is returned as OtpManager's
 * JSONObject rather than a Bundle, and any Throwable is rethrown wrapped in an Exception.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.OtpManager;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class QueryCodeService extends AbstractInsideService {
    static {
        ReportUtil.addClassCallTime(599742348);
    }

    public JSONObject queryCode(Bundle params) throws Exception {
        LoggerFactory.getTraceLogger().info("inside", "QueryCodeService start");
        String dynamicId = params.getString("dynamicId");
        boolean isForAlipay = params.getBoolean("isForAlipay", false);
        // Logged before the query, so a request is counted even when the lookup then fails.
        LoggerFactory.getBehaviorLogger().commitBehavior("barcode", BehaviorType.EVENT, "BarcodeQueryReq");
        try {
            if (isForAlipay) {
                return OtpManager.getInstance().queryBarcodePay(dynamicId);
            }
            return OtpManager.getInstance().queryBarcodeStatus(dynamicId);
        } catch (Throwable t) {
            // Wrapping means even Errors from OtpManager reach the caller as a checked Exception,
            // with the original as its cause.
            throw new Exception(t);
        }
    }

    @Override
    public Object startForResult(Object params) throws Exception {
        return queryCode((Bundle) params);
    }
}
