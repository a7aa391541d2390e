/*
 * Holds one static ResourceHelper, set by the host, that reports the assets path where graph
 * config files are found.
 */
package com.taobao.cameralink.api;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ResourceProxy {
    private static ResourceHelper resourceHelper;

    static {
        ReportUtil.addClassCallTime(-2119740946);
    }

    public static ResourceHelper getResourceHelper() {
        // Returns null until setResourceHelper is called.
        return resourceHelper;
    }

    public static void setResourceHelper(ResourceHelper resourceHelper) {
        ResourceProxy.resourceHelper = resourceHelper;
    }

    public interface ResourceHelper {
        String getGraphConfigAssetsPath();
    }
}
