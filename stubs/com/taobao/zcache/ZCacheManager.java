// Stand-in for the ZCache offline-package SDK (com.taobao.zcache): no package is ever installed,
// so pages and scripts are loaded from the network.
package com.taobao.zcache;

import com.taobao.zcachecorewrapper.IZCacheCore;
import com.taobao.zcachecorewrapper.model.Error;

public class ZCacheManager {

    /** The error code of an update: offline packages are not available. */
    public static final int ERROR_NOT_AVAILABLE = -1;

    private static final ZCacheManager INSTANCE = new ZCacheManager();

    public static ZCacheManager instance() {
        return INSTANCE;
    }

    public boolean isResourceInstalled(String url) {
        return false;
    }

    /** The local folder of a mini-app package; null, as none is installed. */
    public String getMiniAppFilePath(String packName, String packInfo) {
        return null;
    }

    /** Packages cannot be fetched: the callback hears an error at once. */
    public void updatePack(String packName, String checkedList, int priority, IZCacheCore.UpdateCallback callback) {
        if (callback != null) {
            callback.finish(packName, new Error(ERROR_NOT_AVAILABLE, "offline packages are not available"));
        }
    }

    public void removeAZCache(String packName) {
    }

    public void syncSubProcessConfig() {
    }
}
