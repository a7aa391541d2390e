// Stand-in for the ZCache offline-package SDK (com.taobao.zcache): no package is ever installed,
// so pages and scripts are loaded from the network.
package com.taobao.zcachecorewrapper;

import com.taobao.zcachecorewrapper.model.Error;

public interface IZCacheCore {
    /** Hears that updating a package ended. */
    interface UpdateCallback {
        void finish(String packageName, Error error);
    }
}
