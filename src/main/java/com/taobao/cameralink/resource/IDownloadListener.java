/*
 * Base download listener whose events all default to doing nothing, so callers override only what
 * they use. DefaultResourceManager calls both finish overloads, the plain one first.
 */
package com.taobao.cameralink.resource;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class IDownloadListener {

    static {
        ReportUtil.addClassCallTime(1489112353);
    }

    /**
     * Timing of one batch. isDownload is false when everything was already cached, and then both
     * times stay 0; otherwise both hold System.currentTimeMillis values.
     */
    public static class ResourceLoadResult{
        static {
            ReportUtil.addClassCallTime(-1070789676);
        }

        public boolean isDownload;
        public long startTime;
        public long endTime;
    }
    public void onResourceLoadAllFinish(){};
    public void onResourceLoadAllFinish(ResourceLoadResult resourceLoadResult){};

    public void onResourceLoadFail(String uri){};

    public void onResourceLoaded(String uri, String localPath){};

    public void onProgress(int schedule){};

    public void onError(String error){};
}
