/*
 * Acknowledges a dynamic barcode by its dynamicId, either reporting it as paid or cancelling it
 * through the shared OtpManager singleton. The caller always gets an empty Bundle back, and any
 * failure from OtpManager propagates as an exception.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.OtpManager;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AckCodeService extends AbstractInsideService {
    static {
        ReportUtil.addClassCallTime(-1925140437);
    }

    public Bundle acknowledgeCode(Bundle params) throws Exception {
        LoggerFactory.getTraceLogger().info("inside", "AckCodeService start");
        String dynamicId = params.getString("dynamicId");
        // A missing flag reads as false, so a request without isForAlipay takes the cancel branch.
        boolean isForAlipay = params.getBoolean("isForAlipay", false);
        if (isForAlipay) {
            OtpManager.getInstance().reportBarcodePay(dynamicId);
        } else {
            // dynamicId is passed on unchecked and may be null when the key is absent from the
            // Bundle.
            OtpManager.getInstance().cancelBarcodePay(dynamicId);
        }
        // The empty Bundle carries no status; success is signalled only by the absence of an
        // exception.
        return new Bundle();
    }

    @Override
    public Object startForResult(Object params) throws Exception {
        return acknowledgeCode((Bundle) params);
    }
}
