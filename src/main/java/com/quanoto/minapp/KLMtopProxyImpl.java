/*
 * Supplies the mini-app runtime with the Mtop client for its requests, returning a fixed named
 * instance bound to the application context and ignoring the context passed in.
 */
package com.quanoto.minapp;

import android.content.Context;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.triver.inside.impl.MtopProxyImpl;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.intf.Mtop;

/**
 * MiniApp的mtop请求入口
 */
public class KLMtopProxyImpl extends MtopProxyImpl {
    static {
        ReportUtil.addClassCallTime(-1489135276);
    }

    @Override
    protected Mtop getMtopInstance(Context context) {
        String instanceId = "havana-instance-taobao";
        return Mtop.instance(instanceId, RVProxy.get(RVEnvironmentService.class).getApplicationContext());
    }
}
