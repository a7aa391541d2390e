// Stand-in for part of the Ariver mini-app engine API (com.alibaba.ariver). Plain types only:
// no mini-app runs in this build.
package com.alibaba.ariver.mtop;

import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;

import mtopsdk.mtop.intf.Mtop;

/** The engine's gateway sender: one MTOP instance per request group. */
public class SendMtopProxyImpl implements IMtopProxy {
    protected Mtop getMtopInstance(String group) {
        return Mtop.instance(group, RVProxy.get(RVEnvironmentService.class).getApplicationContext());
    }
}
