/*
 * Passes an OTP seed update from a Bundle to OtpManager and returns the boolean outcome.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.OtpManager;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UpdateSeedService extends AbstractInsideService {

    static {
        ReportUtil.addClassCallTime(-183166321);
    }

    public UpdateSeedService() {
    }

    @Override
    public Object startForResult(Object params) throws Exception {
        return updateSeed((Bundle)params);
    }

    public Boolean updateSeed(Bundle args) throws Exception {
        // Missing keys default to checking the caller and to a null seed. The boolean from
        // updateOtp is boxed and returned as the service result.
        boolean checkCaller = args.getBoolean("update_check_params", true);
        String otpSeed = args.getString("otp_seed", null);
        return OtpManager.getInstance().updateOtp(checkCaller, otpSeed);
    }

}
