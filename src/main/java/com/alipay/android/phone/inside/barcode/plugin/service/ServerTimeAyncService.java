/*
 * Fetches the server clock over RPC and hands it to OtpSeedUpdate to store the time span, then
 * reports whether this worked in a Bundle holding only the boolean "success". Exceptions from the
 * RPC or the save are caught, reported and turned into success false, so the service does not
 * throw after the cast; params are ignored.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.rpc.BarcodeFacadeFactory;
import com.alipay.android.phone.inside.barcode.rpc.GetServerTimeResPB;
import com.alipay.android.phone.inside.barcode.util.OtpSeedUpdate;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ServerTimeAyncService extends AbstractInsideService {
    static {
        ReportUtil.addClassCallTime(1375331660);
    }

    public Bundle syncServerTime(Bundle params) throws Exception {
        Bundle result = new Bundle();
        try {
            result = fetchServerTime();
        } catch (Throwable th) {
            // On an exception the original empty Bundle is reused, so the result still carries
            // exactly one key.
            result.putBoolean("success", false);
            LoggerFactory.getExceptionLogger().reportException("otp", "SecurityUpdateServerTimeEx", th);
        }
        return result;
    }

    @Override
    public Object startForResult(Object params) throws Exception {
        return syncServerTime((Bundle) params);
    }

    private Bundle fetchServerTime() throws Exception {
        Bundle result = new Bundle();
        GetServerTimeResPB serverTimeResPb = BarcodeFacadeFactory.getPayRpcFacade().getServerTime();
        if (serverTimeResPb.success) {
            // The time span is saved only when the server says success; a failed response leaves
            // any stored span unchanged.
            new OtpSeedUpdate("Service").saveServerTimespan(false, serverTimeResPb.serverTime);
            result.putBoolean("success", true);
        } else {
            result.putBoolean("success", false);
        }
        return result;
    }
}
