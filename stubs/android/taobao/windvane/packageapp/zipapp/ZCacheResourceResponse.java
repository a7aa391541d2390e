// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a resource read from an installed offline (ZCache) package.
package android.taobao.windvane.packageapp.zipapp;

import java.io.InputStream;

public class ZCacheResourceResponse {

    /** The resource's content. */
    public InputStream inputStream;
}
