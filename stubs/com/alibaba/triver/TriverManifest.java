// Stand-in for the manifest of the Triver mini-app engine (com.alibaba.triver.TriverManifest): the
// engine's own proxies, bridge extensions and extensions. Of these only some JS APIs are in this build:
// they are the bridge extensions listed; no proxy or extension of the engine is. The lists are new and
// mutable on each call, so that a host's manifest can add its own.
package com.alibaba.triver;

import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.tools.extension.RVToolsResourceExtension;
import com.alibaba.ariver.tracedebug.jsapi.TraceDebugBridgeExtension;
import com.alibaba.triver.ebiz.api.EBizCapabilityBridgeExtension;
import com.alibaba.triver.kit.bridge.PriTitleBarBridge;

import java.util.ArrayList;
import java.util.List;

public class TriverManifest implements RVManifest {
    @Override
    public List<IProxyManifest> getProxies() {
        return new ArrayList<>();
    }

    @Override
    public List<BridgeExtensionManifest> getBridgeExtensions() {
        List<BridgeExtensionManifest> bridgeExtensions = new ArrayList<>();
        // the e-commerce module's JS APIs (cart, item, chat, shop, favourites, order, subscription)
        bridgeExtensions.add(BridgeExtensionManifest.make(EBizCapabilityBridgeExtension.class));
        // the kit's title-bar tip (showMenuTip)
        bridgeExtensions.add(BridgeExtensionManifest.make(PriTitleBarBridge.class));
        // the debugging tools' reports: trace debug and RVTools' resource timings
        bridgeExtensions.add(BridgeExtensionManifest.make(TraceDebugBridgeExtension.class));
        bridgeExtensions.add(BridgeExtensionManifest.make(RVToolsResourceExtension.class));
        return bridgeExtensions;
    }

    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        return new ArrayList<>();
    }
}
