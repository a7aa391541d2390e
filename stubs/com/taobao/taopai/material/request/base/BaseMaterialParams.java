// Stand-in for the Taopai material SDK's common request parameters (business line, scene, client
// version, timeout, cache use) that each material request extends.
package com.taobao.taopai.material.request.base;

public class BaseMaterialParams {
    protected String bizLine;
    protected String bizScene;
    protected long clientVersion;
    protected int requestOutTimeMs;
    protected boolean useCache = true;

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

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }
}
