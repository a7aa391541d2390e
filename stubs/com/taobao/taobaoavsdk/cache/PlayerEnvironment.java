// Stand-in for the Taobao AV SDK's environment (com.taobao.taobaoavsdk.cache.PlayerEnvironment),
// the maker's library: it hands out the one local cache proxy.
package com.taobao.taobaoavsdk.cache;

import android.content.Context;

import com.taobao.taobaoavsdk.cache.library.HttpProxyCacheServer;

public class PlayerEnvironment {

    private static HttpProxyCacheServer sProxy;

    public static synchronized HttpProxyCacheServer getProxy(Context context) {
        if (sProxy == null || sProxy.isShutdown()) {
            sProxy = new HttpProxyCacheServer();
        }
        return sProxy;
    }
}
