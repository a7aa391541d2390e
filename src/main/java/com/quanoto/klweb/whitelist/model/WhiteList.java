/*
 * Serializable holder for a list of URL entries with string params and a list of prefetch entries
 * with RequestInfo params; validity looks only at the URL entries.
 */
package com.quanoto.klweb.whitelist.model;

import com.quanoto.annotation.NotProguard;
import com.quanoto.klweb.nsr.model.RequestInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class WhiteList implements NotProguard, Serializable {

    public List<UrlsModel> urls;
    public List<PrefetchModel> prefetch;

    static {
        ReportUtil.addClassCallTime(515284814);
        ReportUtil.addClassCallTime(-2024340230);
    }

    /**
     * True only for a non-null, non-empty urls list; prefetch is not checked, so a list with
     * prefetch entries but empty urls is invalid.
     */
    public boolean validity(){
        return urls != null && urls.size() != 0;
    }

    public static class UrlsModel implements NotProguard, Serializable {
        public String url;
        public List<String> params;

        static {
            ReportUtil.addClassCallTime(218918575);
            ReportUtil.addClassCallTime(-2024340230);
        }
    }

    public static class PrefetchModel implements NotProguard, Serializable {
        public String url;
        public List<RequestInfo> params;

        static {
            ReportUtil.addClassCallTime(1489269884);
            ReportUtil.addClassCallTime(-2024340230);
        }
    }
}
