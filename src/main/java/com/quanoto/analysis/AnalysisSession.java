package com.quanoto.analysis;

import com.quanoto.modules.track.TrackUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The analytics of one page instance: its page name, whether it is in front, and the page values
 * added to it. Each event goes to the tracker under the page name, the event kind as action and
 * "spmC.spmD" (or "spmC.apiName") as label, with the page values, the params and the extras.
 */
public class AnalysisSession {

    private final String pageName;
    private final Map<String, String> pageValues = new HashMap<>();
    private boolean resumed;

    public AnalysisSession(String pageName) {
        this.pageName = pageName;
    }

    public String getPageName() {
        return pageName;
    }

    public boolean isResumed() {
        return resumed;
    }

    public Map<String, String> getPageValues() {
        return pageValues;
    }

    void setResumed(boolean resumed) {
        this.resumed = resumed;
        if (resumed) {
            TrackUtils.trackPageView(pageName);
        }
    }

    void putPageValues(Map<String, String> values) {
        if (values != null) {
            pageValues.putAll(values);
        }
    }

    void report(String kind, String spmC, String spmD, Map<String, String> params, Map<String, String> extras) {
        Map<String, String> attributes = new HashMap<>(pageValues);
        if (params != null) {
            attributes.putAll(params);
        }
        if (extras != null) {
            attributes.putAll(extras);
        }
        TrackUtils.trackEvent(pageName, kind, spmC + "." + spmD, attributes);
    }
}
