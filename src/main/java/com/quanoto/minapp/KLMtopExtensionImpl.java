/*
 * Makes mini-app MTOP requests use the "havana-instance-taobao" Mtop instance, built with the
 * container's application context, whatever group is asked for.
 */
package com.quanoto.minapp;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.mtop.SendMtopProxyImpl;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.intf.Mtop;

public class KLMtopExtensionImpl extends SendMtopProxyImpl {

    static {
        ReportUtil.addClassCallTime(-1108912219);
    }

    @Override
    protected Mtop getMtopInstance(String group) {
        return Mtop.instance("havana-instance-taobao", RVProxy.get(RVEnvironmentService.class).getApplicationContext());
    }
}
