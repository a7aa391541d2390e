/*
 * Revokes the inside SDK authorization. unauth first runs the account-uniformity common service
 * with reLogin forced to false, then sends the unauth RPC and reports SUCCESS or FAILED as
 * resultCode in a bundle.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.rpc.BarcodePayRequest;
import com.alipay.android.phone.inside.barcode.rpc.unauth.InsideSdkCloseResult;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class UnAuthService extends AbstractInsideService {
    static {
        ReportUtil.addClassCallTime(-1821154904);
    }

    @Override
    public Object startForResult(Object params) throws Exception {
        return unauth((JSONObject)params);
    }

    public Bundle unauth(JSONObject params) throws Exception {
        Bundle result = new Bundle();
        syncAccountUniformity(params);
        InsideSdkCloseResult rpcResult = BarcodePayRequest.unauthRequest();
        // A null result, which unauthRequest returns when the RPC throws, counts as FAILED just as
        // success=false does.
        if(rpcResult != null && rpcResult.success){
            result.putString("resultCode","SUCCESS");
        }else{
            result.putString("resultCode","FAILED");
        }

        return result;
    }

    /**
     * Writes reLogin=false into the caller's JSONObject before passing it on. Any failure here is
     * only logged, so the unauth RPC still runs afterwards.
     */
    private void syncAccountUniformity(JSONObject params) {
        try {
            params.put("reLogin", false);

            Bundle result = (Bundle) ServiceExecutor.startServiceForResult("COMMONBIZ_SERVICE_ACCOUNTUNIFORMITY", params);
            LoggerFactory.getTraceLogger().debug("inside", "UnAuthService::dealUniformity > " + result);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("inside", e);
        }
    }
}
