// Stand-in for the manifest of the Triver mini-app engine (com.alibaba.triver.TriverManifest): the
// engine's own proxies, bridge extensions and extensions, of which none is in this build. The lists
// are new and mutable on each call, so that a host's manifest can add its own.
package com.alibaba.triver;

import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;

import java.util.ArrayList;
import java.util.List;

public class TriverManifest implements RVManifest {
    @Override
    public List<IProxyManifest> getProxies() {
        return new ArrayList<>();
    }

    @Override
    public List<BridgeExtensionManifest> getBridgeExtensions() {
        return new ArrayList<>();
    }

    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        return new ArrayList<>();
    }
}
