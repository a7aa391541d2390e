/*
 * Defines the base for the auth providers: subclasses implement startAuth and may first call
 * dealUniformity, which runs an account-uniformity service call with reLogin forced to false.
 */
package com.alipay.android.phone.inside.barcode.auth.provider;

import android.os.Bundle;

import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public abstract class AbstractAuthProvider {
    static {
        ReportUtil.addClassCallTime(-54161732);
    }

    public abstract Bundle startAuth(JSONObject authConfig) throws Exception;

    protected void dealUniformity(JSONObject authConfig) {
        try {
            // This writes reLogin into the caller's own authConfig, so later users of that object
            // see it. Any failure is only logged, so the auth flow goes on.
            authConfig.put("reLogin", false);
            Bundle result = (Bundle)ServiceExecutor.execute("COMMONBIZ_SERVICE_ACCOUNTUNIFORMITY", authConfig);
            LoggerFactory.getTraceLogger().info("inside", "AbstractAuthProvider::dealUniformity > " + result);
        } catch(Throwable t) {
            LoggerFactory.getTraceLogger().error("inside", t);
        }
    }

}
