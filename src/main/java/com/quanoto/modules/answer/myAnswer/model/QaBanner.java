/*
 * Serializable holder for a single top banner whose nested bean holds three strings; each of the
 * two classes calls ReportUtil.addClassCallTime with its own fixed number when initialized.
 */
package com.quanoto.modules.answer.myAnswer.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class QaBanner implements Serializable {
    private static final long serialVersionUID = -244710512848296238L;
    public TopBannerBean topBanner;

    /**
     * Declared static, so an instance needs no enclosing QaBanner object.
     */
    public static class TopBannerBean implements Serializable {
        private static final long serialVersionUID = -8813459325530063332L;
        public String url;
        public String link;
        public String biMark;

        static {
            ReportUtil.addClassCallTime(-1443836006);
        }
    }

    static {
        ReportUtil.addClassCallTime(1580392429);
    }
}
