// Stand-in for part of the Triver mini-app kit API (com.alibaba.triver.kit.api): the offline-package
// cache (ZCache), which the host may serve through RVProxy.
package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface IZCacheProxy extends Proxiable {
    void removeAZCacheRemote(String packageName);
}
