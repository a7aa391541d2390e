// Stand-in for part of the Triver mini-app kit API (com.alibaba.triver.kit.api): the engine's monitor
// counters, which the host may serve through RVProxy.
package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface ITriverAppMonitorProxy extends Proxiable {
    void trackCounter(String module, String point, int value, String arg);
}
