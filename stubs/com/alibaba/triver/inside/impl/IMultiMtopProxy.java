// Stand-in for the Triver mini-app engine's choice of gateway (MTOP) instance for a mini app's
// requests (com.alibaba.triver.inside.impl); the engine is not in this build.
package com.alibaba.triver.inside.impl;

import com.alibaba.ariver.kernel.common.Proxiable;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;

public interface IMultiMtopProxy extends Proxiable {
    Mtop getTBMtopInstance();

    Mtop getMtopInstance(String instanceId);

    /** The gateway host to use instead of the instance's own in that environment; null for none. */
    String getCustomDomain(EnvModeEnum envMode, Mtop mtopInstance);
}
