/*
 * Supplies the RPC app id and key from the environment values "rpcAppName" and "rpcAppKey". When
 * no key is configured, it uses the appKey of the Mtop instance, chosen by the same INNER/OPEN
 * app-group rule as MultiMtopProxyImpl.
 */
package com.alibaba.triver.inside.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.remoterpc.serivce.RVRpcEnviromentService;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.intf.Mtop;

public class TriverRpcEnvProxy implements RVRpcEnviromentService {
    static {
        ReportUtil.addClassCallTime(1844583772);
        ReportUtil.addClassCallTime(240525840);
    }

    public String getAppId() {
        return RVProxy.get(IEnvProxy.class).getEnvValue("rpcAppName");
    }

    public String getAppKey() {
        String key = RVProxy.get(IEnvProxy.class).getEnvValue("rpcAppKey");
        // A null or empty configured key falls back to the Mtop config's appKey.
        if (TextUtils.isEmpty(key)) {
            return getMtopInstance(RVProxy.get(RVEnvironmentService.class).getApplicationContext()).getMtopConfig().appKey;
        }
        return key;
    }

    private Mtop getMtopInstance(Context context) {
        if("AliApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())) {
            return Mtop.instance("INNER" , context);
        } else {
            return Mtop.instance("OPEN" , context);
        }
    }
}
