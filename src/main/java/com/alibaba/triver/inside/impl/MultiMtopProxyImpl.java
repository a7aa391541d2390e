/*
 * Returns the Mtop instance named "INNER" when the environment's app group is "AliApp", and "OPEN"
 * otherwise, built with the application context from RVEnvironmentService. Both getters use the
 * same rule, and the choice depends only on the app group.
 */
package com.alibaba.triver.inside.impl;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;

/**
 * Provides the INNER or OPEN Mtop instance depending on the app group.
 */
public class MultiMtopProxyImpl implements IMultiMtopProxy {

    static {
        ReportUtil.addClassCallTime(-1962746433);
        ReportUtil.addClassCallTime(1602429092);
    }

    @Override
    public Mtop getTBMtopInstance() {
        if("AliApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())) {
            return Mtop.instance("INNER" , RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        } else {
            return Mtop.instance("OPEN" , RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        }
    }

    @Override
    public Mtop getMtopInstance(String s) {
        // The string argument plays no part in the choice; the result is the same as
        // getTBMtopInstance.
        if("AliApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())) {
            return Mtop.instance("INNER" , RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        } else {
            return Mtop.instance("OPEN" , RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        }
    }

    /**
     * 获取自定义的域名
     *
     * @param envModeEnum Mtop环境类型
     * @param mtopInstance MTOP实例
     * @return 始终为 null
     */
    @Override
    public String getCustomDomain(EnvModeEnum envModeEnum, Mtop mtopInstance) {
        return null;
    }
}
