/*
 * Deletes the stored OTP seed and reports the outcome as a boolean success flag; every Throwable
 * from OtpManager is caught and printed, so this service never throws after the cast, and params
 * are ignored.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.OtpManager;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DeleteSeedService extends AbstractInsideService {
    static {
        ReportUtil.addClassCallTime(1054559341);
    }

    public Bundle deleteSeed(Bundle params) throws Exception {
        // Starts true, so only a thrown Throwable from deleteSeed turns the result into false.
        boolean success = true;
        try {
            OtpManager.getInstance().deleteSeed();
        } catch (Throwable t) {
            success = false;
            LoggerFactory.getTraceLogger().print("inside", t);
        }
        Bundle result = new Bundle();
        result.putBoolean("success", success);
        return result;
    }

    @Override
    public Object startForResult(Object params) throws Exception {
        return deleteSeed((Bundle) params);
    }
}
