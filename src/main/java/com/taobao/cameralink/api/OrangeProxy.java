/*
 * Stores one static OrangeHelper supplied by the host, giving synchronous config lookups by group
 * and key with a fallback default value, plus nameConvert for paths.
 */
package com.taobao.cameralink.api;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class OrangeProxy {
    private static OrangeHelper orangeHelper;

    static {
        ReportUtil.addClassCallTime(-418044082);
    }

    public static OrangeHelper getOrangeHelper() {
        return orangeHelper;
    }

    public static void setOrangeHelper(OrangeHelper orangeHelper) {
        // A later call replaces the earlier helper for every caller.
        OrangeProxy.orangeHelper = orangeHelper;
    }

    public interface OrangeHelper {
        String getOrangeConfigSync(String orangeGroup, String orangeKey, String defaultValue);

        String nameConvert(String path);
    }
}
