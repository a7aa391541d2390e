/*
 * Holds one process-wide MRTProxy in a static field, so code in this package reaches AR config
 * fetching, requests and update callbacks through whatever implementation the host registers with
 * setMrtProxy.
 */
package com.taobao.cameralink.api;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DAIProxy {
    private static MRTProxy mrtProxy;

    static {
        ReportUtil.addClassCallTime(1994306196);
    }

    public static MRTProxy getMrtProxy() {
        // Returns null until setMrtProxy has been called, so callers see null before registration.
        return mrtProxy;
    }

    public static void setMrtProxy(MRTProxy mrtProxy) {
        DAIProxy.mrtProxy = mrtProxy;
    }

    public interface MRTProxy {
        String getARConfig();

        void startRequestARConfig(String tag);

        void registerARConfigUpdateCallback(MRTARConfigUpdateCallbackProxy mrtarConfigUpdateCallbackProxy);
    }

    public interface MRTARConfigUpdateCallbackProxy {
        void onConfigUpdate();
    }
}
