// Stand-in for the Taobao AV SDK's local video cache proxy
// (com.taobao.taobaoavsdk.cache.library.HttpProxyCacheServer), the maker's library. No proxy
// server runs here: a URL's proxy address is the URL itself, so videos play from the network.
package com.taobao.taobaoavsdk.cache.library;

public class HttpProxyCacheServer {

    private volatile boolean mShutdown;

    public String getProxyUrl(String url) {
        return url;
    }

    public boolean isCached(String url) {
        return false;
    }

    public void shutdown() {
        mShutdown = true;
    }

    public boolean isShutdown() {
        return mShutdown;
    }
}
