/*
 * Performs auth through a wallet plugin service in one synchronous call. startAuth packs the
 * config as a string together with the inside environment and needLogin false, runs the service,
 * and passes the reply to processResult. For a SUCCESS reply, the memo is decoded, the old seed is
 * deleted, and the memo is saved as channel info. The memo is then removed from the returned
 * result JSON.
 */
package com.alipay.android.phone.inside.barcode.auth.provider;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.barcode.util.OtpSeedUpdate;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.URLDecoder;

import org.json.JSONObject;

public class ThirdPartyAuthProvider extends AbstractAuthProvider{

    static {
        ReportUtil.addClassCallTime(-489251687);
    }

    @Override
    public Bundle startAuth(JSONObject args) throws Exception {
        Bundle bizParams = new Bundle();
        bizParams.putString("args", args.toString());
        // getInsideEnv runs before the service call, and any exception from it propagates out of
        // startAuth.
        bizParams.putString("insideEnv", getInsideEnv());
        bizParams.putBoolean("needLogin", false);

        String serviceId = "WALLET_PLUGIN_CASHIER_AUTH_SERVICE";
        Bundle result = (Bundle) ServiceExecutor.execute(serviceId, bizParams);
        return processResult(result);
    }

    private String getInsideEnv() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("biz", "barCodeAuth");
        String info = (String) ServiceExecutor.execute("com.alipay.android.phone.inside.INSIDE_ENV", bundle);

        return info;
    }


    private Bundle processResult(Bundle bundle) {
        if(TextUtils.equals(bundle.getString("code"),"SUCCESS")) {
            String result = bundle.getString("result");
            try {
                JSONObject resultJson = new JSONObject(result);
                String memo_channelInfo = resultJson.optString("memo", "");
                // optString defaults to an empty string, so a missing memo still leads to
                // saveChannelInfo with an empty string.
                memo_channelInfo = URLDecoder.decode(memo_channelInfo, "UTF-8");
                // Strips one brace from each end of a doubly braced memo: {{a}} becomes {a}.
                if (memo_channelInfo.startsWith("{{") && memo_channelInfo.endsWith("}}")) {
                    memo_channelInfo = memo_channelInfo.substring(1, memo_channelInfo.length() - 1);
                }

                //delete old seed
                ServiceExecutor.execute("BARCODE_PLUGIN_DELETE_SEED", new Bundle());
                new OtpSeedUpdate("Auth").saveChannelInfo(memo_channelInfo);

                resultJson.remove("memo");
                bundle.putString("result", resultJson.toString());//replace the original result
            } catch(Exception e) {
                LoggerFactory.getTraceLogger().error("inside", e);
            }


        }

        return bundle;
    }
}
