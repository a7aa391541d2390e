// Stand-in for part of the Triver mini-app kit API (com.alibaba.triver.kit.api), the kit of the mini-app
// engine, which is not in this build: plain types only, no mini-app runs here.
package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

/** The network layer that mini apps' gateway requests go through; the host app provides it. */
public interface INetworkProxy extends Proxiable {
}
