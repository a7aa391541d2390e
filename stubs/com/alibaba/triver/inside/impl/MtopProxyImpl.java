// Stand-in for the Triver mini-app engine's network proxy (com.alibaba.triver.inside.impl); the engine
// is not in this build.
package com.alibaba.triver.inside.impl;

import android.content.Context;

import com.alibaba.triver.kit.api.proxy.INetworkProxy;

import mtopsdk.mtop.intf.Mtop;

/** Sends mini apps' gateway requests through the default MTOP instance. */
public class MtopProxyImpl implements INetworkProxy {
    protected Mtop getMtopInstance(Context context) {
        return Mtop.instance(context);
    }
}
