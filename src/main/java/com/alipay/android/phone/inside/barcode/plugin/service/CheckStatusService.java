/*
 * Reports whether an OTP seed is stored, returning the Boolean from OtpManager directly rather
 * than a Bundle; the params argument is ignored.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.OtpManager;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CheckStatusService extends AbstractInsideService {
    static {
        ReportUtil.addClassCallTime(906240167);
    }

    public Boolean checkStatus(Bundle params) throws Exception {
        return OtpManager.getInstance().hasStoredSeed();
    }

    @Override
    public Object startForResult(Object params) throws Exception {
        return checkStatus((Bundle) params);
    }
}
