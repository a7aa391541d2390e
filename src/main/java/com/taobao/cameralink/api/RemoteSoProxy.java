/*
 * Routes synchronous native library loads by name to one static RemoteSoLoader set by the host,
 * returning that loader's result wrapper unchanged.
 */
package com.taobao.cameralink.api;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class RemoteSoProxy {
    private static RemoteSoLoader remoteSoLoader;

    static {
        ReportUtil.addClassCallTime(-331076294);
    }

    public static void setLoader(RemoteSoLoader loader) {
        remoteSoLoader = loader;
    }

    public static RemoteSoLoaderResultProxy loadSync(String soName) {
        // Throws NullPointerException if setLoader has not run yet.
        return remoteSoLoader.loadSync(soName);
    }

    public interface RemoteSoLoader {
        RemoteSoLoaderResultProxy loadSync(String soName);
    }

}
