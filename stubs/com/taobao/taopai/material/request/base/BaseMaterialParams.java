// Stand-in for the Taopai material SDK's common request parameters (business line and scene taken
// from MaterialCenter, client version, timeout, cache use and lifetime) that each material request
// extends.
package com.taobao.taopai.material.request.base;

import com.taobao.taopai.material.MaterialCenter;

public class BaseMaterialParams {
    protected String bizLine = MaterialCenter.getBizLine();
    protected String bizScene = MaterialCenter.getBizScene();
    protected long clientVersion;
    protected int requestOutTimeMs = 10000;
    protected boolean useCache = true;
    /** Seconds a cached response stays valid. */
    protected long cacheTime = 3600L;

    public String getBizLine() {
        return bizLine;
    }

    public String getBizScene() {
        return bizScene;
    }

    public long getClientVersion() {
        return clientVersion;
    }

    public int getRequestOutTimeMs() {
        return requestOutTimeMs;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }
}
