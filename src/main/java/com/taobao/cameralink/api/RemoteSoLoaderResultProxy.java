/*
 * Wraps a LoadResult and exposes only whether the load succeeded, which is what
 * RemoteSoProxy.loadSync hands back.
 */
package com.taobao.cameralink.api;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class RemoteSoLoaderResultProxy {
    private LoadResult loadResult;

    static {
        ReportUtil.addClassCallTime(1322838794);
    }

    public RemoteSoLoaderResultProxy(LoadResult loadResult) {
        this.loadResult = loadResult;
    }

    public boolean isLoadSuccess() {
        // Delegates directly, so a null LoadResult passed to the constructor causes a
        // NullPointerException here.
        return loadResult.isLoadSuccess();
    }

    public interface LoadResult {
        boolean isLoadSuccess();
    }
}
