/*
 * Supplies Mtop instances to the Triver mini-app runtime, each built with the application context
 * from RVEnvironmentService: the default instance under a fixed id, any other under the caller's
 * instanceId.
 */
package com.quanoto.minapp;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.triver.inside.impl.MultiMtopProxyImpl;

import mtopsdk.mtop.intf.Mtop;

class KLMultiMtopProxyImpl extends MultiMtopProxyImpl {

    @Override
    public Mtop getTBMtopInstance() {
        return Mtop.instance("havana-instance-taobao", RVProxy.get(RVEnvironmentService.class).getApplicationContext());
    }

    @Override
    public Mtop getMtopInstance(String instanceId) {
        return Mtop.instance(instanceId, RVProxy.get(RVEnvironmentService.class).getApplicationContext());
    }
}
