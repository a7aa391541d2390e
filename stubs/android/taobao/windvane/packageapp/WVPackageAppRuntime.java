// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// the offline package runtime. No offline (ZCache) package is ever installed here (see the
// com.taobao.zcache.ZCacheManager stand-in), so no resource is served from one.
package android.taobao.windvane.packageapp;

import android.taobao.windvane.packageapp.zipapp.ZCacheResourceResponse;

public class WVPackageAppRuntime {

    /** The installed package's resource for url; null, as none is installed. */
    public static ZCacheResourceResponse getZCacheResourceResponse(String url) {
        return null;
    }
}
