// Stand-in for the remote log hook of the Taobao Android SDKs (com.taobao.android.AliLogServiceFetcher):
// holds the log service the app installs; the SDKs fetch it from here.
package com.taobao.android;

public final class AliLogServiceFetcher {

    private static volatile AliLogInterface logService;

    private AliLogServiceFetcher() {
    }

    public static void setLogService(AliLogInterface service) {
        logService = service;
    }

    /** The installed log service; null while none is installed. */
    public static AliLogInterface getLogService() {
        return logService;
    }
}
